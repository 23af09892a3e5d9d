/*
 * Parses a server answer into a status, a next-page flag and the raw JSON, leaving dataList for
 * the request's callback to fill. Status classifies the answer's code, and can store a config the
 * server sends in the app's preferences.
 */
package com.brisatia.firefly.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * A server answer: its status, whether a next page exists, and the list that the request's
 * callback parses from json. A failed request gives one with no status and no json.
 */
public class ApiResult {

	public Status status;

	public boolean hasNextPage;

	public ArrayList dataList;

	public JSONObject json;

	public static ApiResult fromJson(JSONObject json) {
		ApiResult result = new ApiResult();
		result.json = json;
		// An absent has_next_page reads as false.
		result.hasNextPage = json.optBoolean("has_next_page");
		JSONObject status = json.optJSONObject("status");
		// Without a status object, status stays null, the same as for a failed request.
		if (status != null) {
			// A missing code becomes INVALID, so isValid is false.
			result.status = new Status(status.optInt("code", Status.INVALID),
					status.optString("message"), status.optJSONObject("config"));
		}
		return result;
	}

	public static class Status {

		public static final int INVALID = -1;

		public static final int SUCCESS = 0;

		/** The client's cached config is out of date; the status carries the new one. */
		public static final int CONFIG_ERROR = 2;

		public static final String CONFIG_PREFERENCES = "config";

		final int code;

		final String message;

		final JSONObject config;

		public Status(int code, String message, JSONObject config) {
			this.code = code;
			this.message = message;
			this.config = config;
		}

		public boolean isValid() {
			return code != INVALID;
		}

		public boolean isSuccess() {
			return code == SUCCESS;
		}

		public boolean isError() {
			// INVALID counts as an error too, since only code 0 is success.
			return code != SUCCESS;
		}

		public boolean isConfigError() {
			return code == CONFIG_ERROR;
		}

		public String getMessage() {
			return message;
		}

		/** Stores the config that status carries in the app's preferences. */
		public void updateConfig(Context context, Status status) {
			// The config comes from the argument, not this status; a status without a config
			// object stores nothing.
			if (status.config == null) {
				return;
			}
			// Keys absent from the config keep their stored values. Each value is stored as a
			// string, so numbers and booleans become their text.
			SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_PREFERENCES,
					Context.MODE_PRIVATE).edit();
			for (Iterator<String> keys = status.config.keys(); keys.hasNext();) {
				String key = keys.next();
				editor.putString(key, status.config.optString(key));
			}
			// apply writes in the background without blocking the caller.
			editor.apply();
		}
	}
}
