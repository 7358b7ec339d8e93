package com.beldafen.fmf.engine.draw;

/**
 * The three painters of the game view: the top bar, the board and the bottom bar.
 */
public class GamePainterContainer {
	public GamePainter topPainter;
	public GamePainter matrixPainter;
	public GamePainter bottomPainter;
	
	public GamePainterContainer(GamePainter topPainter, GamePainter matrixPainter, GamePainter bottomPainter) {
		this.topPainter = topPainter;
		this.matrixPainter = matrixPainter;
		this.bottomPainter = bottomPainter;
	}
}
