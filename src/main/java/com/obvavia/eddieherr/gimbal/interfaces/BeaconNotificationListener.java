/*
 * Receives a visited beacon's rule result and its toBundle extras.
 */
package com.obvavia.eddieherr.gimbal.interfaces;

import android.os.Bundle;

public interface BeaconNotificationListener {
	void onResult(boolean result, Bundle extras);
}
