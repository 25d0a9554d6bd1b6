// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
// There is no beacon server to register with, so both calls only accept their values.
package com.gimbal.android;

import android.app.Application;

public class Gimbal {
	public static void setApiKey(Application application, String apiKey) {
	}

	public static void registerForPush(String senderId) {
	}
}
