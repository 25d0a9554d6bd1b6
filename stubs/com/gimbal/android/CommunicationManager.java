// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
// While receiving, the communications handed to it (the device side) reach its listeners.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommunicationManager {
	private static final CommunicationManager sInstance = new CommunicationManager();

	private final List<CommunicationListener> mListeners = new ArrayList<>();
	private boolean mReceiving;

	public static CommunicationManager getInstance() {
		return sInstance;
	}

	public void startReceivingCommunications() {
		mReceiving = true;
	}

	public void addListener(CommunicationListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(CommunicationListener listener) {
		mListeners.remove(listener);
	}

	public void communicationsDelivered(Collection<Communication> communications, Visit visit) {
		if (mReceiving) {
			for (CommunicationListener listener : new ArrayList<>(mListeners)) {
				listener.presentNotificationForCommunications(communications, visit);
			}
		}
	}

	public void notificationClicked(List<Communication> communications) {
		if (mReceiving) {
			for (CommunicationListener listener : new ArrayList<>(mListeners)) {
				listener.onNotificationClicked(communications);
			}
		}
	}
}
