/*
 * A horizontal bar built in code from three white, centered text views. The outer two act as
 * buttons, each set from resource ids or from a drawable and text.
 */
package com.brisatia.firefly.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar: a left button, the title and a right button.
 */
public class TopTitleBar extends LinearLayout {

	private final TextView leftButton;

	private final TextView titleView;

	private final TextView rightButton;

	public TopTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An opaque fixed colour that replaces any background set in XML attributes.
		setBackgroundColor(0xFF2E3A59);
		// Weight 0 gives the buttons their content width; the title's weight of 1 on zero width
		// takes all the space left between them.
		leftButton = addText(0);
		titleView = addText(1);
		rightButton = addText(0);
	}

	private TextView addText(float weight) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		// The padding is in pixels, not density-independent units.
		view.setPadding(16, 0, 16, 0);
		addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0,
				LayoutParams.MATCH_PARENT, weight));
		return view;
	}

	public void setTitle(int title) {
		titleView.setText(title);
	}

	/** icon and text are resource ids, -1 for none. */
	public void setLeftButton(int icon, int text, OnClickListener listener) {
		setButton(leftButton, icon, text, listener);
	}

	public void setLeftButton(Drawable icon, String text, OnClickListener listener) {
		setButton(leftButton, icon, text, listener);
	}

	/** icon and text are resource ids, -1 for none. */
	public void setRightButton(int icon, int text, OnClickListener listener) {
		setButton(rightButton, icon, text, listener);
	}

	private void setButton(TextView button, int icon, int text, OnClickListener listener) {
		// -1 maps to null, which clears the icon or text; any other value must be a valid resource
		// id.
		setButton(button, icon == -1 ? null : getResources().getDrawable(icon),
				text == -1 ? null : getResources().getString(text), listener);
	}

	private void setButton(TextView button, Drawable icon, String text, OnClickListener listener) {
		// The icon goes left of the text; each call replaces the previous icon, text and listener.
		button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		button.setText(text);
		button.setOnClickListener(listener);
	}
}
