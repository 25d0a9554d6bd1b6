package com.obvavia.eddieherr.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.obvavia.eddieherr.EventApplication;
import com.urbanairship.UAirship;

import java.util.Set;

public class UrbanAirshipUtils {

	/**
	 * Takes off with the UAAppKey and UAAppSecret settings; throws when they are not set.
	 */
	public static void setupUrbanAirship(Application application, SeedPreferences settings) {
		UAirship.takeOff(application, settings.getString("UAAppKey", ""), settings.getString("UAAppSecret", ""));
	}

	/**
	 * Tags the device with the selected instance, so pushes can be sent per instance.
	 */
	public static void registerCurrentInstance(SeedPreferences settings) {
		Set<String> tags = UAirship.shared().getPushManager().getTags();
		for (String tag : tags.toArray(new String[0])) {
			if (tag.startsWith("instance_")) {
				tags.remove(tag);
			}
		}
		tags.add("instance_" + settings.getString("SelectedInstanceID", ""));
		UAirship.shared().getPushManager().setTags(tags);
	}

	/**
	 * Hands the last known location to push, when location is permitted and push is set up.
	 */
	public static void sendUrbanAirshipLocation(SeedPreferences settings) {
		Context context = EventApplication.getContext();
		if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		UAirship airship;
		try {
			airship = UAirship.shared();
		} catch (IllegalStateException e) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				airship.getPushManager().setLocation(location);
				return;
			}
		}
	}
}
