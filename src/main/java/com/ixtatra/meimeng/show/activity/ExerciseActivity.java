package com.ixtatra.meimeng.show.activity;

import android.os.Bundle;

import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.activity.SuggestBackActivity;

/**
 * Event (活动) page: the titled web page of SuggestBackActivity on the event-detail URL.
 */
public class ExerciseActivity extends SuggestBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("titleName", "活动");
		// SuggestBackActivity appends "&&mac=..&&uid=.." to the URL, so give it a query start.
		getIntent().putExtra("loadUrl", Constants.Urls[72] + "?");
		super.onCreate(savedInstanceState);
	}
}
