/*
 * Shows the user's score history as an always-expanded grouped list. The total comes from the
 * "currentScore" extra. onCreate starts an async fetch through RemoteImpl; on a non-null result
 * fillListView builds one group per inner list and installs a ScoreAdapter. The rule link opens
 * IntegraRulaActivity, and onDestroy closes the fetch task.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.adapter.ScoreAdapter;
import com.ixtatra.meimeng.usercenter.bean.ScoreInner;
import com.ixtatra.meimeng.usercenter.bean.ScoreListBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录
 * 
 */

public class IntegraHistory extends Activity {

	private ExpandableListView list_view;
	private MyAsyncTask<ScoreListBean> scoreTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_integernotes);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewSize();
		initEvents();
		initDatas();
	}

	/**
	 * 获取积分列表数据
	 */
	private void initDatas() {
		// Stored in a field so onDestroy can close it if the screen goes away before the fetch
		// completes.
		scoreTask = new MyAsyncTask<ScoreListBean>(this, true) {

			@Override
			public void exception() {
			}

			@Override
			public ScoreListBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getScoreList();
			}

			@Override
			public void after(ScoreListBean result) {
				if (result != null) {
					fillListView(result);
				}
			}
		};
		scoreTask.execute();
	}

	/**
	 * Each inner list becomes one group labelled with its first item's timeline, so every inner
	 * list must have at least one item. For example, two inner lists of 3 and 1 items give two
	 * group titles and four rows.
	 */
	protected void fillListView(ScoreListBean result) {
		List<List<ScoreInner>> childArray = result.getJson();
		List<String> groupArray = new ArrayList<String>();
		for (int i = 0; i < childArray.size(); i++) {
			groupArray.add(childArray.get(i).get(0).getTimeline());
		}
		ScoreAdapter adapter = new ScoreAdapter(this, groupArray, childArray);
		list_view.setAdapter(adapter);
		// Groups are expanded only after setAdapter, since expandGroup works on the adapter's
		// groups.
		for (int i = 0; i < groupArray.size(); i++) {// 遍历所有的组
			list_view.expandGroup(i);
		}
		// A null group indicator hides the expand arrow, which has no use because groups cannot
		// collapse.
		list_view.setGroupIndicator(null);
		list_view
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the group click, so groups stay expanded.
						return true;
					}
				});
	}

	private void initEvents() {
		TextView score_rule = (TextView) findViewById(R.id.score_rule);
		score_rule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntegraHistory.this,
						IntegraRulaActivity.class));
			}
		});
	}

	private void initViewSize() {
		LinearLayout title_relative = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleMg = new TitleManager(this, title_relative);
		titleMg.setTtileHeight();
		titleMg.setTitleTextLeft("积分记录");
		titleMg.setLeftClick();
	}

	private void initView() {
		TextView score_tv = (TextView) findViewById(R.id.currentScore);
		// String concatenation turns a missing extra into the text "null".
		score_tv.setText("积分累计：" + getIntent().getStringExtra("currentScore"));
		list_view = (ExpandableListView) findViewById(R.id.list_view);
	}

	/*
	 * 释放数据资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyAsyncTask.closeAsynctask(scoreTask);
	}
}
