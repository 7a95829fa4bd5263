/*
 * The text keeps a left-aligned layout, and onDraw shifts the whole drawing right by half of the
 * width left free. The drawable and the text therefore move as one unit.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text are centred together as one block.
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left == null) {
			super.onDraw(canvas);
			return;
		}
		float bodyWidth = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding()
				+ left.getIntrinsicWidth();
		canvas.save();
		// Example: a 300 px width, no padding and a 100 px body shift the drawing 100 px right,
		// leaving 100 px free on each side.
		canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
		super.onDraw(canvas);
		canvas.restore();
	}
}
