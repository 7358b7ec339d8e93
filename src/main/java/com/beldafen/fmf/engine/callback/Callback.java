/*
 * Base for chained tween callbacks, each holding an optional next Callback. On COMPLETE an
 * instance runs its own execute, then the rest of the chain, then clears its references; other
 * event types are ignored. After firing, comboEngine is null, so an instance is meant to fire
 * once.
 */
package com.beldafen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.beldafen.fmf.engine.ComboEngine;

public abstract class Callback implements TweenCallback {
	protected ComboEngine comboEngine;
	protected Callback callback;

	public Callback(ComboEngine comboEngine) {
		this(comboEngine, null);
	}
	
	public Callback(ComboEngine comboEngine, Callback callback) {
		this.comboEngine = comboEngine;
		this.callback = callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	/**
	 * Follows next links recursively to the tail, so a chain must never loop back on itself.
	 */
	public Callback getLastCallback() {
		return this.callback != null ? this.callback.getLastCallback() : this;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == TweenCallback.COMPLETE) {
			this.execute();
			// The next callback fires through its own onEvent, so the whole chain runs.
			if (this.callback != null)
				this.callback.onEvent(type, source);
			this.cleanUp();
		}
	}
	
	private void cleanUp() {
		this.comboEngine = null;
		this.callback = null;
		
		// eventuale pulizia aggiuntiva in uno strato superiore
		this.innerCleanUp();
	}
	
	protected abstract void innerCleanUp();
	public abstract void execute();
}
