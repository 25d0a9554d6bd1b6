/*
 * An ImageView with no added behaviour, offering the constructors used from code and from layouts.
 */
package com.obvavia.eddieherr.drawables;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LogoImageView extends ImageView {

	public LogoImageView(Context context) {
		super(context);
	}

	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
