package com.ixtatra.meimeng.usercenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixtatra.meimeng.usercenter.badge.BadgeUtil;

public class SystemPushBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		addBadgeInIcon(null, context);
	}

	public void addBadgeInIcon(View view, Context context) {
		BadgeUtil.setBadgeCount(context, 4);
	}
}
