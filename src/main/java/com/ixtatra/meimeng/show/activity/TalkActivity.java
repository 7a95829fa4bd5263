/*
 * Screen for writing a comment on the item whose id arrives in the "tid" extra. Clicking
 * title_lefttext builds a CommentParamBean from the user id and the trimmed text, serializes it to
 * JSON and posts it in the background. On success the count is raised, stored under "comments" in
 * the launching intent, and the screen finishes with result code 0x0a. The back arrow and the
 * hardware back key return the same code with the current count. initViewSize must run before
 * initEvents because it creates paramBean, intent and tid, which the listeners use.
 */
package com.ixtatra.meimeng.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.bean.CommentParamBean;
import com.ixtatra.meimeng.show.bean.TalkingInfo;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class TalkActivity extends Activity {
	private MyAsyncTask<TalkingInfo> myAsyncTask;
	private CommentParamBean paramBean;
	private Intent intent;
	private String tid;
	/**
	 * Number of comments accepted in this screen; starts at 0 and is returned to the caller as
	 * "comments".
	 */
	private int commentCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_talk);
		
		SysApplication.getInstance().addActivity(this);

		initViewSize();
		initEvents();
	}

	private void initEvents() {
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving without posting still returns a result, with comments 0.
				intent.putExtra("comments", commentCount);
				setResult(0x0a, intent);
				finish();
			}
		});

		TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);
		title_lefttext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText talking_et = (EditText) findViewById(R.id.talking_et);
				String content = talking_et.getText().toString().trim();
				String uid = Constants.UID;
				// Same fallback as elsewhere: the first stored UserInfoBean supplies the id when
				// Constants.UID is empty.
				if (TextUtil.stringIsNull(uid)) {
					List<UserInfoBean> infoList = DataSupport.findAll(UserInfoBean.class);
					if (infoList != null && infoList.size() > 0) {
						uid = infoList.get(0).getUid();
					}
				}
				paramBean.setUserid(uid);
				paramBean.setContent(content);

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("tid", tid);
				// tid goes as a plain value, while the user id and content travel together as one
				// JSON string under "jsonstr".
				params.put("jsonstr", JSON.toJSONString(paramBean));

				getTalkingInfo(params);
			}
		});
	}

	protected void getTalkingInfo(final Map<String, Object> param) {
		myAsyncTask = new MyAsyncTask<TalkingInfo>(true, this) {

			@Override
			public TalkingInfo before(Void... params) throws Exception {
				LogUtil.e(param.toString());
				return RemoteImpl.getInstance().sengTalking(Constants.Urls[37], param);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(TalkingInfo result) {
				// A comment id of "0" means failure and the screen stays open for a retry; any
				// other id counts as success.
				if ("0".equals(result.getJson().getCommid())) {
					ToastUtil.showShortToastMessage(TalkActivity.this, "评论失败，请重新尝试... ...");
				} else {
					ToastUtil.showShortToastMessage(TalkActivity.this, "评论成功！");
					commentCount++;
					intent.putExtra("comments", commentCount);
					setResult(0x0a, intent);
					finish();
				}

			}
		};
		myAsyncTask.execute();
	}

	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setTitleTextLeft("评论");
		titleManager.setRightText("发送");
		paramBean = new CommentParamBean();
		// The launching intent is reused as the result intent, so the caller gets back its own
		// extras plus "comments".
		intent = getIntent();
		tid = intent.getStringExtra("tid");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted so it returns the result the same way as the back arrow; other keys
		// keep default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			intent.putExtra("comments", commentCount);
			setResult(0x0a, intent);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// The task is set only after a send, so it can still be null here when nothing was posted.
		MyAsyncTask.closeAsynctask(myAsyncTask);
		super.onDestroy();
	}
}
