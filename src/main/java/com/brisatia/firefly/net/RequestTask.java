/*
 * Sends one HttpRequest on its own thread, shows a loading dialog when the request asks for one,
 * and posts the outcome back to the main looper. There, unless stop has run, it dismisses the
 * dialog and calls the request's callback.
 */
package com.brisatia.firefly.net;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.brisatia.firefly.R;
import com.brisatia.firefly.model.ApiResult;

/**
 * Runs an HttpRequest off the main thread and hands its result to the request's callback on the
 * main thread. A stopped task delivers nothing.
 */
public class RequestTask {

	private final HttpRequest request;

	private volatile boolean running;

	/**
	 * Never cleared, so a stopped task is spent and a new load needs a new RequestTask.
	 */
	private volatile boolean stopped;

	private ProgressDialog loading;

	public RequestTask(HttpRequest request) {
		this.request = request;
	}

	/**
	 * @param refresh handed to the callback: the load starts the list anew
	 * @param firstLoad the page's first load: the loading indicator shows if its list is empty
	 * @param useCaches whether the HTTP call may be answered from a cache
	 */
	public void start(final boolean refresh, boolean firstLoad, final boolean useCaches) {
		running = true;
		// Shown on the main thread before the worker starts; finish or stop dismisses it.
		if (request.showLoading || (firstLoad && request.listEmpty)) {
			loading = ProgressDialog.show(request.context, null,
					request.context.getString(R.string.loading));
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			ApiResult result;
			Exception error = null;
			try {
				result = request.send(useCaches);
			} catch (Exception e) {
				// A failure still yields a result, with no status and no json, so the callback
				// never gets null.
				result = new ApiResult();
				error = e;
			}
			final ApiResult response = result;
			final Exception failure = error;
			main.post(() -> {
				// Checked on the main thread, where stop also runs, so a stop before this point
				// drops the answer entirely.
				if (!stopped) {
					// finish runs before the callback, so the dialog is gone and isRunning is
					// false when the page handles the result.
					finish();
					request.callback.onResult(response, failure, refresh);
				}
			});
		}).start();
	}

	public boolean isRunning() {
		return running;
	}

	public void stop() {
		stopped = true;
		finish();
	}

	private void finish() {
		running = false;
		if (loading != null) {
			loading.dismiss();
		}
	}
}
