/*
 * A single shared logger that writes debug-level messages to the Android log.
 */
package com.brisatia.firefly.util;

import android.util.Log;

public class AppLogger {

	private static final AppLogger INSTANCE = new AppLogger();

	public static AppLogger getInstance() {
		return INSTANCE;
	}

	public void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
