/*
 * Shows a recommended-resource page with a title bar and a clickable install row; the activity
 * registers itself with SysApplication for app-wide management and exception exits.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;

public class PageOf360Activity extends Activity{
	
	
	private RelativeLayout install360;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adv_360);
		// 把activity放到application中管理
		SysApplication.getInstance().addActivity(this);
		// 把activity放到Exception容器中管理系统异常退出
		SysApplication.addExceptionActivyt(this);
		// initView must come before initEvents, which attaches the listener to install360.
		initView();
		initViewSize();
		initEvents();
	}

	private void initEvents() {
		
		install360.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
			}
		});
		
	}

	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		// The title bar gets the shared height, a left-side click handler and the left-aligned
		// text.
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("推荐资源");
		
	}

	private void initView() {
		install360=(RelativeLayout)findViewById(R.id.install360);
	}
	
	

}
