package com.obvavia.eddieherr.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Activity that exists only to show a push message, finishing when the dialog's button is pressed.
 */
public class PushAlertDialog extends FragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing true makes the OK button finish this activity. A recreated activity keeps its
		// restored dialog.
		if (savedInstanceState == null) {
			MessageDialogFragment newFragment = MessageDialogFragment.newInstance(getIntent().getStringExtra("com.seedlabs.uamessage"), "OK", true);
			newFragment.show(getSupportFragmentManager(), "dialog");
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Zero animations make the activity close without a visible transition.
		this.overridePendingTransition(0, 0);
	}
}
