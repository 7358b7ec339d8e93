package com.beldafen.fmf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.beldafen.fmf.engine.draw.GamePainterContainer;

/**
 * The game view. GameEngine.registerMainView hands it the painters (each with its area of this
 * view) and its touch listener; the engine's thread invalidates it at every frame.
 */
public class GameSurfaceView extends View {
	public GamePainterContainer painter;

	public GameSurfaceView(Context context) {
		super(context);
	}

	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		GamePainterContainer painters = this.painter;
		
		if (painters != null) {
			painters.topPainter.paint(canvas);
			painters.matrixPainter.paint(canvas);
			painters.bottomPainter.paint(canvas);
			
			// The board's animations (combo, stage, end splash) go over everything.
			painters.matrixPainter.drawAnimations(canvas);
		}
	}
}
