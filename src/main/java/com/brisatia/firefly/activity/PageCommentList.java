/*
 * Shows an event's comments page by page in a pull-to-refresh list. initViews fetches page 1 at
 * once, and each reply goes through handleResult, which renders it with showComments and then
 * advances page when the server reports more. page is shared state: it decides both the next
 * request's parameters and whether results replace or extend the list. A successful return from
 * the comment screen under commentRequestCode resets page to 1, stops any running fetch and
 * reloads.
 */
package com.brisatia.firefly.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brisatia.firefly.R;
import com.brisatia.firefly.adapter.CommentAdapter;
import com.brisatia.firefly.base.BaseActivity;
import com.brisatia.firefly.exception.FireflyException;
import com.brisatia.firefly.model.ApiResult;
import com.brisatia.firefly.net.HttpRequest;
import com.brisatia.firefly.net.RequestTask;
import com.brisatia.firefly.util.ApiParams;
import com.brisatia.firefly.util.AppLogger;
import com.brisatia.firefly.util.ErrorHandler;
import com.brisatia.firefly.widget.TopTitleBar;
import com.brisatia.firefly.widget.XListView;

import java.util.ArrayList;

public class PageCommentList extends BaseActivity {
	
	public static final String TAG = PageCommentList.class.getSimpleName();
	
	/**
	 * An instance field that is final and set from a constant is a constant variable, which lets
	 * it serve as the case label in onActivityResult.
	 */
	final int commentRequestCode = 256;
	
	private XListView listView;
		
	private TopTitleBar titleBar;
	
	RequestTask requestTask;
	
	/**
	 * 1-based; initData and onActivityResult set it back to 1.
	 */
	int page;
	
	private ArrayList comments;
	
	private CommentAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareWindow();
		setContentView(R.layout.page_comment_list_ly);
		initPage();
	}

	@Override
	protected void findTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.page_comment_list_title);
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(R.string.page_comment_list_title);
		titleBar.setRightButton(-1, R.string.page_comment_list_title_btn, new CommentListClickListener(this));
		titleBar.setLeftButton(R.drawable.back, -1, new CommentListBackListener(this));
	}
	
	@Override
	protected boolean onBackKey() {
		finish();
		return false;
	}

	@Override
	protected void initData() {
		page = 1;
	}

	@Override
	protected void initViews() {
		
		comments = new ArrayList();
		adapter = new CommentAdapter(this);
		listView.setAdapter(adapter);
		
		// Load-more stays off until a reply reports a next page; pull-to-refresh is on from the
		// start.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		
		// 获取评价信息
		requestTask = new RequestTask(createListRequest());
		requestTask.start(true, true, false);
	}
	
	/**
	 * 构造评论获取网络访问
	 * @return
	 */
	final HttpRequest createListRequest() {
		// The query parameters, page included, are fixed when the request is built, so a new
		// request must be built after page changes, as onActivityResult does.
		HttpRequest request = new HttpRequest(this, "event_comments/index", 
				"GET", buildListParams(), null, 
				new CommentListCallback(this));
		request.setShowLoading(false);
		return request;
	}

	@Override
	protected void initListeners() {
		listView.setXListViewListener(new RefreshListener(this));
	}

	@Override
	protected void findViews() {
		listView = (XListView) findViewById(R.id.page_comment_list);
	}
	
	/**
	 * 处理评价列表响应消息
	 * @param response
	 * @param error
	 */
	void handleResult(ApiResult response, Exception error, boolean isRefresh) {
		// Both indicators stop before the status is checked, so they end on success and on error
		// alike.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (response.status != null && response.status.isValid()) {
			if (response.status.isSuccess()) {
				// 检测总页数信息
				boolean hasNextPage = response.hasNextPage;
				AppLogger.getInstance().log("dev", "====967==hasNextPage===" + hasNextPage);
				// 显示评论数据
				showComments(response.dataList, hasNextPage);
				// The page number advances on every success that reports a next page, so the next
				// load-more asks for the following page. showComments has already used the old
				// value, so page 1 replaces the list.
				if (hasNextPage) {
					page = page+1;
				}
			} else if (response.status.isError()) {
				// 配置缓存数据参数错误
				if (response.status.isConfigError()) {
					// 更新配置
					response.status.updateConfig(this, response.status);
					error = new FireflyException(response.status.getMessage());
				} else {
					error = new FireflyException(response.status.getMessage());
				}
			}
		}

		// 统一异常处理
		if (error != null) {
			ErrorHandler.handle(this, error);
		}
	}
	
	/**
	 * 显示评论
	 */
	private void showComments(ArrayList newComments, boolean hasNextPage) {
		// With nothing returned, page 1 empties the list and turns load-more off. A later page
		// leaves the items and the load-more state as they were.
		if (newComments == null || newComments.isEmpty()) {
			if (page == 1) {
				comments.clear();
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		} else {
			if (page == 1) {
				// 刷新数据
				resetListScroll();
				// Page 1 adopts the new list object as is, while later pages append to the current
				// one. For example, page 1 with 10 items followed by page 2 with 10 gives 20.
				comments = newComments;
			} else {
				comments.addAll(newComments);
			}
			// 更新ListAdapter
			adapter.setData(comments);
			adapter.notifyDataSetChanged();
			// Load-more follows the server's flag, so it is switched off on the last page.
			if(hasNextPage){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
		}
	}
	
	/**
	 * 重置List的滚动
	 */
	private void resetListScroll() {
		// Ends with stackFromBottom false either way. When it was already false, setting true
		// first makes a real change, so the list lays itself out again with items stacked from the
		// top.
		if (listView != null) {
			if (!listView.isStackFromBottom()) {
				listView.setStackFromBottom(true);
			}
			listView.setStackFromBottom(false);
		}
	}
	
	/**
	 * 构造评论列表访问请求
	 * @return
	 */
	private String[] buildListParams() {
		// Reads the same "event_id" extra as PageComment, each time a request is built.
		String commentEventId = getIntent().getExtras().getString("event_id");
		return ApiParams.buildCommentListParams(commentEventId, page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case commentRequestCode:
				// 重新加载第一页
				page = 1;
				// The old fetch is stopped so that only the new page-1 fetch remains running.
				if (requestTask != null && requestTask.isRunning()) {
					requestTask.stop();
				}
				requestTask = new RequestTask(createListRequest());
				requestTask.start(true, true, false);
				break;
			}
		}
	}
}
