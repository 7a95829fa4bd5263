package com.ixtatra.meimeng.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * File helpers: local music paths, cache cleaning and sizing, asset reading.
 */
public class FileUtils {

	/** External storage + rel (rel starts with "/"); the parent folder is created. */
	public static String getMusicFilePath(String rel) {
		File file = new File(Environment.getExternalStorageDirectory() + rel);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return file.getPath();
	}

	/** Deletes everything inside dir (or dir itself when it is a file); the folder stays. */
	public static void cleanCache(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			dir.delete();
			return;
		}
		for (File child : children) {
			cleanCache(child);
			child.delete();
		}
	}

	/** The total size of the given files or folders, e.g. "1.25MB". */
	public static String getAllAutoFileOrFilesSize(String... paths) {
		long size = 0;
		for (String path : paths) {
			size += sizeOf(new File(path));
		}
		return formatSize(size);
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "MB";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	/** The asset file as UTF-8 text, or "" when it cannot be read. */
	public static String readAssets(Context context, String fileName) {
		try {
			return TextUtil.InputStreamToString(context.getAssets().open(fileName));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
