/*
 * Shows a guide page. onCreate prepares the window, inflates page_newer_guide_layout and runs
 * initPage. Every BaseActivity hook is left empty, so the page adds no title bar, views, adapter
 * or listeners of its own.
 */
package com.brisatia.firefly.launch;

import android.os.Bundle;

import com.brisatia.firefly.R;
import com.brisatia.firefly.base.BaseActivity;

public class PageNewerGuide extends BaseActivity
{

	@Override
	protected void findTitleBar()
	{
	}

	@Override
	protected void setupTitleBar()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout is set between prepareWindow and initPage, the same order UnderwayActivity uses.
		prepareWindow();
		setContentView(R.layout.page_newer_guide_layout);
		initPage();
	}

	/**
	 * Returns false without calling finish, unlike the back handler in UnderwayActivity.
	 */
	@Override
	protected boolean onBackKey()
	{
		return false;
	}

	@Override
	protected void initViews()
	{

	}

	@Override
	protected void initAdapter()
	{

	}

	@Override
	protected void initListeners()
	{

	}

	@Override
	protected void findViews()
	{

	}

}
