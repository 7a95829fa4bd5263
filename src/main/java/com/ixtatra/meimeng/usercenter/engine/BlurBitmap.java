package com.ixtatra.meimeng.usercenter.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Puts a blurred picture of what the window shows behind a view as that view's background (a
 * BitmapDrawable, whose bitmap the callers recycle when done).
 */
public class BlurBitmap {
	/** Snapshot size divisor; blurring a small copy is fast and softens it further. */
	private static final int SCALE = 8;
	private static final int RADIUS = 3;

	private final Context context;
	/** The last blurred bitmap. */
	public Bitmap bitmap;

	public BlurBitmap(Context context) {
		this.context = context;
	}

	public void applyBlur(View view) {
		View root = view.getRootView();
		int w = Math.max(1, view.getWidth() / SCALE);
		int h = Math.max(1, view.getHeight() / SCALE);
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			int[] viewPos = new int[2];
			int[] rootPos = new int[2];
			view.getLocationInWindow(viewPos);
			root.getLocationInWindow(rootPos);
			Canvas canvas = new Canvas(bitmap);
			canvas.scale(1f / SCALE, 1f / SCALE);
			canvas.translate(rootPos[0] - viewPos[0], rootPos[1] - viewPos[1]);
			root.draw(canvas);
			int[] px = new int[w * h];
			bitmap.getPixels(px, 0, w, 0, 0, w, h);
			for (int i = 0; i < 2; i++) {
				int[] tmp = new int[px.length];
				blurRows(px, tmp, w, h);
				blurRows(tmp, px, h, w);
			}
			bitmap.setPixels(px, 0, w, 0, 0, w, h);
		}
		view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}

	/** Box-blurs each row of src (w x h) and writes the result transposed into dst (h x w). */
	private static void blurRows(int[] src, int[] dst, int w, int h) {
		int n = 2 * RADIUS + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				int c = src[row + clamp(i, w)];
				a += c >>> 24;
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int x = 0; x < w; x++) {
				dst[x * h + y] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
				int out = src[row + clamp(x - RADIUS, w)];
				int in = src[row + clamp(x + RADIUS + 1, w)];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int size) {
		return i < 0 ? 0 : (i >= size ? size - 1 : i);
	}
}
