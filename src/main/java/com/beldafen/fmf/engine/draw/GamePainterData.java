package com.beldafen.fmf.engine.draw;

/**
 * Kinds of data the engine sends to a painter through GamePainter.sendCustomData.
 */
public enum GamePainterData {
	/**
	 * The board has been idle for a while (no data).
	 */
	MONSTER_BUMP,
	/**
	 * Groups have just been removed (data: the List of Group).
	 */
	REMOVE_GROUPS
}
