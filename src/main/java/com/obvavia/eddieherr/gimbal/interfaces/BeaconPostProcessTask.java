package com.obvavia.eddieherr.gimbal.interfaces;

import com.obvavia.eddieherr.gimbal.models.CTBeacon;

/**
 * Runs on a visited beacon whose rule passed.
 */
public interface BeaconPostProcessTask {
	/**
	 * Called only when the rule returned true, before listeners hear.
	 */
	void run(CTBeacon beacon);
}
