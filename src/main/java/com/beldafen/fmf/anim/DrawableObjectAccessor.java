package com.beldafen.fmf.anim;

import aurelienribon.tweenengine.TweenAccessor;

import com.beldafen.fmf.data.DrawableObject;

/**
 * Lets the tween engine animate any DrawableObject (texts, animations, the border, colour tags).
 * SCALE and ALPHA are also understood by TileAccessor, so the same tweens work on tiles.
 */
public class DrawableObjectAccessor implements TweenAccessor<DrawableObject> {
	public static final int SCALE = 65520;
	public static final int VERTICAL_OFFSET = 65521;
	public static final int ALPHA = 65535;

	/**
	 * Returns how many values were written; 0 for an unknown type.
	 */
	@Override
	public int getValues(DrawableObject target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case SCALE:
			returnValues[0] = target.scale;
			return 1;
		case ALPHA:
			returnValues[0] = target.alpha;
			return 1;
		case VERTICAL_OFFSET:
			returnValues[0] = target.vertical_offset;
			return 1;
		default:
			return 0;
		}
	}

	@Override
	public void setValues(DrawableObject target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case SCALE:
			target.scale = newValues[0];
			break;
		case ALPHA:
			target.alpha = newValues[0];
			break;
		case VERTICAL_OFFSET:
			target.vertical_offset = newValues[0];
			break;
		default:
			break;
		}
	}
}
