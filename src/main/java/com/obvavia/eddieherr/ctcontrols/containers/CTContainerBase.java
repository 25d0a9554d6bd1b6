package com.obvavia.eddieherr.ctcontrols.containers;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The vertical column a screen's controls stack in.
 */
public class CTContainerBase extends LinearLayout implements CTContainer {

	public CTContainerBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	@Override
	public int getXMarginForChildren() {
		// Children are inset 10dp on both sides.
		return 10;
	}
}
