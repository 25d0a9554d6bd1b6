/*
 * Background copy of each file in assets/images into the cache's images folder. copyAssetFolder is
 * shared with the weather copy and returns false at the first I/O error, leaving the files already
 * copied in place.
 */
package com.obvavia.eddieherr.asynctasks;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled images (assets/images) into the cache's "images" folder.
 */
public class CopyAssetFilesAsyncTask extends AsyncTask<Object, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Object... params) {
		Context context = EventApplication.getContext();
		return copyAssetFolder(context, "images", FileUtils.getCacheDirectory(context, "images", false));
	}

	static boolean copyAssetFolder(Context context, String assetFolder, File destination) {
		AssetManager assets = context.getAssets();
		try {
			// Only direct entries are listed, and a subfolder makes open throw, which ends the
			// copy with false; a file with the same name in the destination is overwritten.
			for (String name : assets.list(assetFolder)) {
				InputStream input = assets.open(assetFolder + "/" + name);
				OutputStream output = new FileOutputStream(new File(destination, name));
				SeedUtils.CopyStream(input, output);
				output.close();
				input.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
