package com.ixtatra.meimeng.weddinginvitation.engine;

import android.app.Activity;

import com.ixtatra.meimeng.usercenter.engine.UserDataHeaderManager;

/**
 * The photo popup of a saved card's page: UserDataHeaderManager in page-picture mode.
 */
public class MyUserDataHeaderManager extends UserDataHeaderManager {

	public MyUserDataHeaderManager(Activity activity) {
		super(activity, false);
	}
}
