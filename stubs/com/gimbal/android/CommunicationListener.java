// Stand-in for the Gimbal beacon SDK (a beacon service and its devices, not rebuilt here).
package com.gimbal.android;

import java.util.Collection;
import java.util.List;

public class CommunicationListener {
	public Collection<Communication> presentNotificationForCommunications(Collection<Communication> communications, Visit visit) {
		return communications;
	}

	public Collection<Communication> presentNotificationForCommunications(Collection<Communication> communications, Push push) {
		return communications;
	}

	public void onNotificationClicked(List<Communication> communications) {
	}
}
