/*
 * Background unzip of a raw-resource zip into skins/<selected skin> in the cache, recreating the
 * archive's folders. It returns true once every entry is written, and false for a zero id or an
 * I/O error.
 */
package com.obvavia.eddieherr.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.SeedUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips the bundled skin (a raw resource) into the cache's "skins/<selected skin>" folder; a zero
 * resource id means no skin is bundled for the event.
 */
public class CopyDefaultSkinAsyncTask extends AsyncTask<Integer, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Integer... id) {
		if (id[0] == 0) {
			return false;
		}
		Context context = EventApplication.getContext();
		File skin = FileUtils.getCacheDirectory(context, "skins/" + SeedPreferences.getSelectedSkin(context), false);
		try {
			ZipInputStream zip = new ZipInputStream(context.getResources().openRawResource(id[0]));
			try {
				ZipEntry entry;
				while ((entry = zip.getNextEntry()) != null) {
					File file = new File(skin, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// A zip need not list a folder before its files, so each file's parent folder
					// is created here.
					file.getParentFile().mkdirs();
					OutputStream output = new FileOutputStream(file);
					// ZipInputStream reports end of data at the current entry's end, so CopyStream
					// copies just this entry.
					SeedUtils.CopyStream(zip, output);
					output.close();
				}
			} finally {
				// The zip is closed even when a write fails; the catch below then returns false.
				zip.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
