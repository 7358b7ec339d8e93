package com.beldafen.fmf.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.Start;
import com.beldafen.fmf.activity.FMFGameActivity;
import com.beldafen.fmf.activity.FMFHomeActivity;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.listeners.MatrixViewListener;
import com.beldafen.fmf.engine.types.impl.Arcade1GameDefinition;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.status.GameType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Moves on the game screen, made with a finger on the board's view. Once the board is in play the
 * engine's thread is paused and the test ticks the engine as that thread does.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	private static final int ROW = 3;

	private FMFGameActivity game;
	private GameEngine engine;
	private Color color;

	@Before
	public void play() {
		game = Start.play(Robolectric.buildActivity(FMFHomeActivity.class).setup().get(), GameType.ARCADE_1);
		engine = game.engine;
		engine.pause();

		// Plain tiles only, so that no rock, coin or treasure adds to the score; and no treasure
		// comes in at the top, where it could slide down on its own and score.
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				t.shape = Shape.NORMAL;
			}
		}
		engine.gameDefinition = new Arcade1GameDefinition() {
			@Override
			public float getSpecialTileProbability(Shape shape) {
				return 0;
			}
		};
		color = engine.gameDefinition.getAvailableColors()[0] == Color.YELLOW
				? engine.gameDefinition.getAvailableColors()[1] : engine.gameDefinition.getAvailableColors()[0];
	}

	@After
	public void dropEngines() {
		// An engine left on the shared thread would end its game in a later test and stop them all.
		GlobalThread.clearListeners();
	}

	@Test
	public void pathOfTwoIsDroppedAndPathOfThreeIsRemovedScoredAndRefilled() {
		Tile[] two = paint(0, 1);
		String board = engine.gameStatus.matrix.toString();
		drag(two);
		assertEquals(GamePhase.IDLE, engine.phase);
		assertEquals(0, engine.gameStatus.score);
		assertEquals(board, engine.gameStatus.matrix.toString());

		drag(paint(0, 2));
		settle();
		assertEquals(3 * Shape.NORMAL.baseScore, engine.gameStatus.score);
		assertEquals(36, count(0));
	}

	@Test
	public void pathOfFiveLeavesARemoverThatClearsItsLineWhenTaken() {
		drag(paint(0, 4));
		settle();
		Tile remover = engine.getTile(4, ROW);
		assertEquals(Shape.ROW_REMOVER, remover.shape);

		// Marks the line and the row above it, then takes the remover in a path of three.
		for (int i = 0; i < 6; i++) {
			engine.getTile(i, ROW).power = 7;
			engine.getTile(i, ROW - 1).power = 5;
		}
		Tile[] path = paint(2, 3);
		drag(path[0], path[1], remover);
		settle();
		assertEquals(0, count(7));
		assertEquals(6, count(5));
		assertEquals(36, count(0));
	}

	@Test
	public void yellowPathOfFiveLeavesACoinThatDoublesTheScoresOfThePathThatTakesIt() {
		color = Color.YELLOW;
		drag(paint(0, 4));
		settle();
		Tile coin = engine.getTile(4, ROW);
		assertEquals(Shape.COIN, coin.shape);

		int before = engine.gameStatus.score;
		Tile[] path = paint(2, 3);
		drag(path[0], path[1], coin);
		settle();
		// One coin in the path: each of its tiles scores twice.
		assertEquals(2 * (2 * Shape.NORMAL.baseScore + Shape.COIN.baseScore), engine.gameStatus.score - before);
	}

	@Test
	public void coinOfAPathCountsOnceAlsoForTheRemoversThatItsRemoverSetsOff() {
		Tile[] path = paint(0, 2);
		path[1].shape = Shape.COIN;
		path[2].shape = Shape.ROW_REMOVER;
		engine.getTile(4, ROW).shape = Shape.COLUMN_REMOVER;
		drag(path);
		settle();
		// The path, the rest of its row and the rest of column 4, each tile scoring twice.
		assertEquals(2 * (8 * Shape.NORMAL.baseScore + Shape.COIN.baseScore + Shape.ROW_REMOVER.baseScore
				+ Shape.COLUMN_REMOVER.baseScore), engine.gameStatus.score);
	}

	@Test
	public void treasureThatFallsToTheBottomRowIsCollectedWithItsBonus() {
		int bottom = engine.gameStatus.matrix.rows - 1;
		engine.getTile(1, bottom - 1).shape = Shape.SPECIAL_TILE;
		Tile[] path = new Tile[3];
		for (int i = 0; i < 3; i++) {
			path[i] = engine.getTile(i, bottom);
			path[i].color = color;
		}
		drag(path);
		settle();
		assertEquals(3 * Shape.NORMAL.baseScore + 1500, engine.gameStatus.score);
		for (int i = 0; i < 3; i++) {
			assertFalse(engine.getTile(i, bottom).isSpecialTile());
		}
		assertEquals(36, count(0));
	}

	@Test
	public void idleBoardBouncesAMoveAfterThreeSecondsAndABoardWithoutMovesIsReshuffled() {
		// The engine's thread may have run a few frames of play before the test paused it.
		tick(2500);
		assertEquals(0, bouncing().size());
		tick(600);
		List<Tile> move = bouncing();
		assertEquals(3, move.size());
		assertEquals(move.get(0).color, move.get(1).color);
		assertEquals(move.get(0).color, move.get(2).color);

		// Once the move's new tiles are in, no two neighbours are left in one colour.
		drag(paint(0, 2));
		String board = leaveNoMoveWhenIn(GamePhase.CREATING);
		assertFalse(Logic.hasMoves(engine.gameStatus.matrix));
		settle();
		assertTrue(Logic.hasMoves(engine.gameStatus.matrix));
		assertNotEquals(board, engine.gameStatus.matrix.toString());
		assertArrayEquals(sorted(board), sorted(engine.gameStatus.matrix.toString()));
	}

	@Test
	public void stageChangeOnABoardWithoutMovesReshufflesItBeforePlayGoesOn() {
		engine.gameStatus.scoreToNextLevel = 0;
		drag(paint(0, 2));
		String board = leaveNoMoveWhenIn(GamePhase.CHANGE_LEVEL);
		settle();
		assertEquals(2, engine.gameStatus.level);
		assertTrue(Logic.hasMoves(engine.gameStatus.matrix));
		assertArrayEquals(sorted(board), sorted(engine.gameStatus.matrix.toString()));
	}

	@Test
	public void swipeThatTurnsPutsTheNeighbourOfItsFirstDirectionBack() {
		MatrixViewListener swipe = new MatrixViewListener(engine, engine.painters.matrixPainter.targetArea);
		Rect board = engine.painters.matrixPainter.targetArea;
		float size = Graphic.getTileSize(), step = Graphic.getMovementThreshold() + 1;
		float x = board.left + Graphic.dipx(Constants.MATRIX_PADDING) + 2.5f * size, y = board.top + Graphic.dipx(Constants.MATRIX_PADDING) + 2.5f * size;
		long now = SystemClock.uptimeMillis();
		swipe.onTouch(null, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		swipe.onTouch(null, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + step, y, 0));
		assertEquals(-step, engine.getTile(3, 2).offset_x, .01f);
		swipe.onTouch(null, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + step, y + 2 * step, 0));
		assertEquals(0f, engine.getTile(3, 2).offset_x, 0f);
		assertEquals(-2 * step, engine.getTile(2, 3).offset_y, .01f);
	}

	/**
	 * Once the engine is in the phase, paints the board so that no two neighbours share a colour,
	 * and gives it back as it then stands.
	 */
	private String leaveNoMoveWhenIn(GamePhase phase) {
		for (int k = 0; k < 600 && engine.phase != phase; k++) {
			tick(17);
		}
		Color[] colors = engine.gameDefinition.getAvailableColors();
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				t.shape = Shape.NORMAL;
				t.color = colors[t.i % 2 + 2 * (t.j % 2)];
			}
		}
		return engine.gameStatus.matrix.toString();
	}

	/** The plain tiles of the row from column first to last, in one colour. */
	private Tile[] paint(int first, int last) {
		Tile[] result = new Tile[last - first + 1];
		for (int i = first; i <= last; i++) {
			result[i - first] = engine.getTile(i, ROW);
			result[i - first].color = color;
		}
		return result;
	}

	/** A finger's drag over the tiles' centres, given to the board's view. */
	private void drag(Tile... path) {
		View view = game.findViewById(R.id.game_view);
		Rect board = engine.painters.matrixPainter.targetArea;
		float padding = Graphic.dipx(Constants.MATRIX_PADDING), size = Graphic.getTileSize();
		long now = SystemClock.uptimeMillis();
		for (int k = 0; k <= path.length; k++) {
			Tile t = path[Math.min(k, path.length - 1)];
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == path.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, board.left + padding + (t.i + .5f) * size,
					board.top + padding + (t.j + .5f) * size, 0));
		}
	}

	/** Ticks the engine until the move is over (10 s of game time at most). */
	private void settle() {
		for (int k = 0; k < 600 && engine.phase != GamePhase.IDLE; k++) {
			synchronized (engine) {
				engine.handleGraphicTimeLapse(1000f / 60f);
			}
		}
		assertEquals(GamePhase.IDLE, engine.phase);
	}

	/** Ticks the engine for about the given time, in frames of 1/60 s. */
	private void tick(int millis) {
		for (int k = 0; k < millis * 60 / 1000; k++) {
			synchronized (engine) {
				engine.handleGraphicTimeLapse(1000f / 60f);
			}
		}
	}

	/** The tiles swollen by a bounce. */
	private List<Tile> bouncing() {
		List<Tile> result = new ArrayList<Tile>();
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				if (t.scale > 1f) {
					result.add(t);
				}
			}
		}
		return result;
	}

	private static char[] sorted(String board) {
		char[] result = board.toCharArray();
		Arrays.sort(result);
		return result;
	}

	/** The tiles on the board (power 0), or those of the given power. */
	private int count(int power) {
		int result = 0;
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				result += t != null && (power == 0 || t.power == power) ? 1 : 0;
			}
		}
		return result;
	}
}
