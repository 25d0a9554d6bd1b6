/*
 * A vertical LinearLayout whose children get a zero side margin, so controls built inside it reach
 * its edges.
 */
package com.obvavia.eddieherr.ctcontrols.containers;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvavia.eddieherr.enums.XLayoutAttribute;

/**
 * A transparent vertical container; its children use its full width.
 */
public class CTContainerClear extends LinearLayout implements CTContainer {

	/**
	 * Sets no layout params; the caller must supply them.
	 */
	public CTContainerClear(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CTContainerClear(Context context, CTContainer parent) {
		this(context, parent, null);
	}

	public CTContainerClear(Context context, CTContainer parent, XLayoutAttribute attribute) {
		this(context);
		setLayoutParams(CTContainer.layoutParams(context, parent, attribute, 0));
	}

	@Override
	public int getXMarginForChildren() {
		return 0;
	}
}
