// Stand-in for the Urban Airship push SDK (a push service, not rebuilt here); its state is kept
// in memory.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
	private static UAirship sShared;

	private final PushManager mPushManager = new PushManager();

	public static void takeOff(Application application, String appKey, String appSecret) {
		if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
			throw new IllegalArgumentException("Urban Airship needs an app key and secret");
		}
		if (sShared == null) {
			sShared = new UAirship();
		}
	}

	public static UAirship shared() {
		if (sShared == null) {
			throw new IllegalStateException("takeOff must be called before shared()");
		}
		return sShared;
	}

	public PushManager getPushManager() {
		return mPushManager;
	}
}
