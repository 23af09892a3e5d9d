/*
 * Fixes the setup order every page follows and routes both the back key and the title bar's back
 * button to one handler, onBackKey.
 */
package com.brisatia.firefly.base;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Base of every page. A page calls prepareWindow, then setContentView, then initPage, which runs
 * the hooks below in an order that lets each use what the one before it set up.
 */
public abstract class BaseActivity extends Activity {

	/** Runs before setContentView. */
	protected void prepareWindow() {
		// requestWindowFeature fails once content is set, which is why this hook comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Runs after setContentView, so findViewById finds the inflated views. */
	protected void initPage() {
		// Data comes first so the view steps can use it; listeners come last so no callback fires
		// on a half-built page.
		initData();
		// The bar is found before setupTitleBar configures it, and views are found before
		// initViews and initAdapter use them.
		findTitleBar();
		setupTitleBar();
		findViews();
		initViews();
		initAdapter();
		initListeners();
	}

	protected void initData() {
	}

	protected void initAdapter() {
	}

	protected abstract void findTitleBar();

	protected abstract void setupTitleBar();

	protected abstract void findViews();

	protected abstract void initViews();

	protected abstract void initListeners();

	/** The page's back handler; the back key and the title bar's back button run it. */
	protected abstract boolean onBackKey();

	@Override
	public void onBackPressed() {
		// The default finish never runs here: a page leaves only if its onBackKey finishes it, and
		// the returned boolean is ignored.
		onBackKey();
	}

	public static class BackClickListener implements View.OnClickListener {

		private final BaseActivity page;

		public BackClickListener(BaseActivity page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			page.onBackKey();
		}
	}
}
