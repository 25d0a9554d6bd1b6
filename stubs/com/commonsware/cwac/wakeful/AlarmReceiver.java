// Stand-in for cwac-wakeful (not served): creates the listener named in the alarm and runs its work.
package com.commonsware.cwac.wakeful;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			AlarmListener listener = (AlarmListener) Class.forName(intent.getStringExtra(WakefulIntentService.EXTRA_LISTENER))
					.getDeclaredConstructor().newInstance();
			listener.sendWakefulWork(context);
		} catch (ReflectiveOperationException e) {
			Log.e("WakefulIntentService", "Cannot create the alarm listener", e);
		}
	}
}
