/*
 * Shows a titled page whose only content is the "mposition" string extra from the starting intent.
 * onCreate registers the activity with SysApplication and then calls initView, initViewSize,
 * setDataToView and initEvent in that order; the last two have empty bodies.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;

/**
 * 广告页界面
 * 
 */
public class AdvertisementAvtivity extends Activity {

	/**
	 * Holds the value received from the starting intent.
	 */
	private String position;// 获取点击的是哪一个

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advertise);
		SysApplication.getInstance().addActivity(this);
		// 初始化视图
		initView();
		// 初始化视图属性
		initViewSize();
		// 设置数据到视图
		setDataToView();
		// 初始化事件
		initEvent();
	}

	private void initEvent() {

	}

	private void setDataToView() {

	}

	/**
	 * 初始化视图属性
	 */
	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("广告页面");

	}

	/**
	 * 初始化视图
	 */

	private void initView() {
		// getStringExtra returns null when the "mposition" key is missing, so position can be null
		// here.
		position = this.getIntent().getStringExtra("mposition");
		LogUtil.e("传递过来的数据"+position);
		TextView adv_tv = (TextView) findViewById(R.id.adv_tv);
		adv_tv.setText(position);
	}

}
