/*
 * Sets the SUNDAY_COMICS typeface in both constructors, so the text looks the same whether the
 * view is built in code or inflated from layout XML.
 */
package com.beldafen.common;

import android.content.Context;
import android.util.AttributeSet;

import com.beldafen.common.utils.Font;

/**
 * Android's TextView in the game's font.
 */
public class TextView extends android.widget.TextView {

	public TextView(Context context) {
		super(context);
		setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
	}
}
