/*
 * Extends the shared game definition with one abstract lookup that maps a stage number to a layout
 * string.
 */
package com.beldafen.fmf.engine.types;

import com.beldafen.fmf.logic.status.GameType;

public abstract class FMFLevelGameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = 3368922669965125441L;
	
	public FMFLevelGameDefinition(GameType gameType) {
		super(gameType);
	}
	
	public abstract String getLayoutForStage(int stage);
}
