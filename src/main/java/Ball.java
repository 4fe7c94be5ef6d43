/**
 * One ball: a board cell, the ball in hand or the preview. color 0 is an empty cell.
 */
public class Ball {

    // Frames in main.mTex_Blasting.
    static final int BLASTING = 6;
    int color;
    boolean isChecked;
    int animation;
    int balstCounter;
    boolean ani;
    int ballAni;
    float x, y;
    // Flight speed up, each frame; under the 0.9 cell of the hit test.
    float vy = 0.05f;
    int Power;

    void setBall(int c) {
        color = c;
        isChecked = false;
        animation = 0;
        balstCounter = 0;
        ani = false;
        ballAni = 0;
    }

    void set(float x, float y, float z, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    /**
     * Starts a countdown of n frames. animation holds the last blasting frame, which Group shows
     * down to 0 once the cell is empty.
     */
    void SetBlast(int n) {
        balstCounter = n;
        animation = BLASTING - 1;
    }

    void resetblast() {
        color = 0;
        balstCounter = 0;
    }

    /**
     * An idle animation started at frame 0, 3 or 6 ends at the next multiple of 9.
     */
    void UpdateAni() {
        ballAni++;
        if (ani && ballAni % 9 == 0) {
            ani = false;
        }
    }
}
