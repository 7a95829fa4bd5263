// Small working replacement for xUtils 2's HttpUtils (download only), written from this app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final long PROGRESS_INTERVAL_MS = 300;

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into the file target on a background thread (parent folders are created).
	 * Callbacks run on the main thread: onStart, onLoading while data arrives (only when the size
	 * is known), then onSuccess with the file or onFailure. With autoResume, an existing partial
	 * file is continued with a Range request and appended to when the server answers 206 (a 416
	 * answer means it is already complete). autoRename (renaming to the server's file name) is
	 * ignored: every caller reads the file back by the target path it passed.
	 */
	public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					fetch(url, new File(target), autoResume, callBack);
				} catch (Exception e) {
					fail(callBack, new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
				}
			}
		}, "HttpUtils-download").start();
	}

	private void fetch(String url, final File file, boolean autoResume, final RequestCallBack<File> callBack)
			throws Exception {
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		long existing = autoResume && file.isFile() ? file.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && existing > 0) {
				succeed(callBack, file);
				return;
			}
			if (code < 200 || code >= 300) {
				String msg = code + " " + conn.getResponseMessage();
				fail(callBack, new HttpException(msg, null), msg);
				return;
			}
			boolean append = code == 206 && existing > 0;
			long length = conn.getContentLengthLong();
			long total = length < 0 ? -1 : (append ? existing + length : length);
			long current = append ? existing : 0;
			long lastReport = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						progress(callBack, total, current);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			progress(callBack, total, current);
			succeed(callBack, file);
		} finally {
			conn.disconnect();
		}
	}

	private void progress(final RequestCallBack<File> callBack, final long total, final long current) {
		if (total <= 0) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void succeed(final RequestCallBack<File> callBack, final File file) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<File>(file));
			}
		});
	}

	private void fail(final RequestCallBack<File> callBack, final HttpException e, final String msg) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, msg);
			}
		});
	}
}
