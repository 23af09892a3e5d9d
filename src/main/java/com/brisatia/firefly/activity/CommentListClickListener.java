/*
 * Opens the comment form for the event this list shows.
 */
package com.brisatia.firefly.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens PageComment for the same event.
 */
class CommentListClickListener implements View.OnClickListener {

	private final PageCommentList page;

	CommentListClickListener(PageCommentList page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(page, PageComment.class);
		// The event id is copied from the list's own Intent, so both pages work on one event.
		intent.putExtra("event_id", page.getIntent().getStringExtra("event_id"));
		// Started for a result under the page's commentRequestCode, so the list hears back when
		// the form closes.
		page.startActivityForResult(intent, page.commentRequestCode);
	}
}
