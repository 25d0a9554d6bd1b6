/*
 * Shows a password prompt and reports the typed text, or a cancellation, to registered listeners.
 * Its title, message and hint come from saved settings when present, and from string resources
 * otherwise. The factory also keeps the instance name in arguments, and onCreateDialog reloads the
 * settings and name when the settings field is null. The positive button calls onPasswordEntered
 * with the field's text. The negative button and a cancel of the dialog both call onCancelled on
 * every listener.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.util.SeedPreferences;

import java.util.ArrayList;
import java.util.List;

public class EnterPasswordDialogFragment extends DialogFragment {

	/**
	 * Settings keys for custom texts; an absent or empty value falls back to the matching string
	 * resource.
	 */
	public final static String SETTING_MESSAGE_TEXT = "EnterPasswordMessageText";
	public final static String SETTING_HINT_TEXT = "EnterPasswordHintText";
	public final static String SETTING_TITLE_TEXT = "EnterPasswordTitleText";

	/**
	 * Held only by this instance, so a recreated fragment has no listeners until they are added
	 * again.
	 */
	private List<OnPasswordEnteredListener> mOnPasswordEnteredListeners = new ArrayList<OnPasswordEnteredListener>();
	private SharedPreferences mSettings;
	private String mInstanceName;

	/**
	 * The name is also kept in arguments, so a fragment recreated by the system reads it back, with
	 * the selected event's settings.
	 */
	public static EnterPasswordDialogFragment newInstance(SharedPreferences settings, String instanceName) {
		EnterPasswordDialogFragment dialogFragment = new EnterPasswordDialogFragment();
		Bundle args = new Bundle();
		args.putString("instanceName", instanceName);
		dialogFragment.setArguments(args);
		dialogFragment.setSettings(settings);
		dialogFragment.setInstanceName(instanceName);
		return dialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String messageText;
		String titleText;
		String hintText;

		// A null settings field marks a fragment recreated by the system, so the settings are
		// fetched afresh and the name is read from arguments.
		if (getSettings() == null) {
			setSettings(SeedPreferences.getSettings(getActivity()));
			setInstanceName(getArguments().getString("instanceName"));
		}

		Resources res = getResources();
		messageText = getSettings().getString(SETTING_MESSAGE_TEXT, "");
		if (TextUtils.isEmpty(messageText)) {
			// The default message resource is a format string that receives the instance name.
			messageText = String.format(res.getString(R.string.pass_message), getInstanceName());
		} else {
			// A custom message has every copy of the resource token replaced by the instance name.
			messageText = messageText.replace(res.getString(R.string.pass_message_token), getInstanceName());
		}

		titleText = getSettings().getString(SETTING_TITLE_TEXT, "");
		if (TextUtils.isEmpty(titleText)) {
			titleText = res.getString(R.string.pass_title);
		}

		hintText = getSettings().getString(SETTING_HINT_TEXT, "");
		if (TextUtils.isEmpty(hintText)) {
			hintText = res.getString(R.string.pass_hint);
		}

		// Inflated with no parent because the AlertDialog hosts it through setView.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.enter_password_dialog, null);
		final EditText textEntry = layout.findViewById(R.id.pass_text_entry);
		textEntry.setHint(hintText);
		final TextView messageView = layout.findViewById(R.id.pass_message_text);
		messageView.setText(messageText);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setView(layout);
		alertDialogBuilder.setTitle(titleText);
		alertDialogBuilder.setPositiveButton(R.string.pass_positive_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The text is passed exactly as typed, an empty string included; only the
				// listeners judge it.
				onPasswordEntered(textEntry.getText().toString());
			}
		});

		alertDialogBuilder.setNegativeButton(R.string.pass_negative_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				onCancelled();
			}
		});

		Dialog dialog = alertDialogBuilder.create();
		// Outside touches are ignored so the prompt is not lost by accident; the back key still
		// cancels the dialog and reaches onCancel.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public SharedPreferences getSettings() {
		return mSettings;
	}

	public void setSettings(SharedPreferences settings) {
		mSettings = settings;
	}

	public String getInstanceName() {
		return mInstanceName;
	}

	public void setInstanceName(String instanceName) {
		mInstanceName = instanceName;
	}

	public interface OnPasswordEnteredListener {
		public void onPasswordEntered(String givenPassword);

		public void onCancelled();
	}

	/**
	 * ArrayList.add always returns true and accepts duplicates, so a listener added twice is
	 * notified twice.
	 */
	public boolean setOnPasswordEnteredListener(OnPasswordEnteredListener listener) {
		return mOnPasswordEnteredListeners.add(listener);
	}

	/**
	 * Removes only the first matching entry and returns false when the listener was not
	 * registered.
	 */
	public boolean removeOnPasswordEnteredListener(OnPasswordEnteredListener listener) {
		return mOnPasswordEnteredListeners.remove(listener);
	}

	private void onPasswordEntered(String givenPassword) {
		for (int i = 0; i < mOnPasswordEnteredListeners.size(); i++) {
			mOnPasswordEnteredListeners.get(i).onPasswordEntered(givenPassword);
		}
	}

	private void onCancelled() {
		for (int i = 0; i < mOnPasswordEnteredListeners.size(); i++) {
			mOnPasswordEnteredListeners.get(i).onCancelled();
		}
	}

	/**
	 * Cancelling, as by the back key, also calls onCancelled, so listeners hear of it even though
	 * no button was pressed.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		onCancelled();
	}
}
