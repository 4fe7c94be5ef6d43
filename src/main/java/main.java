import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: holds the textures and the game state that Group draws and plays on, and runs the
 * frame loop that repaints Group about 25 times a second.
 */
public class main extends MIDlet implements Runnable {

    Group mGroup;
    boolean mRun;
    DataBase db;
    Player mBgPlayer;
    // The music was tried since sound went on: without an audio device it is not tried each frame.
    boolean mBgTried;
    int mBlast = -1;

    Image mTex_Logo, mTex_add, mTex_DSound, mTex_Star, mTex_splash, mTex_Menubg;
    Image mTex_bPlay, mTex_bSound, mTex_bAbout, mTex_bmoregame, mTex_bHelp, mTex_bExit;
    Image mTex_Play, mTex_Sound, mTex_About, mTex_More, mTex_Help, mTex_Exit;
    Image mTex_bgAbout, mTex_Back, mTex_TopGame, mTex_PowerScr, mTex_soundIco, mTex_Sound1;
    Image mTex_boxsel, mTex_Right, mTex_Powerlock, mTex_HelpScr, mTex_Lock, mTex_Arrow;
    Image mTex_Dailogbox, mTex_Bottom, mTex_Wood;
    Image mTex_Bird[], mTex_BirdAni[], mTex_Blasting[], mTex_BG[], mTex_Pank[], mTex_PankF[];
    Image mTex_Nest[], mTex_Level[], mTex_Menu[], mTex_Cont[], mTex_Replay[], mTex_NextLevel[];
    Image mTex_Win[], mTex_Loose[];
    Image mTex_Power[][] = new Image[6][];
    Image mTex_Font[][] = new Image[2][];

    // The board, column by row.
    Ball mBall[][] = new Ball[9][15];
    Score mScore[][] = new Score[9][15];
    Ball mNewBall = new Ball();
    Ball mNewBallOld = new Ball();
    byte mAColor[] = new byte[135];
    int mColorCount, mScoreSum, mCoin, mSend, mSel;
    boolean mPower[] = new boolean[5];
    int LevelNo, unloackLevel, greater25 = 1, mBG;
    float SX, SY;

    protected void startApp() {
        if (mGroup == null) {
            db = new DataBase();
            unloackLevel = Integer.parseInt(db.Get_Level());
            load();
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 15; j++) {
                    mBall[i][j] = new Ball();
                    mScore[i][j] = new Score();
                }
            }
            mGroup = new Group(this);
            mGroup.BW = getwidth(mTex_Bird[0].getWidth());
            mGroup.BH = getheight(mTex_Bird[0].getHeight());
            SX = -1 + mGroup.BW / 2;
            mGroup.setFullScreenMode(true);
        }
        Display.getDisplay(this).setCurrent(mGroup);
        mRun = true;
        new Thread(this).start();
    }

    protected void pauseApp() {
        mRun = false;
    }

    protected void destroyApp(boolean unconditional) {
        mRun = false;
    }

    public void run() {
        while (mRun) {
            mGroup.repaint();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    void AppClose() {
        destroyApp(true);
        notifyDestroyed();
    }

    void load() {
        mTex_Logo = add("logo.png");
        mTex_add = add("add.png");
        mTex_DSound = add("dsound.png");
        mTex_Star = add("star.png");
        mTex_bPlay = add("bplay.png");
        mTex_bSound = add("bsound.png");
        mTex_bAbout = add("babout.png");
        mTex_bmoregame = add("bmoregame.png");
        mTex_bHelp = add("bhelp.png");
        mTex_bExit = add("bexit.png");
        mTex_Play = add("play.png");
        mTex_Sound = add("sound.png");
        mTex_About = add("about.png");
        mTex_More = add("more.png");
        mTex_Help = add("help.png");
        mTex_Exit = add("exit.png");
        mTex_bgAbout = add("bgabout.png");
        mTex_Back = add("back.png");
        mTex_TopGame = add("topgame.png");
        mTex_PowerScr = add("powerscr.png");
        mTex_soundIco = add("soundico.png");
        mTex_Sound1 = add("sound1.png");
        mTex_boxsel = add("boxsel.png");
        mTex_Right = add("right.png");
        mTex_Powerlock = add("powerlock.png");
        mTex_HelpScr = add("helpscr.png");
        mTex_Lock = add("lock.png");
        mTex_Arrow = add("arrow.png");
        mTex_Dailogbox = add("dailogbox.png");
        mTex_Bottom = add("bottom.png");
        mTex_Wood = add("wood.png");
        mTex_Bird = add("bird", 8);
        mTex_BirdAni = add("birdani", 18);
        mTex_Blasting = add("blasting", Ball.BLASTING);
        mTex_BG = add("bg", 4);
        mTex_Pank = add("pank", 9);
        mTex_PankF = add("pankf", 9);
        mTex_Nest = add("nest", 2);
        mTex_Level = add("level", 2);
        mTex_Menu = add("menu", 2);
        mTex_Cont = add("cont", 2);
        mTex_Replay = add("replay", 2);
        mTex_NextLevel = add("nextlevel", 2);
        mTex_Win = add("win", 4);
        mTex_Loose = add("loose", 4);
        for (int i = 0; i < mTex_Power.length; i++) {
            mTex_Power[i] = add("power" + i + "_", 8);
        }
        for (int i = 0; i < mTex_Font.length; i++) {
            mTex_Font[i] = add("font" + i + "_", 10);
        }
    }

    /**
     * The image of a resource in src/main/resources, or null when it can't be read.
     */
    Image add(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception e) {
            System.out.println("add " + name + " " + e);
            return null;
        }
    }

    /**
     * count frames, name0.png to name(count-1).png.
     */
    Image[] add(String name, int count) {
        Image tex[] = new Image[count];
        for (int i = 0; i < count; i++) {
            tex[i] = add(name + i + ".png");
        }
        return tex;
    }

    /**
     * A size in pixels as world units on the 480x800 layout, the scale of Group.XPos and YPos.
     */
    float getwidth(int px) {
        return px * 2f / M.ScreenWidth;
    }

    float getheight(int px) {
        return px * 2f / M.ScreenHieght;
    }

    /**
     * The shop's dialog when coins are too few. Group draws the highlight of the answer in the
     * same pixel boxes.
     */
    void GameBox(Graphics g) {
        g.setColor(255, 240, 200);
        g.fillRect(40, 240, 400, 200);
        g.setColor(0, 0, 0);
        g.drawRect(40, 240, 400, 200);
        g.drawString("Get 50 free coins from more games?", 60, 270, 0);
        g.drawRect(63, 330, 83, 80);
        g.drawString("Yes", 90, 365, 0);
        g.drawRect(260, 330, 83, 80);
        g.drawString("No", 290, 365, 0);
    }

    /**
     * Hands the MoreGames-URL setting to the phone.
     */
    void MoreGames() {
        try {
            platformRequest(getAppProperty("MoreGames-URL"));
        } catch (ConnectionNotFoundException e) {
        }
    }

    void tap() {
        play("tap.wav", 1);
    }

    /**
     * Plays once for each new n.
     */
    void blast(int n) {
        if (n != mBlast) {
            mBlast = n;
            play("blast.wav", 1);
        }
    }

    void bg(int n) {
        if (M.soundOn && !mBgTried) {
            mBgTried = true;
            mBgPlayer = play("bg.wav", -1);
        }
    }

    /**
     * Stops the background music while sound is off.
     */
    void bg3() {
        if (!M.soundOn) {
            if (mBgPlayer != null) {
                mBgPlayer.close();
                mBgPlayer = null;
            }
            mBgTried = false;
        }
    }

    /**
     * Starts a player for a sound resource while sound is on. Without an audio device the media
     * API throws: then nothing plays.
     */
    Player play(String name, int loop) {
        if (!M.soundOn) {
            return null;
        }
        try {
            InputStream in = getClass().getResourceAsStream("/" + name);
            Player p = Manager.createPlayer(in, "audio/x-wav");
            if (loop != 1) {
                p.setLoopCount(loop);
            }
            p.start();
            return p;
        } catch (Exception e) {
            return null;
        }
    }
}
