/*
 * One Gimbal log entry, a type, optional title and time, turned to and from the JSON GimbalDAO
 * stores.
 */
package com.obvavia.eddieherr.gimbal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class GimbalEvent {

	public enum TYPE {
		PLACE_ENTER, PLACE_EXIT, BEACON_SIGHTING, COMMUNICATION_PRESENTED, NOTIFICATION_CLICKED
	}

	private final TYPE mType;
	private final String mTitle;
	private final Date mDate;

	public GimbalEvent(TYPE type, String title, Date date) {
		mType = type;
		mTitle = title;
		mDate = date;
	}

	GimbalEvent(JSONObject json) throws JSONException {
		this(TYPE.valueOf(json.getString("type")), json.optString("title", null), new Date(json.getLong("date")));
	}

	JSONObject toJSON() throws JSONException {
		// org.json drops a key put with a null value, so a null title is omitted and optString
		// reads it back as null.
		return new JSONObject().put("type", mType.name()).put("title", mTitle).put("date", mDate.getTime());
	}
}
