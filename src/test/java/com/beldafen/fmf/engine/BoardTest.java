package com.beldafen.fmf.engine;

import static org.junit.Assert.assertEquals;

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
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.status.GameType;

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

		// Plain tiles only, so that no rock, coin or treasure adds to the score.
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				t.shape = Shape.NORMAL;
			}
		}
		color = engine.gameDefinition.getAvailableColors()[0] == Color.YELLOW
				? engine.gameDefinition.getAvailableColors()[1] : engine.gameDefinition.getAvailableColors()[0];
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
		float padding = Graphic.dipx(14), size = Graphic.getTileSize();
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
