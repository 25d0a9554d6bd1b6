// Stand-in for the Urban Airship push SDK (a push service, not rebuilt here): tags and location
// kept in memory.
package com.urbanairship.push;

import android.location.Location;

import java.util.HashSet;
import java.util.Set;

public class PushManager {
	private Set<String> mTags = new HashSet<>();
	private Location mLocation;

	public void setTags(Set<String> tags) {
		mTags = new HashSet<>(tags);
	}

	public Set<String> getTags() {
		return new HashSet<>(mTags);
	}

	public void setLocation(Location location) {
		mLocation = location;
	}
}
