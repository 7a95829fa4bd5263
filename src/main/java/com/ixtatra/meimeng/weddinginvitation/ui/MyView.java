/*
 * The photo's placement is a single Matrix. place fits the photo to the view width on the first
 * draw or export, drags add translations, and pinches add scales about the midpoint between the
 * two fingers. onDraw and CreatNewPhoto both draw through that matrix, so the exported bitmap
 * matches the screen. The matrix is guarded by the view's monitor, and photo is volatile and
 * copied to a local before each use.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the user's photo under the frame; one finger moves it, two fingers zoom it.
 * CreatNewPhoto renders the photo as placed, at the view's size.
 */
public class MyView extends View {

	private volatile Bitmap photo;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private boolean placed;
	private float lastX;
	private float lastY;
	private float lastSpacing;

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
		// Clearing placed makes the next draw refit the new photo, discarding the old zoom and
		// position.
		placed = false;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	/** Fits a new photo to the view width, once the view has a size. */
	private synchronized void place() {
		if (!placed && photo != null && getWidth() > 0) {
			// Example: a 1000 px wide photo in a 500 px view gets scale 0.5. Only the width is
			// fitted, so a tall photo may reach below the view.
			float scale = (float) getWidth() / photo.getWidth();
			matrix.setScale(scale, scale);
			placed = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reading the field once into a local means a concurrent setPhoto cannot swap the bitmap
		// between the check and the draw.
		Bitmap photo = this.photo;
		if (photo != null && !photo.isRecycled()) {
			place();
			synchronized (this) {
				canvas.drawBitmap(photo, matrix, paint);
			}
		}
	}

	public Bitmap CreatNewPhoto() {
		// Each size is at least 1 because createBitmap rejects a zero size, which getWidth reports
		// before the first layout.
		Bitmap result = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
				Bitmap.Config.ARGB_8888);
		Bitmap photo = this.photo;
		if (photo != null && !photo.isRecycled()) {
			place();
			synchronized (this) {
				new Canvas(result).drawBitmap(photo, matrix, paint);
			}
		}
		return result;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The spacing when the second finger lands is the base for the first pinch step.
			lastSpacing = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// continue moving with the finger that stays
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		case MotionEvent.ACTION_MOVE:
			synchronized (this) {
				if (event.getPointerCount() > 1) {
					float spacing = spacing(event);
					// Each move scales by the ratio to the previous spacing, so the steps
					// multiply: spacing 100, then 120, then 150 gives 1.2 times 1.25, which is 1.5
					// overall.
					if (lastSpacing > 0 && spacing > 0) {
						float scale = spacing / lastSpacing;
						matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
								(event.getY(0) + event.getY(1)) / 2);
					}
					lastSpacing = spacing;
				} else {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					lastX = event.getX();
					lastY = event.getY();
				}
			}
			invalidate();
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
