/*
 * Final link of a booster's callback chain: on completion it tells the BoosterEngine that the
 * action ended. It carries no ComboEngine, and cleanup drops both references after it fires.
 */
package com.beldafen.fmf.engine.callback;

import com.beldafen.fmf.engine.booster.BoosterAction;
import com.beldafen.fmf.engine.booster.BoosterEngine;

public class BoosterEndCallback extends Callback {
	protected BoosterEngine engine;
	protected BoosterAction action;

	public BoosterEndCallback(BoosterEngine engine, BoosterAction action) {
		super(null);
		this.engine = engine;
		this.action = action;
	}

	@Override
	public void execute() {
		this.engine.signalActionEnd(this.action);
	}

	@Override
	protected void innerCleanUp() {
		this.action = null;
		this.engine = null;
	}

}
