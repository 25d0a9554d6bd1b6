/*
 * Shows each dialog fragment on a set-up fragment activity, reads the alert dialog Robolectric
 * recorded last, and clicks its buttons. Whatever the listeners report goes into one shared list.
 * Texts come from resources by default and from settings keys once those are written, with bracket
 * tokens replaced by the given names. Several tests recreate the activity to check that the
 * restored dialog shows the same text. Fragment transactions and button clicks run through the
 * main looper, so each show and click idles it before anything is checked.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.enums.DataType;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {

	private ActivityController<FragmentActivity> mController;
	private FragmentActivity mActivity;
	private SeedPreferences mSettings;
	/**
	 * Holds, in call order, every value any listener reports within one test. Assertions compare
	 * the whole list at once.
	 */
	private final List<Object> mHeard = new ArrayList<Object>();

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		mController = Robolectric.buildActivity(FragmentActivity.class).setup();
		mActivity = mController.get();
		mSettings = SeedPreferences.getSettings(mActivity);
	}

	/**
	 * Commits the fragment under the tag dialog, lets the transaction run, then takes the last
	 * dialog shown. The cast holds only for fragments that build an AlertDialog or a subclass of
	 * it.
	 */
	private AlertDialog show(DialogFragment fragment) {
		fragment.show(mActivity.getSupportFragmentManager(), "dialog");
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Recreating the activity destroys and restores the fragment. Reading the text afterwards
	 * shows that the restored fragment builds the same text again.
	 */
	private String recreated(int id) {
		mController.recreate();
		ShadowLooper.idleMainLooper();
		return text(ShadowDialog.getLatestDialog(), id);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Each call makes a new vote change fragment for StaticData item 2, named Parking, whose
	 * listener adds the confirmed flag to mHeard.
	 */
	private ChangeVoteDialogFragment changeVote() {
		ChangeVoteDialogFragment fragment = ChangeVoteDialogFragment.newInstance(mSettings, DataType.StaticData, 2, "Parking");
		fragment.setOnChangeVoteListener(voteChangeConfirmed -> mHeard.add(voteChangeConfirmed));
		return fragment;
	}

	@Test
	public void changeVoteNamesBothVotesAndReportsTheAnswer() {
		// The earlier vote's name is stored under the key built from this data type and id, and
		// the default message names both votes.
		mSettings.edit().putString("VoteName_StaticData_2", "Tournament Info").commit();
		AlertDialog dialog = show(changeVote());
		assertEquals("You already voted for Tournament Info. Change your vote to Parking?", text(dialog, android.R.id.message));
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		// Once the confirm text setting is written, [PREVIOUS_VOTE] and [NEW_VOTE] are replaced,
		// giving Swap Tournament Info for Parking?
		mSettings.edit().putString(ChangeVoteDialogFragment.SETTING_VOTE_CHANGE_CONFIRM_TEXT, "Swap [PREVIOUS_VOTE] for [NEW_VOTE]?").commit();
		dialog = show(changeVote());
		assertEquals("Swap Tournament Info for Parking?", text(dialog, android.R.id.message));
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// The positive click reported true and the negative click false, in click order.
		assertEquals(List.of(true, false), mHeard);
		show(changeVote());
		assertEquals("Swap Tournament Info for Parking?", recreated(android.R.id.message));
	}

	@Test
	public void dialCallsWhenPermittedAndAsksOtherwise() {
		AlertDialog dialog = show(DialDialogFragment.newInstance("5551234"));
		assertEquals("Would you like to call 5551234?", text(dialog, android.R.id.message));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Without CALL_PHONE the positive button requests that permission instead of calling.
		// Feeding back a granted result makes the fragment start the tel: intent.
		var request = shadowOf(mActivity).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
		mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("tel:5551234", shadowOf(mActivity).getNextStartedActivity().getDataString());

		// Once the permission is already held, the click starts an ACTION_CALL intent directly.
		shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(show(DialDialogFragment.newInstance("5551234")), DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5551234", call.getDataString());
	}

	private AlertDialog enterPassword() {
		EnterPasswordDialogFragment fragment = EnterPasswordDialogFragment.newInstance(mSettings, "Juniors");
		// An anonymous class is used because the listener has two methods, one for the entered
		// text and one for a cancel.
		fragment.setOnPasswordEnteredListener(new EnterPasswordDialogFragment.OnPasswordEnteredListener() {
			public void onPasswordEntered(String givenPassword) {
				mHeard.add(givenPassword);
			}

			public void onCancelled() {
				mHeard.add("cancelled");
			}
		});
		return show(fragment);
	}

	@Test
	public void enterPasswordTextsComeFromSettingsOrResources() {
		AlertDialog dialog = enterPassword();
		// With no settings written, the title, message and hint come from resources, and the
		// message names the instance Juniors.
		assertEquals("Password Required", shadowOf(dialog).getTitle().toString());
		assertEquals("Enter the password for Juniors.", text(dialog, R.id.pass_message_text));
		assertEquals("Password", ((EditText) dialog.findViewById(R.id.pass_text_entry)).getHint().toString());
		((EditText) dialog.findViewById(R.id.pass_text_entry)).setText("ace");
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		// Each of the three setting keys overrides one text, and [INSTANCE] in the message becomes
		// the given name.
		mSettings.edit().putString(EnterPasswordDialogFragment.SETTING_TITLE_TEXT, "Staff only").putString(EnterPasswordDialogFragment.SETTING_HINT_TEXT, "Code")
				.putString(EnterPasswordDialogFragment.SETTING_MESSAGE_TEXT, "[INSTANCE] needs a code").commit();
		dialog = enterPassword();
		assertEquals("Staff only", shadowOf(dialog).getTitle().toString());
		assertEquals("Juniors needs a code", text(dialog, R.id.pass_message_text));
		assertEquals("Code", ((EditText) dialog.findViewById(R.id.pass_text_entry)).getHint().toString());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// The positive button delivered the typed text and the negative button called onCancelled.
		assertEquals(List.of("ace", "cancelled"), mHeard);
		enterPassword();
		assertEquals("Juniors needs a code", recreated(R.id.pass_message_text));
	}

	@Test
	public void messageFromResourcesOrStrings() {
		// Both the message and the button text are given as resource ids; pass_title serves here
		// only as message text.
		AlertDialog dialog = show(MessageDialogFragment.newInstance(R.string.pass_title, R.string.pass_positive_button));
		assertEquals("Password Required", text(dialog, android.R.id.message));
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// No negative text is given, so the negative button is hidden.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(mActivity.isFinishing());

		MessageDialogFragment.newInstance(null, "Leave?", "Yes", null, "No", (d, which) -> mHeard.add(which), false);
		// The resource form left the activity running after OK. This string form, with true as its
		// last argument, makes the negative click finish the host activity.
		dialog = show(MessageDialogFragment.newInstance("Rain", "Courts are closed", "OK", "Back", true));
		assertEquals("Courts are closed", text(dialog, android.R.id.message));
		assertEquals("Back", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void photoChoiceReachesTheListenerAndCancelFinishes() {
		PhotoDialogFragment fragment = PhotoDialogFragment.newInstance();
		fragment.setOnDialogSelectedListener(which -> mHeard.add(which));
		AlertDialog dialog = show(fragment);
		// Choosing the second item passes its index 1 to the listener and leaves the activity
		// running.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(List.of(1), mHeard);
		assertFalse(mActivity.isFinishing());

		// Cancel finishes the host activity.
		click(show(PhotoDialogFragment.newInstance()), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void progressShowsItsMessage() {
		// The progress fragment builds a ProgressDialog, which passes the show helper's cast
		// because it extends AlertDialog; the dialog must also be indeterminate.
		ProgressDialog dialog = (ProgressDialog) show(ProgressDialogFragment.newInstance("Loading the draw", true));
		assertEquals("Loading the draw", shadowOf(dialog).getMessage().toString());
		assertTrue(dialog.isIndeterminate());
	}
}
