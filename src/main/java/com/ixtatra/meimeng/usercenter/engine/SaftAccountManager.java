/*
 * Runs the account-security screen: it shows which phone, WeChat, QQ and Sina Weibo accounts are
 * bound, binds or unbinds them through the remote service, and checks the old password before
 * opening the reset screen. init must run first to wire the row clicks and load the saved bind
 * state from shared preferences. Each row click leads either to binding (a phone dialog or
 * ShareSDK sign-in that returns through onComplete) or to an unbind confirmation. Every path ends
 * in an async task whose result updates the name fields, labels, preferences and bindCount
 * together.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.activity.ResetPasswordActivity;
import com.ixtatra.meimeng.usercenter.bean.FindPwdUserInfoBean;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 账号安全管理器，负责账户管理页面的所有事务处理
 * 
 * @The class name : SaftAccountManager.java
 */

public class SaftAccountManager implements View.OnClickListener, PlatformActionListener {

	private Activity mContext;
	/**
	 * Filled by init from each row's third child; indexes 0 to 3 hold the phone, WeChat, QQ and
	 * Weibo labels, so the rows must be passed in that order.
	 */
	private TextView[] tvs = new TextView[5];
	private MyAsyncTask<LoginRegistInfoBean> bindTask;
	private MyAsyncTask<LoginRegistInfoBean> unbindTask;
	private MyAsyncTask<FindPwdUserInfoBean> validPwdTask;
	/**
	 * Names of the bound accounts, empty or unset when not bound; setBindClick treats an empty
	 * value as bind and a non-empty one as unbind, and unbinding finds the account by comparing
	 * against these fields.
	 */
	private String weibo;// 新浪微博
	private String qq;
	private String weixi;// 微信
	private String phone;
	private String uid;
	private String passWord;// 用户密码
	private String noBind = "未绑定";
	private String oneBind = "您当前只有一个绑定账号，不可以解绑哦！";
	/**
	 * Bound accounts as known locally: loaded in validBindInfo, raised by each successful bind and
	 * lowered by each successful unbind. Unbinding is only offered while it is above 1.
	 */
	private int bindCount = 0;

	public SaftAccountManager(Activity mContext) {
		super();
		this.mContext = mContext;
		// The platform lookups in the click handlers run after this initialisation.
		ShareSDK.initSDK(this.mContext);
	}

	/**
	 * Each item must be a LinearLayout whose child at index 2 is a TextView, with at most five
	 * items; the labels are collected before validBindInfo writes into them.
	 */
	public void init(final View[] itemlist) {
		for (int i = 0; i < itemlist.length; i++) {
			itemlist[i].setOnClickListener(this);
			TextView tv = (TextView) ((LinearLayout) itemlist[i])
					.getChildAt(2);
			tvs[i] = tv;
		}
		validBindInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saft_phone:
			phoneClick();
			break;
		case R.id.saft_weixin:
			weixinClick();
			break;
		case R.id.saft_QQ:
			qqClick();
			break;
		case R.id.saft_sina:
			sinaClick();
			break;
		case R.id.saft_password:
			meimClick();
			break;
		}
	}

	/**
	 * Bind with phone[username]
	 * 
	 */
	private void phoneClick() {
		setBindClick(null, phone);
	}

	/**
	 * Bind with Wechat
	 * 
	 */
	private void weixinClick() {// 绑定微信 wechat
		setBindClick(ShareSDK.getPlatform(mContext, Wechat.NAME), weixi);
	}

	/**
	 * Bind with QQ
	 * 
	 */
	private void qqClick() {
		setBindClick(ShareSDK.getPlatform(mContext, QQ.NAME), qq);
	}

	/**
	 * Bind with SinaWeibo
	 * 
	 */
	private void sinaClick() {// 绑定新浪微博
		setBindClick(ShareSDK.getPlatform(mContext, SinaWeibo.NAME), weibo);
	}

	/**
	 * Bind with three account
	 * 
	 * @param platform
	 *            null:phone
	 */
	private void bandAccount(final Map<String, Object> param,
			final Platform platform, final String nickName) {
		LogUtil.e("--------绑定接口请求方法----------");
		// The bind request is made in before; after changes state only on status "1". Example:
		// with bindCount 1, binding QQ as "abc" sets qq, shows it in tvs[2], saves it under the QQ
		// name plus "num", and leaves bindCount at 2.
		bindTask = new MyAsyncTask<LoginRegistInfoBean>(false, mContext) {

			@Override
			public LoginRegistInfoBean before(Void... params) throws Exception {
				LogUtil.e("--------绑定接口请求方法 before----------" + param.get("btype")+"==="+param.get("buid"));
				LoginRegistInfoBean loginInfo = RemoteImpl.getInstance()
						.bindAccount(param);
				return loginInfo;
			}

			@Override
			public void after(LoginRegistInfoBean result) {
				LogUtil.e("--------绑定 ： result----------" + result);
				if ("1".equals(result.getJson().getStatus())) {
					bindCount++;
					ToastUtil.showShortToastMessage(mContext, "绑定成功！");
					// Stored under "telphone", the key validBindInfo and the unbind path read.
					if (platform == null) {// 绑定手机号码
						phone = nickName;
						tvs[0].setText(phone);
						SharedPreferenceUtil.saveString(mContext, "telphone",
								phone);
					} else {
						// Saved for any platform, but only the three known platforms update a
						// field and label.
						SharedPreferenceUtil.saveString(mContext,
								platform.getName() + "num", nickName);
						if (platform.getName().equals(QQ.NAME)) {
							qq = nickName;
							tvs[2].setText(qq);
						} else if (platform.getName().equals(Wechat.NAME)) {
							weixi = nickName;
							tvs[1].setText(weixi);
						} else if (platform.getName().equals(SinaWeibo.NAME)) {
							weibo = nickName;
							tvs[3].setText(weibo);
						}
					}
				} else {
					setMessage("", "请认真检查您的账号是否已绑定~");
				}
			}

			@Override
			public void exception() {

			}
		};
		bindTask.execute();
	}

	/**
	 * Login with third account
	 * 
	 * @param plat
	 */
	private void threeLogin(Platform plat) {

		// Any stored authorization is removed first, and this object becomes the listener, so the
		// user lookup result arrives in onComplete, onError or onCancel.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * 点击重置密码
	 */
	private void meimClick() {
		Dialog.showSelectDialogEdit(mContext, "重置密码前，请填写您的原始密码",
				new Dialog.DialogClickListenerWithEdit() {

					@Override
					public void confirm(EditText editText) {
						// Kept in the field because jump2Respass later hands it to the reset
						// screen.
						passWord = editText.getText().toString().trim();
						// The user id comes from Constants.UID, or, when that is empty, from the
						// first UserInfoBean stored through LitePal; with neither it stays empty.
						uid = Constants.UID;
						if (TextUtil.stringIsNull(uid)) {// 简化登录
							List<UserInfoBean> infoList = DataSupport
									.findAll(UserInfoBean.class);
							if (infoList != null && infoList.size() > 0) {
								uid = infoList.get(0).getUid();
							}
						}
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("", uid);
						params.put("pass", passWord);
						validPassword(params);
					}

					@Override
					public void cancel() {

					}
				}, 0);
	}

	public void jump2Respass() {
		Intent intent = new Intent(mContext, ResetPasswordActivity.class);
		intent.putExtra("password", passWord);
		mContext.startActivity(intent);
	}

	public void alertDialog() {
		Dialog.showSelectDialog(mContext, "设置失败", "原始密码输入错误",
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {

					}

					@Override
					public void cancel() {

					}
				});
	}

	/**
	 * 验证原始密码
	 * 
	 * @param param
	 */
	private void validPassword(final Map<String, Object> param) {
		validPwdTask = new MyAsyncTask<FindPwdUserInfoBean>(false, mContext) {

			@Override
			public void exception() {

			}

			@Override
			public FindPwdUserInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().validPassword(param);
			}

			@Override
			public void after(FindPwdUserInfoBean result) {
				// A null result or missing json shows nothing; status 1 opens the reset screen and
				// any other number shows the wrong-password dialog.
				if (result != null && result.getJson() != null) {
					if (Integer.parseInt(result.getJson().getStatus()) == 1) {
						jump2Respass();
					} else {
						alertDialog();
					}
				}
			}
		};
		validPwdTask.execute();
	}

	/**
	 * Unbind account
	 * 
	 * @param param
	 * @param bInfo
	 *            the account information
	 */
	private void unBindAccount(final Map<String, Object> param,
			final String bInfo) {
		unbindTask = new MyAsyncTask<LoginRegistInfoBean>(true, mContext) {
			@Override
			public void exception() {

			}

			@Override
			public LoginRegistInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().unBindAccount(param);
			}

			@Override
			public void after(LoginRegistInfoBean result) {// -2:未登录
															// -1:只有一个绑定，不能解绑
															// 0:解绑失败
				if (TextUtil.stringIsNotNull(result.getJson().getStatus())) {
					int status = Integer
							.parseInt(result.getJson().getStatus());
					switch (status) {
					case -1:
						setMessage("", oneBind);
						break;
					case 1:
						// Example: bindCount 2 becomes 1 here, after which setBindClick answers
						// further unbind clicks with the oneBind message.
						bindCount--;
						ToastUtil.showShortToastMessage(mContext, "解绑成功！");
						// The branch order (QQ, phone, Weibo, WeChat) matches setBindClick, so
						// both pick the same account even if two names are equal. Third-party
						// accounts clear both their "uid" and "num" keys; the phone only has
						// "telphone".
						if (bInfo.equals(qq)) {
							SharedPreferenceUtil.saveString(mContext,
									QQ.NAME + "uid", "");
							SharedPreferenceUtil.saveString(mContext,
									QQ.NAME + "num", "");
							qq = "";
							tvs[2].setText(noBind);
						} else if (bInfo.equals(phone)) {
							SharedPreferenceUtil.saveString(mContext,
									"telphone", "");
							phone = "";
							tvs[0].setText(noBind);
						} else if (bInfo.equals(weibo)) {
							SharedPreferenceUtil.saveString(mContext,
									SinaWeibo.NAME + "uid", "");
							SharedPreferenceUtil.saveString(mContext,
									SinaWeibo.NAME + "num", "");
							weibo = "";
							tvs[3].setText(noBind);
						} else if (bInfo.equals(weixi)) {
							SharedPreferenceUtil.saveString(mContext,
									Wechat.NAME + "uid", "");
							SharedPreferenceUtil.saveString(mContext,
									Wechat.NAME + "num", "");
							weixi = "";
							tvs[1].setText(noBind);
						}
						break;
					case 0:
						setMessage("", "解绑失败！请稍后再试！");
						break;
					case -2:
						setMessage("", "您还没有登录！请先登录 ！");
						break;
					}
				}
			}
		};
		unbindTask.execute();
	}

	private void resetBandUI() {

	}

	private void setMessage(String title, String meg) {
		Dialog.showSelectDialog(mContext, title, meg, new Dialog.DialogClickListener() {

			@Override
			public void confirm() {

			}

			@Override
			public void cancel() {

			}
		});
	}

	/**
	 * Get bind information
	 */
	private void validBindInfo() {
		// These keys are the ones bandAccount writes and the unbind path clears.
		phone = SharedPreferenceUtil.getString(mContext, "telphone");
		qq = SharedPreferenceUtil.getString(mContext, QQ.NAME + "num");
		weixi = SharedPreferenceUtil.getString(mContext, Wechat.NAME + "num");
		weibo = SharedPreferenceUtil
				.getString(mContext, SinaWeibo.NAME + "num");
		// Each non-empty value shows its name and adds 1 to bindCount; an empty one shows noBind.
		if (TextUtil.stringIsNull(phone)) {
			tvs[0].setText(noBind);
		} else {
			tvs[0].setText(phone);
			bindCount++;
		}
		if (TextUtil.stringIsNull(weixi)) {
			tvs[1].setText(noBind);
		} else {
			tvs[1].setText(weixi);
			bindCount++;
		}
		if (TextUtil.stringIsNull(qq)) {
			tvs[2].setText(noBind);
		} else {
			tvs[2].setText(qq);
			bindCount++;
		}
		if (TextUtil.stringIsNull(weibo)) {
			tvs[3].setText(noBind);
		} else {
			tvs[3].setText(weibo);
			bindCount++;
		}
	}

	private void setBindClick(final Platform plat, final String bInfo) {
		// An empty bInfo means the row is unbound; a null platform is the phone row, which asks
		// for the number, while a platform starts third-party sign-in.
		if (TextUtil.stringIsNull(bInfo)) {// 绑定
			if (plat == null) {
				Dialog.showSelectDialogEdit(mContext, "请输入手机号",
						new Dialog.DialogClickListenerWithEdit() {

							@Override
							public void confirm(EditText editText) {
								Map<String, Object> params = new HashMap<String, Object>();
								String buid = Constants.UID;
								// Same user-id fallback as in meimClick.
								if (TextUtil.stringIsNull(buid)) {// 简化登录
									List<UserInfoBean> infoList = DataSupport
											.findAll(UserInfoBean.class);
									if (infoList != null && infoList.size() > 0) {
										buid = infoList.get(0).getUid();
									}
								}
								params.put("btype", "telphone");
								params.put("buid", buid);
								// The trimmed number is both sent and passed as the name that
								// bandAccount shows and saves on success.
								params.put("telphone", editText.getText()
										.toString().trim());
								bandAccount(params, null, editText.getText()
										.toString().trim());
							}

							@Override
							public void cancel() {

							}
						}, 1);
			} else {
				threeLogin(plat);
			}
		} else {// 解绑
			// With one or no bound accounts the confirm dialog never appears; the oneBind message
			// shows instead.
			if (bindCount > 1) {
				LogUtil.e("--------解除绑定--------" + bInfo);
				Dialog.showSelectDialog(mContext, "", "确定要解除绑定该账号吗？",
						new Dialog.DialogClickListener() {

							@Override
							public void confirm() {
								Map<String, Object> params = new HashMap<String, Object>();
								if (bInfo.equals(qq)) {
									// The buid sent for a third-party unbind is the preference
									// onComplete stored under the platform name + "uid".
									String buid = SharedPreferenceUtil
											.getString(mContext, QQ.NAME + "uid");
									params.put("btype", "qq");
									params.put("buid", buid);
								} else if (bInfo.equals(phone)) {
									// The phone unbind uses Constants.UID directly, without the
									// stored-user fallback used when binding.
									String buid = Constants.UID;
									params.put("btype", "telphone");
									params.put("buid", buid);
								} else if (bInfo.equals(weibo)) {
									String buid = SharedPreferenceUtil
											.getString(mContext, SinaWeibo.NAME
													+ "uid");
									params.put("btype", "weibo");
									params.put("buid", buid);
								} else if (bInfo.equals(weixi)) {
									String buid = SharedPreferenceUtil
											.getString(mContext, Wechat.NAME
													+ "uid");
									params.put("btype", "weixin");
									params.put("buid", buid);
								}
								unBindAccount(params, bInfo);
							}

							@Override
							public void cancel() {

							}
						});
			} else {
				setMessage("", oneBind);
			}
		}

	}

	/**
	 * A cancelled sign-in leaves state and labels unchanged.
	 */
	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// The btype is "qq", "weixin" or "weibo" from the platform name; buid is the platform user
		// id, and the platform user name becomes the nickname shown and saved on success.
		PlatformDb platDB = platform.getDb();
		Map<String, Object> params = new HashMap<String, Object>();
		if (platform.getName().equals(QQ.NAME)) {
			params.put("btype", "qq");
		} else if (platform.getName().equals(Wechat.NAME)) {
			params.put("btype", "weixin");
		} else if (platform.getName().equals(SinaWeibo.NAME)) {
			params.put("btype", "weibo");
		}
		params.put("buid", platDB.getUserId());
		LogUtil.e("--------绑定 ： getExpiresIn----------"
				+ platDB.getExpiresIn() + "==" + platform.getName() + "=="
				+ QQ.NAME);
		bandAccount(params, platform, platDB.getUserName());
		// Written right after the bind request starts, whatever the request's outcome.
		SharedPreferenceUtil.saveString(mContext, platform.getName() + "uid",
				platDB.getUserId());
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

	}

}
