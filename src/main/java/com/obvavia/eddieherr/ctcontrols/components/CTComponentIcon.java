package com.obvavia.eddieherr.ctcontrols.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obvavia.eddieherr.ctcontrols.containers.CTContainer;

import java.io.File;

public class CTComponentIcon extends ImageView {

	/**
	 * No layout params are set here; the caller supplies them.
	 */
	public CTComponentIcon(Context context) {
		super(context);
	}

	/**
	 * Shows the skin's file of that name (none when the skin lacks it), taking weight's share of a
	 * row's width.
	 */
	public CTComponentIcon(Context context, CTContainer parent, String fileName, int weight) {
		super(context);
		setLayoutParams(CTContainer.layoutParams(context, parent, null, weight));
		File file = CTComponentImage.getSkinFile(context, fileName);
		// The bitmap is decoded from the file on the calling thread.
		if (file.exists()) {
			setImageDrawable(new BitmapDrawable(getResources(), file.getPath()));
		}
	}
}
