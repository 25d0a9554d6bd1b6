/*
 * Opens one event database file through SQLiteOpenHelper. When the file is absent, it fills the
 * file by running the bundled SQL script, one statement at a time, in a single transaction.
 * onCreate and onUpgrade do nothing, so the script is the only source of tables.
 */
package com.obvavia.eddieherr.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvavia.eddieherr.util.SeedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The event database: version N is "<eventId>_N.sqlite", and "<eventId>.sqlite" is the unversioned
 * file of older installs.
 * createDataBase builds a missing file from the bundled script "<eventId>.sql".
 */
public class DBHelper extends SQLiteOpenHelper {

	private final Context mContext;
	private final String mEventId;
	private final String mDBName;

	public DBHelper(Context context, String eventId) {
		this(context, eventId, String.format("%1$s.sqlite", eventId));
	}

	public DBHelper(Context context, String eventId, int version) {
		this(context, eventId, String.format("%1$s_%2$s.sqlite", eventId, version));
	}

	private DBHelper(Context context, String eventId, String name) {
		// The helper's version stays 1, so onUpgrade does not run; the data version lives in the
		// file name instead.
		super(context, name, null, 1);
		mContext = context;
		mEventId = eventId;
		mDBName = getDatabaseName();
	}

	public void createDataBase() throws IOException {
		// Checked before getWritableDatabase, which would create an empty file and make this check
		// pass from then on.
		if (checkDatabase()) {
			return;
		}
		InputStream input = mContext.getAssets().open(mEventId + ".sql");
		ByteArrayOutputStream script = new ByteArrayOutputStream();
		SeedUtils.CopyStream(input, script);
		input.close();

		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Splits at a semicolon followed by optional whitespace and a newline; for example,
			// "CREATE TABLE A(x);\nINSERT INTO A VALUES(1);\n" gives two statements and an empty
			// tail, which is skipped.
			for (String statement : script.toString("UTF-8").split(";\\s*\\n")) {
				if (statement.trim().length() > 0) {
					db.execSQL(statement);
				}
			}
			// Reached only when every statement succeeds; otherwise endTransaction rolls back the
			// whole script.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean checkDatabase() {
		return mContext.getDatabasePath(mDBName).exists();
	}

	public String getDBName() {
		return mDBName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
