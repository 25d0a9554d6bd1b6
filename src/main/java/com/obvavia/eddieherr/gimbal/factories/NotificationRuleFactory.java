/*
 * One shared factory building the prompt-limit rule CTBeaconManager applies to a visited beacon.
 */
package com.obvavia.eddieherr.gimbal.factories;

import com.obvavia.eddieherr.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.eddieherr.gimbal.models.CTBeacon;

public class NotificationRuleFactory {

	private static final NotificationRuleFactory sInstance = new NotificationRuleFactory();

	public static NotificationRuleFactory getInstance() {
		return sInstance;
	}

	/**
	 * A beacon prompts until it has prompted MaxPrompts times.
	 */
	public BeaconNotificationRule assembleNotificationRule() {
		return new BeaconNotificationRule() {
			@Override
			public boolean apply(CTBeacon beacon) {
				// With MaxPrompts 3, counts 0 to 2 pass and 3 fails; a MaxPrompts of 0 or less
				// never passes.
				return beacon.getPromptCount() < beacon.getMaxPrompts();
			}
		};
	}
}
