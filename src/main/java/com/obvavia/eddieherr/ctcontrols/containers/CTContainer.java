package com.obvavia.eddieherr.ctcontrols.containers;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvavia.eddieherr.enums.XLayoutAttribute;
import com.obvavia.eddieherr.util.SeedUtils;

/**
 * A container that controls are built against: it gives the side margins of their layout.
 */
public interface CTContainer {

	/**
	 * The side margin of this container's children, in dp.
	 */
	int getXMarginForChildren();

	/**
	 * Full width with the parent's side margins. Center wraps the width and centres the view, Edge
	 * drops the margins, and a weight above 0 takes that share of a horizontal row instead of the
	 * width.
	 */
	static LinearLayout.LayoutParams layoutParams(Context context, CTContainer parent, XLayoutAttribute attribute, float weight) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Width 0 lets the row divide space by weight alone: weights 1 and 2 get a third and two
		// thirds.
		if (weight > 0) {
			params.width = 0;
			params.weight = weight;
		}
		// This check comes after the weight, so Center replaces a weighted width with wrap.
		if (attribute == XLayoutAttribute.Center) {
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER_HORIZONTAL;
		}
		if (attribute != XLayoutAttribute.Edge) {
			// The margin is given in dp and scaled to pixels, e.g. 10 for CTContainerBase.
			int margin = SeedUtils.getScaledPixels(parent.getXMarginForChildren(), context);
			params.setMargins(margin, 0, margin, 0);
		}
		return params;
	}
}
