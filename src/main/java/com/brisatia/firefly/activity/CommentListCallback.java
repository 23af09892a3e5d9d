/*
 * Turns a comment list answer into its list of comments and hands it, with any error, to the page.
 */
package com.brisatia.firefly.activity;

import com.brisatia.firefly.model.ApiResult;
import com.brisatia.firefly.model.Comment;
import com.brisatia.firefly.net.HttpRequest;

class CommentListCallback implements HttpRequest.Callback {

	private final PageCommentList page;

	CommentListCallback(PageCommentList page) {
		this.page = page;
	}

	@Override
	public void onResult(ApiResult result, Exception error, boolean refresh) {
		// Parsed on the main thread before handleResult, from the answer's comments array.
		result.dataList = Comment.parseList(result.json, "comments");
		page.handleResult(result, error, refresh);
	}
}
