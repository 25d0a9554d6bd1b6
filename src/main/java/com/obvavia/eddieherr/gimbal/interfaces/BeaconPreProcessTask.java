package com.obvavia.eddieherr.gimbal.interfaces;

import com.obvavia.eddieherr.gimbal.models.CTBeacon;

import java.util.ArrayList;

/**
 * Runs on all known beacons before a visited beacon's rule is applied.
 */
public interface BeaconPreProcessTask {
	/**
	 * Gets the manager's whole list, not only the visited beacon.
	 */
	void run(ArrayList<CTBeacon> beacons);
}
