package com.obvavia.eddieherr.ctcontrols.containers;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A row; its children share the width by their weights.
 */
public class CTContainerHorizontal extends LinearLayout {

	public CTContainerHorizontal(Context context, CTContainer parent) {
		super(context);
		// Children of different heights are centred vertically in the row.
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(CTContainer.layoutParams(context, parent, null, 0));
	}
}
