/*
 * Holds one beacon row, read column by column from a cursor, with only the prompt count changeable
 * afterwards. The prompt rule reads that count and the post task raises it, while toBundle copies
 * the display fields into the extras handed to notification listeners; the prompt limit and count
 * are not in the bundle.
 */
package com.obvavia.eddieherr.gimbal.models;

import android.database.Cursor;
import android.os.Bundle;

/**
 * One row of the Beacons table.
 */
public class CTBeacon {

	private final int mId;
	private final String mName;
	private final String mIdentifier;
	private final int mGroupId;
	private final String mPushMessage;
	private final String mDescription;
	private final String mImageName;
	private final String mActionText;
	private final String mDispatchURI;
	private final boolean mShowDialog;
	private final int mMaxPrompts;
	/**
	 * The one field that changes after construction; ResetPromptCountsIfNeeded zeroes it and the
	 * post task raises it.
	 */
	private int mPromptCount;

	/**
	 * Reads the cursor's current row; a missing column makes getColumnIndexOrThrow throw
	 * IllegalArgumentException.
	 */
	public CTBeacon(Cursor c) {
		mId = c.getInt(c.getColumnIndexOrThrow("_id"));
		mName = c.getString(c.getColumnIndexOrThrow("Name"));
		mIdentifier = c.getString(c.getColumnIndexOrThrow("Identifier"));
		mGroupId = c.getInt(c.getColumnIndexOrThrow("GroupId"));
		mPushMessage = c.getString(c.getColumnIndexOrThrow("PushMessage"));
		mDescription = c.getString(c.getColumnIndexOrThrow("Description"));
		mImageName = c.getString(c.getColumnIndexOrThrow("ImageName"));
		mActionText = c.getString(c.getColumnIndexOrThrow("ActionText"));
		mDispatchURI = c.getString(c.getColumnIndexOrThrow("DispatchURI"));
		// Any nonzero ShowDialog value counts as true.
		mShowDialog = c.getInt(c.getColumnIndexOrThrow("ShowDialog")) != 0;
		mMaxPrompts = c.getInt(c.getColumnIndexOrThrow("MaxPrompts"));
		mPromptCount = c.getInt(c.getColumnIndexOrThrow("PromptCount"));
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public int getMaxPrompts() {
		return mMaxPrompts;
	}

	public int getPromptCount() {
		return mPromptCount;
	}

	public void setPromptCount(int promptCount) {
		mPromptCount = promptCount;
	}

	/**
	 * The keys GimbalService and GimbalManager read for the notification, the modal and its log.
	 */
	public Bundle toBundle() {
		Bundle extras = new Bundle();
		extras.putInt("BeaconID", mId);
		// The id goes in under both BeaconID and ID, so readers of either key find it.
		extras.putInt("ID", mId);
		extras.putString("BeaconName", mName);
		extras.putString("Identifier", mIdentifier);
		extras.putInt("GroupId", mGroupId);
		extras.putString("BeaconPushMessage", mPushMessage);
		extras.putString("BeaconDescription", mDescription);
		extras.putString("BeaconImageName", mImageName);
		extras.putString("BeaconActionText", mActionText);
		extras.putString("BeaconURI", mDispatchURI);
		extras.putBoolean("BeaconISShowDialog", mShowDialog);
		return extras;
	}
}
