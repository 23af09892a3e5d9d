/*
 * Extends ListView with a text header that grows as the user drags down from the top, and a
 * tappable footer for more rows. Both report to a PullRefreshListener, and the page calls
 * stopRefresh or stopLoadMore to put them back at rest.
 */
package com.brisatia.firefly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatia.firefly.R;

/**
 * A ListView with pull to refresh (drag down from the top and release) and a load-more footer,
 * each switched on by its setter.
 */
public class XListView extends ListView {

	/** How far, in pixels, the header must be pulled down for a release to refresh. */
	private static final int REFRESH_HEIGHT = 60;

	private final TextView header;

	private final TextView footer;

	private PullRefreshListener listener;

	private boolean refreshEnabled;

	private boolean loadEnabled;

	private float downY;

	private int pulled;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.xlistview_pull);
		// Zero height hides the header at rest; onTouchEvent grows it while pulling.
		header.setHeight(0);
		// The header is not selectable, and because one exists, ListView wraps the page's adapter
		// in a HeaderViewListAdapter.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setText(R.string.xlistview_more);
		footer.setOnClickListener(v -> {
			// The loading text stays until stopLoadMore.
			footer.setText(R.string.loading);
			if (listener != null) {
				listener.onLoadMore();
			}
		});
	}

	public void setXListViewListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	/** The footer shows while loading more is enabled. */
	public void setPullLoadEnable(boolean enable) {
		// loadEnabled tracks whether the footer is attached, so repeated calls never add it twice
		// or remove it when absent.
		if (enable && !loadEnabled) {
			addFooterView(footer, null, false);
		} else if (!enable && loadEnabled) {
			removeFooterView(footer);
		}
		loadEnabled = enable;
	}

	public void stopRefresh() {
		header.setText(R.string.xlistview_pull);
		header.setHeight(0);
	}

	public void stopLoadMore() {
		footer.setText(R.string.xlistview_more);
	}

	/** Whether the first row shows in full; at rest the header above it has no height. */
	private boolean atTop() {
		// With no rows, any pull counts as at the top; otherwise the first row must be showing
		// with its top at or below the list's edge.
		return getChildCount() == 0
				|| getFirstVisiblePosition() <= getHeaderViewsCount() && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Reset so that a tap without a drag never triggers a refresh.
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshEnabled && atTop() && ev.getY() > downY) {
				// Half the finger's travel: a drag from y 10 to 400 gives 390 / 2 = 195, past
				// REFRESH_HEIGHT.
				pulled = (int) (ev.getY() - downY) / 2;
				header.setHeight(pulled);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulled >= REFRESH_HEIGHT && listener != null) {
				// The header stays open with the loading text until stopRefresh.
				header.setText(R.string.loading);
				listener.onRefresh();
			} else {
				header.setHeight(0);
			}
			pulled = 0;
			break;
		}
		// Always passed on, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
