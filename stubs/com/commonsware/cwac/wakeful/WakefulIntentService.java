// Stand-in for cwac-wakeful (not served): hands the listener an alarm whose broadcast reaches
// AlarmReceiver.
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Unlike cwac-wakeful's IntentService, this is a plain class and takes no wake lock.
 */
public class WakefulIntentService {
	static final String EXTRA_LISTENER = "com.commonsware.cwac.wakeful.listener";

	public static void scheduleAlarms(AlarmListener listener, Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra(EXTRA_LISTENER, listener.getClass().getName());
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		listener.scheduleAlarms((AlarmManager) context.getSystemService(Context.ALARM_SERVICE), pi, context);
	}
}
