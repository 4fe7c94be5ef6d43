import java.util.Random;

/**
 * The game's static state, read and set by Group.
 */
public class M {

    static int GameScreen = 0;
    static Random mRand = new Random();
    static boolean UsePower = false;
    static boolean soundOn = true;
    static final int ScreenWidth = 480;
    static final int ScreenHieght = 800;
}
