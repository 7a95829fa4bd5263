/*
 * Phone-number registration screen: the user enters a phone, an SMS code, a password and a
 * confirmation, which are checked locally before a background register request is sent. Tapping
 * the code button starts a 60-second countdown that disables it and fires a send-code request. An
 * SmsContent observer built with the code field is registered on the SMS content URI in initView
 * and unregistered in onDestroy. On submit, Constants.UID and all stored UserInfoBean rows are
 * cleared first, then the server's numeric status picks a toast and decides whether the screen
 * closes.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.JsonBean;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.bean.SendMsgResultBean;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.SmsContent;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.ValidUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 注册界面
 *
 */
public class RegistActivity extends Activity {

	private EditText user_phone;
	private EditText user_yzm;
	private TextView getreCode;
	private TextView agreement;
	/**
	 * Kept as a field so onDestroy can close it; each submit replaces it with a new task.
	 */
	private MyAsyncTask<LoginRegistInfoBean> registTask;

	private TextView user_city;

	private SmsContent content;

	/**
	 * Created in initEvents; the click listener starts it and onDestroy cancels it, so it must
	 * exist before either runs.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_improvedata);
		SysApplication.getInstance().addActivity(this);
		// initView must run before initEvents, because the listeners are attached to views looked
		// up there.
		initView();
		initViewSize();
		initEvents();

	}

	/**
	 * 实现事件
	 */
	private void initEvents() {

		// Runs 60000 ms in 1000 ms ticks; with 42,350 ms left the label shows 42, because integer
		// division drops the remainder.
		timer = new CountDownTimer(60000, 1000) {

			// 60秒倒计时
			@SuppressLint("ResourceAsColor")
			@Override
			public void onTick(long millisUntilFinished) {
				getreCode.setBackgroundResource(R.drawable.btn_unclick);
				getreCode.setText((millisUntilFinished / 1000) + "秒后可重发");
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
				// The countdown starts before any reply, and the number is sent as typed, without
				// the trim or validation applied at submit.
				timer.start();
				String phone = user_phone.getText().toString();
				sendMessage(phone);
			}
		});
		// 美檬协议
		agreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistActivity.this,
						SuggestBackActivity.class);
				intent.putExtra("titleName", "美檬协议");
				// The agreement page opens in SuggestBackActivity, with the title and a URL from
				// the shared Constants.Urls table passed as extras.
				intent.putExtra("loadUrl", Constants.Urls[47]);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化尺寸
	 */
	private void initViewSize() {
		View titleView = findViewById(R.id.alltitle);
		TitleManager titlemanager = new TitleManager(this, titleView);
		titlemanager.setAllBackground(0);
		titlemanager.setTtileHeight();
		titlemanager.setTitleTextLeft("手机号注册");
		titlemanager.setLeftClick();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		getreCode = (TextView) findViewById(R.id.getreCode);
		user_yzm = (EditText) findViewById(R.id.user_yzm);
		user_phone = (EditText) findViewById(R.id.user_phone);
		agreement = (TextView) findViewById(R.id.meimeng_agreement);
		// The no-argument Handler binds to the main looper because onCreate runs on the UI thread,
		// so the observer's change callbacks are delivered there.
		content = new SmsContent(RegistActivity.this, new Handler(), user_yzm);
		// true also routes changes on descendant URIs under the SMS root to the observer.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
				content);
	}

	/**
	 * 用户注册
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public void userregist(View view) {
		// initRequestParams shows a toast and returns null when any check fails, so a null result
		// just stops the submit.
		if (initRequestParams() != null) {
			getRegistInfo(initRequestParams());
		}
	}

	/**
	 * 初始化网络请求参数
	 * 
	 * @return
	 */
	public Map<String, Object> initRequestParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		EditText user_pwd = (EditText) findViewById(R.id.user_pwd);// 密码
		EditText user_pwd_confirm = (EditText) findViewById(R.id.user_confirm_pwd);
		String phone = user_phone.getText().toString().trim();
		String yzm = user_yzm.getText().toString().trim();
		String pwd = user_pwd.getText().toString().trim();
		String pwdConfirm = user_pwd_confirm.getText().toString().trim();

		// ValidUtil returns a message when input is invalid; a non-empty message means failure and
		// is shown as is. Checks run phone, code, password, then match, so only the first failure
		// is reported.
		if (TextUtil.stringIsNotNull(ValidUtil.validPhone(phone))) {
			ToastUtil.showShortToastMessage(this, ValidUtil.validPhone(phone));
			return null;
		} else if (TextUtil.stringIsNull(yzm)) {
			ToastUtil.showShortToastMessage(this, "验证码不能为空！");
			return null;
		} else if (TextUtil.stringIsNotNull(ValidUtil.validPassword(pwd))) {
			ToastUtil.showShortToastMessage(this, ValidUtil.validPassword(pwd));
			return null;
		} else if (!pwd.equals(pwdConfirm)) {
			ToastUtil.showShortToastMessage(this, "两次输入密码不一致！");
			return null;
		} else {
			// The map keys are the form field names sent to the register URL.
			param.put("telphone", phone);
			param.put("pwd", pwd);
			param.put("yzm", yzm);
			return param;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored; whenever request 5 returns, the city label is refreshed from
		// the stored detailAddress.
		if (requestCode == 5) {
			user_city.setText(SharedPreferenceUtil.getString(this, "detailAddress"));
		}
	}

	/**
	 * 获取注册信息
	 * 
	 */
	private void getRegistInfo(final Map<String, Object> param) {
		// Any earlier login is wiped before registering: the in-memory uid is emptied and all
		// stored user rows are deleted through LitePal.
		Constants.UID = "";
		List<UserInfoBean> infoList = DataSupport.findAll(UserInfoBean.class);
		if (infoList != null && infoList.size() > 0) {
			DataSupport.deleteAll(UserInfoBean.class);
		}

		registTask = new MyAsyncTask<LoginRegistInfoBean>(true, this) {

			@Override
			public void exception() {
			}

			@Override
			public LoginRegistInfoBean before(Void... params) throws Exception {
				LogUtil.e(param.toString());
				return RemoteImpl.getInstance().getLoginAndRegistInfo(Constants.Urls[0], param);
			}

			@Override
			public void after(LoginRegistInfoBean result) {
				if (result != null) {
					JsonBean json = result.getJson();
					// The status arrives as a string; a non-numeric value makes parseInt throw
					// NumberFormatException. 1 toasts and closes, 0 closes silently, listed
					// negatives keep the screen open with a message, and any other value does
					// nothing.
					int status = Integer.parseInt(json.getStatus());
					switch (status) {
					// 注册成功
					case 1:
						ToastUtil.showShortToastMessage(RegistActivity.this, "恭喜注册成功");
						finish();
						break;
					case 0:
						finish();
						break;
					case -1:
						ToastUtil.showShortToastMessage(RegistActivity.this, "亲~您已经成功登录啦");
						break;
					// 验证码错误
					case -2:
						ToastUtil.showShortToastMessage(RegistActivity.this, "啊哦~验证码错误");
						break;
					// 手机号被注册
					case -4:
						ToastUtil.showShortToastMessage(RegistActivity.this, "亲~手机号已被注册");
						break;
					// 密码为空
					case -5:
						ToastUtil.showShortToastMessage(RegistActivity.this, "啊哦~密码不能为空");
						break;
					// 密码错误
					case -6:
						ToastUtil.showShortToastMessage(RegistActivity.this, "啊哦~输入的密码不是6-16位的数字、字母、下划线");
						break;
					// 验证码为空
					case -7:
						ToastUtil.showShortToastMessage(RegistActivity.this, "啊哦~验证码不能为空");
						break;

					default:
						break;
					}
				}

			}
		};
		registTask.execute();
	}

	/**
	 * 请求验证码
	 */

	private void sendMessage(final String telPhone) {
		MyAsyncTask<SendMsgResultBean> smTask = new MyAsyncTask<SendMsgResultBean>(false, this) {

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
					json.getStatus().equals("-1");
					LogUtil.e("=====after=======" + telPhone);
				}
			}
		};
		smTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the registration task is closed here; the SMS task is a local variable and is not
		// tracked.
		MyAsyncTask.closeAsynctask(registTask);
		if (timer != null) {
			timer.cancel();
		}
		// Guarded so teardown does not unregister an observer that was never created.
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
	}

	/**
	 * 清除软件盘
	 * 
	 * @param context
	 * @param view
	 */
	@SuppressWarnings("unused")
	private void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
