/*
 * Checks that every Animator helper taking a TweenCallback sends one COMPLETE event when its
 * animation ends, also when handed an empty tile list, and that the animated values reach their
 * end. It also checks that the first sprite lapse of the shared GlobalThread after a resume is
 * short. Each helper gets its callback from counted(), which records a counter in counts, so that
 * assertCounts can check all of them together after the manager is stepped in 60 fps frames.
 */
package com.beldafen.fmf.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.beldafen.fmf.data.DrawableObject;
import com.beldafen.fmf.data.Text;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GlobalThread;
import com.beldafen.fmf.engine.GlobalThreadDelegate;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatorTest {
	/**
	 * One single-element array per callback made by counted(); the array lets the anonymous
	 * callback raise a count that the test reads later.
	 */
	private final List<int[]> counts = new ArrayList<int[]>();

	/** Counts the COMPLETE events it gets. */
	private TweenCallback counted() {
		final int[] count = new int[1];
		counts.add(count);
		return new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					count[0]++;
				}
			}
		};
	}

	/**
	 * Every recorded counter must hold the same value, so one early or repeated event in any
	 * helper fails the check.
	 */
	private void assertCounts(int expected) {
		for (int[] count : counts) {
			assertEquals(expected, count[0]);
		}
	}

	@Test
	public void eachCallbackFiresOnceWhenItsAnimationEndsAlsoWithNoTiles() {
		TweenManager manager = new TweenManager();
		Animator.registerTweenManager(manager);

		Tile tile = new Tile(2, 1);
		tile.alpha = 0;
		tile.scale = 0;
		Tile falling = new Tile(1, 3);
		falling.y = -50;
		Text text = new Text();
		GameStatus status = new GameStatus(GameType.RELAX);
		List<Tile> none = Collections.emptyList();

		for (List<Tile> tiles : List.of(none, List.of(tile))) {
			Animator.makeTilesAppear(tiles, 350, counted());
		}
		Animator.dissolveTiles(List.of(new Group()), 350, counted());
		// translateBack returns a duration: 350 both with no tiles and with one tile.
		assertEquals(350, Animator.translateBack(none, 350, counted()));
		assertEquals(350, Animator.translateBack(List.of(falling), 350, counted()));
		Animator.animateChangeLevel(new Matrix(3, 3), 350, counted());
		Animator.addDelay(350, counted());
		Animator.appearFadeAndMoveUp(new DrawableObject(), 350, counted());
		Animator.bounceFadeAndMoveUp(text, 350, counted());
		Animator.animateScore(status, 500, 350, counted());

		// Nothing ends early.
		for (int k = 0; k < 19; k++) {
			// Each update adds 16.67 ms, so 19 frames make about 317 ms, short of the 350 ms every
			// helper was given, and no counter may have moved yet.
			manager.update(1000f / 60f);
		}
		assertCounts(0);
		for (int k = 0; k < 60; k++) {
			// 60 more frames bring the total to about 1317 ms, well past 350 ms; a count of
			// exactly 1 shows that each callback fired once and not again.
			manager.update(1000f / 60f);
		}
		assertCounts(1);

		assertEquals(1f, tile.alpha, 0f);
		assertEquals(1f, tile.scale, 0f);
		// The falling tile ends at the y that Graphic computes for its cell.
		assertEquals(Graphic.getPositionForTile(falling)[1], falling.y, 0f);
		assertEquals(0f, text.alpha, 0f);
		assertEquals(500, status.score);
	}

	@Test
	public void threadsFirstSpriteTickAfterAResumeCountsFromTheResume() throws Exception {
		// The thread is started and paused, and the test waits until it blocks in WAITING, so the
		// pause has taken hold before the delegate is registered.
		GlobalThread thread = GlobalThread.sharedInstance();
		thread.start();
		thread.pause();
		while (thread.getState() != Thread.State.WAITING) {
			Thread.sleep(1);
		}
		final LinkedBlockingQueue<Float> lapses = new LinkedBlockingQueue<Float>();
		GlobalThreadDelegate delegate = new GlobalThreadDelegate() {
			public void handleGraphicTimeLapse(float lapse) {}
			public void handleSpritesTimeLapse(float lapse) {
				// Only positive lapses are queued, so a zero lapse cannot satisfy the poll.
				if (lapse > 0) {
					lapses.add(lapse);
				}
			}
		};
		GlobalThread.registerDelegate(delegate);

		thread.start();
		float first = lapses.poll(5, TimeUnit.SECONDS);
		// The thread is paused and the delegate removed before the assertion, so both happen even
		// when the check fails.
		thread.pause();
		GlobalThread.removeDelegate(delegate);
		assertTrue("first lapse " + first, first < 1000);
	}
}
