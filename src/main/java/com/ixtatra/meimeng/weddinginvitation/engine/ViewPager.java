package com.ixtatra.meimeng.weddinginvitation.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的ViewPager: the support pager with its pages moved onto the Y axis and the touch
 * coordinates swapped, so swiping up shows the next page.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	private PageTransformer transformer;

	private final PageTransformer vertical = new PageTransformer() {
		@Override
		public void transformPage(View page, float position) {
			page.setTranslationX(0);
			page.setTranslationY(0);
			if (transformer != null) {
				transformer.transformPage(page, position);
			}
			page.setTranslationX(page.getTranslationX() - page.getWidth() * position);
			page.setTranslationY(page.getTranslationY() + page.getHeight() * position);
		}
	};

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		super.setPageTransformer(false, vertical);
	}

	@Override
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		this.transformer = transformer;
		super.setPageTransformer(reverseDrawingOrder, vertical);
	}

	/** Swaps x and y, scaled to the view size; applying it twice restores the event. */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(swapXY(ev));
		swapXY(ev);
		return handled;
	}
}
