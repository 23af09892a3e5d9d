package com.brisatia.firefly.activity;

import static com.brisatia.firefly.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brisatia.firefly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** No server runs for this class. */
@RunWith(RobolectricTestRunner.class)
public class ServerDownTest {

	@Test
	public void failedRequestReachesThePageAndIsShown() throws Exception {
		PageCommentList page = Robolectric.buildActivity(PageCommentList.class,
				new Intent().putExtra("event_id", "down")).setup().get();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(page.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}
}
