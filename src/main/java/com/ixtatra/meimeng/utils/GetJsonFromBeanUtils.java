package com.ixtatra.meimeng.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.FileInputStream;

/**
 * Reads a JSON file into a bean.
 */
public class GetJsonFromBeanUtils {

	/** The bean stored in the file at filePath, or null when it cannot be read or parsed. */
	public static <T> T jsonToBean(Context context, String filePath, Class<T> cls) {
		try {
			return JSON.parseObject(TextUtil.InputStreamToString(new FileInputStream(filePath)), cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
