/*
 * Shows a wedding-invitation template browser: a row of type tabs above a two-column grid of
 * templates, inside a pull-to-refresh scroll view. onCreateView binds the views, sizes the tab
 * strips, attaches the grid adapter and registers listeners. Loading the types (getModelType)
 * builds the tabs and requests page 1 of the selected type through getTempletList. Tab clicks and
 * pull-down replace the grid data, while pull-up appends the next page. Tapping a template fetches
 * its details, downloads its images and then opens WeddingPreviewActivity.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.popwindow.ui.TipPopupWindow;
import com.ixtatra.meimeng.test.ImagesUrl;
import com.ixtatra.meimeng.utils.DataUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.adapter.WeddingGridViewAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.ListViewItem;
import com.ixtatra.meimeng.weddinginvitation.bean.ModelTypeBean;
import com.ixtatra.meimeng.weddinginvitation.bean.ModelTypeJsonBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletListBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.engine.FileUploadAndDownLoad;
import com.ixtatra.meimeng.weddinginvitation.ui.MyHsview;
import com.ixtatra.meimeng.weddinginvitation.ui.MyScrollView;
import com.ixtatra.meimeng.weddinginvitation.ui.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both refresh callbacks itself, so a single PullToRefreshView drives pull-down
 * reloading and pull-up paging through the shared page and typeId fields.
 */
public class WeddingInvitationFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
    PullToRefreshView.OnHeaderRefreshListener {
  private Activity mContext;
  private PullToRefreshView mPullToRefreshView;
  private MyScrollView mScrollView;
  private View view;
  // 默认模板的商品
  private GridView gridview;
  private WeddingGridViewAdapter adapter;

  String[] imagesUrl = ImagesUrl.Urls;
  /******************************** 数据 ********************************/
  ListViewItem listViewItem = null;
  public ImageLoader mImageLoader;

  /**
   * 默认的数据
   */
  private int page = 1;
  /**
   * Index of the highlighted type tab; it picks the typeId once types load and decides which tab
   * is drawn selected.
   */
  private int clickPosition = 0;
  /**
   * Used only until getModelType succeeds, which overwrites it with the typeid of the tab at
   * clickPosition.
   */
  private String typeId = "1";// 默认的类型是第一个
  // 访问接口的asynctask
  // 接口返回的模板bean
  private MyAsyncTask<TempletBean> myAsyncTask;
  // 模板类型
  private MyAsyncTask<ModelTypeBean> modelTypeTask;
  // 模板列表
  private MyAsyncTask<TempletListBean> templetListTask;

  // 头部滚动的自定义view
  private MyHsview hview;
  private MyHsview mFlowLayout;

  // 类型的集合
  private ArrayList<ModelTypeJsonBean> typeList;
  // 模板列表的集合
  private ArrayList<TempletJsonBean> templetList;

  /**
   * The init order matters: initView must bind hview, mFlowLayout and gridview before initSize and
   * initDatas dereference them. initView also starts the type request, whose later result reaches
   * the adapter created in initDatas.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mContext = getActivity();
    mImageLoader = ImageLoader.getInstance();
    view = inflater.inflate(R.layout.weddinginvitation_home_layout, container, false);
    SharedPreferenceUtil.saveString(mContext, "meimeishu", "meimeishu");
    initView();
    initSize();
    initDatas();
    initEvents();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * 
   * @Title：initEvents
   * @Description：注册事件
   */
  private void initEvents() {
    // 下拉刷新上拉加载，注册事件监听器
    mPullToRefreshView.setOnHeaderRefreshListener(this);
    mPullToRefreshView.setOnFooterRefreshListener(this);
    // 动态设置ScrollView的位置
    mScrollView.scrollTo(0, 0);

    // 默认模板的点击事件
    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 接口提供id参数 点击跳转到预览页面
         */
        getTempleteInfo(((TempletJsonBean) adapter.getItem(position)).getTempid());
        Log.i("TGA", "" + ((TempletJsonBean) adapter.getItem(position)).getTempid() + "----");
        System.out.println(((TempletJsonBean) adapter.getItem(position)).getTempid() + "-----");
      }
    });
  }

  /**
   * 
   * @Title：initDatas
   * @Description：初始化数据
   */
  private void initDatas() {
    // The adapter keeps this list object, while getTempletList later points templetList at each
    // freshly fetched page, so the field holds only the latest page, not everything shown.
    templetList = new ArrayList<TempletJsonBean>();
    // 初始化默认的adapter
    adapter = new WeddingGridViewAdapter(templetList, mContext, mImageLoader);
    gridview.setFocusable(false);
    gridview.setAdapter(adapter);

  }

  // 初始化控件
  private void initView() {
    mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
    mScrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
    mFlowLayout = (MyHsview) view.findViewById(R.id.flow_llay);
    // 默认模板
    gridview = (GridView) view.findViewById(R.id.grid_view);
    hview = (MyHsview) view.findViewById(R.id.hscroll);

    /**********************************************************/
    // 请求网络获得类型数据
    typeList = new ArrayList<ModelTypeJsonBean>();
    getModelType();
  }

  /**
   * 
   * @Title：setListViewHeightBasedOnChildren
   * @Description：动态计算gridview的高度
   * @param fgirdtView
   */
  @SuppressLint("NewApi")
  public void setListViewHeightBasedOnChildren(GridView fgirdtView) {
    // Gives the grid an explicit height that fits every row, assuming two columns, so the
    // enclosing scroll view scrolls the whole page.
    ListAdapter listAdapter = fgirdtView.getAdapter();
    if (listAdapter == null) {
      // pre-condition
      return;
    }
    // Each row is 36.25% of the screen height; for example, a 1920-pixel screen gives 696 per row.
    int hight = (int) (ScreenUtils.getScreenSize(mContext)[1] * 0.3625);// 标准图片的高度
    int totalHeight = 0;
    int len = listAdapter.getCount();
    // Steps by two items, so it adds one row height per pair, rounding up: 5 items give i = 0, 2,
    // 4, which is three rows.
    for (int i = 0; i < len; i += 2) {
      totalHeight += hight; // 每行累加一个标准高度
    }
    int count;
    // count is the same row count, ceil(items / 2), used to add the left padding once per row as
    // spacing.
    if (listAdapter.getCount() % 2 == 0) {
      count = (listAdapter.getCount()) / 2;
    } else {
      count = (listAdapter.getCount()) / 2 + 1;
    }
    int params = fgirdtView.getPaddingLeft();
    // Worked example: 5 items on a 1920-pixel screen with 10 px padding gives 3 × 696 + 3 × 10 =
    // 2118.
    totalHeight += (count) * params;

    android.view.ViewGroup.LayoutParams layoutParams = fgirdtView.getLayoutParams();
    layoutParams.height = totalHeight;

    fgirdtView.setLayoutParams(layoutParams);
    gridview.setFocusable(false);

  }

  // 上拉刷新
  @Override
  public void onFooterRefresh(final PullToRefreshView view) {
    // After a one-second delay, requests the next page and appends it (isChangeType false). The
    // footer is marked complete as soon as the request has started, not when its result arrives.
    mPullToRefreshView.postDelayed(new Runnable() {
      @Override
      public void run() {
        // 加载分页的模板数据
        page++;
        getTempletList(String.valueOf(page), typeId, false);
        mPullToRefreshView.onFooterRefreshComplete();
      }
    }, 1000);
  }

  // 下拉刷新
  @Override
  public void onHeaderRefresh(final PullToRefreshView view) {
    // After a one-second delay, clears both image caches so thumbnails reload, then fetches page 1
    // of the current type and replaces the grid contents.
    mPullToRefreshView.postDelayed(new Runnable() {
      @Override
      public void run() {
        // 清除图片缓存
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        page = 1;
        getTempletList(String.valueOf(page), typeId, true);
        // 获取时间，更新ui
        mPullToRefreshView.onHeaderRefreshComplete("最后更新时间:" + DataUtils.getTimeDeatil(System.currentTimeMillis()));
      }
    }, 1000);

  }

  // 配置头部各控件的尺寸
  private void initSize() {
    // 获取屏幕的尺寸
    int[] size = ScreenUtils.getScreenSize(getActivity());
    // 获取屏幕状态栏的高度
    int stateHeight = ScreenUtils.getStatusHeight(getActivity());
    /********************** 头部tabhost的尺寸 *************************/
    LinearLayout.LayoutParams hParames = (LinearLayout.LayoutParams) hview.getLayoutParams();
    // 设置高度
    hParames.height = (int) ((size[1] - stateHeight) * 0.09);
    hview.setLayoutParams(hParames);
    // 设置mFlowLayout的高度
    ViewGroup.LayoutParams flowLay = mFlowLayout.getLayoutParams();
    flowLay.height = (int) ((size[1] - stateHeight) * 0.09);
    mFlowLayout.setLayoutParams(flowLay);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes all three request tasks that may still be running, so their callbacks no longer reach
    // this fragment's views after destruction.
    MyAsyncTask.closeAsynctask(myAsyncTask);
    MyAsyncTask.closeAsynctask(modelTypeTask);
    MyAsyncTask.closeAsynctask(templetListTask);
  }

  /**
   * 
   * @Title：setHSrollViewClick
   * @Description：为自定义类添加数据，
   * 
   */
  private void setHSrollViewClick(final ArrayList<ModelTypeJsonBean> types) {
    // 获取屏幕尺寸
    int width = 21 * ScreenUtils.getScreenSize(mContext)[0] / 100;

    // One LayoutParams instance is shared by every tab view added below.
    android.widget.LinearLayout.LayoutParams parames =
        new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    final LinearLayout hScroll = (LinearLayout) view.findViewById(R.id.weddinginvitation_hscroll);
    for (int i = 0; i < types.size(); i++) {
      View tv = View.inflate(mContext, R.layout.weddinhome_choice, null);
      TextView typeName = (TextView) tv.findViewById(R.id.type_name);
      ImageView typeLine = (ImageView) tv.findViewById(R.id.lable_tab);
      typeName.setText(types.get(i).getType_name());

      // Only the tab at clickPosition starts highlighted, with the colored text and a visible
      // underline image; all other tabs get black text and a hidden underline.
      if (i == clickPosition) {
        typeName.setTextColor(Color.parseColor("#FF7D0D"));
        typeLine.setVisibility(View.VISIBLE);
      } else {
        typeName.setTextColor(Color.parseColor("#000000"));
        typeLine.setVisibility(View.INVISIBLE);
      }

      parames.width = width;
      tv.setLayoutParams(parames);
      tv.setClickable(true);
      tv.setTag(i);
      hScroll.addView(tv);

      final int flag = i;
      tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickPosition = flag;
          // Relies on each tab's root being a RelativeLayout whose child 0 is the name TextView
          // and child 1 the underline, the structure of weddinhome_choice; every tab is reset
          // before the clicked one is highlighted.
          for (int j = 0; j < hScroll.getChildCount(); j++) {
            RelativeLayout layout = (RelativeLayout) hScroll.getChildAt(j);
            layout.getChildAt(1).setVisibility(View.INVISIBLE);
            TextView tv = (TextView) layout.getChildAt(0);
            tv.setTextColor(Color.parseColor("#000000"));
          }
          RelativeLayout layout = (RelativeLayout) v;
          layout.getChildAt(1).setVisibility(View.VISIBLE);
          TextView tv = (TextView) layout.getChildAt(0);
          tv.setTextColor(Color.parseColor("#FF7D0D"));

          // 刷新模板列表数据
          typeId = types.get(flag).getTypeid();
          page = 1;
          getTempletList(String.valueOf(1), typeId, true);
        }
      });
    }
    // The two horizontal strips mirror each other: scrolling either one smooth-scrolls the other
    // to the same x offset.
    hview.setOnHorScroll(new MyHsview.OnHorScroll() {
      @Override
      public void distanceChange(int distance) {
        // 同步滚动
        mFlowLayout.smoothScrollTo(distance, 0);
      }
    });

    mFlowLayout.setOnHorScroll(new MyHsview.OnHorScroll() {
      @Override
      public void distanceChange(int distance) {
        // 同步滚动
        hview.smoothScrollTo(distance, 0);
      }
    });
  }

  /** ************************************************ 请求网络接口********************************************/

  /**
   * 获取模板列表数据的接口
   * 
   * @param page
   * @param typeId
   */
  private void getTempletList(final String page, final String typeId, final boolean isChangeType) {
    // The fetched page either replaces the adapter data (isChangeType) or is appended to it, after
    // which the grid height is recomputed from the new item count.
    templetListTask = new MyAsyncTask<TempletListBean>(true, mContext) {

      @Override
      public TempletListBean before(Void... params) throws Exception {
        return RemoteImpl.getInstance().getTempletList(page, typeId);

      }

      @Override
      public void after(TempletListBean result) {
        if (result.getJson() != null) {

          LogUtil.e("========getTempletList=========" + result.toString());
          templetList = result.getJson();
          if (isChangeType) { // 如果模板改变
            LogUtil.i("========getTempletList=========" + result.getJson());
            adapter.setData(result.getJson());
          } else {
            adapter.addListData(templetList);
          }
          setListViewHeightBasedOnChildren(gridview);
          // The first-use tip shows only while the stored isFirstInMain flag is true; saving false
          // afterwards keeps it from appearing again.
          boolean isFirstInActivity = SharedPreferenceUtil.getBoolean(mContext, "isFirstInMain");

          if (isFirstInActivity) {
            // Posted to the refresh view so the popup is anchored to a view that is already in the
            // layout.
            mPullToRefreshView.post(new Runnable() {

              @Override
              public void run() {
                TipPopupWindow tipPopupWindow = new TipPopupWindow(mContext, R.drawable.ts002);
                tipPopupWindow.showPopupWindowCenter(mPullToRefreshView, 4000);
                tipPopupWindow.setTextString("Hi,点击任意模板，开始创建你的请柬吧~");
              }
            });
            // 把isFirstInMain置为false
            SharedPreferenceUtil.saveBoolean(mContext, "isFirstInMain", false);
          }
        }

      }

      @Override
      public void exception() {
        // Rolls back the increment made by onFooterRefresh, but only for a paging request whose
        // page string still equals the current page field. A failed tab change or first load, or a
        // stale request overtaken by a newer one, leaves page unchanged.
        if (!isChangeType && WeddingInvitationFragment.this.page > 1
            && String.valueOf(WeddingInvitationFragment.this.page).equals(page)) {
          WeddingInvitationFragment.this.page--;
        }
      }
    };
    templetListTask.execute();
  }

  /**
   * desc:获取模板详情的接口
   * 
   * @param tempId
   */
  private void getTempleteInfo(final String tempId) {
    // Grid clicks are disabled while the template detail loads and are re-enabled in after() or exception().
    gridview.setEnabled(false);
    // Success stores the template's two colors in preferences for the preview, then hands the
    // result to downXitie, which opens the preview once the downloads finish.
    myAsyncTask = new MyAsyncTask<TempletBean>(true, mContext) {

      @Override
      public void exception() {
        gridview.setEnabled(true);
      }

      @Override
      public TempletBean before(Void... params) throws Exception {
        return RemoteImpl.getInstance().getTempletInfo(tempId);
      }

      @Override
      public void after(TempletBean result) {
        gridview.setEnabled(true);
        LogUtil.e("====result是：：===" + result);
        if (result.getJson() != null) {
          // 保存背景色预览
          SharedPreferenceUtil.saveString(mContext, "maincolor", result.getJson().getMaincolor());
          SharedPreferenceUtil.saveString(mContext, "additioncolor", result.getJson().getAdditioncolor());

          downXitie(result);
        }
      }
    };
    myAsyncTask.execute();
  }

  /**
   * desc:调用多线程下载模板涉及到的图片资源
   * 
   * @param result
   */
  public void downXitie(final TempletBean result) {
    // Builds the download list: three URLs per template page (pic, cover, model), followed by
    // three other resources and two MV images derived from the English template name. For example,
    // 4 pages give 12 + 5 = 17 URLs.
    if (result.getJson().getJsonstr() != null) {
      List<TempletPageBean> listUrl = result.getJson().getJsonstr().getJson();
      List<String> listString = new ArrayList<String>();
      for (int i = 0; i < listUrl.size(); i++) {
        listString.add("http://www.wedding-app.example/" + listUrl.get(i).getPic());
        listString.add("http://www.wedding-app.example/" + listUrl.get(i).getCover());
        listString.add("http://www.wedding-app.example/" + listUrl.get(i).getModel());
      }
      String temp_name = result.getJson().getTemp_name_en();
      // 其他资源
      listString.add(ConnectionUtil.addPathOthers(temp_name, 0));
      listString.add(ConnectionUtil.addPathOthers(temp_name, 1));
      listString.add(ConnectionUtil.addPathOthers(temp_name, 2));
      // mv图片
      listString.add(ConnectionUtil.addMVImgPath(temp_name, 0));
      listString.add(ConnectionUtil.addMVImgPath(temp_name, 1));
      LogUtil.e("---------------listString------------------" + listString.toString());
      // 下载图片
      FileUploadAndDownLoad fileUploadAndDownLoad = new FileUploadAndDownLoad(mContext);
      fileUploadAndDownLoad.downLoad(listString, new FileUploadAndDownLoad.OnWorkEnd() {

        @Override
        public void successProcess(int fileProcess, String resultBack, String weight) {

        }

        @Override
        public void successWork(boolean isSuccess) {
          // Opens the preview only when the whole download reports success; on failure the user
          // stays on the grid, which after() has already re-enabled.
          if (isSuccess) {
            // 跳转到预览页面
            SharedPreferenceUtil.saveBoolean(mContext, "updateweddingcard", false);
            Intent intent = new Intent(mContext, WeddingPreviewActivity.class);
            Bundle budle = new Bundle();
            budle.putSerializable("TempletJsonBean", result.getJson());
            intent.putExtras(budle);
            startActivity(intent);
          }
        }
      }, "正在加载中");
    }
  }

  /**
   * 获取模板类型的接口
   */
  private void getModelType() {
    // This is the only task constructed with false as its first flag; the other two requests pass
    // true.
    modelTypeTask = new MyAsyncTask<ModelTypeBean>(false, mContext) {

      @Override
      public ModelTypeBean before(Void... params) throws Exception {
        return RemoteImpl.getInstance().getModelType();
      }

      @Override
      public void after(ModelTypeBean result) {
        // Without type data, no tabs are built and no template list is requested, so the grid
        // stays empty until a refresh.
        if (result.getJson() != null) {
          LogUtil.e("+++++++++++ModelTypeBean++++++++++" + result.toString());
          typeList = result.getJson();
          setHSrollViewClick(typeList);
          LogUtil.e("+++++++++++typeList++++++++++" + typeList.toString());
          // 获取模板列表
          typeId = typeList.get(clickPosition).getTypeid();
          page = 1;
          getTempletList(String.valueOf(page), typeId, false);
        }

      }

      @Override
      public void exception() {

      }
    };
    modelTypeTask.execute();
  }

}
