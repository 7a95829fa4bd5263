/*
 * Wraps each user-account HTTP call in one eagerly created singleton. A method posts or gets
 * through HttpNetRquest and, when the response string arrives, parses it and hands the result to
 * that call's callback interface. Most calls read an integer status from the JSON and report null
 * when parsing fails, so callers must check it before unboxing. getUserData, findPaassword and
 * updateVersion map the whole response to a bean through GsonUtils, and getMessage only prints the
 * response. The instance keeps no fields, so calls do not depend on each other's order.
 */
package com.ixtatra.meimeng.usercenter.engine;

import com.loopj.android.http.RequestParams;
import com.ixtatra.meimeng.others.HttpCallBack;
import com.ixtatra.meimeng.others.HttpNetRquest;
import com.ixtatra.meimeng.usercenter.bean.AppUpdateBean;
import com.ixtatra.meimeng.usercenter.bean.UserData;
import com.ixtatra.meimeng.usercenter.bean.UserInfoObject;
import com.ixtatra.meimeng.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginManager {
	private UserLoginManager() {
	};

	/**
	 * Created when the class loads, so getInstance needs no locking and returns this same object
	 * each time.
	 */
	private static final UserLoginManager single = new UserLoginManager();

	public static UserLoginManager getInstance() {
		return single;
	}

	public void regist(RequestParams entity, String url,
			final RegistCallback registCallback) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// Register and login read status from the nested "json" object, while the
					// other methods read a top-level "status". A missing key reports a null status;
					// in register a non-int value means the callback is never invoked.
					Integer statusInteger = (Integer) object.getJSONObject(
							"json").get("status");
					registCallback.registResult(statusInteger);
				} catch (JSONException e) {
					e.printStackTrace();
					registCallback.registResult(null);
				}
			}
		});
	}

	public void login(RequestParams entity, String url,
			final LoginCallback loginCallback) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// Unlike regist, this catches every Exception, so a non-integer status also
					// reaches the callback as null.
					Integer statusInteger = (Integer) object.getJSONObject(
							"json").get("status");
					loginCallback.loginResult(statusInteger);
				} catch (Exception e) {
					e.printStackTrace();
					loginCallback.loginResult(null);
				}
			}
		});
	}

	public void resetpwd(RequestParams entity, String url,
			final ResetPwdCallback resetPwdCallback) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// A missing status key reports null. A non-int value throws
					// ClassCastException, which the JSONException handler does not catch, so the
					// callback is not called; modifyAccount and unLogin behave the same.
					Integer statusInteger = (Integer) object.get("status");
					resetPwdCallback.resetResult(statusInteger);
				} catch (JSONException e) {
					e.printStackTrace();
					resetPwdCallback.resetResult(null);
				}
			}
		});
	}

	public void getUserData(RequestParams entity, String url,
			final GetUaerdata getUaerdata) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				UserData userDateObject = GsonUtils.readJSONToObject(result,
						UserData.class);

				// The bean from GsonUtils is passed on without any null or status check, so the
				// callback has to validate it.
				getUaerdata.getUserdata(userDateObject);
			}
		});
	}

	public void saveUserDate(RequestParams entity, String url,
			final SaveCallBack saveCallBack) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					Integer statusInteger = (Integer) object.get("status");
					// Only status 1 counts as saved. Any other integer, a parse error or a missing
					// key reports false.
					if (statusInteger == 1) {
						saveCallBack.saveData(true);
					} else {
						saveCallBack.saveData(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					saveCallBack.saveData(false);
				}
			}
		});
	}

	public void modifyAccount(RequestParams entity, String url,
			final ModifyCallBack modifyCallBack) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					Integer	statusInteger = (Integer) object
							.get("status");
					modifyCallBack.modifyBack(statusInteger);
				} catch (JSONException e) {
					e.printStackTrace();
					modifyCallBack.modifyBack(null);
				}
			}
		});
	}

	public void findPaassword(RequestParams entity, String url,
			final FindPassword findPassword) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				UserInfoObject serInfoObject;
				try {
					serInfoObject = GsonUtils.readJSONToObject(result,
							UserInfoObject.class);
					// Any exception during mapping, not only JSON errors, reports null to the
					// callback.
					findPassword.getPasswordResult(serInfoObject);
				} catch (Exception e) {
					e.printStackTrace();
					findPassword.getPasswordResult(null);
				}
			}
		});
	}
	public void getMessage(RequestParams entity, String url) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
			// There is no callback: the response is only written to standard output, so callers
			// get no result from this call.
			System.out.println("找回密码的返回值："+result);
			}
		});
	}
	
	public void unLogin(String url, final ILoginoutBack loginoutBack) {
		// GET with no parameters, so everything the server needs must already be in the url.
		HttpNetRquest.asynHttpGet(url, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					Integer statusInteger = (Integer) object.get("status");
					loginoutBack.loginOutBack(statusInteger);
				} catch (JSONException e) {
					e.printStackTrace();
					loginoutBack.loginOutBack(null);
				}
			}
		});
	}

	/**
	 * 检测应用的升级情况
	 * 
	 * @param url
	 * @param updateCallBack
	 */
	public void updateVersion(String url, final UpdateCallBack updateCallBack) {
		HttpNetRquest.asynHttpGet(url, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				AppUpdateBean appUpdateBean = GsonUtils.readJSONToObject(
						result, AppUpdateBean.class);
				// As in getUserData, the mapped bean goes to the callback unchecked.
				updateCallBack.updateDate(appUpdateBean);
			}
		});
	}
	
	/**
	 * 修改密码时判断原密码是否正确
	 * @param entity
	 * @param url
	 * @param oldPassword
	 */
	public void validatePass(RequestParams entity, String url,
			final OldPassword oldPassword) {
		HttpNetRquest.asynHttpPost(url, entity, new HttpCallBack() {
			@Override
			public void callBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					Integer statusInteger = (Integer) object
							.get("status");
					// Catches every Exception, so an unreadable or non-integer status reaches the
					// callback as null.
					oldPassword.oldpassBack(statusInteger);
				} catch (Exception e) {
					e.printStackTrace();
					oldPassword.oldpassBack(null);
				}
			}
		});
	}


	/**
	 * 注册请求回调
	 * 
	 * 
	 */
	public interface RegistCallback {
		/**
		 * status is null when the response has no readable nested status.
		 */
		void registResult(Integer status);
	}

	/**
	 * 登陆请求回调
	 * 
	 * 
	 */
	public interface LoginCallback {
		void loginResult(Integer status);
	}

	/**
	 * 重置密码回调
	 * 
	 * 
	 */
	public interface ResetPwdCallback {
		void resetResult(Integer status);
	}

	/**
	 * 获取用户信息回调
	 * 
	 * 
	 */
	public interface GetUaerdata {
		void getUserdata(UserData userData);
	}

	/**
	 * 保存用户信息回调
	 * 
	 * 
	 */
	public interface SaveCallBack {
		/**
		 * false for any status other than 1 and for unreadable responses.
		 */
		void saveData(boolean saved);
	}

	/**
	 * 修改账户回调
	 * 
	 * 
	 */
	public interface ModifyCallBack {
		void modifyBack(Integer status);
	}

	/**
	 * 查找密码回调
	 * 
	 * 
	 */
	public interface FindPassword {
		/**
		 * null when mapping the response throws.
		 */
		void getPasswordResult(UserInfoObject userInfo);
	}

	public interface ILoginoutBack {
		void loginOutBack(Integer status);
	}

	/**
	 * 检测应用升级更新的回调
	 * 
	 * 
	 */
	public interface UpdateCallBack {
		void updateDate(AppUpdateBean appUpdateBean);
	}
	/**
	 * 检测获取的原密码是否正确
	 *
	 *
	 */
	public interface OldPassword {
		void oldpassBack(Integer status);
	}
}
