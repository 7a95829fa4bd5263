/*
 * Settings screen of the user center. onCreate registers the activity with SysApplication, sets up
 * the title bar and version label, then hands the help, version-check, about, agreement, logout
 * and password views to UserSettingManager. It keeps the logout and update tasks the manager
 * returns so that onDestroy can close them. onResume works out the login state each time the
 * screen is shown, and the notification toggle both mirrors and controls whether JPush delivery is
 * stopped.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.AppUpdateBean;
import com.ixtatra.meimeng.usercenter.bean.UnLoginBean;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.engine.UserSettingManager;
import com.ixtatra.meimeng.usercenter.engine.VersionUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 个人中心-->设置
 * 
 */
public class UserSettingActivity extends Activity {

	/**
	 * Created by UserSettingManager in initEvents; the activity holds this and unLoginTask only so
	 * that onDestroy can close them.
	 */
	private MyAsyncTask<AppUpdateBean> updateTask;
	private TextView usercenter_pwd;
	private TextView usercenter_unlogin;
	private MyAsyncTask<UnLoginBean> unLoginTask;
	private TextView versionnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_setting);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewSize();
		initEvents();
	}

	@Override
	protected void onResume() {
		// Constants.UID is checked first, and the first stored UserInfoBean row is the fallback.
		// If neither gives a uid, the screen shows "登录" and hides the password entry. Because this
		// runs in onResume, the state refreshes when the user comes back from a login screen.
		String uid = Constants.UID;
		if (TextUtil.stringIsNull(uid)) {
			List<UserInfoBean> infoList = DataSupport
					.findAll(UserInfoBean.class);
			if (infoList != null && infoList.size() > 0) {
				uid = infoList.get(0).getUid();
			}
		}
		if (TextUtil.stringIsNull(uid)) {
			usercenter_unlogin.setText("登录");
			usercenter_pwd.setVisibility(View.GONE);
		} else {
			usercenter_unlogin.setText("退出登录");
			usercenter_pwd.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	private void initEvents() {
		TextView usercenter_help = (TextView) findViewById(R.id.usercenter_help);
		LinearLayout usercenter_versioncheck = (LinearLayout) findViewById(R.id.usercenter_versioncheck);
		TextView usercenter_about = (TextView) findViewById(R.id.usercenter_about);
		TextView usercenter_agree = (TextView) findViewById(R.id.usercenter_agree);
		// These two fields must be assigned before onResume runs, because onResume dereferences
		// them; the call order in onCreate ensures that.
		usercenter_pwd = (TextView) findViewById(R.id.usercenter_pwd);
		usercenter_unlogin = (TextView) findViewById(R.id.usercenter_unlogin);
		UserSettingManager manager = new UserSettingManager(this);
		manager.init(new View[] { usercenter_help, usercenter_versioncheck,
				usercenter_about, usercenter_agree, usercenter_unlogin,
				usercenter_pwd });
		unLoginTask = manager.getUnLoginTask();
		updateTask = manager.getUpdateTask();
		ToggleButton message_notify = (ToggleButton) findViewById(R.id.message_notify);
		// The saved "toggle" preference is applied first, but the JPush stopped state then
		// overrides it. The switch therefore shows the real push state: a saved true with push
		// stopped shows off.
		if (SharedPreferenceUtil.getBoolean(UserSettingActivity.this, "toggle")) {
			message_notify.setToggleOn();
		} else {
			message_notify.setToggleOff();
		}
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			message_notify.setToggleOff();
		} else {
			message_notify.setToggleOn();
		}
		message_notify
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) {
						// Each flip saves the new state under "toggle" and stops or resumes JPush
						// to match it.
						SharedPreferenceUtil.saveBoolean(
								UserSettingActivity.this, "toggle", on);
						if (on) {
							JPushInterface
									.resumePush(getApplicationContext());
						} else {
							JPushInterface
									.stopPush(getApplicationContext());
						}
					}
				});
		
	}

	private void initViewSize() {

		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setTitleTextLeft("设置");
		titleManager.setLeftClick();
		versionnum = (TextView) findViewById(R.id.versionnum);
		versionnum.setText(VersionUtil.getVersionName(this));
	}

	private void initView() {

	}

	@Override
	protected void onDestroy() {
		// Closes both tasks handed out by UserSettingManager before the activity is destroyed.
		MyAsyncTask.closeAsynctask(unLoginTask);
		MyAsyncTask.closeAsynctask(updateTask);
		super.onDestroy();
	}
}
