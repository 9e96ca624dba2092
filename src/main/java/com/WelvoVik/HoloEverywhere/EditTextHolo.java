/*
 * An EditText whose constructors all funnel into the three-argument one, which applies the
 * Roboto-Light.ttf asset font once the superclass is built.
 */
package com.WelvoVik.HoloEverywhere;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextHolo extends EditText {

	public EditTextHolo(Context context) {
		this(context, null);
	}

	public EditTextHolo(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextHolo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontLoader.loadFont(this, "Roboto-Light.ttf");
	}
}
