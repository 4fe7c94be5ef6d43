/**
 * The feathers that fly from a blasted cell for c2 frames, turning by couter degrees.
 */
public class Score {

    static final int FRAMES = 20;
    int color;
    float x, y;
    int couter;
    int c2;

    void setScore(float x, float y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
        couter = 0;
        c2 = FRAMES;
    }

    void update() {
        couter += 9;
        c2--;
    }
}
