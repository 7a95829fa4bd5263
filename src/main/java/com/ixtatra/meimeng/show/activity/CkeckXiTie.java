/*
 * Displays one post passed in through Intent extras as a vertically flipping pager of image pages,
 * optionally ending in an MV page, along with background music, share/like/comment counters and a
 * sliding drawer that lists comments. onCreate must run initView first, because it reads the
 * extras and binds the views that initViewSize, setViewpagerConfig, initDatas and initEvents then
 * rely on. Remote work (like state, liking, sharing, the comment list) runs through MyAsyncTask,
 * and its after callbacks update the views and the isLoved flag that the like button reads.
 * onResume refetches the like state and comments, and onDestroy stops the music, recycles bitmaps
 * and closes the four tasks.
 */
package com.ixtatra.meimeng.show.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.popwindow.ui.TipPopupWindow;
import com.ixtatra.meimeng.show.adapter.ShowTalkAdapter;
import com.ixtatra.meimeng.show.bean.ShowTalikingList;
import com.ixtatra.meimeng.show.bean.ShowTalkingListitem;
import com.ixtatra.meimeng.show.bean.UserloveInfo;
import com.ixtatra.meimeng.show.bean.XitieOtherInfo;
import com.ixtatra.meimeng.show.bean.XitiePageInfo;
import com.ixtatra.meimeng.show.fragment.ShowPreviewFragment;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.usercenter.engine.SetHeaderImage;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.ui.CircleImageView;
import com.ixtatra.meimeng.utils.AppUtil;
import com.ixtatra.meimeng.utils.FileUtils;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.MaxImageView;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareResultBean;
import com.ixtatra.meimeng.weddinginvitation.engine.Player;
import com.ixtatra.meimeng.weddinginvitation.engine.PopupManager;
import com.ixtatra.meimeng.weddinginvitation.engine.VerticalScrollTransformer;
import com.ixtatra.meimeng.weddinginvitation.engine.ViewPager;
import com.ixtatra.meimeng.weddinginvitation.ui.PagerAdapter;
import com.melnofen.prefectcehuashanchu.ui.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class CkeckXiTie extends FragmentActivity {
	//灰色背景
	private TextView blur_image;
	
	private int page = 0;
	// 我喜欢的图标
	private ImageView loveImg;
	private TextView handle;
	private ShowTalkAdapter adapter;
	private SwipeMenuListView show_looklist;
	private SlidingDrawer slidingdrawer;
	private TextView shareTv; // 分享
	private int[] screenSize; // 屏幕大小
	private String openUrl; // 开启路径
	private String stopUrl; // 停止路径
	private Bitmap music_open; // 播放图片
	private Bitmap music_close; // 停止图片
	private ImageView titleBack;
	private CircleImageView myPhoto; //个人图像
	private TextView myNickname; // 用户昵称
	private TextView shareCount; // 分享统计
	private TextView favoursCount; // like统计
	private TextView commentCount; // 评论的统计
	private int commentCountNum; //评论数目
	private List<ShowTalkingListitem> list; //评论列表
	private MyMVListBean mvInfo; //mv的信息
	private ArrayList<XitiePageInfo> listPage; // 信贴详情内容
	private ArrayList<String> listStrings; //图片列表
	private LoginDialog dialog;
	/**
	 * Any message dismisses the login dialog if one has been created; this handler is passed to
	 * the LoginDialog built in the share click handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog != null) {
				dialog.cancleDialog();
			}
		};
	};
	private ImageLoader mImageLoader;
	private Player player;// 音乐播放器
	private MyPagerAdapter pagerAdapter;
	/**
	 * Starts true, so the like button does nothing until isLove reports that the user has not
	 * liked the post. The click sets it true again before toLove runs, so repeated taps send no
	 * extra requests while one is pending.
	 */
	private boolean isLoved = true; //用户是否喜欢
	/**
	 * Tracks whether the user wants music playing; onResume restarts the player only while it is
	 * true, and onPause leaves it unchanged.
	 */
	private boolean isPlay = true; //播放状态
	private XitieOtherInfo xitieInfo; // 信贴信息
	public static final String TID_KEY = "tid";
	private String tid = "";

	private ViewPager viewPager;

	private PopupManager popupManager;

	private LinearLayout show_like;
	private boolean isScrolled = false;

	/**
	 * Pages in display order: one per entry of listStrings, then the MV page when mvInfo is
	 * present. Both MyPagerAdapter and the page listener index into this list.
	 */
	public List<ShowPreviewFragment> showFragmentList = new LinkedList<ShowPreviewFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_activity);
		SysApplication.getInstance().addActivity(this);
		initView();
		initViewSize();
		setViewpagerConfig();
		initDatas();
		initEvents();
	}

	private void setViewpagerConfig() {
		LogUtil.e("===show===listStrings.size()=======" + listStrings.size());
		// Builds one fragment per image URL with flag 1. Page info is attached only when listPage
		// has an entry at that index, so if listPage is shorter, the later images get none.
		for (int i = 0; i < listStrings.size(); i++) {
			ShowPreviewFragment fragment = new ShowPreviewFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 1);
			bundle.putString("showImgUrl", listStrings.get(i));
			if (i < listPage.size()) {
				bundle.putSerializable("xitiePageInfo", listPage.get(i));
			}
			fragment.setArguments(bundle);
			showFragmentList.add(fragment);
		}
		// 有MV时最后一页是MV页(flag≠1)
		if (mvInfo != null) {
			// The MV page gets no flag; it carries mvInfo and xitieInfo's temp_name_en instead.
			ShowPreviewFragment mvFragment = new ShowPreviewFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("mvInfo", mvInfo);
			bundle.putString("tempname", xitieInfo.getTemp_name_en());
			mvFragment.setArguments(bundle);
			showFragmentList.add(mvFragment);
		}

		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new VerticalScrollTransformer()); // 翻转viewpager
		viewPager.setOffscreenPageLimit(listPage.size());
		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(listener);
	}

	/**
	 * initDatas:(初始化数据). <br/>
	 */
	private void initDatas() {
		// list is still unset here; comments are filled in later, when getTalkingList's callback
		// calls setData or addListData.
		adapter = new ShowTalkAdapter(list, this, mImageLoader);
		show_looklist.setAdapter(adapter);
	}

	/**
	 * initEvents:(初始化事件). <br/>
	 */
	private void initEvents() {
		// While the drawer is open, the handle loses its background and the full-screen grey layer
		// is shown; closing the drawer restores the comment drawable and hides the layer.
		slidingdrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						handle.setBackgroundColor(0);
						blur_image.setVisibility(View.VISIBLE);
					}
				});
		slidingdrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						handle.setBackgroundResource(R.drawable.comment);
						blur_image.setVisibility(View.GONE);
					}
				});
		
		// Tapping the grey layer behind the open drawer closes it, just as the back key does in
		// onKeyDown.
		blur_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭抽屉
				if (slidingdrawer.isOpened()) {
					slidingdrawer.animateClose();
				}
			}
		});
		show_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtil.isLogin(CkeckXiTie.this)){
					if(!isLoved){
						isLoved = true;
						toLove(tid, "favours");
					}
				}
			}
		});

		LinearLayout show_talk = (LinearLayout) findViewById(R.id.show_talk);
		show_talk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtil.isLogin(CkeckXiTie.this)) {
					Intent intent = new Intent(CkeckXiTie.this,
							TalkActivity.class);
					intent.putExtra(TID_KEY, tid);
					// Request code 10 is matched in onActivityResult to add the comments posted in
					// TalkActivity to the counter.
					startActivityForResult(intent, 10);
				}
			}
		});
		shareTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The UID comes from Constants.UID, falling back to the first stored UserInfoBean.
				// With neither, the login dialog is shown instead of fetching share data; the
				// dialog is created once and then reused.
				String UID = Constants.UID;
				if (TextUtil.stringIsNull(UID)) {
					UserInfoBean user = DataSupport.findFirst(UserInfoBean.class);
					if (user != null) {
						UID = user.getUid();
					}
				}
				if (TextUtil.stringIsNull(UID)){
					if (dialog == null) {
						dialog = new LoginDialog(CkeckXiTie.this, mHandler);
					}
					dialog.show();
				}else{
					getShareInfo();
				}
			}
		});
		musicBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Toggles playback and swaps the button image; isPlay records the choice
						// so onResume respects it.
						if (isPlay) {
							player.pause();
							isPlay = false;
							musicBtn.setImageBitmap(music_close);
						} else {
							player.play();
							isPlay = true;
							musicBtn.setImageBitmap(music_open);
						}
					}
				});
	}
	
	/**
	 * changeCount:(改变数值统计). 
	 * @param tv
	 * @param isAdd
	 * @param extraCount
	 */
	private void changeCount(TextView tv, boolean isAdd, int extraCount){
		// Parses the label's current text as an integer and writes back the sum or difference. For
		// example, "12" with extraCount 1 gives "13" when adding and "11" when subtracting. Text
		// that is not a number throws inside the try, the trace is printed and the label stays
		// unchanged.
		if (isAdd) {
			try {
				int oldCount = Integer.parseInt(tv.getText().toString());
				tv.setText(String.valueOf(oldCount+extraCount));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				int oldCount = Integer.parseInt(tv.getText().toString());
				tv.setText(String.valueOf(oldCount-extraCount));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * getTalkingList:(获取评论列表). 
	 * @param tid
	 */
	protected void getTalkingList(final String tid, final boolean isAdd){
		// Requests the comment page given by the page field for this tid. When isAdd is true the
		// results are appended to the adapter; otherwise they replace its data.
		final Map<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("tid", tid);
		myParams.put("page", page);
        getTalkListTask = new MyAsyncTask<ShowTalikingList>(true, CkeckXiTie.this) {

			@Override
			public ShowTalikingList before(Void... params) throws Exception {
				ShowTalikingList info;
				info = RemoteImpl.getInstance().getTalkingShowList(Constants.Urls[14], myParams);
				return info;
			}

			@Override
			public void after(ShowTalikingList result) {
				if (result != null) {
					// A null result, or an empty or null list, leaves the adapter as it was.
					list = result.getJson();
					if (list != null && list.size() > 0) {
						if (isAdd) {
							adapter.addListData(list);
						}else{
							adapter.setData(list);
						}
					}
				}
				
			}

			@Override
			public void exception() {
				
			}
			
		};
		getTalkListTask.execute();
		
		
	}
	/**
	 * Kept as fields so that onDestroy can close each task.
	 */
	private MyAsyncTask<ShowTalikingList> getTalkListTask;
	private MyAsyncTask<UserloveInfo> loveTask;
	private MyAsyncTask<UserloveInfo> isLoveTask;
	private MyAsyncTask<ShareResultBean> shareTask;

	/**
	 * 判断用户是否like
	 */
	public void isLove() {
		// Without a UID from Constants or the first stored UserInfoBean, no request is made and
		// isLoved keeps its current value; while that value is true, the like button stays
		// inactive.
		String UID = Constants.UID;
		if (TextUtil.stringIsNull(UID)) {
			List<UserInfoBean> listU = DataSupport.findAll(UserInfoBean.class);
			if (listU != null && listU.size() > 0) {
				UID = listU.get(0).getUid();
			}
		}
		if (TextUtil.stringIsNotNull(UID)) {
			final Map<String, Object> params = new HashMap<String, Object>();
			params.put("tid", tid);
			// 判断用户是否like

			isLoveTask = new MyAsyncTask<UserloveInfo>(false,this) {

				@Override
				public UserloveInfo before(Void... params1) throws Exception {
					UserloveInfo info = RemoteImpl.getInstance().getUselove(
							params);
					return info;
				}

				@Override
				public void after(UserloveInfo result) {
					// Status "1" means liked and shows the red heart. Any other status shows the
					// empty heart and sets isLoved false, which enables the like button.
					if (result.getJson().getStatus().equals("1")) {
						isLoved = true;
						loveImg.setImageResource(R.drawable.show_redheart);
					} else {
						isLoved = false;
						loveImg.setImageResource(R.drawable.show_empty_head);
					}
				}

				@Override
				public void exception() {
					
				}
			};
			isLoveTask.execute();
		}
	}

	/**
	 * 提交like
	 * 
	 * @param tid
	 */
	private synchronized void toLove(final String tid, final String favours) {
		// On status "1" the heart turns red and the favour label goes up by one through
		// changeCount, for example "7" to "8". Any other status, or an exception, sets isLoved
		// back to false so the button can be tapped again.
		loveTask = new MyAsyncTask<UserloveInfo>(false,this) {

			@Override
			public UserloveInfo before(Void... params) throws Exception {
				UserloveInfo info = RemoteImpl.getInstance().toLove(tid, favours);
				return info;
			}

			@Override
			public void after(UserloveInfo result) {
				if ("1".equals(result.getJson().getStatus())) {
					loveImg.setImageResource(R.drawable.show_redheart);
					isLoved = true;
					changeCount(favoursCount, true, 1);
				} else {
					isLoved = false;
				}
			}

			@Override
			public void exception() {
				isLoved = false;
			}
		};
		loveTask.execute();
	}
	
	/**
	 * getShareInfo:(获取分享信息). 
	 */
	private void getShareInfo(){
		shareTask = new MyAsyncTask<ShareResultBean>(true,this) {
			
			@Override
			public ShareResultBean before(Void... params) throws Exception {
				ShareResultBean info = RemoteImpl.getInstance().getShareInfo(tid, true);
				return info;
			}
			
			@Override
			public void after(ShareResultBean result) {
				// The share popup takes 36% of the screen height; on a 1920-pixel-tall screen that
				// is (int)(0.36 * 1920) = 691 pixels.
				int sheight =(int) (0.36 * screenSize[1]);
				//分享弹窗区域
				View[] views = popupManager.getViews(R.id.popupwindow_parent, 
						R.layout.wedding_popupwindow_share, R.id.wedding_shareroot_ll);
				// The fetched share content is handed to popupManager before sharePop shows the
				// popup.
				popupManager.setShareContent(result.getJson());
				popupManager.sharePop(views[0], views[1], views[2],sheight, 
						null);
			}

			@Override
			public void exception() {
				
			}
		};
		shareTask.execute();
	}

	/**
	 * initViewSize:(初始化view的大小). 
	 */
	private void initViewSize() {
		
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager t = new TitleManager(this, alltitle);
		t.setTtileHeight();
		t.setLeftClick();
		t.setTitleTextLeft(xitieInfo.getTname());
		t.setRightBackground(R.drawable.share);
		t.setLineIsVisible(View.INVISIBLE);
		
		int[] size = ScreenUtils.getScreenSize(this);
		//总的LinearLayout
		LinearLayout show_message = (LinearLayout) findViewById(R.id.show_message);
		//图片内滑动框的高度
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) show_message
				.getLayoutParams();
		// The bottom info bar is 7.7% of the screen height, for example (int)(1920 * 0.077) = 147
		// pixels.
		params.height = (int) (size[1] * 0.077);
		show_message.setLayoutParams(params);
		//滑动层
		android.widget.FrameLayout.LayoutParams paramsDraw = (android.widget.FrameLayout.LayoutParams) slidingdrawer.getLayoutParams();
		// The drawer starts 14% of the screen height below the top, which is 268 pixels on a
		// 1920-pixel screen.
		paramsDraw.topMargin = (int) (size[1] * 0.14);
		slidingdrawer.setLayoutParams(paramsDraw);
		slidingdrawer.setFocusableInTouchMode(true);
		//灰色背景
		android.widget.FrameLayout.LayoutParams paramsImg = (android.widget.FrameLayout.LayoutParams) blur_image.getLayoutParams();
		// The grey layer is sized to the whole screen, so a tap anywhere outside the drawer
		// reaches its close handler.
		paramsImg.height = size[1];
		paramsImg.width = size[0];
		blur_image.setLayoutParams(paramsImg);
		String imgUrl;
		// Only the first image sizes the pager. A string containing the fixed server prefix is
		// converted by ImageUtils.getImageFullName and the result is decoded as a file path; any
		// other string is used as it is.
		if (TextUtil.stringIsNotNull(listStrings.get(0)) && listStrings.get(0).contains("http://www.wedding-app.example/")) {
			imgUrl = ImageUtils.getImageFullName(listStrings.get(0));
		}else{
			imgUrl = listStrings.get(0);
		}
		android.graphics.BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只decode了宽和高，不decode文件
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills in outWidth and
		// outHeight.
		android.graphics.BitmapFactory.decodeFile(imgUrl, newOpts);
		// An image exactly as wide as the screen sizes the pager to its own height. Otherwise the
		// height is multiplied by the factor that MaxImageView.scaleValues returns for the image
		// width against the screen width; the width is the screen width in both cases.
		if (newOpts.outWidth == screenSize[0]) {
			//viewpager
			android.widget.FrameLayout.LayoutParams paramesLayoutParams = ( android.widget.FrameLayout.LayoutParams) viewPager.getLayoutParams();
			paramesLayoutParams.width = screenSize[0];
			paramesLayoutParams.height = newOpts.outHeight;
			viewPager.setLayoutParams(paramesLayoutParams);
		}else{
			float scale = MaxImageView.scaleValues(newOpts.outWidth, screenSize[0]);
			//viewpager
			android.widget.FrameLayout.LayoutParams paramesLayoutParams = ( android.widget.FrameLayout.LayoutParams) viewPager.getLayoutParams();
			paramesLayoutParams.width = screenSize[0];
			paramesLayoutParams.height = (int) (newOpts.outHeight * scale);
			viewPager.setLayoutParams(paramesLayoutParams);
		}
		
		//只提示一次
		boolean isFirstInActivity = SharedPreferenceUtil.getBoolean(this, "isFirstInPreview");
		if (isFirstInActivity) {
			//popview提示
			titleBack.post(new Runnable() {
				
				@Override
				public void run() {
					TipPopupWindow tip = new TipPopupWindow(CkeckXiTie.this, R.drawable.ts002);
					tip.showPopupWindow(titleBack, screenSize[0]/3+0, screenSize[1]*2/3+0,4000);
					tip.setTextString("上划可以翻页哦~");
				}
			});
			SharedPreferenceUtil.saveBoolean(this, "isFirstInPreview",false);
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		popupManager = new PopupManager(this);
		mImageLoader = ImageLoader.getInstance();
		player = new Player();
		screenSize = ScreenUtils.getScreenSize(this);
		handle = (TextView) findViewById(R.id.handle);
		shareTv = (TextView) findViewById(R.id.title_lefttext);
		loveImg = (ImageView) findViewById(R.id.love_img);
		musicBtn = (ImageView) findViewById(R.id.music_btn);
		titleBack = (ImageView) findViewById(R.id.title_back);
		myPhoto = (CircleImageView) findViewById(R.id.my_photo);
		myNickname = (TextView) findViewById(R.id.my_nickname);
		shareCount = (TextView) findViewById(R.id.share_count);
		favoursCount = (TextView) findViewById(R.id.favour_count);
		commentCount = (TextView) findViewById(R.id.comment_count);
		viewPager = (ViewPager) findViewById(R.id.show_viewpager);
		slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		show_looklist = (SwipeMenuListView)findViewById(R.id.show_looklist);
		show_like = (LinearLayout)findViewById(R.id.show_like);
		blur_image = (TextView)findViewById(R.id.blur_image);
		//接收数据
		Intent intent = getIntent();
		// These extras drive the rest of setup: listStrings, listPage and mvInfo build the pages,
		// and xitieInfo supplies the counters, title and music.
		tid = intent.getStringExtra(TID_KEY);
		listPage = (ArrayList<XitiePageInfo>) intent.getSerializableExtra("listPage");
		xitieInfo = (XitieOtherInfo) intent.getSerializableExtra("xitieInfo");
		listStrings = (ArrayList<String>) intent.getSerializableExtra("listStrings");
		mvInfo = (MyMVListBean) intent.getSerializableExtra("mvInfo");
		
		myNickname.setText(intent.getStringExtra("nickName"));
		String myPhotoPath = intent.getStringExtra("userPic");
		if (TextUtil.stringIsNotNull(myPhotoPath)) {
			new SetHeaderImage(mImageLoader).setImage(myPhotoPath, myPhoto);
		}
		
		android.widget.FrameLayout.LayoutParams musicBtnParames = (android.widget.FrameLayout.LayoutParams) musicBtn.getLayoutParams();
		// Places the music button at 80% of the screen width and 2.5% of its height; on a
		// 1080×1920 screen that is leftMargin 864 and topMargin 48.
		musicBtnParames.leftMargin = (int) (ScreenUtils.getScreenSize(this)[0]*0.8);
		musicBtnParames.topMargin = (int) (ScreenUtils.getScreenSize(this)[1]*0.025);
		musicBtn.setLayoutParams(musicBtnParames);
		if (xitieInfo != null) {
			shareCount.setText(xitieInfo.getShares());
			favoursCount.setText(xitieInfo.getFavours());
			// commentCountNum holds the comment count as a number beside the label;
			// onActivityResult adds returned comments to both.
			commentCountNum = Integer.parseInt(xitieInfo.getComments());
			commentCount.setText(xitieInfo.getComments());
			//模板音乐按钮图片路径
			openUrl = ImageUtils
					.getImageFullName(ConnectionUtil.addPathOthers(
							xitieInfo.getTemp_name_en(), 1));
			stopUrl = ImageUtils
					.getImageFullName(ConnectionUtil.addPathOthers(
							xitieInfo.getTemp_name_en(), 0));
			music_open = ImageCompressUtils.getimageFromFile(openUrl, this);
			music_close = ImageCompressUtils.getimageFromFile(stopUrl, this);
			musicBtn.setImageBitmap(music_open);
			//模板音频   
			String musicId = xitieInfo.getTmusic();
			//播放音频
			if (TextUtil.stringIsNotNull(musicId)) {
				final String savDir = FileUtils.getMusicFilePath("/meimeng/music/"+ musicId);
				File localFile = new File(savDir);
				//根据本地路径查看本地文件是否存在
				if (localFile.exists() && localFile.length()>0) {
					player.playUrl(savDir);
					isPlay = true;
				} else {
					if (TextUtil.stringIsNotNull(xitieInfo.getTmusic_url())) {
						final String onlineMusic = ConnectionUtil.addPath(xitieInfo.getTmusic_url());
						loadMusic(onlineMusic,savDir);
						if (android.os.Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									player.playUrl(onlineMusic);
								}
							}).start();
						}
					}
				}
			}
		}
		
	}
	private void loadMusic(String onlinePath,final String savDir){
		HttpUtils utils = new HttpUtils();
		// Downloads to savDir plus ".tmp" and renames the file to savDir only on success. That way
		// a partly written file never sits at the path that initView treats as a complete cached
		// track.
		utils.download(onlinePath, savDir + ".tmp", true, true,new RequestCallBack<File>() {

			@Override
			public void onStart() {
				Log.e("musicplay", "=========savDir=========" + savDir);
				
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				if (responseInfo.result != null) {
					responseInfo.result.renameTo(new File(savDir));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the TalkActivity launch. When that screen finishes without result
		// data, data is null and the counters stay as they are; a returned count of 3 turns a
		// label of "10" into "13".
		if (requestCode == 10 && data != null) {
			//返回评论数
			int comments = data.getIntExtra("comments", 0);
			commentCountNum += comments;
			changeCount(commentCount, true, comments);
		}
	}

	public void setHandleheight(RelativeLayout handle, int H) {
		// Sets the given layout's height to H pixels through its current layout params.
		ViewGroup.LayoutParams params = handle.getLayoutParams();
		params.height = H;
		handle.setLayoutParams(params);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back first closes an open drawer and finishes the activity only when the drawer is
		// already closed; the key is consumed either way, while other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(slidingdrawer.isOpened()){
				slidingdrawer.animateClose();
			}else{
				finish();
			}
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	/**
	 * 音乐播放
	 */
	private ImageView musicBtn;
	 @Override
	 public void onPause() {
	  super.onPause();
	  if (player!=null) {
		// Pausing here leaves isPlay unchanged, so onResume can restart playback the user had left
		// on.
		player.pause();
	}
	 }
	 
	 @Override
	 public void onResume() {
	  super.onResume();
	  SharedPreferenceUtil.saveBoolean(this, "updateweddingcard", false);
	  if (player != null) {
		  if(isPlay){
			  player.play();
		  }
	  }
	  // The like state and comment list are refetched on every resume, which also covers returning
	  // from TalkActivity; passing false replaces the adapter data instead of appending.
	  isLove();
	  getTalkingList(tid, false);
	 }
	 
	 @Override
	 protected void onDestroy() {
		isLoved = true;
	  // Stopping and dropping the player, and recycling both button bitmaps, releases the audio
	  // and image memory held by this screen.
	  if (null != player) {
		  player.stop();
		  player = null;
	  }
	  if (music_open!=null&&!music_open.isRecycled()) {
		  music_open.recycle();
	  }
	  if (music_close!=null&&!music_close.isRecycled()) {
		  music_close.recycle();
	  }
	  if (adapter!=null&&!adapter.isEmpty()) {
		  adapter = null;
	  }
	  if (popupManager!=null) {
		  popupManager=null;
	  }
		// Each task is handed to MyAsyncTask.closeAsynctask before the activity goes away.
		MyAsyncTask.closeAsynctask(getTalkListTask);
		MyAsyncTask.closeAsynctask(isLoveTask);
		MyAsyncTask.closeAsynctask(shareTask);
		MyAsyncTask.closeAsynctask(loveTask);
	  
	  
	  System.gc();
	  super.onDestroy();
	 }

	/**
	 * 声明adapter
	 * 
	 */
	class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Pages are served from the prebuilt showFragmentList, so its order is the page order.
			return showFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return showFragmentList.size();
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// For a position below the list size, for example 2 of 5, the modulo leaves the index
			// unchanged. The selected page's fragment then has onResume called directly as it
			// comes into view.
			ShowPreviewFragment myShowFragment = showFragmentList
					.get(position % showFragmentList.size());
			myShowFragment.onResume();
		}
	}

}
