/*
 * Drives each screen the way a user would, through the Phone helpers, and checks the screen
 * number, saved level, coins, powers and sound that a touch or key leaves behind. The MIDlet and
 * its state carry over between tests, so each test sets M.GameScreen and the fields it reads
 * before acting.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test for each thing a user can do in the game, in the order a user meets them.
 */
public class JobsTest extends Phone {

    @Test
    public void startShowsTheLogoThenTheAdAfter50Frames() throws Exception {
        assertSame(g, Display.getDisplay(game).getCurrent());
        M.GameScreen = 0;
        g.Counter = 0;
        // Fifty draw() calls alone leave the logo up; screen 1 is only checked once the MIDlet's
        // own loop runs, polled every 20 ms for up to 10 seconds.
        frames(50);
        assertEquals(0, M.GameScreen);
        g.Counter = 0;
        game.startApp();
        for (int i = 0; i < 500 && M.GameScreen == 0; i++) {
            Thread.sleep(20);
        }
        // Pausing ends that loop again, and the sleep lets its thread stop before later tests draw
        // by hand.
        game.pauseApp();
        Thread.sleep(200);
        assertEquals(1, M.GameScreen);
    }

    @Test
    public void adScreenOpensTheSplashOrTheLink() throws Exception {
        M.GameScreen = 1;
        game.mTex_splash = null;
        tap(36, 480);
        // The tap should hand main's MoreGames-URL property to the phone, which link() reads back.
        assertTrue(link().endsWith("http://localhost/"));
        tap(444, 740);
        assertEquals(2, M.GameScreen);
        assertNotNull(game.mTex_splash);
        M.GameScreen = 1;
        game.mTex_splash = null;
        g.keyPressed(-7);
        assertEquals(2, M.GameScreen);
        assertNotNull(game.mTex_splash);
    }

    @Test
    public void splashOpensTheMenu() {
        M.GameScreen = 2;
        float star = g.scaly;
        frames(1);
        assertTrue(star != g.scaly);
        game.mTex_Menubg = null;
        tap(240, 400);
        assertEquals(3, M.GameScreen);
        assertNotNull(game.mTex_Menubg);
        M.GameScreen = 2;
        game.mTex_Menubg = null;
        key(FIRE);
        assertEquals(3, M.GameScreen);
        assertNotNull(game.mTex_Menubg);
    }

    @Test
    public void menuButtonsAndKeys() throws Exception {
        M.GameScreen = 3;
        // Menu buttons sit 80 pixels apart from y = 160: screen 9, sound, screen 14, the
        // more-games link, then screen 7.
        tap(240, 160);
        assertEquals(9, M.GameScreen);
        M.GameScreen = 3;
        tap(240, 240);
        assertFalse(M.soundOn);
        frames(1);
        tap(240, 320);
        assertEquals(14, M.GameScreen);
        M.GameScreen = 3;
        tap(240, 400);
        assertTrue(link().endsWith("http://localhost/"));
        tap(240, 480);
        assertEquals(7, M.GameScreen);
        M.GameScreen = 3;
        game.mSel = 2;
        key(DOWN);
        assertEquals(3, game.mSel);
        key(UP);
        key(FIRE);
        assertEquals(9, M.GameScreen);
    }

    @Test
    public void exitEndsTheMidlet() {
        M.GameScreen = 3;
        frames(1);
        // Exit ends the MIDlet, so the emulator no longer holds it and Phone.start() boots a fresh
        // one for the next test.
        tap(468, 772);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
        assertFalse(game.mRun);
    }

    @Test
    public void helpAndAboutGoBackToTheMenu() {
        M.GameScreen = 7;
        frames(1);
        tap(444, 760);
        assertEquals(3, M.GameScreen);
        M.GameScreen = 14;
        frames(1);
        g.keyPressed(-7);
        assertEquals(3, M.GameScreen);
    }

    @Test
    public void worldsOpenTheirLevelsWhenUnlocked() throws Exception {
        M.GameScreen = 9;
        // With one level unlocked the middle world at y = 200 stays shut, while the left one opens
        // at level 0.
        game.unloackLevel = 1;
        frames(1);
        tap(240, 200);
        assertEquals(9, M.GameScreen);
        tap(72, 200);
        assertEquals(10, M.GameScreen);
        assertEquals(0, game.LevelNo);
        M.GameScreen = 9;
        tap(240, 600);
        assertTrue(link().endsWith("http://localhost/"));
        tap(444, 760);
        assertEquals(3, M.GameScreen);
        M.GameScreen = 9;
        game.mSel = 1;
        key(RIGHT);
        key(FIRE);
        assertEquals(9, M.GameScreen);
        // RIGHT from selection 1 picks that middle world, which opens only with 60 unlocked and
        // starts at LevelNo 50.
        game.unloackLevel = 60;
        key(FIRE);
        assertEquals(10, M.GameScreen);
        assertEquals(50, game.LevelNo);
    }

    @Test
    public void levelTileStartsTheLevel() {
        M.GameScreen = 10;
        game.LevelNo = 0;
        game.greater25 = 1;
        game.unloackLevel = 1;
        frames(1);
        tap(144, 160);
        assertEquals(10, M.GameScreen);
        // The bottom button pages to greater25 = 26; the second tap pages back, since the first
        // tile then starts level 0 again.
        tap(240, 760);
        assertEquals(26, game.greater25);
        tap(240, 760);
        tap(48, 160);
        assertEquals(5, M.GameScreen);
        assertEquals(0, game.LevelNo);
        // Level 0 fills row 3 with colours 1 to 4 and leaves row 4 empty.
        for (int i = 0; i < 9; i++) {
            assertTrue(game.mBall[i][3].color >= 1 && game.mBall[i][3].color <= 4);
            assertEquals(0, game.mBall[i][4].color);
        }
        M.GameScreen = 10;
        tap(444, 760);
        assertEquals(9, M.GameScreen);
    }

    @Test
    public void throwAttachesAndBlastsFourOfAColour() {
        board(1);
        // The thrown colour 1 makes four in column 4, 4 × 100 = 400; the ball at [0][0] keeps the
        // board from emptying, which would win the level.
        threeInColumn();
        put(0, 0, 2);
        game.mNewBallOld.color = 3;
        throwAt(240);
        assertEquals(5, M.GameScreen);
        assertEquals(400, game.mScoreSum);
        assertEquals(0, game.mBall[4][0].color);
        assertEquals(2, game.mBall[0][0].color);
        assertTrue(game.mScore[4][0].framesLeft > 0);
        assertEquals(3, game.mNewBall.color);
        assertTrue(game.SY < 0.73f);
        frames(Score.FRAMES);
        assertEquals(0, game.mScore[4][0].framesLeft);
    }

    @Test
    public void powerSlotsArmOwnedPowersAndOpenTheShop() {
        board(1);
        // Slots lie along y = 760: x = 33 arms power 1 and uses up mPower[0], while x = 101 does
        // nothing as its power isn't owned.
        game.mPower[0] = true;
        tap(101, 760);
        assertEquals(0, game.mNewBall.Power);
        tap(33, 760);
        assertEquals(1, game.mNewBall.Power);
        assertFalse(game.mPower[0]);
        game.mNewBall.Power = 0;
        game.mPower[1] = true;
        g.keyPressed(-6);
        key(RIGHT);
        key(FIRE);
        assertEquals(2, game.mNewBall.Power);
        tap(444, 752);
        assertEquals(13, M.GameScreen);
    }

    @Test
    public void winPaysCoinsUnlocksAndOffersTheNextLevel() {
        game.LevelNo = 0;
        game.unloackLevel = 1;
        game.mCoin = 0;
        board(1);
        // 600 points plus the 400 of the blast make 1000, which pays one coin.
        game.mScoreSum = 600;
        threeInColumn();
        throwAt(240);
        assertEquals(11, M.GameScreen);
        assertEquals(1, game.mCoin);
        assertEquals(2, game.unloackLevel);
        frames(1);
        // The win dialog's buttons sit at y = 680: x = 264 plays on, here to LevelNo 2, x = 72
        // replays and x = 408 goes to the menu.
        tap(264, 680);
        assertEquals(5, M.GameScreen);
        assertEquals(2, game.LevelNo);
        win();
        tap(72, 680);
        assertEquals(5, M.GameScreen);
        win();
        tap(408, 680);
        assertEquals(3, M.GameScreen);
        game.LevelNo = 249;
        win();
        assertEquals(12, M.GameScreen);
        float star = g.scaly;
        frames(1);
        assertTrue(star != g.scaly);
        tap(408, 680);
        assertEquals(3, M.GameScreen);
    }

    @Test
    public void ballBelowTheLineLoses() {
        board(1);
        game.mCoin = 0;
        // 1974 points pay 2 coins here, and 987 pay 1 further down.
        game.mScoreSum = 1974;
        put(0, 0, 2);
        // At SY -0.5499 a board holding a live ball is lost within two frames.
        game.SY = -0.5499f;
        frames(2);
        assertEquals(8, M.GameScreen);
        assertEquals(2, game.mCoin);
        frames(1);
        tap(72, 680);
        assertEquals(5, M.GameScreen);
        M.GameScreen = 8;
        tap(408, 680);
        assertEquals(3, M.GameScreen);
        board(1);
        game.mCoin = 0;
        game.mScoreSum = 987;
        put(0, 0, 2);
        // At -0.45 the board alone holds, but the throw at x = 20 lands at [0][1] under [0][0] and
        // then loses.
        game.SY = -0.45f;
        throwAt(20);
        assertEquals(8, M.GameScreen);
        assertEquals(1, game.mBall[0][1].color);
        assertEquals(1, game.mCoin);
    }

    @Test
    public void shopSellsPowersAndOffersCoins() throws Exception {
        // Shop rows are 76 pixels apart from y = 240; the first costs 500, leaving 100 of 600.
        M.GameScreen = 13;
        game.mCoin = 600;
        for (int i = 0; i < 5; i++) {
            game.mPower[i] = false;
        }
        frames(1);
        tap(240, 240);
        assertTrue(game.mPower[0]);
        assertEquals(100, game.mCoin);
        // At 250 the second is too dear, so the GameBox dialog opens; Yes at x = 129 asks for the
        // link and adds 50, No at x = 312 keeps the coins.
        tap(240, 316);
        assertTrue(g.gamebox);
        frames(1);
        tap(129, 360);
        assertTrue(link().endsWith("http://localhost/"));
        assertEquals(150, game.mCoin);
        assertFalse(g.gamebox);
        tap(240, 392);
        tap(312, 360);
        assertFalse(g.gamebox);
        assertEquals(150, game.mCoin);
        // Along y = 740 lie play at x = 129, sound at 264 and the menu at 372.
        tap(264, 740);
        assertFalse(M.soundOn);
        tap(129, 740);
        assertEquals(5, M.GameScreen);
        M.GameScreen = 13;
        tap(372, 740);
        assertEquals(3, M.GameScreen);
        M.GameScreen = 13;
        key(RIGHT);
        key(FIRE);
        assertTrue(M.soundOn);
        key(LEFT);
        key(FIRE);
        assertEquals(3, M.GameScreen);
        M.GameScreen = 13;
        g.keyPressed(-7);
        assertEquals(5, M.GameScreen);
    }

    @Test
    public void wonLevelIsStoredAndReadBackOnRestart() throws Exception {
        game.LevelNo = 0;
        game.unloackLevel = 1;
        win();
        RecordStore rs = RecordStore.openRecordStore(DataBase.STORE, false);
        assertEquals("2", new String(rs.getRecord(1)));
        rs.closeRecordStore();
        game.LevelNo = 2;
        win();
        // A new MIDlet reads the stored level in startApp; destroyApp and the sleep stop its frame
        // loop.
        main again = new main();
        again.startApp();
        again.destroyApp(true);
        MIDletBridge.setThreadMIDletContext(null);
        Thread.sleep(200);
        assertEquals(3, again.unloackLevel);
    }

    @Test
    public void soundPlaysOnlyWhileOn() {
        // With sound off nothing starts: no background player after a frame and no change in
        // Speaker.started.
        M.soundOn = false;
        board(1);
        threeInColumn();
        put(0, 0, 2);
        frames(1);
        assertNull(game.mBgPlayer);
        int before = Speaker.started;
        key(FIRE);
        throwAt(240);
        assertEquals(before, Speaker.started);
        // With sound on, FIRE starts one player and the throw at least two more, the background
        // music being kept in mBgPlayer.
        M.soundOn = true;
        threeInColumn();
        key(FIRE);
        assertEquals(before + 1, Speaker.started);
        throwAt(240);
        assertTrue(Speaker.started > before + 2);
        assertNotNull(game.mBgPlayer);
        int closed = Speaker.closed;
        M.soundOn = false;
        frames(1);
        assertEquals(closed + 1, Speaker.closed);
    }
}
