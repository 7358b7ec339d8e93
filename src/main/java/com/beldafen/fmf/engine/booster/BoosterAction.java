/*
 * Base for one booster run. run registers the action with the BoosterEngine, then hands runLogic a
 * callback chain ending in a BoosterEndCallback. A caller's chain is kept in front and its tail is
 * relinked to that end callback, so the caller's steps fire before the action is signalled as
 * ended.
 */
package com.beldafen.fmf.engine.booster;

import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.callback.BoosterEndCallback;
import com.beldafen.fmf.engine.callback.Callback;

public abstract class BoosterAction {
	protected final GameEngine engine;
	protected final Callback callback;
	
	public BoosterAction(GameEngine engine, Callback callback) {
		this.engine = engine;
		this.callback = callback;
	}
	
	public void run(BoosterEngine boosterEngine, Object... params) {
		boosterEngine.signalActionStart(this);

		Callback endCallback = new BoosterEndCallback(boosterEngine, this);
		
		if (callback != null) {
			Callback lastCallback = callback.getLastCallback();
			lastCallback.setCallback(endCallback);
			endCallback = callback;
		}
		
		this.runLogic(endCallback, params);
	}
	
	public void end(BoosterEngine boosterEngine) {
		boosterEngine.signalActionEnd(this);
	}
	
	protected abstract void runLogic(Callback endCallback, Object... params);
}
