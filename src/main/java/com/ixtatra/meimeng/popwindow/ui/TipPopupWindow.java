/*
 * Builds a popup whose only content is a white, centred TextView on the caller's bubble drawable.
 * setTextString fills the text, and either show method displays the popup and starts a main-thread
 * timer that dismisses it. A tap on the text closes it sooner, and so can a touch outside, because
 * the window is outside-touchable. Set the text before showing, because the window wraps its
 * content size.
 */
package com.ixtatra.meimeng.popwindow.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A one-off hint: a text on the given bubble image, shown for some milliseconds or until tapped.
 */
public class TipPopupWindow extends PopupWindow {

	private final TextView textView;

	public TipPopupWindow(Context context, int drawableRes) {
		super(context);
		textView = new TextView(context);
		textView.setBackgroundResource(drawableRes);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		// This is 12 dp in pixels. For example, a density of 3.0 gives 36 px on every side.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(textView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// On older platform versions, a PopupWindow needs a background drawable before outside
		// touches can dismiss it. A transparent one leaves the bubble image as the only visible
		// shape.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void setTextString(String text) {
		textView.setText(text);
	}

	public void showPopupWindow(View anchor, int x, int y, int millis) {
		showAsDropDown(anchor, x, y);
		dismissAfter(millis);
	}

	public void showPopupWindowCenter(View parent, int millis) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		dismissAfter(millis);
	}

	private void dismissAfter(int millis) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips a window that a tap or outside touch has already closed. Timers from
				// earlier shows are not removed, so an earlier timer can close a later showing.
				if (isShowing()) {
					try {
						dismiss();
					} catch (IllegalArgumentException e) {
						// the window went away with its activity
					}
				}
			}
		}, millis);
	}
}
