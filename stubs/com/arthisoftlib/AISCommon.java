/*
 * Stand-in for the maker's utility library, which is not served: only the call the app makes.
 */
package com.arthisoftlib;

import android.content.Context;
import android.util.DisplayMetrics;

public class AISCommon {

	private final Context context;

	public AISCommon(Context context) {
		this.context = context;
	}

	/** The display's {width, height} in pixels. */
	public int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
