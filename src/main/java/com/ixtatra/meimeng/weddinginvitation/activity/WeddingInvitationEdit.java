/*
 * Runs the invitation editor screen. It reads a SaveTemplateInfoBean and a TempletJsonBean from
 * the launching intent, builds eight BasicFragment pages plus one MVFragment inserted at index 7,
 * and shows them in a ViewPager whose adapter shares the fragment list. The fragment list,
 * savaList and piclist are kept index-aligned: addPage and removePage insert or remove at the same
 * position in each, then call notifyDataSetChanged. Adding a page goes through
 * ChoosePageModelActivity and comes back through onActivityResult with request code 1. Deleting a
 * page goes through a confirmation dialog. Music and local ids also arrive through EventBus
 * subscribers, registered in onCreate and unregistered in onDestroy, and all of them write into
 * the shared saveTemplateInfoBean.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.popwindow.ui.TipPopupWindow;
import com.ixtatra.meimeng.usercenter.engine.BlurBitmap;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.usercenter.ui.Dialog;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.weddinginvitation.adapter.WeddingFragmentAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.BrideInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.engine.DepthPageTransformer;
import com.ixtatra.meimeng.weddinginvitation.engine.FragmentCallBack;
import com.ixtatra.meimeng.weddinginvitation.engine.TitleBottomClickEngine;
import com.ixtatra.meimeng.weddinginvitation.fragment.BasicFragment;
import com.ixtatra.meimeng.weddinginvitation.fragment.MVFragment;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 编辑请柬的页面
 */
public class WeddingInvitationEdit extends FragmentActivity implements FragmentCallBack {
	// 该key用于传输数据时从bundle中拿取数据时的键值
	public static final String POSITION = "weight";
	public static final String NEW_MODEL = "newModel";
	// 保存信息的bean
	public SaveTemplateInfoBean saveTemplateInfoBean;
	/**
	 * Per-page text layout beans from saveTemplateInfoBean; addPage inserts into this list at the
	 * same index as the new fragment, so entries keep lining up with pages.
	 */
	private List<TempletPageFontBean> piclist;
	// 初始化的路径的集合
	private List<SaveTemplateInnerBean> bothPathList;
	// 保存信息的集合
	private List<SaveTemplateInnerBean> savaList;
	// 联网加载图片的类
	public ImageLoader mImageLoader;
	// 标题和底部按钮的点击处理
	private TitleBottomClickEngine titleBottom;
	// viewPager的适配器
	private WeddingFragmentAdapter weddingFragmentAdapter;
	// 显示各页的viewpager
	public ViewPager wedding_edit_vp;
	// fragment的集合
	public List<Fragment> list = new LinkedList<Fragment>();
	// fragment的最大个数
	private int fragmentCount = 9;
	// 当前选中的页面位置
	public int changePosition = 0;
	// 用户当前所在取第几页Fragment
	public int currentPagePosition = 0;
	public String vid;
	public String mvUrl;
	public String mvThumb;
	public LinearLayout viewpagercontainer;
	// 标记当前是否为标题的第一次进入还是第二次进入
	public boolean isTitleFirst = true;
	// 标记当前是否为内容的第一次进入还是第二次进入
	public boolean isContentFirst = true;
	/**
	 * Template description from the intent; getJsonstr().getJson() supplies one data bean per
	 * initial page, indexed the same way as the saved list.
	 */
	public TempletJsonBean tempData;
	private BrideInfo brideInfo = new BrideInfo();
	private Intent intent;
	/**
	 * Pager index captured when the add button is pressed; it is read later in onActivityResult,
	 * once the chooser returns, and the new page goes right after it.
	 */
	private int addPosition;
	private TextView position_page;
	private ImageView wedding_edit_add, wedding_edit_reduce;
	/**
	 * Blurs the blur_iamge background while the delete dialog is open; onDestroy recycles its
	 * bitmap.
	 */
	private BlurBitmap mybitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weddinginvitation_edit);
		SysApplication.getInstance().addActivity(this);
		// Registers the @Subscriber methods below so that localId and get_music events reach this
		// activity; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// Order matters: initView fetches the intent and ViewPager that initDatas uses, and
		// initDatas must run before initEvents, which hands tempData to TitleBottomClickEngine and
		// compares list.size() with fragmentCount.
		initView();
		initDatas();
		initEvents();
		initViewSize();
		setTheme(R.style.dialog);
	}

	/**
	 * 控件的初始化
	 */
	private void initView() {
		intent = getIntent();
		mImageLoader = ImageLoader.getInstance();
		wedding_edit_vp = (ViewPager) findViewById(R.id.wedding_edit_vp);
		viewpagercontainer = (LinearLayout) findViewById(R.id.viewpagercontainer);
		mybitmap = new BlurBitmap(this);
		position_page = (TextView) findViewById(R.id.position_page);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) position_page
				.getLayoutParams();
		// Places the page counter at 0.8 of the second value from getScreenSize; for example, 1920
		// gives a top margin of 1536 px.
		params.topMargin = (int) (ScreenUtils.getScreenSize(WeddingInvitationEdit.this)[1] * 0.8);
		position_page.setLayoutParams(params);
		position_page.setTextColor(Color.parseColor("#FF8C69"));
		// Shows "1/9" before any page is selected; onPageSelected later rebuilds the text from
		// list.size().
		position_page.setText("1/" + fragmentCount);
		wedding_edit_add = (ImageView) findViewById(R.id.wedding_edit_add);
		wedding_edit_reduce = (ImageView) findViewById(R.id.wedding_edit_reduce);
		LinearLayout.LayoutParams viewParames = (LinearLayout.LayoutParams) wedding_edit_vp
				.getLayoutParams();
		// Each side margin is 0.125 of the first screen value, so 1080 gives 135 px per side and
		// leaves 810 px for the pager.
		viewParames.leftMargin = (int) (ScreenUtils
				.getScreenSize(WeddingInvitationEdit.this)[0] * 0.125);
		viewParames.rightMargin = (int) (ScreenUtils
				.getScreenSize(WeddingInvitationEdit.this)[0] * 0.125);
		wedding_edit_vp.setLayoutParams(viewParames);
	}

	/**
	 * 设置Title和底部栏的尺寸
	 */
	private void initViewSize() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this,alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("请柬编辑");
		titleManager.setRightText("保存");
		LinearLayout wedding_edit_bottom = (LinearLayout) findViewById(R.id.wedding_edit_bottom);
		ViewGroup.LayoutParams parame = wedding_edit_bottom
				.getLayoutParams();
		// The bottom bar height is 0.076 of the second value; for example, 1920 gives 145.92,
		// which the cast truncates to 145 px.
		parame.height = (int) (ScreenUtils
				.getScreenSize(WeddingInvitationEdit.this)[1] * 0.076);
		wedding_edit_bottom.setLayoutParams(parame);
		// The title back arrow clears the stored EVENT_ID before finishing, the same as the
		// hardware back key in onKeyDown.
		titleManager.setLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭当前界面
				SharedPreferenceUtil.removeString(WeddingInvitationEdit.this,
						Constants.EVENT_ID);
				finish();
			}
		});
	}

	/**
	 * 初始化数据...
	 */
	private void initDatas() {
		// The launching intent must carry this extra; if it is missing, the cast yields null and
		// the getList call below throws.
		saveTemplateInfoBean = (SaveTemplateInfoBean) intent
				.getSerializableExtra("saveTemplateInfoBean");
		savaList = saveTemplateInfoBean.getList();
		bothPathList = saveTemplateInfoBean.getList();
		LogUtil.e("---初始化bothpathlist----"+bothPathList);
		piclist = saveTemplateInfoBean.getPiclist();
		tempData = (TempletJsonBean) intent
				.getSerializableExtra("TempletJsonBean");
		// Runs after tempData is assigned, because setWeddingInfo reads template fields from it.
		saveTemplateInfoBean.setInfo(setWeddingInfo(saveTemplateInfoBean
				.getInfo()));
		// Builds pages 0 to 7. Page i gets element i of the saved list and element i of the
		// template json list; index 7 gets flag 2 and the others get flag 0.
		for (int i = 0; i < 9; i++) {
			if (i < 8) {
				BasicFragment fragment = new BasicFragment();
				Bundle bundle = new Bundle();
				bundle.putString("fragmentPosition", i + "");
				bundle.putSerializable("savaBean", saveTemplateInfoBean
						.getList().get(i));
				bundle.putSerializable("tempInfo", tempData);
				bundle.putSerializable("dataBean", tempData.getJsonstr()
						.getJson().get(i));
				bundle.putSerializable("saveTemplateInfoBean",
						saveTemplateInfoBean);
				if (i == 8) {
					bundle.putInt("flag", 1);
				} else if (i == 7) {
					bundle.putInt("flag", 2);
				} else {
					bundle.putInt("flag", 0);
				}
				fragment.setArguments(bundle);
				list.add(fragment);
			}
		}
		MVFragment mvFragment = new MVFragment();
		// Inserting at 7 pushes the eighth BasicFragment to index 8, giving nine fragments: 0 to 6
		// basic, 7 the MV page, and 8 the basic page built from data index 7.
		list.add(7, mvFragment);
		Bundle bundle = new Bundle();
		// The MV page receives saved entry 7, the same entry passed to the basic page that now
		// sits at index 8.
		bundle.putSerializable("saveBean", saveTemplateInfoBean.getList()
				.get(7));
		bundle.putString("tempname", saveTemplateInfoBean.getInfo()
				.getTempname());
		mvFragment.setArguments(bundle);
		LogUtil.e(".....savaList....."+savaList.toString());
		// The adapter is created only here, after the fragment list is complete.
		setViewpagerConfig();
	}

	// 初始化请柬信息内容
	private SaveWeddingInfo setWeddingInfo(SaveWeddingInfo info) {
		// Copies wedding details previously stored in preferences, then the template id, music,
		// names and story from tempData. It fixes the music type to "1", empties the address,
		// county, pos1, pos2 and province fields, and returns the same object it was given.
		String weddingBrideName = SharedPreferenceUtil.getString(this,
				"weddingBrideName");
		String weddingBrideGroomName = SharedPreferenceUtil.getString(this,
				"weddingBrideGroomName");
		String weddingPlace = SharedPreferenceUtil.getString(this,
				"weddingPlace");
		String weddingPlaceDetail = SharedPreferenceUtil.getString(this,
				"weddingPlaceDetail");
		String weddingPhone = SharedPreferenceUtil.getString(this,
				"weddingPhone");
		String weddingPhone2 = SharedPreferenceUtil.getString(this,
				"weddingPhone2");
		String weddingDate = SharedPreferenceUtil.getString(this, "weddingDate");
		String weddingTime = SharedPreferenceUtil.getString(this, "weddingTime");
		String weddingNameStr = SharedPreferenceUtil.getString(this, "weddingName");
		info.setBridegroon(weddingBrideGroomName);
		info.setBride(weddingBrideName);
		info.setWedding_day(weddingDate);
		info.setWedding_time(weddingTime);
		info.setWedding_addr(weddingPlaceDetail);
		info.setWedding_name(weddingNameStr);
		info.setCity(weddingPlace);
		info.setTelphone(weddingPhone);
		info.setTelphone2(weddingPhone2);
		info.setTempid(tempData.getTempid());
		info.setTmusic(tempData.getTemp_music());
		info.setTname(tempData.getTemp_name());
		info.setTempname(tempData.getTemp_name_en());
		info.setTstory(tempData.getTemp_story());
		info.setTmusic_type("1");
		info.setAddress("");
		info.setCounty("");
		info.setPos1("");
		info.setPos2("");
		info.setProvince("");

		return info;
	}

	/**
	 * 初始化ViewPage相关的设置
	 */
	private void setViewpagerConfig() {
		weddingFragmentAdapter = new WeddingFragmentAdapter(getSupportFragmentManager(), list);
		wedding_edit_vp.setAdapter(weddingFragmentAdapter);
		wedding_edit_vp.setPageTransformer(true, new DepthPageTransformer());
		// Keeps up to five pages on each side alive, so most of the nine pages stay instantiated
		// while the user swipes.
		wedding_edit_vp.setOffscreenPageLimit(5);
		wedding_edit_vp.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.page_margin));
		// Forwards touches on the surrounding container to the pager, so swipes that land in the
		// side margins still turn pages.
		viewpagercontainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return wedding_edit_vp.dispatchTouchEvent(event);
			}
		});
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		wedding_edit_vp.setOnPageChangeListener(myOnPageChangeListener);
	}

	/**
	 * 设置控件的监听...
	 */
	private void initEvents() {
		TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);
		ImageView wedding_edit_see = (ImageView) findViewById(R.id.wedding_edit_see);
		ImageView wedding_edit_music = (ImageView) findViewById(R.id.wedding_edit_music);
		View[] views = new View[] { title_lefttext, wedding_edit_add,
				wedding_edit_see, wedding_edit_music, wedding_edit_reduce };
		titleBottom = new TitleBottomClickEngine(this, views, tempData);
		titleBottom
				.setOnAddAndDeletePage(new TitleBottomClickEngine.OnAddAndDeletePage() {
					@Override
					public void delete() {
						// Protects the first page, the last page and the second-to-last page. With
						// nine pages, indices 0, 7 (the MV page) and 8 cannot be deleted, and
						// deleting index 3 leaves eight pages.
						final int position = wedding_edit_vp.getCurrentItem();
						boolean isZoreFalg = position == 0 ? true : false;
						boolean isLastPageFlag = position == list.size() - 1 ? true
								: false;
						boolean isRecomandFlag = position == list.size() - 2 ? true
								: false;
						// Both dialog outcomes recycle this view's blurred background bitmap and
						// clear it to colour 0, so each delete attempt blurs afresh.
						final ImageView text = (ImageView) findViewById(R.id.blur_iamge);
						if ((isZoreFalg | isLastPageFlag | isRecomandFlag)) {
							return;
						} else {
							Dialog.showSelectDialogSingle(WeddingInvitationEdit.this,
									"确定要删除该页吗？", new Dialog.DialogClickListener() {
										@Override
										public void confirm() {
											// removePage re-checks the first and last positions
											// against the current list size before removing
											// anything.
											removePage(position);
											if (text != null) {
												BitmapDrawable bitDrawable = (BitmapDrawable) text
														.getBackground();
												if (!bitDrawable.getBitmap()
														.isRecycled()) {
													bitDrawable
															.getBitmap()
															.recycle();
												}
												text.setBackgroundColor(0);
											}
										}

										@Override
										public void cancel() {
											if (text != null) {
												BitmapDrawable bitDrawable = (BitmapDrawable) text
														.getBackground();
												if (!bitDrawable.getBitmap()
														.isRecycled()) {
													bitDrawable
															.getBitmap()
															.recycle();
												}
												text.setBackgroundColor(0);
											}
										}
									});
						}
						// Reached only for deletable pages; it blurs the view behind the dialog
						// that has just been shown.
						mybitmap.applyBlur(text);
					}

					@Override
					public void add() {
						// Request code 1 routes the chooser's result to the first case of
						// onActivityResult.
						addPosition = wedding_edit_vp.getCurrentItem();
						Intent intent = new Intent(
								WeddingInvitationEdit.this,
								ChoosePageModelActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("templetData",
								tempData);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
					}
				});
		// initDatas has already filled the list to fragmentCount, so the add button starts greyed
		// out and not clickable.
		if (list.size() == fragmentCount) {
			wedding_edit_add.setImageResource(R.drawable.tab_add_not);
			wedding_edit_add.setClickable(false);
		} else {
			wedding_edit_add.setImageResource(R.drawable.tab_add);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 返回新的选中的模板的位置
			if (data != null) {
				// The POSITION key is "weight". The value must parse as an integer, and addPage
				// treats it as a 1-based index into the template json list.
				int templetePostition = Integer.parseInt(data
						.getStringExtra(POSITION));
				LogUtil.i("------templetePostition-------------"
						+ templetePostition);
				TempletPageBean bean = (TempletPageBean) data.getExtras()
						.getSerializable("dataBean");
				addPage(addPosition, templetePostition, bean);
			}
			break;
		case 2: // 返回选中的music的id
			if (data != null) {
				// Only a non-empty music id replaces tmusic; an empty or missing id leaves the
				// current music unchanged.
				String musicId = data.getStringExtra("newMusicId");
				if(TextUtil.stringIsNotNull(musicId)){
					SaveWeddingInfo info = saveTemplateInfoBean.getInfo();
					info.setTmusic(musicId);
					saveTemplateInfoBean.setInfo(info);
				}
				LogUtil.i("------musicId---return   result-------------"
						+ musicId);
			}
			break;
		default:
			break;
		}
	}

	@Subscriber(tag = "localId")
	private void getLocalTid(String localId) {
		// Empty ids are ignored, so an earlier local template id is kept.
		if (TextUtil.stringIsNotNull(localId)) {
			saveTemplateInfoBean.setLocalTid(localId);
		}
	}

	// 接收音乐界面返回的音乐id
	@Subscriber(tag = "get_music")
	private void getMusicId(MVMusicListBean musicBean) {
		SaveWeddingInfo info = saveTemplateInfoBean.getInfo();
		// Sets the id and url only when the bean exists, has a non-empty mid and reports
		// isHasMusic. A null bean, an empty mid or no music clears both fields to empty strings.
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
		if (musicBean != null) {
			LogUtil.i("------music result------" + musicBean.getMid() + "----"
					+ musicBean.getUrl());
		}
		LogUtil.i("------music info id------" + info.getTmusic());
	}

	/**
	 * Reads the pager's live index, unlike changePosition, which only updates in onPageSelected.
	 */
	public int getCurrentPagePosition() {
		return wedding_edit_vp.getCurrentItem();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			initAddReduceImg(position);
			changePosition = position;
			LogUtil.e("====activity中页码的的位置====" + position);
			position_page.setText((position + 1) + "/" + list.size());
			// The delete tip appears at most once: the first time page index 1 is shown while the
			// preference is true, after which the preference is set to false.
			boolean isFirstInActivity = SharedPreferenceUtil.getBoolean(
					WeddingInvitationEdit.this, "isFirstInEdit");
			if (wedding_edit_vp.getCurrentItem() == 1 && isFirstInActivity) {
				// Posting defers the popup until the reduce button has been laid out, because the
				// popup is anchored to it.
				wedding_edit_reduce.post(new Runnable() {
					@Override
					public void run() {
						TipPopupWindow tipPopupWindow = new TipPopupWindow(
								WeddingInvitationEdit.this,
								R.drawable.ts003);
						tipPopupWindow.showPopupWindow(wedding_edit_reduce, -10,
								20, 4000);
						tipPopupWindow.setTextString("点击此处可删除本页");
					}
				});
				SharedPreferenceUtil.saveBoolean(WeddingInvitationEdit.this,
						"isFirstInEdit", false);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (viewpagercontainer != null) {
				// Redraws the container on every scroll step so its margin area repaints as the
				// transformer moves the pages.
				viewpagercontainer.postInvalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 添加页面
	 */
	private void addPage(int addPosition, int templetePostition,
			TempletPageBean bean) {
		// Adding only proceeds below the page limit and not from the last page. For example, with
		// eight pages and addPosition 3, the new page lands at index 4 in all three lists.
		if (list.size() < fragmentCount && addPosition != list.size() - 1) {
			SaveTemplateInnerBean savaBean = new SaveTemplateInnerBean();
			// The model image comes from template page templetePostition - 1, because the returned
			// position is 1-based.
			String modelPath = "http://www.wedding-app.example/"
					+ ((TempletPageBean) tempData.getJsonstr().getJson().get(templetePostition - 1))
							.getPic();
			savaBean.setModelPath(modelPath);
			// Example: temp_name_en "rose" and position 2 give <external
			// storage>/meimeng/maxtemplate/rose/rose_2.png.
			savaBean.setBothPath(Environment.getExternalStorageDirectory()
					+ "/meimeng/maxtemplate/" + tempData.getTemp_name_en()
					+ "/" + tempData.getTemp_name_en() + "_"
					+ templetePostition + ".png");
			savaBean.setModlePosition(addPosition + 1 + "");
			// A random UUID file name gives each added page its own output image.
			savaBean.setSavePath(Environment.getExternalStorageDirectory()
					+ "/meimeng/template/" + UUID.randomUUID() + ".png");
			if (savaList != null) {
				savaList.add(addPosition + 1, savaBean);
				saveTemplateInfoBean.setList(savaList);
			}
			TempletPageFontBean fontBean = changeFontBeanData(bean);
			if (piclist != null) {
				piclist.add(addPosition + 1, fontBean);
			}
			BasicFragment fragment = new BasicFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("tempInfo", tempData);
			bundle.putSerializable("savaBean", savaBean);
			bundle.putSerializable("dataBean", bean);
			bundle.putSerializable("saveTemplateInfoBean",
					saveTemplateInfoBean);
			fragment.setArguments(bundle);
			list.add(addPosition + 1, fragment);
			LogUtil.e("wwwwwwwwww请柬编辑添加之后的json数据wwwwwwwwww"
					+ savaList);
			// The adapter holds the same list, so it is notified after the insert; setCurrentItem
			// then jumps to the new page, and onPageSelected refreshes the counter.
			weddingFragmentAdapter.notifyDataSetChanged();
			wedding_edit_vp.setCurrentItem(addPosition + 1);
		}
	}

	/**
	 * 删除页面方法实现
	 */
	private void removePage(int position) {
		boolean isZoreFalg = position == 0 ? true : false;
		boolean isLastPageFlag = position == list.size() - 1 ? true : false;
		if (!(isZoreFalg | isLastPageFlag)) {
			LogUtil.e("！！！！！！！！请柬编辑删除之前的json数据！！！！！！！！"
					+ savaList);
			// The save path is read before the entry is removed, so the page's image file can be
			// deleted afterwards.
			String removeUrl = savaList.get(position).getSavePath();
			List<TempletPageFontBean> piclist = saveTemplateInfoBean.getPiclist();
			if (savaList != null) {
				savaList.remove(position);
			}
			if (piclist != null) {
				piclist.remove(position);
			}
			list.remove(position);
			saveTemplateInfoBean.setPiclist(piclist);
			LogUtil.e("========请柬编辑删除之后的json数据==========="
					+ saveTemplateInfoBean);
			weddingFragmentAdapter.notifyDataSetChanged();
			// The guard above keeps position at 1 or more, so this moves to an existing earlier
			// page.
			wedding_edit_vp.setCurrentItem(position - 1);
			File file = new File(removeUrl);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 设置加减控制
	 */
	private void initAddReduceImg(int position) {
		// Both icons are first reset to enabled, then the rules below narrow them. With eight
		// pages, position 0 keeps add clickable but greys reduce, and position 6 greys both.
		// Clickability of reduce is never changed here; delete() returns early on protected pages
		// instead.
		wedding_edit_reduce.setImageResource(R.drawable.tab_reduce);
		wedding_edit_add.setImageResource(R.drawable.tab_add);
		if (list.size() >= fragmentCount) {
			wedding_edit_add.setClickable(false);
			wedding_edit_add.setImageResource(R.drawable.tab_add_not);
		}
		if (position == 0 && list.size() >= fragmentCount) {
			wedding_edit_add.setClickable(false);
			wedding_edit_reduce.setImageResource(R.drawable.tab_reduce_not);
			wedding_edit_add.setImageResource(R.drawable.tab_add_not);
		} else if (position == 0 && list.size() < fragmentCount) {
			wedding_edit_add.setClickable(true);
			wedding_edit_reduce.setImageResource(R.drawable.tab_reduce_not);
		} else if (position != 0 && list.size() < fragmentCount) {
			wedding_edit_add.setClickable(true);
		}
		if (position == list.size() - 1 || position == list.size() - 2) {
			wedding_edit_add.setClickable(false);
			wedding_edit_reduce.setImageResource(R.drawable.tab_reduce_not);
			wedding_edit_add.setImageResource(R.drawable.tab_add_not);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters first so that no subscriber runs against fields cleared below.
		EventBus.getDefault().unregister(this);
		if (wedding_edit_vp != null) {
			wedding_edit_vp.removeAllViews();
			wedding_edit_vp = null;
		}
		if (weddingFragmentAdapter != null) {
			weddingFragmentAdapter = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
		if (mybitmap.bitmap != null && !mybitmap.bitmap.isRecycled()) {
			mybitmap.bitmap.recycle();
			mybitmap = null;
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * 将选择页面保存的信息转换到编辑页面保存当中
	 */
	private TempletPageFontBean changeFontBeanData(TempletPageBean bean) {
		TempletPageFontBean fontBean = new TempletPageFontBean();
		try {
			// Joins each field of the words_arr entries with "|" and adds no trailing separator.
			// For example, two entries with words "A" and "B" give "A|B". A null or empty list
			// yields empty strings.
			List<TempletPageFontBean> fontList = bean.getWords_arr();
			StringBuffer pos1 = new StringBuffer();
			StringBuffer pos2 = new StringBuffer();
			StringBuffer words = new StringBuffer();
			StringBuffer wordSize = new StringBuffer();
			StringBuffer wordFont = new StringBuffer();
			StringBuffer wordColor = new StringBuffer();
			StringBuffer wordFormat = new StringBuffer();
			if (fontList != null && fontList.size() > 0) {
				for (int j = 0; j < fontList.size(); j++) {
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
			// bj takes the page's weight. If anything above throws, the exception is printed and
			// the partly filled bean is still returned.
			fontBean.setBj(bean.getWeight());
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
		LogUtil.e("-------fontBean-----fontBean-----fontBean------"
				+ fontBean);
		return fontBean;
	}

	@Override
	public SaveWeddingInfo getWeddingInfo(BrideInfo info) { // 初始化请柬信息内容
		// Builds a fresh SaveWeddingInfo for the fragments from seven BrideInfo fields only. The
		// second phone and template fields stay unset, and saveTemplateInfoBean is not modified.
		SaveWeddingInfo saveInfo = new SaveWeddingInfo();
		saveInfo.setBride(info.getBrideName());
		saveInfo.setBridegroon(info.getBrideGroomName());
		saveInfo.setWedding_addr(info.getPlaceDetail());
		saveInfo.setWedding_day(info.getDate());
		saveInfo.setWedding_time(info.getTime());
		saveInfo.setTelphone(info.getPhone());
		saveInfo.setCity(info.getPlace());
		return saveInfo;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		switch (keyCode) {
		// The back key is always consumed: it clears EVENT_ID, finishes and returns true. Other
		// keys fall through to the default handling.
		case KeyEvent.KEYCODE_BACK:// 拦截返回按钮
			SharedPreferenceUtil.removeString(WeddingInvitationEdit.this,
					Constants.EVENT_ID);
			finish();
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}
}
