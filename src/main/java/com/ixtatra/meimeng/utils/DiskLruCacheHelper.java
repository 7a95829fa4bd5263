package com.ixtatra.meimeng.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 抽象DiskLruCache操作，对外只开放 增加，删除，查询 接口 使用单例模式
 * 
 */
public class DiskLruCacheHelper {
	private static DiskLruCacheHelper instance = null;

	private DiskLruCache mDiskLruCache = null;

	/**
	 * 提供从DiskLRUCache中 获取，增加，删除 图片等功能
	 * 
	 * @param mContext
	 * @param fileUniqueName
	 */
	private DiskLruCacheHelper(Context mContext, String fileUniqueName) {
		try {

			File cacheDir = getDiskCacheDir(mContext,
					fileUniqueName);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// One value per entry (index 0), capped at 200 × 1024 × 1024 = 209,715,200 bytes. If
			// open throws, mDiskLruCache stays null, the cache calls do nothing and getInstance
			// tries to open it again.
			mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(mContext),
					1, 200 * 1024 * 1024);// 200M 的缓存数据
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lazily created and not synchronized. Only the first successful call's context and
	 * fileUniqueName are used; later calls get that same directory whatever name they pass.
	 */
	public static DiskLruCacheHelper getInstance(Context mContext,
			String fileUniqueName) {
		if (instance == null || instance.mDiskLruCache == null) {
			instance = new DiskLruCacheHelper(mContext, fileUniqueName);
		}
		return instance;
	}

	/**
	 * 将一个图片额外的地址保存起来 将新下的文件保存到缓存文件夹 其中 key由imgUrl生成；
	 * 
	 * @param imgUrl
	 *            将要保存的图片的地址
	 * 
	 */
	public void addBitmapToDisCache(final String imgUrl) {
		if (mDiskLruCache == null) {
			return;
		}

		// Each call starts its own thread and returns at once, so a read right after adding may
		// still miss.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// get and remove use the same hashed key, so one URL always maps to one entry.
					// edit returns null while that entry is being edited elsewhere, and then
					// nothing is downloaded.
					DiskLruCache.Editor edit = mDiskLruCache.edit(LruCacheHelper
							.hashKeyForDisk(imgUrl));
					if (edit != null) {
						OutputStream outputStream = edit.newOutputStream(0);
						if (downloadUrlToStream(imgUrl, outputStream)) {
							// The entry is committed only after a full download. A failed download
							// is aborted, so a partial file never becomes readable.
							edit.commit();
						} else {
							edit.abort();
						}
					}
					System.out.println("下载完毕======>");
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 从缓存文件加里面获取一个外部的图片
	 * 
	 * @param imgUrl
	 *            imgUrl 其中 key由imgUrl生成
	 * @return Bitmap 将要获取的图片 如果没有在缓存中 就返回null
	 */
	public Bitmap getBitmapFromDisCache(String imgUrl) {
		Bitmap mBitmap = null;
		if (mDiskLruCache == null) {
			return null;
		}
		try {
			DiskLruCache.Snapshot snapShot = mDiskLruCache.get(LruCacheHelper
					.hashKeyForDisk(imgUrl));
			if (snapShot != null) {
				// Reads slot 0, the single value slot set up in open. The result is null when the
				// entry is absent or the bytes don't decode.
				InputStream is = snapShot.getInputStream(0);
				mBitmap = BitmapFactory.decodeStream(is);
				snapShot.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mBitmap;
	}

	/**
	 * 根据url 删除缓存的地址
	 * 
	 * @param imgUrl
	 */
	public synchronized void removeDisCache(String imgUrl) {
		if (mDiskLruCache == null) {
			return;
		}
		try {
			mDiskLruCache.remove(LruCacheHelper.hashKeyForDisk(imgUrl));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载urlString指向的内容并写入outputStream
	 * 
	 * @param urlString
	 * @param outputStream
	 * @return 下载成功返回true
	 */
	private boolean downloadUrlToStream(String urlString,
			OutputStream outputStream) {
		HttpURLConnection urlConnection = null;
		BufferedOutputStream bufOut = null;
		BufferedInputStream input = null;
		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			input = new BufferedInputStream(urlConnection.getInputStream(),
					8 * 1024);
			bufOut = new BufferedOutputStream(outputStream, 8 * 1024);
			int b;
			while ((b = input.read()) != -1) {
				bufOut.write(b);
			}
			return true;
		} catch (final IOException e) {
			e.printStackTrace();

		} finally {
			// Closing bufOut also closes the editor's stream. This finally block runs before the
			// caller commits or aborts.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (bufOut != null) {
					bufOut.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 获取缓存目录
	 * 
	 * @param context
	 * @param uniqueName
	 * @return
	 */
	public File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * 获取当前应用程序的版本号
	 * 
	 * @param context
	 * @return
	 */
	public int getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to version 1 when the package lookup fails.
		return 1;
	}

}
