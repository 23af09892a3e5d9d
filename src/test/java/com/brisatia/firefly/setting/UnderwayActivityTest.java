package com.brisatia.firefly.setting;

import static com.brisatia.firefly.TestSupport.footer;
import static com.brisatia.firefly.TestSupport.rows;
import static com.brisatia.firefly.TestSupport.text;
import static com.brisatia.firefly.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.brisatia.firefly.R;
import com.brisatia.firefly.TestSupport;
import com.brisatia.firefly.activity.PageCommentList;
import com.brisatia.firefly.widget.XListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnderwayActivityTest {

	@ClassRule
	public static final ExternalResource SERVER = TestSupport.server();

	@Test
	public void listsEventsAboutToStartNearbyAndOpensTheirComments() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		UnderwayActivity page = Robolectric.buildActivity(UnderwayActivity.class).setup().get();
		XListView list = page.findViewById(R.id.xlist);
		ListAdapter rows = rows(list);
		until(() -> rows.getCount() == 20);
		View first = rows.getView(0, null, list);
		assertEquals("夜跑", text(first, R.id.event_title));
		assertEquals("人民广场25号", text(first, R.id.event_address));
		assertTrue(text(first, R.id.event_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// The rest: one more event; the one that has started and the one far away are left out.
		footer(list).performClick();
		until(() -> rows.getCount() == 21);
		assertEquals(View.GONE, page.findViewById(R.id.rl_data_tips).getVisibility());

		list.performItemClick(null, 2, 2);
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(PageCommentList.class.getName(), opened.getComponent().getClassName());
		assertEquals("e2", opened.getStringExtra("event_id"));

		((ViewGroup) page.findViewById(R.id.act_underway_title)).getChildAt(0).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void noEventsNearbyShowsTheEmptyTips() throws Exception {
		UnderwayActivity page = Robolectric.buildActivity(UnderwayActivity.class).setup().get();
		View tips = page.findViewById(R.id.rl_data_tips);
		until(() -> tips.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(page.findViewById(R.id.xlist)).getCount());
	}
}
