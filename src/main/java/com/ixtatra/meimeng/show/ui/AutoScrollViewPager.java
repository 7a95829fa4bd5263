/*
 * A main-thread Handler drives paging. startAutoScroll posts scrollTask, and each run advances one
 * page and reposts itself after interval ms. stopAutoScroll removes the pending task. A touch that
 * stops a running pager restarts it on finger-up or cancel. Regaining window focus restarts a
 * pager that was started before and is now stopped. Detaching from the window removes the pending
 * task.
 */
package com.ixtatra.meimeng.show.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page every interval. A touch pauses it until the finger is
 * lifted; after stopAutoScroll (e.g. when the screen is paused) it starts again once its window
 * regains focus.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean cycle = true;
	private boolean stopScrollWhenTouch = true;
	/**
	 * Set by the first startAutoScroll and never cleared, so a focus change can only restart a
	 * pager that was started at least once.
	 */
	private boolean started;
	private boolean autoScroll;
	/**
	 * True only while a touch has paused a running pager. Because of this, a finger-up does not
	 * restart a pager that stopAutoScroll stopped.
	 */
	private boolean stoppedByTouch;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Reposting after every run keeps the loop going, even when scrollOnce made no move.
			schedule();
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void startAutoScroll() {
		started = true;
		autoScroll = true;
		schedule();
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void schedule() {
		// Removing the pending task first keeps at most one task queued, so repeated starts do not
		// speed up paging.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or only one page there is nothing to move to, but the task still
		// reschedules itself.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		// For example, with 3 pages and current item 2, next is 3, which is not below the count.
		// With cycle on, the pager jumps back to page 0. With cycle off, it stays on the last page
		// and keeps ticking.
		int next = getCurrentItem() + 1;
		if (next < adapter.getCount()) {
			setCurrentItem(next, true);
		} else if (cycle) {
			setCurrentItem(0, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && autoScroll) {
				stoppedByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					&& stoppedByTouch) {
				stoppedByTouch = false;
				startAutoScroll();
			}
		}
		// The event is always passed on, so the user's own swipes still page normally while
		// auto-scroll is paused.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus && started && !autoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The Handler is bound to the main looper, not to the view, so the pending task has to be
		// removed here.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
