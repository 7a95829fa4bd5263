/*
 * Builds the user-center screen inside a WeddingInvitationHome activity and keeps it in step with
 * the login state. onCreateView registers the fragment with EventBus, inflates the layout, finds
 * the views, then sizes them from the screen width. Each onResume and each "userInfoBack" event
 * runs refreshUserInfo. refreshUserInfo resolves a uid from Constants.UID or the first stored
 * UserInfoBean, fills or clears the nickname, score and sign, then rebinds the click handlers and
 * header image through initEvents. A header tap opens LoginDialog when no uid is found, and its
 * callback re-runs onResume; otherwise it opens UserDataActivity. onDestroy undoes the EventBus
 * registration.
 */
package com.ixtatra.meimeng.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.activity.SuggestBackActivity;
import com.ixtatra.meimeng.usercenter.activity.UserDataActivity;
import com.ixtatra.meimeng.usercenter.bean.UserData;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.usercenter.engine.SetHeaderImage;
import com.ixtatra.meimeng.usercenter.engine.UserHomeDispatch;
import com.ixtatra.meimeng.usercenter.ui.CircleImageView;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 用户中心首页
 */
public class UserCenterFragment extends Fragment {

	/**
	 * Set by casting getActivity() in onCreateView, so attaching this fragment to any other
	 * activity type throws ClassCastException.
	 */
	private WeddingInvitationHome mContext;
	private View view;
	/* 意见反馈 */
	private TextView user_ideaback;
	/* 清理垃圾 */
	private TextView user_cleanrubbish;
	/* 设置 */
	private TextView user_setting, user_saftcount;
	/* 推荐资源 */
	private TextView user_tuijian;
	/* 用户头像 */
	private CircleImageView user_header;
	/* 用户昵称显示 */
	private TextView user_nickname;
	/* 分数 */
	private TextView user_sore;
	/* 标签 */
	private TextView user_share;

	/* 设置头像 */
	private SetHeaderImage setHeaderImage;
	public ImageLoader mImageLoader;
	/* 头像事件分发 */
	private UserHomeDispatch udisp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				mContext = (WeddingInvitationHome) getActivity();
				// Registration lets the @Subscriber method below receive events, and onDestroy
				// unregisters it. The view must be inflated before initView looks up the views,
				// and initView must run before initSize, which reads the fields it fills.
				EventBus.getDefault().register(this);
				view = inflater.inflate(R.layout.usercenter_home, container, false);
		initView();
		initSize();
		initData();
		return view;
	}

	private void initData() {

	}

	@Override
	public void onResume() {
		// Runs before super.onResume on every resume, so the header, name, score and sign always
		// reflect the login state at that moment.
		refreshUserInfo();
		super.onResume();
	}

	/**
	 * 更新用户 信息
	 */
	private void refreshUserInfo() {
		String uid = Constants.UID;
		// Falls back to the first LitePal-stored UserInfoBean only when Constants.UID is empty. If
		// neither source has a uid, the logged-out branch below runs.
		if (TextUtil.stringIsNull(uid)) {
			UserInfoBean bean = DataSupport.findFirst(UserInfoBean.class);
			if (bean != null) {
				uid = bean.getUid();
			}
		}
		LogUtil.e("--------fragment uid-------" + uid);
		if (TextUtil.stringIsNotNull(uid)) {// 用户登后的信息
			// The displayed values come from shared preferences under the keys "nickname",
			// "score", "sign" and "photoUrl", not from the UserInfoBean that supplied the uid.
			String nickName = SharedPreferenceUtil.getString(mContext,
					"nickname");
			LogUtil.e("--------fragment nickName-------" + nickName);
			String score = SharedPreferenceUtil.getString(mContext, "score");
			String sign = SharedPreferenceUtil.getString(mContext, "sign");
			user_nickname.setText(nickName);
			user_sore.setText(score);
			user_share.setText(sign);
			// initEvents runs on every refresh, creating a new UserHomeDispatch and SetHeaderImage
			// each time and replacing the earlier listeners.
			initEvents(SharedPreferenceUtil.getString(mContext, "photoUrl"));
		} else {// 用户没有登录时显示
			// The logged-out state passes an empty photo URL, so SetHeaderImage gets "" rather
			// than a stored address.
			user_nickname.setText("点击登录");
			user_sore.setText("");
			user_share.setText("");
			// 初始化事件
			initEvents("");
		}
	}

	@Subscriber(tag = "userInfoBack")
	private void userInfoBack(UserInfoBean info) {
		refreshUserInfo();
	}

	/**
	 * 初始化事件
	 * 
	 * @param photoUrl
	 */
	private void initEvents(String photoUrl) {
		// user_header is in this array and also gets its own listener further down. If
		// setClickEvent installs click listeners, the later setOnClickListener wins for taps,
		// since a View keeps a single OnClickListener.
		View[] v_array = { user_header, user_ideaback, user_cleanrubbish, user_setting, user_saftcount };
		udisp = new UserHomeDispatch(mContext, view);
		udisp.setClickEvent(v_array);

		LogUtil.i("========photoUrl==========" + photoUrl);
		// Uses the singleton ImageLoader that initView stored in mImageLoader, so initView must
		// have run first.
		setHeaderImage = new SetHeaderImage(mImageLoader);
		setHeaderImage.setImage(photoUrl,user_header);

		// 推资源事件
		user_tuijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SuggestBackActivity.class);
				// SuggestBackActivity reads the page title and the address to load from these two
				// extras.
				intent.putExtra("titleName", "推荐资源");
				intent.putExtra("loadUrl",
						"http://www.wedding-app.example/?mdname=webview&action=showstatic&func=doneother");
				mContext.startActivity(intent);
			}
		});

		// 用户头像点击事件
		user_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 //判断用户是否登录
				String uid = Constants.UID;
				// Repeats the uid lookup from refreshUserInfo at tap time, using findAll and the
				// first element instead of findFirst.
				if(TextUtil.stringIsNull(uid)){
				    List<UserInfoBean> infoList =DataSupport.findAll(UserInfoBean.class);
				     if(infoList!=null&&infoList.size()>0){
				    	 uid =infoList.get(0).getUid();
				     }
				}
				if (TextUtil.stringIsNull(uid)) {
					LoginDialog dialog = new LoginDialog(mContext);
					dialog.show();
					// The callback calls the fragment's own onResume, which re-runs
					// refreshUserInfo and rebinds every listener, including this one.
					dialog.setTLoginCallBack(new LoginDialog.TLoginCallBack() {

						@Override
						public void callBack() {
							onResume();
						}
					});
				} else {
					Intent intent = new Intent(mContext, UserDataActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

	}

	/**
	 * 适配界面大小
	 */
	private void initSize() {
		int width = ScreenUtils.getScreenSize(mContext)[0];

		// Worked example: with a 1080-pixel width, the left margin is (int)(1080 × 0.217) = 234
		// and the header side is (int)(1080 × 0.329) = 355.
		int leftMargin = (int) (width * 0.217);
		// A single LayoutParams object is shared by all five text views, so a later change to it
		// moves every one of them. The cast requires the views' parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) user_ideaback
				.getLayoutParams();
		params.leftMargin = leftMargin;
		user_ideaback.setLayoutParams(params);
		user_cleanrubbish.setLayoutParams(params);
		user_setting.setLayoutParams(params);
		user_saftcount.setLayoutParams(params);
		user_tuijian.setLayoutParams(params);

		ViewGroup.LayoutParams paramshead = user_header.getLayoutParams();
		// Width and height use the same factor, which keeps the circular header square.
		paramshead.width = (int) (width * 0.329);
		paramshead.height = (int) (width * 0.329);
		user_header.setLayoutParams(paramshead);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		user_ideaback = (TextView) view.findViewById(R.id.user_ideaback);
		user_cleanrubbish = (TextView) view
				.findViewById(R.id.user_cleanrubbish);
		user_setting = (TextView) view.findViewById(R.id.user_setting);
		user_saftcount = (TextView) view.findViewById(R.id.user_saftcount);

		user_header = (CircleImageView) view.findViewById(R.id.userheader);
		user_nickname = (TextView) view.findViewById(R.id.user_nickname);
		user_sore = (TextView) view.findViewById(R.id.user_sore);
		user_share = (TextView) view.findViewById(R.id.user_share);

		mImageLoader = ImageLoader.getInstance();
		user_tuijian = (TextView) view.findViewById(R.id.user_tuijian);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Closes userInfoTask when the fragment is destroyed.
		MyAsyncTask.closeAsynctask(userInfoTask);
	}

	private MyAsyncTask<UserData> userInfoTask;
}
