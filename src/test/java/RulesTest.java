/*
 * Lays out boards by hand with the Phone helpers and checks one rule per test: when connected
 * balls blast, what falls with them and for how many points, what each of the five powers does,
 * when a level is lost, and the shop prices and level locks.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules the jobs rest on, on boards laid out by hand. Column 4 is under x = 240.
 */
public class RulesTest extends Phone {

    @Test
    public void connectedFourOfAColourBlastButThreeDoNot() {
        board(1);
        put(4, 0, 1);
        put(5, 0, 1);
        throwAt(240);
        // Three connected balls of colour 1 stay, the thrown one attached at [4][1].
        assertEquals(1, game.mBall[4][1].color);
        assertEquals(0, game.mScoreSum);
        // With [3][0] added and [4][1] cleared, the next throw joins [3][0], [4][0], [5][0] and
        // [4][1] for 400; the apart [8][0] stays, so the board never empties.
        put(3, 0, 1);
        put(8, 0, 2);
        put(4, 1, 0);
        throwAt(240);
        assertEquals(400, game.mScoreSum);
        assertEquals(0, game.mBall[3][0].color);
        assertEquals(0, game.mBall[5][0].color);
        assertEquals(2, game.mBall[8][0].color);
    }

    @Test
    public void blastTakesTheBallsBelowAtTwiceThePointsForAnotherColour() {
        board(1);
        put(3, 0, 1);
        put(4, 0, 1);
        put(5, 0, 1);
        put(3, 1, 2);
        put(3, 2, 1);
        put(8, 0, 2);
        throwAt(240);
        // The four of colour 1 make 400; [3][1] and [3][2] hang under [3][0] and go too, 200 for
        // colour 2 and 100 for colour 1.
        assertEquals(4 * 100 + 200 + 100, game.mScoreSum);
        assertEquals(0, game.mBall[3][1].color);
        assertEquals(0, game.mBall[3][2].color);
    }

    @Test
    public void ballLandsInRowZeroOfAnEmptyColumnAndOneThrowAtATime() {
        board(3);
        put(0, 0, 2);
        tap(240, 400);
        // This second tap comes while the first ball flies and must change nothing.
        tap(20, 400);
        throwAt(240);
        assertEquals(3, game.mBall[4][0].color);
        assertEquals(0, game.mBall[0][1].color);
    }

    /**
     * Arms the ball in hand directly, without buying the power.
     */
    void armed(int power, int color) {
        game.mNewBall.color = color;
        game.mNewBall.Power = power;
    }

    @Test
    public void powerOneBlastsEveryBallOfTheColour() {
        board(1);
        put(4, 0, 2);
        put(4, 1, 1);
        put(0, 0, 1);
        put(0, 1, 3);
        armed(1, 1);
        throwAt(240);
        // [0][1] goes with the colour-1 ball above it, colour-2 [4][0] stays, and Power is back to
        // 0 once used.
        assertEquals(100 + 100 + 200, game.mScoreSum);
        assertEquals(2, game.mBall[4][0].color);
        assertEquals(0, game.mBall[0][1].color);
        assertEquals(0, game.mNewBall.Power);
    }

    @Test
    public void powerTwoBlastsTheHitColumn() {
        board(1);
        put(4, 0, 2);
        put(4, 1, 3);
        put(5, 0, 2);
        armed(2, 1);
        throwAt(240);
        assertEquals(200, game.mScoreSum);
        assertEquals(0, game.mBall[4][0].color);
        assertEquals(2, game.mBall[5][0].color);
    }

    @Test
    public void powerThreeClosesEmptyColumns() {
        board(1);
        put(2, 0, 3);
        put(4, 0, 2);
        put(4, 1, 2);
        armed(3, 1);
        throwAt(240);
        // Empty columns close to the left: column 2 moves to 0 and column 4 to 1.
        assertEquals(3, game.mBall[0][0].color);
        assertEquals(2, game.mBall[1][1].color);
        assertEquals(0, game.mBall[4][0].color);
    }

    @Test
    public void powerFourRecoloursTheHitColour() {
        board(1);
        put(4, 0, 2);
        put(0, 3, 2);
        put(1, 0, 3);
        armed(4, 1);
        throwAt(240);
        // Landing under colour 2 turns every colour-2 ball into 1 and scores nothing.
        assertEquals(1, game.mBall[4][0].color);
        assertEquals(1, game.mBall[0][3].color);
        assertEquals(3, game.mBall[1][0].color);
        assertEquals(0, game.mScoreSum);
        armed(4, 2);
        // x = 340 is the empty column 6: nothing is recoloured and the thrown ball doesn't stay.
        throwAt(340);
        assertEquals(0, game.mBall[6][0].color);
        assertEquals(1, game.mBall[4][0].color);
        assertEquals(3, game.mBall[1][0].color);
    }

    @Test
    public void powerFiveBlastsThreeByThreeFromTheHitBall() {
        board(1);
        // Columns 2 to 6 alternate colours 2 and 3 by row, seven deep but column 4 five, so the
        // ball lands at [4][5].
        for (int i = 2; i < 7; i++) {
            for (int j = 0; j < (i == 4 ? 5 : 7); j++) {
                put(i, j, 2 + j % 2);
            }
        }
        armed(5, 1);
        throwAt(240);
        // Only the seven placed balls in columns 3 to 5, rows 4 to 6, go: 7 × 100 = 700.
        assertEquals(700, game.mScoreSum);
        assertEquals(0, game.mBall[3][6].color);
        assertEquals(0, game.mBall[5][4].color);
        assertEquals(3, game.mBall[3][3].color);
        assertEquals(3, game.mBall[4][3].color);
        assertEquals(3, game.mBall[2][5].color);
        assertEquals(3, game.mBall[6][5].color);
    }

    @Test
    public void previewTakesEveryColourOnTheBoard() {
        board(2);
        put(0, 0, 2);
        put(8, 0, 3);
        // The preview is random, so up to 30 throws, each cleared after, wait for the colour 3
        // that only [8][0] holds.
        boolean last = false;
        for (int i = 0; i < 30 && !last; i++) {
            game.mNewBall.color = 2;
            throwAt(240);
            put(4, 0, 0);
            last = game.mNewBallOld.color == 3;
        }
        assertTrue(last);
    }

    @Test
    public void onlyALiveBallBelowTheLineLoses() {
        board(1);
        put(0, 0, 2);
        // -0.54 is above the loss line; below it a blasting ball doesn't count but a live one
        // does.
        game.SY = -0.54f;
        frames(2);
        assertEquals(5, M.GameScreen);
        game.SY = -0.56f;
        game.mBall[0][0].SetBlast(10);
        frames(1);
        assertEquals(5, M.GameScreen);
        put(1, 0, 2);
        frames(1);
        assertEquals(8, M.GameScreen);
    }

    @Test
    public void shopCostsAndOwnedPowersCostNothing() {
        M.GameScreen = 13;
        board(1);
        M.GameScreen = 13;
        // The five prices, y = 240 to 544 in steps of 76, sum to 1850, so all are bought with
        // nothing left.
        game.mCoin = 500 + 250 + 250 + 550 + 300;
        for (int y = 240; y <= 544; y += 76) {
            tap(240, y);
        }
        assertEquals(0, game.mCoin);
        for (int i = 0; i < 5; i++) {
            assertTrue(game.mPower[i]);
        }
        game.mCoin = 550;
        tap(240, 468);
        assertEquals(550, game.mCoin);
        assertFalse(g.gamebox);
        game.mCoin = 549;
        // FIRE on selection 4 with 549 coins opens the dialog at selection 15, where FIRE takes
        // the 50 free coins.
        game.mSel = 4;
        key(FIRE);
        assertTrue(g.gamebox);
        assertEquals(15, game.mSel);
        key(FIRE);
        assertEquals(599, game.mCoin);
        assertFalse(g.gamebox);
    }

    @Test
    public void worldAndLevelLocks() {
        M.GameScreen = 9;
        // The middle world needs 50 levels unlocked.
        game.unloackLevel = 49;
        tap(240, 200);
        assertEquals(9, M.GameScreen);
        game.unloackLevel = 50;
        tap(240, 200);
        assertEquals(10, M.GameScreen);
        game.LevelNo = 0;
        // Tiles step 96 pixels from x = 48; with 2 unlocked the third is shut and the second
        // starts LevelNo 1.
        game.unloackLevel = 2;
        tap(240, 160);
        assertEquals(10, M.GameScreen);
        tap(144, 160);
        assertEquals(5, M.GameScreen);
        assertEquals(1, game.LevelNo);
        M.GameScreen = 10;
        game.LevelNo = 0;
        // On the greater25 = 26 page the first tile is level 25 and needs 26 unlocked.
        game.greater25 = 26;
        game.unloackLevel = 25;
        tap(48, 160);
        assertEquals(10, M.GameScreen);
        game.unloackLevel = 26;
        tap(48, 160);
        assertEquals(5, M.GameScreen);
        assertEquals(25, game.LevelNo);
        M.GameScreen = 10;
        game.LevelNo = 0;
        game.unloackLevel = 30;
        // FIRE on selection 26 starts level 25; from LevelNo 50 selection 5 starts 54, while 11
        // stays locked with 60 unlocked.
        game.mSel = 26;
        key(FIRE);
        assertEquals(5, M.GameScreen);
        assertEquals(25, game.LevelNo);
        M.GameScreen = 10;
        game.LevelNo = 50;
        game.greater25 = 1;
        game.unloackLevel = 60;
        tap(432, 520);
        assertEquals(10, M.GameScreen);
        game.mSel = 11;
        key(FIRE);
        assertEquals(10, M.GameScreen);
        game.mSel = 5;
        key(FIRE);
        assertEquals(5, M.GameScreen);
        assertEquals(54, game.LevelNo);
    }

    @Test
    public void unlockedLevelOnlyGrows() {
        game.LevelNo = 3;
        // Winning level 3 leaves 10 unlocked; winning level 10 raises it to 11.
        game.unloackLevel = 10;
        win();
        assertEquals(11, M.GameScreen);
        assertEquals(10, game.unloackLevel);
        game.LevelNo = 10;
        win();
        assertEquals(11, game.unloackLevel);
    }
}
