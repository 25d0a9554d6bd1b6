/*
 * Starts the push alert activity with a message extra. It checks that the activity shows an alert
 * with that message and an OK button, and that OK finishes the activity.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushAlertDialogTest {

	@Test
	public void showsThePushMessageAndOkClosesTheActivity() {
		// The message is passed to the activity in the com.seedlabs.uamessage extra.
		Intent intent = new Intent().putExtra("com.seedlabs.uamessage", "Finals start at noon");
		ActivityController<PushAlertDialog> controller = Robolectric.buildActivity(PushAlertDialog.class, intent).setup();
		// The dialog is shown through the main looper, so the looper is idled before the dialog is
		// read.
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Finals start at noon", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK finishes the host activity, not only the dialog.
		assertTrue(controller.get().isFinishing());
	}
}
