package com.obvavia.eddieherr.scavengerhunt;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.obvavia.eddieherr.ctcontrols.components.CTComponentButton;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentText;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerClear;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.enums.XLayoutAttribute;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The scavenger hunt's games in the selected event's database: scores, their submission for
 * registered players, and the modal that tells a task is done.
 */
public class ScavHuntUtils {

	private final Context mContext;

	private ScavHuntUtils(Context context) {
		// Keeps the application context, so the utility holds no activity.
		mContext = context.getApplicationContext();
	}

	public static ScavHuntUtils getInstance(Context context) {
		return new ScavHuntUtils(context);
	}

	/**
	 * Shows a modal with the message and an OK button. The button carries the modal as its tag,
	 * so its listener can dismiss it.
	 */
	public void launchModalView(Context context, String title, String message, boolean cancelable, View.OnClickListener okListener) {
		// Built from the given context, which must be able to show a dialog, not from mContext.
		CTContainerModal modal = new CTContainerModal(context, title);
		modal.setCancelable(cancelable);
		modal.setBackgroundColor(Color.WHITE);

		CTContainerClear textContainer = new CTContainerClear(context, modal);
		CTComponentText text = new CTComponentText(context, textContainer);
		text.setText(message);
		textContainer.addView(text);

		CTContainerClear buttonContainer = new CTContainerClear(context, modal, XLayoutAttribute.Center);
		CTComponentButton okButton = new CTComponentButton(context, buttonContainer, XLayoutAttribute.Center);
		okButton.setText("OK");
		okButton.setTag(modal);
		okButton.setOnClickListener(okListener);
		buttonContainer.addView(okButton);

		modal.addView(textContainer);
		modal.addView(buttonContainer);
		modal.show();
	}

	public void addScoreForGameID(int gameId, int points) {
		DBHelper helper = getDBHelper();
		try {
			// Added in one SQL statement with no separate read, so Score 10 plus 5 points becomes
			// 15. An unknown gameId changes no row.
			helper.getWritableDatabase().execSQL("UPDATE ScavengerGames SET Score = Score + ? WHERE _id = ?", new Object[] { points, gameId });
		} finally {
			helper.close();
		}
	}

	/**
	 * When the game has a registered email, posts its id, the email and the score to the
	 * ScavSubmitURL setting off the main thread; otherwise does nothing. The task screen passes
	 * false for both flags, and nothing here shows progress or a result.
	 */
	public void submitIfRegistered(Context context, final int gameId, boolean showProgress, boolean showResult) {
		// Stays null when no row matches, which ends the call below.
		String email = null;
		int score = 0;
		DBHelper helper = getDBHelper();
		try {
			Cursor c = helper.getReadableDatabase().rawQuery("SELECT RegisteredEmail, Score FROM ScavengerGames WHERE _id = ?",
					new String[] { String.valueOf(gameId) });
			if (c.moveToFirst()) {
				// Columns 0 and 1 follow the SELECT order.
				email = c.getString(0);
				score = c.getInt(1);
			}
			c.close();
		} finally {
			helper.close();
		}
		if (StringUtils.isNullOrEmpty(email)) {
			return;
		}

		// Copied into finals for the Runnable.
		final String registeredEmail = email;
		final int gameScore = score;
		// An empty URL makes new URL throw MalformedURLException, an IOException that post() logs.
		final String url = SeedPreferences.getSettings(mContext).getString("ScavSubmitURL", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the calling thread; failures are only logged.
				post(url, gameId, registeredEmail, gameScore);
			}
		}).start();
	}

	private void post(String url, int gameId, String email, int score) {
		try {
			// Only the email needs encoding. Game 3 with score 15 sends
			// "GameID=3&Email=...&Score=15".
			String form = "GameID=" + gameId + "&Email=" + URLEncoder.encode(email, "UTF-8") + "&Score=" + score;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream output = connection.getOutputStream();
				output.write(form.getBytes("UTF-8"));
				output.close();
				// getResponseCode sends the request and waits for the answer; the code is only
				// logged.
				Log.i("ScavHuntUtils", "Score submitted: " + connection.getResponseCode());
			} finally {
				// Disconnected even when writing or reading fails.
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w("ScavHuntUtils", "The score could not be submitted: " + e);
		}
	}

	private DBHelper getDBHelper() {
		// A new helper per call, for the currently selected skin and latest database version.
		return new DBHelper(mContext, SeedPreferences.getSelectedSkin(mContext), FileUtils.getLatestDatabaseVersion(mContext));
	}
}
