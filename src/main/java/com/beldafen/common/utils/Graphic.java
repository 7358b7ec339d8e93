package com.beldafen.common.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldafen.common.layout.PopupLayout;

public class Graphic {

	private Graphic() {
	}

	/**
	 * Covers the destination with a dimmed layer that holds the popup in its centre and keeps
	 * touches from the views below. Removing the returned layer from its parent closes the popup.
	 */
	public static ViewGroup showPopupInView(PopupLayout popup, ViewGroup destination) {
		FrameLayout cover = new FrameLayout(destination.getContext());
		cover.setBackgroundColor(Color.argb(160, 0, 0, 0));
		cover.setClickable(true);
		cover.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		destination.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		return cover;
	}
}
