package com.WelvoVik.HoloEverywhere;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHoloLight extends TextView {

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public TextViewHoloLight(Context context) {
		this(context, null, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public TextViewHoloLight(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TextViewHoloLight(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		// Runs after the superclass has built the view, so all three constructors, which chain
		// here, end up with the Roboto-Light.ttf typeface.
		FontLoader.loadFont(this, "Roboto-Light.ttf");
	}
}
