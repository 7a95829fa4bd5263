package com.ixtatra.meimeng.usercenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixtatra.meimeng.usercenter.badge.BadgeUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

public class SystemPushBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each message or notification received counts one unread; opening a notification reads them.
		if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			SharedPreferenceUtil.saveString(context, "badge", "0");
			BadgeUtil.setBadgeCount(context, 0);
		} else if (String.valueOf(intent.getAction()).endsWith("_RECEIVED")) {
			addBadgeInIcon(null, context);
		}
	}

	public void addBadgeInIcon(View view, Context context) {
		String unread = SharedPreferenceUtil.getString(context, "badge");
		int count = (unread.isEmpty() ? 0 : Integer.parseInt(unread)) + 1;
		SharedPreferenceUtil.saveString(context, "badge", String.valueOf(count));
		BadgeUtil.setBadgeCount(context, count);
	}
}
