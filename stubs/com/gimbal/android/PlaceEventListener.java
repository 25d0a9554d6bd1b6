// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
package com.gimbal.android;

import java.util.List;

public class PlaceEventListener {
	public void onVisitStart(Visit visit) {
	}

	public void onVisitEnd(Visit visit) {
	}

	public void onBeaconSighting(BeaconSighting sighting, List<Visit> visits) {
	}
}
