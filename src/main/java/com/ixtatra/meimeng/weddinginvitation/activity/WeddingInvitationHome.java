/*
 * Hosts three content fragments that share one container and switches between them by hiding and
 * showing, with a left drawer menu and a bottom tab bar. Clicks on the tabs, the two title bars
 * and the action sheet all end in changeFragment, which updates the title text and tab icons and
 * then runs one fragment transaction. The "mine" tab and the invitation action first resolve a
 * user id from Constants.UID or the first locally stored UserInfoBean, and open a login dialog
 * when none is found. A version check runs once per process, and the back key exits only on a
 * second press within two seconds.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.ui.record.MediaRecorderActivity;
import com.ixtatra.meimeng.myself.fragment.MyselfHomeFragment;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.fragment.ShowHomeFragment;
import com.ixtatra.meimeng.usercenter.activity.SuggestBackActivity;
import com.ixtatra.meimeng.usercenter.bean.AppUpdateBean;
import com.ixtatra.meimeng.usercenter.bean.SaveSessionID;
import com.ixtatra.meimeng.usercenter.bean.UserData;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.engine.VersionService;
import com.ixtatra.meimeng.usercenter.engine.VersionUtil;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.usercenter.ui.Dialog.DialogClickListener;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.fragment.WeddingInvitationFragment;
import com.ixtatra.meimeng.weddinginvitation.ui.AlertView;
import com.ixtatra.meimeng.weddinginvitation.ui.OnDismissListener;
import com.ixtatra.meimeng.weddinginvitation.ui.OnItemClickListener;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

/**
 * 婚礼页面HomePage
 */
public class WeddingInvitationHome extends FragmentActivity implements OnDismissListener, OnItemClickListener{

	private DrawerLayout mDrawerLayout;//抽屉控件

	private View id_left_menu;

	/**
	 * Each fragment is created lazily by changeFragment and kept for the activity's lifetime. Once
	 * added to centerLayout it is only hidden and shown, never removed.
	 */
	private Fragment myFragment;
	private Fragment showFragment;
	private Fragment mainFragment;
	
	/**
	 * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
	 * the exit hint.
	 */
	private long mExitTime = 0;//第一次按返回键时的系统时间
	
	private ImageView title_back;
	
	private View weddinginv_bottom;//底部栏
	
	/**
	 * Reused by the "mine" tab click, but replaced with a new instance by wedddingXitie.
	 */
	private LoginDialog dialog;
	
	/**
	 * Passed to every LoginDialog created here. Whatever message arrives, it only cancels the
	 * current dialog, if there is one.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(dialog != null)
				dialog.cancleDialog();
		};
	};
	
	private ImageView wedding_show;
	
	private ImageView wedding_mine;
	
	private TextView title_text;
	
	private View weddinginv_title;
	private View weddinginv_title_shows;
	
	public UserData userData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weddinginvitation_home);
		SysApplication.getInstance().addActivity(this);
		
		// Order matters: initView looks up the views that initViewSize, initDatas and initEvents
		// dereference, and initDatas calls changeFragment, which writes to title_text and the tab
		// icons.
		initView();
		initViewSize();
		initDatas();
		initEvents();
		
		// The flag is static and is cleared after the first check, so recreating this activity in
		// the same process does not check again.
		if(Constants.isCheckVersion){
			versionCheck();
			Constants.isCheckVersion = false;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SysApplication.getInstance().finishOtherActivity(WeddingInvitationHome.class);//结束其他的 activity实例
		// When the flag is set, the screen returns to the show tab with the drawer closed, and the
		// flag is reset so this happens only once.
		if(SharedPreferenceUtil.getBoolean(this, "isAlreadyUnlogin")){
			changeFragment(0);
			if(mDrawerLayout!=null){
				mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
			SharedPreferenceUtil.saveBoolean(this, "isAlreadyUnlogin", false);
		}
		// This flag is not cleared here, so every resume while it stays true switches to tab 2.
		if(SharedPreferenceUtil.getBoolean(this, "updateweddingcard")){
			changeFragment(2);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initViewSize() {
		// size[1] scales the bar heights below, and size[0] scales the drawer width in initEvents.
		int[] size = ScreenUtils.getScreenSize(this);
		TitleManager mT = new TitleManager(this, weddinginv_title);
		mT.setTtileHeight();
		mT.setLeftImage(R.drawable.leftbar);
		mT.setAllBackground(Color.parseColor("#ffffff"));
		mT.setTitleTextLeft(getString(R.string.invitation_card));
		mT.setRightBackground(R.drawable.information);
		
		android.widget.LinearLayout.LayoutParams dParames = (android.widget.LinearLayout.LayoutParams)weddinginv_bottom.getLayoutParams();
		// Example: on a 1920 px tall screen the bottom bar is (int)(1920*0.078) = 149 px, and the
		// show title bar below is (int)(1920*0.0715) = 137 px.
		dParames.height = (int)(size[1]*0.078);
		weddinginv_bottom.setLayoutParams(dParames);
		
		weddinginv_title_shows = findViewById(R.id.weddinginv_title_shows);
		ViewGroup.LayoutParams sParams = weddinginv_title_shows.getLayoutParams();
		sParams.height = (int)(size[1]*0.0715);
		weddinginv_title_shows.setLayoutParams(sParams);
		
		weddinginv_title_shows.findViewById(R.id.show_back).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		
		final TextView meitie = (TextView)weddinginv_title_shows.findViewById(R.id.show_meitie);
		final TextView mv = (TextView)weddinginv_title_shows.findViewById(R.id.show_mv);
		// The tapped label turns orange and the other black. The label's name is then posted
		// through EventBus as both the event and its tag.
		final int parseColor = Color.parseColor("#f9750a");
		meitie.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				meitie.setTextColor(parseColor);
				mv.setTextColor(Color.parseColor("#000000"));
				EventBus.getDefault().post("meitie","meitie");
			}
		});
		mv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				meitie.setTextColor(Color.parseColor("#000000"));
				mv.setTextColor(parseColor);
				EventBus.getDefault().post("mv","mv");
			}
		});
		
		weddinginv_title_shows.findViewById(R.id.show_message).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeddingInvitationHome.this,SuggestBackActivity.class);
	            intent.putExtra("titleName", "系统消息");
	            // Opens the same message page as the title text click set up in initEvents.
	            intent.putExtra("loadUrl", Constants.Urls[49]);
	            startActivity(intent);
			}
		});
	}

	/**
	 * 初始化Fragment
	 */
	private void initDatas() {
		changeFragment(0);
	}

	/**
	 * 设置事件监听
	 */
	private void initEvents() {
		TextView title_lefttext = (TextView)findViewById(R.id.title_lefttext);
		title_lefttext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeddingInvitationHome.this,SuggestBackActivity.class);
	            intent.putExtra("titleName", "系统消息");
	            intent.putExtra("loadUrl", Constants.Urls[49]);
	            startActivity(intent);
			}
		});
		LayoutParams params = id_left_menu.getLayoutParams();
		int[] size = ScreenUtils.getScreenSize(this);
		int width = size[0];
		// Example: on a 1080 px wide screen the left menu becomes 864 px wide.
		params.width = (int)(width * 0.8);
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);// 去除遮罩, 抽屉的遮罩会占据整个屏幕大小
		mDrawerLayout.setDrawerListener(new DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// 设置左菜单动画
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// 菜单缩放范围为0.7~1.0，透明度为0.6~1.0（越来越亮）
				float scale = 1 - slideOffset;
				// slideOffset goes from 0 when closed to 1 when open, and scale inverts it. At
				// offset 0.5, scale is 0.5, so content scales to 0.9, the menu to 0.85 with alpha
				// 0.8, and the content shifts right by half the menu width.
				float rightScale = 0.8f + scale * 0.2f;// 缩放范围为：0.8~1.0
				float leftScale = 1 - 0.3f * scale;// 缩放范围为：0.7~1.0
				ViewHelper.setScaleX(mMenu, leftScale);
				ViewHelper.setScaleY(mMenu, leftScale);
				ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
				// 设置content动画，使其跟随菜单一起滑动
				ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth()
						* (1 - scale));
				// Pivoting the content at its left edge and vertical center makes it shrink toward
				// the left and stay next to the menu's right edge.
				ViewHelper.setPivotX(mContent, 0);
				ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
				mContent.invalidate();
				ViewHelper.setScaleX(mContent, rightScale);
				ViewHelper.setScaleY(mContent, rightScale);
			}
			@Override
			public void onDrawerOpened(View drawerView) {
			}
			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
	    
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		
	    wedding_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// INVISIBLE rather than GONE keeps the hidden title bar's space, so the layout
				// does not shift when the bars are swapped.
				weddinginv_title.setVisibility(View.INVISIBLE);
				weddinginv_title_shows.setVisibility(View.VISIBLE);
				changeFragment(0);
			}
		});
	    
	    wedding_mine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the in-memory id first and falls back to the first stored UserInfoBean row.
				// Only a non-empty id opens the "mine" tab; otherwise the login dialog is shown.
				String uid = Constants.UID;
				if (TextUtil.stringIsNull(uid)) {
					UserInfoBean bean = DataSupport.findFirst(UserInfoBean.class);
					if (bean != null)
						uid = bean.getUid();
				}
				if (TextUtil.stringIsNull(uid)) {
					if (dialog == null)
						dialog = new LoginDialog(WeddingInvitationHome.this, mHandler);
					dialog.show();
				}else{
					changeFragment(2);
					weddinginv_title.setVisibility(View.VISIBLE);
					weddinginv_title_shows.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public void wedddingXitie(View v){
		final String uid = Constants.UID;
		String id = uid;
		// Resolves the id the same way as the "mine" tab, but reads it from findAll and always
		// builds a new login dialog.
		if (TextUtil.stringIsNull(uid)) {
			List<UserInfoBean> infoList = DataSupport.findAll(UserInfoBean.class);
			if (infoList != null && infoList.size() > 0) {
				UserInfoBean t = infoList.get(0);
				id = t.getUid();
			}
		}
		if (TextUtil.stringIsNull(id)) {
			dialog = new LoginDialog(WeddingInvitationHome.this, mHandler);
			dialog.show();
		}else{
			// This activity is both the context and the item listener, so taps on the two entries
			// arrive in onItemClick as position 0 (invitation card) or 1 (video MV).
			alertView = new AlertView("", "", getString(R.string.cancel1), null,
					new String[] { getString(R.string.invitation_card), "视频MV"},
					this, AlertView.Style.ActionSheet, this);
			alertView.show();
		}
	}
	
	/**
	 * 初始化布局
	 * 
	 */
	private void initView() {
		ToastUtil.showShortToastMessage(this, "建议在WIFI环境下使用");
		mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
		// Only the left drawer is used. Locking the right one closed stops it from being opened by
		// a swipe.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.RIGHT);
		id_left_menu = findViewById(R.id.id_left_menu);
		title_back = (ImageView)findViewById(R.id.title_back);
		weddinginv_title = findViewById(R.id.weddinginv_title);
		weddinginv_bottom = findViewById(R.id.weddinginv_bottom);
		wedding_show = (ImageView)findViewById(R.id.wedding_show);
		wedding_mine = (ImageView)findViewById(R.id.wedding_mine);
		title_text = (TextView)findViewById(R.id.title_text);
	}
	
	/**
	 * 点击后打开左边菜单
	 * 
	 * @param view
	 */
	public void OpenRightMenu(View view) {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}
	
	/**
	 * 设置左右菜单状态
	 */
	public void setLefAndRightState(int position){
		// Positions match the ids in changeFragment. Case 1 highlights neither tab icon, because
		// the card fragment has no tab of its own.
		switch (position) {
		case 0:
			title_text.setText("发现");
			wedding_show.setImageResource(R.drawable.label_show_pre);
			wedding_mine.setImageResource(R.drawable.label_mine);
			break;
		case 1:
			title_text.setText(getString(R.string.invitation_card));
			wedding_show.setImageResource(R.drawable.label_show);
			wedding_mine.setImageResource(R.drawable.label_mine);
			break;
		case 2:
			title_text.setText("我的作品");
			wedding_show.setImageResource(R.drawable.label_show);
			wedding_mine.setImageResource(R.drawable.label_mine_pre);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 切换Fragment
	 * 
	 * @param id
	 */
	public void changeFragment(int id) {
		
		//设置左右菜单状态
		setLefAndRightState(id);
		
		// 得到FragementManager
		FragmentManager fm = getSupportFragmentManager();
		// 开启事务
		FragmentTransaction mFragementTransaction = fm.beginTransaction();
		// 跟布局替换成Fragment。
		Fragment f = null;
		// A fragment is added to the transaction only the first time it is created. An unknown id
		// leaves f null, so showFragment just hides every fragment and commits.
		switch (id) {
		case 0:
			if (showFragment == null) {
				showFragment = new ShowHomeFragment();
				mFragementTransaction.add(R.id.centerLayout, showFragment);
			}
			f = showFragment;
			break;
		case 1:
			if (mainFragment == null){
				mainFragment = new WeddingInvitationFragment();
				mFragementTransaction.add(R.id.centerLayout, mainFragment);
			}
			f = mainFragment;
			break;
		case 2:
			if (myFragment == null) {
				myFragment = new MyselfHomeFragment();
				mFragementTransaction.add(R.id.centerLayout, myFragment);
			}
			f = myFragment;
			break;
		default:
			break;
		}

		showFragment(f, mFragementTransaction);
	}

	/**
	 * Every fragment created so far is hidden and the chosen one is shown in the same transaction,
	 * so only one of them is ever visible after the commit.
	 */
	private void showFragment(Fragment show,
			FragmentTransaction mFragementTransaction) {
		if (myFragment != null) {
			mFragementTransaction.hide(myFragment);
		}
		if (mainFragment != null)
			mFragementTransaction.hide(mainFragment);
		if (showFragment != null) {
			mFragementTransaction.hide(showFragment);
		}
		if (show != null) {
			mFragementTransaction.show(show);
		}
		// 提交事务
		mFragementTransaction.commit();
	}
	/**
	 * 重写返回按钮
	 */
	private AlertView alertView;
	/**
	 * Back first closes an open action sheet. Otherwise, example: a press at 10000 ms shows the
	 * hint and stores that time, and a press at 11500 ms (1500 ≤ 2000) exits, while one at 12500
	 * ms shows the hint again. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyFlag = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (alertView != null && alertView.isShowing()) {
				alertView.dismiss();
			} else {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					// Clears the login state in memory, in the database and in preferences before
					// the whole application exits.
					Constants.UID = "";
					DataSupport.deleteAll(SaveSessionID.class);
					SharedPreferenceUtil.saveString(this, "detailAddress", "");
					SharedPreferenceUtil.saveString(this, "nickname", "点击登录");
					SharedPreferenceUtil.saveString(this, "score", "0");
					SysApplication.getInstance().exit(this);
				}
			}
			keyFlag = true;
		}
		return keyFlag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wedding_show = null;
		wedding_mine = null;
		// updateTask is null when no version check ran in this instance.
		MyAsyncTask.closeAsynctask(updateTask);
		System.gc();
	}
	
	private MyAsyncTask<AppUpdateBean> updateTask;
	/**
	 * 检测版本
	 */
	private void versionCheck(){
		// before fetches update data off the main thread, and after compares it with the installed
		// version. A local version name that is not a plain float, such as "1.2.3", is caught and
		// ends the check. Example: local "1.5" and remote "1.6" show the dialog, while an equal
		// value returns.
		updateTask = new MyAsyncTask<AppUpdateBean>(false, this) {
			@Override
			public void exception() {

			}
			@Override
			public AppUpdateBean before(Void... paramArrayOfParams)
					throws Exception {
				return RemoteImpl.getInstance().updateApp();
			}
			@Override
			public void after(final AppUpdateBean result) {
				float version = 0.0f;
				try {
					version = Float.parseFloat(VersionUtil
							.getVersionName(WeddingInvitationHome.this));
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Unlike the local version, the remote version string is parsed without a catch.
				if (Float.parseFloat(result.getJson().getVnum()) <= version)
					return;
				Dialog.showSelectDialog(WeddingInvitationHome.this,
						"更新提示", "新增加了好多特性，快来更新啦！",
						new DialogClickListener() {
							@Override
							public void confirm() {
								// Stores the download path and size in VersionService's static
								// fields before starting that service.
								VersionService.url = ConnectionUtil
										.addPath(result.getJson().getAndroid());
								VersionService.apkSize = result.getJson().getAndroidsizes();
								startService(new Intent(
										WeddingInvitationHome.this,
										VersionService.class));
							}

							@Override
							public void cancel() {
							}
						});
			}
		};
		updateTask.execute();
	}

	@Override
	public void onDismiss(Object o) {

	}

	@Override
	public void onItemClick(Object o, int position) {
		// Positions follow the order of the item array given to the AlertView. Position 0 shows
		// the card fragment under the normal title bar, and position 1 opens the recorder screen.
		switch (position) {
		case 0:
			weddinginv_title.setVisibility(View.VISIBLE);
			weddinginv_title_shows.setVisibility(View.INVISIBLE);
			changeFragment(1);
			break;
		case 1:
			Intent intent = new Intent(WeddingInvitationHome.this, MediaRecorderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
