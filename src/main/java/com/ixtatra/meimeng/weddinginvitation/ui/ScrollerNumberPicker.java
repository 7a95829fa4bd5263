/*
 * The wheel's state is the selected index plus a pixel offset of less than a row. moveBy is the
 * one place that turns movement into selection changes, for both finger drags and fling steps. On
 * release the Scroller flings with the measured velocity, and computeScroll feeds its position
 * changes into moveBy on each frame until it stops. settle then snaps the offset to zero and
 * reports endSelect. selecting fires during movement each time the index changes, while endSelect
 * fires only once the wheel is at rest.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A wheel of strings: five rows are visible and the middle one is the selection. Dragging or
 * flinging moves it; when it settles, OnSelectListener.endSelect gets the selected index and text.
 */
public class ScrollerNumberPicker extends View {

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	private static final int VISIBLE_ROWS = 5;

	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	/** Offset of the rows from their rest position, in px, between -rowHeight/2 and rowHeight/2. */
	private float offset;
	private float lastY;
	private int lastFlingY;
	private final int rowHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		rowHeight = (int) (40 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * density);
		scroller = new Scroller(context);
	}

	public void setData(ArrayList<String> list) {
		data = new ArrayList<String>(list);
		// The current index is kept when it fits the new list and clamped otherwise. For an empty
		// list it clamps from -1 up to 0, an index that onDraw and settle skip.
		selected = Math.max(0, Math.min(selected, data.size() - 1));
		offset = 0;
		invalidate();
	}

	/** Selects index without calling the listener; an index outside the data is ignored. */
	public void setDefault(int index) {
		if (index >= 0 && index < data.size()) {
			scroller.forceFinished(true);
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec);
		// Asks for five rows of height and 80dp of width, unless the parent's measure spec limits
		// them.
		setMeasuredDimension(width, resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, paint);
		canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, paint);
		// drawText places the baseline at y, so this shift centres the glyphs vertically on the
		// row's centre line.
		float textShift = -(paint.descent() + paint.ascent()) / 2;
		// Three rows are drawn on each side, seven in all, so rows sliding in at the edges are
		// already drawn.
		int rows = VISIBLE_ROWS / 2 + 1;
		for (int i = selected - rows; i <= selected + rows; i++) {
			if (i < 0 || i >= data.size()) {
				continue;
			}
			paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
			// Example: with rowHeight 80, a view height of 400 and offset 10, the row after the
			// selection is drawn at 200 + 80 + 10 = 290.
			float y = centerY + (i - selected) * rowHeight + offset;
			canvas.drawText(data.get(i), getWidth() / 2f, y + textShift, paint);
		}
	}

	/** Moves the rows by dy px, changing the selection each time half a row is passed. */
	private void moveBy(float dy) {
		// Example: with rowHeight 80 and offset 0, a drag of +100 passes the 40 px threshold once,
		// so selected drops by 1 and offset becomes 20.
		offset += dy;
		int before = selected;
		// A positive offset means the rows moved down, bringing earlier entries to the middle. At
		// the first or last entry the loops stop, and the clamp below holds the wheel at half a
		// row.
		while (offset > rowHeight / 2f && selected > 0) {
			selected--;
			offset -= rowHeight;
		}
		while (offset < -rowHeight / 2f && selected < data.size() - 1) {
			selected++;
			offset += rowHeight;
		}
		offset = Math.max(-rowHeight / 2f, Math.min(rowHeight / 2f, offset));
		if (selected != before && onSelectListener != null) {
			onSelectListener.selecting(selected, data.get(selected));
		}
		invalidate();
	}

	private void settle() {
		offset = 0;
		invalidate();
		// The size check skips the report when the list is empty.
		if (onSelectListener != null && selected < data.size()) {
			onSelectListener.endSelect(selected, data.get(selected));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data, touches are not consumed and go back to the parent.
		if (data.isEmpty()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			// Stops parents such as a scroll view or pager from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second, the unit Scroller.fling takes.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastFlingY = 0;
			// The fling starts at 0 with wide bounds. Only the change in getCurrY matters, tracked
			// through lastFlingY, so the Scroller's bounds never limit the wheel.
			scroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
			// If the Scroller already reports finished, the wheel settles now; otherwise
			// invalidate leads to computeScroll, which runs the fling.
			if (scroller.isFinished()) {
				settle();
			} else {
				invalidate();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.isFinished()) {
			return;
		}
		// computeScrollOffset advances the fling to the current time. The change since the last
		// frame moves the rows, so the wheel slows as the Scroller decelerates.
		scroller.computeScrollOffset();
		moveBy(scroller.getCurrY() - lastFlingY);
		lastFlingY = scroller.getCurrY();
		if (scroller.isFinished()) {
			settle();
		} else {
			// Asks for another frame, which calls computeScroll again.
			postInvalidate();
		}
	}
}
