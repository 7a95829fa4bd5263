package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.MengHaoManager;

/**
 * Sets the 美檬号 once. Extra "meimenghao" is the current number; MengHaoManager sends it and
 * returns result code 4 with extra "menghao".
 */
public class FillAccountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fill_account);
		SysApplication.getInstance().addActivity(this);
		EditText count = (EditText) findViewById(R.id.fillaccount_count);
		count.setText(getIntent().getStringExtra("meimenghao"));
		new MengHaoManager((TextView) findViewById(R.id.fillaccount_set), this).setTextViewClickEvent(count);
	}
}
