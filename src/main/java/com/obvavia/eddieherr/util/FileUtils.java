package com.obvavia.eddieherr.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

	/**
	 * The newest event database version, kept in "<filesDir>/database_version"; 0 when absent.
	 */
	public static int getLatestDatabaseVersion(Context context) {
		File file = new File(context.getFilesDir(), "database_version");
		if (!file.exists()) {
			return 0;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				return Integer.parseInt(reader.readLine().trim());
			} finally {
				reader.close();
			}
		} catch (IOException | NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	public static File getCacheDirectory(Context context, String name, boolean external) {
		return getCacheDirectory(context, name, external, true);
	}

	/**
	 * The folder of that name in the external cache, or in the internal one when external storage
	 * is not asked for or not there.
	 */
	public static File getCacheDirectory(Context context, String name, boolean external, boolean create) {
		File cache = external ? context.getExternalCacheDir() : null;
		if (cache == null) {
			cache = context.getCacheDir();
		}
		File dir = new File(cache, name);
		if (create) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * The selected skin's "<name>.png", or null when the skin has no such image.
	 */
	public static Drawable getDrawable(Context context, String name) {
		File file = new File(getCacheDirectory(context, "skins", false, false), SeedPreferences.getSelectedSkin(context) + "/" + name + ".png");
		if (!file.exists()) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), file.getPath());
	}
}
