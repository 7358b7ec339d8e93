package com.beldafen.fmf.anim;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quad;

import com.beldafen.fmf.data.DrawableObject;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.data.tiles.TileAccessor;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameStatusAccessor;

import java.util.List;

/**
 * Every animation of the game, run on the TweenManager that the engine registers and advances.
 * Durations are in milliseconds. A callback is called once with COMPLETE when the whole animation
 * ends (after its duration also when there is nothing to animate).
 */
public class Animator {
	private static final int SCALE = DrawableObjectAccessor.SCALE;
	private static final int ALPHA = DrawableObjectAccessor.ALPHA;
	private static final int VERTICAL_OFFSET = DrawableObjectAccessor.VERTICAL_OFFSET;
	
	/**
	 * Where a score text ends, as a fraction of the screen width: over the score at the top right.
	 */
	private static final float SCORE_TARGET = 0.9f;

	private static TweenManager manager;
	
	private Animator() {
	}
	
	/**
	 * Later animations run on this manager; the accessors are registered here.
	 */
	public static void registerTweenManager(TweenManager tweenManager) {
		Tween.registerAccessor(Tile.class, new TileAccessor());
		Tween.registerAccessor(GameStatus.class, new GameStatusAccessor());
		Tween.registerAccessor(DrawableObject.class, new DrawableObjectAccessor());
		
		manager = tweenManager;
	}
	
	/**
	 * Calls back after the delay. (A zero-length Tween with a delay never completes in this tween
	 * engine, so a paused Timeline is used.)
	 */
	public static void addDelay(int delay, TweenCallback callback) {
		Timeline.createSequence().pushPause(delay).setCallback(callback).start(manager);
	}
	
	/**
	 * A parallel timeline that lasts the duration even with nothing pushed in it, so that its
	 * callback comes when the duration is over also for an empty list of tiles.
	 */
	private static Timeline lasting(int duration) {
		return Timeline.createParallel().pushPause(duration);
	}
	
	/**
	 * New tiles grow to full size and show.
	 */
	public static void makeTilesAppear(List<Tile> tiles, int duration, TweenCallback callback) {
		Timeline timeline = lasting(duration);
		
		for (Tile t : tiles) {
			if (t != null) {
				timeline.push(Tween.to(t, SCALE, duration).target(1f).ease(Back.OUT));
				timeline.push(Tween.to(t, ALPHA, duration).target(1f));
			}
		}
		
		timeline.setCallback(callback).start(manager);
	}
	
	/**
	 * The tiles of the groups shrink and vanish.
	 */
	public static void dissolveTiles(List<Group> groups, int duration, TweenCallback callback) {
		Timeline timeline = lasting(duration);
		
		for (Group g : groups) {
			for (Tile t : g) {
				if (t != null) {
					timeline.push(Tween.to(t, SCALE, duration).target(0f).ease(Quad.IN));
					timeline.push(Tween.to(t, ALPHA, duration).target(0f));
				}
			}
		}
		
		timeline.setCallback(callback).start(manager);
	}
	
	/**
	 * Moves each tile from where it is drawn to the place of its cell (i, j), dropping any offset.
	 * 
	 * @return the duration, after which the tiles are in place
	 */
	public static int translateBack(List<Tile> tiles, int duration, TweenCallback callback) {
		Timeline timeline = lasting(duration);
		
		for (Tile t : tiles) {
			if (t != null) {
				float[] pos = Graphic.getPositionForTile(t);
				timeline.push(Tween.to(t, Tile.Params.POSITION, duration).target(pos[0], pos[1]).ease(Quad.IN));
				timeline.push(Tween.to(t, Tile.Params.OFFSET_POSITION, duration).target(0f, 0f));
			}
		}
		
		timeline.setCallback(callback).start(manager);
		
		return duration;
	}
	
	/**
	 * Moves every tile to the place of its destination cell (destI, destJ), as set when the board
	 * is shuffled; the callback then puts the tiles in those cells.
	 */
	public static void animateChangeLevel(Matrix matrix, int duration, TweenCallback callback) {
		Timeline timeline = lasting(duration);
		
		for (Tile[] row : matrix.tiles) {
			for (Tile t : row) {
				if (t != null) {
					float[] pos = Graphic.getPositionForTile(t, true);
					timeline.push(Tween.to(t, Tile.Params.POSITION, duration).target(pos[0], pos[1]).ease(Quad.INOUT));
				}
			}
		}
		
		timeline.setCallback(callback).start(manager);
	}
	
	/**
	 * Swells and settles back to full size, repeated the given number of extra times.
	 */
	public static void bounce(DrawableObject object, int duration, int repeat) {
		Timeline.createSequence()
			.push(Tween.to(object, SCALE, duration / 2f).target(1.3f).ease(Quad.OUT))
			.push(Tween.to(object, SCALE, duration / 2f).target(1f).ease(Bounce.OUT))
			.repeat(repeat, 0)
			.start(manager);
	}
	
	/**
	 * Fades in from the current alpha to fully visible.
	 */
	public static void fadeIn(DrawableObject object, int duration, TweenCallback callback) {
		Tween.to(object, ALPHA, duration).target(1f).setCallback(callback).start(manager);
	}
	
	/**
	 * Blinks: fades out, then back in on each repeat (Tween.INFINITY for ever).
	 */
	public static void fade(DrawableObject object, int duration, int repeat) {
		Tween.to(object, ALPHA, duration).target(0f).repeatYoyo(repeat, 0).start(manager);
	}
	
	/**
	 * A screen-wide animation: it grows in, then moves up while it fades out.
	 */
	public static void appearFadeAndMoveUp(DrawableObject object, int duration, TweenCallback callback) {
		object.alpha = 0f;
		object.scale = 0.5f;
		object.vertical_offset = 0f;
		
		Timeline.createSequence()
			.beginParallel()
				.push(Tween.to(object, ALPHA, duration * 0.3f).target(1f))
				.push(Tween.to(object, SCALE, duration * 0.3f).target(1f).ease(Back.OUT))
			.end()
			.beginParallel()
				.push(Tween.to(object, ALPHA, duration * 0.7f).target(0f).ease(Quad.IN))
				.push(Tween.to(object, VERTICAL_OFFSET, duration * 0.7f).target(1f).ease(Quad.IN))
			.end()
			.setCallback(callback)
			.start(manager);
	}
	
	/**
	 * A score text pops out of its tile, then rises towards the score while it fades out.
	 */
	public static void bounceFadeAndMoveUp(DrawableObject object, int duration, TweenCallback callback) {
		object.alpha = 1f;
		object.scale = 0f;
		object.vertical_offset = 0f;
		object.horizontal_offset = SCORE_TARGET;
		
		Timeline.createSequence()
			.push(Tween.to(object, SCALE, duration * 0.3f).target(1f).ease(Back.OUT))
			.beginParallel()
				.push(Tween.to(object, VERTICAL_OFFSET, duration * 0.7f).target(1f).ease(Quad.IN))
				.push(Tween.to(object, ALPHA, duration * 0.7f).target(0f).ease(Quad.IN))
			.end()
			.setCallback(callback)
			.start(manager);
	}
	
	/**
	 * Swells a little while it fades out; the callback may be null.
	 */
	public static void bounceAndFade(DrawableObject object, int duration, TweenCallback callback) {
		growAndFade(object, duration, 1.5f, callback);
	}
	
	/**
	 * Grows to the given scale while it fades out.
	 */
	public static void growAndFade(DrawableObject object, int duration, float scale, TweenCallback callback) {
		Timeline.createParallel()
			.push(Tween.to(object, SCALE, duration).target(scale).ease(Quad.OUT))
			.push(Tween.to(object, ALPHA, duration).target(0f))
			.setCallback(callback)
			.start(manager);
	}
	
	/**
	 * Counts the score up to the final one.
	 * 
	 * @return the running tween, whose target value is the final score
	 */
	public static Tween animateScore(GameStatus status, int finalScore, int duration, TweenCallback callback) {
		return Tween.to(status, GameStatus.Params.SCORE, duration).target(finalScore).setCallback(callback).start(manager);
	}
	
	/**
	 * Turns the clock (remainingTime, in ms) to the given time.
	 */
	public static void animateTime(GameStatus status, float time, int duration, TweenCallback callback) {
		Tween.to(status, GameStatus.Params.REMAINING_TIME, duration).target(time).setCallback(callback).start(manager);
	}
}
