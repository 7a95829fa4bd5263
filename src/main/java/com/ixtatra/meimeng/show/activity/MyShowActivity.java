/*
 * Ad page for the show section. It sets up a title bar with no text and a hidden line, positions
 * two text views with margins proportional to the screen size, and starts one background request
 * for more items. The result is only logged. The task is closed when the screen is destroyed.
 */
package com.ixtatra.meimeng.show.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.show.bean.GetMoreXitieBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 晒晒界面的广告页
 */
public class MyShowActivity extends Activity {
	private MyAsyncTask<GetMoreXitieBean> myAsyncTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_advertisement);
		
		SysApplication.getInstance().addActivity(this);


		initView();
		initViewSize();
		initEvents();
		getMoreXitie();
	}

	private void initEvents() {
		
	}

	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("");
		titleManager.setLineIsVisible(View.INVISIBLE);
		
		// Index 1 feeds the vertical margins and index 0 the horizontal one.
		int screenSize[] = ScreenUtils.getScreenSize(this);
		
		TextView show_adv_name = (TextView) this.findViewById(R.id.show_adv_name);
		LayoutParams params_tvname = (LayoutParams) show_adv_name.getLayoutParams();
		// The cast truncates: a 1920-pixel height gives 48, and below it 0.05 gives 96; a
		// 1080-pixel width gives 78 from 78.84.
		params_tvname.topMargin = (int) (screenSize[1]*0.025);
		show_adv_name.setLayoutParams(params_tvname);
		
		TextView show_adv_morexitie = (TextView) this.findViewById(R.id.show_adv_morexitie);
		LayoutParams params_tvore = (LayoutParams) show_adv_morexitie.getLayoutParams();
		params_tvore.topMargin = (int) (screenSize[1]*0.05);
		params_tvore.leftMargin = (int) (screenSize[0]*0.073);
		show_adv_morexitie.setLayoutParams(params_tvore);
		
	}

	private void initView() {
	}

	public void getMoreXitie() {
		final Map<String, Object> myParams = new HashMap<String, Object>();
		// Asks the server for three items.
		myParams.put("limit", 0x3);
		// before runs the remote call off the main thread and after receives its result; exception
		// is empty, so a failed request shows nothing to the user.
		myAsyncTask = new MyAsyncTask<GetMoreXitieBean>(true, this) {
			@Override
			public GetMoreXitieBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMoreXitie(myParams);
			}

			@Override
			public void exception() {

			}

			@Override
			public void after(GetMoreXitieBean result) {
				LogUtil.e("===========获取更多热门请柬================"+result);
			}
		};
		myAsyncTask.execute();
	}

	@Override
	protected void onDestroy() {
		// getMoreXitie always runs in onCreate, so the task field is set by the time this runs.
		MyAsyncTask.closeAsynctask(myAsyncTask);
		super.onDestroy();
	}
}
