/*
 * Downloads a newer event database in the background when the server at the UpdateURL setting
 * reports a version above the local one. checkForUpdates claims the one shared helper through
 * startChecking and runs update on a new thread, whose finally block clears the busy flag however
 * the check ends. update reads the version, downloads into a side file, renames it onto the
 * database path, then records the version in a file and in EventApplication.
 */
package com.obvavia.eddieherr.data;

import android.content.Context;
import android.util.Log;

import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.SeedUtils;
import com.obvavia.eddieherr.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches a newer event database when the UpdateURL server announces one: "<UpdateURL>/version"
 * holds the newest version number and "<UpdateURL>/<eventId>_<version>.sqlite" the database.
 */
public class UpdateHelper {

	private static UpdateHelper mInstance;

	/**
	 * Set by startChecking and cleared by the worker thread; volatile so that thread's write is
	 * seen by later callers.
	 */
	private volatile boolean mChecking;

	/**
	 * The context is not used; one helper serves the whole process.
	 */
	public static synchronized UpdateHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UpdateHelper();
		}
		return mInstance;
	}

	/**
	 * Checks off the main thread, one check at a time; returns the checking thread, or null when
	 * no UpdateURL is set or a check is already running.
	 */
	public static Thread checkForUpdates(final Context context) {
		final String url = SeedPreferences.getSettings(context).getString("UpdateURL", "");
		final UpdateHelper helper = getInstance(context);
		// An empty URL returns before startChecking, so the busy flag is set only when a thread is
		// about to start.
		if (StringUtils.isNullOrEmpty(url) || !helper.startChecking()) {
			return null;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					helper.update(context, url);
				} catch (IOException | RuntimeException e) {
					Log.w("UpdateHelper", "Update check failed: " + e);
				} finally {
					helper.mChecking = false;
				}
			}
		});
		thread.start();
		return thread;
	}

	/**
	 * Synchronized so two concurrent callers cannot both see mChecking false: the first gets true,
	 * the second false.
	 */
	private synchronized boolean startChecking() {
		if (mChecking) {
			return false;
		}
		mChecking = true;
		return true;
	}

	private void update(Context context, String url) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url + "/version").openStream()));
		int version;
		try {
			// Only the first line counts, trimmed: "12\n" gives 12. An empty body makes readLine
			// return null and throws NullPointerException, and non-numeric text throws
			// NumberFormatException; run logs both.
			version = Integer.parseInt(reader.readLine().trim());
		} finally {
			reader.close();
		}
		// Server 12 against local 12 downloads nothing; against local 11 the download goes ahead.
		if (version <= EventApplication.getDatabaseVersion(context)) {
			return;
		}

		String eventId = EventApplication.getClientEventID();
		File database = context.getDatabasePath(new DBHelper(context, eventId, version).getDBName());
		// Copying beside the database and renaming afterwards keeps a half-written file off the
		// database path when the copy fails.
		File download = new File(database.getPath() + ".download");
		database.getParentFile().mkdirs();
		// With version 12 this requests <url>/<eventId>_12.sqlite.
		InputStream input = new URL(String.format("%1$s/%2$s_%3$d.sqlite", url, eventId, version)).openStream();
		OutputStream output = new FileOutputStream(download);
		try {
			SeedUtils.CopyStream(input, output);
		} finally {
			output.close();
			input.close();
		}
		if (!download.renameTo(database)) {
			throw new IOException("Cannot move the downloaded database to " + database);
		}

		// Reached only after the rename succeeds, so a failed download leaves the recorded version
		// unchanged.
		FileWriter writer = new FileWriter(new File(context.getFilesDir(), "database_version"));
		writer.write(Integer.toString(version));
		writer.close();
		EventApplication.setDatabaseVersion(version);
		Log.i("UpdateHelper", "Event database updated to version " + version);
	}
}
