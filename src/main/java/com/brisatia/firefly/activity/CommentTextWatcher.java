/*
 * Keeps the comment form's remaining-length hint in step with the text.
 */
package com.brisatia.firefly.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brisatia.firefly.R;

/**
 * Shows how many characters are left as the user types.
 */
class CommentTextWatcher implements TextWatcher {

	private final PageComment page;

	CommentTextWatcher(PageComment page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit. With a limit of 140 and 12 characters typed it shows 128; nothing
		// clamps the count, so text past the limit gives a negative number.
		page.limitHint.setText(page.getString(R.string.page_comment_et_left,
				page.maxCommentLength - s.length()));
	}
}
