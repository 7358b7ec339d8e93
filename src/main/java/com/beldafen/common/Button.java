/*
 * Sets the SUNDAY_COMICS_BOLD typeface in both constructors, so the button looks the same whether
 * it is built in code or inflated from layout XML.
 */
package com.beldafen.common;

import android.content.Context;
import android.util.AttributeSet;

import com.beldafen.common.utils.Font;

/**
 * Android's Button in the game's bold font.
 */
public class Button extends android.widget.Button {

	public Button(Context context) {
		super(context);
		setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS_BOLD));
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS_BOLD));
	}
}
