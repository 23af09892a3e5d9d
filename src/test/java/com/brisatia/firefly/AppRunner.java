/*
 * Starts one activity under Robolectric against the stub server and lets the main looper run for
 * about two seconds so answers arrive. It then prints every visible text on the screen and the
 * latest toast.
 */
package com.brisatia.firefly;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does, with the stub server running, and prints the texts on the
 * screen. Not part of the test run; README.md gives the command. -Dpage=activity.PageCommentList
 * -Devent_id=e1 starts that page instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	/**
	 * A Rule, so the stub starts and stops around this single run.
	 */
	@Rule
	public final ExternalResource server = TestSupport.server();

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without -Dpage, this launcher intent resolves to the app's main activity.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		String page = System.getProperty("page");
		if (page != null) {
			// page is relative to the app package, so activity.PageCommentList names the class in
			// its activity subpackage.
			intent = new Intent().setClassName(app, app.getPackageName() + "." + page)
					.putExtra("event_id", System.getProperty("event_id"));
		}
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// setup runs the full create-to-resume sequence, so the page's first request goes out
		// here.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
				intent).setup().get();
		// A hundred rounds of idling with 20 ms sleeps give the worker threads time and run the
		// callbacks they post.
		for (int i = 0; i < 100; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("== " + name);
		print(activity.getWindow().getDecorView());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void print(View view) {
		// A hidden view is skipped along with everything it contains.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
