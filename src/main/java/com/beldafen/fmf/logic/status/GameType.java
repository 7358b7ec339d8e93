/*
 * Lists the game modes, and each hard mode links to its easy counterpart. Each constant fetches
 * its definition, stored scores and saved status, and can mark itself unlocked in Prefs.
 */
package com.beldafen.fmf.logic.status;

import com.beldafen.common.data.GameScores;
import com.beldafen.common.game.GameDefinition;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.engine.AnalyticsEngine;
import com.beldafen.fmf.engine.types.GameDefinitionFactory;

import java.io.Serializable;

public enum GameType implements Serializable
{
	ARCADE_1, ARCADE_1_HARD(true, ARCADE_1), TIME_REVOLVER, TIME_MATRIX, TIME_REVOLVER_HARD(true, TIME_REVOLVER),
	ARCADE_2, ARCADE_3, ARCADE_3_HARD(true, ARCADE_3), RELAX, SNACK, MOVES, MOVES_HARD(true, MOVES),
	MOVES2, MOVES2_HARD(true, MOVES2), ADS;

	private boolean isHard = false;
	private GameType easyType;
	
	GameType() {
        
    }
	
	GameType(boolean isHard, GameType easyType) {
		this.isHard = isHard;
		this.easyType = easyType;
	}
	
	public boolean isHard() {
		return this.isHard;
	}
	
	public GameType getEasyType() {
		return this.easyType;
	}
	
	public GameDefinition getGameDefinition()	{
		return GameDefinitionFactory.getDefinition(this);
	}

	/**
	 * When preventPopup is false, reports the unlock through AnalyticsEngine before writing it.
	 */
	public void unlock(boolean preventPopup) {
		if(preventPopup) {
			this.unlock();
		}
		else {
			AnalyticsEngine.sbloccaModalita(this);
		}
		
		this.unlock();
	}

	public void unlock() {
		GameScores status = Prefs.getGameScores(this);
		// justUnlocked is true only when this call is the one that unlocks: the first call on a
		// locked mode sets both flags, and a repeat call sets justUnlocked back to false.
		status.justUnlocked = !status.unlocked;
		status.unlocked = true;
		Prefs.setGameScores(this, status);
	}
	
	public GameScores getGameScores() {
		return Prefs.getGameScores(this);
	}
	
	public GameStatus getGameStatus() {
	    return Prefs.loadStatus(this);
	}
}
