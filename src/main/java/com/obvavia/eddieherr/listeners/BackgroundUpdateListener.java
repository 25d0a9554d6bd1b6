package com.obvavia.eddieherr.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.commonsware.cwac.wakeful.AlarmListener;
import com.obvavia.eddieherr.data.UpdateHelper;

/**
 * Checks for a newer event database about once an hour, also while the app is in the background.
 */
public class BackgroundUpdateListener implements AlarmListener {

	@Override
	public void scheduleAlarms(AlarmManager manager, PendingIntent intent, Context context) {
		// ELAPSED_REALTIME does not wake the device. The first alarm comes an hour from now, and
		// inexact timing lets the system batch it.
		manager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, intent);
	}

	@Override
	public void sendWakefulWork(Context context) {
		// Returns without waiting for the check thread. Nothing starts when no URL is set or a
		// check is running.
		UpdateHelper.checkForUpdates(context);
	}
}
