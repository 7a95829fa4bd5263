package com.ixtatra.meimeng.usercenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading bar of LeafProgressDialog's layout: a plain light track.
 */
public class LeafLoadingView extends View {

	public LeafLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFFDE3B1);
	}
}
