package com.obvavia.eddieherr.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.util.FileUtils;

/**
 * Copies the weather icons for the screen density (assets/weather/mdpi for medium density,
 * assets/weather/xhdpi for every other) into the cache's "weather" folder.
 */
public class CopyWeatherAsyncTask extends AsyncTask<Integer, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Integer... density) {
		Context context = EventApplication.getContext();
		// Only exactly DENSITY_MEDIUM (160) picks mdpi. Both 120 and 240 get xhdpi.
		String bucket = density[0] == DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : "xhdpi";
		// Both buckets copy into the same "weather" folder, so readers use one path.
		return CopyAssetFilesAsyncTask.copyAssetFolder(context, "weather/" + bucket, FileUtils.getCacheDirectory(context, "weather", false));
	}
}
