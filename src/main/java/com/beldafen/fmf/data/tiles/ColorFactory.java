/*
 * Holds only a static method, and the private constructor blocks instantiation.
 */
package com.beldafen.fmf.data.tiles;

public class ColorFactory {

	private ColorFactory() {
	}

	public static Color getRandomColor() {
		return null;
	}
}
