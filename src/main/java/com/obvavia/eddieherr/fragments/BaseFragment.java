/*
 * A Fragment base holding a layout id and root view for subclasses, with settings reached through
 * its activity.
 */
package com.obvavia.eddieherr.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvavia.eddieherr.util.SeedPreferences;

public class BaseFragment extends Fragment {

	private int mLayoutID;
	private View mRootView;

	public int getLayoutID() {
		return mLayoutID;
	}

	public void setLayoutID(int layoutID) {
		mLayoutID = layoutID;
	}

	public View getRootView() {
		return mRootView;
	}

	public void setRootView(View rootView) {
		mRootView = rootView;
	}

	public SeedPreferences getSettings() {
		return SeedPreferences.getSettings(getActivity());
	}

	/**
	 * A format pattern, not a name: filling %1$s with Home gives
	 * com.obvavia.eddieherr.activities.Home.
	 */
	public String getClassName() {
		return "com.obvavia.eddieherr.activities.%1$s";
	}
}
