/*
 * Passes the answer to a posted comment, with any error, to PageComment.
 */
package com.brisatia.firefly.activity;

import com.brisatia.firefly.model.ApiResult;
import com.brisatia.firefly.net.HttpRequest;

class CommentRequestCallback implements HttpRequest.Callback {

	private final PageComment page;

	CommentRequestCallback(PageComment page) {
		this.page = page;
	}

	@Override
	public void onResult(ApiResult result, Exception error, boolean refresh) {
		// refresh is dropped here, as a post has no list to restart.
		page.handleResult(result, error);
	}
}
