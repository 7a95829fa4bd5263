/*
 * Thin wrappers over android.util.Log that turn any message object into text with toString. The
 * tag-less variants use the fixed tag "--LogUtil--". Every method logs unconditionally.
 */
package com.ixtatra.meimeng.utils;

import android.util.Log;

/**
 * Log 输出工具，输出等级：Verbose < Debug < Info < Warning < Error
 * 
 */
public class LogUtil {
	public static final boolean DEBUG = true;
	private static final String TAG = "--LogUtil--";

	public static void i(Object msg) {
		// A null msg throws NullPointerException here, before anything reaches Log.
		Log.i(TAG, msg.toString());
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, msg.toString());
	}

	public static void e(Object msg) {
		Log.e(TAG, msg.toString());
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, msg.toString());
	}

	public static void d(Object msg) {
		Log.d(TAG, msg.toString());
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, msg.toString());
	}

	public static void w(Object msg) {
		Log.w(TAG, msg.toString());
	}

	public static void w(String tag, Object msg) {
		Log.w(tag, msg.toString());
	}

	public static void w(Object msg, Throwable tr) {
		Log.w(TAG, msg.toString(), tr);
	}

	public static void w(String tag, Object msg, Throwable tr) {
		Log.w(tag, msg.toString(), tr);
	}

}
