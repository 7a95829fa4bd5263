/*
 * Shows a saved wedding invitation as a vertically swiped set of full-width pages, with background
 * music, an optional MV page and buttons to edit, share and open wishes. onCreate runs its setup
 * steps in a fixed order: initView creates the player and finds the views, and initDatas then uses
 * them. initDatas reads the intent, starts the music and builds the fragment list. initViewSize
 * wires the title and buttons, and setViewpagerConfig attaches the list to the pager last. The
 * fields player, isPlay, mvUrl and pagerCurrentPosition are shared between the click handlers, the
 * page listener and the lifecycle methods.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.bean.MVListBean;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.FileUtils;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.MaxImageView;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.bean.EditAndAddXitieBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareResultBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.engine.Player;
import com.ixtatra.meimeng.weddinginvitation.engine.ShareCallBack;
import com.ixtatra.meimeng.weddinginvitation.engine.ShareService;
import com.ixtatra.meimeng.weddinginvitation.engine.VerticalScrollTransformer;
import com.ixtatra.meimeng.weddinginvitation.engine.ViewPager;
import com.ixtatra.meimeng.weddinginvitation.fragment.MyWeddingPreviewFragment;
import com.ixtatra.meimeng.weddinginvitation.ui.PagerAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyWeddingAllPreviewActivity extends FragmentActivity {

	/** 从我的页面 传递过来  对象*/
	private SaveTemplateInfoBean modelInfo;
	
	/**
	 * Holds the pages in pager order; it is filled once in initDatas, and the adapter and page
	 * listener index straight into it.
	 */
	public List<MyWeddingPreviewFragment> list = new LinkedList<MyWeddingPreviewFragment>();
	private PagerAdapter pagerAdapter;
	public static final String TEMPINFO="modelInfo";
	
	private FrameLayout blurView;
	private MyAsyncTask<EditAndAddXitieBean> addWeddingTask;
	private MyAsyncTask<ShareResultBean> shareTask;
	private MyMVListBean mvInfoBean;//mv资源
	
	private String mvUrl;//mv路径
	private String mvThumb;

	private ImageView musicBtn;
	private String openUrl;//音频播放时的图片
	private String stopUrl;//音频暂停时的图片
	private Player player;//负责播放音频的对象
	/**
	 * Starts true so that onResume resumes playback until the user taps the music button to pause.
	 */
	private boolean isPlay = true;//音频是否播放的标志
	/**
	 * Holds the image path chosen for each page; it runs in step with list until the MV page is
	 * inserted.
	 */
	private List<String> listStrings;
	private Bitmap musicOpenBitmap;
	private Bitmap musicCloseBitmap;
	private String netTid;


	private ViewPager viewPager;//用来展示图片的对象
	private Bitmap aftherScalMapBitmap;
	private int[] screenSize;
	/**
	 * Set by the page listener and read by the wish button to pick the matching piclist entry.
	 */
	private int pagerCurrentPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weddinginvitation_allpreview);
      SysApplication.getInstance().addActivity(this);
		//初始View
		initView();
		//获取传递过来的数据
		initDatas();
		//初始UI
		initEvents();
		//给控件设置大小
		initViewSize();
		//给视图载体设置相关的配置
		setViewpagerConfig();
	}
	
	/**
	 * 给视图载体设置相关的配置
	 */
	private void setViewpagerConfig() {
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true,new VerticalScrollTransformer());
		// The limit equals the page count, so every fragment stays alive and is never rebuilt
		// while swiping.
		viewPager.setOffscreenPageLimit(list.size());
		MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);
	
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		player =new Player();
		musicBtn= (ImageView) findViewById(R.id.music_btn);
		listStrings = new ArrayList<String>();
		blurView = (FrameLayout) findViewById(R.id.preview_fl);
		
		//得到手机屏幕的大小
		screenSize = ScreenUtils.getScreenSize(this);
		//计算左边距以及上边距
		FrameLayout.LayoutParams musicBtnParames = (FrameLayout.LayoutParams) musicBtn.getLayoutParams();
			// Places the button at 80% of the screen width and 2.5% of its height; on a 1080x1920
			// screen that is left 864 and top 48.
			musicBtnParames.leftMargin=(int)(ScreenUtils.getScreenSize(this)[0]*0.8);
			musicBtnParames.topMargin=(int)(ScreenUtils.getScreenSize(this)[1]*0.025);
			//给图标设置布局参数
		musicBtn.setLayoutParams(musicBtnParames);
		viewPager = (ViewPager) findViewById(R.id.allwedding_view);
	}

	/**
	 * 获取传递过来的数据
	 */
	private void initDatas() {
		// The wedding data has no null check, and later steps call modelInfo.getInfo() and
		// getList() directly.
		modelInfo= (SaveTemplateInfoBean) getIntent().getSerializableExtra("modelInfoFromMyself");
		netTid = getIntent().getStringExtra("netTid");
		mvInfoBean = (MyMVListBean) getIntent().getSerializableExtra("mvInfo");
		
		if(mvInfoBean!=null){
			// A vid of "0" is skipped, so mvUrl stays null and no MV page is added later.
			if(!"0".equals(mvInfoBean.getVid())){
				mvThumb = ConnectionUtil.addPath(mvInfoBean.getThumb());
				// A copy already saved on the device, looked up by vid, is used before the remote
				// url.
				MVListBean netPath2LocalPath = netPath2LocalPath(mvInfoBean.getVid());
				if(netPath2LocalPath!=null){
					mvUrl = netPath2LocalPath.getLocalUrl();
				}else{
					String p = mvInfoBean.getUrl();
				mvUrl = ConnectionUtil.addPath(p);
				}
			}
		 

		}
		String musicUrl = modelInfo.getInfo().getMusic_url();
		if (TextUtil.stringIsNotNull(musicUrl)) {
			openUrl = ImageUtils.getImageFullName(ConnectionUtil.addPathOthers(modelInfo.getInfo().getTempname(), 1));
			stopUrl = ImageUtils.getImageFullName(ConnectionUtil.addPathOthers(modelInfo.getInfo().getTempname(), 0));
			// Both button bitmaps are decoded from local image files named from the template;
			// onDestroy recycles them.
			musicOpenBitmap = ImageCompressUtils.getimageFromFile(openUrl,MyWeddingAllPreviewActivity.this);
			musicCloseBitmap = ImageCompressUtils.getimageFromFile(stopUrl,MyWeddingAllPreviewActivity.this);
			
			musicBtn.setImageBitmap(musicOpenBitmap);
			//声音的播放功能,其实真正播放的路径应该是,本地的路径,如果在本地能找得到,就到本地播放,没有就到网络播放,自己应该有 缓存 的功能
			//1.先找本地
			final String savDir = FileUtils.getMusicFilePath("/meimeng/music/"+ImageUtils.getLastName(musicUrl));
			File file = new File(savDir);
			// The length check rejects an empty file; loadMusic writes to a .tmp name and renames
			// only on success, so a partly downloaded track never passes this check.
			if (file.exists() && file.length()>0) {//本地存在
				player.playUrl(savDir);
				isPlay=true;
			}else{//缓存到本地
				//联网地址
				final String onlineMusic = ConnectionUtil.addPath(musicUrl);
				loadMusic(onlineMusic,savDir);
				/** 进入这个页面的时候自动播放音乐 */
	  		    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {//表示内存卡已存在
					// Streaming from the network runs on its own thread, alongside the cache
					// download, and only when external storage is mounted.
					new Thread(new Runnable() {
						@Override
						public void run() {
							player.playUrl(onlineMusic);
						}
					}).start();

				}
			}
       

		}
		
		//设置图片的参数；以并添加到视图中;同时还要根据模板的信息来获取当前的图片，以及模板的信息
		List<SaveTemplateInnerBean>  saveList = modelInfo.getList();
		LogUtil.e("listSrting的长度"+saveList.size());
		// The loop stops one short of the last saveList entry, so that entry never gets a page
		// here.
		for(int i=0;i<saveList.size()-1;i++){
				String savePath = saveList.get(i).getSavePath();
				String modelPath = saveList.get(i).getModelPath();
				// Remote images are used as they are. For a local path, the saved file is used if
				// it still exists. Otherwise the template's modelPath is used, and the savePath is
				// kept only when modelPath is empty.
				if(savePath.contains("http://www.wedding-app.example/")){
					listStrings.add(saveList.get(i).getSavePath());
				}else{
					
					if( new File(savePath).exists()){
						listStrings.add(savePath);
					}else{
						if( TextUtil.stringIsNotNull(modelPath)){
							listStrings.add(modelPath);
						}else{
							listStrings.add(savePath);
						}
					}
				}
			// get(i) is valid because every branch above adds exactly one entry for this i.
			LogUtil.e("=======从我的页面中传递过来的数据的样子listStrings======="+listStrings.get(i));
			MyWeddingPreviewFragment myWeddingPreviewFragment = new MyWeddingPreviewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("saveBeanUrl", listStrings.get(i));
			bundle.putString("netTid", netTid);
			bundle.putSerializable("saveInnerBean", saveList.get(i));
			bundle.putSerializable("saveInfoBean", modelInfo.getInfo());
			// Assumes piclist has at least as many entries as the pages built, and that each entry
			// can be put in a Bundle as Serializable.
			bundle.putSerializable("saveFontBean", (Serializable) modelInfo.getPiclist().get(i));
			// The flag tells the fragment where the page sits relative to the end of saveList; the
			// entry at size-2 gets 2 and earlier ones get 0.
			if(i==saveList.size()-1){
				bundle.putInt("flag", 1);
			}else if(i==saveList.size()-2){
				bundle.putInt("flag", 2);
			}else{
				bundle.putInt("flag", 0);
			}
			
			myWeddingPreviewFragment.setArguments(bundle);

			list.add(myWeddingPreviewFragment);
		}
		//在倒数第二页插入MV
		if(TextUtil.stringIsNotNull(mvUrl)){
			LogUtil.e("=======preview mvUrl========"+mvUrl);
			MyWeddingPreviewFragment myWeddingPreviewFragment1 = new MyWeddingPreviewFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("mvUrl", mvUrl);
			bundle1.putString("mvThumb", mvThumb);
			bundle1.putSerializable("saveInfoBean", modelInfo.getInfo());

			bundle1.putInt("flag", 3);
			myWeddingPreviewFragment1.setArguments(bundle1);
			// With five saveList entries the loop builds four pages at indexes 0 to 3. The MV page
			// goes in at index 3, which moves the fourth picture page to index 4.
			list.add(saveList.size()-2, myWeddingPreviewFragment1);
		
		}
		
		LogUtil.e("listSrting的长度"+listStrings.size());
		//动态的设置viewpager的高度
		String imgUrl ;
		// A remote first image is read from its locally cached file name, because the bounds are
		// decoded from a file path.
		if(TextUtil.stringIsNotNull(listStrings.get(0)) && listStrings.get(0).contains("http://www.wedding-app.example/")){
			imgUrl = ImageUtils.getImageFullName(listStrings.get(0));
		}else {
			imgUrl = listStrings.get(0);
		}
		
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Only the image size is read; no pixels are loaded, because the size alone decides the
		// pager height.
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgUrl, newOpts);
		LogUtil.e("-----imgUrl------"+imgUrl+"--------"+newOpts.outWidth);
		float scale = MaxImageView.scaleValues(newOpts.outWidth, screenSize[0]);
		// 首先等比缩放,根据屏幕的宽度/图片的实际宽度,得出一个比值,按照这个比值缩放
		FrameLayout.LayoutParams paramesLayoutParams= (FrameLayout.LayoutParams) viewPager.getLayoutParams();
		paramesLayoutParams.width=screenSize[0];
		// The pager takes the first image's aspect ratio: if scale is 1.5 and the image is 800
		// high, the pager becomes 1200 pixels high. Every page shares this height.
		paramesLayoutParams.height=(int) (newOpts.outHeight*scale);
		viewPager.setLayoutParams(paramesLayoutParams);
	}

	/**
	 * 按vid查找本地保存的MV信息
	 * @param vid
	 * @return 找不到时返回null
	 */
	private MVListBean netPath2LocalPath(String vid){
		// Looks up rows in the LitePal table by vid and returns the first match, or null when none
		// is saved.
		List<MVListBean> all = DataSupport.where("vid = ?",vid).find(MVListBean.class);
		if(all!=null && all.size()>0){
			return all.get(0);
		}

		return null;
		
	}
	
	
	/*** 缓存到本地 ***/
	private void loadMusic(String onlineMusic, final String savDir) {
		HttpUtils hutil = new HttpUtils();
		// Saves to a temporary file in the background and moves it to savDir once complete.
		// Playback never waits on this download.
		hutil.download(onlineMusic, savDir + ".tmp", true, true, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				Log.e("musicplay", "=========savDir=========" + savDir);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				LogUtil.e("+++++++++++++++++++++" + current);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				LogUtil.e("++++++++++ ok +++++++++++");
				// The rename result is not checked, so if it fails the track is downloaded again
				// on the next visit.
				responseInfo.result.renameTo(new File(savDir));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("++++++++++ fail +++++++++++" + msg);
			}
		});
	}
	
	
	
	
	
	/**
	 * 初始化界面
	 */
	private void initEvents() {
		LogUtil.e("=======预览 liststring ：：======="+listStrings);
		TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);

		title_lefttext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads the share data on the network tid passed in by the intent before showing
				// the share dialog.
				getShareInfo(netTid);
			}
		});
		
		musicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles playback and swaps the button image, so the image always shows the
				// current state.
				if(isPlay){
					//停止播放
					player.pause();
					isPlay = false;
					musicBtn.setImageBitmap(musicCloseBitmap);
				}else{
					//开始播放
					player.play();
					isPlay  = true;
					musicBtn.setImageBitmap(musicOpenBitmap);

					
				}
			}
		});
		
	}
	/**
	 * 给控件设置成控件的初始大小
	 */
	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft(modelInfo.getInfo().getTname());//标题
		titleManager.setRightBackground(R.drawable.share);
		
		
		ImageView allpreview_edit = (ImageView) findViewById(R.id.allpreview_edit);
		FrameLayout.LayoutParams parames = (FrameLayout.LayoutParams) allpreview_edit.getLayoutParams();
		// Places the edit button at 4% of the width and 75% of the height, for example 43 and 1440
		// on 1080x1920.
		parames.leftMargin=(int)(ScreenUtils.getScreenSize(this)[0]*0.04);
		parames.topMargin=(int)(ScreenUtils.getScreenSize(this)[1]*0.75);
		allpreview_edit.setLayoutParams(parames);
		allpreview_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWeddingAllPreviewActivity.this,MyWeddingInvitationEdit.class);
				// Edit gets the same wedding data and the MV extras only when an MV page exists;
				// this screen finishes so the editor replaces it.
				intent.putExtra(TEMPINFO, modelInfo);
				LogUtil.e("======my preview mvURl========"+mvUrl+"=="+mvThumb);
				if(TextUtil.stringIsNotNull(mvUrl)){
					intent.putExtra("mvUrl", mvUrl);
					intent.putExtra("mvThumb", mvThumb);
					intent.putExtra("vid", mvInfoBean.getVid());
				}
				startActivity(intent);
				finish();
			}
		});
	
		//没有本地tid时不显示祝福按钮
		ImageView wishBtn = (ImageView) findViewById(R.id.wish_btn);
		if(TextUtil.stringIsNull(modelInfo.getLocalTid())){
			wishBtn.setVisibility(View.INVISIBLE);
		}else{
			wishBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyWeddingAllPreviewActivity.this,WishWebActivity.class);
					int picIndex = pagerCurrentPosition;
					// Once an MV page has been inserted, pager positions past it are one higher
					// than their piclist index. With five entries, position 4 maps to picIndex 3,
					// and position 3 (the MV page) also reads index 3.
					if(TextUtil.stringIsNotNull(mvUrl) && picIndex > modelInfo.getList().size()-2){
						picIndex--;
					}
					// The wish url adds the local tid and the weight of the current page's font
					// entry to a preset base url.
					intent.putExtra("wishUrl", Constants.Urls[68]+"&tid="+modelInfo.getLocalTid()+"&weight="+((TempletPageFontBean) modelInfo.getPiclist().get(picIndex)).getWeight());
					startActivity(intent);
				}
			});
		}
		
	}



@Override
public void onPause() {
	super.onPause();
	// The player is set to null in onDestroy; this guard and the one in onResume rely on that.
	if(player!=null){
		player.pause();
	}
}


@Override
public void onResume() {
	super.onResume();
	// Playback resumes only if the user had not paused it, since isPlay records the last choice
	// made with the button.
	if(player!=null && isPlay){
		player.play();
	}
}



	

	private void getShareInfo( final String tid) {

			shareTask =
					new MyAsyncTask<ShareResultBean>(true,this) {

						@Override
						public void exception() {

						}

						@Override
						public ShareResultBean before(Void... params) throws Exception {

							// Runs in the task's background step; after then receives this result.
							return RemoteImpl.getInstance().getShareInfo(tid,false);
						}

						@Override
						public void after(ShareResultBean result) {
							// A null result only shows a toast, and the dialog is not opened.
							if(result==null){
								ToastUtil.showShortToastMessage(MyWeddingAllPreviewActivity.this,"share result is null");
							}else{
								ShareService shareService = new ShareService(MyWeddingAllPreviewActivity.this,blurView, R.id.popupwindow_parent);

								shareService.setTid(tid);
								shareService.setShareContent(result.getJson());
								shareService.showdialog();
								shareService.setShareCallBack(new ShareCallBack() {

									@Override
									public void success() {
										LogUtil.i("---------share---------success---------");
										// After a share succeeds, every other activity is closed,
										// the home list is flagged for refresh through the saved
										// preference, and the home screen is opened.
										SysApplication.getInstance().finishOtherActivity(MyWeddingAllPreviewActivity.class);
										Intent intent = new Intent(MyWeddingAllPreviewActivity.this, WeddingInvitationHome.class);
										SharedPreferenceUtil.saveBoolean(MyWeddingAllPreviewActivity.this, "updateweddingcard", true);
										startActivity(intent);
									}

									@Override
									public void fail() {

									}
								});
							}

						}
					};

			shareTask.execute();
		
	}

	class MyPagerAdapter extends PagerAdapter{
		public MyPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}
		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment, so the adapter never creates pages itself.
			return list.get(position);
		}
		@Override
		public int getCount() {
			return list.size();
		}
	}
	//viewpager不断变化时的监听事件
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}
		
		@Override
		public void onPageSelected(int position) {
			MyWeddingPreviewFragment myWeddingPreviewFragment = list.get(position);
			// onResume is called by hand because the pager keeps every page alive, so the page
			// would not get a lifecycle callback when it is shown.
			myWeddingPreviewFragment.onResume();
			pagerCurrentPosition  = position;
		}
	}
	
	
	/**
	 * 销毁所有的对象，防止资源的浪费
	 */
	@Override
	protected void onDestroy() {
		if (player != null) {
			// Stops the audio before the activity goes, and the null lets the onPause and onResume
			// guards skip the player.
			player.stop();
			player=null;
		}
		// Each bitmap is checked before recycling, so a bitmap that was never decoded or is
		// already recycled is skipped.
		if(musicOpenBitmap!=null && !musicOpenBitmap.isRecycled()){
			musicOpenBitmap.recycle();
		}
		if(musicCloseBitmap!=null && !musicCloseBitmap.isRecycled()){
			musicCloseBitmap.recycle();
		}
		if(aftherScalMapBitmap!=null && !aftherScalMapBitmap.isRecycled()){
			aftherScalMapBitmap.recycle();
		}

		System.gc();
		// Closes both background tasks so their results are not delivered to this finished screen.
		MyAsyncTask.closeAsynctask(addWeddingTask);
		MyAsyncTask.closeAsynctask(shareTask);
		super.onDestroy();

	}

}
