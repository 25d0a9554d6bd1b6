// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
package com.gimbal.android;

public class Communication {
	private final String mTitle;
	private final long mDeliveryDate;

	public Communication(String title, long deliveryDate) {
		mTitle = title;
		mDeliveryDate = deliveryDate;
	}

	public String getTitle() {
		return mTitle;
	}

	public long getDeliveryDate() {
		return mDeliveryDate;
	}
}
