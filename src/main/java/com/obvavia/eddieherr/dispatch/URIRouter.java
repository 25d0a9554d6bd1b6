package com.obvavia.eddieherr.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obvavia.eddieherr.util.SeedPreferences;

/**
 * Starts a view intent for a dispatch URI.
 */
public class URIRouter {

	/**
	 * Opens the uri (ACTION_VIEW) from the activity, with the extras and the page title as
	 * "com.seedlabs.pagetitle". The context and settings are not used.
	 */
	public static void launchClassByUri(Activity activity, Context context, SeedPreferences settings, Bundle extras, String pageTitle, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Set after the extras, so a title key inside the extras is overwritten.
		intent.putExtra("com.seedlabs.pagetitle", pageTitle);
		activity.startActivity(intent);
	}
}
