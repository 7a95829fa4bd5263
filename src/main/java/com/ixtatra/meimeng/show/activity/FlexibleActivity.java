package com.ixtatra.meimeng.show.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixtatra.meimeng.usercenter.activity.SuggestBackActivity;

/**
 * Ad / MV web page: the titled web page of SuggestBackActivity, fed from the extras
 * "adpath" (URL) and "adtitle" (title).
 */
public class FlexibleActivity extends SuggestBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String title = intent.getStringExtra("adtitle");
		intent.putExtra("titleName", title == null ? "" : title);
		intent.putExtra("loadUrl", intent.getStringExtra("adpath"));
		super.onCreate(savedInstanceState);
	}
}
