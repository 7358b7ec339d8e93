/*
 * On completion shows the combo multiplier label. It wraps the level's combo-step drawable as the
 * single frame of an AnimationDrawable, animates it appearing, fading and moving up over
 * COMBO_ANIMATION_DURATION, adds it to the matrix painter, and plays the coin sound for the level.
 * The RemoveAnimationCallback attached to that tween takes the label back off the painter when the
 * animation ends.
 */
package com.beldafen.fmf.engine.callback;

import android.graphics.drawable.AnimationDrawable;

import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Sound;

public class MultiplierAnimationCallback extends Callback {
	
	private int multiplierLevel;
	private AnimationObject anim;

	public MultiplierAnimationCallback(ComboEngine comboEngine, int multiplierLevel) {
		super(comboEngine);
		this.multiplierLevel = multiplierLevel;
	}

	@Override
	public void execute() {
		// creo l'oggetto contenitore dell'animazione
		this.anim = new AnimationObject();
		this.anim.drawable = new AnimationDrawable();
		this.anim.drawable.addFrame(Graphic.getComboStepDrawable(multiplierLevel), 0);
		
		// animo la scritta
		Animator.appearFadeAndMoveUp(this.anim.referenceObject, Constants.Time.COMBO_ANIMATION_DURATION, new RemoveAnimationCallback(this.comboEngine, this.comboEngine.engine.painters.matrixPainter, this.anim));
		
		// aggiungo l'animazione al painter della matrice
		this.comboEngine.engine.painters.matrixPainter.addAnimation(this.anim, true);
		
		// Riproduce il suono per la combo
		Sound.playCoinSound(multiplierLevel);
	}
	
	@Override
	protected void innerCleanUp() {
		this.anim = null;
	}

}
