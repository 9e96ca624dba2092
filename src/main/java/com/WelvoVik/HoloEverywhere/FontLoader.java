/*
 * Applies a font asset to a TextView, creating a new Typeface from the app's assets on every call
 * with no caching between views.
 */
package com.WelvoVik.HoloEverywhere;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontLoader {

	/**
	 * Sets the typeface of the view from the font file of that name in the app's assets.
	 * 
	 * @param view
	 * @param fontName
	 */
	public static void loadFont(TextView view, String fontName) {
		view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), fontName));
	}
}
