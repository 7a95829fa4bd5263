package com.ixtatra.meimeng.others;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Callback-style requests on one shared AsyncHttpClient; the body of a successful answer goes to
 * the callback on the UI thread, failures are only logged.
 */
public class HttpNetRquest {
	public static AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(15000);
		client.setResponseTimeout(30000);
	}

	public static void asynHttpPost(String url, RequestParams params, HttpCallBack callBack) {
		client.post(url, params, handler(callBack));
	}

	public static void asynHttpGet(String url, HttpCallBack callBack) {
		client.get(url, handler(callBack));
	}

	private static TextHttpResponseHandler handler(final HttpCallBack callBack) {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				callBack.callBack(body);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
				error.printStackTrace();
			}
		};
	}
}
