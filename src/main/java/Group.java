/*
 * Draws and runs a ball-matching game on a J2ME Canvas, with its logo, menu, world, level, shop,
 * help and result screens. draw, TouchEvent and keyPressed all switch on M.GameScreen; handlers
 * change screen by assigning it and mark the focused item in mGR.mSel, which the draw routines
 * read back. Play state lives in mGR: a 9 by 15 ball grid, the score, coins and owned powers.
 * During play each frame first runs GameLogic, which moves the shot ball and on contact calls
 * callPower, and every path through callPower ends in resetNewBall.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Screen numbers used here: 0 logo, 1 first touch screen, 2 splash, 3 menu, 4 a list page, 5 play,
 * 7 help, 8 lost, 9 world select, 10 level select, 11 won, 12 won at the last levels, 13 power
 * shop, 14 the page opened by menu item 4. No screen uses 6.
 */
public class Group extends Canvas {

    /**
     * Shared state and textures; every screen reads and writes it, and the game rules below act on
     * its grid mBall[column][row].
     */
    main mGR;
    /**
     * Neighbour count from the latest recursive_ballcheck pass; AddNode zeroes it before counting.
     */
    int joined;
    /**
     * Frame counter, bumped once per draw; it times the logo, the setAni cadence and the animation
     * phases.
     */
    int Counter;
    /**
     * Result screen animation step, advanced every 5th frame and cycling through 0..5.
     */
    int aniCounter = 0;
    /**
     * Running value passed to SetBlast; callPower restarts it at 1 and each blast adds inc, so the
     * balls of one shot receive 4, 7, 10 and so on.
     */
    int blastCount = 0;
    int inc = 3;
    /**
     * Passed to mGR.blast; it rises by one per key-fired shot that blasts, gated by checkbgcount.
     */
    int bgCount = 0;
    /**
     * Passed to mGR.bg each gameplay frame and advanced by the touch Next button.
     */
    int levelbg = 0;
    /**
     * Shared frame index for the power icons, stepped every other frame; gameplay wraps it after
     * 11 and the shop after 25.
     */
    int delay =1;
    int countcoin =0;
    /**
     * Cell spacing in world units: column i is drawn at SX + i*BW and row j at SY - j*BH, so
     * higher row numbers sit lower on screen.
     */
    float BW, BH;
    float cY=0;
    /**
     * Current scale of the pulsing star drawn by DrawStar; svy is its per-frame step.
     */
    float scaly=0;
    float svy = 0;
    /**
     * Random 0..3 chosen per shot in callPower and read by playsound.
     */
    int rSound = 0;
    MIDlet mid;
    /**
     * Set when a shot is fired with the FIRE key; while set, LEFT and RIGHT no longer move the
     * ball.
     */
    boolean firekey = false;
    /**
     * True while the shop shows the dialog opened on too few coins; it switches HandlePower and
     * HandlePowerPlay to the Yes (15) and No (16) targets.
     */
    boolean gamebox= false;
    /**
     * Set by Next Level; from then on the play screen shows LevelNo % 50 instead of LevelNo % 50 +
     * 1.
     */
    boolean check = false;
    /**
     * Cleared when a shot is fired by key and set by the first blasting ball drawn or by a score
     * popup, so bgCount rises at most once per key-fired shot.
     */
    boolean checkbgcount = false;
    /**
     * Only keeps the shared state object; textures are read from it when screens draw.
     */
    Group(main m) {
        mGR = m;
    }

    /**
     * Each repaint draws one frame, and during play that frame also advances the game logic.
     */
    protected void paint(Graphics g) {
        draw(g);
    }

    /**
     * Event codes: 0 press, 1 drag, 2 release. Handlers update the highlight on every event but
     * act only on 2.
     */
    protected void pointerPressed(int x, int y) {
        TouchEvent(0, x, y);
    }

    protected void pointerDragged(int x, int y) {
        TouchEvent(1, x, y);
    }

    protected void pointerReleased(int x, int y) {
        TouchEvent(2, x, y);
    }

    /**
     * For the first 100 frames a cycling blast frame is drawn at the centre before the current
     * screen's own drawing.
     */
    public void draw(Graphics gl) {
       

        if (Counter < 100) {
            DrawTexture(gl, mGR.mTex_Blasting[Counter % mGR.mTex_Blasting.length], 0f, 0f);
        }
        Counter++;
        switch (M.GameScreen) {
            case 0:
                if (mGR.mTex_Logo != null) {
                    DrawTexture(gl, mGR.mTex_Logo, 0f, 0f);
                   
                }
                // The logo stays until Counter passes 50, about 50 frames, then screen 1 takes
                // over without input.
                if (Counter > 50) {
                    M.GameScreen = 1;
                }
                break;
            case 1:                
                if (mGR.mTex_add != null) {
                    gl.setColor(0, 0, 0);
                }
                gl.fillRect(0,0,M.ScreenWidth,M.ScreenHieght);
                DrawTexture(gl, mGR.mTex_add, 0f, 0f);
                DrawTexture(gl, mGR.mTex_DSound, 0.85f, -0.85f);
                break;
            case 2:
                if (mGR.mTex_splash != null) {
                    DrawTexture(gl, mGR.mTex_splash, 0f, 0f);
                }
                // Screen 2 waits for a release; its splash texture stays null until HandleAdd or
                // HandleADDKey loads it.
                DrawStar(gl, 0.7f, 0f);
                break;
            case 3:
                DrawMenu(gl);
                break;
            case 4:
                DrawTop(gl);
                break;
            case 5:
                DrawGamePlay(gl);
                break;
            case 7:
                drawHelp(gl);
                break;
            case 8:
            case 11:
            case 12:
                DrawWinLoose(gl);
                break;
            case 9:
                drawWorld(gl);
                break;
            case 10:
                drawLevel(gl);
                break;            
            case 13:
                DrawPower(gl);
                break;
            case 14:
                // Screen 14 draws its page over background 3; its back button is handled by
                // HandleHelp, shared with screen 7.
                DrawTexture(gl, mGR.mTex_BG[3], 0f, 0f);              
                DrawTexture(gl, mGR.mTex_bgAbout, 0f, 0f);
                DrawTexture(gl, mGR.mTex_Back, 0.9f, -0.9f);
                break;
            default:
                break;

        }



    }

    /**
     * Screen 0 ignores touches. Screens 7 and 14 share HandleHelp, and 8, 11 and 12 share
     * HandleWinLoose. Always returns true.
     */
    public boolean TouchEvent(int event, int x, int y) {

        switch (M.GameScreen) {
            case 1:
                HandleAdd(event, x, y);
                break;
            case 2:
                HandleSplash(event, x, y);
                break;
            case 3:
                HandleMenu(event, x, y);
                break;
            case 4:
                HandleTop(event, x, y);
                break;
            case 5:
                HandleGame(event, x, y);
                break;
            case 7:
            case 14:
                HandleHelp(event, x, y);
                break;
            case 8:
            case 11:
            case 12:
                HandleWinLoose(event, x, y);
                break;
            case 9:
                HandleWorld(event, x, y);
                break;
            case 10:
                HandleLevel(event, x, y);
                break;          
            case 13:
                HandlePower(event, x, y);
                break;

            default:
                break;
        }



        return true;
    }

    /**
     * Runs one step of a score popup: Score.update advances it, then five piece textures are drawn
     * rotated at -100, -50, 0, 50 and 100 degrees plus scr.couter, spread 0.05 apart around scr.x.
     * Each rotation builds a new image, so a popup costs five image allocations per frame.
     */
    void animation(Graphics gl, Score scr) {
        scr.update();
        DrawTextureR(gl, mGR.mTex_PankF[scr.color], scr.x - 0.1f, scr.y - 0.01f, -100 + scr.couter);
        DrawTextureR(gl, mGR.mTex_PankF[scr.color], scr.x - 0.05f, scr.y + 0.01f, -50 + scr.couter);

        DrawTextureR(gl, mGR.mTex_Pank[scr.color], scr.x + 0f, scr.y - 0.01f, 0 + scr.couter);
        DrawTextureR(gl, mGR.mTex_Pank[scr.color], scr.x + 0.05f, scr.y + 0.01f, 50 + scr.couter);
        DrawTextureR(gl, mGR.mTex_Pank[scr.color], scr.x + 0.1f, scr.y + 0.01f, 100 + scr.couter);
        checkbgcount = true;
    }

    /**
     * Rebuilds the colour list from the board: mAColor gets one entry per occupied cell in column
     * order, so a colour appears as often as it has balls, and mColorCount counts them. Clearing
     * isChecked here is what lets the next flood fill start fresh. A board with no colour above 0
     * ends the level through gameWin, and since GameLogic calls this every frame, the frame that
     * empties the board wins.
     */
    private void reset() {
        // 135 is 9 columns times 15 rows, one slot per cell.
        for (int i = 0; i < 135; i++) {
            mGR.mAColor[i] = 0;
        }
        mGR.mColorCount = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 15; j++) {
                if (mGR.mBall[i][j].color > 0) {
                    mGR.mAColor[mGR.mColorCount] = (byte) mGR.mBall[i][j].color;
                    mGR.mColorCount++;
                }
                mGR.mBall[i][j].isChecked = false;//reset from checking
            }
        }
        if (mGR.mColorCount == 0) {
           
            gameWin();
        }
    }

    /**
     * Loses the level once any live ball sits below world y -0.55, just above the launcher at
     * -0.75; with SY 0.73 and a BH of 0.1, row 13 at -0.57 would trigger it. Balls whose animation
     * value is 2 or more are ignored. Setting Game to 2 ends both loops at the first hit, and mSel
     * 11 puts the focus on Replay on the result screen.
     */
    void gameLoose() {
        byte Game = 0;
        for (int i = 0; i < 9 && Game != 2; i++) {
            for (int j = 0; j < 15 && Game != 2; j++) {
                if (mGR.mBall[i][j].color > 0 && -0.55f > (mGR.SY - (j * BH))&& mGR.mBall[i][j].animation< 2) {
                    Game = 2;
                    mGR.mSel =11;
                }
            }
        }
        // Only a game in play is lost: AddNode and GameLogic both check in the same frame.
        if (Game == 2 && M.GameScreen == 5) {
            M.GameScreen = 8;
            addCoin();
        }

    }

    /**
     * Power 1. Blasts every ball of Color and, for each one, every occupied ball below it in the
     * same column. Balls of another colour score 200, matching ones 100, and each popup takes the
     * colour of the match that caused it. The opening reset builds the colour list that
     * resetNewBall then draws the next shot from.
     */
    void Deletesamecolor(int Color) {
        reset();
        for (int r = 0; r < 9; r++) {
            for (int j = 0; j < 15; j++) {

                if (mGR.mBall[r][j].color == Color) {

                    for (int k = j; k < 15; k++) {
                        // A ball already blasting below an earlier match is not taken again.
                        if (mGR.mBall[r][k].color > 0 && mGR.mBall[r][k].balstCounter == 0) {
                            mGR.mBall[r][k].SetBlast(blastCount += inc);

                            mGR.mScore[r][k].color = mGR.mBall[r][j].color;
                            if (mGR.mBall[r][k].color != Color) {
                                mGR.mScoreSum += 200;
                            } else {
                                mGR.mScoreSum += 100;
                            }
                        }
                    }
                }
            }
        }
        resetNewBall();
    }

    /**
     * Power 2. Blasts every occupied cell of column r at 100 each and clears its colour at once,
     * unlike the other powers, so the reset inside resetNewBall already leaves these balls out of
     * the colour list.
     */
    void DeleteColumn(int r) {
        reset();
        for (int j = 0; j < 15; j++) {
            if (mGR.mBall[r][j].color > 0) {
                mGR.mBall[r][j].SetBlast(blastCount += inc);
                mGR.mScore[r][j].color = mGR.mBall[r][j].color;
                mGR.mScoreSum += 100;
                mGR.mBall[r][j].color = 0;
            }
        }
        resetNewBall();
    }

    /**
     * Power 5. Blasts columns c-1..c+1 and rows r..r+2 around the hit, 100 per ball. Indices below
     * 0 are raised to 0 inside the loops rather than skipped, so the block shrinks at the edges: c
     * = 0 gives columns 0 and 1, and a top-row hit with r = -1 gives rows 0 and 1.
     */
    void FireBomb(int c, int r) {
        reset();
        for (int i = c - 1; i < c + 2 && i < 9; i++) {
            i = (i < 0) ? 0 : i;
            for (int j = r; j < r + 3 && j < 15; j++) {
                j = (j < 0) ? 0 : j;
                if (mGR.mBall[i][j].color > 0) {
                    mGR.mBall[i][j].SetBlast(blastCount += inc);
                    mGR.mScore[i][j].color = mGR.mBall[i][j].color;
                    mGR.mScoreSum += 100;
                }
            }
        }
        resetNewBall();

    }

    /**
     * Power 3. Closes gaps: a column counts as empty when its row 0 cell is, and the columns to
     * its right slide left over it, the last column being cleared on each shift. Any balls lower
     * in an empty-topped column are overwritten. Nothing is blasted and no score is given.
     */
    void DeleteFreeScace() {
        reset();
        for (int i = 0; i < 9; i++) {
            if (mGR.mBall[i][0].color == 0) {
                int shifts = 0;
                // shifts counts the steps to the next column with a ball in row 0, including that
                // column. For example, columns i and i+1 empty and i+2 occupied gives 2 shifts,
                // which moves column i+2 to i. With no occupied column to the right, all 8 - i
                // columns are shifted.
                for (int k = i + 1; k < 9; k++) {
                    shifts++;
                    if (mGR.mBall[k][0].color != 0) {
                        break;
                    }
                }
                for (int k = 0; k < shifts; k++) {
                    move(i);
                }
            }
        }
        resetNewBall();
    }

    /**
     * Shifts columns i+1..8 one place left into i..7 and clears column 8. Only colour moves; ani,
     * ballAni, animation and blast state stay with their slot.
     */
    void move(int i) {
        for (int k = i; k < 9; k++) {

            if (k < 8) {
                for (int j = 0; j < 15; j++) {
                    mGR.mBall[k][j].color = mGR.mBall[k + 1][j].color;
                }
            } else {
                for (int j = 0; j < 15; j++) {
                    mGR.mBall[k][j].color = 0;
                }
            }
        }
    }

    /**
     * Power 4. Recolours every ball of OldColor to NewColor, the shot's colour; merged groups are
     * not blasted on this shot because no flood fill runs here.
     */
    void ChangeColor(int NewColor, int OldColor) {
        reset();
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 15; j++) {
                if (mGR.mBall[i][j].color == OldColor) {
                    mGR.mBall[i][j].color = NewColor;
                }
            }
        }
        resetNewBall();
    }

    /**
     * Default shot: the ball settles in the cell below the hit one, or in row 0 for a top-row hit
     * (j = -1). A counting pass measures the new ball's group, and reset clears the visited flags
     * between that count and the deleting pass, which would otherwise stop at its first cell. Then
     * the next shot is loaded and the losing line is checked.
     */
    void AddNode(int i, int j) {
        mGR.mBall[i][j + 1].color = mGR.mNewBall.color;
        joined = 0;
        recursive_ballcheck(i, j + 1, mGR.mBall[i][j + 1].color, false);
        reset();
       
        // joined > 2 means at least 4 connected balls of one colour, counting the one just placed.
        if (joined > 2) {
            recursive_ballcheck(i, j + 1, mGR.mBall[i][j + 1].color, true);
            reset();
        }

        resetNewBall();
        gameLoose();
    }

    /**
     * Flood fill over the four neighbours that share Color. isChecked marks visited cells and must
     * be cleared by reset() between passes. Every cell recursed into adds one to joined, so after
     * a pass joined equals the cluster size minus one. Recursion can go as deep as the 135 board
     * cells.
     */
    boolean recursive_ballcheck(int r, int c, int Color, boolean shouldDel) {
        if (mGR.mBall[r][c].isChecked) {
            return true;
        }

        mGR.mBall[r][c].isChecked = true;
        // In the deleting pass each visited cell blasts itself and every unblasted ball below it
        // in its column, scoring 200 for balls of another colour and 100 for its own.
        if (shouldDel) {
            for (int j = c; j < 15; j++) {
                if (mGR.mBall[r][j].color > 0 && mGR.mBall[r][j].balstCounter == 0) {
                    mGR.mBall[r][j].SetBlast(blastCount += inc);
                    mGR.mScore[r][j].color = mGR.mBall[r][j].color;
                    if (mGR.mBall[r][j].color != Color) {
                        mGR.mScoreSum += 200;
                    } else {
                        mGR.mScoreSum += 100;
                    }
                }
            }
        }

        if (r > 0 && mGR.mBall[r - 1][c].color == Color && !mGR.mBall[r - 1][c].isChecked) {
            recursive_ballcheck(r - 1, c, Color, shouldDel);
            joined++;
        }
        if (r < 8 && mGR.mBall[r + 1][c].color == Color && !mGR.mBall[r + 1][c].isChecked) {
            recursive_ballcheck(r + 1, c, Color, shouldDel);
            joined++;
        }
        if (c > 0 && mGR.mBall[r][c - 1].color == Color && !mGR.mBall[r][c - 1].isChecked) {
            recursive_ballcheck(r, c - 1, Color, shouldDel);
            joined++;
        }
        if (c < 14 && mGR.mBall[r][c + 1].color == Color && !mGR.mBall[r][c + 1].isChecked) {
            recursive_ballcheck(r, c + 1, Color, shouldDel);
            joined++;
        }
        return true;
    }

    /**
     * Ends the current shot: the waiting ball's colour moves to the launcher at (0, -0.75) and a
     * new waiting colour is drawn from mAColor at (0.028, -0.925). Because mAColor holds one entry
     * per ball, colours are weighted by count: 6 red and 2 blue give red 6 chances in 8. The list
     * comes from the latest reset, which for the powers ran before they changed the board. With no
     * balls listed the waiting colour is 1.
     */
    private void resetNewBall() {
        mGR.mSend = 0;
        if (mGR.mColorCount > 0) {
            // Any of the mColorCount entries, the last one too.
            int n = M.mRand.nextInt(mGR.mColorCount);
            mGR.mNewBall.set(0.0f, -0.75f, 0.0f, mGR.mNewBallOld.color);
            mGR.mNewBallOld.set(0.028f, -0.925f, 0.0f, mGR.mAColor[n]);
            firekey = false;
        } else {
            mGR.mNewBall.set(0.0f, -0.75f, 0.0f, mGR.mNewBallOld.color);
            mGR.mNewBallOld.set(0.028f, -0.925f, 0.0f, 1);
        }
        // Rebuilds mAColor and mColorCount from the board and clears the visited flags.
        reset();


    }

    /**
     * Converts score to coins in whole multiples of 987: a score of 2500 adds 2 and anything under
     * 987 adds none. Both a win and a loss call it.
     */
    void addCoin() {
        mGR.mCoin += mGR.mScoreSum / 987;
        System.out.println("mGR.mCoin  add coin"+mGR.mCoin );
    }

    /**
     * Starts the idle animation on one random ball: m is drawn from 0..mColorCount-1 and the m-th
     * occupied cell in column order gets a ballAni start of 0, 3 or 6, unless it is animating
     * already. When m is 0 no ball is picked; with one ball or none, m stays 1. The break leaves
     * only the row loop; e reaching m ends the column loop.
     */
    void setAni() {
        int e = 0;
        int t;
        int m = 1;
        if (mGR.mColorCount > 1) {
            m = M.mRand.nextInt(mGR.mColorCount);
        }

        for (int r = 0; r < 9 && e < m; r++) {
            for (t = 0; t < 15 && e < m; t++) {
                if (mGR.mBall[r][t].color > 0 && ++e == m) {
                    if (!mGR.mBall[r][t].ani) {
                        mGR.mBall[r][t].ani = true;
                        mGR.mBall[r][t].ballAni = M.mRand.nextInt(3);
                        mGR.mBall[r][t].ballAni *=3;
                    }
                    break;
                }
            }
        }
    }

    /**
     * One step of play, run at the start of every gameplay draw. The board creeps down 0.0001 per
     * frame, bringing balls towards the losing line. A shot in flight rises by vy until y reaches
     * 1, where a miss just loads the next ball.
     */
    void GameLogic() {
        
       mGR.SY-=0.0001f;
        // Runs every frame, so this is where an emptied board turns into a win.
        reset();

        if (Counter % 15 == 0) {
            setAni();
        }
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 15; j++) {
                if (mGR.mBall[i][j].color > 0) {
                    mGR.mBall[i][j].UpdateAni();
                }
            }
        }
        if (mGR.mSend == 1) {
            if (mGR.mNewBall.y < 1.0f) {
                mGR.mNewBall.y += mGR.mNewBall.vy;
            } else {
                resetNewBall();
            }
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 15; j++) {
                    if (mGR.mBall[i][j].color > 0) {
                        // A hit is any ball whose centre is closer than 0.9 BW (0.4 BW plus 0.5
                        // BW) to the shot. break ends only the row loop, so later columns are
                        // still tested, against the shot that callPower has already moved back to
                        // the launcher.
                        if (CirCir1(mGR.SX + i * BW, mGR.SY - (j * BH), BW * 0.4f, mGR.mNewBall.x, mGR.mNewBall.y, BW / 2)) {
                            callPower(i, j);
                            firekey = false;
                            break;
                        }
                    }
                }
            }
            // Above the top row the shot can attach to any of the 9 row-0 slots within one BW,
            // occupied or not; j = -1 makes AddNode place it in row 0.
            if (mGR.mNewBall.y > mGR.SY) {
                for (int i = 0; i < 9; i++) {
                    if (CirCir1(mGR.SX + i * BW, mGR.SY - (0 * BH), BW / 2, mGR.mNewBall.x, mGR.mNewBall.y, BW / 2)) {
                        callPower(i, -1);
                        break;
                    }
                }
            }
        }
       
      gameLoose();
    }

    /**
     * Applies the shot's power at cell (i, j): 1 same colour, 2 column, 3 close gaps, 4 recolour,
     * 5 bomb, anything else places the ball. blastCount restarts at 1 for each shot, and Power is
     * cleared afterwards so an armed power lasts one shot.
     */
    void callPower(int i, int j) {
        rSound = M.mRand.nextInt(4);
        blastCount = 1;
        switch (mGR.mNewBall.Power) {
            case 1:
                Deletesamecolor(mGR.mNewBall.color);
                break;
            case 2:
                DeleteColumn(i);
                break;
            case 3:
                DeleteFreeScace();
                break;
            case 4:
                // A top-row hit (j = -1) has no hit ball, so no colour is changed.
                ChangeColor(mGR.mNewBall.color, j < 0 ? -1 : mGR.mBall[i][j].color);
                break;
            case 5:
                FireBomb(i, j);
                break;

            default:
                AddNode(i, j);
        }
        mGR.mNewBall.Power = 0;
    }

    /**
     * Logic runs before drawing, so a shot that hits this frame is already drawn back at the
     * launcher. Per cell, in one pass: a live ball is drawn with its overlay frames and shakes by
     * up to 0.004 while blasting; an empty cell with animation left shows a blast frame and counts
     * it down; a pending blast counts down and on reaching zero starts a score popup at the cell.
     */
    void DrawGamePlay(Graphics gl) {
        mGR.bg3();
        GameLogic();
        DrawTexture(gl, mGR.mTex_BG[mGR.mBG], 0f, 0f);

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 15; j++) {
                // ballAni restarts at 0 above 100; the overlays below take it mod 9 or mod 3.
                if (mGR.mBall[i][j].ballAni > 100) {
                    mGR.mBall[i][j].ballAni = 0;
                }
                if (mGR.mBall[i][j].color > 0) {
                    float x = 0;
                    float y = 0;
                    if (mGR.mBall[i][j].balstCounter > 0) {
                        x = M.mRand.nextInt(5) * 0.001f;
                        y = M.mRand.nextInt(5) * 0.001f;
                        mGR.blast( bgCount);
                        // bgCount rises only for the first blasting ball after a key shot clears
                        // checkbgcount.
                        if(!checkbgcount)
                        {
                            bgCount++;
                        }
                        checkbgcount=true;
                    }
                    
                    DrawTexture(gl, mGR.mTex_Bird[(mGR.mBall[i][j].color - 1)], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                    // Animating balls cycle 9 overlay frames with a partner frame 9 higher; idle
                    // ones use frames 0..2 with fixed frame 9.
                    if(mGR.mBall[i][j].ani) {
                     DrawTexture(gl, mGR.mTex_BirdAni[mGR.mBall[i][j].ballAni  % 9], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                     DrawTexture(gl, mGR.mTex_BirdAni[mGR.mBall[i][j].ballAni % 9+9], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                    }else {
                     DrawTexture(gl, mGR.mTex_BirdAni[mGR.mBall[i][j].ballAni % 3], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);
                     DrawTexture(gl, mGR.mTex_BirdAni[9], mGR.SX + i * BW + x + 0.01f, mGR.SY - j * BH + y);       
                    }
                    
                } else if (mGR.mBall[i][j].animation > 0) {
                    DrawTexture(gl, mGR.mTex_Blasting[mGR.mBall[i][j].animation], mGR.SX + i * BW + 0.01f, mGR.SY - j * BH + 0.01f);
                    mGR.mBall[i][j].animation--;
                }
                if (mGR.mScore[i][j].framesLeft > 0) {
                    animation(gl, mGR.mScore[i][j]);
                }
                if (mGR.mBall[i][j].balstCounter > 0) {
                    mGR.mBall[i][j].balstCounter--;
                    if (mGR.mBall[i][j].balstCounter == 0) {
                        mGR.mScore[i][j].setScore(mGR.SX + i * BW, mGR.SY - j * BH, mGR.mScore[i][j].color);
                        mGR.mBall[i][j].resetblast();
                        playsound();
                    }
                }

            }
        }
        DrawTexture(gl, mGR.mTex_Bottom, 0f, -0.82f);
        // Power slots: a lock over frame 0 when not owned, otherwise a frame picked from delay,
        // where 0..7 shows that frame, 8..15 holds frame 7 and above 15 shows frame 0. Here delay
        // wraps after 11, so frames 0..7 play and frame 7 holds for four steps.
        if(!mGR.mPower[0]){
        DrawTexture(gl, mGR.mTex_Power[0][ 0 ], -0.85f, -0.91f);
        DrawTexture(gl, mGR.mTex_Powerlock, -0.85f, -0.91f);
        }else{
        DrawTexture(gl, mGR.mTex_Power[0][ (delay > 7)? (delay>15)?0:7:delay  ], -0.85f, -0.91f);
        }
        if(mGR.mSel == 1 && M.UsePower){       
        System.out.println("mGR.mSel  =  1");
        DrawTexture(gl, mGR.mTex_boxsel, -0.85f, -0.91f);
        }
       
        if(!mGR.mPower[1]){
        DrawTexture(gl, mGR.mTex_Power[1][ 0 ], -0.558f, -0.91f);
        DrawTexture(gl, mGR.mTex_Powerlock, -0.558f, -0.91f);
        }else{
        DrawTexture(gl, mGR.mTex_Power[1][ (delay > 7)? (delay>15)?0:7:delay ], -0.548f, -0.91f);        
        }
        if(mGR.mSel == 2 && M.UsePower){
        System.out.println("mGR.mSel  =  2");
        DrawTexture(gl, mGR.mTex_boxsel, -0.548f, -0.91f);
        }

          if(!mGR.mPower[2]){
        DrawTexture(gl, mGR.mTex_Power[2][ 0 ], -0.3f, -0.91f);
        DrawTexture(gl, mGR.mTex_Powerlock, -0.3f, -0.91f);
        }else{
        DrawTexture(gl, mGR.mTex_Power[2][ (delay > 7)? (delay>15)?0:7:delay ], -0.3f, -0.91f);
        }
        if(mGR.mSel == 3&& M.UsePower){
        System.out.println("mGR.mSel  =  3");
        DrawTexture(gl, mGR.mTex_boxsel, -0.3f, -0.91f);
        }
                if(!mGR.mPower[3]){
        DrawTexture(gl, mGR.mTex_Power[3][ 0 ], 0.3f, -0.91f);
        DrawTexture(gl, mGR.mTex_Powerlock, 0.3f, -0.91f);
        }else{
        DrawTexture(gl, mGR.mTex_Power[3][ (delay > 7)? (delay>15)?0:7:delay ], 0.3f, -0.91f);
        }
        if(mGR.mSel == 4){
        System.out.println("mGR.mSel  =  4");
        DrawTexture(gl, mGR.mTex_boxsel, 0.3f, -0.91f);
        }

            if(!mGR.mPower[4]){
        DrawTexture(gl, mGR.mTex_Power[4][ 0 ], 0.57f, -0.91f);
        DrawTexture(gl, mGR.mTex_Powerlock, 0.57f, -0.91f);
        }else{
        DrawTexture(gl, mGR.mTex_Power[4][ (delay > 7)? (delay>15)?0:7:delay ], 0.57f, -0.91f);
        }
        if(mGR.mSel == 5 && M.UsePower){
        System.out.println("mGR.mSel  =  5");
        DrawTexture(gl, mGR.mTex_boxsel, 0.57f, -0.91f);
        }
      
        // delay steps every other frame, so with the wrap after 11 one cycle takes 24 frames.
        if(Counter%2 ==0) delay++;
        if(delay > 11) delay = 0;

        // The waiting ball; % length keeps the texture index in range for any positive colour.
        DrawTexture(gl, mGR.mTex_Bird[(mGR.mNewBallOld.color - 1) % mGR.mTex_Bird.length], mGR.mNewBallOld.x, mGR.mNewBallOld.y);
        DrawTexture(gl, mGR.mTex_BirdAni[0], mGR.mNewBallOld.x , mGR.mNewBallOld.y );
        DrawTexture(gl, mGR.mTex_BirdAni[9], mGR.mNewBallOld.x , mGR.mNewBallOld.y );

        // The launched ball is skipped while its colour is 0.
        if (mGR.mNewBall.color > 0) {
            DrawTexture(gl, mGR.mTex_Bird[(mGR.mNewBall.color - 1) % mGR.mTex_Bird.length], mGR.mNewBall.x + 0.01f, mGR.mNewBall.y - 0.01f);
            DrawTexture(gl, mGR.mTex_BirdAni[0], mGR.mNewBall.x + 0.01f, mGR.mNewBall.y - 0.01f);
            DrawTexture(gl, mGR.mTex_BirdAni[9], mGR.mNewBall.x + 0.01f, mGR.mNewBall.y - 0.01f);
            if (mGR.mNewBall.Power != 0) {
                DrawTexture(gl, mGR.mTex_Power[5][ Counter % 8 ], mGR.mNewBall.x + 0.01f, mGR.mNewBall.y - 0.01f);
            }
        }
        drawNumber(gl, mGR.mScoreSum, -0.55f, -0.78f, 0, 0);
        // The level label counts from 1 until Next Level sets check, after which it shows LevelNo
        // % 50 as is.
        if(!check){
         drawNumber(gl, mGR.LevelNo%50 +1 , 0.73f, -0.78f, 0, 0);
         }else{
         drawNumber(gl, mGR.LevelNo%50 , 0.73f, -0.78f, 0, 0);
         }
        // The wood strip follows SY, staying 0.08 above the top row as the board descends.
        DrawTexture(gl, mGR.mTex_Wood, 0f,mGR.SY + 0.08f);
        mGR.bg(levelbg);
       
    }
    void playsound(){
        switch(rSound){
            case 1:
            break;
            case 2:
            break;
            case 3:
              
            break;
            case 4:
            break;

        }
    }
    /**
     * Pulses the star between about 0.2 and 1.2 scale in 0.05 steps, reversing when it passes
     * either bound; the first call starts it growing from 0. Each call rescales the texture into a
     * new image.
     */
    void DrawStar(Graphics gl,float x,float y) {
        if (scaly>1.2) {
            svy=-0.05f;
        }
        if (scaly<0.2) {
            svy=0.05f;
        }
        scaly+=svy;
        drawImgScale(gl, mGR.mTex_Star, scaly,scaly,x,y);
    }

    /**
     * Tests a touch point in pixels against a box given in world units. The half sizes go through
     * XPos and YPos, which map positions rather than lengths, so half width CRDX becomes (1 +
     * CRDX) * W / 2 pixels and half height CRDY becomes (1 - CRDY) * H / 2; hence callers pass
     * values near -0.9 and 0.9. On a 240 wide screen CRDX -0.9 gives 12 pixels. radius is added in
     * pixels as given.
     */
    boolean CircRectsOverlap(float CRX, float CRY, float CRDX, float CRDY, float centerX, float centerY, float radius) {
        if (Math.abs(centerX - XPos(CRX)) <= XPos(CRDX) + radius && Math.abs(centerY - YPos(CRY)) <= YPos(CRDY) + radius) {
            return true;
        }
        return false;
    }

    /**
     * Inverse of XPos: pixel 0 maps to -1 and ScreenWidth to 1.
     */
    float screen2worldX(float a) {
        return (a / M.ScreenWidth - 0.5f) * 2.0f;
    }

    /**
     * Inverse of YPos with y up: pixel 0 maps to 1 and ScreenHieght to -1.
     */
    float screen2worldY(float a) {
        return (a / M.ScreenHieght - 0.5f) * -2.0f;
    }

    /**
     * Boxes are corner plus size; boxes that only touch do not count as intersecting.
     */
    boolean Rect2RectIntersection(float ax, float ay, float adx, float ady, float bx, float by, float bdx, float bdy) {
        if (ax + adx > bx && ay + ady > by && bx + bdx > ax && by + bdy > ay) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * World-space circle test; circles that only touch do not overlap.
     */
    boolean CirCir1(double cx1, double cy1, double r1, double cx2, double cy2, double r2) {
        float bVectMag = (float) Math.sqrt((cx1 - cx2) * (cx1 - cx2) + (cy1 - cy2) * (cy1 - cy2));
        if (bVectMag < r1 + r2) {
            return true;
        }
        return false;
    }

    /**
     * Mixed units: circle 1's centre is given in world units and converted to pixels, circle 2 is
     * already in pixels, and both radii are added as pixels. Callers pass half a texture width in
     * pixels as r1.
     */
    boolean CirCir(float cx1, float cy1, float r1, float cx2, float cy2, float r2) {
        float bVectMag = (float) Math.sqrt((XPos(cx1) - cx2) * (XPos(cx1) - cx2) + (YPos(cy1) - cy2) * (YPos(cy1) - cy2));
        if (bVectMag < r1 + r2) {
            return true;
        }
        return false;
    }

    /**
     * Draws the decimal digits of no one font width apart, dx being that width in world units.
     * Characters outside 0-9, such as a minus sign, are skipped, so a negative number loses its
     * sign.
     */
    void drawNumber(Graphics gl, int no, float x, float y, int align, int color) {
        float dx = mGR.getwidth(mGR.mTex_Font[color][0].getWidth());
        String strs = "" + no;
        //align: None :::: 0, Center :::: 1, Right :::: 2

        if (align == 1) {
            // Each digit is drawn centred on its x, so centred text moves left by half the span
            // between the first and last digit centres, and right-aligned text ends at x. For
            // example, 3 digits with dx = 0.1 move 0.1 for centred text.
            x = x - ((strs.length() - 1) * dx / 2);
        }
        // With 3 digits and dx 0.1, right alignment moves x left by 0.25, centring the last digit
        // half a digit before x.
        if (align == 2) {
            x = x - (strs.length() - 0.5f) * dx;
        }
        for (int i = 0; i < strs.length(); i++) {
            int k = strs.charAt(i) - '0';
            if (k >= 0 && k < mGR.mTex_Font[color].length) {
                DrawTexture(gl, mGR.mTex_Font[color][k], x + i * dx, y);
            }
        }
    }

    /**
     * Touches below world y -0.8, the bottom bar, only pick a bar item; touches above it fire on
     * release. mSel is cleared on entry and after each release, so a highlight lasts only while a
     * finger is down. Targets 1..5 are the power slots, 6 the shop button at x 0.85.
     */
    public void HandleGame(int event, int x, int y) {              
        mGR.mSel = 0;
        float birdwidth = mGR.getwidth(mGR.mTex_Bird[0].getWidth() / 2);

        float birdhight = mGR.getheight(mGR.mTex_Bird[0].getHeight() / 2);

       
        if (y > YPos(-0.80f)) {
            if (   CircRectsOverlap(-0.86f, -0.90f, -0.90f, birdhight, x, y, 0.05f  )){
            mGR.mSel =1;
            }
            if (   CircRectsOverlap(-0.578f, -0.90f, -0.90f, birdhight, x, y, 0.05f  )){
             mGR.mSel =2;
            }
            if (   CircRectsOverlap(-0.296f, -0.90f, -0.90f, birdhight, x, y, 0.05f  )){
             mGR.mSel =3;
            }
            if (   CircRectsOverlap(0.30f, -0.90f, -0.90f, birdhight, x, y, 0.05f  )){
             mGR.mSel =4;
            }
           if (   CircRectsOverlap(0.58f, -0.90f, -0.90f, birdhight, x, y, 0.05f  )){
             mGR.mSel =5;
            }
            
             if (   CircRectsOverlap(0.85f, -0.88f, birdwidth-0.95f, birdhight, x, y, 0.05f  )){
             mGR.mSel =6;
            }
             
            
            
            
            if (event == 2) {
                switch (mGR.mSel) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                       // A slot arms its power only if owned and no power is armed yet; ownership
                       // is used up at once, and callPower clears the armed power after the shot.
                       if(mGR.mPower[mGR.mSel-1] && mGR.mNewBall.Power == 0) {
                       mGR.mNewBall.Power= mGR.mSel;
                       mGR.mPower[mGR.mSel-1] = false;
                       System.out.println("ball go");
                       }
                       break;
                      case 6:  
                      M.GameScreen = 13;
                      break;
                }
                        mGR.mSel = 0;
                }

        } else {
            if (event == 2) {
            BallThrought(x, y);
            mGR.mSel = 0;
            System.out.println("ball throught");
            }
        }
   
    }

    /**
     * Snaps the shot to a column from a pixel x; y1 is not used. Column i takes every x left of
     * the midpoint SX + i*BW + BW/2 between its centre and the next, and anything past the last
     * midpoint goes to column 8. Ignored while a shot is in flight, so a second touch cannot move
     * it.
     */
    void BallThrought(float x1, float y1) {
        if(mGR.mSend == 1)
            return;
        for(int i=0;i<9;i++){
            mGR.mSend = 1;
           if(x1 < XPos((i+1)*BW+(mGR.SX -BW/2f)))
           {
              mGR.mNewBall.x  = i*BW+mGR.SX;
              break;
           }else if(i==8){
            mGR.mNewBall.x  = i*BW+mGR.SX;
           }
        }
    }
 
   //Screen 1

    public boolean HandleAdd(int event, int x, int y) {
         // backwh is half the back texture's width in pixels; the first target adds 80 pixels and
         // the second 10, so a 40 pixel texture gives radii near 100 and 30. mSel is not cleared
         // on entry, so a release anywhere acts on the last target touched.
         float backwh =  mGR.mTex_Back.getWidth() / 2;
         if (CirCir(-0.85f, -0.20f, backwh+(4*20f), x, y, 0.05f)) {
                mGR.mSel = 2;
            }
         if (CirCir(0.85f, -0.85f, backwh+(0.5f*20f), x, y, 0.05f)) {
                mGR.mSel = 1;
            }
          if (event == 2) {
           if(mGR.mSel == 1){
        // The splash image is loaded only here, on leaving this screen, which is why screen 2
        // checks it for null.
        M.GameScreen = 2;
        mGR.mTex_splash = mGR.add("splash.jpg");
       mGR.mSel = 0;
        }
          if(mGR.mSel == 2){
         mGR.MoreGames();
         
      }

          }




        return true;
    }

//Screen2


    public boolean HandleSplash(int event, int x, int y) {

        // Any release moves on; the menu background is loaded right before screen 3 first draws
        // it.
        if (event == 2) {
            M.GameScreen = 3;
            mGR.mTex_Menubg = mGR.add("menu.jpg");
            mGR.mSel = 0;


        }

        return true;
    }



 //Screen3
    void DrawMenu(Graphics gl) {
        // Each button is drawn plain and the one in mSel again in its highlighted texture; the
        // numbers match HandleMenu's targets.
        if (mGR.mTex_Menubg != null) {
            DrawTexture(gl, mGR.mTex_Menubg, 0f, 0f);
           
        }
        DrawTexture(gl, mGR.mTex_bExit, 0.82f, -0.9f);
        DrawTexture(gl, mGR.mTex_bPlay, -0.11f, 0.6f);
        DrawTexture(gl, mGR.mTex_bSound, -0.2f, 0.4f);
        DrawTexture(gl, mGR.mTex_bAbout, 0.27f, 0.2f);
        DrawTexture(gl, mGR.mTex_bmoregame, -0.11f, 0f);
        DrawTexture(gl, mGR.mTex_bHelp, 0.35f, -0.2f);
        switch (mGR.mSel) {
            case 1:
                DrawTexture(gl, mGR.mTex_Exit, 0.76f, -0.9f);
               
                break;
            case 2:
                DrawTexture(gl, mGR.mTex_Play, -0.11f, 0.6f);
               
                break;
            case 3:
                DrawTexture(gl, mGR.mTex_Sound, -0.2f, 0.4f);
               
                break;
            case 4:
                DrawTexture(gl, mGR.mTex_About, 0.27f, 0.2f);
               
                break;
            case 5:
                DrawTexture(gl, mGR.mTex_More, -0.11f, -0f);
               
                break;
            case 6:
                DrawTexture(gl, mGR.mTex_Help, 0.35f, -0.2f);
               
                break;
        }
        if (!M.soundOn) {
            DrawTexture(gl, mGR.mTex_DSound, -0.39f, 0.4f);
        }
        DrawStar(gl, 0.4f, -0.71f);
    }

    /**
     * Targets are tested in order and a later match overwrites an earlier one, so overlapping
     * boxes favour the higher number. On release: 1 closes the app, 2 opens world select, 3
     * toggles sound, 4 opens screen 14, 5 calls MoreGames, 6 opens help.
     */
    public boolean HandleMenu(int event, int x, int y) {
        mGR.mSel = 0;
        if (CircRectsOverlap(0.95f, -0.93f, -0.6f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 1;
        }
        if (CircRectsOverlap(-0.11f, 0.6f, 0.2f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 2;
        }
        if (CircRectsOverlap(-0.2f, 0.4f, 0.2f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 3;
        }
        if (CircRectsOverlap(0.27f, 0.2f, 0.2f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 4;
        }
        if (CircRectsOverlap(-0.11f, -0f, 0.3f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 5;
        }
        if (CircRectsOverlap(0.35f, -0.2f, 0.39f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 6;
        }


        if (event == 2) {
            switch (mGR.mSel) {
                case 1:
                    mGR.AppClose();
                    break;
                case 2:
                   M.GameScreen = 9;
                   
                    System.out.println("gameworld");
                    break;
                case 3:
                    M.soundOn = !M.soundOn;
                    break;
                case 4:
                    M.GameScreen = 14;
                    break;
                case 5:
                    mGR.MoreGames();
                    break;
                case 6:
                    M.GameScreen = 7;
                    break;

            }
            mGR.mSel = 0;
        }

        return true;
    }

    // Top10

    void DrawTop(Graphics gl) {
        // Background 3, the list page and back button, with a star beside the row in mSel 1..5.
        DrawTexture(gl, mGR.mTex_BG[3], 0f, 0f);        
        DrawTexture(gl, mGR.mTex_TopGame, 0f, 0f);
        DrawTexture(gl, mGR.mTex_Back, 0.85f, 0.7f);
        for (int i = 0; i < 5; i++) {
            if (mGR.mSel == i + 1) {
                DrawTexture(gl, mGR.mTex_Star, 0f, 0.57f - i * 0.35f);
            }
        }
    }

    /**
     * Rows highlight while touched but only the back target, 6, acts on release, returning to the
     * menu. The row tests stop at the first match; the back test can still overwrite it.
     */
    public boolean HandleTop(int event, int x, int y) {
        mGR.mSel = 0;
        for (int i = 0; i < 5; i++) {
            if (CircRectsOverlap(0.0f, 0.57f - i * 0.35f, 0.8f, 0.1f, x, y, 0.04f)) {
                mGR.mSel = i + 1;
                break;
            }
        }
        if (CircRectsOverlap(0.85f, 0.7f, 0.2f, 0.1f, x, y, 0.05f)) {
            mGR.mSel = 6;
        }
        if (event == 2) {
            switch (mGR.mSel) {           
                case 6:
                    M.GameScreen = 3;
                    break;

            }
            mGR.mSel = 0;
        }

        return true;
    }



    // Powerup screen

    void DrawPower(Graphics gl) {



        // Shop screen 13. delay wraps after 25 here, so after frames 0..7 and the hold on 7 for
        // 8..15, the icons rest on frame 0 for 16..25.
        DrawTexture(gl, mGR.mTex_BG[3], 0f, 0f);
        DrawTexture(gl, mGR.mTex_PowerScr, 0f, 0f);
        DrawTexture(gl, mGR.mTex_Menu[0], 0.55f, -0.85f);
        DrawTexture(gl, mGR.mTex_soundIco, 0.1f, -0.85f);
        if (mGR.mSel == 9) {
            DrawTexture(gl, mGR.mTex_Sound1, 0.1f, -0.85f);
        } else {
            DrawTexture(gl, mGR.mTex_soundIco, 0.1f, -0.85f);
        }
        if (!M.soundOn) {
            DrawTexture(gl, mGR.mTex_DSound, 0.09f, -0.85f);
        }
        drawNumber(gl, mGR.mCoin, 0f, 0.57f, 1, 0);
        if (M.GameScreen == 13) {
            DrawTexture(gl, mGR.mTex_Cont[0], -0.46f, -0.85f);
        }
        switch (mGR.mSel) {
            case 7:
                DrawTexture(gl, mGR.mTex_Cont[1], -0.46f, -0.85f);
                break;
            case 8:
                DrawTexture(gl, mGR.mTex_Menu[1], 0.55f, -0.85f);
                break;
        }
        if(Counter%2 ==0) delay++;
        if(delay > 25) delay = 0;
        // One row per power, 0.19 apart from y 0.4; a tick marks the powers already owned.
        for (int i = 0; i < 5; i++) {
        DrawTexture(gl, mGR.mTex_Power[i][ (delay > 7)? (delay>15)?0:7:delay], -0.52f, 0.4f - i * 0.19f);
        switch (mGR.mSel) {
            case 1:
                DrawTexture(gl, mGR.mTex_boxsel, -0.52f, 0.4f);
                break;
            case 2:
                DrawTexture(gl, mGR.mTex_boxsel, -0.52f, 0.4f-0.19f);
                break;
            case 3:
                DrawTexture(gl, mGR.mTex_boxsel, -0.52f, 0.4f-0.19f*2);
                break;
            case 4:
                DrawTexture(gl, mGR.mTex_boxsel, -0.52f, 0.4f-0.19f*3);
                break;
            case 5:
                DrawTexture(gl, mGR.mTex_boxsel, -0.52f, 0.4f-0.19f*4);
                break;
        }
         if(mGR.mPower[i]){
         DrawTexture(gl, mGR.mTex_Right, 0.55f, 0.39f - i * 0.19f);
         }
        }

        // The dialog's Yes (15) and No (16) highlights use fixed pixel rectangles rather than
        // world coordinates, so they do not follow the screen size. In MIDP an anchor of 0 means
        // TOP|LEFT.
        if(gamebox) {
        mGR.GameBox(gl);
        switch (mGR.mSel) {
            case 15:
               gl.setColor(250, 150, 90);
               gl.fillRect(63,330,83,80);
               gl.setColor(0,0,0);
               gl.drawString("Yes", 90, 365, 0);
               break;
            case 16:
               gl.setColor(250, 150, 90);
               gl.fillRect(260,330,83,80);
               gl.setColor(0,0,0);
               gl.drawString("No", 290, 365, 0);
               break;
        }
        }
    }

    /**
     * With the dialog open only Yes and No are targets; otherwise 1..5 are the power rows, 7
     * Continue, 8 menu, 9 sound, tested in order so later ones win on overlap. A release on a row
     * buys it: with enough coins the price is taken only if the power is not yet owned, so buying
     * an owned power is free; short of coins the dialog opens. Prices are 500, 250, 250, 550 and
     * 300, so 600 coins buying row 1 leaves 100.
     */
    public boolean HandlePower(int event, int x, int y) {
        mGR.mSel = 0;
        if(!gamebox){
        for (int i = 0; i < 5; i++) {
            if (CircRectsOverlap(0.0f, 0.4f - i * 0.19f, 0.6f, 0.9f, x, y, 0.04f)) {
                mGR.mSel = i + 1;
                break;
            }
        }
        if (M.GameScreen == 13) {
            if (CircRectsOverlap(-0.46f, -0.85f, -0.8f, 0.9f, x, y, 0.05f)) {
                mGR.mSel = 7;
            }
        }
        if (CircRectsOverlap(0.55f, -0.85f, -0.8f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 8;
        }
        if (CircRectsOverlap(0.1f, -0.85f, -0.9f, 0.9f, x, y, 0.05f)) {
            mGR.mSel = 9;
        }
        }else{
         if (CircRectsOverlap(-0.46f, 0.1f, -0.8f, 0.81f, x, y, 0.05f)) {
                mGR.mSel = 15;
            }
          if (CircRectsOverlap(0.3f, 0.1f, -0.8f, 0.81f, x, y, 0.05f)) {
                mGR.mSel = 16;
            }

        }

        if (event == 2) {
            switch (mGR.mSel) {
                case 1:
                    if(mGR.mCoin>=500) {
                   
                    if(!mGR.mPower[0]) mGR.mCoin -=500;
                    mGR.mPower[0] = true;
                    } else gamebox = true;
                      break;
                case 2:
                 if(mGR.mCoin>=250) {
                    if(!mGR.mPower[1]) mGR.mCoin -=250;
                    mGR.mPower[1] =true;
                 }else gamebox = true;
                       break;
                case 3:
                  if(mGR.mCoin>=250) {
                   if(!mGR.mPower[2]) mGR.mCoin -=250;
                    mGR.mPower[2] =true;
                }else gamebox =true;
                break;
                case 4:

                 if(mGR.mCoin>=550) {

                    if(!mGR.mPower[3]) mGR.mCoin -=550;
                    mGR.mPower[3] =true;
                }else gamebox =true;
                  break;
                case 5:
                     if(mGR.mCoin>=300) {
                    if(!mGR.mPower[4] ) mGR.mCoin -=300;
                    mGR.mPower[4] =true;
                }else gamebox = true;
                       break;
                case 7:
                    // Continue returns to play with the board as it was; gameReset is not called.
                    M.GameScreen = 5;
                    break;
                case 8:
                    M.GameScreen = 3;
                    break;
                case 9:
                    M.soundOn = !M.soundOn;
                    break;
                    // Yes calls MoreGames and adds 50 coins; either answer closes the dialog.
                    case 15:
                    mGR.MoreGames();
                    mGR.mCoin +=50;
                    gamebox =false;
                    break;
                    case 16:
                    gamebox =false;
                    break;
            }
            mGR.mSel = 0;
        }

        return true;
    }

    //Screen7

    void drawHelp(Graphics gl) {
       DrawTexture(gl, mGR.mTex_BG[3], 0f, 0f);
       DrawTexture(gl, mGR.mTex_HelpScr, 0f, 0f);
       DrawTexture(gl, mGR.mTex_Back, 0.9f, -0.9f);
    }

    /**
     * One back target at (0.85, -0.9) with a radius of half the back texture width in pixels; a
     * release on it returns to the menu.
     */
    public boolean HandleHelp(int event, int x, int y) {
        mGR.mSel = 0;
        float backwh =  mGR.mTex_Back.getWidth() / 2;
        if (CirCir(0.85f, -0.9f, backwh, x, y, 0.05f)) {
            mGR.mSel = 1;
        }
        if (event == 2) {
            if (mGR.mSel == 1) {
                M.GameScreen = 3;
                mGR.mSel = 0;
            }
        }
        return true;
    }

    //screen9

     void drawWorld(Graphics gl) {
       // Six nests: 1..3 across the top, 4 and 5 in the middle, 6 at the bottom, with mSel drawing
       // the highlighted one. Nest k of 2..5 shows a lock while unloackLevel is at most 50(k-1),
       // so 100 still locks nest 3.
       DrawTexture(gl, mGR.mTex_BG[3], 0f, 0f);
       DrawTexture(gl, mGR.mTex_Nest[0], -0.7f, 0.5f);
       DrawTexture(gl, mGR.mTex_Nest[0], 0f, 0.5f);
       DrawTexture(gl, mGR.mTex_Nest[0], 0.7f, 0.5f);
       DrawTexture(gl, mGR.mTex_Nest[0], -0.45f, 0f);
       DrawTexture(gl, mGR.mTex_Nest[0], 0.45f, 0f);
       DrawTexture(gl, mGR.mTex_Nest[0], 0f, -0.5f);
        switch (mGR.mSel) {
            case 1:
                DrawTexture(gl, mGR.mTex_Nest[1], -0.7f, 0.5f);
                break;
            case 2:
                DrawTexture(gl, mGR.mTex_Nest[1], 0f, 0.5f);
                break;
            case 3:
                DrawTexture(gl, mGR.mTex_Nest[1], 0.7f, 0.5f);
                break;
            case 4:
                DrawTexture(gl, mGR.mTex_Nest[1], -0.45f, 0f);
                break;
            case 5:
                DrawTexture(gl, mGR.mTex_Nest[1], 0.45f, 0f);
                break;
            case 6:
                DrawTexture(gl, mGR.mTex_Nest[1], 0f, -0.5f);
                break;
        }
        if (mGR.unloackLevel <= 50) {
            DrawTexture(gl, mGR.mTex_Lock, 0f, 0.5f);
        }
        if (mGR.unloackLevel <= 100) {
            DrawTexture(gl, mGR.mTex_Lock, 0.7f, 0.5f);
        }
        if (mGR.unloackLevel <= 150) {
            DrawTexture(gl, mGR.mTex_Lock, -0.45f, 0f);
        }
        if (mGR.unloackLevel <= 200) {
            DrawTexture(gl, mGR.mTex_Lock, 0.45f, 0f);
        }
        DrawTexture(gl, mGR.mTex_Back, 0.85f, -0.9f);
    }

    /**
     * A release on nest 1..5 opens level select when (unloackLevel / 50) + 1 reaches the nest
     * number: with unloackLevel 73, nests 1 and 2 open. It starts on page 1 (greater25 1) with
     * LevelNo set to the world base 0, 50, 100, 150 or 200. Nest 6 calls MoreGames and 7 is back.
     */
    public boolean HandleWorld(int event, int x, int y) {
        mGR.mSel = 0;
        float backwh =  mGR.mTex_Back.getWidth() / 2;
        if (CirCir(-0.7f, 0.5f, backwh, x, y, 0.05f)) {
            mGR.mSel = 1;
            System.out.println("1");
        }
        if (CirCir(-0.0f, 0.5f, backwh, x, y, 0.05f)) {
            System.out.println("2");
            mGR.mSel = 2;
        }
        if (CirCir(0.7f, 0.5f, backwh, x, y, 0.05f)) {
            mGR.mSel = 3;
        }
        if (CirCir(-0.45f, 0.0f, backwh, x, y, 0.05f)) {
            mGR.mSel = 4;
        }
        if (CirCir(0.45f, 0.0f, backwh, x, y, 0.05f)) {
            mGR.mSel = 5;
        }
        if (CirCir(0.0f, -0.5f, backwh, x, y, 0.05f)) {
            System.out.println("touch");
            mGR.mSel = 6;
        }
        if (CirCir(0.85f, -0.9f, backwh, x, y, 0.05f)) {
            mGR.mSel = 7;
        }
        if (event == 2) {
            switch (mGR.mSel) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    if ((mGR.unloackLevel / 50) + 1 >= mGR.mSel) {
                        mGR.greater25 = 1;
                        M.GameScreen = 10;
                        mGR.LevelNo = (mGR.mSel - 1) * 50;
                    }
                    break;
                    case 6:
                    mGR.MoreGames();
                    break;
                case 7:
                    M.GameScreen =3;
                    break;
            }
            mGR.mSel = 0;
        }
        return true;
    }


    /**
     * Level grid: 25 tiles in 5 columns 0.4 apart and 5 rows 0.3 apart. greater25 is the page
     * offset, 1 or 26, and tile i is labelled i + greater25 within the world starting at LevelNo.
     * A tile is locked while unloackLevel < LevelNo + i + greater25: in world base 50 on page 2,
     * tile 0 is label 26 and stays locked below 76. Keys can select 26..50, so an mSel above 25
     * highlights tile mSel - 26.
     */
    void drawLevel(Graphics gl) {
       DrawTexture(gl, mGR.mTex_BG[3], 0f, 0f);
       for (int i = 0; i < 25; i++) {
            DrawTexture(gl, mGR.mTex_Level[0], -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f);
            if (mGR.mSel <= 25) {
                if (i + 1 == mGR.mSel) {
                    DrawTexture(gl, mGR.mTex_Level[1], -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f);
                }
            } else {
                if (i + 26 == mGR.mSel) {
                    DrawTexture(gl, mGR.mTex_Level[1], -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f);
                }
            }
            if (mGR.unloackLevel < mGR.LevelNo + i + mGR.greater25) {
                DrawTexture(gl, mGR.mTex_Lock, -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f);
            } else {
                drawNumber(gl, i + mGR.greater25, -0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f, 1, 0);
            }
        }
        // The page arrow points one way on page 1 and is turned 180 degrees on page 2.
        if (mGR.greater25 < 26) {
            DrawTexture(gl, mGR.mTex_Arrow, 0f, -0.9f);
        } else {
            drawImgRotate(gl, mGR.mTex_Arrow, 180f, 0f, -0.9f);
        }

        DrawTexture(gl, mGR.mTex_Back, 0.85f, -0.9f);
    }

    /**
     * Targets: 100 the page arrow, 101 back, and 1..25 the tiles with a radius of a third of the
     * tile width in pixels; tiles are tested last, so a tile overlapping the arrow or back wins.
     */
    public boolean HandleLevel(int event, int x, int y) {
         mGR.mSel = 0;
          float backwh =  mGR.mTex_Back.getWidth() / 2;
          float levlewh =  mGR.mTex_Level[0].getWidth() / 3;

        if (CirCir(0.0f, -0.9f, backwh, x, y, 0.05f)) {
            mGR.mSel = 100;
        }
        if (CirCir(0.85f, -0.9f, backwh, x, y, 0.05f)) {
            mGR.mSel = 101;
        }
        for (int i = 0; i < 25; i++) {
            if (CirCir(-0.8f + (i % 5) * 0.4f, 0.6f - (i / 5) * 0.3f, levlewh, x, y, 0.05f)) {
                mGR.mSel = i + 1;
            }
        }

        if (event == 2) {
         
            switch (mGR.mSel) {
                case 100:
                    if (mGR.greater25 == 26) {
                        mGR.greater25 = 1;
                    } else {
                        mGR.greater25 = 26;
                    }
                    break;
                case 101:
                    M.GameScreen = 9;
               
                    break;
            }
            // Play follows the same rule as the lock drawing: tile 3 on page 1 of world base 0
            // needs unloackLevel of at least 3. LevelNo becomes the world base plus the zero-based
            // level, and (LevelNo / 50) * 50 drops any level offset left over, so LevelNo 57 with
            // tile 3 on page 1 gives 50 + 2 = 52.
            if (mGR.unloackLevel + 2 > mGR.LevelNo + mGR.mSel + mGR.greater25 && mGR.mSel > 0 && mGR.mSel < 100) {




                mGR.LevelNo = ((mGR.LevelNo/50)*50) + ((mGR.mSel - 1) + mGR.greater25-1);
               
               gameReset();   //Get Ball Ready

            }
            mGR.mSel = 0;
        }
        return true;
    }

     /**
      * Starts level LevelNo from scratch: board top at SY 0.73, a random background and the play
      * screen. LevelNo / 50 sets the colour count, 4 for world 0 up to 8 for world 4 and above;
      * the level within the world fills rows 0..row, with row 3 for levels 0-9 up to 7 for 40-49.
      * LevelNo 57 gives 5 colours and rows 0..3. The closing reset rebuilds mColorCount from the
      * board, replacing the row*9 value.
      */
     void gameReset() {      //Get Ball Ready
         mGR.SY=0.73f;
        M.GameScreen = 5;



       mGR.mBG=M.mRand.nextInt(mGR.mTex_BG.length);

        mGR.mColorCount = 10;
        int row =3;
        int color = 8;
        switch (mGR.LevelNo/50) {
        case 0:                  
                color =4;
                break;
            case 1:
                color =5;
                break;
            case 2:
                color =6;
                break;
            case 3:
                color =7;
                break;
            case 4:
                color =8;
                break;
        }     
        if((mGR.LevelNo%50) <10){
           row =3;
        }else if((mGR.LevelNo%50) <20){
           row =4;
        }else if((mGR.LevelNo%50) <30) {
           row =5;
        }else if((mGR.LevelNo%50) <40) {
           row =6;
        }else {
           row =7;
        }
        mGR.mNewBall.set(0.0f, -0.75f, 0.0f, M.mRand.nextInt(color) + 1);
        mGR.mNewBallOld.set(0.028f, -0.925f, 0.0f, M.mRand.nextInt(color) + 1);
               mGR.mColorCount  = row*9;
         System.out.println("row*M.COLUMN  =["+row*9+"]   mGR.mColorCount =["+mGR.mColorCount+"]");
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 15; j++) {                
                // Clearing popups keeps a restarted level from showing the previous level's
                // scores.
                mGR.mScore[i][j].framesLeft = 0;
                if (j > row) {
                    mGR.mBall[i][j].setBall(0);
                } else {
                    mGR.mBall[i][j].setBall(M.mRand.nextInt(color) + 1);                  
                }
                mGR.mBall[i][j].ballAni = M.mRand.nextInt(99);

            }
        }



         mGR.mScoreSum = 0;       
        reset();
    }

    /**
     * Ends a level as won: focus on Next (12), board cleared, coins added, and screen 12 instead
     * of 11 from LevelNo 249 on. Level 0 is counted as 1, so the first win unlocks level 2.
     * unloackLevel only rises here, to LevelNo + 1, and is saved as text through db.Updat_Level.
     */
    void gameWin() {
         mGR.mSel = 12;
         M.GameScreen = 11;     
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 15; j++) {                 
                mGR.mBall[i][j].color = 0;                
            }
        }
        addCoin();
        if(mGR.LevelNo >=249)   M.GameScreen = 12;
        if(mGR.LevelNo == 0 )  {
        mGR.LevelNo =1;
        System.out.println("mGR.LevelNo=  "+mGR.LevelNo);
        }
               if (mGR.unloackLevel <= mGR.LevelNo ) {
            mGR.unloackLevel = mGR.LevelNo + 1;
            mGR.db.Updat_Level("" + mGR.unloackLevel);
            System.out.println("update  mGR.unloackLevel  ==  " + mGR.unloackLevel+"   mGR.LevelNo= " + mGR.LevelNo);
            }
    }

    //Screen8, 11 amd 12

    void DrawWinLoose(Graphics gl) {
        // aniCounter runs 0..5, one step per 5 frames; steps 0..2 animate the banner and 3..5 hold
        // frame 0, a 15 frame pause. Screen 11 adds the Next button, screen 8 the other banner,
        // screen 12 neither.
        if( Counter%5 == 0) aniCounter ++;
        if(aniCounter > 5)  aniCounter=0;
        DrawTexture(gl, mGR.mTex_BG[3], 0f, 0f);
        DrawTexture(gl, mGR.mTex_Dailogbox, 0f, 0f);

        if (M.GameScreen == 11) {
            if(aniCounter<3)
            DrawTexture(gl, mGR.mTex_Win[aniCounter%3], 0f, 0.35f);
            else
            DrawTexture(gl, mGR.mTex_Win[0], 0f, 0.35f);
            DrawTexture(gl, mGR.mTex_Win[3], 0f, 0.2f);
            DrawTexture(gl, mGR.mTex_NextLevel[0], 0.1f, -0.7f);
        } else if (M.GameScreen == 8) {
            if(aniCounter<3)
                DrawTexture(gl, mGR.mTex_Loose[aniCounter%3], 0f, 0.35f);
             else
                DrawTexture(gl, mGR.mTex_Loose[0], 0f, 0.35f);
           DrawTexture(gl, mGR.mTex_Loose[3], 0f, 0.2f);
        }
        DrawTexture(gl, mGR.mTex_Replay[0], -0.6f, -0.7f);
        DrawTexture(gl, mGR.mTex_Menu[0], 0.7f, -0.7f);
        DrawStar(gl, -0.25f, -0.81f);

        drawNumber(gl, mGR.mScoreSum, -0.05f, 0.04f, 0, 1);
        drawNumber(gl, mGR.mCoin, -0.05f, -0.07f, 0, 1);
        switch (mGR.mSel) {
            case 11:
                DrawTexture(gl, mGR.mTex_Replay[1], -0.6f, -0.7f);
                break;
            case 12:
                DrawTexture(gl, mGR.mTex_NextLevel[1], 0.1f, -0.7f);
                break;
            case 13:
                DrawTexture(gl, mGR.mTex_Menu[1], 0.7f, -0.7f);
                break;
        }

    }

    /**
     * Targets: 11 replay at x -0.7, 12 Next only on screen 11, 13 menu. Replay restarts the same
     * LevelNo; Next advances LevelNo and levelbg and sets check, or from LevelNo 250 shows screen
     * 12.
     */
    public boolean HandleWinLoose(int event, int x, int y) {
        mGR.mSel = 0;
   float backwh =  mGR.mTex_Back.getWidth() / 2;
        if (CirCir(-0.7f, -0.7f, backwh, x, y, 0.05f)) {
            mGR.mSel = 11;
        }
        if (M.GameScreen == 11) {
        if (CirCir(0.1f, -0.7f, backwh, x, y, 0.05f)) {
            mGR.mSel = 12;
        }
        }
        if (CirCir(0.7f, -0.7f, backwh, x, y, 0.05f)) {
            mGR.mSel = 13;
        }

        if (event == 2) {
            switch (mGR.mSel) {
                case 11:
                    gameReset();
                    break;
                case 12:
                    if (mGR.LevelNo < 250) {
                        mGR.LevelNo++;
                        levelbg++;
                        gameReset();
                        check = true;
                    } else {
                        M.GameScreen = 12;
                    }
                    break;
                case 13:
                    M.GameScreen = 3;
                    break;
            }
            mGR.mSel = 0;
        }
        return true;
    }
//key Handle


    protected void keyReleased(int key) {
    }

    /**
     * getGameAction turns key codes into MIDP game actions: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE.
     * Handlers get the raw code as KeyX and the action as KeyY, and test raw codes -7 and, in
     * play, -6 directly. Screens 0 and 4 ignore keys; screen 8 shares HandleGameOver with 12 while
     * 11 has its own handler.
     */
    protected void keyPressed(int key) {
        int gamekey = getGameAction(key);
        switch (M.GameScreen) {
            case 1:
                HandleADDKey(key, gamekey, 1);
                break;
            case 2:
                HandleSplashKey(key, gamekey, 1);
                break;
            case 3:
                HandleMenuKey(key, gamekey, 1);
                break;
            case 5:
                HandleGamePlay(key, gamekey, 1);
                break;
            case 7:
            case 14:
                HandleHelpabout(key, gamekey, 1);
                break;
            case 8:
            
            case 12:
                HandleGameOver(key, gamekey, 1);
                break;
            case 9:
                HandleGameworldKey(key, gamekey, 1);
                break;
            case 10:
                HandleLevle(key, gamekey, 1);
                break;
            case 11:
                HandleGameWin(key, gamekey, 1);
                break;            
            case 13:
                 HandlePowerPlay(key, gamekey, 1);
                break;
                default:
                break;
        }
    }

    /**
     * Only raw key -7 acts, returning to the menu with Play focused.
     */
    public void HandleHelpabout(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            default:
                if (KeyX == -7) {
             M.GameScreen = 3;
            mGR.mSel = 2;
        }
                break;
        }
    }

    /**
     * Focus is forced into the result range first. LEFT and RIGHT toggle between 11 and 13 only,
     * skipping Next; FIRE replays, advances or returns to the menu with Play focused.
     */
    public void HandleGameOver(int KeyX, int KeyY, int Type) {
        if(mGR.mSel < 11)  
          mGR.mSel = 11;      
        switch (KeyY) {              
            case 2:
                if (mGR.mSel == 11) {
                    mGR.mSel = 13 ;
                } else {
                    mGR.mSel = 11;
                }
                break;
            case 5:
                 if (mGR.mSel == 13) {
                    mGR.mSel = 11;
                } else {
                    mGR.mSel = 13 ;
                }
                break;
            case 8:
                switch (mGR.mSel) {
                    case 11:
                        gameReset();
                        break;
                    case 12:
                        if (mGR.LevelNo < 250) {
                            mGR.LevelNo++;
                            gameReset();
                        } else {
                            M.GameScreen = 12;
                        }
                        break;
                    case 13:
                         M.GameScreen = 3;
                         mGR.mSel = 2;
                        break;
                }                
                break;
               default:
                break;
        }
       
    }

     /**
      * LEFT cycles 11, 13, 12, 11 and RIGHT 11, 12, 13, 11. FIRE acts as in HandleGameOver, with
      * Next also setting check.
      */
     public void HandleGameWin(int KeyX, int KeyY, int Type) {
            if(mGR.mSel < 11)  
          mGR.mSel = 11;        
        switch (KeyY) {
            case 2:
					if (mGR.mSel == 11)
						mGR.mSel = 13;
					else
						mGR.mSel -= 1;
				break;
            case 5:					
                        if (mGR.mSel == 13)
                                mGR.mSel = 11;
                        else
					mGR.mSel += 1;
					break;
             case 8:
                switch (mGR.mSel) {
                    case 11:
                        gameReset();
                        break;
                    case 12:
                        if (mGR.LevelNo < 250) {
                            mGR.LevelNo++;
                            gameReset();
                            check =true;
                        } else {
                            M.GameScreen = 12;
                        }
                        break;
                    case 13:
                         M.GameScreen = 3;
                         mGR.mSel = 2;
                        break;
                }               
                break;
               default:
                break;
        }
       
    }

    /**
     * Dialog: LEFT and RIGHT toggle between Yes and No, and FIRE resolves it and moves the focus
     * to 7. Otherwise 1..5 are the power rows and 7..9 the bottom buttons. With keys, 8 returns
     * to the menu and 9 toggles sound.
     */
    public void HandlePowerPlay(int KeyX, int KeyY, int Type) {
        if (gamebox) {
            switch (KeyY) {
                case 2:
                    System.out.println("key"+mGR.mSel);
                    if (mGR.mSel == 15) {
                        mGR.mSel++;
                    } else if (mGR.mSel == 16) {
                        mGR.mSel--;
                    }
                    break;
                case 5:
                        if (mGR.mSel == 15) {
                        mGR.mSel++;
                    } else if (mGR.mSel == 16) {
                        mGR.mSel--;
                    }
                    break;
                case 8:
                    switch (mGR.mSel) {
                        case 15:                         
                            mGR.mCoin +=50;
                            mGR.MoreGames();
                            gamebox =false;
                            mGR.mSel = 7;
                            break;
                        case 16:
                            gamebox =false;
                            mGR.mSel = 7;
                            break;
                    }
                    break;
            }
        } else {
            switch (KeyY) {
                // UP walks the power rows upwards, wrapping from 1 to 5; from a bottom button it
                // jumps to row 5.
                case 1:
                    if(mGR.mSel>5){
                      mGR.mSel =5;
                     }else
                    if(mGR.mSel!=1){
                        mGR.mSel-- ;
                    }else{
                     mGR.mSel =5;
                     }
                    break;
                // LEFT enters the bottom buttons at 7 and RIGHT at 9 when coming from a row; among
                // 7..9 both cycle with wrap.
                case 2:
                    if(mGR.mSel<=6){
                      mGR.mSel =7;
                    }else
                    if(mGR.mSel!=7){
                        mGR.mSel -- ;
                    }else{
                     mGR.mSel =9;
                     }
                    break;
                case 5:
                     if(mGR.mSel<=6){
                      mGR.mSel =9;
                    }else
                    if(mGR.mSel!=9){
                        mGR.mSel ++ ;
                    }else{
                     mGR.mSel =7;
                     }
                    break;
                // DOWN keeps a bottom button, goes from row 5 to Continue (7) and otherwise moves
                // one row down, so from 0 it lands on row 1.
                case 6:
                    if( mGR.mSel == 7 ||  mGR.mSel == 8 ||  mGR.mSel == 9){
                        if( mGR.mSel == 7 ){
                            mGR.mSel= 7 ;
                        }
                        if( mGR.mSel == 8 ){
                            mGR.mSel= 8 ;
                        }
                        if( mGR.mSel == 9 ){
                            mGR.mSel= 9 ;
                        }
                    }else if( mGR.mSel == 5 ){
                        mGR.mSel= 7 ;
                    }else if( mGR.mSel != 5 ){
                        mGR.mSel ++;
                    }else{
                        mGR.mSel= 1;
                    }
                    break;
                // Same prices and free re-buy of owned powers as HandlePower; short of coins the
                // dialog opens with Yes focused.
                case 8:
                     switch (mGR.mSel) {
                     case 1:
                          if(mGR.mCoin>=500) {
                   
                          if(!mGR.mPower[0]) mGR.mCoin -=500;
                           mGR.mPower[0] = true;
                           } else{
                           gamebox = true;
                           mGR.mSel= 15;
                           }
                         break;
                     case 2:
                          if(mGR.mCoin>=250) {
                           
                          if(!mGR.mPower[1]) mGR.mCoin -=250;
                          mGR.mPower[1] =true;
                           }else {
                           gamebox = true;
                           mGR.mSel= 15;
                          }
                          break;
                     case 3:
                         if(mGR.mCoin>=250) {
                          if(!mGR.mPower[2]) mGR.mCoin -=250;
                          mGR.mPower[2] =true;
                          }else{
                           gamebox = true;
                          mGR.mSel= 15;
                          }
                          break;
                     case 4:
                            if(mGR.mCoin>=550) {

                            if(!mGR.mPower[3]) mGR.mCoin -=550;
                            mGR.mPower[3] =true;
                            }else {
                              gamebox =true;
                              mGR.mSel = 15;
                            }
                           break;
                     case 5:
                            if(mGR.mCoin>=300) {
                            if(!mGR.mPower[4] ) mGR.mCoin -=300;
                            mGR.mPower[4] =true;
                            }else{
                              gamebox = true;
                               mGR.mSel = 15;
                            }

                          break;
                    case 7:
                          M.GameScreen =5;
                          break;
                    case 9:
                           M.soundOn = !M.soundOn;
                         break;
                    case 8:
                          M.GameScreen =3;
                          mGR.mSel= 2;
                          break;
                    }
            }
            // Raw key -7 returns to play with slot 1 focused.
            if(KeyX == -7) {
                M.GameScreen = 5;
                mGR.mSel =1;
            }
        }
    }



    /**
     * Two modes switched by raw key -6. In power mode LEFT and RIGHT cycle slots 1..5 and FIRE
     * arms an owned power and leaves the mode. Otherwise LEFT and RIGHT nudge the shot by BW/2
     * plus a small margin within ±0.9 until it is fired, and FIRE launches it. Raw key -7 opens
     * the shop with Continue (7) focused.
     */
    public void HandleGamePlay(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case 2:
                if(M.UsePower){
                    if(mGR.mSel != 1){
                            mGR.mSel-- ;
                    }else{
                            mGR.mSel =5;
                    }
                }else
               if (!firekey) {
                    if (mGR.mNewBall.x > -0.9f) {
                        mGR.mNewBall.x -= BW - BW / 2 + 0.068f;
                    }
                }
                break;
            case 5:
                    if(M.UsePower){
                    if(mGR.mSel != 5){
                            mGR.mSel++ ;
                    }else{
                            mGR.mSel =1;
                   }
                }else
                if (!firekey) {
                    if (mGR.mNewBall.x < 0.9f) {
                        mGR.mNewBall.x += BW - BW / 2 + 0.063f;
                    }
                }
                break;
            case 8:
                   if(M.UsePower){
                   switch(mGR.mSel){
                       case 1:
                       case 2:
                       case 3:
                       case 4:
                       case 5:
                       if(mGR.mPower[mGR.mSel-1] && mGR.mNewBall.Power == 0) {
                       mGR.mNewBall.Power= mGR.mSel;
                       mGR.mPower[mGR.mSel-1] = false;
                       M.UsePower =false;
                       mGR.mSel =0 ;
                       }
                       break;
                   }
                   }else{
                    // The shot's own x is turned into pixels so BallThrought snaps it to the
                    // nearest column. Clearing checkbgcount lets this shot's blasts bump bgCount
                    // once, and firekey locks the nudging until a hit or resetNewBall clears it.
                    BallThrought(XPos(mGR.mNewBall.x), 0f);
                    mGR.mSel = 0;
                    mGR.tap();
                    checkbgcount = false;
                    firekey = true;             
                    
                   }
                    break;
        }

   if(KeyX == -6)   {
        if(!M.UsePower){
          M.UsePower =true;
          mGR.mSel =1;
        }else   M.UsePower =false;
   }

   if(KeyX == -7)   {
        M.GameScreen = 13;
        M.UsePower =false;
        mGR.mSel =7;
   }

    }

    /**
     * UP and DOWN move a whole row of 5 and do nothing on the edge rows. LEFT and RIGHT step by
     * one and wrap from 50 back to 1. LevelNo here is the world base plus mSel - 1.
     */
    public void HandleLevle(int KeyX, int KeyY, int Type) {
         switch (KeyY) {
            case 1:
               if(mGR.mSel != 1 && mGR.mSel != 5 && mGR.mSel != 2&& mGR.mSel != 3&& mGR.mSel != 4){
                mGR.mSel=mGR.mSel-5;
                  if(mGR.mSel<=25){
                    mGR.greater25=1;
                 }
              }
                break;
            case 2:
                 if (mGR.mSel != 1) {
                    mGR.mSel--;
                }
                 if (mGR.mSel > 25) {
                    mGR.greater25 = 26;
                 }
                 if(mGR.mSel == 50){
                 mGR.greater25 = 1;
                 mGR.mSel=1;
                 }
                break;
            case 5:
                if (mGR.mSel != 50) {
                    mGR.mSel++;
                }
                if (mGR.mSel > 25) {
                    mGR.greater25 = 26;
                }
                if(mGR.mSel == 50){
                 mGR.greater25 = 1;
                 mGR.mSel=1;
                 }
                break;
            case 6:
                if(mGR.mSel != 46 &&mGR.mSel != 50&& mGR.mSel != 47&& mGR.mSel != 48&& mGR.mSel != 49){
                mGR.mSel=mGR.mSel+5;
                if(mGR.mSel>25){
                    mGR.greater25=26;
                }
               }
                break;
            case 8:
                if (mGR.mSel > 25) {
                    mGR.greater25 = 26;
                } else {
                    mGR.greater25 = 1;
                }
                // mSel counts 1..50 across both pages, so the check and LevelNo += mSel - 1 take
                // LevelNo as the world base: base 50 with mSel 30 gives 79, allowed once
                // unloackLevel reaches 80, matching the lock drawn on that tile.
                if (mGR.unloackLevel + 1 > mGR.LevelNo + mGR.mSel && mGR.mSel > 0 && mGR.mSel < 100) {
                    if (mGR.mSel > 25) {
                        mGR.LevelNo += mGR.mSel - 1;
                    } else {
                        mGR.LevelNo += mGR.mSel - 1;
                    }
                    gameReset();
                }
                break;
        }
   // Raw key -7 goes back to world select.
   if(KeyX == -7)   {
        M.GameScreen = 9;
        mGR.mSel =1;
        }
    }

    /**
     * Raw key -7 leaves the first screen, loading the splash image as the touch path does.
     */
    public void HandleADDKey(int KeyX, int KeyY, int Type) {
        if(KeyX == -7) {
        M.GameScreen = 2;
        mGR.mTex_splash = mGR.add("splash.jpg");
        }
    }

    /**
     * FIRE goes to the menu, loading its background first.
     */
    public void HandleSplashKey(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case 8:
                M.GameScreen = 3;
                mGR.mTex_Menubg = mGR.add("menu.jpg");
                break;
        }
    }

    /**
     * UP and DOWN cycle focus through 2..6, so exit (1) is reached only by raw key -7, which
     * closes the app. FIRE on 1 or 2 opens world select with nest 1 focused.
     */
    public void HandleMenuKey(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case 1:
                    if (mGR.mSel>2) {
                        mGR.mSel-- ;
                    }else {
                        mGR.mSel =6;
                     }
                    break;
                case 6:
                    if (mGR.mSel!=6) {
                        mGR.mSel++;
                    }else {
                        mGR.mSel =2;
                    }
                    break;
            case 8:
                 switch (mGR.mSel) {
                case 1:
                case 2:
                   M.GameScreen = 9;
                   mGR.mSel=1;
                   break;
                case 3:
                   M.soundOn = !M.soundOn;
                   break;
                case 4:
                    M.GameScreen = 14;
                    break;
                case 5:
                   mGR.MoreGames();
                    break;
                case 6:
                    M.GameScreen = 7;
                    break;

                }
                break;
        }

        if(KeyX == -7)   {
        mGR.AppClose();
        }
        
    }

    /**
     * UP and DOWN move between the nest rows 1..3, 4..5 and 6, and nest 5 has no DOWN move. LEFT
     * and RIGHT cycle 1..6. FIRE uses the same unlock rule as HandleWorld; raw key -7 returns to
     * the menu with Play focused.
     */
    public void HandleGameworldKey(int KeyX, int KeyY, int Type) {
        switch (KeyY) {
            case 1:
                if ( mGR.mSel == 4 ||  mGR.mSel == 5) {
                    mGR.mSel = 1;
                }
                if (mGR.mSel == 6) {
                    mGR.mSel = 4;
                }
                break;
            case 2:
                if (mGR.mSel != 1) {
                    mGR.mSel--;
                } else {
                    mGR.mSel = 6;
                }
                break;
            case 5:

                if (mGR.mSel != 6) {
                    mGR.mSel++;
                } else {
                    mGR.mSel = 1;
                }
                break;
            case 6:
                if (mGR.mSel == 4 || mGR.mSel == 6) {
                    mGR.mSel = 6;
                }
                if (mGR.mSel == 1 || mGR.mSel == 2 || mGR.mSel == 3) {
                    mGR.mSel = 4;
                }
                break;
            case 8:
                switch (mGR.mSel) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if ((mGR.unloackLevel / 50)+1 >= mGR.mSel) {
                            mGR.greater25 = 1;
                            M.GameScreen = 10;
                            mGR.LevelNo = (mGR.mSel - 1) * 50;
                        }
                        break;
                    case 6:
                       mGR.MoreGames();
                        break;
                }
                break;
        }
        if( KeyX == -7)   {
        M.GameScreen = 3;
        mGR.mSel = 2;
        }
    }


    //animation


    void DrawTextureR(Graphics gl, Image Tex, float x, float y, float angle) {

        drawImg(gl, rotateImage(Tex, angle), x, y);
    }

    /**
     * Rotates by angle degrees about the centre into an image of the same size, in 8.8 fixed
     * point: sin and cos are scaled by 256 and products shifted right by 8. Each destination pixel
     * fetches its source by the inverse rotation; sources off the image are clamped to the nearest
     * edge pixel, so corners repeat edge colours rather than turning transparent. At 90 degrees
     * cos truncates to 0 and sin to 256, giving srcx = my and srcy = -mx.
     */
    public Image rotateImage(Image src, float angle) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        int srcData[] = new int[sw * sh];
        src.getRGB(srcData, 0, sw, 0, 0, sw, sh);
        int dstData[] = new int[sw * sh];

        double rads = (angle * Math.PI) / 180;
        float sa = (float) Math.sin(rads);
        float ca = (float) Math.cos(rads);
        int isa = (int) (sa * 256);
        int ica = (int) (ca * 256);

        int my = -(sh >> 1);
        int mx;
        for (int i = 0, srcx, srcy; i < sh; i++) {
            mx = -(sw >> 1);
            for (int j = 0; j < sw; j++) {
                srcx = ((mx * ica + my * isa) >> 8);
                srcy = ((-mx * isa + my * ica) >> 8);
                srcx += sw >> 1;
                srcy += sh >> 1;
                if (srcx < 0) {
                    srcx = 0;
                }

                if (srcy < 0) {
                    srcy = 0;
                }

                if (srcx > sw - 1) {
                    srcx = sw - 1;
                }

                if (srcy > sh - 1) {
                    srcy = sh - 1;
                }

                dstData[j + i * sw] = srcData[srcx + srcy * sw];
                mx++;
            }

            my++;
        }

        // true keeps the alpha channel of the copied pixels.
        return Image.createRGBImage(dstData, sw, sh, true);
    }

    void drawImgScale(Graphics gl, Image tex, float Scalx, float Scaly, float x, float y) {
        drawImg(gl, rescaleImage(tex, Scalx, Scaly), x, y);
    }

    /**
     * Nearest neighbour resize in integer steps. Each output pixel advances XD source pixels and
     * carries the remainder XR in XE, adding one more whenever XE reaches newWidth; a row thus
     * advances exactly one source row, and YD and YR then skip the remaining rows the same way. A
     * 40 wide image at ratio 0.5 gives 20 pixels with XD 2 and XR 0, every second pixel. Both new
     * sizes must be at least 1, since they are divisors.
     */
    public static Image rescaleImage(Image original, double XRatio, double YRatio) {
        //get the source sprite data

        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();


        //make the destination sprite
        int newWidth = (int) (XRatio * originalWidth);
        int newHeight = (int) (YRatio * originalHeight);

        //get the source sprite's pixels
        int rawInput[] = new int[originalHeight * originalWidth];
        original.getRGB(rawInput, 0, originalWidth, 0, 0, originalWidth, originalHeight);

        //ready an empty array for the destination sprite's pixels
        int rawOutput[] = new int[newWidth * newHeight];

        //nearest-neighbour stepping through the source pixels
        int YD = (originalHeight / newHeight) * originalWidth - originalWidth;
        int YR = originalHeight % newHeight;
        int XD = originalWidth / newWidth;
        int XR = originalWidth % newWidth;
        int outOffset = 0;
        int inOffset = 0;

        for (int y = newHeight, YE = 0; y > 0; y--) {
            for (int x = newWidth, XE = 0; x > 0; x--) {
                rawOutput[outOffset++] = rawInput[inOffset];
                inOffset += XD;
                XE += XR;

                if (XE >= newWidth) {
                    XE -= newWidth;
                    inOffset++;
                }
            }

            inOffset += YD;
            YE += YR;

            if (YE >= newHeight) {
                YE -= newHeight;
                inOffset += originalWidth;
            }
        }
        //now put all of the pixels into a new sprite
        return Image.createRGBImage(rawOutput, newWidth, newHeight, true);
    }

    /**
     * Draws centred on a world point, the same as DrawTexture.
     */
    void drawImg(Graphics gl, Image img, float x, float y) {

        gl.drawImage(img, XPos(x), YPos(y), Graphics.HCENTER | Graphics.VCENTER);
    }

    void DrawTexture(Graphics gl, Image img, float x, float y) {
        gl.drawImage(img, XPos(x), YPos(y), Graphics.HCENTER | Graphics.VCENTER);
    }

    void drawImg1(Graphics gl, Image img, float x, float y) {
        System.out.println(XPos(x) + "~~~~~~~~~~~~~~~~~~~~~" + YPos(y));
        gl.drawImage(img, XPos(x) - 700000, YPos(y) - 70000, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Takes pixel coordinates directly, centred on them.
     */
    void drawImgInt(Graphics gl, Image img, int x, int y) {
        gl.drawImage(img, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Maps world x, -1 at the left to 1 at the right, to pixels: on a 240 wide screen -1 gives 0,
     * 0 gives 120 and 1 gives 240; values outside the range land off screen.
     */
    int XPos(float x) {
        return (int) (((1f + x) * M.ScreenWidth) / 2f);
    }

    /**
     * Maps world y with 1 at the top: on a 320 high screen y 1 gives 0 and -0.9 gives 304.
     */
    int YPos(float y) {
        return (int) (((1f - y) * M.ScreenHieght) / 2f);
    }

    /**
     * Makes a new Random on each call; nextInt() % 2 is -1, 0 or 1, so its absolute value 0 gives
     * false and 1 gives true.
     */
    public boolean randomBoolean() {
        Random rand = new Random();
        int r = Math.abs(rand.nextInt() % 2);

        if (r < 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a rotated copy on every call; the level screen uses it to turn the page arrow by 180
     * degrees.
     */
    void drawImgRotate(Graphics gl, Image tex, float ang, float x, float y) {
        DrawTexture(gl, rotateImage(tex, ang), x, y);
    }
}
