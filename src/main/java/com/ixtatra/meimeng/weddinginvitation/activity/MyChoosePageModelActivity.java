/*
 * Shows the pages of a card template in a single-choice grid and returns the tapped page to the
 * caller. The template arrives as a serialized TempletJsonBean under the "templetData" extra, and
 * its first page and last two pages are left out of the grid. Taps only record the position. The
 * confirm text puts that page and its weight into the launching intent and finishes with result
 * code 10.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.adapter.CardModelAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.ui.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyChoosePageModelActivity extends Activity {
	protected static final String DATA = "templetData";
	private MyGridView modelView;
	private ImageLoader imageLoader;
	private CardModelAdapter adapter;
	/**
	 * Index into newList, not dataList; it stays 0 until a tap, so confirming without a tap
	 * returns the first page shown.
	 */
	private int position;
	private String weight;
	private List<TempletPageBean> newList;
	private List<TempletPageBean> dataList;
	private List<String> pathList;
	private String resultPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_page_model);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewData();
		initEvent();
	}

	private void initEvent() {
		modelView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		modelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TempletPageBean pageBean = (TempletPageBean) adapter
						.getItem(position);
				weight = pageBean.getWeight();
				MyChoosePageModelActivity.this.position = position;
			}
		});
	}

	private void initViewData() {
		dataList = new ArrayList<TempletPageBean>();
		newList = new ArrayList<TempletPageBean>();
		pathList = new ArrayList<String>();
		TempletJsonBean data = (TempletJsonBean) getIntent()
				.getSerializableExtra(DATA);
		// Without the extra, no adapter is set and the grid stays empty.
		if (data != null) {
			dataList = data.getJsonstr().getJson();
			for (int i = 0; i < dataList.size(); i++) {
				// Keeps indices 1 through size-3, dropping the first page and the last two: with 6
				// pages, indices 1, 2 and 3 are shown; with 3 or fewer pages, the grid is empty.
				if(i > 0 && i < (dataList.size()-2)){//去除首页和尾页
					newList.add(dataList.get(i));
				}
				
			}
			adapter = new CardModelAdapter(this, newList, imageLoader);
			modelView.setAdapter(adapter);
			LogUtil.i("===========pathList============="+ pathList.size());
		}
	}

	/**
	 * Passes the pic of every page in dataList through ConnectionUtil.addPath, including the pages
	 * left out of the grid, and appends each result to pathList.
	 */
	private void setListData() {
		for (int i = 0; i < dataList.size(); i++) {
			pathList.add(ConnectionUtil.addPath(dataList.get(i).getPic()));
		}
	}

	private void initView() {

		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setRightText("确定");
		titleManager.setTitleTextLeft("选择版式");
		titleManager.setLeftClick();
		modelView = (MyGridView) findViewById(R.id.model_grid);
		imageLoader = ImageLoader.getInstance();
		TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);
		title_lefttext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The launching intent is reused as the result, so its original extras travel back
				// alongside the chosen page.
				Intent intent = getIntent();
				intent.putExtra("weight", newList.get(position).getWeight());
				intent.putExtra("tempPageBean", (Serializable) newList.get(position));
				// The result is reported with code 10, not RESULT_OK.
				setResult(10, intent);
				finish();
			}
		});
	}

}
