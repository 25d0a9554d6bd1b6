/*
 * Base of the app's activities: on resume and pause it hands itself and its settings to
 * EventApplication, hides the action bar when a subclass reports it has none, and opens the
 * instance picker by building a class name.
 */
package com.obvavia.eddieherr.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.util.SeedPreferences;

/**
 * Base of the app's screens: settings, the action bar, and the visibility EventApplication keeps.
 */
public class BaseFragmentActivity extends FragmentActivity {

	private View mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar returns null when the theme gives no action bar, so hide is only called on
		// one that exists.
		if (!containsActionBar() && getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventApplication.onActivityResumed(this, getSettings());
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventApplication.onActivityPaused(this, getSettings());
	}

	public SeedPreferences getSettings() {
		return SeedPreferences.getSettings(this);
	}

	public SeedPreferences getGlobalSettings() {
		return SeedPreferences.getGlobalSettings(this);
	}

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	protected boolean containsActionBar() {
		return true;
	}

	protected boolean showMySchedButtonInActionBar() {
		return true;
	}

	public String getClassName() {
		// A format pattern that openInstancePicker fills with a simple class name; for example,
		// InstanceSelectorActivity gives
		// com.obvavia.eddieherr.activities.InstanceSelectorActivity.
		return "com.obvavia.eddieherr.activities.%1$s";
	}

	public void openInstancePicker() {
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(), "InstanceSelectorActivity"));
		startActivity(intent);
	}

	public View getRootView() {
		return mRootView;
	}

	public void setRootView(View rootView) {
		mRootView = rootView;
	}
}
