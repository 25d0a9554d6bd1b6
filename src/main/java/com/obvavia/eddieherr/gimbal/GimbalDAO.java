/*
 * Keeps the Gimbal event log as one JSON array string, plus an opt-in-shown flag, in the private
 * preferences file gimbal.dao; setEvents replaces the whole array.
 */
package com.obvavia.eddieherr.gimbal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The Gimbal event log (as JSON) and the opt-in flag, in the app's shared preferences.
 */
public class GimbalDAO {

	private static final String PREF_FILE = "gimbal.dao";
	private static final String EVENTS_KEY = "events";
	private static final String OPT_IN_SHOWN_KEY = "optin.shown";

	public static List<GimbalEvent> getEvents(Context context) {
		List<GimbalEvent> events = new ArrayList<>();
		try {
			// A missing key reads as [], giving an empty list; if an entry fails to parse, the
			// entries before it are still returned.
			JSONArray array = new JSONArray(getPreferences(context).getString(EVENTS_KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				events.add(new GimbalEvent(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			Log.e("GIMBAL", "Unreadable event log", e);
		}
		return events;
	}

	public static void setEvents(Context context, List<GimbalEvent> events) {
		JSONArray array = new JSONArray();
		try {
			// An event whose toJSON throws ends the loop, so it and every event after it are left
			// out of what is saved.
			for (GimbalEvent event : events) {
				array.put(event.toJSON());
			}
		} catch (JSONException e) {
			Log.e("GIMBAL", "Event not stored", e);
		}
		// apply writes asynchronously, while the opt-in setters below use commit, which writes
		// before returning.
		getPreferences(context).edit().putString(EVENTS_KEY, array.toString()).apply();
	}

	public static void setOptInShown(Context context) {
		getPreferences(context).edit().putBoolean(OPT_IN_SHOWN_KEY, true).commit();
	}

	public static void setOptInNotShown(Context context) {
		getPreferences(context).edit().putBoolean(OPT_IN_SHOWN_KEY, false).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}
}
