/*
 * Lets the user write a comment on one event and post it. The overridden hooks find the views, cap
 * the text at maxCommentLength and attach the submit and text listeners. createCommentRequest
 * builds a POST carrying the event id and the typed text. handleResult closes the page with
 * RESULT_OK on success, or passes any failure to ErrorHandler.
 */
package com.brisatia.firefly.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatia.firefly.R;
import com.brisatia.firefly.base.BaseActivity;
import com.brisatia.firefly.exception.FireflyException;
import com.brisatia.firefly.model.ApiResult;
import com.brisatia.firefly.net.HttpRequest;
import com.brisatia.firefly.net.RequestTask;
import com.brisatia.firefly.util.ApiParams;
import com.brisatia.firefly.util.ErrorHandler;
import com.brisatia.firefly.widget.TopTitleBar;

import java.util.ArrayList;

public class PageComment extends BaseActivity {
	
	public static final String TAG = PageComment.class.getSimpleName();
	
	// 评价字符上限
	final int maxCommentLength = 550;
		
	private TopTitleBar titleBar;
	
	EditText commentEdit;
	
	private TextView submitButton;
	
	// 活动id
	String eventId;
	
	// 评论请求
	RequestTask commentTask;
	
	// 剩余字数
	TextView limitHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareWindow();
		setContentView(R.layout.page_comment_ly);
		initPage();
	}

	@Override
	protected void findTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.page_comment_title);
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(R.string.page_comment_title);
		titleBar.setLeftButton(R.drawable.back, -1, new BackClickListener(this));
	}
	
	@Override
	protected boolean onBackKey() {
		// Finishing without setResult returns RESULT_CANCELED, so PageCommentList does not reload
		// its list.
		finish();
		return false;
	}

	@Override
	protected void initData() {
		// Expects the launching intent to carry an extras bundle holding "event_id"; this value is
		// sent with every comment.
		eventId = getIntent().getExtras().getString("event_id");
	}

	@Override
	protected void initViews() {
		// 限制评论长度, 最多550字符
		commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCommentLength) });
		// The hint string is formatted with the cap, so it shows 550.
		limitHint.setText(getResources().getString(R.string.page_comment_et_limit, maxCommentLength));
	}

	@Override
	protected void initListeners() {
		submitButton.setOnClickListener(new SubmitClickListener(this));
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
	}

	@Override
	protected void findViews() {
		commentEdit = (EditText) findViewById(R.id.page_comment_et);
		submitButton = (TextView) findViewById(R.id.page_comment_btn);
		limitHint = (TextView) findViewById(R.id.page_comment_hint_max);
	}
	
	/**
	 * 评论完返回handler
	 * @param response
	 * @param error
	 */
	final void handleResult(ApiResult response, Exception error) {

		// 检测业务状态码
		if (response.status != null && response.status.isValid()) {
			// Only a valid status is examined. On success the page toasts, sets RESULT_OK and
			// finishes; PageCommentList reloads its first page when it gets RESULT_OK under its
			// request code.
			if (response.status.isSuccess()) {
				// 评论成功, 设置返回参数
				Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else if (response.status.isError()) {
				// 配置缓存数据参数错误
				if (response.status.isConfigError()) {
					// 更新配置
					response.status.updateConfig(this, response.status);
					// Both error branches wrap the server message in a FireflyException, and the
					// config case first refreshes the cached config. An invalid status with no
					// exception reports nothing.
					error = new FireflyException(response.status.getMessage());
				} else {
					error = new FireflyException(response.status.getMessage());
				}
			}
		}
		// 统一异常处理
		if (error != null) {
			ErrorHandler.handle(this, error);
		}
	}
	
	/**
	 * 构造评论参数
	 * @return
	 */
	private ArrayList buildCommentParams() {
		
		// Empty input is still sent, as an empty string rather than being skipped.
		String commentContent = "";
		// 未输入时评论内容为空
		if (!TextUtils.isEmpty(commentEdit.getText())) {
			commentContent = commentEdit.getText().toString();
		}
		return ApiParams.buildCommentParams(eventId, commentContent);
	}
	
	/**
	 * 构造评论网络请求
	 * @return
	 */
	final HttpRequest createCommentRequest() {
		
		// 设置网络请求
		HttpRequest request = new HttpRequest(this, "event_comments", 
				"POST", ApiParams.buildUrlParams("event_comments"),
				buildCommentParams(), new CommentRequestCallback(this));
		// The POST shows a loading indicator, while the list fetch in PageCommentList turns it
		// off.
		request.setShowLoading(true);
		return request;
	}
}
