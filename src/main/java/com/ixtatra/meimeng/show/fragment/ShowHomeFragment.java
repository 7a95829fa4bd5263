/*
 * Builds the home screen with two tabs, one of posts ("xitie") and one of MVs, each with an
 * auto-scrolling banner and a "latest" and a "hottest" grid loaded page by page from RemoteImpl.
 * onCreateView inflates the layout, binds views, sizes the banners, and starts the two banner
 * loads and the four grid loads. Each finished grid page either rebuilds its adapter or appends to
 * it, then resizes the grid to fit its rows. Pull-to-refresh resets or advances the page counters.
 * Tapping a post downloads its page images, fetches its MV info, and only then opens the post
 * viewer. Tab switches come from clicks or from EventBus events tagged "meitie" and "mv".
 */
package com.ixtatra.meimeng.show.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MVBean;
import com.ixtatra.meimeng.mv.bean.MVListBean;
import com.ixtatra.meimeng.mv.bean.MyMvInfoBean;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.activity.CkeckXiTie;
import com.ixtatra.meimeng.show.activity.ExerciseActivity;
import com.ixtatra.meimeng.show.activity.FlexibleActivity;
import com.ixtatra.meimeng.show.adapter.MVGridViewAdapter;
import com.ixtatra.meimeng.show.adapter.ShowGridViewAdapter;
import com.ixtatra.meimeng.show.bean.BannerItemBean;
import com.ixtatra.meimeng.show.bean.BannerListBean;
import com.ixtatra.meimeng.show.bean.GetMoreXitieBean;
import com.ixtatra.meimeng.show.bean.MoreXitieInfo;
import com.ixtatra.meimeng.show.bean.ShowHomeList;
import com.ixtatra.meimeng.show.bean.ShowHomeListItem;
import com.ixtatra.meimeng.show.bean.XitieAllInfo;
import com.ixtatra.meimeng.show.bean.XitieOtherInfo;
import com.ixtatra.meimeng.show.bean.XitiePageInfo;
import com.ixtatra.meimeng.show.ui.AutoScrollViewPager;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.utils.DataUtils;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.engine.FileUploadAndDownLoad;
import com.ixtatra.meimeng.weddinginvitation.engine.FilesDownload;
import com.ixtatra.meimeng.weddinginvitation.ui.MyScrollView;
import com.ixtatra.meimeng.weddinginvitation.ui.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Listens for header and footer pulls on both pull views and handles all clicks on the tab titles,
 * the latest/hottest switches and the floating activity image.
 */
public class ShowHomeFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private TextView mvTv;
	private TextView xitieTv;
	private View view;
	private ImageView latest;
	private ImageView hotest;
	private ImageView latestMV;
	private ImageView hotestMV;
	private ImageView mvTvLine;
	private ImageView xitieTvLine;
	private GridView mvLatestGridView;
	private GridView mvHotestGridView;
	private GridView showLatestGridView;
	private GridView showHotestGridView;
	private Activity mContext;
	private PullToRefreshView mvPullView;
	private PullToRefreshView xitiePullView;
	private MyScrollView showScrollView;
	private MyScrollView mvScrollView;
	private RelativeLayout latestLayout;
	private RelativeLayout hotestLayout;
	private RelativeLayout latestMVLayout;
	private RelativeLayout hotestMVLayout;
	private LinearLayout showDotLayout;
	private LinearLayout mvDotLayout;
	private AutoScrollViewPager showViewPager;
	private ImageView[] showDots;
	private ImageView[] mvDots;
	/**
	 * Index of the banner dot currently drawn orange in the MV banner; setMVCurrentDot swaps it.
	 */
	private int mvCurrentIndex;
	/**
	 * Index of the orange dot in the post banner; setShowCurrentDot moves it.
	 */
	private int showCurrentIndex;

	/**
	 * Page counters start at 1. Page 1 makes after() build a new adapter, and any higher page
	 * appends to the existing one.
	 */
	private int latestPage = 1;
	private int hotestPage = 1;
	private int mvLatestPage = 1;
	private int mvHotestPage = 1;
	/**
	 * Holds only the last page returned, not the whole grid; the adapter keeps the accumulated
	 * items.
	 */
	private ArrayList<ShowHomeListItem> latestDataList;
	private ArrayList<ShowHomeListItem> hotestDataList;
	private ImageView imgView;
	public ImageLoader mImageLoader;
	private MVGridViewAdapter mvLatestAdapter;
	private MVGridViewAdapter mvHotestAdapter;
	private List<MVListBean> mvLatestDataList;
	private List<MVListBean> mvHotestDataList;
	/**
	 * Chooses which post grid a pull refresh reloads or pages; onClick sets it when the latest or
	 * hottest switch is tapped.
	 */
	private boolean isLatest = true;
	/**
	 * Same role as isLatest, for the two MV grids.
	 */
	private boolean isMVLatest = true;
	private ShowGridViewAdapter showLatestAdapter;
	private ShowGridViewAdapter showHotestAdapter;
	private List<BannerItemBean> showBannerList;
	private List<View> showPagerViews;

	private List<BannerItemBean> mvBannerList;
	private List<View> mvPagerViews;
	private AutoScrollViewPager mvViewPager;
	private LoginDialog dialog;
	/**
	 * Points at the same list that downFiles builds; go2AllPreView trims it and puts it in the
	 * intent for the post viewer.
	 */
	private ArrayList<String> listStrings;

	/**
	 * Each running task is kept in a field so onDestroy can close it; starting a new load
	 * overwrites the previous reference.
	 */
	private MyAsyncTask<XitieAllInfo> previewInfoTask;
	private MyAsyncTask<ShowHomeList> showListTask;
	private MyAsyncTask<ShowHomeList> hotestListTask;
	private MyAsyncTask<MyMvInfoBean> mvInfoTask;
	private MyAsyncTask<MVBean> mvListTask;
	private MyAsyncTask<MVBean> mvHotestListTask;
	private MyAsyncTask<BannerListBean> bannerTask;
	private MyAsyncTask<BannerListBean> mvBannerTask;
	private ImageView huodong_img;
	
	@Override
	public void onAttach(Activity activity) {
		// Registered here and unregistered in onDestroy, so the "meitie" and "mv" subscribers can
		// fire while the fragment exists even when its view is gone.
		EventBus.getDefault().register(this);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mImageLoader = ImageLoader.getInstance();
		view = inflater.inflate(R.layout.showhome_layout, container, false);
		// initView must run first, because initSize, initEvents and every load callback use the
		// views it binds.
		initView();
		initSize();
		getBannerData("5", "");
		getMVBannerData("7", "");
		initEvents();
		getLatestDatas();
		getHotestDatas();
		getMVLatestDatas();
		getMVHotestDatas();
		// Starts the floating image in its slid-right position; onClick and the onResume timer
		// then toggle it using the counter i.
		translateRight(huodong_img);
		return view;
	}

	/**
	 * Loads one page of the latest posts for the current latestPage; "rand" 1 picks this list and
	 * getHotestDatas sends 2 to the same URL.
	 */
	public void getLatestDatas() {
		final Map<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("page", latestPage);
		myParams.put("rand", "1");
		myParams.put("vsnum", "3.7");
		// The hottest load keeps its own task in hotestListTask.
		showListTask = new MyAsyncTask<ShowHomeList>(true, mContext) {

			// A failed load undoes the footer's increment so the same page is asked for again next
			// time; page 1 is never lowered below 1.
			@Override
			public void exception() {
				if (latestPage > 1) {
					latestPage--;
				}
			}

			@Override
			public ShowHomeList before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getShowList(Constants.Urls[69],
						myParams);
			}

			@Override
			public void after(ShowHomeList result) {
				// A null result or a null list leaves the grid unchanged. The height is recomputed
				// whenever a result arrives, even when its list is null.
				if (result != null) {
					latestDataList = result.getJson();
					if (latestDataList != null) {
						if (latestPage == 1) {
							showLatestAdapter = new ShowGridViewAdapter(
									latestDataList, mContext, mImageLoader);
							showLatestGridView.setAdapter(showLatestAdapter);
						} else {
							showLatestAdapter.addListData(latestDataList);
						}
					}
					setLatestGridViewChildHeight(showLatestGridView);
				}
			}
		};
		showListTask.execute();

	}

	/**
	 * Same flow as getLatestDatas for the hottest posts, with its own page counter, adapter and
	 * task.
	 */
	public void getHotestDatas() {
		final Map<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("page", hotestPage);
		myParams.put("rand", "2");
		myParams.put("vsnum", "3.7");
		hotestListTask = new MyAsyncTask<ShowHomeList>(true, mContext) {

			@Override
			public void exception() {
				if (hotestPage > 1) {
					hotestPage--;
				}
			}

			@Override
			public ShowHomeList before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getShowList(Constants.Urls[69],
						myParams);
			}

			@Override
			public void after(ShowHomeList result) {
				if (result != null) {
					hotestDataList = result.getJson();
					if (hotestDataList != null) {
						if (hotestPage == 1) {
							showHotestAdapter = new ShowGridViewAdapter(
									hotestDataList, mContext, mImageLoader);
							showHotestGridView.setAdapter(showHotestAdapter);
						} else {
							showHotestAdapter.addListData(hotestDataList);
						}
					}
					setLatestGridViewChildHeight(showHotestGridView);
				}
			}
		};
		hotestListTask.execute();
	}

	/**
	 * Loads one page of latest MVs through getMVList; the page counter, rollback on failure and
	 * rebuild-or-append rule match the post grids.
	 */
	public void getMVLatestDatas() {
		final Map<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("page", mvLatestPage);
		myParams.put("rand", "1");
		myParams.put("vsnum", "3.7");
		mvListTask = new MyAsyncTask<MVBean>(true, mContext) {

			@Override
			public void exception() {
				if (mvLatestPage > 1) {
					mvLatestPage--;
				}
			}

			@Override
			public MVBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMVList(myParams);
			}

			@Override
			public void after(MVBean result) {
				if (result != null) {
					mvLatestDataList = result.getJson();
					if (mvLatestDataList != null) {
						if (mvLatestPage == 1) {
							mvLatestAdapter = new MVGridViewAdapter(
									mvLatestDataList, mContext, mImageLoader);
							mvLatestGridView.setAdapter(mvLatestAdapter);
						} else {
							mvLatestAdapter.addListData(mvLatestDataList);
						}
					}
					setMVGridViewChildHeight(mvLatestGridView);
				}
			}
		};
		mvListTask.execute();
	}

	/**
	 * Hottest MV counterpart of getMVLatestDatas, sending "rand" 2.
	 */
	public void getMVHotestDatas() {
		final Map<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("page", mvHotestPage);
		myParams.put("rand", "2");
		myParams.put("vsnum", "3.7");
		mvHotestListTask = new MyAsyncTask<MVBean>(true, mContext) {

			@Override
			public void exception() {
				if (mvHotestPage > 1) {
					mvHotestPage--;
				}
			}

			@Override
			public MVBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMVList(myParams);
			}

			@Override
			public void after(MVBean result) {
				if (result != null) {
					mvHotestDataList = result.getJson();
					if (mvHotestDataList != null) {
						if (mvHotestPage == 1) {
							mvHotestAdapter = new MVGridViewAdapter(
									mvHotestDataList, mContext, mImageLoader);
							mvHotestGridView.setAdapter(mvHotestAdapter);
						} else {
							mvHotestAdapter.addListData(mvHotestDataList);
						}
					}
					setMVGridViewChildHeight(mvHotestGridView);
				}
			}
		};
		mvHotestListTask.execute();
	}

	private void initEvents() {
		// Both scroll views are reset to the top so the banners are visible when the page first
		// appears.
		showScrollView.scrollTo(0, 0);
		mvScrollView.scrollTo(0, 0);
		showLatestGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked position indexes the adapter directly; the tid, avatar and
						// nickname of that item are passed on to start the preview chain.
						String xitieID = ((ShowHomeListItem) showLatestAdapter
								.getItem(position)).getTid();
						String userPic = ((ShowHomeListItem) showLatestAdapter
								.getItem(position)).getUserpic();
						String nickName = ((ShowHomeListItem) showLatestAdapter
								.getItem(position)).getNickname();
						getPreviewInfo(xitieID, nickName, userPic);
					}
				});
		showHotestGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String xitieID = ((ShowHomeListItem) showHotestAdapter
								.getItem(position)).getTid();
						String userPic = ((ShowHomeListItem) showHotestAdapter
								.getItem(position)).getUserpic();
						String nickName = ((ShowHomeListItem) showHotestAdapter
								.getItem(position)).getNickname();
						getPreviewInfo(xitieID, nickName, userPic);
					}
				});
		mvLatestGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String uid = Constants.UID;
						if (TextUtil.stringIsNull(uid)) {
							List<UserInfoBean> infoList = DataSupport
									.findAll(UserInfoBean.class);
							if (infoList != null && infoList.size() > 0) {
								infoList.get(0).getUid();
							}
						}
						// Opens FlexibleActivity on a page built from a configured URL plus the
						// clicked MV's vid; "adpath" and "adtitle" are the extras it reads.
						Intent intent = new Intent(mContext,
								FlexibleActivity.class);
						intent.putExtra(
								"adpath",
								Constants.Urls[67]
										+ "&vid="
										+ mvLatestAdapter.getItem(position)
												.getVid());
						intent.putExtra("adtitle", "mv播放");
						startActivity(intent);
					}
				});
		mvHotestGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String uid = Constants.UID;
						if (TextUtil.stringIsNull(uid)) {
							List<UserInfoBean> infoList = DataSupport
									.findAll(UserInfoBean.class);
							if (infoList != null && infoList.size() > 0) {
								infoList.get(0).getUid();
							}
						}
						Intent intent = new Intent(mContext,
								FlexibleActivity.class);
						intent.putExtra(
								"adpath",
								Constants.Urls[67]
										+ "&vid="
										+ mvHotestAdapter.getItem(position)
												.getVid());
						intent.putExtra("adtitle", "mv播放");
						startActivity(intent);
					}
				});
	}

	/**
	 * Step one of opening a post: fetch all of its info by tid, then hand the result to downFiles.
	 * The latest grid is disabled until the request ends, either way, which blocks repeated taps
	 * there.
	 */
	public void getPreviewInfo(final String xitieID, final String nickName,
			final String userPic) {
		final Map<String, Object> xitieParams = new HashMap<String, Object>();
		xitieParams.put("tid", xitieID);

		showLatestGridView.setEnabled(false);
		previewInfoTask = new MyAsyncTask<XitieAllInfo>(true, mContext) {

			@Override
			public void exception() {
				showLatestGridView.setEnabled(true);
			}

			@Override
			public XitieAllInfo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getAllXitiInfo(xitieParams);
			}

			@Override
			public void after(XitieAllInfo result) {
				showLatestGridView.setEnabled(true);
				// moreXitieBean is passed as null, so downFiles adds no thumbnail URLs from this
				// path.
				downFiles(result, xitieID, null, nickName, userPic);
			}
		};
		previewInfoTask.execute();
	}

	/**
	 * Step two: collect every file the viewer needs and download them. Page URLs come first, each
	 * page using its picture or, if that is empty, its background. Five template asset paths for
	 * temp_name follow, then any more-post thumbnails. The viewer is opened only when the download
	 * reports success; on failure nothing further happens.
	 */
	private void downFiles(final XitieAllInfo result, final String xitieID,
			final GetMoreXitieBean moreXitieBean, final String nickName,
			final String userPic) {
		final ArrayList<String> previewStrings = new ArrayList<String>();
		listStrings = previewStrings;
		final ArrayList<XitiePageInfo> listPage = (ArrayList<XitiePageInfo>) result
				.getJson().getPiclist();

		for (int i = 0; i < listPage.size(); i++) {
			if (TextUtil.stringIsNotNull(listPage.get(i).getPic())) {
				listStrings.add("http://www.wedding-app.example/"
						+ listPage.get(i).getPic());
			} else {
				listStrings.add("http://www.wedding-app.example/"
						+ listPage.get(i).getBj_url());
			}
		}
		String temp_name = result.getJson().getTemp_name_en();
		listStrings.add(ConnectionUtil.addPathOthers(temp_name, 0));
		listStrings.add(ConnectionUtil.addPathOthers(temp_name, 1));
		listStrings.add(ConnectionUtil.addPathOthers(temp_name, 2));
		listStrings.add(ConnectionUtil.addMVImgPath(temp_name, 0));
		listStrings.add(ConnectionUtil.addMVImgPath(temp_name, 1));

		if (moreXitieBean != null) {
			for (int i = 0; i < moreXitieBean.getJson().size(); i++) {
				listStrings.add(ConnectionUtil.addPath(((MoreXitieInfo) moreXitieBean
						.getJson().get(i)).getThumb()));
			}
		}
		FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(
				mContext);
		fileUploadAndDownLoad.downLoad(listStrings,
				new FileUploadAndDownLoad.OnWorkEnd() {

					@Override
					public void successWork(boolean success) {
						if (success) {
							// previewStrings and listStrings already refer to the same list, so
							// this only re-points the field in case another load replaced it
							// meanwhile.
							listStrings = previewStrings;
							go2AllPreView(xitieID, listPage, result.getJson(),
									moreXitieBean, nickName, userPic);
						}
					}

					@Override
					public void successProcess(int percent, String success,
							String failure) {
					}
				}, "正在加载中");
	}

	/**
	 * Step three: fill the intent for CkeckXiTie with the tid, post info, trimmed URL list, page
	 * list and author details. The intent is passed to getMvInfo instead of being started here, so
	 * the viewer opens only after the MV info has also arrived.
	 */
	public void go2AllPreView(String xitieID,
			ArrayList<XitiePageInfo> listPage, XitieOtherInfo xitieOtherInfo,
			GetMoreXitieBean moreXitieBean, String nickName, String userPic) {
		Intent intent = new Intent(mContext, CkeckXiTie.class);
		intent.putExtra("tid", xitieID);
		intent.putExtra("xitieInfo", xitieOtherInfo);
		// Drops the seven last entries of the shared list before it goes into the intent, leaving
		// the leading page URLs.
		for (int i = 0; i < 7; i++) {
			listStrings.remove(listStrings.size() - 1);
		}
		intent.putExtra("listStrings", listStrings);
		intent.putExtra("listPage", listPage);
		intent.putExtra("moreXitieList", moreXitieBean);
		intent.putExtra("nickName", nickName);
		intent.putExtra("userPic", userPic);

		final Map<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("tid", xitieID);
		getMvInfo(myParams, intent);
	}

	/**
	 * Last step of the preview chain: adds the "mvInfo" extra and starts the activity. An
	 * exception is ignored, so the viewer does not open at all.
	 */
	private void getMvInfo(final Map<String, Object> myParams,
			final Intent intent) {
		mvInfoTask = new MyAsyncTask<MyMvInfoBean>(true, mContext) {

			@Override
			public void exception() {

			}

			@Override
			public MyMvInfoBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMvInfo(myParams);
			}

			@Override
			public void after(MyMvInfoBean result) {
				intent.putExtra("mvInfo", result.getJson());
				mContext.startActivity(intent);
			}
		};
		mvInfoTask.execute();
	}

	/**
	 * Binds fresh adapters to three grids from the current data lists; the loaders build their own
	 * adapters on page 1 instead.
	 */
	private void initDatas() {
		mvLatestAdapter = new MVGridViewAdapter(mvLatestDataList, mContext,
				mImageLoader);
		showLatestAdapter = new ShowGridViewAdapter(latestDataList, mContext,
				mImageLoader);
		showHotestAdapter = new ShowGridViewAdapter(hotestDataList, mContext,
				mImageLoader);
		mvLatestGridView.setAdapter(mvLatestAdapter);
		showLatestGridView.setAdapter(showLatestAdapter);
		showHotestGridView.setAdapter(showHotestAdapter);
	}

	private void initView() {
		int[] size = ScreenUtils.getScreenSize(mContext);
		int height = size[1];
		LinearLayout showTitleLayout = (LinearLayout) view
				.findViewById(R.id.show_home_title);
		LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) showTitleLayout
				.getLayoutParams();
		// Title bar height is 7.5% of the screen height minus the status bar; e.g. 1920 − 75 =
		// 1845 × 0.075 = 138.375, truncated to 138 px.
		parames.height = (int) ((height - ScreenUtils
				.getStatusHeight(mContext)) * 0.075);
		showTitleLayout.setLayoutParams(parames);
		mvTv = (TextView) view.findViewById(R.id.show_mv);
		xitieTv = (TextView) view.findViewById(R.id.show_xitie);
		latest = (ImageView) view.findViewById(R.id.latest);
		hotest = (ImageView) view.findViewById(R.id.hotest);
		latestMV = (ImageView) view.findViewById(R.id.latest_mv);
		hotestMV = (ImageView) view.findViewById(R.id.hotest_mv);
		mvTvLine = (ImageView) view.findViewById(R.id.show_mvline);
		xitieTvLine = (ImageView) view.findViewById(R.id.show_xitieline);
		mvLatestGridView = (GridView) view
				.findViewById(R.id.latest_mv_grid_view);
		mvHotestGridView = (GridView) view.findViewById(R.id.hotest_mv_grid_view);
		showLatestGridView = (GridView) view.findViewById(R.id.latest_grid_view);
		showHotestGridView = (GridView) view.findViewById(R.id.hotest_grid_view);
		// Keeping the grids unfocusable stops them from taking focus, which would make the
		// surrounding scroll view jump to them.
		showLatestGridView.setFocusable(false);
		showHotestGridView.setFocusable(false);
		mvPullView = (PullToRefreshView) view.findViewById(R.id.mv_pull_view);
		xitiePullView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		showScrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
		mvScrollView = (MyScrollView) view.findViewById(R.id.mv_scroll_view);
		latestLayout = (RelativeLayout) view.findViewById(R.id.latest_layout);
		hotestLayout = (RelativeLayout) view.findViewById(R.id.hotest_layout);
		latestMVLayout = (RelativeLayout) view
				.findViewById(R.id.latest_mv_layout);
		hotestMVLayout = (RelativeLayout) view
				.findViewById(R.id.hotest_mv_layout);
		showDotLayout = (LinearLayout) view.findViewById(R.id.show_banner_dot);
		mvDotLayout = (LinearLayout) view.findViewById(R.id.mv_banner_dot);
		showViewPager = (AutoScrollViewPager) view
				.findViewById(R.id.invitation_viewpager);
		mvViewPager = (AutoScrollViewPager) view.findViewById(R.id.mv_viewpager);

		// The fragment is the single listener for both pull views, so onHeaderRefresh and
		// onFooterRefresh always act on both tabs.
		xitiePullView.setOnHeaderRefreshListener(this);
		xitiePullView.setOnFooterRefreshListener(this);
		mvPullView.setOnHeaderRefreshListener(this);
		mvPullView.setOnFooterRefreshListener(this);
		xitieTv.setOnClickListener(this);
		mvTv.setOnClickListener(this);
		latestLayout.setOnClickListener(this);
		hotestLayout.setOnClickListener(this);
		latestMVLayout.setOnClickListener(this);
		hotestMVLayout.setOnClickListener(this);
		huodong_img = (ImageView) view.findViewById(R.id.huodong_img);
		huodong_img.setOnClickListener(this);

	}

	/**
	 * Sizes a two-column grid to its full height so it can sit inside a scroll view. Each row is
	 * 36% of the screen height plus the grid's left padding. Example: 5 items on a 1920 px screen
	 * give 3 rows, (int)691.2 = 691, 3 × 691 = 2073, plus 3 × 10 px padding = 2103.
	 */
	@SuppressLint("NewApi")
	public void setLatestGridViewChildHeight(GridView fgirdtView) {
		ListAdapter listAdapter = fgirdtView.getAdapter();
		if (listAdapter == null) {
			return;
		} else {
			int hight = (int) (ScreenUtils.getScreenSize(mContext)[1] * 0.36);
			int totalHeight = 0;
			int len = listAdapter.getCount();
			// Steps by two because each row holds two items, so this adds one row height per row,
			// with a final half-filled row counted in full.
			for (int i = 0; i < len; i = i + 2) {
				totalHeight = totalHeight + hight;
			}
			int coulm = 0;
			// coulm is the row count rounded up: 4 items give 2 and 5 give 3; one padding is added
			// per row.
			if (listAdapter.getCount() % 2 == 0) {
				coulm = listAdapter.getCount() / 2;
			} else {
				coulm = listAdapter.getCount() / 2 + 1;
			}
			int padding = (int) (fgirdtView.getPaddingLeft());
			totalHeight = totalHeight + coulm * padding;
			ViewGroup.LayoutParams params = fgirdtView.getLayoutParams();
			params.height = totalHeight;
			fgirdtView.setLayoutParams(params);
			showLatestGridView.setFocusable(false);
			showHotestGridView.setFocusable(false);
			mvLatestGridView.setFocusable(false);
		}

	}

	/**
	 * Same row arithmetic as setLatestGridViewChildHeight, used by the MV grids; it differs only
	 * in which grids it marks unfocusable afterwards.
	 */
	@SuppressLint("NewApi")
	public void setMVGridViewChildHeight(GridView fgirdtView) {
		ListAdapter listAdapter = fgirdtView.getAdapter();
		if (listAdapter == null) {
			return;
		} else {
			int hight = (int) (ScreenUtils.getScreenSize(mContext)[1] * 0.36);
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i = i + 2) {
				totalHeight = totalHeight + hight;
			}
			int coulm = 0;
			if (listAdapter.getCount() % 2 == 0) {
				coulm = listAdapter.getCount() / 2;
			} else {
				coulm = listAdapter.getCount() / 2 + 1;
			}
			int padding = (int) (fgirdtView.getPaddingLeft());
			totalHeight = totalHeight + coulm * padding;
			ViewGroup.LayoutParams params = fgirdtView.getLayoutParams();
			params.height = totalHeight;
			fgirdtView.setLayoutParams(params);
			showLatestGridView.setFocusable(false);
			mvLatestGridView.setFocusable(false);
			mvHotestGridView.setFocusable(false);
		}

	}

	/**
	 * Same as the other two sizers except the padding is counted once per gap between rows instead
	 * of once per row: 4 items give 2 rows and 1 padding, and 5 items give 3 rows and 2 paddings.
	 */
	@SuppressLint("NewApi")
	public void setGridViewHeight(GridView fgirdtView) {
		ListAdapter listAdapter = fgirdtView.getAdapter();
		if (listAdapter == null) {
			return;
		} else {
			int hight = (int) (ScreenUtils.getScreenSize(mContext)[1] * 0.36);
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i = i + 2) {
				totalHeight = totalHeight + hight;
			}
			int coulm = 0;
			if (listAdapter.getCount() % 2 == 0) {
				coulm = listAdapter.getCount() / 2 - 1;
			} else {
				coulm = listAdapter.getCount() / 2;
			}
			int padding = (int) (fgirdtView.getPaddingLeft());
			totalHeight = totalHeight + coulm * padding;
			ViewGroup.LayoutParams params = fgirdtView.getLayoutParams();
			params.height = totalHeight;
			fgirdtView.setLayoutParams(params);
			showLatestGridView.setFocusable(false);
			showHotestGridView.setFocusable(false);
			mvLatestGridView.setFocusable(false);
		}

	}

	/**
	 * Each footer pull schedules a next-page load on both pull views after 1000 ms, so each tab's
	 * selected list advances one page whichever view was pulled. The increment is rolled back by
	 * the task's exception() if the load fails.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		xitiePullView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isLatest) {
					latestPage++;
					getLatestDatas();
				} else {
					hotestPage++;
					getHotestDatas();
				}
				// Completion is signalled right after the request starts, not when its data
				// arrives.
				xitiePullView.onFooterRefreshComplete();
			}
		}, 1000);

		mvPullView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isMVLatest) {
					mvLatestPage++;
					getMVLatestDatas();
				} else {
					mvHotestPage++;
					getMVHotestDatas();
				}
				mvPullView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Clears both image caches, then resets the selected list of each tab to page 1, so after()
	 * replaces its adapter instead of appending; the shown time is the refresh time.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		xitiePullView.postDelayed(new Runnable() {

			@Override
			public void run() {
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				if (isLatest) {
					latestPage = 1;
					getLatestDatas();
				} else {
					hotestPage = 1;
					getHotestDatas();
				}
				xitiePullView.onHeaderRefreshComplete("刷新时间:"
						+ DataUtils.getTimeDeatil(System.currentTimeMillis()));
			}
		}, 1000);
		mvPullView.postDelayed(new Runnable() {

			@Override
			public void run() {
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				if (isMVLatest) {
					mvLatestPage = 1;
					getMVLatestDatas();
				} else {
					mvHotestPage = 1;
					getMVHotestDatas();
				}
				mvPullView.onHeaderRefreshComplete("刷新时间:"
						+ DataUtils.getTimeDeatil(System.currentTimeMillis()));
			}
		}, 1000);

	}

	/**
	 * Both banners get 19% of the usable height, e.g. (1920 − 75) × 0.19 = 350.55, so 350 px. The
	 * MV pager receives the same params object, so they always share one height.
	 */
	private void initSize() {
		showPagerViews = new ArrayList<View>();
		mvPagerViews = new ArrayList<View>();
		int[] size = ScreenUtils.getScreenSize(getActivity());
		int stateHeight = (int) ScreenUtils.getStatusHeight(getActivity());
		RelativeLayout.LayoutParams showVPParams = (RelativeLayout.LayoutParams) showViewPager
				.getLayoutParams();
		showVPParams.height = (int) ((size[1] - stateHeight) * 0.19);
		showViewPager.setLayoutParams(showVPParams);
		mvViewPager.setLayoutParams(showVPParams);
	}

	/**
	 * 初始化底部小点
	 */
	private void initShowDots() {
		// Builds one yellow dot per banner item and turns the first orange; an empty list leaves
		// showDots null and adds nothing.
		int length = showBannerList.size();
		if (length > 0) {
			showDots = new ImageView[length];
			for (int i = 0; i < length; i++) {
				showDots[i] = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 20;
				showDots[i].setLayoutParams(params);
				showDots[i].setBackgroundResource(R.drawable.yellow);
				showDotLayout.addView(showDots[i]);
			}
			showCurrentIndex = 0;
			showDots[showCurrentIndex]
					.setBackgroundResource(R.drawable.orange);
		}
	}

	/**
	 * 初始化底部小点
	 */
	private void initMVDots() {
		// MV banner version of initShowDots; it reads mvBannerList, so it must run after that list
		// is filled.
		int length = mvBannerList.size();
		if (length > 0) {
			mvDots = new ImageView[length];
			for (int i = 0; i < length; i++) {
				mvDots[i] = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 20;
				mvDots[i].setLayoutParams(params);
				mvDots[i].setBackgroundResource(R.drawable.yellow);
				mvDotLayout.addView(mvDots[i]);
			}
			mvCurrentIndex = 0;
			mvDots[mvCurrentIndex].setBackgroundResource(R.drawable.orange);
		}
	}

	/**
	 * 设置底部小点选中状态
	 * 
	 * @param position
	 */
	private void setShowCurrentDot(int position) {
		// Ignores positions outside the pages built so far and repeats of the current one.
		// Otherwise the new dot turns orange and the old one yellow, e.g. current 0, position 2:
		// dot 2 orange, dot 0 yellow, index becomes 2.
		int length = showPagerViews.size();
		if (position < 0 || position > length - 1
				|| showCurrentIndex == position) {
			return;
		}
		showDots[position].setBackgroundResource(R.drawable.orange);
		showDots[showCurrentIndex].setBackgroundResource(R.drawable.yellow);
		showCurrentIndex = position;
	}

	/**
	 * 设置底部小点选中状态
	 * 
	 * @param position
	 */
	private void setMVCurrentDot(int position) {
		// Same guard and swap as setShowCurrentDot, for the MV dots and pages.
		int length = mvPagerViews.size();
		if (position < 0 || position > length - 1
				|| mvCurrentIndex == position) {
			return;
		}
		mvDots[position].setBackgroundResource(R.drawable.orange);
		mvDots[mvCurrentIndex].setBackgroundResource(R.drawable.yellow);
		mvCurrentIndex = position;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Null checks cover a pause before onCreateView has bound the pagers.
		if (showViewPager != null) {
			showViewPager.stopAutoScroll();
		}
		if (mvViewPager != null) {
			mvViewPager.stopAutoScroll();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (showViewPager != null) {
			showViewPager.stopAutoScroll();
		}
		if (mvViewPager != null) {
			mvViewPager.stopAutoScroll();
		}
		// Closes all eight load tasks so none delivers a result to this fragment after it is
		// destroyed.
		MyAsyncTask.closeAsynctask(previewInfoTask);
		MyAsyncTask.closeAsynctask(showListTask);
		MyAsyncTask.closeAsynctask(hotestListTask);
		MyAsyncTask.closeAsynctask(bannerTask);
		MyAsyncTask.closeAsynctask(mvBannerTask);
		MyAsyncTask.closeAsynctask(mvInfoTask);
		MyAsyncTask.closeAsynctask(mvListTask);
		MyAsyncTask.closeAsynctask(mvHotestListTask);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Downloads every banner image first and builds the pages only in the result callback, reading
	 * each image from its local file name. Dots are created right away from the list size, before
	 * the pages exist. The callback runs whatever isSuccess reports.
	 */
	private void initShowBanner(final List<BannerItemBean> bannerList) {
		showViewPager.setInterval(5000); // 自动滚动的间隔时间
		showViewPager.setCycle(true); // 设置是否循环播放
		showViewPager.setStopScrollWhenTouch(true); // 设置在手指按下是否停止
		FilesDownload filesDownload = new FilesDownload(bannerList.size());
		for (int i = 0; i < bannerList.size(); i++) {
			filesDownload.downLoadFiles(
					ConnectionUtil.addPath(bannerList.get(i).getPic()), mContext);
		}
		filesDownload.setBackProcess(new FilesDownload.BackProcess() {

			@Override
			public void downloadProcess(int percent) {
			}
		});

		initShowDots();
		filesDownload.setBackResult(new FilesDownload.BackResult() {

			@Override
			public void getProcess(boolean isSuccess) {
				for (int i = 0; i < bannerList.size(); i++) {
					final String imgUrl = ConnectionUtil.addPath(bannerList
							.get(i).getPic());
					// The last path segment is split out but never read; the file is found through
					// ImageUtils.getImageFullName instead.
					String[] ss = imgUrl.split("/");
					String s = ss[ss.length - 1];
					imgView = new ImageView(mContext);
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);
					String srcUrl = ImageUtils.getImageFullName(imgUrl);
					imgView.setBackgroundResource(R.drawable.btn_shape);
					imgView.setImageBitmap(ImageCompressUtils.getimageFromFile(
							srcUrl, mContext));

					// flag copies the loop index so each click listener keeps its own banner
					// position.
					final int flag = i;
					imgView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only banners whose link type is "2" react to a tap; they open
							// FlexibleActivity with the banner's aid and posid appended to a
							// configured URL.
							if ("2".equals(bannerList.get(flag).getLinktype())) {
								Intent intent = new Intent(mContext,
										FlexibleActivity.class);
								intent.putExtra("adpath", Constants.Urls[71]
										+ "&aid="
										+ bannerList.get(flag).getAid()
										+ "&posid="
										+ bannerList.get(flag).getPosid());
								intent.putExtra("adtitle", bannerList.get(flag)
										.getAdname());
								mContext.startActivity(intent);
							}
						}
					});
					showPagerViews.add(imgView);
				}
				LogUtil.i("=======views.size========" + showPagerViews.size());
				// The adapter serves views straight from showPagerViews, adding one on instantiate
				// and removing the same one on destroy; isViewFromObject works because the view
				// itself is the key.
				showViewPager.setAdapter(new PagerAdapter() {
					@Override
					public Object instantiateItem(ViewGroup container,
							int position) {
						((ViewPager) container).addView(
								showPagerViews.get(position), 0);
						return showPagerViews.get(position);
					}

					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						((ViewPager) container).removeView(showPagerViews
								.get(position));
					}

					@Override
					public boolean isViewFromObject(View pageView, Object object) {
						return (pageView == object);
					}

					@Override
					public int getCount() {
						return showPagerViews.size();
					}
				});

				showViewPager
						.setOnPageChangeListener(new ShowOnPageChangeListener());
				// Auto-scroll starts only once the pages exist, every 5000 ms with cycling and a
				// pause while touched.
				showViewPager.startAutoScroll();
			}
		});

	}

	/**
	 * MV banner counterpart of initShowBanner, filling mvPagerViews and mvDots.
	 */
	private void initMVBanner(final List<BannerItemBean> bannerList) {
		mvViewPager.setInterval(5000); // 自动滚动的间隔时间
		mvViewPager.setCycle(true); // 设置是否循环播放
		mvViewPager.setStopScrollWhenTouch(true); // 设置在手指按下是否停止
		FilesDownload filesDownload = new FilesDownload(bannerList.size());
		for (int i = 0; i < bannerList.size(); i++) {
			filesDownload.downLoadFiles(
					ConnectionUtil.addPath(bannerList.get(i).getPic()), mContext);
		}
		filesDownload.setBackProcess(new FilesDownload.BackProcess() {

			@Override
			public void downloadProcess(int percent) {
			}
		});

		initMVDots();
		filesDownload.setBackResult(new FilesDownload.BackResult() {

			@Override
			public void getProcess(boolean isSuccess) {
				for (int i = 0; i < bannerList.size(); i++) {
					final String imgUrl = ConnectionUtil.addPath(bannerList
							.get(i).getPic());
					String[] ss = imgUrl.split("/");
					String s = ss[ss.length - 1];
					imgView = new ImageView(mContext);
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);

					String srcUrl = ImageUtils.getImageFullName(imgUrl);
					imgView.setBackgroundResource(R.drawable.btn_shape);
					imgView.setImageBitmap(ImageCompressUtils.getimageFromFile(
							srcUrl, mContext));

					final int flag = i;
					imgView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if ("2".equals(bannerList.get(flag).getLinktype())) {
								Intent intent = new Intent(mContext,
										FlexibleActivity.class);
								intent.putExtra("adpath", Constants.Urls[71]
										+ "&aid="
										+ bannerList.get(flag).getAid()
										+ "&posid="
										+ bannerList.get(flag).getPosid());
								intent.putExtra("adtitle", bannerList.get(flag)
										.getAdname());
								mContext.startActivity(intent);
							}
						}
					});
					mvPagerViews.add(imgView);
				}
				LogUtil.i("=======views.size========" + mvPagerViews.size());
				mvViewPager.setAdapter(new PagerAdapter() {
					@Override
					public Object instantiateItem(ViewGroup container,
							int position) {
						((ViewPager) container).addView(
								mvPagerViews.get(position), 0);
						return mvPagerViews.get(position);
					}

					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						((ViewPager) container).removeView(mvPagerViews
								.get(position));
					}

					@Override
					public boolean isViewFromObject(View pageView, Object object) {
						return (pageView == object);
					}

					@Override
					public int getCount() {
						return mvPagerViews.size();
					}
				});

				mvViewPager
						.setOnPageChangeListener(new MVOnPageChangeListener());
				mvViewPager.startAutoScroll();
			}
		});

	}

	/**
	 * Fetches the post banner for the given position id and builds it; the list starts empty so
	 * initShowDots has a list even before the result.
	 */
	private void getBannerData(final String posid, final String resolution) {
		showBannerList = new ArrayList<BannerItemBean>();
		bannerTask = new MyAsyncTask<BannerListBean>(false, mContext) {

			@Override
			public BannerListBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getBannerInfo(posid, resolution);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(BannerListBean result) {
				// Errors are ignored, and a null list leaves the banner empty.
				if (result.getJson() != null) {
					showBannerList = result.getJson();
					LogUtil.i("-----showHome bannerList--------"
							+ showBannerList.toString());
					initShowBanner(showBannerList);
				}
			}
		};
		bannerTask.execute();
	}

	/**
	 * Same as getBannerData for the MV banner and its own task.
	 */
	private void getMVBannerData(final String posid, final String resolution) {
		mvBannerList = new ArrayList<BannerItemBean>();
		mvBannerTask = new MyAsyncTask<BannerListBean>(false, mContext) {

			@Override
			public BannerListBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getBannerInfo(posid, resolution);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(BannerListBean result) {
				if (result.getJson() != null) {
					mvBannerList = result.getJson();
					LogUtil.i("-----showHome bannerList--------"
							+ mvBannerList.toString());
					initMVBanner(mvBannerList);
				}
			}
		};
		mvBannerTask.execute();
	}

	/**
	 * Keeps the MV dots in step with the page shown; only selection matters.
	 */
	public class MVOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			setMVCurrentDot(position);
		}

	}

	/**
	 * Keeps the post banner dots in step with the selected page.
	 */
	public class ShowOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			setShowCurrentDot(position);
		}

	}

	/**
	 * Called through EventBus for the "meitie" tag; shows the post tab exactly as a tap on its
	 * title does.
	 */
	@Subscriber(tag = "meitie")
	private void meitie(String tag) {
		xitieTv.setTextColor(Color.parseColor("#ff6600"));
		mvTv.setTextColor(Color.BLACK);
		xitieTvLine.setVisibility(View.VISIBLE);
		mvTvLine.setVisibility(View.INVISIBLE);
		xitiePullView.setVisibility(View.VISIBLE);
		mvPullView.setVisibility(View.GONE);
	}

	/**
	 * EventBus handler for the "mv" tag; switches to the MV tab like a tap on its title.
	 */
	@Subscriber(tag = "mv")
	private void mv(String tag) {
		xitieTv.setTextColor(Color.BLACK);
		mvTv.setTextColor(Color.parseColor("#ff6600"));
		mvTvLine.setVisibility(View.VISIBLE);
		xitieTvLine.setVisibility(View.INVISIBLE);
		mvPullView.setVisibility(View.VISIBLE);
		xitiePullView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_mv:
			xitieTv.setTextColor(Color.BLACK);
			mvTv.setTextColor(Color.parseColor("#ff6600"));
			mvTvLine.setVisibility(View.VISIBLE);
			xitieTvLine.setVisibility(View.INVISIBLE);
			mvPullView.setVisibility(View.VISIBLE);
			xitiePullView.setVisibility(View.GONE);
			break;
		case R.id.show_xitie:
			xitieTv.setTextColor(Color.parseColor("#ff6600"));
			mvTv.setTextColor(Color.BLACK);
			xitieTvLine.setVisibility(View.VISIBLE);
			mvTvLine.setVisibility(View.INVISIBLE);
			xitiePullView.setVisibility(View.VISIBLE);
			mvPullView.setVisibility(View.GONE);
			break;
		// The latest/hottest switches only swap grid visibility and icons; no data is loaded,
		// since both grids were filled at creation.
		case R.id.latest_layout:
			latest.setImageResource(R.drawable.latest_pre);
			hotest.setImageResource(R.drawable.hotest);
			showLatestGridView.setVisibility(View.VISIBLE);
			showHotestGridView.setVisibility(View.GONE);
			isLatest = true;
			break;
		case R.id.hotest_layout:
			latest.setImageResource(R.drawable.latest);
			hotest.setImageResource(R.drawable.hotest_pre);
			showLatestGridView.setVisibility(View.GONE);
			showHotestGridView.setVisibility(View.VISIBLE);
			isLatest = false;
			break;
		case R.id.latest_mv_layout:
			latestMV.setImageResource(R.drawable.latest_pre);
			hotestMV.setImageResource(R.drawable.hotest);
			mvLatestGridView.setVisibility(View.VISIBLE);
			mvHotestGridView.setVisibility(View.GONE);
			isMVLatest = true;
			break;
		case R.id.hotest_mv_layout:
			latestMV.setImageResource(R.drawable.latest);
			hotestMV.setImageResource(R.drawable.hotest_pre);
			mvLatestGridView.setVisibility(View.GONE);
			mvHotestGridView.setVisibility(View.VISIBLE);
			isMVLatest = false;
			break;
		case R.id.huodong_img:
			// Parity of i tracks the image: an odd value after a tap slides it in and opens
			// ExerciseActivity, and an even value slides it back right.
			i++;
			if(i % 2 == 0){
				translateRight(huodong_img);
			}else if (i % 2 == 1) {
				translateLeft(huodong_img);
			}
			
			break;
		}
	}

	/**
	 * Slides the view right by 35% of its width over one second; fill-after leaves it there.
	 */
	public void translateRight(View v) {
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.35f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		ta.setDuration(1000);
		ta.setFillAfter(true);
		v.startAnimation(ta);

	}

	/**
	 * Slides the view from 70% of its width to the right back to its place, then opens
	 * ExerciseActivity when the animation ends; without fill-after the view returns to its layout
	 * spot.
	 */
	public void translateLeft(View v) {
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.7f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		ta.setDuration(1000);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(new Intent(mContext, ExerciseActivity.class));
			}
		});
		ta.setFillAfter(false);
		v.startAnimation(ta);

	}
	
	
	/**
	 * Runs the timer's tick on the thread that owns this handler. It cancels any login dialog and,
	 * if the image is out (odd i), slides it back right and makes i even again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.cancleDialog();
			}
			if (msg.what == 0) {
				if(i % 2 == 1){
					translateRight(huodong_img);
					i++;
				}
			}
		};
	};

	/**
	 * Shared by onClick and mHandler; odd means the image was last slid left.
	 */
	private int i=0;
	@Override
	public void onResume() {
		// The stored event id is removed each time the fragment resumes.
		SharedPreferenceUtil.removeString(getActivity(), Constants.EVENT_ID);
		// Each resume starts a new one-shot Timer that posts message 0 after 1500 ms, so the
		// handler can return the slid-out image once the user comes back.
		Timer timer = new Timer();	
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(0);
				mHandler.sendMessage(msg);
			}
		}, 1500);
		super.onResume();
	}
}
