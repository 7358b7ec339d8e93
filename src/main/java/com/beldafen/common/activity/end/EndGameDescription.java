package com.beldafen.common.activity.end;

import android.view.View;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.logic.status.GameStatus;

/**
 * What the end screen shows for a definition. fill runs after the game has been recorded, so the
 * stored scores already hold it.
 */
public abstract class EndGameDescription {

	protected final GameDefinition gameDefinition;

	public EndGameDescription(GameDefinition gameDefinition) {
		this.gameDefinition = gameDefinition;
	}

	/**
	 * Fills the views of the end screen with the result of the given game.
	 */
	public abstract void fill(View endScreen, GameStatus status);
}
