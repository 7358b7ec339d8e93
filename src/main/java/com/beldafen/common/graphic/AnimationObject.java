package com.beldafen.common.graphic;

import android.graphics.drawable.AnimationDrawable;

import com.beldafen.fmf.data.DrawableObject;

/**
 * An animation played by a painter: its frames, the object whose values place it on screen and
 * the frame being shown.
 */
public class AnimationObject implements Cloneable {
	public AnimationDrawable drawable;
	
	/**
	 * Its alpha, scale and offsets place the frames; a Tile ties the animation to that tile.
	 */
	public DrawableObject referenceObject = new DrawableObject();
	
	public int currentFrameIndex = 0;

	/**
	 * A shallow copy: the clone shares the drawable and the reference object.
	 */
	@Override
	public AnimationObject clone() {
		try {
			return (AnimationObject) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
