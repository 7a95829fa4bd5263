/*
 * Routes both toast lengths through show, which displays at once on the main thread and otherwise
 * posts the same toast to a main-looper Handler.
 */
package com.ixtatra.meimeng.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be requested from any thread; they are always shown on the main thread.
 */
public class ToastUtil {

	public static void showShortToastMessage(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToastMessage(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String msg, final int duration) {
		// A null context shows nothing and raises no error.
		if (context == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			// Creating a Toast needs a Looper thread, so off-main callers hand the work over.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, duration).show();
				}
			});
		}
	}
}
