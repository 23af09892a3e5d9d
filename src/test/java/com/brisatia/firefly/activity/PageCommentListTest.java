/*
 * Drives PageCommentList against the stub server. It checks a first load of ten of twelve
 * comments, newest first, and a footer tap that appends the other two and removes the footer. It
 * then checks a pull that reloads page one with a new comment on top, and the title bar's back
 * button finishing the page.
 */
package com.brisatia.firefly.activity;

import static com.brisatia.firefly.TestSupport.footer;
import static com.brisatia.firefly.TestSupport.rows;
import static com.brisatia.firefly.TestSupport.text;
import static com.brisatia.firefly.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.brisatia.firefly.R;
import com.brisatia.firefly.TestSupport;
import com.brisatia.firefly.widget.XListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageCommentListTest {

	/**
	 * A ClassRule, so the server and its posted comments last for the whole class; the event id
	 * list keeps them apart from other events.
	 */
	@ClassRule
	public static final ExternalResource SERVER = TestSupport.server();

	@Test
	public void showsNewestFirstAppendsTheNextPageAndRefreshes() throws Exception {
		for (int i = 1; i <= 12; i++) {
			TestSupport.post("list", "comment " + i);
		}
		PageCommentList page = Robolectric.buildActivity(PageCommentList.class,
				new Intent().putExtra("event_id", "list")).setup().get();
		XListView list = page.findViewById(R.id.page_comment_list);
		ListAdapter rows = rows(list);
		// Ten rows, so the first page stops short of the twelve posted.
		until(() -> rows.getCount() == 10);
		View first = rows.getView(0, null, list);
		assertEquals("comment 12", text(first, R.id.comment_content));
		assertEquals("游客", text(first, R.id.comment_user));
		assertFalse(text(first, R.id.comment_time).isEmpty());

		// performClick runs the footer's listener, which calls onLoadMore.
		footer(list).performClick();
		until(() -> rows.getCount() == 12);
		assertEquals("comment 1", text(rows.getView(11, null, list), R.id.comment_content));
		// Asserts that the footer is removed once the second page completes the list.
		assertEquals(0, list.getFooterViewsCount());

		TestSupport.post("list", "comment 13");
		// One timestamp serves all three events; only their y positions matter to XListView.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A drag of 390 px pulls the header 195 px, past REFRESH_HEIGHT.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		// Back to ten rows: the refresh replaced the list rather than appending to it.
		until(() -> rows.getCount() == 10);
		assertEquals("comment 13", text(rows.getView(0, null, list), R.id.comment_content));

		((ViewGroup) page.findViewById(R.id.page_comment_list_title)).getChildAt(0).performClick();
		assertTrue(page.isFinishing());
	}
}
