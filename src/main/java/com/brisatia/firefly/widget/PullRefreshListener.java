/*
 * Callbacks XListView makes when a pull is released far enough and when its footer is tapped.
 */
package com.brisatia.firefly.widget;

public interface PullRefreshListener {

	void onRefresh();

	void onLoadMore();
}
