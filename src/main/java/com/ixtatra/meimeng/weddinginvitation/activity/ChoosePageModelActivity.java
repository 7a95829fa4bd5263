/*
 * Shows page templates from a TempletJsonBean passed under DATA in a single-choice grid and
 * returns the one picked. initViewData drops the first entry and the last two from the JSON list,
 * then hands the rest to CardModelAdapter along with the shared ImageLoader. initView must run
 * first, because it finds the grid and gets the loader. Tapping an item records its index and
 * weight. The title bar's text view then returns that entry and its weight through the starting
 * intent.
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

/**
 * 选择版式界面
 * 
 */
public class ChoosePageModelActivity extends Activity {

	private MyGridView modelView;
	private CardModelAdapter adapter;
	private List<TempletPageBean> dataList;
	private List<String> pathList;
	private String resultPath = "";
	private ImageLoader imageLoader;
	/**
	 * Updated by each tap; the returned result reads the weight again from dataList rather than
	 * from this field.
	 */
	private String weight;
	/**
	 * Index into dataList after filtering. It stays 0 until the user taps an item.
	 */
	private int position;
	/**
	 * Key under which the caller passes the TempletJsonBean.
	 */
	protected static final String DATA = "templetData";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_page_model);
		SysApplication.getInstance().addActivity(this);
		// 初始化视图
		initView();
		// 设置视图数据
		initViewData();
		// 初始化事件
		initEvent();
	}

	private void initEvent() {
		// Single choice mode keeps at most one grid item checked, and a new tap replaces the
		// earlier one.
		modelView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		modelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TempletPageBean pageBean = (TempletPageBean) adapter
						.getItem(position);
				weight = pageBean.getWeight();
				ChoosePageModelActivity.this.position = position;
			}
		});
	}

	private void initViewData() {
		dataList = new ArrayList<TempletPageBean>();
		pathList = new ArrayList<String>();
		TempletJsonBean data = (TempletJsonBean) getIntent()
				.getSerializableExtra(DATA);
		if (data != null) {
			// The list must hold at least three entries, or the removals below throw. With five
			// entries, only the second and third remain.
			dataList = data.getJsonstr().getJson();
			// 过滤掉第一条和最后两条数据
			dataList.remove(0);
			dataList.remove(dataList.size() - 1);
			dataList.remove(dataList.size() - 1);
			// The adapter is created only when data was passed; otherwise the grid has no adapter
			// and dataList stays empty.
			adapter = new CardModelAdapter(this, dataList, imageLoader);
			modelView.setAdapter(adapter);
			LogUtil.i("===========pathList=============" + pathList.size());
		}
	}

	private void setListData() {
		for (int i = 0; i < dataList.size(); i++) {
			pathList.add(ConnectionUtil.addPath(dataList.get(i).getPic()));
		}
	}

	/**
	 * 初始化界面视图
	 */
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
				// The starting intent is reused as the result, with result code 1. With no tap,
				// position is 0, so the first remaining item is returned.
				Intent intent = getIntent();
				intent.putExtra("weight", dataList.get(position).getWeight());
				intent.putExtra("dataBean", (Serializable) dataList.get(position));
				setResult(1, intent);
				finish();
			}
		});
	}

}
