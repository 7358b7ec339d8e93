/*
 * Paints the strip under the board: a solid rectangle over the painter's target area, then any
 * queued animations drawn on top of it, each frame stretched to fill that same area.
 */
package com.beldafen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.draw.GamePainter;

/**
 * The bar under the board, behind the pause button: a plain colour and its animations.
 */
public class BottomBarPainter extends GamePainter {
	private static final int BAR_COLOR = 0xff1d2b3a;

	public BottomBarPainter(GameEngine engine) {
		super(engine);
		// Set once here; paint reuses this colour on every frame.
		backPaint.setColor(BAR_COLOR);
	}
	
	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		
		canvas.drawRect(targetArea, backPaint);
		// Called after the rectangle, so animations cover the bar rather than being hidden by it.
		drawAnimations(canvas);
	}

	@Override
	protected void drawAnimationFrame(Canvas canvas, AnimationObject anim) {
		// A negative frame index is clamped, so -1 shows frame 0.
		Drawable d = anim.drawable.getFrame(Math.max(anim.currentFrameIndex, 0));
		// Every frame takes the bar's full bounds, whatever its own size.
		d.setBounds(targetArea);
		d.draw(canvas);
	}
}
