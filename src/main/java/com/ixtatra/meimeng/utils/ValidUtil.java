package com.ixtatra.meimeng.utils;

/**
 * Input checks. Each returns the message to show, or "" when the input is valid.
 */
public class ValidUtil {

	/** An 11-digit mainland mobile number starting with 1. */
	public static String validPhone(String phone) {
		if (TextUtil.stringIsNull(phone)) {
			return "手机号不能为空！";
		}
		if (!phone.matches("1\\d{10}")) {
			return "请输入正确的11位手机号！";
		}
		return "";
	}

	/** 6-16 digits, letters or underscores. */
	public static String validPassword(String password) {
		if (TextUtil.stringIsNull(password)) {
			return "密码不能为空！";
		}
		if (!password.matches("[0-9A-Za-z_]{6,16}")) {
			return "密码须为6-16位的数字、字母、下划线！";
		}
		return "";
	}
}
