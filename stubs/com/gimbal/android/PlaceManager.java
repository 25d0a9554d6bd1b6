// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
// While monitoring, the visits and sightings handed to it (the device side) reach its listeners.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.List;

public class PlaceManager {
	private static final PlaceManager sInstance = new PlaceManager();

	private final List<PlaceEventListener> mListeners = new ArrayList<>();
	private boolean mMonitoring;

	public static PlaceManager getInstance() {
		return sInstance;
	}

	public void startMonitoring() {
		mMonitoring = true;
	}

	public void stopMonitoring() {
		mMonitoring = false;
	}

	public boolean isMonitoring() {
		return mMonitoring;
	}

	public void addListener(PlaceEventListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(PlaceEventListener listener) {
		mListeners.remove(listener);
	}

	public void visitStarted(Visit visit) {
		if (mMonitoring) {
			for (PlaceEventListener listener : new ArrayList<>(mListeners)) {
				listener.onVisitStart(visit);
			}
		}
	}

	public void visitEnded(Visit visit) {
		if (mMonitoring) {
			for (PlaceEventListener listener : new ArrayList<>(mListeners)) {
				listener.onVisitEnd(visit);
			}
		}
	}

	public void beaconSighted(BeaconSighting sighting, List<Visit> visits) {
		if (mMonitoring) {
			for (PlaceEventListener listener : new ArrayList<>(mListeners)) {
				listener.onBeaconSighting(sighting, visits);
			}
		}
	}
}
