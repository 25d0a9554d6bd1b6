// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
package com.gimbal.android;

public class Visit {
	private final Place mPlace;
	private final long mArrivalTime;
	private final long mDepartureTime;

	public Visit(Place place, long arrivalTime, long departureTime) {
		mPlace = place;
		mArrivalTime = arrivalTime;
		mDepartureTime = departureTime;
	}

	public Place getPlace() {
		return mPlace;
	}

	public long getArrivalTimeInMillis() {
		return mArrivalTime;
	}

	public long getDepartureTimeInMillis() {
		return mDepartureTime;
	}
}
