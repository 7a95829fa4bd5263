/*
 * Reports each horizontal scroll offset to a single registered callback before the base scroll
 * handling runs.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHsview extends HorizontalScrollView {
    public interface OnHorScroll {
        public void distanceChange(int x);
    }

    private OnHorScroll onHorScroll;

    public MyHsview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHsview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHsview(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // x is the new horizontal scroll offset; setOnHorScroll must have been called before any
        // scroll happens.
        onHorScroll.distanceChange(x);
        super.onScrollChanged(x, y, oldx, oldy);
    }

    public void setOnHorScroll(OnHorScroll onHorScroll) {
        this.onHorScroll = onHorScroll;
    }
}
