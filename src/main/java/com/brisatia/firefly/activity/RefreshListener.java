/*
 * Turns the list's pull and load-more gestures into list requests, one at a time.
 */
package com.brisatia.firefly.activity;

import com.brisatia.firefly.net.RequestTask;
import com.brisatia.firefly.widget.PullRefreshListener;

/**
 * Pull down loads page 1 anew; load-more loads the page that PageCommentList.page names.
 */
class RefreshListener implements PullRefreshListener {

	private final PageCommentList page;

	RefreshListener(PageCommentList page) {
		this.page = page;
	}

	@Override
	public void onRefresh() {
		// Set before the request is built, so createListRequest asks for page 1.
		page.page = 1;
		load(true);
	}

	@Override
	public void onLoadMore() {
		load(false);
	}

	private void load(boolean refresh) {
		// A stopped task never delivers, so an older answer cannot land after the new one.
		if (page.requestTask != null && page.requestTask.isRunning()) {
			page.requestTask.stop();
		}
		page.requestTask = new RequestTask(page.createListRequest());
		// Not a first load, so the indicator shows only if the request asks for it; cached answers
		// are not used.
		page.requestTask.start(refresh, false, false);
	}
}
