/*
 * A logging facade in which only d(String) produces output, writing at debug level under the
 * class's fixed tag. Every other method either has an empty body or forwards to logException,
 * which is empty, so those calls have no effect. The printStackTrace overloads differ only in
 * exception type. Java picks the most specific one at compile time, and the Throwable overload
 * takes anything else.
 */
package com.ixtatra.meimeng.utils;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;

/**
 * 项目日志记录工具，除d(String)外均不输出
 */
public class Logger {
	public static final boolean IsDebug = false;

	private static final String TAG = "[VCameraDemo]";

	/**
	 * All printStackTrace overloads behave the same. For example, a SQLiteFullException selects
	 * its own overload rather than the SQLiteException one, and a FileNotFoundException selects
	 * its own rather than the IOException one.
	 */
	public static void printStackTrace(String TAG, Exception e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, IOException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, ClientProtocolException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, MalformedURLException me) {
		logException(TAG, me);
	}

	public static void printStackTrace(String TAG, IllegalArgumentException te) {
		logException(TAG, te);
	}

	public static void printStackTrace(String TAG, HttpException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, ActivityNotFoundException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, IndexOutOfBoundsException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, FileNotFoundException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, SQLiteException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, SQLiteFullException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, Throwable ex) {
		logException(TAG, ex);
	}

	// 异常信息不输出
	private static void logException(String tag, Throwable ex) {
	}

	public static void e(Throwable tr) {
	}

	public static void i(String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void i(String tag, String msg, Throwable tr) {
	}

	public static void e(String msg) {
	}

	public static void e(String tag, String msg) {
	}

	public static void e(String tag, String msg, Throwable tr) {
	}

	public static void e(String msg, Throwable tr) {
	}

	public static void d(String tag, String msg) {
	}

	/**
	 * The message goes straight to Log.d under the fixed tag, whether or not IsDebug is set.
	 */
	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
	}

}
