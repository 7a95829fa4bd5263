/*
 * Shows a saved wedding-invitation template as a full-screen, vertically paged preview, with
 * background music, a share action, an edit exit and a wish button. onCreate runs a fixed
 * sequence. initView creates the player and finds the views, then initDatas reads the template
 * bean from the intent, starts the music and builds one fragment per page into list. initEvents
 * wires the click handlers, initViewSize sizes the pager from the first page image, and
 * setViewpagerConfig attaches the adapter over list. pagerCurrentPosition and isPlay are the
 * shared state that the click handlers and lifecycle callbacks read.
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
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.popwindow.ui.TipPopupWindow;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.AppUtil;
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
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareResultBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.engine.Player;
import com.ixtatra.meimeng.weddinginvitation.engine.ShareCallBack;
import com.ixtatra.meimeng.weddinginvitation.engine.ShareService;
import com.ixtatra.meimeng.weddinginvitation.engine.VerticalScrollTransformer;
import com.ixtatra.meimeng.weddinginvitation.engine.ViewPager;
import com.ixtatra.meimeng.weddinginvitation.fragment.WeddingPreviewFragment;
import com.ixtatra.meimeng.weddinginvitation.ui.PagerAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;

@SuppressWarnings("deprecation")
public class WeddingAllPreviewActivity extends FragmentActivity {
	private ViewPager viewPager;
	private int[] screenSize;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Page fragments in display order; the adapter reads this list directly, so it must be
	 * complete before setViewpagerConfig runs.
	 */
	public List<WeddingPreviewFragment> list = new LinkedList<WeddingPreviewFragment>();
	private Intent intent;
	private SaveTemplateInfoBean modelInfo;

	private ImageView musicBtn;
	private Bitmap musicOpenBitmap;
	private Bitmap musicCloseBitmap;
	private String openUrl;
	private String stopUrl;

	private FrameLayout blurView;
	private String tid = "";
	private String mvUrl = "";// MVURL
	private String mvThumb = "";// MV缩略图
	private Player player;
	private List<String> listStrings;
	/**
	 * Updated by onPageSelected; the wish button maps it back to a template page index.
	 */
	private int pagerCurrentPosition;// 当前的viewpager的位置

	/**
	 * Starts true because setMusic begins playback immediately; onResume consults it so a
	 * user-paused track stays paused.
	 */
	private boolean isPlay = true;
	private MyAsyncTask<ShareResultBean> shareTask;
	public final static String TEMPINFO = "modelInfo";
	private TextView title_lefttext;
	public static String ACTIVITY = "editPage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weddinginvitation_allpreview);
		SysApplication.getInstance().addActivity(this);

		// The order matters: setMusic inside initDatas needs player and musicBtn from initView,
		// initViewSize reads listStrings and modelInfo, and the adapter needs the finished list.
		initView();

		initDatas();

		initEvents();

		initViewSize();

		setViewpagerConfig();
	}

	/**
	 * Serves fragments straight from the activity's list, so the page count is whatever list holds
	 * when the pager asks.
	 */
	class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	private void initView() {
		player = new Player();
		screenSize = ScreenUtils.getScreenSize(this);
		musicBtn = (ImageView) findViewById(R.id.music_btn);
		blurView = (FrameLayout) findViewById(R.id.preview_fl);
		viewPager = (ViewPager) findViewById(R.id.allwedding_view);
		title_lefttext = (TextView) findViewById(R.id.title_lefttext);
	}

	private void setViewpagerConfig() {
		// 适配器初始化
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new VerticalScrollTransformer());

		// Asks the pager to keep as many off-screen pages as there are fragments, so pages are not
		// rebuilt while paging back and forth.
		viewPager.setOffscreenPageLimit(list.size());

		MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 设置音乐播放
	 */
	private void setMusic() {
		final String musicUrl = modelInfo.getInfo().getMusic_url();
		// With no music URL the button keeps its layout image and the player is never given a
		// source.
		if (TextUtil.stringIsNotNull(musicUrl)) {
			// 暂停与播放的Bitmap
			openUrl = ImageUtils.getImageFullName(ConnectionUtil.addPathOthers(
					modelInfo.getInfo().getTempname(), 1));
			stopUrl = ImageUtils.getImageFullName(ConnectionUtil.addPathOthers(
					modelInfo.getInfo().getTempname(), 0));
			musicOpenBitmap = ImageCompressUtils.getimageFromFile(openUrl, this);
			musicCloseBitmap = ImageCompressUtils.getimageFromFile(stopUrl, this);
			musicBtn.setImageBitmap(musicOpenBitmap);
			final String savDir = FileUtils
					.getMusicFilePath("/meimeng/music/"
							+ ImageUtils.getLastName(musicUrl));// 本地音乐的保存地址
			File localFile = new File(savDir);
			// A non-empty local copy means an earlier download finished, because loadMusic writes
			// to a .tmp name and renames only on success.
			if (localFile.exists() && localFile.length() > 0) {
				// 本地文件是存在的，直接播放本地资源；
				player.playUrl(savDir);

				isPlay = true;
			} else {

				// 后台下载音乐，同时播放后台音乐
				final String onlineMusic = ConnectionUtil.addPath(musicUrl);
				// Downloads for next time while streaming the online URL now; streaming is started
				// only when external storage is mounted.
				loadMusic(onlineMusic, savDir);
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					new Thread(new Runnable() {
						public void run() {
							player.playUrl(onlineMusic);
						}
					}).start();
				}
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		listStrings = new ArrayList<String>();
		intent = getIntent();
		modelInfo = (SaveTemplateInfoBean) intent
				.getSerializableExtra(TEMPINFO);
		LogUtil.e("------see musicInfo-------" + modelInfo.getInfo());
		tid = modelInfo.getLocalTid();
		mvUrl = intent.getStringExtra("mvUrl");
		mvThumb = intent.getStringExtra("mvThumb");

		setMusic();

		List<SaveTemplateInnerBean> subList = modelInfo.getList();

		// The loop stops one short of subList's end, so e.g. 6 template pages produce fragments
		// for indexes 0 to 4.
		for (int i = 0; i < subList.size() - 1; i++) {

			String savePath = subList.get(i).getSavePath();
			String modelPath = subList.get(i).getModelPath();

			// Picks each page's image source in priority order: a saved path already on the app's
			// server, then a local saved file over 1000 bytes, then the template's piclist picture
			// URL, then a local bothPath file over 1000 bytes, and finally the online sample
			// modelPath.
			if (TextUtil.stringIsNotNull(savePath)
					&& savePath.contains("http://www.wedding-app.example/")) {
				listStrings.add(savePath);
			} else {

				File file = new File(savePath);
				// Files of 1000 bytes or less are treated as unusable and fall through to the next
				// source.
				if (file.exists() && file.length() > 1000) {
					listStrings.add(savePath);
				} else {
					if (i < modelInfo.getPiclist().size()
							&& TextUtil.stringIsNotNull(((TempletPageFontBean) modelInfo.getPiclist()
									.get(i)).getPic())) {
						// 以资源url为主
						listStrings.add(ConnectionUtil.addPath(((TempletPageFontBean) modelInfo
								.getPiclist().get(i)).getPic()));
					} else if (TextUtil.stringIsNotNull(subList.get(i)
							.getBothPath())) {
						File bothFile = new File(subList.get(i).getBothPath());
						if (bothFile.exists() && bothFile.length() > 1000) {
							listStrings.add(subList.get(i).getBothPath());
						} else {
							// 使用线上的样片数据
							listStrings.add(modelPath);
						}
					} else {
						listStrings.add(modelPath);
					}
				}
			}

			WeddingPreviewFragment fragment = new WeddingPreviewFragment();
			Bundle bundle = new Bundle();
			// listStrings gains exactly one entry per iteration, so index i here is this page's
			// chosen source.
			bundle.putString("saveBeanUrl", listStrings.get(i));
			bundle.putString("tid", tid);
			bundle.putSerializable("saveInnerBean", subList.get(i));
			bundle.putSerializable("saveInfoBean", modelInfo.getInfo());
			bundle.putSerializable("saveFontBean", (Serializable) modelInfo.getPiclist().get(i));
			if (i == subList.size() - 1) {// 最后一页
				bundle.putInt("flag", 1);
			} else if (i == subList.size() - 2) {// 第二到最后页
				bundle.putInt("flag", 2);
			} else {
				bundle.putInt("flag", 0);
			}
			fragment.setArguments(bundle);
			list.add(fragment);
		}

		if (TextUtil.stringIsNotNull(mvUrl)) {// MV插入到倒数第二页
			WeddingPreviewFragment fragment = new WeddingPreviewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("mvUrl", mvUrl);
			bundle.putString("mvThumb", mvThumb);
			bundle.putString("tempname", modelInfo.getInfo()
					.getTempname());
			bundle.putInt("flag", 3);
			fragment.setArguments(bundle);
			// With 6 template pages the MV fragment goes in at index 4, ahead of the fragment
			// built for page 4.
			list.add(subList.size() - 2, fragment);
		}
	}

	private void initEvents() {

		title_lefttext.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtil.isLogin(WeddingAllPreviewActivity.this)) {
					if (TextUtil.stringIsNull(tid)) {
						ToastUtil.showShortToastMessage(
								WeddingAllPreviewActivity.this, "您还没保存请柬！");
					} else {
						getShareInfo(tid);
					}
				}
			}
		});

		// The hint popup shows only while this preference is true; it is then saved as false so
		// later visits skip it.
		boolean isFirstInActivity = SharedPreferenceUtil.getBoolean(this,
				"isFirstInPreview");
		if (isFirstInActivity) {
			// Posting defers the popup until the anchor view is attached and laid out.
			title_lefttext.post(new Runnable() {

				@Override
				public void run() {
					TipPopupWindow tipPopupWindow = new TipPopupWindow(
							WeddingAllPreviewActivity.this,
							R.drawable.ts002);
					tipPopupWindow
							.showPopupWindow(
									title_lefttext,
									-screenSize[0] / 2,
									screenSize[1] * 2 / 3,
									4000);
					tipPopupWindow.setTextString("上划可以翻页哦~");
				}
			});

			SharedPreferenceUtil.saveBoolean(this, "isFirstInPreview", false);
		}

		musicBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles between pausing and resuming the player and swaps the button image to
				// match the new state.
				if (isPlay) {
					player.pause();
					isPlay = false;
					musicBtn.setImageBitmap(musicCloseBitmap);

				} else {
					player.play();
					isPlay = true;
					musicBtn.setImageBitmap(musicOpenBitmap);
				}
			}
		});
	}

	// 下载音乐
	private void loadMusic(String onlinePath, final String savDir) {
		HttpUtils http = new HttpUtils();
		// The download targets savDir plus .tmp, so an interrupted transfer never sits at the name
		// setMusic checks for.
		http.download(onlinePath, savDir + ".tmp", true, true,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						responseInfo.result.renameTo(new File(savDir));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	/**
	 * 初始化UI界面
	 */
	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft(modelInfo.getInfo().getTname());
		titleManager.setRightBackground(R.drawable.share);

		// “编辑”图片按钮的布局参数
		
		final ImageView allpreview_edit = (ImageView) findViewById(R.id.allpreview_edit);
		FrameLayout.LayoutParams parames = (FrameLayout.LayoutParams) allpreview_edit
				.getLayoutParams();
		// Margins are fractions of the screen; on a 1080x1920 screen the edit button sits 43 px
		// from the left and 1440 px from the top.
		parames.leftMargin = (int) (ScreenUtils.getScreenSize(this)[0] * 0.04);
		parames.topMargin = (int) (ScreenUtils.getScreenSize(this)[1] * 0.75);
		allpreview_edit.setLayoutParams(parames);

		// 播放与暂停按钮的布局参数
		FrameLayout.LayoutParams musicBtnParames = (FrameLayout.LayoutParams) musicBtn
				.getLayoutParams();
		// On a 1080x1920 screen this puts the music button at 864 px from the left and 48 px from
		// the top.
		musicBtnParames.leftMargin = (int) (ScreenUtils.getScreenSize(this)[0] * 0.80);
		musicBtnParames.topMargin = (int) (ScreenUtils.getScreenSize(this)[1] * 0.025);
		musicBtn.setLayoutParams(musicBtnParames);

		String imgUrl = null;
		// Needs at least one page entry. Server URLs are mapped through getImageFullName to a
		// local file name, and other entries are used as local paths.
		if (TextUtil.stringIsNotNull(listStrings.get(0))
				&& listStrings.get(0).contains("http://www.wedding-app.example/")) {
			imgUrl = ImageUtils.getImageFullName(listStrings.get(0));
		} else {
			imgUrl = listStrings.get(0);
		}

		// 获取这个图片的宽和高，注意此处的bitmap为null
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 此处为true，只解析图片边沿，不解析数据
		// Only the bounds are decoded, filling outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(imgUrl, newOpts);

		float scale = MaxImageView.scaleValues(newOpts.outWidth, screenSize[0]);
		FrameLayout.LayoutParams paramesLayoutParams = (FrameLayout.LayoutParams) viewPager
				.getLayoutParams();
		paramesLayoutParams.width = screenSize[0];
		// The pager spans the full screen width, and its height is the first image's height scaled
		// by the same factor that fits its width to the screen.
		paramesLayoutParams.height = (int) (newOpts.outHeight * scale);
		viewPager.setLayoutParams(paramesLayoutParams);

		allpreview_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TextUtil.stringIsNotNull(modelInfo.getLocalTid())){
					// Posts the local template id so a subscriber to the localId tag can reopen it
					// for editing before this preview closes.
					EventBus.getDefault().post(modelInfo.getLocalTid(), "localId");
				}
				finish();
				
			}
		});
		

		// 留言按钮
		ImageView wishBtn = (ImageView) findViewById(R.id.wish_btn);
		// The wish button needs a saved local template id, so for an unsaved invitation it is
		// hidden but still takes its layout space.
		if (TextUtil.stringIsNull(modelInfo.getLocalTid())) {
			wishBtn.setVisibility(View.INVISIBLE);
		} else {
			wishBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(WeddingAllPreviewActivity.this,
							WishWebActivity.class);
					// The page weight is looked up with the current pager position, less the MV page
					// when it comes before that position.
					int pageIndex = pagerCurrentPosition;
					// With 6 template pages the MV sits at position 4, so position 5 looks up
					// piclist entry 4.
					if (TextUtil.stringIsNotNull(mvUrl) && pageIndex > modelInfo.getList().size() - 2) {
						pageIndex--;
					}
					intent.putExtra("wishUrl", Constants.Urls[68]
							+ "&tid=" + modelInfo.getLocalTid() + "&weight="
							+ ((TempletPageFontBean) modelInfo.getPiclist().get(pageIndex)).getWeight());

					startActivity(intent);

				}
			});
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
			// Calls the fragment's onResume by hand so the newly shown page refreshes; the modulo
			// keeps the index inside list.
			WeddingPreviewFragment myPreviewFragment = list.get(position
					% list.size());
			myPreviewFragment.onResume();
			pagerCurrentPosition = position;
		}
	}

	// 暂停音乐
	@Override
	public void onPause() {
		super.onPause();
		// player is nulled in onDestroy, so the callbacks check it before use.
		if (player != null) {
			player.pause();
		}
	}

	// 恢复音乐
	@Override
	public void onResume() {
		super.onResume();
		// Resumes only if the user had not paused the music.
		if (player != null && isPlay) {
			player.play();
		}
	}

	private void getShareInfo(final String tid) {
		// before() fetches the share data from the server, and after() receives its result to show
		// the share dialog or a failure toast.
		shareTask = new MyAsyncTask<ShareResultBean>(true, this) {

			@Override
			public void exception() {
			}

			@Override
			public ShareResultBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getShareInfo(tid, false);
			}

			@Override
			public void after(ShareResultBean result) {
				if (result == null) {
					ToastUtil.showShortToastMessage(
							WeddingAllPreviewActivity.this, "分享的数据不正确");
				} else {
					ShareService shareService = new ShareService(
							WeddingAllPreviewActivity.this, blurView,
							R.id.popupwindow_parent);
					shareService.setTid(tid);
					shareService.setShareContent(result.getJson());
					shareService.showdialog();
					shareService.setShareCallBack(new ShareCallBack() {

						@Override
						public void success() {
							// A successful share flags the card list for refresh, opens the
							// invitation home, and finishes the other registered activities.
							SharedPreferenceUtil.saveBoolean(
									WeddingAllPreviewActivity.this,
									"updateweddingcard", true);
							Intent intent = new Intent(
									WeddingAllPreviewActivity.this,
									WeddingInvitationHome.class);
							startActivity(intent);
							SysApplication.getInstance().finishOtherActivity(
									WeddingAllPreviewActivity.class);
						}

						@Override
						public void fail() {
							ToastUtil.showShortToastMessage(
									WeddingAllPreviewActivity.this, "分享失败，请稍后再试！");
						}
					});
				}

			}
		};
		shareTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player = null;
		}

		// Closes the share task if it is still running, so its result does not arrive after the
		// activity is gone.
		MyAsyncTask.closeAsynctask(shareTask);
	}
}
