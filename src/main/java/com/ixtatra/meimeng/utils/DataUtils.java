package com.ixtatra.meimeng.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DataUtils {

	/** The moment as "yyyy-MM-dd HH:mm:ss", e.g. for "最后更新时间". */
	public static String getTimeDeatil(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}
}
