// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
package com.gimbal.android;

public class Beacon {
	private final String mName;

	public Beacon(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
