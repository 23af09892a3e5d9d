/*
 * Builds the comment calls' parameters in the pair form HttpRequest encodes.
 */
package com.brisatia.firefly.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parameters of the comment calls, as name, value, name, value...
 */
public class ApiParams {

	/** The URL parameters of a POST to api: its fields go in the body, so there are none. */
	public static String[] buildUrlParams(String api) {
		// api is not used; an empty array makes HttpRequest add no query string.
		return new String[0];
	}

	public static ArrayList buildCommentParams(String eventId, String content) {
		// A mutable ArrayList, the form HttpRequest takes as a body; the content goes under the
		// name body.
		return new ArrayList(Arrays.asList("event_id", eventId, "body", content));
	}

	public static String[] buildCommentListParams(String eventId, int page) {
		return new String[] { "event_id", eventId, "page", String.valueOf(page) };
	}
}
