package com.obvavia.eddieherr.gimbal.preprocesstasks;

import android.text.format.DateFormat;

import com.obvavia.eddieherr.gimbal.BeaconDbInteractor;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconPreProcessTask;
import com.obvavia.eddieherr.gimbal.models.CTBeacon;

import java.util.ArrayList;

/**
 * On the first run of a day, sets every beacon's prompt count to 0, in the database (through the
 * current BeaconDbInteractor) and in the given beacons.
 */
public class ResetPromptCountsIfNeeded implements BeaconPreProcessTask {

	private static final ResetPromptCountsIfNeeded sInstance = new ResetPromptCountsIfNeeded();

	public static ResetPromptCountsIfNeeded getInstance() {
		return sInstance;
	}

	@Override
	public void run(ArrayList<CTBeacon> beacons) {
		// Null unless BeaconDbInteractor.getInstance(Context) has already run.
		BeaconDbInteractor interactor = BeaconDbInteractor.getInstance();
		// Local calendar day; the text changes at local midnight.
		String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
		if (!today.equals(interactor.getPromptCountsResetDay())) {
			interactor.resetPromptCounts(today);
			for (CTBeacon beacon : beacons) {
				// Zeroed in memory too, so the rule applied right after sees 0.
				beacon.setPromptCount(0);
			}
		}
	}
}
