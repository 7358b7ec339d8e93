package com.beldafen.common.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.beldafen.candyninja.R;

/**
 * The box of a popup: a vertical column on a rounded background. It is shown with
 * Graphic.showPopupInView.
 */
public class PopupLayout extends LinearLayout {

	public PopupLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundResource(R.drawable.rounded_rect);
	}
}
