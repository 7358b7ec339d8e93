/*
 * Each constant ties a BoosterAction subclass to its drawable. getAction builds a fresh action by
 * reflection through a public (GameEngine, Callback) constructor, which every listed class must
 * declare. Any reflection failure is printed and gives null, and run then does nothing, so the
 * action is never registered and its end chain never starts.
 */
package com.beldafen.fmf.engine.booster;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.booster.impl.SimpleBooster;
import com.beldafen.fmf.engine.booster.impl.TimeBooster;
import com.beldafen.fmf.engine.callback.Callback;

import java.lang.reflect.Constructor;

public enum Booster {
	SIMPLE_BOOSTER(SimpleBooster.class, R.drawable.yellow),
	TIME_BOOSTER(TimeBooster.class, R.drawable.red);
	
	public final Class<? extends BoosterAction> actionClass;
	public final int drawableId;
	
	Booster(Class<? extends BoosterAction> actionClass, int drawableId) {
		this.actionClass = actionClass;
		this.drawableId = drawableId;
	}
	
	public BoosterAction getAction(GameEngine engine, Callback callback) {
		BoosterAction result = null;
		
		try {
			Constructor<? extends BoosterAction> c = this.actionClass.getConstructor(GameEngine.class, Callback.class);
			result = c.newInstance(engine, callback);
		} catch (Exception e)  {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public void run(GameEngine engine, Callback callback, BoosterEngine boosterEngine, Object... params) {
		BoosterAction action = this.getAction(engine, callback);
		
		if (action != null)
			action.run(boosterEngine, params);
	}
}
