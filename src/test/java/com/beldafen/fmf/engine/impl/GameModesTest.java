/*
 * Drives one engine per game mode, built by GameEngineFactory from the mode's definition and shown
 * on a GameSurfaceView with fixed header, board and footer rectangles. Each engine is then
 * advanced with handleGraphicTimeLapse and handleComboEnd. reachStage moves the score one point
 * below the stage target and then onto it, checking that only the second move changes the level,
 * and settle runs frames until the engine is idle again. The shared delegate records the engine
 * that loses, which assertLost polls for, and each test checks its mode's end condition, risky
 * state and stage bonus.
 */
package com.beldafen.fmf.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.activity.FMFHomeActivity;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GameEngineDelegate;
import com.beldafen.fmf.engine.GameEngineFactory;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.engine.GlobalThread;
import com.beldafen.fmf.engine.booster.Booster;
import com.beldafen.fmf.engine.draw.impl.MatrixPainter;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Score;
import com.beldafen.fmf.logic.status.GameType;
import com.beldafen.fmf.view.GameSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each mode family through the engine that GameEngineFactory makes from GameType's definition,
 * fed time lapses as GlobalThread does and moves as the combo engine ends them (handleComboEnd).
 */
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {

    /**
     * Set only by the delegate's loseGame, so it stays null until an engine of this test loses.
     */
    private GameEngine lost;

    /**
     * Only loseGame has an effect; the other callbacks are ignored.
     */
    private final GameEngineDelegate delegate = new GameEngineDelegate() {
        public void pause(GameEngine e) {}
        public void winGame(GameEngine e) {}
        public void popupForBoosters(GameEngine e, Booster... boosters) {}
        public void loseGame(GameEngine e) { lost = e; }
        public void muteMusic(GameEngine e) {}
    };

    @Before
    public void setUp() {
        FMFHomeActivity.initStatics(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // No engine of this test is left to the shared thread of the next one.
        GlobalThread.clearListeners();
    }

    /** Builds and shows the engine as the game screen does, with its board in play. */
    private GameEngine start(GameType type) {
        Context context = RuntimeEnvironment.getApplication();
        // false makes a new game; the time-matrix test passes true to load the game it saved.
        GameEngine engine = GameEngineFactory.createGameEngine(type.getGameDefinition(), false, null);
        engine.delegate = delegate;
        GameSurfaceView view = new GameSurfaceView(context);
        new FrameLayout(context).addView(view);
        // The 480 by 480 board spans y 100 to 580, between the header area (0 to 100) and the
        // footer area (580 to 700).
        Rect board = new Rect(0, 100, 480, 580);
        // The tile size and the colour caches are set up before registerMainView, the order this
        // helper follows.
        MatrixPainter.initTileSize(engine.gameStatus.matrix, board);
        Graphic.resetCaches(engine.gameDefinition.getAvailableColors());
        engine.registerMainView(view, new Rect(0, 0, 480, 100), new Rect(0, 580, 480, 700), board);
        engine.phase = GamePhase.IDLE;
        return engine;
    }

    /** Plays frames of 16.67 ms until the stage change animation, and a reshuffle, is over. */
    private void settle(GameEngine engine) {
        // At most 120 frames, about 2 s of game time, are allowed for the engine to get back to
        // IDLE.
        for (int i = 0; i < 120 && engine.phase != GamePhase.IDLE; i++) {
            engine.handleGraphicTimeLapse(16.67f);
        }
        assertSame(GamePhase.IDLE, engine.phase);
    }

    /** The stage target is reached at the end of a move; one point less changes nothing. */
    private void reachStage(GameEngine engine) {
        // At target - 1 the level stays 1; one more point reaches the target exactly, so reaching
        // it is enough. Each check uses one move.
        engine.gameStatus.score = engine.gameStatus.scoreToNextLevel - 1;
        engine.handleComboEnd();
        assertEquals(1, engine.gameStatus.level);
        engine.gameStatus.score++;
        engine.handleComboEnd();
        assertEquals(2, engine.gameStatus.level);
        settle(engine);
    }

    private void assertLost(GameEngine engine) {
        // Up to ten one-second lapses are given for the loss to reach the delegate.
        for (int i = 0; i < 10 && lost == null; i++) {
            engine.handleGraphicTimeLapse(1000);
        }
        assertSame(engine, lost);
    }

    @Test
    public void timeModeEndsWhenTheClockRunsOut() {
        GameEngine e = start(GameType.ARCADE_1);
        assertEquals(120999f, e.gameStatus.remainingTime, 0);

        reachStage(e);
        // Stage 2 adds its bonus, 2 * 5000 ms (less the frame that ended the stage change)
        assertEquals(130999f, e.gameStatus.remainingTime, 20);
        // Stage 2 brings its own target score.
        assertEquals(Score.getTargetScoreForStage(GameType.ARCADE_1, 2), e.gameStatus.scoreToNextLevel);

        // After 120000 ms, about 10999 ms are left and the game is not risky; 1000 ms more leaves
        // about 9999 ms, which is risky, while the phase stays IDLE and nothing is lost.
        e.handleGraphicTimeLapse(120000);
        assertFalse(e.isRisky());
        e.handleGraphicTimeLapse(1000);
        assertTrue(e.isRisky());
        assertSame(GamePhase.IDLE, e.phase);
        assertNull(lost);

        e.handleGraphicTimeLapse(10000);
        // 10000 ms more would go below zero, but the remaining time stops at 0.
        assertEquals(0f, e.gameStatus.remainingTime, 0);
        assertLost(e);
    }

    @Test
    public void movesModeEndsWithTheLastMove() {
        GameEngine e = start(GameType.MOVES);
        // 25 moves at the start; reachStage spends two and stage 2 adds 15, which gives 25 - 2 +
        // 15 = 38.
        assertEquals(25, e.gameStatus.remainingMoves);

        reachStage(e);
        // two moves made, 15 more for stage 2
        assertEquals(38, e.gameStatus.remainingMoves);

        while (e.gameStatus.remainingMoves > 4) e.handleComboEnd();
        // With 4 moves left the game is not risky; one more move leaves 3, which is risky.
        assertFalse(e.isRisky());
        e.handleComboEnd();
        assertTrue(e.isRisky());
        while (e.gameStatus.remainingMoves > 1) e.handleComboEnd();
        // With 1 move left the game is not finished; the last move loses it.
        assertFalse(e.isGameFinished());
        e.handleComboEnd();
        assertLost(e);
    }

    private Tile bomb(GameEngine e, int i, int movesLeft) {
        // Bombs are placed on row 5; newBomb is cleared so that the next move counts them down.
        Tile t = e.gameStatus.matrix.getTile(i, 5);
        t.shape = Shape.BOMB;
        t.init();
        t.newBomb = false;
        t.movesLeft = movesLeft;
        return t;
    }

    @Test
    public void livesModeLosesALifeForEachBombThatExplodes() {
        GameEngine e = start(GameType.ARCADE_2);
        assertEquals(5, e.gameStatus.lives);

        Tile fresh = e.gameStatus.matrix.getTile(0, 5);
        fresh.shape = Shape.BOMB;
        fresh.init();
        fresh.newBomb = true;
        // a bomb that has just fallen in is not counted down by that move
        e.handleComboEnd();
        // The fresh bomb still has 7 moves after the move that skipped it. Six more moves leave it
        // at 1 with 5 lives, and the eighth move explodes it, turning it back to NORMAL and taking
        // one life.
        assertEquals(7, fresh.movesLeft);
        for (int k = 0; k < 6; k++) e.handleComboEnd();
        assertEquals(Shape.BOMB, fresh.shape);
        assertEquals(5, e.gameStatus.lives);
        e.handleComboEnd();
        assertEquals(Shape.NORMAL, fresh.shape);
        assertEquals(4, e.gameStatus.lives);

        reachStage(e);
        // Stage 2 raises the lives from 4 to 6.
        assertEquals(6, e.gameStatus.lives);

        // Five bombs with one move left explode together, leaving 6 - 5 = 1 life; a sixth bomb
        // then loses the game.
        for (int i = 0; i < 5; i++) bomb(e, i, 1);
        e.handleComboEnd();
        assertEquals(1, e.gameStatus.lives);
        assertTrue(e.isRisky());
        assertFalse(e.isGameFinished());

        bomb(e, 5, 1);
        e.handleComboEnd();
        assertLost(e);
    }

    @Test
    public void tagModeEndsWhenTheBarIsFull() {
        Arcade3Engine e = (Arcade3Engine) start(GameType.ARCADE_3_HARD);
        // In this mode remainingTime starts at 0 and grows as the bar fills.
        assertEquals(0f, e.gameStatus.remainingTime, 0);
        assertTrue(e.colors.stream().anyMatch(tag -> !tag.isStar));

        reachStage(e);
        // stage 2 stops the bar for 10 s
        e.handleGraphicTimeLapse(9000);
        assertEquals(0f, e.gameStatus.remainingTime, 0);
        // The bar has moved only once more than 10 s have passed in total.
        e.handleGraphicTimeLapse(2000);
        e.handleGraphicTimeLapse(1000);
        assertTrue(e.gameStatus.remainingTime > 0);

        // Up to 600 s are run until the game turns risky, which happens while it is still IDLE;
        // the bar keeps rising after that until the phase leaves IDLE and the game is lost.
        for (int k = 0; k < 600 && !e.isRisky(); k++) e.handleGraphicTimeLapse(1000);
        assertSame(GamePhase.IDLE, e.phase);
        float riskyAt = e.gameStatus.remainingTime;
        for (int k = 0; k < 600 && e.phase == GamePhase.IDLE; k++) e.handleGraphicTimeLapse(1000);
        assertTrue(e.gameStatus.remainingTime > riskyAt);
        assertLost(e);
    }

    @Test
    public void relaxModeNeverEnds() {
        GameEngine e = start(GameType.RELAX);
        // Ten minutes of play turn nothing risky and end nothing.
        for (int k = 0; k < 10; k++) e.handleGraphicTimeLapse(60000);
        assertFalse(e.isRisky());
        assertFalse(e.isGameFinished());

        int target = e.gameStatus.scoreToNextLevel;
        reachStage(e);
        // the stage bonus is 500 points
        assertEquals(target + 500, e.gameStatus.score);
        assertSame(GamePhase.IDLE, e.phase);
    }

    @Test
    public void timeMatrixPlaysOnItsShapeAndTurnsTheClockBack() {
        GameEngine e = start(GameType.TIME_MATRIX);
        Matrix m = e.gameStatus.matrix;
        // Cell (0,0) of the layout has no room, and (2,2) holds no tile, while (2,1) and (0,5)
        // hold tiles.
        assertFalse(m.layout.getTile(0, 0).hasRoomForTile());
        assertNull(m.getTile(2, 2));
        assertTrue(m.getTile(2, 1) != null && m.getTile(0, 5) != null);
        assertEquals(60999f, e.gameStatus.remainingTime, 0);

        // 30000 ms leave about 30999 ms; after the stage change the clock is back above 60000 ms
        // but not over the 60999 ms it started with.
        e.handleGraphicTimeLapse(30000);
        reachStage(e);
        for (int k = 0; k < 20; k++) e.handleGraphicTimeLapse(16.67f);
        assertTrue(e.gameStatus.remainingTime <= 60999 && e.gameStatus.remainingTime > 60000);

        // A saved game comes back on its own shape, not on a new board.
        Prefs.saveStatus(e.gameStatus);
        Matrix back = GameEngineFactory.createGameEngine(e.gameDefinition, true, null).gameStatus.matrix;
        assertEquals(m.layout + "\n" + m, back.layout + "\n" + back);
    }

    @Test
    public void snackHasNoStages() {
        GameEngine e = start(GameType.SNACK);
        // The score is set exactly on the target, and the level still stays 1.
        e.gameStatus.score = e.gameStatus.scoreToNextLevel;
        e.handleComboEnd();
        assertEquals(1, e.gameStatus.level);
    }
}
