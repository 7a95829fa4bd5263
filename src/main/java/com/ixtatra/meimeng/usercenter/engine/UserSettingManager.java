/*
 * Handles clicks on the user-center settings views and sends each view id to one action: open the
 * help or about web page, check for an update, go to the invitation home, log out, or reset the
 * password. The update check, logout and old-password check each build a fresh MyAsyncTask. Its
 * before() does the remote call and its after() acts on the parsed bean. A confirmed update hands
 * the download URL and size to VersionService through its static fields, then starts that service.
 * The reset flow goes from an edit dialog to validPassword and then to jump2Respass, which reuses
 * the password stored in passWord, so init must run before any click.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.activity.LoginActivity;
import com.ixtatra.meimeng.usercenter.activity.ResetPasswordActivity;
import com.ixtatra.meimeng.usercenter.activity.SuggestBackActivity;
import com.ixtatra.meimeng.usercenter.activity.UserSettingActivity;
import com.ixtatra.meimeng.usercenter.bean.AppUpdateBean;
import com.ixtatra.meimeng.usercenter.bean.FindPwdUserInfoBean;
import com.ixtatra.meimeng.usercenter.bean.SaveSessionID;
import com.ixtatra.meimeng.usercenter.bean.UnLoginBean;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.usercenter.ui.Dialog.DialogClickListener;
import com.ixtatra.meimeng.usercenter.ui.Dialog.DialogClickListenerWithEdit;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class UserSettingManager implements OnClickListener {

	/**
	 * Activity used to start screens and show dialogs; it is also finished after a successful
	 * logout or after agree().
	 */
	private Activity mContext;
	/**
	 * Each task field is replaced on every click that starts it, so the getter returns only the
	 * most recent task, or null before the first click.
	 */
	private MyAsyncTask<UnLoginBean> unLoginTask;
	private MyAsyncTask<AppUpdateBean> updateTask;

	public MyAsyncTask<UnLoginBean> getUnLoginTask() {
		return unLoginTask;
	}

	public MyAsyncTask<AppUpdateBean> getUpdateTask() {
		return updateTask;
	}

	public UserSettingManager(Activity mContext) {
		this.mContext = mContext;
	}

	private TextView usercenter_unlogin;
	private TextView usercenter_pwd;

	/**
	 * Every view gets this listener, but the last two entries are cast by position, so they must
	 * be the logout TextView followed by the password TextView; with six views, indexes 4 and 5
	 * are used, and an array shorter than two throws.
	 */
	public void init(View[] v) {
		for (int i = 0; i < v.length; i++) {
			v[i].setOnClickListener(this);
		}
		usercenter_unlogin = (TextView) v[v.length - 2];
		usercenter_pwd = (TextView) v[v.length - 1];
	}



	/** 使用帮助 */
	private void userHelp() {
		// Help and about both open SuggestBackActivity with a title and a page address; help uses
		// entry 44 of Constants.Urls and about uses entry 45.
		Intent intent = new Intent(mContext, SuggestBackActivity.class);
		intent.putExtra("titleName", "使用帮助");
		intent.putExtra("loadUrl", Constants.Urls[44]);
		mContext.startActivity(intent);

	}


	/** 版本检查 */
	private void versionCheck() {
		updateTask=new MyAsyncTask<AppUpdateBean>(false, mContext) {

			@Override
			public void exception() {

			}

			@Override
			public AppUpdateBean before(Void... p) throws Exception {

				return RemoteImpl.getInstance().updateApp();
			}

			@Override
			public void after(final AppUpdateBean result) {
				// If the installed version name cannot be read, the user is told the app is
				// already current and no update is offered.
				String version = "";
				try {
					version = VersionUtil.getVersionName(mContext);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToastMessage(mContext, "已是最新版本");
					return;
				}
				// Plain string equality: any difference, including a server version lower than the
				// local one, leads to the update prompt; for example, server "2.1" against local
				// "2.1.0" shows the dialog.
				if (result.getJson().getVnum().equals(version)) {
					ToastUtil.showShortToastMessage(mContext, "已是最新版本");
				} else {
					Dialog.showSelectDialog(mContext, "更新提示", "新增加了好多特性，快来更新",
							new DialogClickListener() {

						@Override
						public void confirm() {
							// VersionService reads these statics in onCreate, so both must be
							// assigned before startService or the download uses stale values.
							VersionService.url = ConnectionUtil.addPath(result
									.getJson().getAndroid());
							VersionService.apkSize = result.getJson()
									.getAndroidsizes();
							mContext.startService(new Intent(mContext,
									VersionService.class));

						}

						@Override
						public void cancel() {

						}
					});
				}
			}
		};
		updateTask.execute();
	}


	/** 关于XXX */
	private void about() {
		Intent intent = new Intent(mContext, SuggestBackActivity.class);
		intent.putExtra("titleName", "关于美檬");
		intent.putExtra("loadUrl", Constants.Urls[45]);
		mContext.startActivity(intent);

	}

	/** 打开请柬首页并关闭其他页面 */
	private void agree() {
		Intent intent = new Intent(mContext, WeddingInvitationHome.class);
		mContext.startActivity(intent);
		// Asks SysApplication to finish the other activities, passing UserSettingActivity, and
		// then finishes this activity, leaving the invitation home on top.
		SysApplication.getInstance().finishOtherActivity(
				UserSettingActivity.class);
		mContext.finish();
	}

	/** 退出登陆 */
	private void unlogin() {
		// Falls back to the uid of the first stored UserInfoBean row when Constants.UID is empty,
		// and the password dialog does the same; with no stored row, the user counts as logged
		// out.
		String uid = Constants.UID;
		if (TextUtil.stringIsNull(uid)) {
			List<UserInfoBean> saves = DataSupport.findAll(UserInfoBean.class);
			if (saves != null && saves.size() > 0) {
				uid = saves.get(0).getUid();
			}
		}
		// This also refreshes the two labels set in init: logged out shows the login text, hides
		// the password entry and opens LoginDialog; logged in shows the logout text and asks for
		// confirmation first.
		if (TextUtil.stringIsNull(uid)) {
			usercenter_unlogin.setText("登录");
			usercenter_pwd.setVisibility(View.GONE);
			LoginDialog dialog = new LoginDialog(mContext);
			dialog.show();
		} else {
			usercenter_unlogin.setText("退出登录");
			usercenter_pwd.setVisibility(View.VISIBLE);
			Dialog.showSelectDialogSingle(mContext, "确定退出当前账号？",
					new DialogClickListener() {

				@Override
				public void confirm() {
					unLoginDetail();
				}

				@Override
				public void cancel() {
				}
			});
		}

	}

	public void unLoginDetail() {
		unLoginTask = new MyAsyncTask<UnLoginBean>(true, mContext) {

			@Override
			public void exception() {

			}

			@Override
			public UnLoginBean before(Void... p) throws Exception {

				return RemoteImpl.getInstance().unLogin();
			}

			@Override
			public void after(UnLoginBean result) {
				if (result.getJson() != null) {
					// A status of 1 means the server accepted the logout; only then is local state
					// wiped. With no JSON body, nothing is shown.
					int status = Integer.parseInt(result.getJson().getStatus());
					if (1 == status) {
						// Clears the stored session and user rows, resets the profile preferences
						// to logged-out defaults, empties Constants.UID and sets isAlreadyUnlogin
						// before handing over to LoginActivity.
						DataSupport.deleteAll(SaveSessionID.class);
						DataSupport.deleteAll(UserInfoBean.class);
						SharedPreferenceUtil.saveString(mContext,
								"detailAddress", "");
						SharedPreferenceUtil.saveString(mContext, "score", "0");
						SharedPreferenceUtil.saveString(mContext, "photoUrl",
								"");

						SharedPreferenceUtil.saveString(mContext, "nickname",
								"点击登录");
						SharedPreferenceUtil.saveString(mContext, "loginpwd",
								"");
						Constants.UID = "";
						SharedPreferenceUtil.saveBoolean(mContext,
								"isAlreadyUnlogin", true);
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						mContext.startActivity(intent);
						mContext.finish();
					} else {
						ToastUtil.showShortToastMessage(mContext,
								"退出失败，请重试... ...");
					}
				}
			}
		};
		unLoginTask.execute();
	}

	/**
	 * Set by the dialog's confirm and read later by jump2Respass, so it holds the trimmed old
	 * password only after the dialog has been confirmed.
	 */
	private String passWord;
	private MyAsyncTask<FindPwdUserInfoBean> validPwdTask;

	/** 重置密码 */
	private void meimClick() {		
		Dialog.showSelectDialogEdit(mContext, "重置密码前，请填写您的原始密码",
				new DialogClickListenerWithEdit() {

					@Override
					public void confirm(EditText etxt) {
						passWord = etxt.getText().toString().trim();
						String uid = Constants.UID;
						if (TextUtil.stringIsNull(uid)) {
							List<UserInfoBean> saves = DataSupport.findAll(UserInfoBean.class);
							if (saves != null && saves.size() > 0) {
								uid = saves.get(0).getUid();
							}
						}
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("", uid);
						param.put("pass", passWord);
						validPassword(param);
					}

					@Override
					public void cancel() {
					}

				}, 0);
	}

	/** 验证旧密码 */
	private void validPassword(final Map<String, Object> param) {
		validPwdTask=new MyAsyncTask<FindPwdUserInfoBean>(false, mContext) {

			@Override
			public void exception() {

			}

			@Override
			public FindPwdUserInfoBean before(Void... p) throws Exception {

				return RemoteImpl.getInstance().validPassword(param);
			}

			@Override
			public void after(final FindPwdUserInfoBean result) {
				// A null bean or JSON gives no feedback; status 1 moves on to the reset screen,
				// and any other number shows the wrong-password dialog.
				if (result != null && result.getJson() != null) {
					int status = Integer.parseInt(result.getJson().getStatus());
					if (status == 1) {
						jump2Respass();
					} else {
						alertDialog();
					}
				}
			}
		};
		validPwdTask.execute();
	}


	public void jump2Respass() {
		Intent intent = new Intent(mContext, ResetPasswordActivity.class);
		// The already-checked old password goes to ResetPasswordActivity under the "password"
		// extra.
		intent.putExtra("password", passWord);
		mContext.startActivity(intent);
	}

	public void alertDialog() {
		// Informational only: both buttons close the dialog with no further action.
		Dialog.showSelectDialog(mContext, "设置失败", "原始密码输入错误",
				new DialogClickListener() {
			@Override
			public void confirm() {
			}

			@Override
			public void cancel() {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Ids not listed here fall through to default and are ignored.
		switch (v.getId()) {
		case R.id.usercenter_help:

			userHelp();

			break;
		case R.id.usercenter_versioncheck:

			versionCheck();

			break;
		case R.id.usercenter_about:

			about();

			break;
		case R.id.usercenter_agree:
			agree();
			break;
		case R.id.usercenter_pwd:

			meimClick();

			break;
		case R.id.usercenter_unlogin:
			unlogin();
			break;
		default:
			break;
		}

	}

}
