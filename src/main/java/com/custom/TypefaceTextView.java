package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that layouts inflate for the call screen's voice and screen choices. */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
