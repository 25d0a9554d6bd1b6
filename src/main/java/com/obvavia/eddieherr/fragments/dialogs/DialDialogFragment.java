/*
 * Asks whether to call a phone number and, on confirmation, places the call once the CALL_PHONE
 * permission is held. The confirm button runs verifyCallPhonePermissions, which either calls at
 * once or requests the permission and sets mAwaitingPermission. While that flag is set, onDismiss
 * keeps the fragment from being removed when the dialog closes. onRequestPermissionsResult then
 * clears the flag and either calls and dismisses or offers the app settings screen.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.util.SeedUtils;

public class DialDialogFragment extends DialogFragment {

	private String mPhoneNumber;
	/**
	 * True only between a permission request and its result; onDismiss reads it to decide whether
	 * the fragment may be removed.
	 */
	private boolean mAwaitingPermission;

	/**
	 * One request code serves both the permission request and the settings screen launch.
	 */
	private static final int REQUEST_CALL_PHONE_PERMISSION = 1;
	private static String[] PERMISSIONS_CALL_PHONE = {Manifest.permission.CALL_PHONE};

	public static DialDialogFragment newInstance(String phoneNumber) {
		DialDialogFragment frag = new DialDialogFragment();
		Bundle args = new Bundle();
		args.putString("phoneNumber", phoneNumber);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Read here rather than kept from the factory, so a recreated fragment gets the number
		// back from its arguments.
		mPhoneNumber = getArguments().getString("phoneNumber");
		return new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.sym_action_call).setTitle(R.string.dial_dialog_title).setMessage(String.format("Would you like to call %1$s?", mPhoneNumber)).setPositiveButton(R.string.dial_dialog_positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				Activity activity = getActivity();

				verifyCallPhonePermissions(activity);
			}
		}).setNegativeButton(R.string.dial_dialog_negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Negative button called, just clear and cancel the dialog
				dialog.cancel();
			}
		}).create();

	}

	public void verifyCallPhonePermissions(Activity activity) {
		// Check if we have call permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);

		// Without the grant, the call waits until onRequestPermissionsResult reports the user's
		// answer; this fragment asks, and stays added after its dialog closes, so that it hears it.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			mAwaitingPermission = true;
			requestPermissions(PERMISSIONS_CALL_PHONE, REQUEST_CALL_PHONE_PERMISSION);
		} else {
			callPhone();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Skipping super leaves the fragment added after the positive button closes the dialog, so
		// the permission result still reaches this fragment.
		if (!mAwaitingPermission) {
			super.onDismiss(dialog);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results carrying any other request code are ignored.
		switch (requestCode) {
			case REQUEST_CALL_PHONE_PERMISSION: {
				mAwaitingPermission = false;
				// An empty result array, which Android reports when the request is interrupted,
				// takes the denial branch.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission Granted
					callPhone();
					// The flag is already cleared, so this dismissal reaches super.onDismiss and
					// removes the fragment.
					dismiss();
				} else {
					// Failed permission call show dialogue
					SeedUtils.showGenericDialog(getActivity(), "Permission Required", String.format(getString(R.string.permission_required), "Phone", getString(R.string.app_name)), "Settings", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							goToSettings();
						}
					});
				}
				break;
			}
			default:
				break;
		}
	}

	private void callPhone() {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// ACTION_CALL dials straight away without a further user step, which is why the CALL_PHONE
		// grant is checked first.
		callIntent.setData(Uri.parse("tel:" + mPhoneNumber));
		startActivity(callIntent);
	}

	private void goToSettings() {
		// The package: URI points the details screen at this app.
		Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
		myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
		myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(myAppSettings, REQUEST_CALL_PHONE_PERMISSION);
	}
}
