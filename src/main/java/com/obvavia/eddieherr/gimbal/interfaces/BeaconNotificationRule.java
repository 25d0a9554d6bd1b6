package com.obvavia.eddieherr.gimbal.interfaces;

import com.obvavia.eddieherr.gimbal.models.CTBeacon;

/**
 * Tells whether the beacon may prompt the user now.
 */
public interface BeaconNotificationRule {
	/**
	 * Called once per matched visit, after the pre-task.
	 */
	boolean apply(CTBeacon beacon);
}
