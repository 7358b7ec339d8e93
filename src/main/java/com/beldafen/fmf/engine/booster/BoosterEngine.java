/*
 * Tracks running booster actions and the game phase they imply. The first start moves the phase
 * from IDLE to BOOSTING, and the end that empties the list sets IDLE whatever the phase was.
 * activateBooster checks the stored count through Prefs, records the usage before running the
 * booster, and returns whether it ran.
 */
package com.beldafen.fmf.engine.booster;

import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.engine.callback.Callback;

import java.util.LinkedList;

public class BoosterEngine {
	protected final GameEngine engine;
	protected LinkedList<BoosterAction> actions;
	
	public BoosterEngine(GameEngine engine) {
		this.actions = new LinkedList<BoosterAction>();
		this.engine = engine;
	}
	
	public void signalActionStart(BoosterAction action) {
		// Duplicates are skipped, so a single end signal is enough to remove an action.
		if (!this.actions.contains(action))
			this.actions.add(action);
		if (engine.phase == GamePhase.IDLE)
			engine.phase = GamePhase.BOOSTING;
	}
	
	public void signalActionEnd(BoosterAction action) {
		this.actions.remove(action);
		if (this.actions.size() == 0)
			engine.phase = GamePhase.IDLE;
	}
	
	public boolean canActivate(Booster booster) {
		return Prefs.getBoosterCount(booster) > 0;
	}
	
	public boolean activateBooster(Booster booster) {
		return this.activateBooster(booster, (Callback)null);
	}

	public boolean activateBooster(Booster booster, Object... params) {
		return this.activateBooster(booster, null, params);
	}

	public boolean activateBooster(Booster booster, Callback callback, Object... params) {
		boolean result = false;
		
		if (this.canActivate(booster)) {
			Prefs.registerBoosterUsage(booster);
			booster.run(this.engine, callback, this, params);
			result = true;
		}

		return result;
	}
}
