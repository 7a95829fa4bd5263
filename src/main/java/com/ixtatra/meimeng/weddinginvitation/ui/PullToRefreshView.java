/*
 * A negative top margin keeps the header above the top edge and a negative bottom margin keeps the
 * footer below the bottom edge. Both stay hidden until the view itself is moved with scrollTo. A
 * small state machine drives this: IDLE becomes PULL_HEADER or PULL_FOOTER once startPull accepts
 * a move. A release past the bar height then becomes REFRESHING and calls the listener, and only
 * reset returns to IDLE. The bar follows the finger at half speed, and the header text carries the
 * label passed to onHeaderRefreshComplete.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (its first child in XML). Pulling down while the child is at its top
 * shows a header and, past the header height, calls OnHeaderRefreshListener; pulling up at its
 * bottom does the same with a footer and OnFooterRefreshListener. The header or footer stays
 * shown until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int IDLE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;
	private static final int REFRESHING = 3;

	private final TextView header;
	private final TextView footer;
	private final int barHeight;
	private final int touchSlop;
	private View content;
	private int state = IDLE;
	private float downY;
	private float startY;
	private CharSequence lastUpdated = "";
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The bar height is 60dp, e.g. 180 px at density 3. It is both the hidden offset and the
		// pull distance needed to trigger a refresh.
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = createBar(context);
		footer = createBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		params.topMargin = -barHeight;
		addView(header, 0, params);
		setHeaderText("下拉刷新");
	}

	private TextView createBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.GRAY);
		bar.setTextSize(13);
		return bar;
	}

	private void setHeaderText(String text) {
		header.setText(lastUpdated.length() == 0 ? text : text + "\n" + lastUpdated);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child is taken from index 1 because the constructor already added the header at
		// index 0. The footer is appended after the child so it sits below it.
		content = getChildCount() > 1 ? getChildAt(1) : null;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		params.bottomMargin = -barHeight;
		addView(footer, params);
		footer.setText("上拉加载更多");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// A null label clears it, so the header then shows only the prompt.
		this.lastUpdated = lastUpdated == null ? "" : lastUpdated;
		setHeaderText("下拉刷新");
		reset();
	}

	public void onFooterRefreshComplete() {
		footer.setText("上拉加载更多");
		reset();
	}

	private void reset() {
		state = IDLE;
		scrollTo(0, 0);
	}

	/** Starts a pull when the move goes beyond the slop where the child cannot scroll further. */
	private boolean startPull(MotionEvent ev) {
		float dy = ev.getRawY() - downY;
		// No pull starts while another pull or a refresh is running, when there is no child, or
		// for moves within the touch slop. Small moves and taps are left to the child.
		if (state != IDLE || content == null || Math.abs(dy) < touchSlop) {
			return false;
		}
		// Without the matching listener no pull starts, so a view with only a header listener
		// never shows its footer.
		if (dy > 0 && headerListener != null && !content.canScrollVertically(-1)) {
			state = PULL_HEADER;
		} else if (dy < 0 && footerListener != null && !content.canScrollVertically(1)) {
			state = PULL_FOOTER;
		} else {
			return false;
		}
		// Distances are measured from where the pull was accepted, not from the down point, so the
		// bar does not jump by the slop.
		startY = ev.getRawY();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			return false;
		case MotionEvent.ACTION_MOVE:
			// Once this returns true, the rest of the gesture goes to onTouchEvent instead of the
			// child.
			return startPull(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The view moves by half the finger's travel, so a 200 px drag moves it 100 px. startY
		// only means something once a pull has started.
		int distance = (int) ((ev.getRawY() - startY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Also runs here for touches that reach this view directly, when no child consumed the
			// down event.
			startPull(ev);
			if (state == PULL_HEADER) {
				// The clamp stops a drag back past the start from revealing the footer. A negative
				// scrollY moves the content down.
				scrollTo(0, -Math.max(0, distance));
				setHeaderText(distance >= barHeight ? "松开刷新" : "下拉刷新");
			} else if (state == PULL_FOOTER) {
				scrollTo(0, Math.max(0, -distance));
				footer.setText(-distance >= barHeight ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh needs a scroll of at least one full bar height. The view then parks with
			// the bar exactly in view, e.g. scrollY -180 at density 3.
			if (state == PULL_HEADER && getScrollY() <= -barHeight) {
				state = REFRESHING;
				scrollTo(0, -barHeight);
				setHeaderText("正在刷新...");
				headerListener.onHeaderRefresh(this);
			} else if (state == PULL_FOOTER && getScrollY() >= barHeight) {
				state = REFRESHING;
				scrollTo(0, barHeight);
				footer.setText("正在加载...");
				footerListener.onFooterRefresh(this);
			} else if (state != REFRESHING) {
				reset();
			}
			break;
		}
		// Consuming every event keeps the move and up events of the gesture arriving here.
		return true;
	}
}
