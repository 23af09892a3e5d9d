package com.brisatia.firefly.activity;

import android.view.View;

class CommentListBackListener implements View.OnClickListener {

	private final PageCommentList page;

	CommentListBackListener(PageCommentList page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.onBackKey();
	}
}
