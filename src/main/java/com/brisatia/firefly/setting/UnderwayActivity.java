/*
 * Lists nearby activities in a pull-to-refresh XListView, fetched page by page from
 * notifications/nearby. onCreate runs prepareWindow, setContentView and initPage. initAdapter
 * sends the first request, and onRefresh and onLoadMore each replace a running RequestTask with a
 * new one built from the current pageIndex and the last known location. handleResponse takes a
 * result, merges pages through showItems, advances pageIndex and toggles the empty-state panel.
 */
package com.brisatia.firefly.setting;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisatia.firefly.R;
import com.brisatia.firefly.adapter.ActivityListAdapter;
import com.brisatia.firefly.base.BaseActivity;
import com.brisatia.firefly.exception.FireflyException;
import com.brisatia.firefly.net.HttpRequest;
import com.brisatia.firefly.net.RequestTask;
import com.brisatia.firefly.location.LocationHelper;
import com.brisatia.firefly.model.ApiResult;
import com.brisatia.firefly.util.ErrorHandler;
import com.brisatia.firefly.util.NearbyParamsBuilder;
import com.brisatia.firefly.widget.PullRefreshListener;
import com.brisatia.firefly.widget.TopTitleBar;
import com.brisatia.firefly.widget.XListView;

import java.util.ArrayList;

public class UnderwayActivity extends BaseActivity implements PullRefreshListener
{
	private TopTitleBar titleBar;

	private XListView listView;
	/**
	 * Rows on screen. Page 1 replaces the list and later pages append to it. initViews starts it
	 * empty, so the isEmpty test in handleResponse always has a list to check.
	 */
	ArrayList items;
	private RequestTask loader;
	private ActivityListAdapter adapter;
	private final int pageSize = 20;
	/**
	 * Starts at 1 and is sent with pageSize 20. It grows only when the server reports another
	 * page, and onRefresh resets it to 1.
	 */
	private int pageIndex = 1;
	private RelativeLayout emptyTips;
	private TextView tipsTitle;
	private TextView tipsContent;

	/**
	 * A null or empty items list flags the request as loading into an empty list; any shown rows
	 * clear the flag.
	 */
	private void applyEmptyLoadFlag(HttpRequest request)
	{
		if (items == null || items.isEmpty()) {
			request.setListEmpty(true);
		} else {
			request.setListEmpty(false);
		}
	}

	/**
	 * Both list indicators stop before the status is checked. Rows are added only for a valid
	 * success status. An error status becomes a FireflyException, after updateConfig when it is a
	 * config error. Any exception, passed in or created here, goes to ErrorHandler.
	 */
	void handleResponse(ApiResult response, Exception e)
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		if (response.status != null && response.status.isValid()) {
			if (response.status.isSuccess()) {
				showItems(response.dataList, response.hasNextPage);
				// Advanced after showItems, so the merge still saw the old index. For example,
				// page 1 with hasNextPage sets pageIndex to 2, and the next load-more asks for
				// page 2.
				if (response.hasNextPage) {
					pageIndex++;
					emptyTips.setVisibility(View.GONE);
				}
				// Checked again because showItems returns early on an empty page without touching
				// items. An empty first response therefore still shows the tips.
				if (items.isEmpty()) {
					emptyTips.setVisibility(View.VISIBLE);
				} else {
					emptyTips.setVisibility(View.GONE);
				}
			}
			else if (response.status.isError()) {
				if (response.status.isConfigError()) {
					response.status.updateConfig(this, response.status);
					e = new FireflyException(response.status.getMessage());
				}
				else {
					e = new FireflyException(response.status.getMessage());
				}
			}
		}
		if (e != null) {
			ErrorHandler.handle(this, e);
		}
	}

	/**
	 * 展示数据
	 */
	private void showItems(ArrayList newItems, boolean hasMore)
	{
		// A null or empty page changes nothing, not the adapter and not the load-more state. On
		// page 1 the response list itself becomes items.
		if (newItems == null || newItems.isEmpty()) {
			return;
		}
		if (pageIndex == 1) {
			this.items = newItems;
		} else {
			items.addAll(newItems);
		}
		if (items.size() > 0) {
			emptyTips.setVisibility(View.GONE);
		} else {
			emptyTips.setVisibility(View.VISIBLE);
		}
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		// Load-more stays enabled only while the server says more pages exist.
		if (hasMore) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * Falls back to "0.0" for both coordinates when there is no last location, so the request is
	 * still sent.
	 */
	private String[] buildParams()
	{
		String longitude = "0.0";
		String latitude = "0.0";
		Location location = LocationHelper.getInstance(this).getLastLocation();
		if (location != null) {
			longitude = String.valueOf(location.getLongitude());
			latitude = String.valueOf(location.getLatitude());
		}
		return NearbyParamsBuilder.build(latitude, longitude, pageIndex, pageSize);
	}

	/**
	 * buildParams reads pageIndex at build time, so callers must set pageIndex before calling
	 * this.
	 */
	private HttpRequest createNearbyRequest()
	{
		HttpRequest request =
				new HttpRequest(this,
						"notifications/nearby",
						"GET", buildParams(), null, new NearbyRequestCallback(
								this));
		applyEmptyLoadFlag(request);
		return request;
	}

	@Override
	protected void findTitleBar()
	{
		titleBar = (TopTitleBar) findViewById(R.id.act_underway_title);
	}

	/**
	 * Resets to page 1 before building the request, so the response replaces the list instead of
	 * appending to it.
	 */
	@Override
	public void onRefresh()
	{
		pageIndex = 1;
		if (loader != null && loader.isRunning()) {
			loader.stop();
			loader = null;
		}
		loader = new RequestTask(createNearbyRequest());
		loader.start(true, false, false);
	}

	@Override
	protected void setupTitleBar()
	{
		titleBar.setTitle(R.string.starting_acts_tips);
		titleBar.setLeftButton(getResources().getDrawable(R.drawable.back), "",
				new BackClickListener(this));
	}

	/**
	 * Leaves pageIndex as handleResponse set it, so the request asks for the next page.
	 */
	@Override
	public void onLoadMore()
	{
		if (loader != null && loader.isRunning()) {
			loader.stop();
			loader = null;
		}
		loader = new RequestTask(createNearbyRequest());
		loader.start(false, false, false);
	}

	@Override
	protected boolean onBackKey()
	{
		finish();
		return false;
	}

	@Override
	protected void initViews()
	{
		items = new ArrayList();
		emptyTips = (RelativeLayout) findViewById(R.id.rl_data_tips);
		tipsTitle = (TextView) findViewById(R.id.tv_tips);
		tipsTitle.setText("附近没有你喜欢的活动要开始");
		tipsContent = (TextView) findViewById(R.id.tips_content);
		tipsContent.setText("当前附近没有你喜欢的活动要开始，只要你多用用，就可以碰到附近你喜欢的活动");
	}

	/**
	 * Uses listView and emptyTips, so findViews and initViews must already have run. Load-more
	 * stays off until a response reports more pages.
	 */
	@Override
	protected void initAdapter()
	{
		adapter = new ActivityListAdapter(this, emptyTips);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		loader = new RequestTask(createNearbyRequest());
		loader.start(true, true, false);
	}

	@Override
	protected void initListeners()
	{
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	protected void findViews()
	{
		listView = (XListView) findViewById(R.id.xlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		prepareWindow();
		setContentView(R.layout.act_underway);
		initPage();
	}
}
