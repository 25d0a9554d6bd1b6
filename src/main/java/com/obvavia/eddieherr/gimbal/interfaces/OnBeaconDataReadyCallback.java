/*
 * Delivers the loaded beacons; CTBeaconManager keeps them as its list to match.
 */
package com.obvavia.eddieherr.gimbal.interfaces;

import com.obvavia.eddieherr.gimbal.models.CTBeacon;

import java.util.ArrayList;

public interface OnBeaconDataReadyCallback {
	void onBeaconDataReady(ArrayList<CTBeacon> beacons);
}
