/*
 * The constructor builds the whole view tree, and show later lays it over the activity's content
 * frame. Rows go into one vertical list in a fixed order: title, message, destructive items, other
 * items, cancel. Each row after the first gets a one-pixel divider above it, and an empty or null
 * string adds no row. A chosen row, a tap outside and a direct call all end in the same dismiss,
 * which plays an exit animation and removes the overlay afterwards. The dismissing flag blocks a
 * second choice or dismissal meanwhile.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.utils.AlertAnimateUtil;

/**
 * A list of choices laid over the activity: at the bottom (ActionSheet) or in the middle (Alert).
 * Tapping destructive/other item i reports position i (destructive first), cancel reports -1;
 * tapping the dimmed outside only dismisses it.
 */
public class AlertView {

	public enum Style {
		ActionSheet, Alert
	}

	private final ViewGroup decorView;
	private final FrameLayout rootView;
	private final LinearLayout contentView;
	private final OnItemClickListener onItemClickListener;
	private final int gravity;
	private boolean dismissing;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		gravity = style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM;
		// The context must be an Activity, or this cast throws ClassCastException.
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
				.findViewById(android.R.id.content);
		rootView = new FrameLayout(context);
		rootView.setBackgroundColor(0x60000000);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(Color.WHITE);
		// A clickable panel keeps taps on it, including those on the untappable title and message
		// rows, from reaching the root's dismiss listener.
		contentView.setClickable(true);
		// Alert style keeps 40dp side margins so the box floats in the centre; ActionSheet spans
		// the full width.
		int margin = style == Style.Alert ? dp(context, 40) : 0;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
		params.leftMargin = margin;
		params.rightMargin = margin;
		rootView.addView(contentView, params);

		addText(context, title, Color.BLACK, -2);
		addText(context, msg, Color.GRAY, -2);
		// position counts only item rows. With destructive {"Delete"} and others {"Share", "Save"}
		// the rows report 0, 1 and 2, while title and message use -2 and cancel uses -1.
		int position = 0;
		if (destructive != null) {
			for (String item : destructive) {
				addText(context, item, Color.RED, position++);
			}
		}
		if (others != null) {
			for (String item : others) {
				addText(context, item, Color.BLACK, position++);
			}
		}
		addText(context, cancel, Color.GRAY, -1);
	}

	private static int dp(Context context, int dp) {
		// The cast truncates toward zero: 40dp at density 1.33 gives 53 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	/** Adds a row; position -2 marks a plain text row that cannot be tapped. */
	private void addText(Context context, String text, int color, final int position) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// Dividers go only between rows, so the first row shown, which is an item when title and
		// message are empty, gets none.
		if (contentView.getChildCount() > 0) {
			View line = new View(context);
			line.setBackgroundColor(0xFFDDDDDD);
			contentView.addView(line, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(color);
		item.setTextSize(17);
		item.setGravity(Gravity.CENTER);
		item.setMinHeight(dp(context, 50));
		if (position != -2) {
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(position);
				}
			});
		}
		contentView.addView(item, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void choose(int position) {
		// Taps that arrive while the exit animation runs are ignored, so the listener fires at
		// most once per showing.
		if (dismissing) {
			return;
		}
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(this, position);
		}
		// The listener runs before dismissal starts, so inside it isShowing() still returns true.
		dismiss();
	}

	public void show() {
		// Calling show while the overlay is attached, including during its exit animation, does
		// nothing.
		if (rootView.getParent() != null) {
			return;
		}
		decorView.addView(rootView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
				AlertAnimateUtil.getAnimationResource(gravity, true)));
	}

	public boolean isShowing() {
		// Returns false as soon as dismissal begins, although the overlay stays attached until its
		// exit animation ends.
		return rootView.getParent() != null && !dismissing;
	}

	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		dismissing = true;
		Animation out = AnimationUtils.loadAnimation(rootView.getContext(),
				AlertAnimateUtil.getAnimationResource(gravity, false));
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// post defers the removal until after the animation callback. Only then is
				// dismissing cleared, which lets show attach the overlay again.
				decorView.post(new Runnable() {
					@Override
					public void run() {
						decorView.removeView(rootView);
						dismissing = false;
					}
				});
			}
		});
		contentView.startAnimation(out);
	}
}
