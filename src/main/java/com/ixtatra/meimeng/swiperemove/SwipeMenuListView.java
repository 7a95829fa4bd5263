package com.ixtatra.meimeng.swiperemove;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe list of the "my works" tab; the implementation is the prefectcehuashanchu one.
 */
public class SwipeMenuListView extends com.melnofen.prefectcehuashanchu.ui.SwipeMenuListView {

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
