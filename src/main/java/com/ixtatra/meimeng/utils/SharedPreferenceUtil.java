package com.ixtatra.meimeng.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtatra.meimeng.splash.SplashActivity;

/**
 * The app's preferences. Missing strings read as "" and missing booleans as false; the
 * first-start flag lives in its own file.
 */
public class SharedPreferenceUtil {
	private static final String PREFS_NAME = "meimeng_pref";
	private static final String FIRST_ENTER = "isFirstEnter";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void removeString(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	/** True until changeFirstEnter(context, false) is called at the end of the guide. */
	public static boolean isFirstEnter(Context context) {
		return context.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
				.getBoolean(FIRST_ENTER, true);
	}

	public static void changeFirstEnter(Context context, boolean isFirst) {
		context.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(FIRST_ENTER, isFirst).apply();
	}
}
