package com.obvavia.eddieherr.gimbal;

import android.os.Bundle;

import com.gimbal.android.Visit;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconNotificationListener;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconPostProcessTask;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconPreProcessTask;
import com.obvavia.eddieherr.gimbal.interfaces.IBeaconManager;
import com.obvavia.eddieherr.gimbal.interfaces.OnBeaconDataReadyCallback;
import com.obvavia.eddieherr.gimbal.models.CTBeacon;

import java.util.ArrayList;

/**
 * Matches visited places to beacons by name. For a match it runs the pre-task, the rule and, when
 * the rule passes, the post-task, then gives the rule's result and the beacon's bundle to every
 * listener.
 */
public class CTBeaconManager implements IBeaconManager, OnBeaconDataReadyCallback {

	private final BeaconPreProcessTask mPreTask;
	private final BeaconPostProcessTask mPostTask;
	private final BeaconNotificationRule mRule;
	private final ArrayList<BeaconNotificationListener> mListeners = new ArrayList<>();
	/**
	 * Empty until onBeaconDataReady, so visits before that match nothing.
	 */
	private ArrayList<CTBeacon> mBeacons = new ArrayList<>();

	private CTBeaconManager(BeaconPreProcessTask preTask, BeaconPostProcessTask postTask, BeaconNotificationRule rule) {
		mPreTask = preTask;
		mPostTask = postTask;
		mRule = rule;
	}

	/**
	 * A new manager for each call, so a restarted service does not keep the listeners of the one
	 * before it.
	 */
	public static CTBeaconManager getInstance(BeaconPreProcessTask preTask, BeaconPostProcessTask postTask, BeaconNotificationRule rule) {
		return new CTBeaconManager(preTask, postTask, rule);
	}

	@Override
	public void onBeaconDataReady(ArrayList<CTBeacon> beacons) {
		// Keeps the given list, not a copy, so resets and counts change the objects that later
		// visits see.
		mBeacons = beacons;
	}

	@Override
	public void addOnResultListener(BeaconNotificationListener listener) {
		mListeners.add(listener);
	}

	@Override
	public void handleVisitStart(Visit visit) {
		handleVisit(visit);
	}

	@Override
	public void handleVisitEnd(Visit visit) {
	}

	@Override
	public void handleBeaconSighting(Visit visit) {
		handleVisit(visit);
	}

	private void handleVisit(Visit visit) {
		String place = visit.getPlace().getName();
		// Only the first beacon with the place's name is handled; the return stops the loop.
		for (CTBeacon beacon : mBeacons) {
			if (place.equals(beacon.getName())) {
				// Runs before the rule, so the first visit of a day is judged on counts reset to
				// 0. It runs only when a beacon matches.
				mPreTask.run(mBeacons);
				boolean result = mRule.apply(beacon);
				if (result) {
					mPostTask.run(beacon);
				}
				// Listeners hear every match, with false when the rule failed.
				Bundle extras = beacon.toBundle();
				for (BeaconNotificationListener listener : mListeners) {
					listener.onResult(result, extras);
				}
				return;
			}
		}
	}
}
