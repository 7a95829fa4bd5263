package com.ixtatra.meimeng.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ixtatra.meimeng.utils.http.ConnectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images into a local cache and reads them back.
 * <p>
 * A URL is cached at getImageFullName(url): the cache folder plus the URL's path after the host,
 * so the same file found under different hosts, or given as a bare relative path, maps to one
 * local file.
 */
public class ImageUtils {

	public interface BitmapBack {
		void getBitmap(Bitmap bitmap);
	}

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static String cacheDir() {
		return Environment.getExternalStorageDirectory() + "/meimeng/cacheimageview/";
	}

	/** The local cache file of url (a full URL or a path relative to the server). */
	public static String getImageFullName(String url) {
		String path = url == null ? "" : url.trim();
		String dir = cacheDir();
		if (path.startsWith(dir)) {
			return path;
		}
		int scheme = path.indexOf("://");
		if (scheme >= 0) {
			int slash = path.indexOf('/', scheme + 3);
			path = slash < 0 ? "" : path.substring(slash);
		}
		path = path.replaceAll("[?&=:*\"<>|\\\\]", "_").replace("..", "_").replaceAll("/+", "/");
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		return dir + path;
	}

	/** The last path segment of url, e.g. the file name. */
	public static String getLastName(String url) {
		if (url == null) {
			return "";
		}
		String s = url.trim();
		return s.substring(s.lastIndexOf('/') + 1);
	}

	/**
	 * Downloads url (made absolute with ConnectionUtil.addPath) to getImageFullName(url), blocking.
	 * Returns whether the file was written.
	 */
	public static boolean downBitmap(String url, Context context) {
		String fullUrl = ConnectionUtil.addPath(url);
		File target = new File(getImageFullName(fullUrl));
		File tmp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		HttpURLConnection conn = null;
		try {
			target.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(target);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			tmp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The local file for pathOrUrl: the path itself if it is a file, else the cached download. */
	private static String localFile(String pathOrUrl) {
		if (TextUtil.stringIsNull(pathOrUrl)) {
			return null;
		}
		if (new File(pathOrUrl).isFile()
				|| pathOrUrl.startsWith(Environment.getExternalStorageDirectory().getPath())) {
			return pathOrUrl;
		}
		String cached = getImageFullName(pathOrUrl);
		if (!new File(cached).isFile()) {
			downBitmap(pathOrUrl, null);
		}
		return cached;
	}

	/** The image at a local path or URL, downloaded if needed, sized to the screen. Blocking. */
	public static Bitmap getBitmap(String pathOrUrl, Context context) {
		return ImageCompressUtils.getimageFromFile(localFile(pathOrUrl), context);
	}

	/** As getBitmap, at full size. */
	public static Bitmap getBitmapWithoutHandle(String pathOrUrl, Context context) {
		return ImageCompressUtils.getimageFromFileWithoutHandle(localFile(pathOrUrl), context);
	}

	/** Loads the image in the background and hands it (null on failure) to back on the UI thread. */
	public static void downloadAsyncTask(final String pathOrUrl, final Context context,
			final BitmapBack back) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(pathOrUrl, context);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						back.getBitmap(bitmap);
					}
				});
			}
		});
	}

	/** Writes the bitmap to path (JPEG for .jpg/.jpeg, else PNG), creating the folders. */
	public static boolean saveBitmap2Dir(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		String lower = path.toLowerCase();
		boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
						90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Saves the bitmap in the background while the dialog shows; then dismisses it, and finishes
	 * the activity when finish is true.
	 */
	public static void saveAsyncTask(final String path, final Bitmap bitmap,
			final ProgressDialog progressDialog, final Activity context, final boolean finish) {
		if (progressDialog != null) {
			progressDialog.show();
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final boolean saved = saveBitmap2Dir(path, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (!saved) {
							ToastUtil.showShortToastMessage(context, "图片保存失败");
						} else if (finish) {
							context.finish();
						}
					}
				});
			}
		});
	}
}
