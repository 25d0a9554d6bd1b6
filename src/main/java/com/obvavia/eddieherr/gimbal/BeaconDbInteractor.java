/*
 * Reads and writes the Beacons table of the selected event's newest database, and remembers in the
 * event settings the day prompt counts were last zeroed. Every database call opens a fresh
 * DBHelper for the skin selected at that moment and closes it when done, so nothing stays open
 * between calls. getInstance(Context) caches one interactor per application context; the
 * no-argument getInstance hands that object to code without a context, such as
 * ResetPromptCountsIfNeeded.
 */
package com.obvavia.eddieherr.gimbal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.gimbal.models.CTBeacon;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;

import java.util.ArrayList;

/**
 * The Beacons table of the selected event's database, and the day its prompt counts were last reset
 * (kept in the event's settings).
 */
public class BeaconDbInteractor {

	private static final String RESET_DAY_KEY = "BeaconPromptCountsResetDay";

	private static BeaconDbInteractor sInstance;

	private final Context mContext;

	private BeaconDbInteractor(Context context) {
		mContext = context;
	}

	public static BeaconDbInteractor getInstance(Context context) {
		// A different application context replaces the cached interactor, so settings and
		// databases go through the current one.
		if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
			sInstance = new BeaconDbInteractor(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * The interactor last made by getInstance(Context).
	 */
	public static BeaconDbInteractor getInstance() {
		// Null until getInstance(Context) has run once.
		return sInstance;
	}

	public ArrayList<CTBeacon> getBeacons() {
		ArrayList<CTBeacon> beacons = new ArrayList<>();
		DBHelper helper = getHelper();
		try {
			Cursor c = helper.getReadableDatabase().query("Beacons", null, null, null, null, null, "_id");
			while (c.moveToNext()) {
				beacons.add(new CTBeacon(c));
			}
			c.close();
		} finally {
			helper.close();
		}
		return beacons;
	}

	public void updatePromptCount(CTBeacon beacon) {
		ContentValues values = new ContentValues();
		values.put("PromptCount", beacon.getPromptCount());
		update(values, "_id = ?", new String[] { String.valueOf(beacon.getId()) });
	}

	public String getPromptCountsResetDay() {
		return SeedPreferences.getSettings(mContext).getString(RESET_DAY_KEY, null);
	}

	public void resetPromptCounts(String day) {
		ContentValues values = new ContentValues();
		values.put("PromptCount", 0);
		// A null where clause updates every row, so all prompt counts become 0.
		update(values, null, null);
		SeedPreferences.getSettings(mContext).edit().putString(RESET_DAY_KEY, day).commit();
	}

	private void update(ContentValues values, String where, String[] whereArgs) {
		DBHelper helper = getHelper();
		try {
			helper.getWritableDatabase().update("Beacons", values, where, whereArgs);
		} finally {
			helper.close();
		}
	}

	private DBHelper getHelper() {
		return new DBHelper(mContext, SeedPreferences.getSelectedSkin(mContext), FileUtils.getLatestDatabaseVersion(mContext));
	}
}
