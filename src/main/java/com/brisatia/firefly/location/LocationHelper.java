/*
 * Reads the device's last known location across all location providers, without requesting
 * updates.
 */
package com.brisatia.firefly.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {

	private final LocationManager manager;

	private LocationHelper(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationHelper getInstance(Context context) {
		// Each call makes a new helper; nothing is cached.
		return new LocationHelper(context);
	}

	/** The newest last known location of all providers, or null without one. */
	public Location getLastLocation() {
		Location last = null;
		// The catch wraps the whole loop, so a SecurityException ends the search with whatever was
		// found before it.
		try {
			for (String provider : manager.getAllProviders()) {
				Location location = manager.getLastKnownLocation(provider);
				// Only a strictly newer fix wins, so on equal times the provider listed first is
				// kept.
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
		} catch (SecurityException e) {
			// The location permission was not granted: no location is known.
		}
		return last;
	}
}
