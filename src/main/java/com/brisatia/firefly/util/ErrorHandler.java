/*
 * Turns any request error into a short toast after logging it.
 */
package com.brisatia.firefly.util;

import android.content.Context;
import android.widget.Toast;

import com.brisatia.firefly.R;
import com.brisatia.firefly.exception.FireflyException;

/**
 * Shows an error to the user: the server's message, or a short line for a failed connection.
 */
public class ErrorHandler {

	public static void handle(Context context, Exception error) {
		// A null error logs as null and gets the network line, since it is not a FireflyException.
		AppLogger.getInstance().log("ErrorHandler", String.valueOf(error));
		if (error instanceof FireflyException) {
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
}
