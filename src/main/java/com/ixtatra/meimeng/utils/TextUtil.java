package com.ixtatra.meimeng.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Null-or-empty string tests and stream reading.
 */
public class TextUtil {

	/** True for null or "". */
	public static boolean stringIsNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean stringIsNotNull(String s) {
		return !stringIsNull(s);
	}

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String InputStreamToString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
