// Stand-in for cwac-wakeful (not served): the listener that schedules alarms and does their work.
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public interface AlarmListener {
	void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context context);

	void sendWakefulWork(Context context);
}
