package com.beldafen.fmf.data;

import com.beldafen.fmf.pool.Poolable;

/**
 * A text drawn over the game view, such as the score rising from a tile or the hurry-up warning.
 */
public class Text extends DrawableObject implements Poolable {
	private static final long serialVersionUID = 3021487913550764802L;

	public enum Size {
		NORMAL,
		BIG
	}

	public String text = "";
	public Size size = Size.NORMAL;

	/**
	 * Used by the pool.
	 */
	public Text() {
	}

	public Text(String text) {
		this.text = text;
	}

	@Override
	public void reinit() {
		reset();
		text = "";
		size = Size.NORMAL;
	}
}
