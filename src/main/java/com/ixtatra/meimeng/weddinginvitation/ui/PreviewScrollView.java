/*
 * A vertical scroll view that intercepts only gestures it judges mostly vertical, leaving
 * horizontal drags to its children. The detector's listener locks canScroll to false once a scroll
 * step moves farther in x than in y. Lifting the finger clears that lock.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 预览页面滑动控件，主要控制纵向滑动
 *
 */
public class PreviewScrollView extends ScrollView {
    private GestureDetector mGestureDetector;

    /**
     * Latch shared with the detector: once false, it stays false until ACTION_UP.
     */
    private boolean canScroll = true;

    View.OnTouchListener mGestureListener;

    public PreviewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    /**
     * 用户手指离开屏幕时即解锁可滑动权限
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true;
        }

        // Intercepts only when both the base class and the detector agree; the && skips the
        // detector when the base returns false.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (canScroll) {
                // For example, distanceX 10 and distanceY 4 set canScroll to false for the rest of
                // the gesture.
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
