/*
 * Offers a choice between taking a photo and picking one from the gallery, and passes the tapped
 * index to the set listener. Both the negative button and a cancel finish the hosting activity.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.activities.interfaces.OnDialogSelectedListener;

public class PhotoDialogFragment extends DialogFragment {

	private OnDialogSelectedListener mListener;

	public static PhotoDialogFragment newInstance() {
		return new PhotoDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The item order fixes the index sent to the listener: 0 for the camera, 1 for the
		// gallery.
		final CharSequence[] items = {"Take With Camera", "Pick From Gallery"};

		return new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_menu_camera).setTitle(R.string.photo_dialog_title).setNegativeButton(R.string.photo_dialog_negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Negative button closes the hosting activity
				getActivity().finish();
			}
		}).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With no listener set, a tap passes the choice to no one.
				if (mListener != null) {
					mListener.onDialogItemSelected(which);
				}
			}
		}).create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		// The fragment may already be detached when the cancel arrives, so the activity is checked
		// before it is finished.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public void setOnDialogSelectedListener(OnDialogSelectedListener listener) {
		mListener = listener;
	}
}
