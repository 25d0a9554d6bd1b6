package com.obvavia.eddieherr.scavengerhunt;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvavia.eddieherr.activities.BaseFragmentActivity;

/**
 * Hosts the task screen. The task comes in the extras "com.seedlabs.id" (int), and the strings
 * "com.seedlabs.admincode", "com.seedlabs.positionnumber", "com.seedlabs.unit" and
 * "com.seedlabs.units".
 */
public class ScavHuntDetailActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation. After recreation the fragment is restored, and adding it again
		// would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScavHuntDetailFragment()).commit();
		}
	}

	/**
	 * Runs when the fragment attaches, also when it is restored, and before its
	 * onActivityCreated reads the parameters.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ScavHuntDetailFragment) {
			// A missing id gives 0 and missing strings give null.
			Intent intent = getIntent();
			((ScavHuntDetailFragment) fragment).SetupParams(intent.getIntExtra("com.seedlabs.id", 0), intent.getStringExtra("com.seedlabs.admincode"),
					intent.getStringExtra("com.seedlabs.positionnumber"), intent.getStringExtra("com.seedlabs.unit"),
					intent.getStringExtra("com.seedlabs.units"));
		}
	}
}
