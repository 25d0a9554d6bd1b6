/*
 * A Button laid out by CTContainer.layoutParams: full width within the parent's side margins
 * unless an attribute changes that.
 */
package com.obvavia.eddieherr.ctcontrols.components;

import android.content.Context;
import android.widget.Button;

import com.obvavia.eddieherr.ctcontrols.containers.CTContainer;
import com.obvavia.eddieherr.enums.XLayoutAttribute;

public class CTComponentButton extends Button {

	public CTComponentButton(Context context, CTContainer parent) {
		// With no attribute, the button takes the full width with margins.
		this(context, parent, null);
	}

	public CTComponentButton(Context context, CTContainer parent, XLayoutAttribute attribute) {
		super(context);
		setLayoutParams(CTContainer.layoutParams(context, parent, attribute, 0));
	}
}
