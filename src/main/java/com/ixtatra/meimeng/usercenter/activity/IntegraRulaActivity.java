/*
 * Shows the score rules page. Tapping look_rule opens SuggestBackActivity with the title "秀场规则"
 * and a URL read from Constants.Urls. The activity is registered with SysApplication through both
 * addActivity and addExceptionActivyt.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;

/**
 * 积分规则
 * 
 */

public class IntegraRulaActivity extends Activity {
	private TextView look_rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_integralrule);
		SysApplication.getInstance().addActivity(this);
		SysApplication.addExceptionActivyt(this);
		initView();
		initViewSize();
		initEvent();
	}

	private void initEvent() {
		// The title and URL go to SuggestBackActivity as the "titleName" and "loadUrl" extras, the
		// same keys ImproveDataActivity uses for its protocol page.
		look_rule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegraRulaActivity.this,
						SuggestBackActivity.class);
				intent.putExtra("titleName", "秀场规则");
				intent.putExtra("loadUrl", Constants.Urls[47]);
				startActivity(intent);
			}
		});
	}

	private void initViewSize() {
		// TitleManager sets the title height, the left-aligned title text and the left-button
		// click handling.
		LinearLayout title_relative = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager bar = new TitleManager(this, title_relative);
		bar.setTtileHeight();
		bar.setTitleTextLeft("积分规则");
		bar.setLeftClick();
	}

	private void initView() {
		look_rule = (TextView) findViewById(R.id.look_rule);
	}
}
