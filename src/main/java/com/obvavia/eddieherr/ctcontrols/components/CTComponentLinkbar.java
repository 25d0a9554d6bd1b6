package com.obvavia.eddieherr.ctcontrols.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainer;
import com.obvavia.eddieherr.models.DataDetailObject;
import com.obvavia.eddieherr.util.SeedPreferences;

/**
 * A Website button that opens the item's websiteUrl. The settings and the data type name are not
 * used.
 */
public class CTComponentLinkbar extends CTComponentButton {

	public CTComponentLinkbar(Context context, CTContainer parent, SeedPreferences settings, String dataTypeName, DataDetailObject dataObject) {
		super(context, parent);
		setText(R.string.linkbar_website);
		// The URL is captured once at construction. If no app can handle it, startActivity throws
		// ActivityNotFoundException.
		final String url = dataObject.websiteUrl;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}
}
