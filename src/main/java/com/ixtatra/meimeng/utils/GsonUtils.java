package com.ixtatra.meimeng.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to object through Gson.
 */
public class GsonUtils {

	/** The parsed object, or null when the text is not valid JSON for cls. */
	public static <T> T readJSONToObject(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
