/*
 * Builds a URL and an optional form body from name-value arrays, sends them over HttpURLConnection
 * and parses the JSON answer into an ApiResult. RequestTask calls send on its worker thread, reads
 * the package-private context, showLoading and listEmpty to decide on the loading indicator, and
 * delivers the result through callback on the main thread.
 */
package com.brisatia.firefly.net;

import android.content.Context;

import com.brisatia.firefly.R;
import com.brisatia.firefly.model.ApiResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * One call to the event server: the api path under the base_url setting, its URL parameters and,
 * for a POST, its form body, both as name, value, name, value... RequestTask runs it.
 */
public class HttpRequest {

	public interface Callback {

		/** Runs on the main thread; result is never null, its status is null when error is set. */
		void onResult(ApiResult result, Exception error, boolean refresh);
	}

	final Context context;

	private final String api;

	private final String method;

	private final String[] urlParams;

	/**
	 * When not null, send writes a form body, even if the list is empty.
	 */
	private final ArrayList bodyParams;

	final Callback callback;

	boolean showLoading;

	boolean listEmpty;

	public HttpRequest(Context context, String api, String method, String[] urlParams,
			ArrayList bodyParams, Callback callback) {
		this.context = context;
		this.api = api;
		this.method = method;
		this.urlParams = urlParams;
		this.bodyParams = bodyParams;
		this.callback = callback;
	}

	/** Whether the loading indicator shows while the request runs. */
	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	/** Whether the list that the request fills is empty, so a first load shows the indicator. */
	public void setListEmpty(boolean listEmpty) {
		this.listEmpty = listEmpty;
	}

	/** Runs off the main thread. */
	ApiResult send(boolean useCaches) throws Exception {
		// api is appended directly to base_url, with no separator added.
		String url = context.getString(R.string.base_url) + api;
		// An empty array adds no '?', as for the POSTs that ApiParams.buildUrlParams builds.
		if (urlParams != null && urlParams.length > 0) {
			url += "?" + encode(Arrays.asList(urlParams));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setUseCaches(useCaches);
			if (bodyParams != null) {
				// Must be set before getOutputStream, which needs output enabled.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(encode(bodyParams).getBytes("UTF-8"));
				}
			}
			// Codes of 400 and up read the error stream, so a server error body still parses and
			// its status reaches the callback.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read reports the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// A body that is not JSON throws here; RequestTask turns that into an error with an
			// empty result.
			return ApiResult.fromJson(new JSONObject(body.toString("UTF-8")));
		} finally {
			// Disconnects on every path, including exceptions.
			connection.disconnect();
		}
	}

	private static String encode(List params) throws Exception {
		StringBuilder query = new StringBuilder();
		// Takes pairs while a value follows its name: [event_id, e1, page, 2] gives
		// event_id=e1&page=2, and an odd trailing name is dropped.
		for (int i = 0; i + 1 < params.size(); i += 2) {
			if (i > 0) {
				query.append('&');
			}
			// Both sides go through String.valueOf and UTF-8 URL encoding, so a null value is sent
			// as the text null.
			query.append(URLEncoder.encode(String.valueOf(params.get(i)), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(i + 1)), "UTF-8"));
		}
		return query.toString();
	}
}
