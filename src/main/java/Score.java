/**
 * The feathers that fly from a blasted cell for FRAMES frames, turning by couter degrees.
 */
public class Score {

    static final int FRAMES = 20;
    int color;
    float x, y;
    int couter;
    int framesLeft;

    void setScore(float x, float y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
        couter = 0;
        framesLeft = FRAMES;
    }

    void update() {
        couter += 9;
        framesLeft--;
    }
}
