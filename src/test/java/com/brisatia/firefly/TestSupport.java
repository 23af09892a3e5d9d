/*
 * Gives the tests a stub event server run as a separate Java process and a way to seed it with
 * comments. It also provides a loop that drives the main looper until a condition holds, and
 * helpers to reach a list's rows, footer and texts.
 */
package com.brisatia.firefly;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs the event server's replacement (stubs/EventServer.java) for a test class, and waits for
 * the pages' requests.
 */
public final class TestSupport {

	/** Where the stub listens by default, and where the base_url setting points. */
	static final int PORT = 8086;

	/** Runs the stub around a test class (as a ClassRule) or a test (as a Rule). */
	public static ExternalResource server() {
		return new ExternalResource() {

			private Process server;

			@Override
			protected void before() throws Throwable {
				// Runs stubs/EventServer.java as a single-file source program with the tests' own
				// Java, and discards its output. The path is relative, so the tests must run from
				// the project directory.
				server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
						"stubs/EventServer.java").redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
				// Polls by opening a socket every 100 ms for up to 30 s, giving up early if the
				// process has exited.
				for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(100)) {
					try (Socket socket = new Socket("localhost", PORT)) {
						return;
					} catch (IOException e) {
						if (System.currentTimeMillis() > end || !server.isAlive()) {
							// The last connection error is rethrown, so the rule fails before any
							// test runs.
							throw e;
						}
					}
				}
			}

			@Override
			protected void after() {
				server.destroy();
				// Waits for the process to end so the port is free for the next class.
				server.onExit().join();
			}
		};
	}

	/** Posts a comment to the server directly, as test data. */
	public static void post(String eventId, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://localhost:" + PORT + "/event_comments").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// Only the body text is URL-encoded; eventId is sent as given.
			out.write(("event_id=" + eventId + "&body=" + URLEncoder.encode(body, "UTF-8")).getBytes());
		}
		// Reading the response makes the post complete before the test goes on.
		connection.getInputStream().close();
	}

	/** Runs the main looper, where the requests' answers arrive, until done holds. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 10 s. Each round idles the main looper so posted callbacks run, then sleeps 20 ms
		// to let the worker threads progress.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The page's own adapter behind the list's header and footer. */
	public static ListAdapter rows(ListView list) {
		// The cast holds because XListView always adds a header view.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The load-more footer, when it shows. */
	public static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The last entry of the list's adapter; when no footer is attached, this is the last
		// comment row instead.
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
