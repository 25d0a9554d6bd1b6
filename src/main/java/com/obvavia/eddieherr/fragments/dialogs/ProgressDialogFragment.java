/*
 * Shows a spinner-style progress dialog with a message and an indeterminate flag taken from
 * arguments. Both values are read in onCreateDialog rather than kept from the factory, so a
 * fragment recreated by the system shows the same message.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

	private String mMessage;
	private boolean mIndeterminate;

	public static ProgressDialogFragment newInstance(String message, boolean indeterminate) {
		ProgressDialogFragment frag = new ProgressDialogFragment();
		Bundle args = new Bundle();

		args.putString("message", message);
		args.putBoolean("indeterminate", indeterminate);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mMessage = getArguments().getString("message");
		mIndeterminate = getArguments().getBoolean("indeterminate");

		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(mMessage);
		// The caller's flag is passed through unchanged; the spinner style shows no numeric
		// progress either way.
		progressDialog.setIndeterminate(mIndeterminate);
		return progressDialog;
	}
}
