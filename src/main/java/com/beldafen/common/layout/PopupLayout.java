package com.beldafen.common.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The box of a popup: a vertical column on a light background. It is shown with
 * Graphic.showPopupInView.
 */
public class PopupLayout extends LinearLayout {

	public PopupLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// A light fill, under the popups' black text.
		setBackgroundColor(0xF2FFFFFF);
	}
}
