/*
 * Builds the task that loads the event's beacons through the given BeaconDbInteractor; each
 * getInstance call makes a new factory.
 */
package com.obvavia.eddieherr.gimbal.factories;

import com.obvavia.eddieherr.gimbal.BeaconDbInteractor;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconCreationTask;
import com.obvavia.eddieherr.gimbal.models.CTBeacon;

import java.util.ArrayList;

public class BeaconCreationTaskFactory {

	private final BeaconDbInteractor mInteractor;

	private BeaconCreationTaskFactory(BeaconDbInteractor interactor) {
		mInteractor = interactor;
	}

	public static BeaconCreationTaskFactory getInstance(BeaconDbInteractor interactor) {
		return new BeaconCreationTaskFactory(interactor);
	}

	/**
	 * Fills the list with the event's beacons.
	 */
	public BeaconCreationTask getCreationTask() {
		return new BeaconCreationTask() {
			@Override
			public ArrayList<CTBeacon> create(ArrayList<CTBeacon> beacons) {
				// Appends without clearing, so beacons already in the list stay, and a second run
				// on the same list repeats every row.
				beacons.addAll(mInteractor.getBeacons());
				return beacons;
			}
		};
	}
}
