/*
 * Opens the camera or the gallery on first creation. It decodes the returned picture at a reduced
 * sample size and fits it to cover the crop frame. One Matrix, changed by single-finger drags and
 * pinches, positions the picture. saveCut then draws the view's centred band, clipHeight tall,
 * into a bitmap and saves it as JPEG. A subclass changes the band by overriding clipHeight.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.weddinginvitation.activity.PhotoTransitionActivity;

import java.io.File;
import java.io.InputStream;

/**
 * Avatar cropper. Extra "photoStyle" is "photo" (camera) or "select" (gallery); the user drags and
 * pinches the picture under the ClipView frame, and the result Intent carries "bitmapUrl", the
 * path of the cropped JPEG.
 */
public class CutPicActivity extends Activity {

	private ImageView image;
	private Bitmap bitmap;
	/**
	 * Shared by the initial fit, the drags and the pinches. The drags and pinches post-concatenate
	 * onto whatever the matrix already holds.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Updated on every event, so the first move after a touch-down measures from the touch-down
	 * point.
	 */
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cut_pic);
		SysApplication.getInstance().addActivity(this);
		image = (ImageView) findViewById(R.id.cut_image);
		findViewById(R.id.cut_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.cut_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCut();
			}
		});
		scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float f = detector.getScaleFactor();
				matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
				image.setImageMatrix(matrix);
				return true;
			}
		});
		image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector sees every event first, so it can tell whether a pinch is in
				// progress.
				scaleDetector.onTouchEvent(event);
				// Dragging happens only with one finger and no active pinch, so a pinch does not
				// also pan the picture.
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
						&& !scaleDetector.isInProgress()) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					image.setImageMatrix(matrix);
				}
				lastX = event.getX();
				lastY = event.getY();
				// Consuming the events keeps move events arriving at this listener.
				return true;
			}
		});
		// After a recreation the picker is not launched again; its result still arrives in
		// onActivityResult.
		if (savedInstanceState == null) {
			if ("photo".equals(getIntent().getStringExtra("photoStyle"))) {
				startActivityForResult(new Intent(this, PhotoTransitionActivity.class), 1);
			} else {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
			}
		}
	}

	/** Height of the crop frame for a frame as wide as the screen: a square for the avatar. */
	protected int clipHeight(int width) {
		// Returns the height of a square frame. PhotoSelectActivity overrides this.
		return width;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without data also ends the cropper.
		if (data == null) {
			finish();
			return;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the picture's size. No pixels are allocated.
			opts.inJustDecodeBounds = true;
			decode(requestCode, data, opts);
			int width = getResources().getDisplayMetrics().widthPixels;
			// The shorter side divided by the screen width sets the sample size. For example, a
			// 3000x4000 photo on a 1080 px screen gives 3000/1080 = 2, so the picture is decoded
			// at 1500x2000. A picture narrower than the screen gives 0, which is raised to 1.
			opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / width);
			opts.inJustDecodeBounds = false;
			bitmap = decode(requestCode, data, opts);
			if (bitmap == null) {
				finish();
				return;
			}
			image.setImageBitmap(bitmap);
			// Posting waits until the view is laid out, so its width and height are no longer 0.
			image.post(new Runnable() {
				@Override
				public void run() {
					// Cover the crop frame, centred.
					float scale = Math.max((float) image.getWidth() / bitmap.getWidth(),
							(float) clipHeight(image.getWidth()) / bitmap.getHeight());
					// The scale is the larger of the two ratios. For example, with a 1080x1600
					// view and a 1500x2000 bitmap, it is max(0.72, 0.54) = 0.72. The picture
					// becomes 1080x1440 and is moved down (1600 - 1440) / 2 = 80 px.
					matrix.setScale(scale, scale);
					matrix.postTranslate((image.getWidth() - bitmap.getWidth() * scale) / 2,
							(image.getHeight() - bitmap.getHeight() * scale) / 2);
					image.setImageMatrix(matrix);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	private Bitmap decode(int requestCode, Intent data, BitmapFactory.Options opts) throws Exception {
		if (requestCode == 1) {
			// Request code 1 is PhotoTransitionActivity, which returns a file path in image_path.
			// Any other code is read as a gallery content URI.
			return BitmapFactory.decodeFile(data.getStringExtra("image_path"), opts);
		}
		InputStream in = getContentResolver().openInputStream(data.getData());
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			// The stream is closed on both passes, including when decoding fails.
			in.close();
		}
	}

	private void saveCut() {
		if (bitmap == null) {
			return;
		}
		int w = image.getWidth();
		int h = clipHeight(w);
		// RGB_565 has no alpha channel, which suits an opaque JPEG and needs half the memory of
		// ARGB_8888.
		Bitmap cut = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(cut);
		// Shifts the canvas up so the view's vertical centre band lands at the top of the bitmap.
		// For example, with a view 1600 high and h = 1080, the shift is -260.
		canvas.translate(0, -(image.getHeight() - h) / 2f);
		image.draw(canvas);
		// Falls back to internal storage when external files are unavailable.
		File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
		File file = new File(dir, "cut_" + System.currentTimeMillis() + ".jpg");
		// RESULT_OK and bitmapUrl are set only when the save succeeds. Otherwise the activity
		// finishes with no result set.
		if (ImageUtils.saveBitmap2Dir(file.getAbsolutePath(), cut)) {
			setResult(RESULT_OK, new Intent().putExtra("bitmapUrl", file.getAbsolutePath()));
		}
		cut.recycle();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			// The view lets go of the bitmap before it is recycled, so it cannot draw recycled
			// pixels.
			image.setImageBitmap(null);
			bitmap.recycle();
		}
	}
}
