package com.obvavia.eddieherr.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obvavia.eddieherr.gimbal.GimbalManager;

/**
 * Opened from a beacon notification: shows the beacon's modal and finishes when it closes.
 */
public class CTBeaconDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GimbalManager.displayModal(this, getIntent().getBundleExtra(GimbalManager.BEACON_BUNDLE_DATA), new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The showing flag is cleared on every dismissal, and the activity finishes with
				// its modal so no empty screen is left behind.
				GimbalManager.setIsDialogShowing(false);
				finish();
			}
		}, null);
	}
}
