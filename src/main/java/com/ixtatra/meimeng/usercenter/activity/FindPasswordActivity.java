/*
 * Password recovery by SMS code. Tapping getreCode locks that button behind a 60-second countdown,
 * remembers the typed phone number and requests a code through RemoteImpl on a background task. An
 * SMS content observer is registered in initView and removed in onDestroy. submit sends the phone
 * and code only when both are filled and the phone still matches the one the code was sent to. On
 * status 1 it stores the uid in Constants.UID, opens ResetPasswordActivity and finishes this
 * screen.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.FindPwdResult;
import com.ixtatra.meimeng.usercenter.bean.FindPwdUserInfoBean;
import com.ixtatra.meimeng.usercenter.bean.SendMsgResultBean;
import com.ixtatra.meimeng.usercenter.engine.SmsContent;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码页面
 *
 */

public class FindPasswordActivity extends Activity {

	/**
	 * Used both as the request button and as the countdown display; its enabled state is driven
	 * only by the timer.
	 */
	private TextView getreCode;
	private EditText find_phone, find_yzm;
	private SmsContent content;
	/**
	 * Phone number used for the last code request. It starts empty, so submit rejects any number
	 * until a code has been requested: a non-empty phone never equals "".
	 */
	private String getPhoneNumber = "";
	/**
	 * Held in fields so onDestroy can close them; each new request replaces the reference, so only
	 * the most recent task of each kind is held.
	 */
	private MyAsyncTask<FindPwdUserInfoBean> findPwdTask;
	private MyAsyncTask<SendMsgResultBean> smTask;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_findpassword);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewSize();
		initEvents();
	}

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
				// The countdown starts before the number is read or sent, so the button stays
				// locked for 60 s whatever the request's outcome.
				timer.start();
				String telPhone = find_phone.getText().toString();
				// Remembered so submit can detect a number edited after the code was requested.
				getPhoneNumber = telPhone;
				LogUtil.e("=====获取的手机号码=======" + telPhone);
				sendMessage(telPhone);
			}
		});
	}

	private void initViewSize() {
		final View titleView = findViewById(R.id.alltitle);
		TitleManager tm = new TitleManager(this, titleView);
		tm.setAllBackground(0);
		tm.setTtileHeight();
		tm.setTitleTextLeft("找回密码");
		tm.setLeftClick();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		getreCode = (TextView) findViewById(R.id.getreCode);
		find_phone = (EditText) findViewById(R.id.find_phone);
		find_yzm = (EditText) findViewById(R.id.find_yzm);
		// The Handler is created here on the main thread, so it is bound to the main looper. The
		// observer is given the code field.
		content = new SmsContent(FindPasswordActivity.this, new Handler(),
				find_yzm);
		// notifyForDescendants is true, so changes under any sms sub-URI also reach the observer.
		// It must be unregistered in onDestroy.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);

	}

	/**
	 * 提交按钮
	 * 
	 * @param view
	 */
	public void submit(View view) {
		if (TextUtil.stringIsNull(find_phone.getText().toString())
				|| TextUtil.stringIsNull(find_yzm.getText().toString()))
			ToastUtil.showShortToastMessage(FindPasswordActivity.this,
					"请输入手机号或验证码！");
		else {
			// Exact string comparison. If the code was requested for "13800000000" and a trailing
			// space is later typed, the mismatch toast is shown and nothing is sent.
			if (!find_phone.getText().toString().equals(getPhoneNumber))
				ToastUtil.showShortToastMessage(FindPasswordActivity.this,
						"输入的手机号和验证码不匹配！");

			else {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("telphone", find_phone.getText()
						.toString());
				params.put("yzm", find_yzm.getText()
						.toString());
				findPwd(params);
			}
		}
	}

	/**
	 * 发短信
	 * 
	 * @param telPhone
	 */

	private void sendMessage(final String telPhone) {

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
				// The send result is only logged; the user gets no feedback on whether the SMS
				// request succeeded.
				LogUtil.e("=====获取的验证码=======" + result);
			}
		};
		smTask.execute();
	}

	/**
	 * 找回密码
	 * 
	 * @param param
	 */

	private void findPwd(final Map<String, Object> param) {

		findPwdTask = new MyAsyncTask<FindPwdUserInfoBean>(true, this) {

			@Override
			public void exception() {
			}

			@Override
			public FindPwdUserInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().findPassword(param);
			}

			@Override
			public void after(FindPwdUserInfoBean result) {
				if (result != null) {
					FindPwdResult json = result.getJson();
					// The server status string is parsed to an int. -3 and -2 both show the
					// wrong-code toast, -1 means unregistered, 1 is success; any other value falls
					// through silently.
					int num = Integer.parseInt(json.getStatus());
					switch (num) {
					case -3:
					case -2:
						ToastUtil.showShortToastMessage(
								FindPasswordActivity.this, "请填写正确的验证码！");
						break;
					case -1:
						ToastUtil.showShortToastMessage(
								FindPasswordActivity.this, "您的手机号还没有注册！");
						break;
					case 1:
						LogUtil.e("json.getUserInfo().getUid()===="
								+ json.getUserInfo().getUid());
						// The uid is kept globally in Constants.UID and also put on the Intent
						// before this screen finishes.
						Constants.UID = json.getUserInfo().getUid();
						Intent intent = new Intent(FindPasswordActivity.this,
								ResetPasswordActivity.class);
						intent.putExtra("", json.getUserInfo().getUid());
						startActivity(intent);
						// Finishing removes this screen, so backing out of the reset screen does
						// not return here.
						finish();
						break;
					}
				}
			}
		};
		findPwdTask.execute();
	}

	/*
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		// Tasks are closed and the timer is cancelled so no callback touches views after
		// destruction; the observer is unregistered to stop SMS notifications.
		super.onDestroy();
		MyAsyncTask.closeAsynctask(smTask);
		MyAsyncTask.closeAsynctask(findPwdTask);
		timer.cancel();
		getContentResolver().unregisterContentObserver(content);
	}

}
