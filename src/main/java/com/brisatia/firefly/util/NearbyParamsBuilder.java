/*
 * Builds the nearby query pairs, with page and page size as decimal text.
 */
package com.brisatia.firefly.util;

/**
 * Parameters of notifications/nearby, as name, value, name, value...
 */
public class NearbyParamsBuilder {

	public static String[] build(String latitude, String longitude, int page, int size) {
		return new String[] { "lat", latitude, "lng", longitude, "page", String.valueOf(page),
				"page_size", String.valueOf(size) };
	}
}
