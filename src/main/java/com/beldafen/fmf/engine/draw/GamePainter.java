package com.beldafen.fmf.engine.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GlobalThread;
import com.beldafen.fmf.engine.GlobalThreadDelegate;
import com.beldafen.fmf.logic.status.GameStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws one area of the game view (targetArea, in the view's coordinates) and the animations added
 * to it. Frame animations advance one frame at each sprite tick of the GlobalThread.
 */
public abstract class GamePainter implements GlobalThreadDelegate {
	protected GameEngine engine;
	
	/**
	 * The engine's game status, read again at each paint.
	 */
	protected GameStatus status;
	
	public Rect targetArea;
	
	protected Bitmap background;
	
	protected Paint backPaint;
	
	/**
	 * Lock this list to read or change it: the engine's thread adds and removes, the UI thread
	 * draws.
	 */
	protected List<AnimationObject> anims;
	
	/**
	 * Frame animations that start over instead of going when their frames end.
	 */
	private List<AnimationObject> looping;
	
	public GamePainter(GameEngine engine) {
		this.engine = engine;
		this.status = engine.gameStatus;
		this.backPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.anims = new ArrayList<AnimationObject>();
		this.looping = new ArrayList<AnimationObject>();
	}
	
	/**
	 * Draws the background; subclasses draw the rest over it.
	 */
	public void paint(Canvas canvas) {
		this.status = this.engine.gameStatus;
		
		this.drawBackground(canvas);
	}
	
	/**
	 * The background stretched over the area, when there is one.
	 */
	protected void drawBackground(Canvas canvas) {
		if (this.background != null) {
			canvas.drawBitmap(this.background, null, this.targetArea, this.backPaint);
		}
	}
	
	/**
	 * @param once true: a frame animation goes after its last frame (if canRemoveAnimation allows
	 * it); false: it starts over. Other animations stay until removeAnimation.
	 */
	public void addAnimation(AnimationObject anim, boolean once) {
		synchronized (this.anims) {
			this.anims.add(anim);
			
			if (!once) {
				this.looping.add(anim);
			}
		}
		
		GlobalThread.registerDelegate(this);
	}
	
	public void removeAnimation(AnimationObject anim) {
		synchronized (this.anims) {
			this.anims.remove(anim);
			this.looping.remove(anim);
		}
	}
	
	public void drawAnimations(Canvas canvas) {
		synchronized (this.anims) {
			for (AnimationObject anim : this.anims) {
				this.drawAnimationFrame(canvas, anim);
			}
		}
	}
	
	protected abstract void drawAnimationFrame(Canvas canvas, AnimationObject anim);
	
	/**
	 * Whether the animation runs frame by frame and goes when its frames end.
	 */
	protected boolean canRemoveAnimation(AnimationObject animation) {
		return animation != null;
	}
	
	public void sendCustomData(GamePainterData name, Object data) {
	}
	
	/**
	 * Drops every animation.
	 */
	public void reset() {
		synchronized (this.anims) {
			this.anims.clear();
			this.looping.clear();
		}
	}

	@Override
	public void handleGraphicTimeLapse(float timeLapse) {
	}

	@Override
	public void handleSpritesTimeLapse(float timeLapse) {
		synchronized (this.anims) {
			Iterator<AnimationObject> it = this.anims.iterator();
			
			while (it.hasNext()) {
				AnimationObject anim = it.next();
				
				if (this.canRemoveAnimation(anim)) {
					anim.currentFrameIndex++;
					
					if (anim.currentFrameIndex >= anim.drawable.getNumberOfFrames()) {
						if (this.looping.contains(anim)) {
							anim.currentFrameIndex = 0;
						} else {
							it.remove();
						}
					}
				}
			}
			
			// Ticks are needed again only when an animation is added.
			if (this.anims.isEmpty()) {
				GlobalThread.removeDelegate(this);
			}
		}
	}
}
