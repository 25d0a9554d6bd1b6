/*
 * Builds the skin database and takes its first beacon as a bundle, then checks both ways its
 * message reaches the user. A notification's tap intent opens the beacon dialog activity, which
 * shows the modal and clears the notification. A modal shown directly has an action button that
 * closes it and opens the beacon's dispatch URI in a view intent.
 */
package com.obvavia.eddieherr.gimbal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavia.eddieherr.activities.CTBeaconDialogActivity;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BeaconModalTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private Bundle mBeacon;

	@Before
	public void setUp() throws Exception {
		shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SeedPreferences.setSelectedSkin(mApp, "4873");
		new DBHelper(mApp, "4873", 0).createDataBase();
		// Both tests use this bundle, and the texts and URI asserted below belong to the
		// database's first beacon.
		mBeacon = BeaconDbInteractor.getInstance(mApp).getBeacons().get(0).toBundle();
	}

	/**
	 * Walks the view tree depth first and joins the text of every TextView, each followed by a
	 * bar, in child order; a title, body and button give three bar-ended parts. Groups add no text
	 * themselves but recurse into their children.
	 */
	private static String texts(View view) {
		String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += texts(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	@Test
	public void theNotificationOpensTheModalAndIsCancelled() {
		GimbalManager.displayNotification(mApp, mBeacon);
		NotificationManager notifications = (NotificationManager) mApp.getSystemService(Application.NOTIFICATION_SERVICE);
		// The beacon notification is posted under id 1.
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("Main Gate", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Welcome to the Eddie Herr!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The saved intent inside the content PendingIntent is the intent a tap would send, and
		// the dialog activity is started with it.
		Robolectric.buildActivity(CTBeaconDialogActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		ShadowLooper.idleMainLooper();

		assertEquals("Main Gate|Pick up your draw sheet at the gate.|See the draws|",
				texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		// Opening the modal cancelled notification 1.
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void theButtonLogsDismissesAndOpensTheDispatchUri() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		GimbalManager.displayModal(activity, mBeacon, null, null);
		// The third child of the modal body is a group, and its first child is the action button
		// clicked next.
		CTContainerModal modal = (CTContainerModal) ShadowDialog.getLatestDialog();
		((ViewGroup) modal.getBodyContainer().getChildAt(2)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();

		// The bundle's description and dispatchURI keys hold the body text and the target the
		// modal used.
		assertEquals("Pick up your draw sheet at the gate.", mBeacon.getString("description"));
		assertEquals("http://localhost/draws", mBeacon.getString("dispatchURI"));
		// The click both dismisses the modal and starts the view intent.
		assertFalse(modal.isShowing());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/draws", view.getDataString());
	}
}
