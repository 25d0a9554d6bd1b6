/*
 * Laid out within its parent's margins and filled with a colour parsed from a setting; its own
 * children get 10dp side margins.
 */
package com.obvavia.eddieherr.ctcontrols.containers;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvavia.eddieherr.util.ColorUtils;
import com.obvavia.eddieherr.util.SeedPreferences;

/**
 * A vertical box in the event's content colour (setting SecondaryContentBackgroundColor, white
 * when unset).
 */
public class CTContainerStyled extends LinearLayout implements CTContainer {

	public CTContainerStyled(Context context, CTContainer parent) {
		super(context);
		setOrientation(VERTICAL);
		setLayoutParams(CTContainer.layoutParams(context, parent, null, 0));
		// The default string is parsed when the setting is absent.
		setBackgroundColor(ColorUtils.parseColorSetting(SeedPreferences.getSettings(context).getString("SecondaryContentBackgroundColor", "FFFFFFFF")));
	}

	@Override
	public int getXMarginForChildren() {
		return 10;
	}
}
