package com.beldafen.fmf.data;

import java.io.Serializable;

/**
 * Anything drawn on the game view: the values the animations change and the painters read.
 */
public class DrawableObject implements Serializable, Cloneable {
	private static final long serialVersionUID = -2371894476318260851L;

	/**
	 * From 0 (transparent) to 1 (opaque).
	 */
	public float alpha = 1f;
	
	/**
	 * 1 is the natural size.
	 */
	public float scale = 1f;
	
	/**
	 * Fractions of the way the painters move the object by; 0 leaves it in place.
	 */
	public float vertical_offset = 0f;
	public float horizontal_offset = 0f;

	/**
	 * Back to visible, at full size and with no offset.
	 */
	public void reset() {
		alpha = 1f;
		scale = 1f;
		vertical_offset = 0f;
		horizontal_offset = 0f;
	}

	/**
	 * A shallow copy of the same class.
	 */
	@Override
	public DrawableObject clone() {
		try {
			return (DrawableObject) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
