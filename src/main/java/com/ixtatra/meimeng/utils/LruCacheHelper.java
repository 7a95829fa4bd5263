/*
 * Keeps one in-memory bitmap cache per process behind a lazily created singleton, and turns
 * strings into hex MD5 keys. Callers get the cache through getInstance, then add and read bitmaps
 * by string key; the capacity and each entry's size are both counted in kilobytes.
 */
package com.ixtatra.meimeng.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app-wide memory cache of bitmaps, sized to an eighth of the heap.
 */
public class LruCacheHelper {
	private static LruCacheHelper instance;
	private final LruCache<String, Bitmap> memoryCache;

	private LruCacheHelper() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// With a 256 MB heap, maxKb is 262144 and the capacity 32768 KB; a 1000×1000 ARGB_8888
		// bitmap of 4,000,000 bytes counts as 3906 KB.
		memoryCache = new LruCache<String, Bitmap>(maxKb / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized LruCacheHelper getInstance() {
		if (instance == null) {
			instance = new LruCacheHelper();
		}
		return instance;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry wins: adding under a cached key keeps the first bitmap, and null keys
		// or bitmaps are ignored.
		if (key != null && bitmap != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : memoryCache.get(key);
	}

	/** The MD5 of key as 32 lower-case hex digits, usable as a file or cache key. */
	public static String hashKeyForDisk(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 or UTF-8 is unavailable, the key falls back to its decimal hashCode, which is
			// not 32 hex digits.
			return String.valueOf(key.hashCode());
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
