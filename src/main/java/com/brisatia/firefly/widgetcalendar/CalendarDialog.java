/*
 * Shows a centered dialog with no title. It wraps a CalendarView limited to startDate..endDate,
 * with a year-month title, previous and next month buttons, and two bottom buttons. onCreate sets
 * the layout and window attributes, then initViews finds and labels the widgets. bindListeners
 * runs after it because it dereferences those widgets; each listener object receives this dialog.
 */
package com.brisatia.firefly.widgetcalendar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brisatia.firefly.R;

public class CalendarDialog extends Dialog {

	/**
	 * Read once in onCreate, so it has to be set before the dialog is first shown.
	 */
	int width;
	private long startDate;
	private long endDate;
	CalendarView calendarView;
	Button monthTitle, prevMonthButton, nextMonthButton, bottomLeftButton,
			bottomRightButton;
	Rect bounds;
	Activity ownerActivity;

	DateSelectListener dateListener;

	protected CalendarDialog(Activity ownerActivity) {
		super(ownerActivity);
		this.ownerActivity = ownerActivity;
	}

	private void initViews() {
		calendarView = (CalendarView) findViewById(R.id.calendar);
		calendarView.setDateRange(startDate, endDate);

		monthTitle = (Button) findViewById(R.id.btCenter);
		// Adds 1 to getMonth with no zero padding; a month value of 11 shows as "12".
		monthTitle.setText(calendarView.getYear() + "-"
				+ (calendarView.getMonth() + 1) + "");

		prevMonthButton = (Button) findViewById(R.id.btnLeft);
		prevMonthButton.setText("上月");
		nextMonthButton = (Button) findViewById(R.id.btRight);
		nextMonthButton.setText("下月");

		bottomLeftButton = (Button) findViewById(R.id.btn_bottom_left);
		bottomRightButton = (Button) findViewById(R.id.btn_bottom_right);
	}

	private void bindListeners() {
		calendarView.setOnCellTouchListener(new CellTouchListener(this));
		prevMonthButton.setOnClickListener(new PrevMonthClickListener(this));
		nextMonthButton.setOnClickListener(new NextMonthClickListener(this));
		bottomLeftButton
				.setOnClickListener(new BottomLeftClickListener(this));
		bottomRightButton.setOnClickListener(new BottomRightClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// /在这里实现基本控件的初始化
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消TITLE区域
		setContentView(R.layout.calendar_dialog);// dialog的内容
		/* 设置dialog的透明度和背景变暗程度 */
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		// With dimAmount 0, the FLAG_DIM_BEHIND added below leaves the background undimmed.
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		/* 显示在中间 */
		Window w = getWindow();
		w.setGravity(Gravity.CENTER);
		/* 设置大小 */
		WindowManager.LayoutParams lp1 = w.getAttributes();
		lp1.x = 0;
		lp1.y = 0;
		lp1.width = width;// 设置宽度
		setOnDismissListener(new DismissListener(this));
		initViews();
		bindListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
