package com.ixtatra.meimeng.utils;

import android.app.Activity;

import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;

import org.litepal.crud.DataSupport;

/**
 * App-level checks.
 */
public class AppUtil {

	/**
	 * True when a user is logged in (Constants.UID or a stored UserInfoBean); otherwise shows the
	 * login dialog and returns false.
	 */
	public static boolean isLogin(Activity activity) {
		String uid = Constants.UID;
		if (TextUtil.stringIsNull(uid)) {
			UserInfoBean user = DataSupport.findFirst(UserInfoBean.class);
			if (user != null) {
				uid = user.getUid();
			}
		}
		if (TextUtil.stringIsNotNull(uid)) {
			return true;
		}
		new LoginDialog(activity).show();
		return false;
	}
}
