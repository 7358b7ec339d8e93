/*
 * Paints the game's top bar: a background bitmap anchored to the bottom of the target area, a
 * rounded score rectangle in its bottom-right corner, subclass content, running animations and a
 * faded, scaled hurry-up text. On the first paint call, the rectangle's bounds are worked out from
 * the target area. The layers are then drawn in a fixed order, so later ones cover earlier ones.
 * Subclasses supply customPaint and can use centerTextInRectangle to place text in the same
 * rectangle.
 */
package com.beldafen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.beldafen.candyninja.R;
import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.common.utils.Font;
import com.beldafen.fmf.data.Text;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.draw.GamePainter;
import com.beldafen.fmf.engine.draw.GamePainterData;
import com.beldafen.fmf.logic.Graphic;

public abstract class FMFTopBarPainter extends GamePainter
{
	/**
	 * Passed through Graphic.px before use; this height is kept free at the bottom of the score
	 * rectangle when text is placed.
	 */
	protected static final int SCORE_BAR_HEIGHT = 24;

	protected final Typeface SCORES_TYPEFACE;

	private Paint hurryPaint;

	protected Rect backgroundBounds;

	/**
	 * Rectangle around Score
	 */
	protected Rect rectangleBounds;
	
	protected Rect clipBounds;

	protected int clipWidth;

	protected int clipHeight;
	
	protected Rect intTempBounds;
	
	/**
	 * holds the area where the monster is displayed
	 */
	private Rect monsterBounds;

	public FMFTopBarPainter(GameEngine engine)
	{
		super(engine);
		background = Graphic.getBitmap(R.drawable.bg_topview);

		loadAnimations();

		SCORES_TYPEFACE = Font.getTypeface(Font.FontName.MR_BUBBLE);
		this.hurryPaint = new Paint();
		hurryPaint.setColor(Color.WHITE);
		hurryPaint.setTextAlign(Paint.Align.CENTER);
		hurryPaint.setTextSize(Graphic.px(35));
		hurryPaint.setAntiAlias(true);
		hurryPaint.setTypeface(SCORES_TYPEFACE);
		intTempBounds = new Rect();
	}
	
	protected void drawBackground(Canvas c)
	{
		// Computed once, so later changes to targetArea's size are not picked up.
		if (backgroundBounds == null)
		{
			backgroundBounds = new Rect();
			backgroundBounds.left = 0;
			backgroundBounds.right = this.targetArea.width();
			backgroundBounds.bottom = this.targetArea.height();
			
			float ratio = (float)background.getHeight() / (float)background.getWidth();
			// Keeps the bitmap's aspect ratio at full width with its bottom on the area's bottom.
			// For example, an area of 480x200 and a bitmap of 400x100 give a ratio of 0.25 and top
			// = 200 - 120 = 80. A negative top lets the bitmap run above the area.
			backgroundBounds.top = (int)(this.targetArea.height() - this.targetArea.width() * ratio);
		}

		c.drawBitmap(background, null, backgroundBounds, backPaint);
	}
	

	private void loadAnimations()
	{
	}
	
	public void cleanUp()
	{
		if (background != null)
		{
			// Once recycled, the bitmap can no longer be drawn, so call this only when painting is
			// over.
			background.recycle();
		}
	}
	
	public void paint(Canvas canvas)
	{
		super.paint(canvas);

		if (this.clipBounds == null)
		{
			// Holds the same Rect object as targetArea, not a copy.
			this.clipBounds = this.targetArea;
			this.clipWidth = this.clipBounds.width();
			this.clipHeight = this.clipBounds.height();
			
			this.rectangleBounds = new Rect();
			this.rectangleBounds.left = this.targetArea.width() - Graphic.px(100);
			this.rectangleBounds.right = this.targetArea.width();
			this.rectangleBounds.top = this.targetArea.height() - Graphic.px(65);
			this.rectangleBounds.bottom = this.targetArea.height();
		}
		
		// Could be painting otherwise when there are animations running
		if (anims.size() <= 0)
		{
			paintMonster(canvas);
		}

		drawRectangle(canvas);

		customPaint(canvas);

		drawAnimations(canvas);

		drawHurryUp(canvas);
	}

	/**
	 * Computes the position of the text centered in the score rectangle.
	 *
	 * @param p Paint to use
	 */
	protected int[] centerTextInRectangle(String text, Paint p)
	{
		p.getTextBounds(text, 0, text.length(), intTempBounds);

		int textHeight = intTempBounds.height();

		// Taking the px values as 100x65 and 24, a text of 40x20 gives yAlign = 21 and xAlign =
		// 60. That yields x = right - 30, the right edge of the centred text, and baseline y =
		// bottom - 24 - 10.
		int yAlign = rectangleBounds.height() - textHeight - Graphic.px(SCORE_BAR_HEIGHT);
		int xAlign = (int)(rectangleBounds.width() - (float) intTempBounds.width());

		int x = rectangleBounds.right - xAlign / 2;
		int y = rectangleBounds.bottom - Graphic.px(SCORE_BAR_HEIGHT) - yAlign / 2;

		return new int[] { x, y };
	}

	private void drawRectangle(Canvas canvas)
	{
		Drawable rect = Graphic.getDrawable(R.drawable.rounded_rect);
		rect.setBounds(rectangleBounds);
		rect.draw(canvas);
	}

	protected abstract void customPaint(Canvas canvas);

	private void drawHurryUp(Canvas canvas)
	{
		try
		{
			// A null hurryUp or null text throws NullPointerException, which the catch below turns
			// into drawing nothing.
			Text hurry = (Text) engine.hurryUp.clone();
			hurryPaint.setAlpha((int) (hurry.alpha * 255));

			final float scale = hurry.scale;
			if (scale != 1.0f)
			{
				canvas.save();
				Matrix m = new Matrix();
				m.postScale(scale, scale);
				canvas.concat(m);
			}
			int[] pos = centerTextInRectangle(hurry.text, hurryPaint);
			// Coordinates are divided by scale because the canvas matrix multiplies them again, so
			// the text lands at screen x = px(75), y = pos[1].
			canvas.drawText(hurry.text, Graphic.px(75) / scale, pos[1] / scale, hurryPaint);

			// Restores only when save was called, keeping save and restore balanced.
			if (scale != 1.0f)
				canvas.restore();
		}
		catch (NullPointerException ex)
		{
			// no hurry-up text to show, so ignore this
		}
	}
	
	private void paintMonster(Canvas canvas)
	{
	}
	
	protected void drawAnimationFrame(Canvas canvas, AnimationObject frame)
	{
		Drawable d = frame.drawable.getFrame(frame.currentFrameIndex);
		d.setBounds(monsterBounds);
		d.draw(canvas);
	}

	@Override
	public void sendCustomData(GamePainterData name, Object data)
	{
		super.sendCustomData(name, data);

		// Runs under the same lock object as the anims list that paint checks.
		synchronized (anims)
		{
			switch (name)
			{
				case MONSTER_BUMP:
					break;
				case REMOVE_GROUPS:
					break;
			}
		}
	}
}
