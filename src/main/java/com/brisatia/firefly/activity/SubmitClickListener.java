/*
 * Sends the comment form on each tap.
 */
package com.brisatia.firefly.activity;

import android.view.View;

import com.brisatia.firefly.net.RequestTask;

class SubmitClickListener implements View.OnClickListener {

	private final PageComment page;

	SubmitClickListener(PageComment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The request is built at tap time, so it carries the form as it stands then.
		page.commentTask = new RequestTask(page.createCommentRequest());
		page.commentTask.start(false, false, false);
	}
}
