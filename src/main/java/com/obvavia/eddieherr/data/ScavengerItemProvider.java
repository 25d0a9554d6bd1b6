package com.obvavia.eddieherr.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;

/**
 * ScavengerItems rows of the selected event's latest database, one per
 * "content://<package>.provider/scavengeritems/<id>". A selection given with the URI narrows it
 * further.
 */
public class ScavengerItemProvider extends ContentProvider {

	private static final int SCAVENGER_ITEM = 1;

	private UriMatcher mUriMatcher;
	private DBHelper mHelper;

	@Override
	public boolean onCreate() {
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The # pattern matches only numeric ids under "<package>.provider". Any other URI makes
		// whereById throw IllegalArgumentException.
		mUriMatcher.addURI(getContext().getPackageName() + ".provider", "scavengeritems/#", SCAVENGER_ITEM);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return getDatabase().query("ScavengerItems", projection, whereById(uri, selection), argsById(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return getDatabase().update("ScavengerItems", values, whereById(uri, selection), argsById(uri, selectionArgs));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only query and update are supported; inserting or deleting rows throws.
		throw new UnsupportedOperationException(uri.toString());
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException(uri.toString());
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported.
		return null;
	}

	private String whereById(Uri uri, String selection) {
		if (mUriMatcher.match(uri) != SCAVENGER_ITEM) {
			throw new IllegalArgumentException(uri.toString());
		}
		// The id condition comes first, so its ? is first. For .../scavengeritems/7 with selection
		// "Found = ?" and args {"1"}, this gives "(_id = ?) AND (Found = ?)" with {"7", "1"}.
		return DatabaseUtils.concatenateWhere("_id = ?", selection);
	}

	private String[] argsById(Uri uri, String[] selectionArgs) {
		String[] id = { uri.getLastPathSegment() };
		// The id goes before the caller's args to match the order of the placeholders.
		return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
	}

	/**
	 * The event or its database version can change while the app runs (an update arrives), so the
	 * helper follows the current database name. An earlier helper is left open for cursors still
	 * reading it.
	 */
	private SQLiteDatabase getDatabase() {
		Context context = getContext();
		DBHelper helper = new DBHelper(context, SeedPreferences.getSelectedSkin(context), FileUtils.getLatestDatabaseVersion(context));
		// A new helper is built on every call, but it replaces the kept one only when the file
		// name differs. Otherwise one open helper is reused.
		if (mHelper == null || !mHelper.getDBName().equals(helper.getDBName())) {
			mHelper = helper;
		}
		// A writable database serves both update and query.
		return mHelper.getWritableDatabase();
	}
}
