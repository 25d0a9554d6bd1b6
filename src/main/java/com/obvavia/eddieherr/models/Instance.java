/*
 * Reads rows of the Instances table in the selected event's newest database and tracks the
 * selected one by its _id under the SelectedInstanceID setting. Each query opens its own DBHelper
 * and wraps the cursor so that closing the cursor also closes the helper. verify asks for the
 * password only when one is set, and setAsCurrentInstance stores the id that getSelectedInstance
 * later looks up.
 */
package com.obvavia.eddieherr.models;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import androidx.fragment.app.FragmentManager;

import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.fragments.dialogs.EnterPasswordDialogFragment;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.StringUtils;

/**
 * A row of the event's Instances table: a schedule of the event, optionally behind a password.
 */
public class Instance {

	private static final String SELECTED_INSTANCE_ID = "SelectedInstanceID";

	private long mID;
	private String mName;
	private String mPassword;

	public static Instance getSelectedInstance(Context context, SeedPreferences settings) {
		// A missing or empty value means none is selected; null comes back without opening the
		// database.
		String id = settings.getString(SELECTED_INSTANCE_ID, "");
		if (StringUtils.isNullOrEmpty(id)) {
			return null;
		}
		Cursor cursor = query(context, "_id = ?", new String[]{id});
		// A stored id with no matching row also gives null.
		Instance instance = cursor.moveToFirst() ? getInstanceFromCursor(cursor) : null;
		cursor.close();
		return instance;
	}

	/**
	 * All rows of the selected event's current database; closing the cursor closes the database.
	 */
	public static Cursor getInstanceCursor(Context context) {
		return query(context, null, null);
	}

	public static Instance getInstanceFromCursor(Cursor cursor) {
		Instance instance = new Instance();
		instance.mID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		instance.mName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
		// Password may be null; verify treats null and empty alike as no password.
		instance.mPassword = cursor.getString(cursor.getColumnIndexOrThrow("Password"));
		return instance;
	}

	/**
	 * The returned cursor owns the helper: callers must close it, and only then is the database
	 * closed.
	 */
	private static Cursor query(Context context, String selection, String[] selectionArgs) {
		final DBHelper helper = new DBHelper(context, SeedPreferences.getSelectedSkin(context), FileUtils.getLatestDatabaseVersion(context));
		return new CursorWrapper(helper.getReadableDatabase().query("Instances", new String[]{"_id", "Name", "Password"}, selection, selectionArgs, null, null, "_id")) {
			@Override
			public void close() {
				super.close();
				helper.close();
			}
		};
	}

	/**
	 * Without a password the listener hears true at once; otherwise the password dialog asks, and
	 * the listener hears whether the typed text matched (false when cancelled).
	 */
	public void verify(Context context, FragmentManager fragmentManager, SeedPreferences settings, final OnVerificationListener listener) {
		if (StringUtils.isNullOrEmpty(mPassword)) {
			listener.onVerification(true);
			return;
		}
		EnterPasswordDialogFragment dialog = EnterPasswordDialogFragment.newInstance(settings, mName);
		dialog.setOnPasswordEnteredListener(new EnterPasswordDialogFragment.OnPasswordEnteredListener() {
			@Override
			public void onPasswordEntered(String givenPassword) {
				// Exact, case-sensitive comparison; mPassword is non-empty here, so the call
				// cannot meet a null receiver.
				listener.onVerification(mPassword.equals(givenPassword));
			}

			@Override
			public void onCancelled() {
				listener.onVerification(false);
			}
		});
		dialog.show(fragmentManager, "EnterPasswordDialogFragment");
	}

	public void setAsCurrentInstance(SeedPreferences settings) {
		// Stored as a decimal string, so 42 becomes "42", the form getSelectedInstance passes as
		// its selection argument.
		settings.edit().putString(SELECTED_INSTANCE_ID, Long.toString(mID)).commit();
	}

	public interface OnVerificationListener {
		public void onVerification(boolean success);
	}
}
