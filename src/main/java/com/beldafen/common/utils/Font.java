/*
 * Loads each font from the app's assets on its first request and keeps it in a map, so later calls
 * for the same name return the cached Typeface.
 */
package com.beldafen.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Locale;

/**
 * The game's fonts, read once each from assets/fonts/<name in lower case>.ttf. init must run
 * before getTypeface.
 */
public class Font {

	public static enum FontName {
		MR_BUBBLE, SUNDAY_COMICS, SUNDAY_COMICS_BOLD
	}

	/**
	 * Null until init runs, and getTypeface needs it.
	 */
	private static AssetManager assets;

	private static final EnumMap<FontName, Typeface> typefaces = new EnumMap<FontName, Typeface>(FontName.class);

	public static void init(Context context) {
		assets = context.getApplicationContext().getAssets();
	}

	public static synchronized Typeface getTypeface(FontName name) {
		Typeface result = typefaces.get(name);

		if (result == null) {
			// Locale.US keeps the path the same on every device: SUNDAY_COMICS_BOLD becomes
			// fonts/sunday_comics_bold.ttf.
			result = Typeface.createFromAsset(assets, String.format("fonts/%s.ttf", name.name().toLowerCase(Locale.US)));
			typefaces.put(name, result);
		}

		return result;
	}
}
