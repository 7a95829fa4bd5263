/*
 * Shows the user's works in three tabs (created, shown and MV), each a list inside its own
 * PullToRefreshView, with only one view visible at a time. onCreateView binds views and adapters,
 * then starts three loads: getXiuAndCreateDatas (flag 0 created, 1 shown) and getMyMvData each run
 * a MyAsyncTask whose before() fetches one page and whose after() replaces or appends adapter data
 * and sets the empty-list tip. Each list has its own page counter, which rises on pull-up, returns
 * to 1 on pull-down and steps back when a load-more fails. Every task started here goes into
 * runningTasks, which onDestroy closes together with the adapters' own tasks. The "ismv"
 * preference, read in onResume and cleared on hide, opens the MV tab.
 */
package com.ixtatra.meimeng.myself.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MyMVBean;
import com.ixtatra.meimeng.myself.adapter.MyselfHomeCreateAdapter;
import com.ixtatra.meimeng.myself.adapter.MyselfMVAdapter;
import com.ixtatra.meimeng.myself.adapter.MyselfShowAdapter;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.popwindow.ui.TipPopupWindow;
import com.ixtatra.meimeng.show.bean.MyselfBean;
import com.ixtatra.meimeng.show.bean.MyselfListBean;
import com.ixtatra.meimeng.swiperemove.SwipeMenuListView;
import com.ixtatra.meimeng.utils.DataUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;
import com.ixtatra.meimeng.weddinginvitation.ui.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 我秀页面
 */
public class MyselfHomeFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private MyAsyncTask<MyselfBean> myAsyncTask; // 数据请求线程
	private MyAsyncTask<MyMVBean> mvAsyncTask;// 我的精创数据请求线程
	private List<MyAsyncTask<?>> runningTasks = new ArrayList<MyAsyncTask<?>>();
	private WeddingInvitationHome mContext;
	private MyselfMVAdapter myMVAdapter;// 我的精创适配器
	private MyselfHomeCreateAdapter createAdapter;// 我的创建适配器
	private MyselfShowAdapter showAdapter; // 我的展示适配器
	private android.view.View view;
	private List<MyselfListBean> showListBean;// 展示数据bean
	private List<MyselfListBean> myselfListBean;// 我的创建数据bean
	private SwipeMenuListView myself_homelist;// 我的创建数据listview
	private ListView myself_homelist_show; // 展示的listview
	private ListView myself_homelist_history; // 精创的listview
	public ImageLoader mImageLoader;

	private PullToRefreshView mPullToRefreshView;
	private PullToRefreshView myself_refresh_his;
	private PullToRefreshView myself_refresh_show;

	/**
	 * Tab labels and underlines share one order (0 created, 1 shown, 2 MV), which onClick, setView
	 * and the first-run tip rely on.
	 */
	private TextView[] tviews; // 按钮数组textview
	private ImageView[] iviews; // 下划线数组imageview

	/**
	 * Pages are 1-based: onFooterRefresh raises them before a load-more, onHeaderRefresh resets
	 * them to 1, and a failed load-more lowers them again.
	 */
	private int showPage = 1;// 展示页
	private int myMVPage = 1;// 精创页
	private int createdPage = 1;// 创建页

	/**
	 * These start true. A non-empty response clears the flag for its list, and onClick sets it
	 * back to true whenever it reloads an empty adapter, so the empty tip shows until data
	 * arrives.
	 */
	private boolean isShowNoData = true;// 展示无数据
	private boolean isCreateNoData = true;// 创建无数据
	private boolean isMVNoData = true;// 精创无数据

	private int[] screenSize;

	private RelativeLayout myshow_keybord;
	/**
	 * Copied from the "ismv" preference on each resume; while it is true, the first-run title tip
	 * is not shown.
	 */
	private boolean isMV = false;
	private TextView content_tip;
	private ImageView tipRow;
	private ImageView blur_root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a WeddingInvitationHome, or this cast throws
		// ClassCastException.
		mContext = (WeddingInvitationHome) getActivity();
		view = inflater.inflate(R.layout.myselfhome_layout, container, false);
		mImageLoader = ImageLoader.getInstance();
		// initView must run first, because it allocates the tab arrays and bean lists that
		// initTitleSize fills and initEvent hands to the adapters.
		initView();
		initTitleSize(); // 初始化按钮、下划线、监听器以及重写下拉刷新上拉加载
		initEvent();
		// Only the created load shows a progress dialog; the shown and MV loads start silently.
		getXiuAndCreateDatas(0, true, false); // 获得创建的秀数据
		getXiuAndCreateDatas(1, false, false); // 获得展示数据
		getMyMvData(false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setView();
	}

	private void setView() {
		// When the flag is set, the MV list is reloaded as a replacement and the tab colors,
		// underline and visible pull view switch to the MV tab. When it is clear, the current tab
		// is left as it is.
		isMV = SharedPreferenceUtil.getBoolean(mContext, "ismv");
		if (isMV) {
			getMyMvData(false);
			setButtonState(tviews, iviews);
			tviews[2].setTextColor(Color.parseColor("#ff6600"));
			iviews[2].setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			myself_refresh_show.setVisibility(View.GONE);
			myself_refresh_his.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 实例化view
	 */
	private void initView() {
		// The screen width, screenSize[0], is used later to place the first-run tip popup at half
		// the width.
		screenSize = ScreenUtils.getScreenSize(mContext);
		myself_homelist = (SwipeMenuListView) view
				.findViewById(R.id.myself_homelist);
		myself_homelist_show = (ListView) view
				.findViewById(R.id.myself_homelist_show);
		myself_homelist_history = (ListView) view
				.findViewById(R.id.myself_homelist_history);
		// Looked up in the host activity rather than in this fragment's layout, then handed to the
		// created and shown adapters.
		blur_root = (ImageView) mContext.findViewById(R.id.textview);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.myself_refresh);
		myself_refresh_his = (PullToRefreshView) view
				.findViewById(R.id.myself_refresh_his);
		myself_refresh_show = (PullToRefreshView) view
				.findViewById(R.id.myself_refresh_show);
		myshow_keybord = (RelativeLayout) view
				.findViewById(R.id.myshow_keybord);
		content_tip = (TextView) view.findViewById(R.id.content_tip);
		tipRow = (ImageView) view.findViewById(R.id.content_tip_row);
		tviews = new TextView[3]; // 总共有三个按钮
		iviews = new ImageView[3];
		showListBean = new ArrayList<MyselfListBean>(); // 实例化空对象
		myselfListBean = new ArrayList<MyselfListBean>();// 实例化空对象
	}

	/**
	 * 实例化监听事件以及适配器
	 */
	private void initEvent() {
		showAdapter = new MyselfShowAdapter(showListBean, getActivity(),
				mImageLoader, blur_root);
		createAdapter = new MyselfHomeCreateAdapter(myselfListBean,
				getActivity(), mImageLoader, blur_root);
		// The MV adapter receives its ListView directly instead of a data list.
		myMVAdapter = new MyselfMVAdapter(mContext, mImageLoader,
				myself_homelist_history);
		myself_homelist.setAdapter(createAdapter);
		myself_homelist_show.setAdapter(showAdapter);
		myself_homelist_history.setAdapter(myMVAdapter);
	}

	/**
	 * 1.初始化标题栏的高度 2.点击事件监听 3.重写下拉刷新和上拉加载
	 */
	private void initTitleSize() {
		int height = ScreenUtils.getScreenSize(mContext)[1];
		LinearLayout myself_home_title = (LinearLayout) view
				.findViewById(R.id.myself_home_title);
		ViewGroup.LayoutParams parames = myself_home_title.getLayoutParams();
		// The title bar height is 7.5% of the screen height less the status bar, truncated: a 1920
		// px screen with a 75 px status bar gives (1920 - 75) * 0.075 = 138.375, so 138 px.
		parames.height = (int) ((height - ScreenUtils
				.getStatusHeight(mContext)) * 0.075);
		myself_home_title.setLayoutParams(parames);
		TextView tvCreate = (TextView) view.findViewById(R.id.myself_create);
		TextView tvShow = (TextView) view.findViewById(R.id.myself_show);
		TextView tvHistory = (TextView) view.findViewById(R.id.myself_history);
		ImageView myself_createiv = (ImageView) view
				.findViewById(R.id.myself_createiv);
		ImageView myself_showiv = (ImageView) view
				.findViewById(R.id.myself_showiv);
		ImageView myself_historyiv = (ImageView) view
				.findViewById(R.id.myself_historyiv);
		// All three tabs route to onClick, which tells them apart by view id.
		tvCreate.setOnClickListener(this);
		tvShow.setOnClickListener(this);
		tvHistory.setOnClickListener(this);
		tviews[0] = tvCreate;
		tviews[1] = tvShow;
		tviews[2] = tvHistory;
		iviews[0] = myself_createiv;
		iviews[1] = myself_showiv;
		iviews[2] = myself_historyiv;
		// 重写下拉刷新和上拉加载
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// All three pull views share this fragment as listener, and the callbacks ignore their
		// view argument, so a pull on any of them refreshes or extends all three lists.
		mPullToRefreshView.setOnFooterRefreshListener(this);
		myself_refresh_show.setOnHeaderRefreshListener(this);
		myself_refresh_show.setOnFooterRefreshListener(this);
		myself_refresh_his.setOnHeaderRefreshListener(this);
		myself_refresh_his.setOnFooterRefreshListener(this);
	}

	/**
	 * 获得秀和创建数据
	 * 
	 * @param flag
	 *            0：获得创建数据 1：获得展示数据
	 * @param isShowDialog
	 *            false：不显示进度框 true：显示进度框
	 * @param isAdd
	 *            false：下拉刷新 true：上拉加载
	 */
	public void getXiuAndCreateDatas(final int flag, boolean isShowDialog,
			final boolean isAdd) {
		// A new map is built for each call. The created and shown page numbers are put into it
		// inside before(), so they are read when the task runs, not when this method is called.
		final Map<String, Object> myParams = new HashMap<String, Object>();
		// Each call replaces this field; every started task is also kept in runningTasks for onDestroy.
		myAsyncTask = new MyAsyncTask<MyselfBean>(isShowDialog, mContext) {
			@Override
			public void exception() {
				// Only a failed load-more steps its page back, so the next pull asks for the same
				// page again: createdPage 3 becomes 4 on pull-up and returns to 3 on failure.
				if (isAdd) {
					if (flag == 0) {
						createdPage--;
					} else if (flag == 1) {
						showPage--;
					}
				}
			}

			@Override
			public MyselfBean before(Void... names) throws Exception {
				MyselfBean data = null;
				// Both lists use the same URL, Constants.Urls[16]; the shown list differs only by
				// the extra isshow=1 parameter. A flag other than 0 or 1 returns null without
				// making a request.
				if (flag == 0) {

					// 我的创建请求参数
					myParams.put("page", createdPage);
					data = RemoteImpl.getInstance().getMyselfData(
							Constants.Urls[16], myParams);

				} else if (flag == 1) {

					// 我的展示请求参数
					if (showPage == 1) {
						// A request for shown page 1 points the showListBean field at a new empty
						// list.
						showListBean = new ArrayList<MyselfListBean>();
					}
					myParams.put("page", showPage);
					myParams.put("isshow", 1);
					data = RemoteImpl.getInstance().getMyselfData(
							Constants.Urls[16], myParams);

				}
				return data;
			}

			@Override
			public void after(MyselfBean result) {
				// A non-empty page makes myshow_keybord visible and clears the list's no-data
				// flag. It hides the tip only when that list's tab is the one showing, then
				// appends for a load-more or replaces otherwise.
				if (result.getJson() != null && result.getJson().size() > 0) {
					LogUtil.i("======session ==========" + flag + "==="
							+ result.getPHPSESSIONID());
					myshow_keybord.setVisibility(View.VISIBLE);
					if (flag == 0) {
						isCreateNoData = false;
						if (mPullToRefreshView.getVisibility() == View.VISIBLE) {
							content_tip.setVisibility(View.GONE);
							tipRow.setVisibility(View.GONE);
						}
						// 我的 触发tip
						boolean isFirstInActivity = SharedPreferenceUtil
								.getBoolean(mContext, "isFirstInCreate");
						// The title-editing tip appears once: it needs the "isFirstInCreate"
						// preference set and MV mode off. The no-data check always passes here
						// because the flag was just cleared, and the preference is then saved as
						// false.
						if (isFirstInActivity && !isCreateNoData && !isMV) {
							// Posting to the shown tab queues the popup to run after after()
							// returns; it is anchored to that tab with the arguments half the
							// screen width, 85 and 4000.
							tviews[1].post(new Runnable() {
								@Override
								public void run() {
									TipPopupWindow tipPopupWindow = new TipPopupWindow(
											mContext, R.drawable.ts004);
									tipPopupWindow.showPopupWindow(tviews[1],
											screenSize[0] / 2, 85, 4000);
									tipPopupWindow
											.setTextString("Hi,点击可以修改标题，\n好的标题可为请柬增色哦~");
								}
							});

							SharedPreferenceUtil.saveBoolean(mContext,
									"isFirstInCreate", false);
						}

						if (isAdd) {
							createAdapter.addListData(result.getJson());
						} else {
							createAdapter.setListData(result.getJson());
						}
					} else if (flag == 1) {
						isShowNoData = false;
						if (myself_refresh_show.getVisibility() == View.VISIBLE) {
							content_tip.setVisibility(View.GONE);
							tipRow.setVisibility(View.GONE);
						}
						if (isAdd) {
							showAdapter.addListData(result.getJson());
						} else {

							showAdapter.setListData(result.getJson());
						}
					}
				} else {// 无数据

					// An empty created page shows the create tip only if no created data has ever
					// arrived, and hides it otherwise; an empty shown page changes nothing. The
					// page counter is not stepped back here, so after an empty load-more at page 3
					// the next pull-up asks for page 4.
					if (flag == 0) { // 无创建数据
						if (isCreateNoData) {
							content_tip
									.setText("亲，你还没有创建作品哦，点击这里开始创建吧~");
							content_tip.setVisibility(View.VISIBLE);
							tipRow.setVisibility(View.VISIBLE);
						} else {
							content_tip.setVisibility(View.GONE);
							tipRow.setVisibility(View.GONE);
						}
					}
				}
			}
		};
		myAsyncTask.execute();
		runningTasks.add(myAsyncTask);
	}

	/**
	 * 我的精创秘书数据
	 * 
	 * @param isAdd
	 */
	private void getMyMvData(final boolean isAdd) {
		// Unlike the created and shown loads, the MV page goes into the map now, before the task
		// is built.
		final Map<String, Object> myParams = new HashMap<String, Object>();
		// 请求参数
		myParams.put("page", myMVPage);
		mvAsyncTask = new MyAsyncTask<MyMVBean>(false, mContext) {
			@Override
			public void exception() {
				if (isAdd) {
					myMVPage--;
				}
			}

			@Override
			public MyMVBean before(Void... names) throws Exception {
				return RemoteImpl.getInstance().getMyMVData(Constants.Urls[57],
						myParams);
			}

			@Override
			public void after(MyMVBean result) {
				// An empty MV response leaves the adapter, the no-data flag and the tip unchanged.
				if (result.getJson() != null && result.getJson().size() > 0) {
					isMVNoData = false;
					if (myself_refresh_his.getVisibility() == View.VISIBLE) {
						content_tip.setVisibility(View.GONE);
						tipRow.setVisibility(View.GONE);
					}
					if (isAdd) {
						myMVAdapter.addListData(result.getJson());
					} else {
						myMVAdapter.setListData(result.getJson());
					}
				}
			}
		};
		mvAsyncTask.execute();
		runningTasks.add(mvAsyncTask);
	}

	/**
	 * 加载更多（上拉加载）
	 * 
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Each of the three pull views posts its own load-more after 1000 ms. The counter rises,
		// the next page is requested as an append, and the footer is closed right after the
		// request starts.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				createdPage++; // 加载页自增
				getXiuAndCreateDatas(0, false, true); // 调用加载数据方法
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
		myself_refresh_show.postDelayed(new Runnable() {
			@Override
			public void run() {
				showPage++; // 加载页自增
				getXiuAndCreateDatas(1, false, true); // 调用加载数据方法
				myself_refresh_show.onFooterRefreshComplete();
			}
		}, 1000);
		myself_refresh_his.postDelayed(new Runnable() {
			@Override
			public void run() {
				myMVPage++; // 加载页自增
				getMyMvData(true); // 调用加载数据方法
				myself_refresh_his.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 重新刷新（下拉刷新）
	 * 
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Each refresh clears ImageLoader's disk and memory caches, resets its page to 1, reloads
		// as a replacement and stamps the header with the current time from DataUtils. With three
		// runnables, the caches are cleared three times per pull.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				createdPage = 1; // 重新赋值为第一页
				getXiuAndCreateDatas(0, false, false); // 调用方法获得刷新数据
				mPullToRefreshView.onHeaderRefreshComplete("最后更新时间:"
						+ DataUtils.getTimeDeatil(System.currentTimeMillis()));
			}
		}, 1000);

		myself_refresh_show.postDelayed(new Runnable() {
			@Override
			public void run() {
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				showPage = 1; // 重新赋值为第一页
				getXiuAndCreateDatas(1, false, false); // 调用方法获得刷新数据
				myself_refresh_show.onHeaderRefreshComplete("最后更新时间:"
						+ DataUtils.getTimeDeatil(System.currentTimeMillis()));
			}
		}, 1000);

		myself_refresh_his.postDelayed(new Runnable() {
			@Override
			public void run() {
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				myMVPage = 1; // 重新赋值为第一页
				getMyMvData(false); // 调用方法获得刷新数据
				myself_refresh_his.onHeaderRefreshComplete("最后更新时间:"
						+ DataUtils.getTimeDeatil(System.currentTimeMillis()));
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		// Every tab tap first makes myshow_keybord visible, then marks the tapped tab and leaves
		// only its pull view visible.
		myshow_keybord.setVisibility(View.VISIBLE);
		switch (v.getId()) {
		// 展示
		case R.id.myself_show:
			setButtonState(tviews, iviews);
			tviews[1].setTextColor(Color.parseColor("#ff6600"));
			iviews[1].setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			myself_refresh_his.setVisibility(View.GONE);
			myself_refresh_show.setVisibility(View.VISIBLE);
			// The tip below uses the flag as it is now. The reload started here finishes later and
			// hides the tip once data arrives.
			if (showAdapter.getCount() <= 0) {
				getXiuAndCreateDatas(1, true, false);
				isShowNoData = true;
			}
			if (isShowNoData) {
				content_tip
						.setText("亲，你还没有创建作品哦，点击这里创建并秀出帖子吧~");
				content_tip.setVisibility(View.VISIBLE);
				tipRow.setVisibility(View.VISIBLE);
			} else {
				content_tip.setVisibility(View.GONE);
				tipRow.setVisibility(View.GONE);
			}
			break;

		// 创建
		case R.id.myself_create:
			setButtonState(tviews, iviews);
			tviews[0].setTextColor(Color.parseColor("#ff6600"));
			iviews[0].setVisibility(View.VISIBLE);
			myself_refresh_show.setVisibility(View.GONE);
			myself_refresh_his.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			// An empty created adapter triggers a reload with a progress dialog and sets
			// isCreateNoData, so the create tip shows until after() clears it.
			if (createAdapter.getCount() <= 0) {
				getXiuAndCreateDatas(0, true, false);
				isCreateNoData = true;
			}
			if (isCreateNoData) {
				content_tip.setText("亲，你还没有创建作品哦，点击这里开始创建吧~");
				content_tip.setVisibility(View.VISIBLE);
				tipRow.setVisibility(View.VISIBLE);
			} else {
				content_tip.setVisibility(View.GONE);
				tipRow.setVisibility(View.GONE);
			}
			break;

		// 精创
		case R.id.myself_history:
			setButtonState(tviews, iviews);
			tviews[2].setTextColor(Color.parseColor("#ff6600"));
			iviews[2].setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			myself_refresh_show.setVisibility(View.GONE);
			myself_refresh_his.setVisibility(View.VISIBLE);
			// The MV reload never shows a progress dialog, since getMyMvData always passes false.
			if (myMVAdapter.getCount() <= 0) {
				getMyMvData(false);
				isMVNoData = true;
			}
			if (isMVNoData) {
				content_tip
						.setText("亲，你还没有创建作品哦，点击这里创建并秀出帖子吧~");
				content_tip.setVisibility(View.VISIBLE);
				tipRow.setVisibility(View.VISIBLE);
			} else {
				content_tip.setVisibility(View.GONE);
				tipRow.setVisibility(View.GONE);
			}
			break;
		}

	}

	/**
	 * 重置所有TextView的字体颜色与隐藏所有ImageView
	 * 
	 * @param views
	 * @param iviews
	 */
	private void setButtonState(TextView[] views, ImageView[] iviews) {
		// Every label goes black and every underline goes INVISIBLE, which keeps its space in the
		// layout, before the caller highlights one tab in #ff6600.
		for (int i = 0; i < views.length; i++) {
			views[i].setTextColor(Color.parseColor("#000000"));
		}
		for (int i = 0; i < iviews.length; i++) {
			iviews[i].setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On hide only, clearing "ismv" stops the next onResume from forcing the MV tab, and the
		// MV adapter's video is paused if it is playing; showing the fragment again does nothing
		// here.
		if (hidden && mContext != null) {
			SharedPreferenceUtil.saveBoolean(mContext, "ismv", false);
			SharedPreferenceUtil.saveBoolean(mContext, "updateweddingcard",
					false);
			if (myMVAdapter != null && myMVAdapter.mVideoView != null) {
				if (myMVAdapter.isPlaying) {
					myMVAdapter.mVideoView.pause();
				}
			}
		}
	}

	/**
	 * 页面销毁时关闭所有异步任务
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Tasks are closed in the order they were started. Then come the delTask, shareTask,
		// modifyNameTask and previewInfoTask fields of the created adapter and the shareTask of
		// the shown adapter. The adapter null checks cover a destroy that happens before
		// onCreateView built them.
		for (MyAsyncTask<?> task : runningTasks) {
			MyAsyncTask.closeAsynctask(task);
		}
		if (createAdapter != null) {
			MyAsyncTask.closeAsynctask(createAdapter.delTask);
			MyAsyncTask.closeAsynctask(createAdapter.shareTask);
			MyAsyncTask.closeAsynctask(createAdapter.modifyNameTask);
			MyAsyncTask.closeAsynctask(createAdapter.previewInfoTask);
		}
		if (showAdapter != null) {
			MyAsyncTask.closeAsynctask(showAdapter.shareTask);
		}
		super.onDestroy();
	}
}
