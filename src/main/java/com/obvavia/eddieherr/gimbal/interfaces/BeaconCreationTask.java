/*
 * Supplies beacons; the factory's version appends to its argument and returns it.
 */
package com.obvavia.eddieherr.gimbal.interfaces;

import com.obvavia.eddieherr.gimbal.models.CTBeacon;

import java.util.ArrayList;

public interface BeaconCreationTask {
	ArrayList<CTBeacon> create(ArrayList<CTBeacon> beacons);
}
