/*
 * Takes Gimbal visit callbacks and lets listeners subscribe to the per-beacon rule results it
 * produces.
 */
package com.obvavia.eddieherr.gimbal.interfaces;

import com.gimbal.android.Visit;

public interface IBeaconManager {
	void addOnResultListener(BeaconNotificationListener listener);

	void handleVisitStart(Visit visit);

	void handleVisitEnd(Visit visit);

	void handleBeaconSighting(Visit visit);
}
