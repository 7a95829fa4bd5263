/*
 * Editor for the personal signature. It shows the text passed in under OLD_SIGN. When the title
 * bar's left text is clicked, it returns the trimmed text in the "sign" extra with result code 3
 * and finishes.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;

public class UserSignActivity extends Activity {

	/**
	 * Extra key under which the caller passes the current signature; initView reads it before
	 * filling the editor.
	 */
	public static final String OLD_SIGN = "oldsign";
	private EditText usercenter_sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_usersign);
		SysApplication.getInstance().addActivity(this);
		SysApplication.addExceptionActivyt(this); 
		initView();
		initViewSize();
		initEvents();
	}

	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setAllBackground(0);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("个性签名");
		titleManager.setRightText("保存");
	}

	private void initEvents() {

		// The launching intent is reused as the result data, so any extras the caller sent come
		// back together with "sign".
		TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);
		title_lefttext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String sign = usercenter_sign.getText().toString().trim();
				Intent intent = getIntent();
				intent.putExtra("sign", sign);
				setResult(3, intent);
				finish();
			}
		});
	}

	private void initView() {
		String oldSign = getIntent().getStringExtra(OLD_SIGN);
		usercenter_sign = (EditText) findViewById(R.id.usercenter_sign);
		usercenter_sign.setText(oldSign);
		// Puts the cursor after the existing signature so typing appends to it.
		usercenter_sign.setSelection(oldSign.length());
	}

	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
