/*
 * Login screen. It fills the phone field from the stored "telphone" preference, shows a saved
 * avatar from "photoUrl", and sizes the background and avatar to the screen. Tapping home checks
 * the phone, then the password, clears Constants.UID and the cached UserInfoBean rows, and runs
 * loginTask. On status "1" it stores the uid and session ID in Constants, in preferences and in
 * the SaveSessionID table, then runs userInfoTask to fetch the profile. The profile is saved to
 * the database and copied into preferences before finish(), so the screen closes only after both
 * requests succeed.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.JsonBean;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.bean.SaveSessionID;
import com.ixtatra.meimeng.usercenter.bean.UserData;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.SetHeaderImage;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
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
 * 登录页面
 */
public class LoginActivity extends Activity {

	private EditText phone;
	private EditText password;

	/**
	 * Assigned in initView and handed to SetHeaderImage in initEvents.
	 */
	public  ImageLoader mImageLoader;
	private ImageView user_login_bg ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter_login);
		SysApplication.getInstance().addActivity(this);
		// initView must run first because it assigns phone, password, mImageLoader and
		// user_login_bg, which initViewSize and initEvents read.
		initView();
		initViewSize();
		initEvents();
	}

	private void initEvents() {

		// "photoUrl" is written by userInfoTask after an earlier successful login, so the avatar
		// only loads once a profile has been fetched.
		String photoPath=SharedPreferenceUtil.getString(this, "photoUrl");
		if(TextUtil.stringIsNotNull(photoPath)){


			SetHeaderImage setHead=new SetHeaderImage(mImageLoader);
			setHead.setImage(photoPath, (ImageView)findViewById(R.id.loginuserheader));
		}

	}

	private void initViewSize() {
		// Index 0 is the screen width and index 1 the height; the variable named weight holds the
		// width.
		int weight=ScreenUtils.getScreenSize(this)[0];
		int height=ScreenUtils.getScreenSize(this)[1];

		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)user_login_bg.getLayoutParams();
		// The background takes 36% of the screen height, truncated; for example 1920 * 0.36 =
		// 691.2 gives 691.
		params.height=(int)(height*0.36);
		user_login_bg.setLayoutParams(params);
		View title=findViewById(R.id.usercenter_login_title);
		TitleManager titleManager=new TitleManager(this, title);

		titleManager.setAllBackground(0);
		titleManager.setTtileHeight();

		titleManager.setTitleTextLeft("登录");
		titleManager.setLineIsVisible(View.GONE);
		titleManager.setLeftClick();

		View loginheader=findViewById(R.id.loginheader);
		ViewGroup.LayoutParams paramshead=loginheader.getLayoutParams();
		// The avatar container is a square whose side is 32.9% of the screen width; for example
		// 1080 * 0.329 = 355.32 gives 355.
		paramshead.width=(int)(weight*0.329);
		paramshead.height=(int)(weight*0.329);
		loginheader.setLayoutParams(paramshead);



	}

	private void initView() {
		phone = (EditText)findViewById(R.id.phone);

		// This key is saved after a successful login, so the last account is prefilled, and the
		// cursor is placed after its last digit.
		String phoneStr=SharedPreferenceUtil.getString(this,"telphone");
		if(TextUtil.stringIsNotNull(phoneStr)){
			phone.setText(phoneStr);
			phone.setSelection(phoneStr.length());
		}

		password = (EditText)findViewById(R.id.password);
		mImageLoader =   ImageLoader.getInstance();
		user_login_bg=(ImageView)findViewById(R.id.user_login_bg);

	}




	/**
	 * 判断登录、获取登录信息
	 * 
	 * @param view
	 */
	public void home(View view) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Field text is sent untrimmed under the request keys "telphone" and "pwd"; getLoginInfo
		// reads both back by these keys.
		params.put("telphone", phone.getText().toString());
		params.put("pwd", password.getText().toString());
		LogUtil.e(phone.getText().toString());
		getLoginInfo(params);
	}


	/**
	 * 注册账号 
	 * @param view
	 */
	public void regist(View view){
		startActivity(new Intent(this,RegistActivity.class));

	}


	public void click3(View view) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("password", "119");
		params.put("newpass", "654321");
		params.put("repass", "654321");


	}


	/**
	 * 忘记密码 
	 * @param view
	 */
	public void forgetpassword(View view) {

		startActivity(new Intent(this,FindPasswordActivity.class));
	}


	private MyAsyncTask<LoginRegistInfoBean> loginTask;
	/**
	 * 获取登录的基本信息
	 */
	private void getLoginInfo(final Map<String, Object> param) {
		String telPhone= param.get("telphone").toString();
		//验证手机号
		if(TextUtil.stringIsNotNull(ValidUtil.validPhone(telPhone))){
			ToastUtil.showShortToastMessage(this, ValidUtil.validPhone(telPhone));
		}else{
			String passWord=param.get("pwd").toString();
			//验证密码
			if(TextUtil.stringIsNotNull(ValidUtil.validPassword(passWord))){
				ToastUtil.showShortToastMessage(this, ValidUtil.validPassword(passWord));
			}else{


				// The previous user is cleared before the request, so after a failed attempt
				// neither Constants.UID nor the UserInfoBean table still holds the old account.
				Constants.UID="";
				List<UserInfoBean> infoList=DataSupport.findAll(UserInfoBean.class);
				if(infoList!=null&&infoList.size()>0){
					DataSupport.deleteAll(UserInfoBean.class);
				}

				loginTask = new MyAsyncTask<LoginRegistInfoBean>(true, this) {
					@Override
					public void exception() {

					}
					@Override
					public LoginRegistInfoBean before(Void... params)
							throws Exception {
						LogUtil.e(param.get("telphone").toString());
						// The login request goes to Constants.Urls[2] with the same map built in
						// home.
						LoginRegistInfoBean info = RemoteImpl
								.getInstance().getLoginAndRegistInfo(Constants.Urls[2], param);
						return info;
					}
					@Override
					public void after(LoginRegistInfoBean result) {
						// A null result is ignored without a toast, and exception() is empty, so
						// the screen just stays open.
						if (result != null) {
							JsonBean json= result.getJson();
							// The session ID is stored in preferences even when the status is not
							// "1".
							SharedPreferenceUtil.saveString(LoginActivity.this, "sessionID", result.getPHPSESSIONID());
							// Only status "1" counts as success. The activity does not finish
							// here; it waits for getUserInfo to return a profile.
							if("1".equals(json.getStatus())){
								Constants.UID=json.getUid();
								Constants.sessionID=result.getPHPSESSIONID();

								saveDBSessionID(result.getPHPSESSIONID());
								SharedPreferenceUtil.saveString(LoginActivity.this,"telphone",phone.getText().toString());
								SharedPreferenceUtil.saveString(LoginActivity.this,"loginpwd",password.getText().toString());
								getUserInfo(json.getUid());
							}else{
								ToastUtil.showShortToastMessage(LoginActivity.this, "登录失败，请检查手机号和密码是否正确！");

							}
						}
					}

				};

				loginTask.execute();
			}
		}



	}
	
	/**
	 * Deleting every row before saving keeps the table at a single session ID, the newest one.
	 */
	private void saveDBSessionID(String sessionID) {
		
		DataSupport.deleteAll(SaveSessionID.class);
		SaveSessionID sessionBean=new SaveSessionID();
		sessionBean.setSessionID(sessionID);
		sessionBean.save();
		
	}
	
	private MyAsyncTask<UserData> userInfoTask;
	/**
	 * 获取用户基本数据
	 */
	private void getUserInfo(final String uid) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("", uid);
		// The first constructor argument is false here but true in loginTask.
		userInfoTask = new MyAsyncTask<UserData>(false, this) {
			@Override
			public void exception() {

			}
			@Override
			public UserData before(Void... params)
					throws Exception {

				UserData info = RemoteImpl
						.getInstance().getUserInfo(param);
				return info;
			}
			@Override
			public void after(UserData result) {
				if(result!=null&&!"empty".equals(result)){
					// A result without json leaves the activity open and the preferences
					// untouched.
					if(result.getJson()!=null){
						UserInfoBean info=result.getJson();
						saveUserInfo(info);
						SharedPreferenceUtil.saveString(LoginActivity.this,"nickname",info.getNickname());
						SharedPreferenceUtil.saveString(LoginActivity.this,"score",info.getPoints());
						SharedPreferenceUtil.saveString(LoginActivity.this,"sign",info.getSignature());
						SharedPreferenceUtil.saveString(LoginActivity.this,"sex",info.getSex());
						// This overwrites the typed phone number saved after login with the
						// server's value.
						SharedPreferenceUtil.saveString(LoginActivity.this,"telphone",info.getTelphone());
						SharedPreferenceUtil.saveString(LoginActivity.this,"country",info.getCountry());
						SharedPreferenceUtil.saveString(LoginActivity.this,"province",info.getProvince());
						SharedPreferenceUtil.saveString(LoginActivity.this,"city",info.getCity());
						SharedPreferenceUtil.saveString(LoginActivity.this,"county",info.getCounty());
						SharedPreferenceUtil.saveString(LoginActivity.this,"address",info.getAddress());
						SharedPreferenceUtil.saveString(LoginActivity.this,"authnum",info.getAuthnum());
						// This is the value initEvents reads the next time the screen opens.
						SharedPreferenceUtil.saveString(LoginActivity.this,"photoUrl",info.getPicture());
						SharedPreferenceUtil.saveString(LoginActivity.this,"bgurl",info.getBackground());
						finish();
					}
				}
			}

		};

		userInfoTask.execute();
	}
	private void saveUserInfo(UserInfoBean info) {
		// If any row matches this uid, every UserInfoBean row is deleted, not only the matching
		// ones, so the table ends up holding just this profile.
		List<UserInfoBean> infoList=DataSupport.where("uid = ?", info.getUid()).find(UserInfoBean.class);
		if(infoList!=null&&infoList.size()>0){
			DataSupport.deleteAll(UserInfoBean.class);
		}
		Constants.UID=info.getUid();
		info.save();


	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both tasks are handed to closeAsynctask; either one may still be null if home never
		// reached the step that creates it.
		MyAsyncTask.closeAsynctask(loginTask);
		MyAsyncTask.closeAsynctask(userInfoTask);

	}
}
