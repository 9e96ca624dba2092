/*
 * A TextView whose constructors all funnel into the three-argument one, which sets the
 * Roboto-Light.ttf asset font; defStyle 0 applies no default style attribute.
 */
package com.WelvoVik.HoloEverywhere;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHolo extends TextView {

	public TextViewHolo(Context context) {
		this(context, null);
	}

	public TextViewHolo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewHolo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontLoader.loadFont(this, "Roboto-Light.ttf");
	}
}
