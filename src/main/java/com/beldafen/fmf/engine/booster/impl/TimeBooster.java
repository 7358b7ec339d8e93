/*
 * Adds the Float in params[0] to the game's remaining time, so 5f added to 30 leaves 35, then
 * fires the end chain at once. No argument, or any other type such as a Double or Integer, throws
 * a RuntimeException.
 */
package com.beldafen.fmf.engine.booster.impl;

import aurelienribon.tweenengine.TweenCallback;

import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.booster.BoosterAction;
import com.beldafen.fmf.engine.callback.Callback;

public class TimeBooster extends BoosterAction {

	public TimeBooster(GameEngine engine, Callback callback) {
		super(engine, callback);
	}

	@Override
	protected void runLogic(Callback endCallback, Object... params) {
		if (params == null || params.length == 0)
			throw new RuntimeException("Impossibile avviare TimeBooster senza parametro di tempo");
		
		Object obj = params[0];
		if (obj instanceof Float) {
			Float time = (Float)obj;
			engine.gameStatus.remainingTime += time;
			// The end chain runs synchronously, so this action starts and ends inside the same
			// call.
			endCallback.onEvent(TweenCallback.COMPLETE, null);
		} else
			throw new RuntimeException("Impossibile avviare TimeBooster senza parametro di tempo");
	}

}
