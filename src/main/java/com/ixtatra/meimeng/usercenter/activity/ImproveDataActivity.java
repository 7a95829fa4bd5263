/*
 * Completes a user's profile. It prefills nickname and gender from the "user3info" bundle, picks
 * the region through CountrySelectActivity and requests an SMS code behind a 60-second countdown.
 * The form is posted through RemoteImpl.saveUserInfo2. On status 1 or 0 it saves password,
 * nickname and phone to shared preferences and finishes. onCreate must run initView before
 * initViewSize, because the latter reads the bundle and the protocol text view. The hardware back
 * key is blocked; only the title back image or a successful save closes the screen.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.JsonBean;
import com.ixtatra.meimeng.usercenter.bean.SaveInfoBean;
import com.ixtatra.meimeng.usercenter.bean.SendMsgResultBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善资料页面
 *
 */

public class ImproveDataActivity extends Activity {
	/**
	 * user_sex and user_city are read-only TextViews; the sex label is set from the bundle and the
	 * city from the selector result.
	 */
	private EditText user_nickname, user_phone, user_pwd, user_yzm;
	private TextView user_sex, user_city, usercenter_improve, getreCode;
	/**
	 * Bundle passed under "user3info" with "nickname" and "usergender"; it is read in initViewSize
	 * to prefill the form.
	 */
	private Bundle bundle;
	/**
	 * Held so onDestroy can close it; the SMS task below is local and is not held.
	 */
	private MyAsyncTask<SaveInfoBean> saveInfoTask;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_improvedata);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewSize();
		initEvents();
	}

	/**
	 * 初始化点击事件
	 */
	private void initEvents() {
		/**
		 * 重新获取验证码的处理
		 */
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getreCode.setBackgroundResource(R.drawable.btn_unclick);
				getreCode.setText(millisUntilFinished / 1000 + "秒后可重发");
				getreCode.setEnabled(false);
			}

			@Override
			public void onFinish() {
				getreCode.setBackgroundResource(R.drawable.user_improdatabtn);
				getreCode.setEnabled(true);
				getreCode.setText("获取验证码");
			}
		};

		getreCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts before the request is sent, so the button locks even when
				// the phone field is empty.
				timer.start();
				String phone = user_phone.getText().toString();
				sendMessage(phone);
			}
		});

		user_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Constants.cityResult is cleared and "fromwhere" is set to "improve" before
				// opening the selector. Request code 3 ties the result to onActivityResult.
				Constants.cityResult = "";
				Intent intent = new Intent(ImproveDataActivity.this,
						CountrySelectActivity.class);
				SharedPreferenceUtil.saveString(ImproveDataActivity.this,
						"fromwhere", "improve");
				intent.putExtra("nowcity", user_city.getText());
				startActivityForResult(intent, 3);
			}
		});
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requestCode 3 is handled and resultCode is not checked. The address comes from the
		// "detailAddress" preference, not from the returned Intent. An empty address or "0" leaves
		// the current text unchanged.
		if (requestCode == 3) {
			String address = SharedPreferenceUtil.getString(
					ImproveDataActivity.this, "detailAddress");
			if (TextUtil.stringIsNotNull(address)
					&& (!"0".equals(address)))
				user_city.setText(address);
		}
	}

	/**
	 * 完成按钮事件
	 * 
	 * @param view
	 */
	public void userregist(View view) {
		// Checks run in order and only the first empty field is reported. The code field is not
		// checked here; an empty code is sent as is, and status -2 is handled in saveUserInfo.
		if (TextUtil.stringIsNull(user_nickname.getText().toString()))
			ToastUtil.showShortToastMessage(ImproveDataActivity.this, "请输入昵称！");
		else if (TextUtil.stringIsNull(user_sex.getText().toString()))
			ToastUtil.showShortToastMessage(ImproveDataActivity.this, "请输入性别！");
		else if (TextUtil.stringIsNull(user_city.getText().toString()))
			ToastUtil.showShortToastMessage(ImproveDataActivity.this, "请输入地区！");
		else if (TextUtil.stringIsNull(user_phone.getText().toString()))
			ToastUtil.showShortToastMessage(ImproveDataActivity.this,
					"请输入手机号码！");
		else if (TextUtil.stringIsNull(user_pwd.getText().toString()))
			ToastUtil.showShortToastMessage(ImproveDataActivity.this, "请输入密码！");
		else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uinfo[nickname]",
					user_nickname.getText().toString());
			params.put("uinfo[county]", user_city.getText().toString());
			params.put("uinfo[telphone]", user_phone.getText().toString());
			params.put("uinfo[pass]", user_pwd.getText().toString());
			params.put("uinfo[yzm]", user_yzm.getText().toString());
			// Sex is sent as an integer: 1 when the label is 男, 0 otherwise.
			if ("男".equals(user_sex.getText())) {
				params.put("uinfo[sex]", 1);
			} else {
				params.put("uinfo[sex]", 0);
			}
			saveUserInfo(params);
		}
	}

	/**
	 * 初始化控件大小
	 */
	private void initViewSize() {
		final LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		final TitleManager tm = new TitleManager(this, alltitle);
		tm.setTtileHeight();
		tm.setLeftImage(0);
		// The protocol text is built from two string resources in two HTML font colors. Tapping it
		// opens SuggestBackActivity with a title and the page at that index of Constants.Urls.
		usercenter_improve.setText(Html
				.fromHtml("<font color=\"#3b3e41\">"
						+ getString(R.string.fuwuxieyi1)
						+ "</font><font color=\"#fc3b31\">"
						+ getString(R.string.fuwuxieyi2) + "</font>"));
		usercenter_improve.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImproveDataActivity.this,
						SuggestBackActivity.class);
				intent.putExtra("titleName", "美橙协议");
				intent.putExtra("loadUrl", Constants.Urls[47]);
				startActivity(intent);
			}
		});
		user_nickname.setText(bundle.getString("nickname"));
		// Gender "m" shows 男; any other value, including a missing one, shows 女.
		if ("m".equals(bundle.getString("usergender"))) {
			user_sex.setText("男");
		} else {
			user_sex.setText("女");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		bundle = getIntent().getBundleExtra("user3info");
		user_nickname = (EditText) findViewById(R.id.user_nickname);
		user_phone = (EditText) findViewById(R.id.user_phone);
		user_pwd = (EditText) findViewById(R.id.user_pwd);
		user_yzm = (EditText) findViewById(R.id.user_yzm);
		getreCode = (TextView) findViewById(R.id.getreCode);
		user_sex = (TextView) findViewById(R.id.user_sex);
		user_city = (TextView) findViewById(R.id.user_city);
		usercenter_improve = (TextView) findViewById(R.id.usercenter_improve);

	}

	/**
	 * 提交完善的用户数据
	 * 
	 * @param param
	 */

	private void saveUserInfo(final Map<String, Object> param) {
		saveInfoTask = new MyAsyncTask<SaveInfoBean>(false, this) {

			@Override
			public void exception() {
			}

			@Override
			public SaveInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().saveUserInfo2(param);
			}

			@Override
			public void after(SaveInfoBean result) {
				// Status 1 and 0 are both treated as success. The values saved are read from the
				// fields when the response arrives, not when the form was submitted.
				if (result.getJson() != null) {
					int num = Integer.parseInt(result.getJson().getStatus());
					switch (num) {
					case 1:
					case 0:
						SharedPreferenceUtil.saveString(
								ImproveDataActivity.this, "loginpwd",
								user_pwd.getText().toString());
						SharedPreferenceUtil.saveString(
								ImproveDataActivity.this, "nickname",
								user_nickname.getText().toString());
						SharedPreferenceUtil.saveString(
								ImproveDataActivity.this, "telphone",
								user_phone.getText().toString());
						finish();
						break;
					// -2, -3 and -4 show a toast and keep the screen open; any other status does
					// nothing.
					case -2:
						ToastUtil.showShortToastMessage(
								ImproveDataActivity.this, "请输入验证码！");
						break;
					case -3:
						ToastUtil.showShortToastMessage(
								ImproveDataActivity.this, "请输入正确的验证码！");
						break;
					case -4:
						ToastUtil.showShortToastMessage(
								ImproveDataActivity.this, "您的手机号已经绑定！");
						break;
					}
				}
			}
		};
		saveInfoTask.execute();
	}

	/**
	 * 发送短信
	 * 
	 * @param telPhone
	 */

	private void sendMessage(final String telPhone) {
		MyAsyncTask<SendMsgResultBean> smTask;
		// Only a local reference is kept, so onDestroy cannot close this task.
		smTask = new MyAsyncTask<SendMsgResultBean>(false, this) {

			@Override
			public void exception() {
			}

			@Override
			public SendMsgResultBean before(Void... params) throws Exception {
				LogUtil.e("=====before=======" + telPhone);
				return RemoteImpl.getInstance().sendMessage(telPhone);
			}

			@Override
			public void after(SendMsgResultBean result) {
				if (result != null) {
					JsonBean json = result.getJson();
					if (json.getStatus().equals("-1")) {
					}
				}
			}
		};
		smTask.execute();
	}

	/**
	 * 覆写该方法屏蔽后退键;
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key flag is false, so the && short-circuits and super.onKeyDown is never
		// called; the default back handling never starts. Other keys pass through to super.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			flag = false;
			ToastUtil.showShortToastMessage(ImproveDataActivity.this,
					"请填写信息后点击页面下方按钮进入美橙~");
			break;
		}
		return flag && super.onKeyDown(keyCode, event);
	}

	/*
	 * 释放申请资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyAsyncTask.closeAsynctask(saveInfoTask);
		// Null-checked before cancel so a pending tick cannot update views after destruction.
		if (timer != null) {
			timer.cancel();
		}
	}

}
