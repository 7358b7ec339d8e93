/*
 * Lets the tween engine read and write tile fields by tween type. getValues copies the current
 * values out and reports how many there are, and setValues writes the same number back. The Tile
 * and DrawableObjectAccessor codes for scale and alpha share a case, so either code drives the
 * same field.
 */
package com.beldafen.fmf.data.tiles;

import aurelienribon.tweenengine.TweenAccessor;

import com.beldafen.fmf.anim.DrawableObjectAccessor;

/**
 * Helper class that Tween engine uses to animate the Tile object and its drawable properties.
 * 
 */
public class TileAccessor implements TweenAccessor<Tile> {
	/**
	 * Returns how many slots were filled: 2 for POSITION and OFFSET_POSITION, 1 for the
	 * single-field types, and 0 for an unknown type, which leaves the array untouched.
	 */
	public int getValues(Tile target, int tweenType, float[] returnValues) {
		int result = 0;
		switch (tweenType) {
		case Tile.Params.POSITION:
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			result = 2;
			break;
		case Tile.Params.OFFSET_POSITION:
			returnValues[0] = target.offset_x;
			returnValues[1] = target.offset_y;
			result = 2;
			break;
		case Tile.Params.SCALE:
		case DrawableObjectAccessor.SCALE:
			returnValues[0] = target.scale;
			result = 1;
			break;
		case Tile.Params.ALPHA:
		case DrawableObjectAccessor.ALPHA:
			returnValues[0] = target.alpha;
			result = 1;
			break;
		// POSITION_X and POSITION_Y act on offset_x and offset_y, not on x and y.
		case Tile.Params.POSITION_X:
			returnValues[0] = target.offset_x;
			result = 1;
			break;
		case Tile.Params.POSITION_Y:
			returnValues[0] = target.offset_y;
			result = 1;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Reads exactly as many values as getValues reported for the type, and ignores an unknown
	 * type.
	 */
	public void setValues(Tile target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case Tile.Params.POSITION:
			target.x = newValues[0];
			target.y = newValues[1];
			break;
		case Tile.Params.OFFSET_POSITION:
			target.offset_x = newValues[0];
			target.offset_y = newValues[1];
			break;
		case Tile.Params.SCALE:
		case DrawableObjectAccessor.SCALE:
			target.scale = newValues[0];
			break;
		case Tile.Params.ALPHA:
		case DrawableObjectAccessor.ALPHA:
			target.alpha = newValues[0];
			break;
		case Tile.Params.POSITION_X:
			target.offset_x = newValues[0];
			break;
		case Tile.Params.POSITION_Y:
			target.offset_y = newValues[0];
			break;
		default:
			break;
		}
	}

}
