/*
 * Keeps the PHP session id in SharedPreferences under "sessionID" and attaches it to
 * HttpNetRquest.client as a Cookie header. It can also cache the client's cookie store in a static
 * field.
 */
package com.ixtatra.meimeng.others;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * cookie信息存储
 * 
 */
public class CookieManager {

	public static CookieStore cookieStore = null;

	/**
	 * 添加cookie
	 */
	public static void addCookie(SharedPreferences sp) {

		String sessionId = sp.getString("sessionID", null);

		// With no saved id, or an empty one, no header is added.
		if (!TextUtils.isEmpty(sessionId)) {

			HttpNetRquest.client.addHeader("Cookie", "PHPSESSID=" + sessionId);

		}

	}

	/**
	 * 存储cookie
	 */
	public static void saveCookie(String sessionId, SharedPreferences sp) {

		SharedPreferences.Editor ed = sp.edit();
		ed.putString("sessionID", sessionId);
		// commit writes synchronously, so a later addCookie reads the new id.
		ed.commit();

	}

	/**
	 * 获取cookie的信息
	 */
	public static void getCookie() {

		// The cast assumes getHttpClient returns a DefaultHttpClient; the store is cached and only
		// refreshes when this is called again.
		DefaultHttpClient dh = (DefaultHttpClient) HttpNetRquest.client
				.getHttpClient();

		cookieStore = dh.getCookieStore();

	}

}
