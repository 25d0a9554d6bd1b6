/*
 * Checks that routing a web URI starts a view intent for that URI, carrying the caller's extras
 * and the page title under the com.seedlabs.pagetitle extra key.
 */
package com.obvavia.eddieherr.dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URIRouterTest {

	@Test
	public void viewsTheUriWithTheExtrasAndTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle extras = new Bundle();
		extras.putString("BeaconName", "Gate A");

		// The same activity is passed in both positions, and the intent it starts is read back
		// from its shadow.
		URIRouter.launchClassByUri(activity, activity, null, extras, "Schedule", "https://example.com/schedule");

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/schedule", intent.getDataString());
		assertEquals("Gate A", intent.getStringExtra("BeaconName"));
		assertEquals("Schedule", intent.getStringExtra("com.seedlabs.pagetitle"));
	}
}
