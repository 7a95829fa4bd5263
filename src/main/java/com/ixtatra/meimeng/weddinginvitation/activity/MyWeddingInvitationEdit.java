/*
 * Runs an Android screen for editing a wedding invitation, shown as a ViewPager of page fragments.
 * It reads a serialized template model from the launching Intent and builds one editing fragment
 * per saved page except the last, then inserts an MV video fragment. When pages are added or
 * removed, it changes three lists at the same index: the fragments, the saved-page beans and the
 * font beans. Adding calls getTempleteInfo, which fetches template data in the background and
 * opens a chooser with request code 10; onActivityResult then calls addPage. Music choices arrive
 * as request code 2 results or as an EventBus "get_music" event, and both write into the model's
 * wedding info.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.bean.MVMusicListBean;
import com.ixtatra.meimeng.usercenter.engine.BlurBitmap;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.adapter.WeddingFragmentAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.BrideInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.engine.DepthPageTransformer;
import com.ixtatra.meimeng.weddinginvitation.engine.FragmentCallBack;
import com.ixtatra.meimeng.weddinginvitation.engine.MyTitleBottomClickEngine;
import com.ixtatra.meimeng.weddinginvitation.fragment.MyBasicFragment;
import com.ixtatra.meimeng.weddinginvitation.fragment.MyMVFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("NewApi")
public class MyWeddingInvitationEdit extends FragmentActivity implements FragmentCallBack {
	public ImageLoader mImageLoader;
	/**
	 * Sized in kilobytes, because initLruCache's sizeOf reports each bitmap's byte count divided
	 * by 1024.
	 */
	public LruCache<String, Bitmap> mMemoryCache;

	public ViewPager wedding_edit_vp;
	public LinearLayout viewpagercontainer;
	private TextView position_page;
	// 定义一个Fragment的集合用于Viewpager适配
	public List<Fragment> list = new LinkedList<Fragment>();
	private WeddingFragmentAdapter weddingFragmentAdapter;
	private Intent intent;
	/**
	 * Set to the most recently selected page index by the page-change listener.
	 */
	public int changePosition = 0;
	public int currentPagePosition = 0;
	public boolean isTitleFirst = true;
	public boolean isContentFirst = true;
	public String mvUrl;
	public String mvThumb;
	public String vid;
	/**
	 * The template model deserialized from the "modelInfo" extra; page additions, removals and
	 * music choices are all written back into it.
	 */
	public SaveTemplateInfoBean saveTemplateInfoBean;
	/**
	 * After initDatas this holds the same list returned by saveTemplateInfoBean.getList(), so
	 * inserting or removing here also changes the model's page list.
	 */
	private List<SaveTemplateInnerBean> savaList;
	private TempletJsonBean tempInfo;
	// 改变模版
	public static final String POSITION = "weight";
	private BlurBitmap mybitmap;
	private ImageView wedding_edit_add;
	private ImageView wedding_edit_reduce;
	/**
	 * Remembers the page that was current when add was tapped, because the new page is only built
	 * later, when the chooser's result arrives in onActivityResult.
	 */
	private int addPosition;
	private MyTitleBottomClickEngine titleBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉头部
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weddinginvitation_edit);
		SysApplication.getInstance().addActivity(this);
		// Registering here is what lets getMusicId receive "get_music" events; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		initView();
		initViewSize();
		// initDatas must run after initView because it reads the intent and writes position_page,
		// both set up there, and before initEvents, whose add-button check depends on the fragment
		// count.
		initDatas();
		initEvents();
		setTheme(R.style.dialog);
	}

	/**
	 * Budgets one ninth of the VM's maximum heap for bitmaps. For example, a 256 MB heap gives
	 * 262144 KB, and 262144 / 9 leaves a limit of about 29127 KB.
	 */
	private void initLruCache() {
		// 获取应用程序最大可用内存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 9;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 得到每一张图片的所占的多少
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	private void initView() {
		intent = getIntent();
		mvUrl = intent.getStringExtra("mvUrl");
		mvThumb = intent.getStringExtra("mvThumb");
		vid = intent.getStringExtra("vid");
		LogUtil.e("======my edit mvURl========" + mvUrl);
		mImageLoader = ImageLoader.getInstance();
		wedding_edit_vp = (ViewPager) findViewById(R.id.wedding_edit_vp);
		viewpagercontainer = (LinearLayout) findViewById(R.id.viewpagercontainer);
		mybitmap = new BlurBitmap(this);
		position_page = (TextView) findViewById(R.id.position_page);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) position_page.getLayoutParams();
		// Places the page indicator at 80% of the second dimension returned by
		// ScreenUtils.getScreenSize.
		params.topMargin = (int) (ScreenUtils.getScreenSize(this)[1] * 0.8);
		position_page.setLayoutParams(params);
		position_page.setTextColor(Color.parseColor("#FF8C69"));
	}

	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(MyWeddingInvitationEdit.this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("请柬编辑");
		titleManager.setRightText("保存");
		LinearLayout wedding_edit_bottom = (LinearLayout) findViewById(R.id.wedding_edit_bottom);
		ViewGroup.LayoutParams parame = wedding_edit_bottom.getLayoutParams();
		// The bottom toolbar height is fixed at 7.6% of the same screen dimension used for the
		// indicator margin.
		parame.height = (int) (ScreenUtils.getScreenSize(this)[1] * 0.076);
		wedding_edit_bottom.setLayoutParams(parame);
	}

	private void initDatas() {
		savaList = new ArrayList<SaveTemplateInnerBean>();
		// getExtras() and the "modelInfo" bean are used without checks, so this screen expects the
		// launcher to always supply them.
		saveTemplateInfoBean = (SaveTemplateInfoBean) intent.getExtras().getSerializable("modelInfo");
		LogUtil.i("----edit--saveTemplateInfoBean------" + saveTemplateInfoBean);
		// 字体列表
		List<TempletPageFontBean> piclist = saveTemplateInfoBean.getPiclist();
		savaList = saveTemplateInfoBean.getList();
		// The bound stops one short of the list, so the last saved page gets no fragment. With 5
		// saved pages, i runs 0 to 3 and builds 4 fragments, and the MV page inserted below brings
		// the pager to 5.
		for (int i = 0; i < savaList.size() - 1; i++) {// 将本次要保存的模板地址设定在这里
			MyBasicFragment fragment = null;
			SaveTemplateInnerBean saveBean = savaList.get(i);
			LogUtil.e("=====传递的list的长度：：=======" + saveTemplateInfoBean.getList());

			// A page with no save path is given a fresh random PNG name under the external storage
			// template folder, so each edited page renders to its own file.
			if (TextUtil.stringIsNull(saveBean.getSavePath())) {
				String name = Environment.getExternalStorageDirectory() + "/meimeng/template/" + UUID.randomUUID() + ".png";
				saveBean.setSavePath(name);
			}
			savaList.set(i, saveBean);
			saveTemplateInfoBean.setList(savaList);
			fragment = new MyBasicFragment();
			Bundle bundlex = new Bundle();
			bundlex.putBoolean("isAdd", true);
			bundlex.putString("fragmentPosition", i + "");// 在编辑状态中需要传递去背景fragment的position

			// Font data is attached only while the index exists in piclist, so a font list shorter
			// than the page list leaves later pages without a "fontBean".
			if (i < piclist.size()) {
				bundlex.putSerializable("fontBean", saveTemplateInfoBean.getPiclist().get(i));
			}
			bundlex.putSerializable("savaBean", saveTemplateInfoBean.getList().get(i));
			bundlex.putSerializable("saveTemplateInfoBean", saveTemplateInfoBean);
			// The second-to-last saved page, which is the last one built here, gets flag 2;
			// earlier pages get 0.
			if (i == savaList.size() - 1) {// 最后一页
				bundlex.putInt("flag", 2);
			} else if (i == savaList.size() - 2) {// 倒数第二页
				bundlex.putInt("flag", 2);
			} else {
				bundlex.putInt("flag", 0);
			}
			fragment.setArguments(bundlex);
			list.add(fragment);
		}
		MyMVFragment fragment = new MyMVFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mvUrl", mvUrl);
		bundle.putString("mvThumb", mvThumb);
		bundle.putString("tempname", saveTemplateInfoBean.getInfo().getTempname());
		fragment.setArguments(bundle);
		// The MV fragment goes in at savaList.size() - 2. With 5 saved pages it lands at index 3,
		// and the fragment built for i = 3 moves to index 4, the pager's last page.
		list.add(savaList.size() - 2, fragment);// 插入MV页
		// The indicator starts at page 1 of the full count, MV page included.
		position_page.setText("1" + "/" + list.size());

		setViewpagerConfig();
	}

	private void setViewpagerConfig() {
		weddingFragmentAdapter = new WeddingFragmentAdapter(getSupportFragmentManager(), list);
		wedding_edit_vp.setAdapter(weddingFragmentAdapter);
		// 限定view的动画
		wedding_edit_vp.setPageTransformer(true, new DepthPageTransformer());
		// 最大缓存多少
		wedding_edit_vp.setOffscreenPageLimit(2);
		// 页面间距
		wedding_edit_vp.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
		// 让viewpager中的布局可触摸
		viewpagercontainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forwards touches on the surrounding container to the pager, so swipes that start
				// outside the pager's own bounds still turn pages.
				return wedding_edit_vp.dispatchTouchEvent(event);
			}
		});
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		wedding_edit_vp.setOnPageChangeListener(myOnPageChangeListener);

	}

	private void initEvents() {
		TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);
		wedding_edit_add = (ImageView) findViewById(R.id.wedding_edit_add);
		ImageView wedding_edit_see = (ImageView) findViewById(R.id.wedding_edit_see);
		ImageView wedding_edit_music = (ImageView) findViewById(R.id.wedding_edit_music);
		wedding_edit_reduce = (ImageView) findViewById(R.id.wedding_edit_reduce);
		// The order of this array is what MyTitleBottomClickEngine receives, so it must match the
		// order that engine expects.
		final View[] views = { title_lefttext, wedding_edit_add, wedding_edit_see, wedding_edit_music, wedding_edit_reduce };
		titleBottom = new MyTitleBottomClickEngine(MyWeddingInvitationEdit.this, views);
		titleBottom.setOnAddAndDeletePage(new MyTitleBottomClickEngine.OnAddAndDeletePage() {

			@SuppressLint("NewApi")
			@Override
			public void delete() {
				final int position = wedding_edit_vp.getCurrentItem();
				final ImageView text = (ImageView) findViewById(R.id.blur_iamge);
				// The first, last and second-to-last pages cannot be deleted. The `|` evaluates
				// all three comparisons, and the result is the same as with `||`.
				boolean flag = (position == 0) | (position == (list.size() - 1)) | (position == (list.size() - 2)) ? true : false;
				if (!flag) {
					Dialog.showSelectDialogSingle(MyWeddingInvitationEdit.this, "确定要删除该页么？", new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
							removePage(position);
							text.setBackgroundColor(Color.TRANSPARENT);
						}

						@Override
						public void cancel() {
							text.setBackgroundColor(Color.TRANSPARENT);
						}
					});
					// The blur is applied after the dialog is shown, and both dialog buttons reset
					// the view's background to transparent to undo it.
					mybitmap.applyBlur(text);
				}
			}

			@Override
			public void add() {
				// Adding is allowed only below 9 pages and not from the last page. The tap starts
				// a network fetch; the page itself is inserted later in addPage.
				if (list.size() < 9 && wedding_edit_vp.getCurrentItem() != (list.size() - 1)) {
					addPosition = wedding_edit_vp.getCurrentItem();
					getTempleteInfo(saveTemplateInfoBean.getInfo().getTempid());
				}

			}
		});
		// Checked once after the initial build; afterwards initAddReduceImg updates the button on
		// every page change.
		if (list.size() == 9) {
			wedding_edit_add.setImageResource(R.drawable.tab_add_not);
			wedding_edit_add.setClickable(false);
		} else {
			wedding_edit_add.setImageResource(R.drawable.tab_add);
		}
	}

	// 获取选择的模版页和音乐
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 matches the chooser started in getTempleteInfo. The returned index and
		// page bean are passed to addPage together with the position saved when add was tapped.
		if (requestCode == 10) {
			if (data != null) {
				int templetePostition = Integer.parseInt(data.getStringExtra(POSITION));
				TempletPageBean pageBean = (TempletPageBean) data.getSerializableExtra("tempPageBean");
				LogUtil.e("-----------add choose set data ----------------" + pageBean.toString());
				addPage(addPosition, templetePostition, pageBean);
			}
		} else if (requestCode == 2) {
			if (data != null) {
				String musicId = data.getStringExtra("musicid");
				if (TextUtil.stringIsNotNull(musicId)) {
					SaveWeddingInfo info = saveTemplateInfoBean.getInfo();
					info.setTmusic(musicId);
					saveTemplateInfoBean.setInfo(info);
				}
				LogUtil.i("------musicId---return result-------------" + musicId);
			}
		}
	}

	/**
	 * Called through EventBus for events tagged "get_music". The music id and URL are set only
	 * when the bean is non-null, has a non-empty mid and isHasMusic() is true; every other case
	 * clears both fields to empty strings.
	 */
	@Subscriber(tag = "get_music")
	private void getMusicId(MVMusicListBean musicBean) {
		LogUtil.e("-----music selectBean result------" + musicBean);
		SaveWeddingInfo info = saveTemplateInfoBean.getInfo();
		if (musicBean != null && TextUtil.stringIsNotNull(musicBean.getMid())) {
			if (musicBean.isHasMusic()) {
				info.setTmusic(musicBean.getMid());
				info.setMusic_url(musicBean.getUrl());
			} else {
				info.setTmusic("");
				info.setMusic_url("");
			}
		} else {
			info.setTmusic("");
			info.setMusic_url("");
		}
		saveTemplateInfoBean.setInfo(info);
	}

	public int getCurrentPagePosition() {
		return wedding_edit_vp.getCurrentItem();
	}

	@SuppressLint("NewApi")
	private void addPage(int addPosition, int templetePosition, TempletPageBean pageBean) {
		LogUtil.e("xxxxxxxxxx请柬编辑添加之前的json数据xxxxxxxxxx" + savaList);
		SaveTemplateInnerBean savaBean = new SaveTemplateInnerBean();
		savaBean.setModelPath("http://www.wedding-app.example/" + pageBean.getPic());
		// Local path of the full template image, built from the template name and the chosen page
		// index, e.g. tempname_3.png inside a folder named after the template.
		String fileName = Environment.getExternalStorageDirectory() + "/meimeng/maxtemplate/" + saveTemplateInfoBean.getInfo().getTempname() + "/"
				+ saveTemplateInfoBean.getInfo().getTempname() + "_" + templetePosition + ".png";
		savaBean.setBothPath(fileName);
		savaBean.setModlePosition((addPosition + 1) + "");
		// Every added page gets a new random save path, even when the same template page is added
		// twice.
		String name = Environment.getExternalStorageDirectory() + "/meimeng/template/" + UUID.randomUUID() + ".png";
		savaBean.setSavePath(name);

		MyBasicFragment fragment = new MyBasicFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("fontBean", changeFontBeanData(pageBean));
		bundle.putBoolean("isAdd", true);
		bundle.putString("fragmentPosition", addPosition + "");// 在编辑状态中需要传递去背景fragment的position
		bundle.putSerializable("savaBean", savaBean);
		LogUtil.e("-----------result set data----------------" + pageBean.toString());
		bundle.putSerializable("pageBean", pageBean);
		fragment.setArguments(bundle);

		if (savaList != null) {
			savaList.add(addPosition + 1, savaBean);
			saveTemplateInfoBean.setList(savaList);
		}

		List<TempletPageFontBean> piclist = saveTemplateInfoBean.getPiclist();
		if (piclist != null) {
			TempletPageFontBean changeFontBeanData = changeFontBeanData(pageBean);
			piclist.add(addPosition + 1, changeFontBeanData);
			saveTemplateInfoBean.setPiclist(piclist);
		}
		list.add(addPosition + 1, fragment);
		LogUtil.e("wwwwwwwwww请柬编辑添加之后的json数据wwwwwwwwww" + savaList);
		// The adapter must be told of the change before setCurrentItem, or the pager would not yet
		// know the new index.
		weddingFragmentAdapter.notifyDataSetChanged();
		wedding_edit_vp.setCurrentItem(addPosition + 1);
	}

	@SuppressLint("NewApi")
	private void removePage(int position) {
		// Repeats the first- and last-page guard from the delete callback, so this method also
		// refuses those positions when called directly.
		boolean flag = (position == 0) | (position == (list.size() - 1)) ? true : false;
		if (!flag) {
			LogUtil.e("！！！！！！！！请柬编辑删除之前的json数据！！！！！！！！" + savaList);
			// The saved image path is read before the bean is removed so that its file can be
			// deleted once the page is gone.
			String removeUrl = savaList.get(position).getSavePath();
			if (savaList != null) {
				savaList.remove(position);
				saveTemplateInfoBean.setList(savaList);
			}
			List<TempletPageFontBean> fontList = saveTemplateInfoBean.getPiclist();
			if (fontList != null) {
				// Removing the font bean at the same index keeps piclist aligned with savaList.
				fontList.remove(position);
				saveTemplateInfoBean.setPiclist(fontList);
			}
			list.remove(position);
			LogUtil.e("========请柬编辑删除之后的json数据======" + position + "=====" + savaList);
			weddingFragmentAdapter.notifyDataSetChanged();
			// After removal the pager moves to the previous page; position is never 0 here, so the
			// target is at least 0.
			wedding_edit_vp.setCurrentItem(position - 1);
			// The rendered page image on external storage is deleted only if it exists, so a page
			// that was never rendered leaves nothing behind.
			File file = new File(removeUrl);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {// 当页面被选择时调用
			initAddReduceImg(position);
			changePosition = position;
			position_page.setText((position + 1) + "/" + list.size());
			LogUtil.e("====activity中页码的的位置====" + position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {// position显示的界面的位置，positionOffset:滑动百分比，positionOffsetPixels:屏幕像素
			if (viewpagercontainer != null) {
				// Redraws the container on each scroll step, so drawing outside the pager's bounds
				// stays in step with the moving pages.
				viewpagercontainer.postInvalidate();
			}
		}
	}

	/**
	 * 控制加减按钮显示。
	 */
	@SuppressLint("NewApi")
	private void initAddReduceImg(int position) {
		// Starts from the enabled icons on every call, so each rule below only needs to turn
		// states off or back on.
		wedding_edit_reduce.setImageResource(R.drawable.tab_reduce);
		wedding_edit_add.setImageResource(R.drawable.tab_add);
		// With 9 or more pages, add is disabled on every page; only the icon is changed for
		// reduce, while the delete callback enforces its own page rules.
		if (list.size() >= 9) {// 模版个数达到9页
			wedding_edit_add.setClickable(false);
			wedding_edit_add.setImageResource(R.drawable.tab_add_not);
		}
		if (position == 0 && list.size() >= 9) {
			wedding_edit_add.setClickable(false);
			wedding_edit_reduce.setImageResource(R.drawable.tab_reduce_not);
			wedding_edit_add.setImageResource(R.drawable.tab_add_not);
		} else if (position == 0 && list.size() < 9) {
			wedding_edit_add.setClickable(true);
			wedding_edit_reduce.setImageResource(R.drawable.tab_reduce_not);
		} else if (position != 0 && list.size() < 9) {
			wedding_edit_add.setClickable(true);
		}
		// The last two pages disable both controls regardless of the rules above. With 5 pages,
		// positions 3 and 4 both end with add unclickable and both icons greyed.
		if ((position == list.size() - 1) | (position == list.size() - 2)) {
			wedding_edit_add.setClickable(false);
			wedding_edit_reduce.setImageResource(R.drawable.tab_reduce_not);
			wedding_edit_add.setImageResource(R.drawable.tab_add_not);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Both pending tasks are closed on exit; getTempletTask is set only once add has been
		// tapped.
		MyAsyncTask.closeAsynctask(getTempletTask);
		if (titleBottom != null) {
			MyAsyncTask.closeAsynctask((titleBottom.editWeddingTask));
		}
		super.onDestroy();

	}

	// -------------------BasicFragmentCallBack----------------------
	private BrideInfo brideInfo = new BrideInfo();

	@Override
	public SaveWeddingInfo getWeddingInfo(BrideInfo info) {
		// The values come from the bride info passed in by the caller.
		SaveWeddingInfo saveInfo = new SaveWeddingInfo();
		saveInfo.setBride(info.getBrideName());
		saveInfo.setBridegroon(info.getBrideGroomName());
		saveInfo.setWedding_addr(info.getPlaceDetail());
		saveInfo.setWedding_day(info.getDate());
		saveInfo.setWedding_time(info.getTime());
		saveInfo.setWedding_name(info.getWedding_name());
		saveInfo.setTelphone(info.getPhone());
		saveInfo.setCity(info.getPlace());

		return saveInfo;
	}

	private MyAsyncTask<TempletBean> getTempletTask;

	/**
	 * Fetches the template in the background with RemoteImpl. On success it opens
	 * MyChoosePageModelActivity with the template JSON under "templetData" and request code 10.
	 * exception() is empty, so a failed fetch adds nothing and shows nothing.
	 */
	private void getTempleteInfo(final String tempId) {
		tempInfo = new TempletJsonBean();
		getTempletTask = new MyAsyncTask<TempletBean>(true, this) {
			@Override
			public void exception() {
			}

			@Override
			public TempletBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getTempletInfo(tempId);
			}

			@Override
			public void after(TempletBean result) {
				Intent intent = new Intent(MyWeddingInvitationEdit.this, MyChoosePageModelActivity.class);
				Bundle budle = new Bundle();
				budle.putSerializable("templetData", result.getJson());
				intent.putExtras(budle);
				startActivityForResult(intent, 10);
			}
		};
		getTempletTask.execute();
	}

	/**
	 * Flattens each text attribute of the page's word list into one string joined with "|". For
	 * example, two entries with words "A" and "B" give "A|B", with no trailing separator. A null
	 * or empty list leaves every joined field empty, and the page weight is stored as bj.
	 */
	private TempletPageFontBean changeFontBeanData(TempletPageBean pageBean) {
		TempletPageFontBean fontBean = new TempletPageFontBean();
		try {
			List<TempletPageFontBean> fontList = pageBean.getWords_arr();
			StringBuffer pos1 = new StringBuffer();
			StringBuffer pos2 = new StringBuffer();
			StringBuffer words = new StringBuffer();
			StringBuffer wordSize = new StringBuffer();
			StringBuffer wordFont = new StringBuffer();
			StringBuffer wordColor = new StringBuffer();
			StringBuffer wordFormat = new StringBuffer();
			if (fontList != null && fontList.size() > 0) {
				for (int j = 0; j < fontList.size(); j++) {
					// The last entry is appended without a separator; every earlier entry is
					// followed by "|".
					if (j == fontList.size() - 1) {
						words.append(fontList.get(j).getWords());
						wordSize.append(fontList.get(j).getWord_size());
						wordColor.append(fontList.get(j).getWord_color());
						pos1.append(fontList.get(j).getPos1());
						pos2.append(fontList.get(j).getPos2());
						wordFont.append(fontList.get(j).getWord_font());
						wordFormat.append(fontList.get(j).getWord_format());
					} else {
						words.append(fontList.get(j).getWords() + "|");
						wordSize.append(fontList.get(j).getWord_size() + "|");
						wordColor.append(fontList.get(j).getWord_color() + "|");
						pos1.append(fontList.get(j).getPos1() + "|");
						pos2.append(fontList.get(j).getPos2() + "|");
						wordFont.append(fontList.get(j).getWord_font() + "|");
						wordFormat.append(fontList.get(j).getWord_format() + "|");
					}
				}
			}
			fontBean.setBj(pageBean.getWeight());
			fontBean.setWords(words.toString());
			fontBean.setWord_size(wordSize.toString());
			fontBean.setWord_color(wordColor.toString());
			fontBean.setPos1(pos1.toString());
			fontBean.setPos2(pos2.toString());
			fontBean.setWord_font(wordFont.toString());
			fontBean.setWord_format(wordFormat.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e("-------fontBean-----fontBean-----fontBean------" + fontBean);
		return fontBean;
	}
}
