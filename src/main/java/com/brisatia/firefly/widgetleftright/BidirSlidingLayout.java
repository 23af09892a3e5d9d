/*
 * Stacks three children: child 0 is the right panel, child 1 the left panel and child 2 the
 * full-width content. It slides the content by changing its margins as the user drags sideways.
 * dispatchTouchEvent records the down point. detectSlideDirection picks one of four slide states
 * once a drag passes touchSlop horizontally while staying inside it vertically. Each move updates
 * the content margin, and on release a Left- or RightPanelSlideTask starts with +30 or -30. While
 * a slide is in progress or a panel is open, the view given to setScrollEvent is disabled.
 */
package com.brisatia.firefly.widgetleftright;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 自定义view,在我们加入的Activity根布局中添加了三部分view ，中间的layout指定了布局显示在中间
 * ，在左右侧部分指定了view在中间部分的左右两侧显示（宽为屏幕宽度的0.8，高同中间）
 */
public class BidirSlidingLayout extends RelativeLayout {
	private static final String TAG = BidirSlidingLayout.class.getSimpleName();
	/**
	 * Raw screen coordinates of the current gesture; every drag distance is measured from downX
	 * and downY.
	 */
	private float downX, downY, moveX, moveY, upX;
	private WindowManager windowManager = null;
	private View rightPanel, leftPanel;
	private View scrollTarget;
	private int screenWidth, screenHeight, touchSlop;

	// 布边view的参数,为了重置中间view的参数
	MarginLayoutParams rightParams, leftParams;
	// 中间view参数
	RelativeLayout.LayoutParams contentParams;
	// 中间view
	View contentView;
	// rightPanel是否可见flag
	boolean rightOpen;
	// leftPanel是否可见flag
	boolean leftOpen;
	// 是否被滑动
	boolean sliding;
	// 当前滑动状态
	private int slideState;
	private VelocityTracker velocityTracker;
	OnScrollListener scrollListener;

	public BidirSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		// The screen size is read once here, so the pass-through band in dispatchTouchEvent does
		// not follow later display changes.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		// 手机屏幕的高度
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		// 内容范围，布局一次最小的滑动，用于判断左右滑动，布局相对位置
		touchSlop = Math.abs(ViewConfiguration.get(context).getScaledTouchSlop());

	}

	/**
	 * Chooses a state only while sliding is false: horizontal travel must be at least touchSlop
	 * and vertical travel under it. With the right panel open, only a leftward drag counts (state
	 * 3). With the left panel open, only a rightward drag counts (state 4). With neither open,
	 * rightward gives 1 and leftward gives 2. For example, touchSlop 16, dx 20 and dy 5 with
	 * nothing open give state 1.
	 */
	private void detectSlideDirection(int rightScroll, int yScroll) {
		if (rightOpen) {
			if (!sliding && Math.abs(rightScroll) >= touchSlop && rightScroll < 0
					&& Math.abs(yScroll) < touchSlop) {
				sliding = true;
				slideState = 3;
			}
		} else if (leftOpen) {
			if (!sliding && Math.abs(rightScroll) >= touchSlop && rightScroll > 0
					&& Math.abs(yScroll) < touchSlop) {
				sliding = true;
				slideState = 4;
			}
		} else if (!sliding && Math.abs(rightScroll) >= touchSlop
				&& rightScroll > 0 && Math.abs(yScroll) < touchSlop) {
			sliding = true;
			slideState = 1;
			// 内容居右边，右边的menu挡在内容的左边
			contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			contentView.setLayoutParams(contentParams);
			rightPanel.setVisibility(View.VISIBLE);
			leftPanel.setVisibility(View.GONE);
		} else if (!sliding && Math.abs(rightScroll) >= touchSlop
				&& rightScroll < 0 && Math.abs(yScroll) < touchSlop) {
			sliding = true;
			slideState = 2;
			// 内容居左边，左边的menu挡住
			contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			contentView.setLayoutParams(contentParams);
			leftPanel.setVisibility(View.VISIBLE);
			rightPanel.setVisibility(View.GONE);
		}
	}

	private void sleepMillis(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created lazily on the first event of a gesture and released on ACTION_UP, so each gesture
	 * gets a fresh tracker.
	 */
	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * Replays a drag of rightScroll pixels without a touch event. It runs the same detection and
	 * margin update as ACTION_MOVE, then starts the animation for the chosen state. If nothing
	 * slides, it re-runs the open animation for whichever panel is already open.
	 */
	private void moveContent(int rightScroll, int yScroll) {
		detectSlideDirection(rightScroll, yScroll);
		switch (slideState) {
		case 1:
			// 内容居右边，右边的menu挡在内容的左边
			contentParams.rightMargin = -rightScroll;
			clampRightMargin();
			contentView.setLayoutParams(contentParams);
			break;
		case 3:
			// 内容平移至左边menu外,内容可见
			contentParams.rightMargin = -rightParams.width - rightScroll;
			clampRightMargin();
			contentView.setLayoutParams(contentParams);
			break;
		case 2:
			// 内容居左边，左边的menu挡住
			contentParams.leftMargin = rightScroll;
			clampLeftMargin();
			contentView.setLayoutParams(contentParams);
			break;
		case 4:
			// 内容平移至左边menu外,内容可见
			contentParams.leftMargin = -leftParams.width + rightScroll;
			clampLeftMargin();
			contentView.setLayoutParams(contentParams);
			break;
		default:
			break;
		}

		if (sliding) {
			switch (slideState) {
			case 1:
				if (!rightOpen) {
					animateRightClose();
				} else {
					animateRightOpen();
				}
				break;
			case 2:
				if (!leftOpen) {
					animateLeftClose();
				} else {
					animateLeftOpen();
				}
				break;
			case 3:
				if (rightOpen) {
					animateRightOpen();
				} else {
					animateRightClose();
				}
				break;
			case 4:
				if (leftOpen) {
					animateLeftOpen();
				} else {
					animateLeftClose();
				}
				break;
			default:
				break;
			}
		} else {
			if (rightOpen) {
				animateRightOpen();
			} else if (leftOpen) {
				animateLeftOpen();
			}
		}
		if (sliding) {
			disableScrollTarget();
		}
	}

	/**
	 * 内容层关闭动画
	 */
	private void animateRightClose() {
		// For each panel, the close and open helpers differ only in the sign of the step passed to
		// the task.
		RightPanelSlideTask task = new RightPanelSlideTask(this);
		// 传递参数可以是一个，可以是多个
		task.execute(-30);
	}

	/**
	 * X speed in pixels per second with the sign dropped, so a fast flick in either direction
	 * counts. It needs a live tracker.
	 */
	private int getScrollVelocity() {
		velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) velocityTracker.getXVelocity());
	}

	private void animateLeftClose() {
		LeftPanelSlideTask task = new LeftPanelSlideTask(this);
		task.execute(-30);

	}

	private void animateRightOpen() {
		RightPanelSlideTask task = new RightPanelSlideTask(this);
		task.execute(30);

	}

	private void animateLeftOpen() {
		LeftPanelSlideTask task = new LeftPanelSlideTask(this);
		task.execute(30);

	}

	/**
	 * Keeps rightMargin within [-rightParams.width, 0], so the content never moves more than one
	 * panel width.
	 */
	private void clampRightMargin() {
		if (contentParams.rightMargin > 0) {
			contentParams.rightMargin = 0;
		} else if (contentParams.rightMargin < -rightParams.width) {
			contentParams.rightMargin = -rightParams.width;
		}
	}

	private void clampLeftMargin() {
		if (contentParams.leftMargin > 0) {
			contentParams.leftMargin = 0;
		} else if (contentParams.leftMargin < -leftParams.width) {
			contentParams.leftMargin = -leftParams.width;
		}
	}

	/**
	 * A release is decided by distance or speed: more than half the panel width, such as over 400
	 * pixels for an 800-pixel panel, or faster than 200 pixels per second.
	 */
	private boolean shouldOpenRight() {
		return upX - downX > rightParams.width / 2
				|| getScrollVelocity() > 200;
	}

	private boolean shouldOpenLeft() {
		return downX - upX > leftParams.width / 2
				|| getScrollVelocity() > 200;
	}

	private boolean shouldCloseRight() {
		return downX - upX > rightParams.width / 2
				|| getScrollVelocity() > 200;
	}

	private boolean shouldCloseLeft() {
		return upX - downX > leftParams.width / 2
				|| getScrollVelocity() > 200;
	}

	/**
	 * Dereferences and then nulls the tracker, so it can run only once per tracker.
	 */
	private void releaseVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	/**
	 * Clears the pressed, focusable and enabled state of the scroll target; enableScrollTarget
	 * sets all of them back.
	 */
	final void disableScrollTarget() {
		if (scrollTarget != null) {
			scrollTarget.setPressed(false);
			scrollTarget.setFocusable(false);
			scrollTarget.setFocusableInTouchMode(false);
			scrollTarget.setEnabled(false);
		}
	}

	final void enableScrollTarget() {
		if (scrollTarget != null) {
			scrollTarget.setPressed(true);
			scrollTarget.setFocusable(true);
			scrollTarget.setFocusableInTouchMode(true);
			scrollTarget.setEnabled(true);
		}
	}

	public boolean isRightOpen() {
		return rightOpen;
	}

	public boolean isLeftOpen() {
		return leftOpen;
	}

	/**
	 * Simulates an 80-pixel rightward drag. With nothing open and touchSlop below 80, this picks
	 * state 1.
	 */
	public void openRightPanel() {
		moveContent(80, 0);
	}

	public void openLeftPanel() {
		moveContent(-80, 0);
	}

	/**
	 * Touches with y between screenHeight/10 and screenHeight/10 + screenHeight/7 skip all sliding
	 * and velocity logic. On a 1000-pixel-tall screen, that band is 100 < y < 242.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int rightScroll = 0;
		int yScroll = 0;
		if ((event.getY() < (screenHeight / 7 + screenHeight / 10) && event
				.getY() > (screenHeight / 10))) {
			return super.dispatchTouchEvent(event);
		} else {
			trackVelocity(event);
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				// A new gesture starts with no state, so the first qualifying move picks one.
				slideState = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				moveX = event.getRawX();
				moveY = event.getRawY();
				// Measured from the down point, so the margin follows the total displacement and
				// not each step.
				rightScroll = (int) (moveX - downX);
				yScroll = (int) (moveY - downY);
				detectSlideDirection(rightScroll, yScroll);
				switch (slideState) {
				case 1:
					contentParams.rightMargin = -rightScroll;
					clampRightMargin();
					contentView.setLayoutParams(contentParams);
					break;
				case 3:
					contentParams.rightMargin = -rightParams.width
							- rightScroll;
					clampRightMargin();
					contentView.setLayoutParams(contentParams);
					break;
				case 2:
					contentParams.leftMargin = rightScroll;
					clampLeftMargin();
					contentView.setLayoutParams(contentParams);
					break;
				case 4:
					contentParams.leftMargin = -leftParams.width + rightScroll;
					clampLeftMargin();
					contentView.setLayoutParams(contentParams);
					break;
				default:
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				upX = event.getRawX();
				rightScroll = (int) (upX - downX);
				// Nothing animates on release unless a slide state was chosen during the gesture.
				if (sliding) {
					switch (slideState) {
					case 1:
						if (shouldOpenRight()) {
							animateRightClose();
						} else {
							animateRightOpen();
						}
						break;
					case 2:
						if (shouldOpenLeft()) {
							animateLeftClose();
						} else {
							animateLeftOpen();
						}
						break;
					case 3:
						if (shouldCloseRight()) {
							animateRightOpen();
						} else {
							animateRightClose();
						}
						break;
					case 4:
						if (shouldCloseLeft()) {
							animateLeftOpen();
						} else {
							animateLeftClose();
						}
						break;
					default:
						break;
					}
				}
				releaseVelocityTracker();
				break;
			}
			// Runs after every event outside the band and keeps the scroll target disabled while
			// any slide is in progress or a panel is open.
			if (sliding || rightOpen || leftOpen) {
				disableScrollTarget();
			} else {
				enableScrollTarget();
			}
			// Always forwards the event to the children after the sliding logic.
			return super.dispatchTouchEvent(event);
		}

	}

	/**
	 * Does the same as openLeftPanel.
	 */
	public void revealLeftPanel() {
		moveContent(-80, 0);
	}

	public void revealRightPanel() {
		moveContent(80, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Takes the children by index and sizes each panel to 80% of the display width, for
		// example 864 pixels on a 1080-pixel display. The content gets the full width. Touch
		// handling and the open methods use these params, so a layout must run first.
		if (changed) {
			// 布局后确定左右view的宽度
			int totalWidth = windowManager.getDefaultDisplay().getWidth();
			// 在指定范围内确定左右view的宽度
			int menuWidth = (int) (0.8 * totalWidth);
			rightPanel = getChildAt(0);
			rightParams = (MarginLayoutParams) rightPanel.getLayoutParams();
			rightParams.width = menuWidth;
			rightPanel.setLayoutParams(rightParams);
			leftPanel = getChildAt(1);
			leftParams = (MarginLayoutParams) leftPanel.getLayoutParams();
			leftParams.width = menuWidth;
			leftPanel.setLayoutParams(leftParams);
			// 中间view的宽度是屏幕宽度
			contentView = getChildAt(2);
			contentParams = (RelativeLayout.LayoutParams) contentView
					.getLayoutParams();
			contentParams.width = totalWidth;
			contentView.setLayoutParams(contentParams);
		}
	}

	/**
	 * Consumes the event without calling RelativeLayout while a slide is in progress or a panel is
	 * open; otherwise the superclass decides.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (sliding) {
			disableScrollTarget();
		} else if (rightOpen || leftOpen) {
			disableScrollTarget();
		} else {
			enableScrollTarget();
			result = super.onTouchEvent(event);
		}
		return result;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		// A null listener is ignored and the previous one is kept.
		if (listener != null) {
			scrollListener = listener;
		}
	}

	/**
	 * May be null, in which case enabling and disabling the scroll target do nothing.
	 */
	public void setScrollEvent(View view) {
		scrollTarget = view;
	}

}
