/*
 * Screen for picking one MV from the user's list loaded from the server, or picking "no MV". When
 * the title's right image is tapped, it posts the choice to EventBus under the tag "chooseMv" and
 * finishes. onCreate loads page 1 through getMyMvData, which fetches on a MyAsyncTask and either
 * fills the adapter or shows the no-data text. The row listener and the no-MV row share listBean.
 * A row tap points listBean at that row's bean with hasMV true. A no-MV tap sets hasMV false,
 * making a bean first if none exists. With no tap at all, nothing is posted. onDestroy closes the
 * request task.
 */
package com.ixtatra.meimeng.mv.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.adpter.MvChooseAdapter;
import com.ixtatra.meimeng.mv.bean.MyMVBean;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ChooseMvActivity extends Activity implements View.OnClickListener
{
	private ListView mvChooseList;
	private MvChooseAdapter mvAdapter;
	private RelativeLayout noMVLayout;
	private ImageView noMVImg;
	private TextView noData;
	private String vid;
	/**
	 * Sent as the "page" request parameter.
	 */
	private int myMVPage = 1;
	/**
	 * Holds the list from the latest successful response; row positions index into it.
	 */
	private List<MyMVListBean> mvBean; // 我的mv集合
	/**
	 * The pending choice; null until the user taps a row or the no-MV entry.
	 */
	private MyMVListBean listBean;
	private MyAsyncTask<MyMVBean> mvAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_choose_mv);
		SysApplication.getInstance().addActivity(this);
		initView();
		initEvent();
		getMyMvData(false);
	}

	private void initEvent()
	{
		mvChooseList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// Clears the no-MV entry's highlight, which the no-MV tap sets to a grey
				// background.
				noMVLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				noMVImg.setImageResource(R.drawable.mv_no_select);
				mvAdapter.sendPosition(position);
				// listBean becomes the same object held in mvBean. A later "no MV" tap marks that
				// bean with hasMV false, so picking the row marks it true again.
				(listBean = mvBean.get(position)).setHasMV(true);
			}
		});

		noMVLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				noMVLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
				noMVImg.setImageResource(R.drawable.mv_select);
				mvAdapter.sendPosition(-1);
				// With no earlier row tap, a new bean is created so that the finish button still
				// posts a "no MV" choice instead of nothing.
				if (listBean == null)
				{
					listBean = new MyMVListBean();
					listBean.setHasMV(false);
				} else
				{
					listBean.setHasMV(false);
				}

			}
		});

	}

	private void initView()
	{
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("添加MV");
		titleManager.setRightImage(R.drawable.music_complete);
		titleManager.setRightImgClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Posting is skipped only when the user tapped nothing; the activity still closes.
				if (listBean != null)
				{
					EventBus.getDefault().post(listBean, "chooseMv");
				}
				ChooseMvActivity.this.finish();
			}
		});
		vid = getIntent().getStringExtra("vid");
		noData = (TextView) findViewById(R.id.no_data_text);
		noMVImg = (ImageView) findViewById(R.id.no_mv_img);
		noMVLayout = (RelativeLayout) findViewById(R.id.no_mv_layout);
		mvChooseList = (ListView) findViewById(R.id.mv_choose_list);
		mvAdapter = new MvChooseAdapter(this);
		mvChooseList.setAdapter(mvAdapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_lefttext:
			ToastUtil.showShortToastMessage(this, "添加mv完成");
			break;

		default:
			break;
		}
	}

	private void getMyMvData(final boolean isAdd)
	{
		final Map<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("page", myMVPage);
		mvAsyncTask = new MyAsyncTask<MyMVBean>(true, this)
		{
			@Override
			public void exception()
			{
			}

			@Override
			public MyMVBean before(Void... params) throws Exception
			{
				return RemoteImpl.getInstance().getMyMVData(Constants.Urls[57], myParams);
			}

			@Override
			public void after(MyMVBean result)
			{
				// A null or empty list shows the no-data text and leaves mvBean and the adapter as
				// they were.
				if (result.getJson() != null && result.getJson().size() > 0)
				{
					mvBean = result.getJson();
					// isAdd true appends a further page to the adapter; false replaces its data,
					// as the first load from onCreate does.
					if (isAdd)
					{
						mvAdapter.addListData(mvBean);
					} else
					{
						mvAdapter.setListData(mvBean);
					}
				} else
				{
					noData.setVisibility(View.VISIBLE);
				}
			}
		};
		mvAsyncTask.execute();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MyAsyncTask.closeAsynctask(mvAsyncTask);
	}

}
