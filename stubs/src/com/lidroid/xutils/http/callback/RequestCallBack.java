// Small working replacement for xUtils 2's RequestCallBack, written from this app's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** All methods are called on the main thread. */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** total is the whole size in bytes (resumed part included); current the bytes on disk so far. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
