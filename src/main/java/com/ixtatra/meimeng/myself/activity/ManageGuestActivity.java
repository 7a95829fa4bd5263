package com.ixtatra.meimeng.myself.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.adapter.WishListAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guests' wishes on one card (extras "tid" and "titletext"); a long press deletes a wish.
 */
public class ManageGuestActivity extends Activity {

	private String tid;
	private List<WishsItemBean> wishes;
	private WishListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage_guest);
		SysApplication.getInstance().addActivity(this);
		tid = getIntent().getStringExtra("tid");
		((TextView) findViewById(R.id.manage_title)).setText(getIntent().getStringExtra("titletext"));
		ListView list = (ListView) findViewById(R.id.manage_list);
		list.setEmptyView(findViewById(R.id.manage_empty));
		adapter = new WishListAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				Dialog.showSelectDialogSingle(ManageGuestActivity.this, "确定要删除这条祝福？", new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
						removeWish(wishes.get(position));
					}

					@Override
					public void cancel() {
					}
				});
				return true;
			}
		});
		new MyAsyncTask<WishsBean>(true, this) {
			@Override
			public WishsBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getWishsList(tid, 1);
			}

			@Override
			public void after(WishsBean result) {
				if (result != null && result.getJson() != null) {
					wishes = result.getJson().getList();
					adapter.setList(wishes);
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	private void removeWish(final WishsItemBean wish) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		params.put("wid", wish.getWid());
		new MyAsyncTask<LoginRegistInfoBean>(true, this) {
			@Override
			public LoginRegistInfoBean before(Void... p) throws Exception {
				return RemoteImpl.getInstance().removeGuesWishtManager(params);
			}

			@Override
			public void after(LoginRegistInfoBean result) {
				if (result != null && result.getJson() != null && "1".equals(result.getJson().getStatus())) {
					wishes.remove(wish);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
}
