package com.brisatia.firefly.activity;

import static com.brisatia.firefly.TestSupport.rows;
import static com.brisatia.firefly.TestSupport.text;
import static com.brisatia.firefly.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brisatia.firefly.R;
import com.brisatia.firefly.TestSupport;
import com.brisatia.firefly.model.ApiResult;
import com.brisatia.firefly.widget.XListView;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageCommentTest {

	@ClassRule
	public static final ExternalResource SERVER = TestSupport.server();

	private static PageComment open(String eventId) {
		return Robolectric.buildActivity(PageComment.class, new Intent().putExtra("event_id", eventId))
				.setup().get();
	}

	@Test
	public void postedCommentShowsInTheListThatOpenedThePage() throws Exception {
		PageCommentList list = Robolectric.buildActivity(PageCommentList.class,
				new Intent().putExtra("event_id", "write")).setup().get();
		((ViewGroup) list.findViewById(R.id.page_comment_list_title)).getChildAt(2).performClick();
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(PageComment.class.getName(), started.intent.getComponent().getClassName());

		PageComment page = Robolectric.buildActivity(PageComment.class, started.intent).setup().get();
		TextView hint = page.findViewById(R.id.page_comment_hint_max);
		assertEquals(page.getString(R.string.page_comment_et_limit, 550), hint.getText().toString());
		EditText edit = page.findViewById(R.id.page_comment_et);
		edit.setText("x".repeat(600));
		assertEquals(550, edit.length());
		edit.setText("好活动");
		assertEquals(page.getString(R.string.page_comment_et_left, 547), hint.getText().toString());
		page.findViewById(R.id.page_comment_btn).performClick();
		until(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
		XListView listView = list.findViewById(R.id.page_comment_list);
		until(() -> rows(listView).getCount() == 1);
		assertEquals("好活动", text(rows(listView).getView(0, null, listView), R.id.comment_content));
	}

	@Test
	public void emptyCommentIsRefusedAndThePageStays() throws Exception {
		PageComment page = open("empty");
		page.findViewById(R.id.page_comment_btn).performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}

	@Test
	public void configErrorStoresTheConfigAndShowsItsMessage() throws Exception {
		PageComment page = open("config");
		ApiResult result = new ApiResult();
		result.status = new ApiResult.Status(ApiResult.Status.CONFIG_ERROR, "配置已更新",
				new JSONObject().put("city", "上海"));
		page.handleResult(result, null);
		assertEquals("上海", page.getSharedPreferences(ApiResult.Status.CONFIG_PREFERENCES,
				Context.MODE_PRIVATE).getString("city", null));
		assertEquals("配置已更新", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}
}
