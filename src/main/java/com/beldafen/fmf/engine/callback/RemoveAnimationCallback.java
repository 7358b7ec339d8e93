/*
 * Takes one AnimationObject off its GamePainter when the tween completes, as used after the combo
 * label animation. Both references are dropped once it has fired.
 */
package com.beldafen.fmf.engine.callback;

import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.engine.draw.GamePainter;

public class RemoveAnimationCallback extends Callback {
	private GamePainter painter;
	private AnimationObject anim;
	
	public RemoveAnimationCallback(ComboEngine comboEngine, GamePainter painter, AnimationObject anim) {
		super(comboEngine);
		this.painter = painter;
		this.anim = anim;
	}

	@Override
	public void execute() {
		this.painter.removeAnimation(this.anim);
	}

	@Override
	protected void innerCleanUp() {
		this.painter = null;
		this.anim = null;
	}
}
