/*
 * Sets a TextView's height from its own estimate of the wrapped text. onMeasure keeps the width
 * the superclass measured and replaces the height with vertical padding plus measureTextHeight.
 */
package com.brisatia.firefly.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommentView extends TextView {

	private Context context;
	
	public CommentView(Context context) {
		super(context);
		this.context = context;
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private float measureTextHeight(String text) {

		// 获取屏幕宽度
        WindowManager wm = ((Activity)context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        float width = display.getWidth();
        
        int paddingLeft = ((RelativeLayout)getParent()).getPaddingLeft();
        int paddingRight = ((RelativeLayout)getParent()).getPaddingRight();
        
		// 测量多行文本
        float textWidth = getPaint().measureText(text);
        // Lines come from the single-line text width over the usable width. For example, text
        // 900px wide on a 720px screen with 20px paddings gives ceil(900/680) = 2, and empty text
        // gives 0.
        int line = (int) Math.ceil((textWidth)/(width-paddingLeft-paddingRight));
        // ascent is negative, so this is the full line height. For example, 7 - (-28) = 35, which
        // gives 70 for two lines.
        float textHeight = getPaint().getFontMetrics().descent - getPaint()
				.getFontMetrics().ascent;
		return line * textHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Before a layout exists, the size measured by the superclass stands.
		if (null != getLayout()) {
			int measuredWidth = getMeasuredWidth();
			int measuredHeight = getCompoundPaddingTop() + getCompoundPaddingBottom() 
					+ (int) FloatMath.ceil(measureTextHeight(getText().toString()));
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}

}
