/*
 * Password reset screen: submit validates the new password and its repeat, finds a user id, and
 * sends both passwords in a background reset request whose numeric status chooses a toast. The id
 * comes from the launching intent first, then Constants.UID, then the first stored UserInfoBean
 * row, and becomes an empty string if all are missing. Only status 1 closes the screen, and
 * onDestroy closes any pending task.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.FindPwdUserInfoBean;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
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
 * 重置密码
 * 
 * 
 */
public class ResetPasswordActivity extends Activity {
	/**
	 * Intent extra key under which callers pass the old password; initEvents reads it into
	 * oldPassWord.
	 */
	public static final String PASSWORD = "password";
	private MyAsyncTask<FindPwdUserInfoBean> resetPwdTask;
	private String oldPassWord ;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_resetpassword);
		SysApplication.getInstance().addActivity(this);
		SysApplication.addExceptionActivyt(this);
		initView();
		initViewSize();
		initEvents();
	}

	/**
	 * 实现事件
	 */
	private void initEvents() {

		oldPassWord=getIntent().getStringExtra(PASSWORD);
	}

	/**
	 * 初始化尺寸
	 */
	private void initViewSize() {
		View titleView = findViewById(R.id.alltitle);
		TitleManager titlemanager = new TitleManager(this, titleView);
		titlemanager.setAllBackground(0);
		titlemanager.setTtileHeight();
		titlemanager.setTitleTextLeft("重置密码");
		titlemanager.setLeftClick();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

	}

	public void submit(View view) {
		EditText resetpwd_new = (EditText) findViewById(R.id.resetpwd_new);
		EditText resetpwd_renew = (EditText) findViewById(R.id.resetpwd_renew);
		// Each field is validated on its own; whether they match is left to the server, which
		// answers -1 when they differ.
		if (TextUtil.stringIsNotNull(ValidUtil.validPassword(resetpwd_new.getText().toString()))) {
			ToastUtil.showShortToastMessage(this, ValidUtil.validPassword(resetpwd_new.getText().toString()));
		} else if (TextUtil.stringIsNotNull(ValidUtil.validPassword(resetpwd_renew.getText().toString()))) {
			ToastUtil.showShortToastMessage(this, ValidUtil.validPassword(resetpwd_renew.getText().toString()));
		}

		else {
			String uid = getIntent().getStringExtra("");
			if (TextUtil.stringIsNull(uid)) {
				// Fallback order when the intent carries no id: the in-memory Constants.UID, then
				// the uid of the first stored user row.
				if (TextUtil.stringIsNull(Constants.UID)) {
					List<UserInfoBean> infoList = DataSupport.findAll(UserInfoBean.class);
					if (infoList != null && infoList.size() > 0) {
						uid = infoList.get(0).getUid();
					}
				} else {
					uid = Constants.UID;
				}
			}

			Map<String, Object> params = new HashMap<String, Object>();

			// A missing id is sent as an empty string, so the map never holds null; the passwords
			// are sent untrimmed.
			params.put("userid", uid == null ? "" : uid.trim());
			params.put("newpass", resetpwd_new.getText().toString());
			params.put("repass", resetpwd_renew.getText().toString());
			resetPwd(params);
		}
	}

	/**
	 * 重置密码
	 */

	private void resetPwd(final Map<String, Object> param) {

		resetPwdTask = new MyAsyncTask<FindPwdUserInfoBean>(true, this) {

			@Override
			public void exception() {
			}

			@Override
			public FindPwdUserInfoBean before(Void... params) throws Exception {

				return RemoteImpl.getInstance().resetPwd(param);
			}

			@Override
			public void after(FindPwdUserInfoBean result) {

				if (result.getJson() != null) {
					// parseInt throws NumberFormatException if the status string is not numeric.
					int status = Integer.parseInt(result.getJson().getStatus());
					switch (status) {
					// -2表示旧密码输入错误！
					case -2:
						ToastUtil.showShortToastMessage(ResetPasswordActivity.this, "旧密码输入错误！");
						break;
					// -1表示两次输入密码不一致！
					case -1:
						ToastUtil.showShortToastMessage(ResetPasswordActivity.this, "两次输入的密码不一致！");
						break;
					// 0表示重置失败！
					case 0:
						ToastUtil.showShortToastMessage(ResetPasswordActivity.this, "密码重置失败，请稍后再试！");
						break;
					// 1表示修改成功！
					case 1:
						ToastUtil.showShortToastMessage(ResetPasswordActivity.this, "密码重置成功！");
						// Success is the only status that closes the screen; every failure leaves
						// the fields in place for another try.
						finish();
						break;

					default:
						break;
					}
				}
			}
		};
		resetPwdTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the reset task if one was started; it stays null when submit never passed
		// validation.
		MyAsyncTask.closeAsynctask(resetPwdTask);
	}

}
