import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the MIDlet in MicroEmulator headless, stops its frame loop, and works the Group as a user
 * does: touches, keys, and one draw() a frame.
 */
public abstract class Phone {

    static final String START[] = {"--resizableDevice", "480", "800", "--rms", "memory",
        "--appclassloader", "system", "--propertiesjad", "main.jad", "main"};
    static main game;
    static Group g;
    static Graphics screen;
    // What the phone was asked to show.
    static final Vector said = new Vector();

    @Before
    public void start() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof main)) {
            Headless.main(START);
            game = (main) MIDletBridge.getCurrentMIDlet();
            game.pauseApp();
            Thread.sleep(200);
            g = game.mGroup;
            screen = Image.createImage(480, 800).getGraphics();
            if (said.isEmpty()) {
                Message.addListener(new MessageListener() {
                    public void showMessage(int level, String title, String text, Throwable t) {
                        said.addElement(text);
                    }
                });
            }
        }
        said.removeAllElements();
        M.soundOn = true;
        M.UsePower = false;
        game.mSel = 0;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            g.draw(screen);
        }
    }

    void tap(int x, int y) {
        g.pointerPressed(x, y);
        g.pointerReleased(x, y);
    }

    void key(int action) {
        g.keyPressed(g.getKeyCode(action));
    }

    /**
     * The last thing the phone was asked to show, waited for.
     */
    String link() throws InterruptedException {
        for (int i = 0; i < 100 && said.isEmpty(); i++) {
            Thread.sleep(20);
        }
        return said.isEmpty() ? "" : (String) said.lastElement();
    }

    /**
     * An empty board on the play screen, at the top, with the ball in hand and the preview in
     * colour c.
     */
    void board(int c) {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 15; j++) {
                game.mBall[i][j].setBall(0);
                game.mScore[i][j].framesLeft = 0;
            }
        }
        for (int i = 0; i < 5; i++) {
            game.mPower[i] = false;
        }
        game.SY = 0.73f;
        game.mSend = 0;
        game.mScoreSum = 0;
        game.mNewBall.Power = 0;
        game.mNewBall.set(0f, -0.75f, 0f, c);
        game.mNewBallOld.set(0.028f, -0.925f, 0f, c);
        M.GameScreen = 5;
    }

    void put(int i, int j, int c) {
        game.mBall[i][j].setBall(c);
    }

    /**
     * Throws the ball in hand up the column under x and plays until it has landed, every blast
     * is over and the board has been checked once more.
     */
    void throwAt(int x) {
        tap(x, 400);
        for (int f = 0; f < 200 && M.GameScreen == 5 && (game.mSend == 1 || blasting()); f++) {
            frames(1);
        }
        frames(1);
    }

    boolean blasting() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 15; j++) {
                if (game.mBall[i][j].balstCounter > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Three balls of colour 1 in column 4, under x = 240.
     */
    void threeInColumn() {
        put(4, 0, 1);
        put(4, 1, 1);
        put(4, 2, 1);
    }

    /**
     * Wins the level in play: three balls of colour 1 in column 4 and a fourth thrown.
     */
    void win() {
        board(1);
        threeInColumn();
        throwAt(240);
    }

    int FIRE = Canvas.FIRE, UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT;
}
