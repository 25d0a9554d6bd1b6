/*
 * A horizontal bar whose height is 48dp converted to pixels and whose colour comes from a setting.
 * Its children are centred vertically and get 10dp side margins.
 */
package com.obvavia.eddieherr.ctcontrols.containers;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvavia.eddieherr.util.ColorUtils;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.SeedUtils;

/**
 * A 48dp bar along the bottom of a RelativeLayout, in the setting ToolbarBackgroundColor (black
 * when unset).
 */
public class CTContainerToolbar extends LinearLayout implements CTContainer {

	public CTContainerToolbar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SeedUtils.getScaledPixels(48, context));
		// ALIGN_PARENT_BOTTOM has an effect only when the bar's parent is a RelativeLayout.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(params);
		setBackgroundColor(ColorUtils.parseColorSetting(SeedPreferences.getSettings(context).getString("ToolbarBackgroundColor", "FF000000")));
	}

	@Override
	public int getXMarginForChildren() {
		return 10;
	}
}
