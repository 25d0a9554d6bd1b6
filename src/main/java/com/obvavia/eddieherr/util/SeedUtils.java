package com.obvavia.eddieherr.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class SeedUtils {

	/**
	 * Lets go of the drawables of a view and its children, so a finished screen frees its images.
	 */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

	public static void showGenericDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, listener).show();
	}

	public static void showGenericDialogTwoButtons(Context context, String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		showGenericDialogTwoButtons(context, title, message, positive, positiveListener, negative, negativeListener, null);
	}

	public static void showGenericDialogTwoButtons(Context context, String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
			String negative, DialogInterface.OnClickListener negativeListener, DialogInterface.OnCancelListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positive, positiveListener)
				.setNegativeButton(negative, negativeListener).setOnCancelListener(cancelListener).show();
	}

	/**
	 * Saves the forecast at the WeatherURL setting as "weather/weather.json" in the cache, off the
	 * main thread. Without the setting nothing is fetched.
	 */
	public static void downloadWeather(Context context, SeedPreferences settings) {
		final String url = settings.getString("WeatherURL", "");
		if (StringUtils.isNullOrEmpty(url)) {
			return;
		}
		final File file = new File(FileUtils.getCacheDirectory(context, "weather", false), "weather.json");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream input = new URL(url).openStream();
					OutputStream output = new FileOutputStream(file);
					CopyStream(input, output);
					output.close();
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getScaledPixels(int dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Skins are drawn for xhdpi (density 2), so their pixel sizes are scaled from there.
	 */
	public static int getScaledSkinDimension(int px, Context context) {
		return (int) (px * context.getResources().getDisplayMetrics().density / 2f + 0.5f);
	}

	public static void CopyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
	}
}
