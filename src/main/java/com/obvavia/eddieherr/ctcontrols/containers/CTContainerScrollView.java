/*
 * A plain ScrollView type, which CTComponentAdmin takes to watch.
 */
package com.obvavia.eddieherr.ctcontrols.containers;

import android.content.Context;
import android.widget.ScrollView;

public class CTContainerScrollView extends ScrollView {

	public CTContainerScrollView(Context context) {
		super(context);
	}
}
