/*
 * A TextView laid out by CTContainer.layoutParams against its parent container.
 */
package com.obvavia.eddieherr.ctcontrols.components;

import android.content.Context;
import android.widget.TextView;

import com.obvavia.eddieherr.ctcontrols.containers.CTContainer;

public class CTComponentText extends TextView {

	public CTComponentText(Context context, CTContainer parent) {
		// A weight of 0 keeps the full width with the parent's margins instead of a share of a
		// row.
		this(context, parent, 0);
	}

	/**
	 * Takes weight's share of a row's width.
	 */
	public CTComponentText(Context context, CTContainer parent, int weight) {
		super(context);
		setLayoutParams(CTContainer.layoutParams(context, parent, null, weight));
	}
}
