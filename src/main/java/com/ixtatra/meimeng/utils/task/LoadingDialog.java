/*
 * Builds a progress dialog entirely in code, with no layout resource: a vertical panel holding a
 * spinner over the given message. The window itself is made transparent so only the rounded dark
 * panel shows.
 */
package com.ixtatra.meimeng.utils.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "加载中..." dialog: a spinner and a message on a dark rounded panel.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		// This must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		// Sizes are scaled by density: at density 2.0, pad is 32 px, the side padding 64 px and
		// the corner radius 16 px.
		int pad = (int) (16 * dp);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad * 2, pad, pad * 2, pad);
		GradientDrawable bg = new GradientDrawable();
		// Alpha 0xCC is 204 of 255, roughly 80% opaque black.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * dp);
		layout.setBackgroundDrawable(bg);

		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setPadding(0, pad / 2, 0, 0);
		layout.addView(text);

		setContentView(layout);
		// Without a transparent window background, the default dialog frame would show around the
		// rounded corners.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Taps outside do not dismiss it, but the back key still cancels, since cancelable keeps
		// its default.
		setCanceledOnTouchOutside(false);
	}
}
