/*
 * Account security screen that shows the stored account number and bound phone from shared
 * preferences, sets up the title bar, and passes five row views to SaftAccountManager. initEvents
 * is empty, so the rows' behaviour depends on what the manager's init does with them.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.SaftAccountManager;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

public class SafeAccountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_saftaccount);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewSize();
		initEvents();
		
	}

	/**
	 * 初始化数据
	 */
	private void initEvents() {

	}

	/**
	 * 初始化尺寸
	 */
	private void initViewSize() {
		// Unlike the other screens, setAllBackground is not called here, so the title keeps the
		// background set by its layout.
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titlemanager = new TitleManager(this, alltitle);
		titlemanager.setTtileHeight();
		titlemanager.setTitleTextLeft("账号安全");
		titlemanager.setLeftClick();
		
		LinearLayout saft_phone = (LinearLayout) findViewById(R.id.saft_phone);
		LinearLayout saft_weixin = (LinearLayout) findViewById(R.id.saft_weixin);
		LinearLayout saft_QQ = (LinearLayout) findViewById(R.id.saft_QQ);
		LinearLayout saft_sina = (LinearLayout) findViewById(R.id.saft_sina);
		LinearLayout saft_password = (LinearLayout) findViewById(R.id.saft_password);
		SaftAccountManager manager = new SaftAccountManager(this);
		// The array order is phone, WeChat, QQ, Sina, password, so the manager sees the rows by
		// that index order.
		manager.init(new View[]{saft_phone,saft_weixin,saft_QQ,saft_sina,saft_password});
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView meimeng_text = (TextView) findViewById(R.id.meimeng_text);
		// Values are read from shared preferences under "authnum" and "telphone"; the latter key
		// name matches the field the registration request sends.
		meimeng_text.setText(SharedPreferenceUtil.getString(this,"authnum"));
		TextView band_phone = (TextView) findViewById(R.id.band_phone);
		band_phone.setText(SharedPreferenceUtil.getString(this, "telphone"));
	}
}
