package com.ixtatra.meimeng.myselfconcat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row with an always shown header and a content part shown only while opened. In XML its
 * first child becomes the header (child 0 of getHeaderLayout()) and its second child the content
 * (child 0 of getContentLayout()).
 */
public class ExpandableLayoutItem extends LinearLayout {

	private final FrameLayout headerLayout;
	private final FrameLayout contentLayout;

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerLayout = new FrameLayout(context);
		contentLayout = new FrameLayout(context);
		contentLayout.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View header = getChildAt(0);
		View content = getChildAt(1);
		removeAllViews();
		if (header != null) {
			headerLayout.addView(header);
		}
		if (content != null) {
			contentLayout.addView(content);
		}
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public FrameLayout getHeaderLayout() {
		return headerLayout;
	}

	public FrameLayout getContentLayout() {
		return contentLayout;
	}

	public boolean isOpened() {
		return contentLayout.getVisibility() == VISIBLE;
	}

	public void show() {
		contentLayout.setVisibility(VISIBLE);
	}

	public void hide() {
		contentLayout.setVisibility(GONE);
	}
}
