/*
 * Does no game work: runLogic only passes the end chain to Animator.addDelay with 1000, so the
 * booster phase lasts until that delay completes.
 */
package com.beldafen.fmf.engine.booster.impl;

import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.booster.BoosterAction;
import com.beldafen.fmf.engine.callback.Callback;

public class SimpleBooster extends BoosterAction {

	public SimpleBooster(GameEngine engine, Callback callback) {
		super(engine, callback);
	}

	@Override
	protected void runLogic(Callback endCallback, Object... params) {
		Animator.addDelay(1000, endCallback);
	}

}
