/*
 * Startup screen that picks, from a first-launch flag, either a three-page swipe guide with
 * indicator dots or a fading splash image that hands off to HDAdvertisement. onCreate stores a
 * derived title height in Constants, opens the LitePal database, builds the UI through init, and
 * then starts an auto-login with the stored phone number and password. A successful login sets
 * Constants.UID and the session ID, saves the session to the database and preferences, and then
 * fetches user info, which is cached in preferences and the UserInfoBean table. A failed login
 * clears all of these. On first launch it also reports device details to the server, and onDestroy
 * closes all three background tasks.
 */
package com.ixtatra.meimeng.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.JsonBean;
import com.ixtatra.meimeng.usercenter.bean.LoginRegistInfoBean;
import com.ixtatra.meimeng.usercenter.bean.SaveSessionID;
import com.ixtatra.meimeng.usercenter.bean.UserData;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 闪屏界面主Activity
 *
 */
public class SplashActivity extends Activity implements ViewPager.OnPageChangeListener {
	
	/**
	 * ViewPager
	 */
	private ViewPager viewPager;
	/**
	 * ViewPager的适配器
	 */
	private SplashPagerAdapter vpAdapter;
	/**
	 * ViewPager界面集合
	 */
	private List<View> views;
	/**
	 * 是不是第一次进入界面
	 */
	boolean isFirstIn = true;

	/**
	 * 底部小圆点图片
	 */
	private ImageView[] dots ;
	/**
	 * 记录当前选中位置
	 */
	private int currentIndex;

	/**
	 * sharedpreferences文件名
	 */
	public static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Inflated only on the non-first-launch path; onDestroy drops the reference.
	 */
	private View splashView;
	private Animation loadingAni; //加载动画
	/**
	 * The tasks are kept as fields so that onDestroy can close whichever ones were started.
	 */
	private MyAsyncTask<LoginRegistInfoBean> loginTask;
	private MyAsyncTask<UserData> userInfoTask;
	private MyAsyncTask<UserData> userDeviceInfoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);//加入杀死Activity的集合
		SharedPreferenceUtil.saveBoolean(SplashActivity.this, "updateweddingcard", false);
		
		// Height is (getScreenSize[1] − status bar) × 0.074 + status bar; with 1920 and 60 this
		// gives 1860 × 0.074 + 60 = 197.64.
		float titleHeight = (float) ((ScreenUtils.getScreenSize(SplashActivity.this)[1]-ScreenUtils.getStatusHeight(SplashActivity.this))*0.074 +ScreenUtils.getStatusHeight(SplashActivity.this));
		Constants.stateAndTitleHeight = titleHeight;
		
		//创建数据库
		Connector.getDatabase();
		// init must run before the isFirstIn check below, because it sets isFirstIn from
		// preferences; without it the field's default of true would send device info on every
		// launch.
		init();
		// Auto-login runs on every launch, whichever screen init chose.
		autoLogin(); //自动登录
		if(isFirstIn){
			getDeviceInfo();
		}
	}

	/**
	 * 获取设备信息
	 */
	private void getDeviceInfo() {
		int[] sizes = ScreenUtils.getScreenSize(this);
		final Map<String, Object> deviceInfo = new HashMap<String, Object>();
		deviceInfo.put("type", "android");
		deviceInfo.put("model", android.os.Build.MODEL);
		deviceInfo.put("brand", "");
		// Joins element 1 and element 0 of the screen size, so {1080, 1920} is sent as
		// "1920*1080".
		deviceInfo.put("resolution", sizes[1] + "*" + sizes[0]);
		deviceInfo.put("sysdition", android.os.Build.VERSION.RELEASE);
		deviceInfo.put("mac", getLocalMacAddress());
		// The before step sends the request; exception and after are empty, so the server's reply
		// is ignored.
		userDeviceInfoTask = new MyAsyncTask<UserData>(false,this) {
			
			@Override
			public UserData before(Void... params) throws Exception {
				return RemoteImpl.getInstance().setDeviceInfo(deviceInfo);
			}
			
			@Override
			public void exception() {
				
			}
			
			@Override
			public void after(UserData result) {
				
			}
		};
		userDeviceInfoTask.execute();
	}

	//获取mac地址
	public String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
	
	// 自动登录
	private void autoLogin() {
		// Uses the credentials that a previous session stored under "telphone" and "loginpwd".
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("telphone", SharedPreferenceUtil.getString(this,"telphone")); //账号
		param.put("pwd", SharedPreferenceUtil.getString(this,"loginpwd")); //密码
		getLoginInfo(param);
	}
	
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		String uid = Constants.UID;
		// When Constants has no UID, the first cached UserInfoBean row supplies it instead.
		if(TextUtil.stringIsNull(uid)){
			List<UserInfoBean> infolist = DataSupport.findAll(UserInfoBean.class);
			if(infolist!=null&&infolist.size()>0){
				uid = infolist.get(0).getUid();
			}
		}
		// With no UID from either source, the cached score is reset to "0".
		if(TextUtil.stringIsNull(uid)){
			SharedPreferenceUtil.saveString(SplashActivity.this,"score","0");
		}
		
		isFirstIn = SharedPreferenceUtil.isFirstEnter(SplashActivity.this);
		if (isFirstIn) {// 显示引导界面
			// Marks four first-use flags as true so that other screens can read them later.
			SharedPreferenceUtil.saveBoolean(SplashActivity.this,"isFirstInMain",true);
			SharedPreferenceUtil.saveBoolean(SplashActivity.this,"isFirstInEdit",true);
			SharedPreferenceUtil.saveBoolean(SplashActivity.this,"isFirstInPreview",true);
			SharedPreferenceUtil.saveBoolean(SplashActivity.this,"isFirstInCreate",true);
			// main_guide must contain viewpager and an ll whose first three children are
			// ImageViews, because initDots reads those children by index.
			setContentView(R.layout.main_guide);
			initViews();
			initDots();
		} else {
			splashView = LayoutInflater.from(this).inflate(R.layout.splash_one, null); 
			ImageView iv_360 = (ImageView) splashView.findViewById(R.id.iv_360);
			ViewGroup.LayoutParams ly = iv_360.getLayoutParams();
			// Both sizes come from screen element 0. With 1080 the image becomes 864 × 75, since
			// 75.6 is truncated by the int cast.
			ly.width = (int) (ScreenUtils.getScreenSize(this)[0]*0.8);
			ly.height = (int) (ScreenUtils.getScreenSize(this)[0]*0.07);
			iv_360.setLayoutParams(ly);
			setContentView(splashView);
			 //获取加载动画
			loadingAni = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
	        splashView.startAnimation(loadingAni);
	        //监听动画执行
	        loadingAni.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
					// Runs when the fade ends; finish removes the splash so that Back does not
					// return to it.
					Intent intent=new Intent(SplashActivity.this,HDAdvertisement.class);
					startActivity(intent);
					finish();
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationStart(Animation animation) {
					
				}	        	
	        });
		}
	}

	/**
	 * 初始化ViewPager控件
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);

		views = new ArrayList<View>();
		// These three pages set views.size(), which also sizes the dots array.
		views.add(inflater.inflate(R.layout.splash_two, null));
		views.add(inflater.inflate(R.layout.splash_three, null));
		views.add(inflater.inflate(R.layout.splash_four, null));
		vpAdapter = new SplashPagerAdapter(views, this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[views.size()];

		// 循环取得小点图片
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			// The dot states are inverted: enabled means unselected, and only the current dot is
			// disabled.
			dots[i].setEnabled(true);// 都设为灰色
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
	}

	/**
	 * 设置当前引导小点的选中
	 */
	private void setCurrentDot(int position) {
		// Out-of-range or unchanged positions are ignored. Moving from 0 to 2 disables dot 2,
		// re-enables dot 0 and sets currentIndex to 2.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}
	//当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	// 当当前页面被滑动时调用
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 当新的页面被选中时调用
	@Override
	public void onPageSelected(int arg0) {
		// 设置底部小点选中状态
		setCurrentDot(arg0);
	}
	
	@Override
	protected void onDestroy() {
		// views is non-null only on the guide path, where viewPager was also assigned, so
		// removeAllViews has a target.
		if (views != null) {
			views.clear();
			vpAdapter = null;
			viewPager.removeAllViews();
		}
		if(splashView != null){
			splashView = null;
		}
		// userDeviceInfoTask is created only on first launch, while the other two depend on the
		// login outcome.
		MyAsyncTask.closeAsynctask(loginTask);
		MyAsyncTask.closeAsynctask(userInfoTask);
		MyAsyncTask.closeAsynctask(userDeviceInfoTask);
		super.onDestroy();
	}
	
	private void getLoginInfo(final Map<String, Object> param) {

		loginTask = new MyAsyncTask<LoginRegistInfoBean>(true, this) {

			@Override
			public void exception() {

			}

			@Override
			public LoginRegistInfoBean before(Void... params) throws Exception {
				// 只记录参数名，不记录密码
				LogUtil.e(param.keySet().toString());
				// Posts the stored credentials to the third entry of Constants.Urls.
				return RemoteImpl.getInstance().getLoginAndRegistInfo(Constants.Urls[2], param);
			}

			@Override
			public void after(LoginRegistInfoBean result) {
				JsonBean json = result.getJson();
				// A status of "1" counts as success; any other value goes to the clearing branch.
				if ("1".equals(json.getStatus())) {// 登录成功
					Constants.UID = json.getUid();
					Constants.sessionID = result.getPHPSESSIONID();
					// The session ID is kept in three places: Constants, the SaveSessionID table
					// and preferences.
					saveDBSessionID(result.getPHPSESSIONID());
					SharedPreferenceUtil.saveString(SplashActivity.this,"sessionID",result.getPHPSESSIONID());
					// The user-info request is chained only after a successful login, since it
					// needs the returned UID.
					getUserInfo(json.getUid()); //获取个人信息
				}else{// 登录失败
					// Clears every copy of the login state and deletes the cached user rows, so
					// init finds no UID on the next launch.
					Constants.UID = "";
					Constants.sessionID = "";
					saveDBSessionID("");
					SharedPreferenceUtil.saveString(SplashActivity.this, "sessionID", "");
					delUserInfo();
				}
			}
		};
		loginTask.execute();
	}

	/**
	 * 保存sessionID
	 * @param sessionID
	 */
	private void saveDBSessionID(String sessionID) {
		// Deleting first keeps a single SaveSessionID row. On failure that row holds an empty
		// string.
		DataSupport.deleteAll(SaveSessionID.class);
		SaveSessionID sessionBean = new SaveSessionID();
		sessionBean.setSessionID(sessionID);
		sessionBean.save();
	}

	/**
	 * 删除个人信息
	 */
	private void delUserInfo() {
		// Deletes only when a row exists; both callers use this to reset the table before or
		// instead of saving.
		List<UserInfoBean> infolist = DataSupport.findAll(UserInfoBean.class);
		if(infolist!=null&&infolist.size()>0){
			DataSupport.deleteAll(UserInfoBean.class);
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getUserInfo(String uid) {
		//获取个人信息
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("", uid);
		userInfoTask = new MyAsyncTask<UserData>(false, this) {

			@Override
			public void exception() {

			}

			@Override
			public UserData before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getUserInfo(param);
			}

			@Override
			public void after(UserData result) {
				// Only a non-null result that carries a UserInfoBean updates the cache.
				if(result != null && !("empty").equals(result)) {
					if(result.getJson()!=null){
						UserInfoBean info = result.getJson();
						// Clearing before saving leaves exactly one UserInfoBean row, which init
						// reads as element 0.
						delUserInfo();
						info.save();
						SharedPreferenceUtil.saveString(SplashActivity.this,"nickname",info.getNickname());
						// Overwrites the "0" score that init may have stored with the server's
						// points.
						SharedPreferenceUtil.saveString(SplashActivity.this,"score",info.getPoints());
						SharedPreferenceUtil.saveString(SplashActivity.this,"sign",info.getSignature());
						SharedPreferenceUtil.saveString(SplashActivity.this,"sex",info.getSex());
						SharedPreferenceUtil.saveString(SplashActivity.this,"telphone",info.getTelphone());
						SharedPreferenceUtil.saveString(SplashActivity.this,"country",info.getCountry());
						SharedPreferenceUtil.saveString(SplashActivity.this,"province",info.getProvince());
						SharedPreferenceUtil.saveString(SplashActivity.this,"city",info.getCity());
						SharedPreferenceUtil.saveString(SplashActivity.this,"county",info.getCounty());
						SharedPreferenceUtil.saveString(SplashActivity.this,"address",info.getAddress());
						SharedPreferenceUtil.saveString(SplashActivity.this,"authnum",info.getAuthnum());
						SharedPreferenceUtil.saveString(SplashActivity.this,"photoUrl",info.getPicture());
						SharedPreferenceUtil.saveString(SplashActivity.this,"bgurl",info.getBackground());
					}
				}
			}
		};
		userInfoTask.execute();
	}
	
}
