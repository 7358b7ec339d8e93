package com.beldafen.fmf.engine.draw;

import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.draw.impl.BottomBarPainter;
import com.beldafen.fmf.engine.draw.impl.MatrixPainter;
import com.beldafen.fmf.engine.draw.impl.ScoreBarTopBarPainter;

public class GamePainterFactory {

	private GamePainterFactory() {
	}
	
	/**
	 * Every mode uses the score bar on top; the top bar shows the counter of the engine's mode.
	 */
	public static GamePainterContainer getPainters(GameEngine engine) {
		return new GamePainterContainer(new ScoreBarTopBarPainter(engine), new MatrixPainter(engine), new BottomBarPainter(engine));
	}
}
