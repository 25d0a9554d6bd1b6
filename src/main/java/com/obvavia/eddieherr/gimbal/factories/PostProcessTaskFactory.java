/*
 * Builds the task run after a beacon's rule passes, storing through the given BeaconDbInteractor;
 * each getInstance makes a new factory.
 */
package com.obvavia.eddieherr.gimbal.factories;

import com.obvavia.eddieherr.gimbal.BeaconDbInteractor;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconPostProcessTask;
import com.obvavia.eddieherr.gimbal.models.CTBeacon;

public class PostProcessTaskFactory {

	private final BeaconDbInteractor mInteractor;

	private PostProcessTaskFactory(BeaconDbInteractor interactor) {
		mInteractor = interactor;
	}

	public static PostProcessTaskFactory getInstance(BeaconDbInteractor interactor) {
		return new PostProcessTaskFactory(interactor);
	}

	/**
	 * Counts the prompt and stores the count.
	 */
	public BeaconPostProcessTask getPostProcessTask() {
		return new BeaconPostProcessTask() {
			@Override
			public void run(CTBeacon beacon) {
				// The beacon object is raised first, so the next rule check sees the new count
				// without a reload: 2 becomes 3, and with MaxPrompts 3 the next visit fails.
				beacon.setPromptCount(beacon.getPromptCount() + 1);
				mInteractor.updatePromptCount(beacon);
			}
		};
	}
}
