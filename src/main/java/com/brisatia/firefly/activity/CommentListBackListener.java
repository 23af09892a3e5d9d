/*
 * Gives PageCommentList's title bar a back button that runs the page's onBackKey through
 * BaseActivity's shared listener.
 */
package com.brisatia.firefly.activity;

import com.brisatia.firefly.base.BaseActivity;

/**
 * The list's title bar back button: BaseActivity's back click under the list's own name.
 */
class CommentListBackListener extends BaseActivity.BackClickListener {

	CommentListBackListener(PageCommentList page) {
		super(page);
	}
}
