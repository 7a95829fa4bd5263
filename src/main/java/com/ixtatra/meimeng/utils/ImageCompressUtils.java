package com.ixtatra.meimeng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes image files and scales bitmaps to the screen. Every method returns null for a missing
 * file or a null bitmap.
 */
public class ImageCompressUtils {
	/** Widest page image that is saved for upload. */
	private static final int MAX_WIDTH = 720;

	/** Decodes the file, sub-sampled as far as it stays at least as large as the screen. */
	public static Bitmap getimageFromFile(String path, Context context) {
		if (!isFile(path)) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int[] screen = ScreenUtils.getScreenSize(context);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= screen[0] && opts.outHeight / (sample * 2) >= screen[1]) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return decode(path, opts);
	}

	/** Decodes the file at full size. */
	public static Bitmap getimageFromFileWithoutHandle(String path, Context context) {
		return isFile(path) ? decode(path, null) : null;
	}

	/** The bitmap scaled, keeping its aspect, to the screen width. */
	public static Bitmap handlerBitmap(Bitmap bitmap, Context context) {
		return bitmap == null ? null : scaleToWidth(bitmap, ScreenUtils.getScreenSize(context)[0]);
	}

	/** The bitmap scaled down to at most MAX_WIDTH px wide. */
	public static Bitmap compressMaxBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() <= MAX_WIDTH) {
			return bitmap;
		}
		return scaleToWidth(bitmap, MAX_WIDTH);
	}

	private static Bitmap scaleToWidth(Bitmap bitmap, int width) {
		if (bitmap.getWidth() == width || bitmap.getWidth() == 0) {
			return bitmap;
		}
		int height = Math.max(1, (int) ((long) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	private static boolean isFile(String path) {
		return TextUtil.stringIsNotNull(path) && new File(path).isFile();
	}

	private static Bitmap decode(String path, BitmapFactory.Options opts) {
		try {
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
