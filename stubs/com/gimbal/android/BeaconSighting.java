// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
package com.gimbal.android;

public class BeaconSighting {
	private final Beacon mBeacon;
	private final long mTime;

	public BeaconSighting(Beacon beacon, long time) {
		mBeacon = beacon;
		mTime = time;
	}

	public Beacon getBeacon() {
		return mBeacon;
	}

	public long getTimeInMillis() {
		return mTime;
	}
}
