package com.beldafen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.ColorTag;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.impl.Arcade3Engine;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Utils;
import com.beldafen.fmf.logic.status.GameType;

/**
 * The top bar of every mode: the stage's score bar, the score, the stage and the mode's counter
 * (time left, moves left, lives, or the tag bar of Arcade 3).
 */
public class ScoreBarTopBarPainter extends FMFTopBarPainter
{
	private static final int TEXT_SIZE = 30;

	private static final int STAR_TAG_COLOR = 0xffffd700;

	private Paint scorePaint, textPaint, counterPaint, tagPaint;

	private Rect barBounds;

	public ScoreBarTopBarPainter(GameEngine engine)
	{
		super(engine);

		// centerTextInRectangle gives the right end of the text.
		scorePaint = new Paint();
		scorePaint.setColor(0xffffffff);
		scorePaint.setTextAlign(Paint.Align.RIGHT);
		scorePaint.setTextSize(Graphic.px(TEXT_SIZE));
		scorePaint.setAntiAlias(true);
		scorePaint.setTypeface(SCORES_TYPEFACE);

		textPaint = new Paint(scorePaint);
		textPaint.setTextAlign(Paint.Align.LEFT);

		counterPaint = new Paint(scorePaint);
		counterPaint.setTextAlign(Paint.Align.CENTER);

		tagPaint = new Paint();
		tagPaint.setAntiAlias(true);

		barBounds = new Rect();
	}

	@Override
	protected void customPaint(Canvas canvas)
	{
		drawScoreBar(canvas);
		drawScore(canvas);
		drawStage(canvas);
		drawCounter(canvas);
	}

	/**
	 * Along the bottom of the area, filled as far as the score has gone towards the stage target.
	 */
	private void drawScoreBar(Canvas canvas)
	{
		Drawable[] bar = Graphic.getBitmapBarraPunteggio();

		barBounds.set(targetArea.left, targetArea.bottom - Graphic.px(SCORE_BAR_HEIGHT), targetArea.right, targetArea.bottom);
		bar[0].setBounds(barBounds);
		bar[0].draw(canvas);

		barBounds.right = barBounds.left + (int)(barBounds.width() * getStageProgress());
		bar[1].setBounds(barBounds);
		bar[1].draw(canvas);
	}

	/**
	 * From 0 to 1: the score made since the last stage change over the score this stage needs.
	 */
	private float getStageProgress()
	{
		float progress = 0;

		if (status.scoreToNextLevel > 0)
		{
			progress = (float)(status.score - status.scoreToPreviousLevel) / status.scoreToNextLevel;
		}

		return Math.max(0f, Math.min(progress, 1f));
	}

	private void drawScore(Canvas canvas)
	{
		String score = Integer.toString(status.score);
		int[] pos = centerTextInRectangle(score, scorePaint);

		canvas.drawText(score, pos[0], pos[1], scorePaint);
	}

	private void drawStage(Canvas canvas)
	{
		// Snack has no stages.
		if (engine.type == GameType.SNACK)
			return;

		String stage = String.format(Graphic.getString(R.string.board_stage), status.level);

		canvas.drawText(stage, targetArea.left + Graphic.px(10), targetArea.top + Graphic.px(TEXT_SIZE + 5), textPaint);
	}

	private void drawCounter(Canvas canvas)
	{
		String counter = null;

		switch (engine.type)
		{
			case ARCADE_1:
			case ARCADE_1_HARD:
			case TIME_REVOLVER:
			case TIME_REVOLVER_HARD:
			case TIME_MATRIX:
			case SNACK:
				counter = Utils.timeToString((long) Math.max(status.remainingTime, 0));
				break;
			case MOVES:
			case MOVES_HARD:
			case MOVES2:
			case MOVES2_HARD:
				counter = String.format(Graphic.getString(R.string.board_moves), status.remainingMoves);
				break;
			case ARCADE_2:
				counter = String.format(Graphic.getString(R.string.board_lives), status.lives);
				break;
			case ARCADE_3:
			case ARCADE_3_HARD:
				drawTags(canvas, (Arcade3Engine) engine);
				break;
			default:
				break;
		}

		if (counter != null)
		{
			canvas.drawText(counter, targetArea.centerX(), targetArea.bottom - Graphic.px(SCORE_BAR_HEIGHT + 12), counterPaint);
		}
	}

	/**
	 * The tags stand in a row above the score bar, from the bar's origin (the same one that
	 * Arcade3Engine counts the tags from) to the right edge; the first tag is the leftmost and the
	 * bar is full when it passes the left edge. A dissolving tag shows its scale and alpha.
	 */
	private void drawTags(Canvas canvas, Arcade3Engine arcade)
	{
		int size = (int) arcade.tagSize;

		if (size <= 0)
			return;

		double dist = status.remainingTime * arcade.speed / 1000.0;
		int origin = targetArea.width() - (int) dist + status.delay * size;
		float centerY = targetArea.bottom - Graphic.px(SCORE_BAR_HEIGHT) - size / 2f;

		synchronized (arcade.colors)
		{
			int k = 0;
			for (ColorTag tag : arcade.colors)
			{
				float left = targetArea.left + origin + (k++) * size;

				if (left >= targetArea.right)
					break;

				float half = (size - 2) * tag.scale / 2f;
				float centerX = left + size / 2f;

				tagPaint.setColor(tag.isStar || tag.color == null ? STAR_TAG_COLOR : tag.color.intColor);
				tagPaint.setAlpha((int)(tag.alpha * 255));
				canvas.drawRect(centerX - half, centerY - half, centerX + half, centerY + half, tagPaint);
			}
		}
	}
}
