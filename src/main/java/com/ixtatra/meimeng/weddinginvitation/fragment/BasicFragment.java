/*
 * Builds one page of a wedding-invitation editor inside WeddingInvitationEdit, choosing its layout
 * from the "flag" argument: 0 is an editable page with text fields over a background image, 1
 * shows only an image, and 2 shows an image, the wedding details and a map. Images come from a
 * chain of fallbacks: onResume tries the LRU memory cache for the frame path, then loadEditImage
 * reads the frame file, then loadTemlpateAndMote and loadMaxBitmap read the template and the
 * combined image. Edited text is kept in words and written back into pageBean in onDestroy.
 * EventBus BrideInfo events update the saved wedding info for the page and for the activity.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.engine.UserDataHeaderManager;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.LruCacheHelper;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.ViewUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.CardInfoActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.bean.BrideInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletJsonBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BasicFragment extends Fragment {
	/**
	 * Page mode read from the arguments: 0 edit page, 1 image only, 2 image with wedding info and
	 * map; any other value leaves mView null.
	 */
	private int flag;
	private RelativeLayout mView;
	private SaveTemplateInnerBean saveBean;
	private ImageView wedding_img;
	private LinearLayout infoLayout;
	private SaveTemplateInfoBean tempInfo;
	private Bitmap bitmap;
	/**
	 * Frame image path, also the key that onResume looks up in the LRU cache.
	 */
	private String path = "";
	private ImageView wedding_01_add;
	private String getPath = "";
	private ImageView wedding_01_bg;
	private TempletPageBean pageBean;
	/**
	 * Filtered text of each edit field, indexed like pageBean's words_arr; entries after the first
	 * empty word stay null.
	 */
	public String[] words;
	/**
	 * Screen size from ScreenUtils; index 0 is the divisor when text sizes are scaled to the page
	 * width.
	 */
	private int[] screenSize;
	private Bitmap recyMapBitmap;
	public TempletJsonBean tempData;
	private String tempId;
	private Bitmap recyBitmap1;
	private Bitmap recyBitmap2;
	private String bothPath = "";
	private SaveWeddingInfo weddingInfo;
	private Bitmap modelAndTemple;
	private String mapUrl;
	private MyAsyncTask<Bitmap> bitmapTask;
	private AsyncTask<String, Void, Bitmap> saveAndMaxTask;
	private MyAsyncTask<Bitmap> loadMaxbitmapTask;
	private WeddingInvitationEdit mContext;

	public SaveTemplateInnerBean getSavaBean() {
		return saveBean;
	}

	public void setSavaBean(SaveTemplateInnerBean savaBean) {
		this.saveBean = savaBean;
	}

	public SaveTemplateInfoBean getTempInfo() {
		return tempInfo;
	}

	public void setTempInfo(SaveTemplateInfoBean tempInfo) {
		this.tempInfo = tempInfo;
	}

	public SaveWeddingInfo getInfo() {
		return weddingInfo;
	}

	public void setInfo(SaveWeddingInfo info) {
		this.weddingInfo = info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {// 每个Fragemnt开启的时候都会走此方法
		// Registered here and unregistered in onDestroy, so registEvent receives "testTag" events
		// only while the fragment exists.
		EventBus.getDefault().register(this);
		weddingInfo = new SaveWeddingInfo();
		tempData = new TempletJsonBean();
		// The cast requires the host activity to be WeddingInvitationEdit; its isTitleFirst,
		// isContentFirst and saveTemplateInfoBean fields are shared with this fragment.
		mContext = (WeddingInvitationEdit) getActivity();

		// All five keys read below must be in the arguments: saveBean, tempInfo and tempData are
		// dereferenced at once, so a missing one throws a NullPointerException.
		Bundle bundle = getArguments();
		flag = bundle.getInt("flag");
		saveBean = (SaveTemplateInnerBean) bundle.getSerializable("savaBean");
		pageBean = (TempletPageBean) bundle.getSerializable("dataBean");
		tempInfo = (SaveTemplateInfoBean) bundle
				.getSerializable("saveTemplateInfoBean");
		path = saveBean.getSavePath();// 获取框图
		getPath = saveBean.getModelPath();// 获取模板
		bothPath = saveBean.getBothPath();// 获取模板和框图粘贴
		weddingInfo = tempInfo.getInfo();

		tempData = (TempletJsonBean) bundle.getSerializable("tempInfo");
		tempId = tempData.getTempid();
		// mapUrl is only set when the template has an English name; otherwise it stays null for
		// loadMap.
		if (TextUtil.stringIsNotNull(tempData.getTemp_name_en())) {
			mapUrl = ImageUtils.getImageFullName(ConnectionUtil.addPathOthers(
					tempData.getTemp_name_en(), 2));
		}

		if (flag == 0) {
			mView = (RelativeLayout) inflater.inflate(
					R.layout.weddingeditfragment01, container, false);
			initView();
			initDatas();
			initEvent();
		} else if (flag == 1) {
			mView = (RelativeLayout) inflater.inflate(
					R.layout.invitation_info, container, false);
			wedding_img = (ImageView) mView.findViewById(R.id.wedding_img);
			infoLayout = (LinearLayout) mView.findViewById(R.id.wedding_info);
			// Image-only page: the info block in the shared layout is hidden.
			infoLayout.setVisibility(View.GONE);

		} else if (flag == 2) {
			mView = (RelativeLayout) inflater.inflate(
					R.layout.invitation_info, container, false);
			wedding_img = (ImageView) mView.findViewById(R.id.wedding_img);

			ImageView map = (ImageView) mView.findViewById(R.id.map_tv);
			loadMap(map);
			mView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击跳转
					Intent intent = new Intent(mContext, CardInfoActivity.class);
					// Passes the activity's current info, which registEvent keeps up to date,
					// rather than this fragment's copy.
					intent.putExtra("weddingInfo",
							mContext.saveTemplateInfoBean.getInfo());
					mContext.startActivity(intent);
				}
			});

		}

		return mView;
	}

	/**
	 * 加载地图
	 * @param map
	 */
	private void loadMap(ImageView map) {
		new MyAsyncTask<Bitmap>(false, mContext){
			@Override
			public Bitmap before(Void... params) throws Exception {
				// Colours the page's text before the map bitmap is read from mapUrl.
				setTextColor(mView);
				recyMapBitmap = ImageCompressUtils.getimageFromFile(mapUrl, mContext);
				return recyMapBitmap;
			}
			@Override
			public void after(Bitmap result) {
				// The exception handler is empty, so a failed map load leaves the map view
				// unchanged.
				map.setImageBitmap(result);
			}
			@Override
			public void exception() {
				
			}}.execute();
	}

	// 根据存储的数据修改相关TextView的颜色
	private void setTextColor(ViewGroup viewGroup) {
		// Recurses only into LinearLayout children. TextViews tagged "add" get the addition colour
		// and every other TextView gets the main colour; Color.parseColor throws
		// IllegalArgumentException on a malformed colour string.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View subView = viewGroup.getChildAt(i);
			if (subView instanceof LinearLayout) {
				setTextColor((LinearLayout) subView);
			}
			String mTag = (String) subView.getTag();
			if (subView instanceof TextView) {
				TextView temp = (TextView) subView;
				if (TextUtil.stringIsNotNull(mTag) && mTag.equals("add")) {
					if (TextUtil
							.stringIsNotNull(weddingInfo.getAdditioncolor())) {
						temp.setTextColor(Color.parseColor(weddingInfo
								.getAdditioncolor()));
					}
				} else {
					if (TextUtil.stringIsNotNull(weddingInfo.getMaincolor())) {
						temp.setTextColor(Color.parseColor(weddingInfo
								.getMaincolor()));
					}
				}
			}
		}
	}

	// 给新娘信息赋值
	private void initWeddingInfo(SaveWeddingInfo info, View mView) {
		TextView maleName = (TextView) mView.findViewById(R.id.male_name);
		TextView femaleName = (TextView) mView.findViewById(R.id.female_name);
		TextView date = (TextView) mView.findViewById(R.id.date);
		TextView time = (TextView) mView.findViewById(R.id.time);
		TextView city = (TextView) mView.findViewById(R.id.city);
		TextView address = (TextView) mView.findViewById(R.id.address);
		TextView telephone = (TextView) mView.findViewById(R.id.telephone);
		TextView telephone2 = (TextView) mView.findViewById(R.id.telephone2);
		TextView invitationName = (TextView) mView
				.findViewById(R.id.invitation_name);
		// Every value comes from SharedPreferenceUtil keys. An empty name, city or phone hides its
		// view, while address, date and time are set as they are. Any exception is printed and
		// leaves the views partly filled.
		try {
			String weddingBrideName = SharedPreferenceUtil.getString(mContext,
					"weddingBrideName");
			String weddingBrideGroomName = SharedPreferenceUtil.getString(
					mContext, "weddingBrideGroomName");
			String weddingPlace = SharedPreferenceUtil.getString(mContext,
					"weddingPlace");
			String weddingPlaceDetail = SharedPreferenceUtil.getString(mContext,
					"weddingPlaceDetail");
			String weddingPhone = SharedPreferenceUtil.getString(mContext,
					"weddingPhone");
			String weddingPhone2 = SharedPreferenceUtil.getString(mContext,
					"weddingPhone2");
			String weddingDate = SharedPreferenceUtil.getString(mContext,
					"weddingDate");
			String weddingTime = SharedPreferenceUtil.getString(mContext,
					"weddingTime");
			String weddingName = SharedPreferenceUtil.getString(mContext,
					"weddingName");

			LogUtil.e("信息获取：" + weddingPlace + "phone" + weddingPhone
					+ "phone2" + weddingPhone2);

			if (TextUtil.stringIsNotNull(weddingBrideName)) {
				femaleName.setText(weddingBrideName);
				femaleName.setVisibility(View.VISIBLE);
			} else {
				femaleName.setVisibility(View.GONE);
			}
			if (TextUtil.stringIsNotNull(weddingBrideGroomName)) {
				maleName.setText(weddingBrideGroomName);
				maleName.setVisibility(View.VISIBLE);
			} else {
				maleName.setVisibility(View.GONE);
			}
			if (TextUtil.stringIsNotNull(weddingPlace)) {
				city.setText("地址：" + weddingPlace);
				city.setVisibility(View.VISIBLE);
			} else {
				city.setVisibility(View.GONE);
			}
			address.setText(weddingPlaceDetail);
			if (TextUtil.stringIsNotNull(weddingPhone)) {
				telephone.setText("联系电话：" + weddingPhone);
				telephone.setVisibility(View.VISIBLE);
			} else {
				telephone.setVisibility(View.GONE);
			}
			if (TextUtil.stringIsNotNull(weddingPhone2)) {
				telephone2.setText("联系电话：" + weddingPhone2);
				telephone2.setVisibility(View.VISIBLE);
			} else {
				telephone2.setVisibility(View.GONE);
			}
			date.setText(weddingDate);
			time.setText(weddingTime);
			// Without a stored event name the line falls back to the default "举办:结婚典礼".
			if (TextUtil.stringIsNotNull(weddingName)) {
				invitationName.setText("举办:" + weddingName);
			} else {
				invitationName.setText("举办:结婚典礼");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示图片
	@Override
	public void onResume() {
		bitmap = LruCacheHelper.getInstance().getBitmapFromMemCache(
				LruCacheHelper.hashKeyForDisk(path));
		// Cache miss: the bitmap is loaded asynchronously; a hit is resized with handlerBitmap and
		// shown at once.
		if (bitmap == null) {
			loadEditImage();
		} else {
			bitmap = ImageCompressUtils.handlerBitmap(bitmap, mContext);
			if (flag == 0) {// 编辑中条用此
				wedding_01_bg.setImageBitmap(bitmap);
				wedding_01_add.setVisibility(View.VISIBLE);
			} else if (flag == 2) {
				wedding_img.setImageBitmap(bitmap);
				initWeddingInfo(tempInfo.getInfo(), mView);// 使用tempInfo（保存后的数据）
			} else {
				wedding_img.setImageBitmap(bitmap);
			}

		}
		LogUtil.e("------------bothPath----------" + bothPath);
		super.onResume();
	}

	// 加载框图
	private void loadEditImage() {
		bitmapTask = new MyAsyncTask<Bitmap>(false, mContext) {
			@Override
			public Bitmap before(Void... params) throws Exception {
				// Reads the frame file at path; if this throws, exception() falls through to the
				// template path.
				bitmap = ImageCompressUtils.getimageFromFile(path,mContext);
				return ImageCompressUtils.handlerBitmap(bitmap, mContext);
			}

			@Override
			public void after(Bitmap result) {
				// A null result is ignored, leaving the current image in place without trying the
				// fallback.
				if (result != null) {
					showFrame(result);
				}
			}
			@Override
			public void exception() {
				loadTemlpateAndMote();
			}
		};
		bitmapTask.execute();
	}

	protected void loadTemlpateAndMote() {
		// The combined image is keyed by bothPath. On a miss the template at getPath is loaded:
		// the edit page (flag 0) then tries the combined file through loadMaxBitmap, and other
		// pages show the template directly.
		bitmap = LruCacheHelper.getInstance().getBitmapFromMemCache(
				LruCacheHelper.hashKeyForDisk(bothPath));
		if (bitmap == null) {
			bitmapTask = new MyAsyncTask<Bitmap>(false, mContext) {
				@Override
				public Bitmap before(Void... params) throws Exception {
						recyBitmap1 = ImageUtils.getBitmap(getPath, mContext);
					return recyBitmap1;

				}

				@Override
				public void exception() {

				}

				@Override
				public void after(Bitmap result) {
					bitmap = result;
					if(flag == 0){
						loadMaxBitmap(bitmap);
					} else {
						showFrame(bitmap);
					}
				}
			};
			bitmapTask.execute();
		} else {
			showFrame(bitmap);
		}
	}

	/** Shows a frame image: flag 0 in the editor's background, other pages in wedding_img, flag 2 with the saved info. */
	private void showFrame(Bitmap frame) {
		if (flag == 0) {// 编辑中条用此
			wedding_01_bg.setImageBitmap(frame);
			wedding_01_add.setVisibility(View.VISIBLE);
		} else {
			wedding_img.setImageBitmap(frame);
			if (flag == 2) {
				initWeddingInfo(tempInfo.getInfo(), mView);// 使用tempInfo（保存后的数据）
			}
		}
	}

	// 当保存bothPath中没有数据的时候加载
	private void loadMaxBitmap(final Bitmap kuangBitmap) {
		loadMaxbitmapTask = new MyAsyncTask<Bitmap>(false, mContext) {

		@Override
			public void exception() {
				
			}
			
			@Override
			public Bitmap before(Void... params) throws Exception {
				// The bitmap is cached under bothPath's key, so the next loadTemlpateAndMote call
				// finds it without reading the file again.
				recyBitmap2 = ImageCompressUtils.getimageFromFile(bothPath,
						mContext);
				LruCacheHelper.getInstance().addBitmapToMemoryCache(
						LruCacheHelper.hashKeyForDisk(bothPath),
						recyBitmap2);
				return recyBitmap2;
			}

			@Override
			public void after(Bitmap result) {
				// The combined image wins; if it could not be read, the template bitmap passed in
				// is shown instead.
				if (result != null) {
					modelAndTemple = result;
					wedding_01_bg.setImageBitmap(result);
				} else {
					wedding_01_bg.setImageBitmap(kuangBitmap);
				}
				wedding_01_add.setVisibility(View.VISIBLE);
			}
		};
			if (loadMaxbitmapTask != null) {
				loadMaxbitmapTask.execute();
			}

		}


	private void initEvent() {
		LinearLayout llpop = (LinearLayout) mView.findViewById(R.id.popupwindow_parent);
		wedding_01_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDataHeaderManager userDataHeaderManager=null;
				// A new manager is built on every click, so the null check is always true.
				if(userDataHeaderManager==null){
					userDataHeaderManager=new UserDataHeaderManager(mContext,false);
				}
				// Opens the picker inside the popup parent, passing the frame and template paths.
				userDataHeaderManager.Init(llpop,1,path,getPath);
			}
		});
	}

	/**
	 * 字符过滤
	 * 
	 * @param str
	 * @return
	 */
	public String stringFilter(String str) {
		// Keeps spaces, the listed Chinese and ASCII punctuation, characters in the range 一-龥,
		// ASCII letters and digits. Every other run is removed, e.g. "ab#c" becomes "abc" and
		// shows the toast once.
		String reg = "[^ !，。；：“”？！……,?;:\"\"一-龥A-Za-z0-9]+";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			ToastUtil.showShortToastMessage(mContext, "请不要输入非文字符号~");
		}
		return matcher.replaceAll("").trim();
	}

	private void initDatas() {
		// The array is sized to words_arr, but the loop stops at the first empty word after
		// storing it. No EditText is created for that entry or any later one.
		words = new String[pageBean.getWords_arr().size()];
		for (int i = 0; i < pageBean.getWords_arr().size(); i++) {
			words[i] = pageBean.getWords_arr().get(i).getWords();
			if (TextUtil.stringIsNull(pageBean.getWords_arr().get(i)
					.getWords())) {
				break;
			}

			final TempletPageFontBean wordBean = pageBean.getWords_arr().get(
					i);

			final EditText word = new EditText(mContext);
			
			word.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			 word.setBackgroundResource(R.drawable.edit_background);
			 word.setPadding(0, 0, 0, 0);
			if (TextUtil.stringIsNotNull(wordBean.getWord_color())
					&& wordBean.getWord_color().length() == 7) {
				word.setTextColor(Color.parseColor(wordBean.getWord_color()));
			}
			word.setMinWidth(120);
			// The first field is the title, limited to 10 characters; all others are limited to
			// 50. These limits match the toast texts below.
			if (i == 0) {
				word.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });// 设置输入框最大输入字符数（标题）
			} else {
				word.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });// 设置输入框最大输入字符数（内容）
			}

			if (TextUtil.stringIsNotNull(wordBean.getWords())) {
				word.setText(wordBean.getWords());
			}

			word.setSelection(word.getText().toString().length());

			// Shadows the page-mode field and holds this field's index inside the listener.
			final int flag = i;
			word.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (flag == 0) {
						// The activity-wide flags make each length hint toast appear only once per
						// activity, across all pages, on the first edit of a title or content
						// field.
						if (mContext.isTitleFirst) {
							ToastUtil.showShortToastMessage(mContext,
									"标题最多输入10个字哦~");
						}
						mContext.isTitleFirst = false;
					} else {
						if (mContext.isContentFirst) {
							ToastUtil.showShortToastMessage(mContext,
									"内容最多输入50个字哦~");
						}
						mContext.isContentFirst = false;
					}
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Only the stored copy is filtered; the text shown in the EditText keeps
					// whatever was typed.
					words[flag] = stringFilter(word.getText().toString());
				}
			});

			// Deferred with post so that mView.getWidth() is read after layout rather than during
			// onCreateView.
			mView.post(new Runnable() {
				@Override
				public void run() {
					float[] position = new float[2];
					if (TextUtil.stringIsNotNull(wordBean.getPos2())) {
						// pos2 goes into position[0] and pos1 into position[1]; a missing value
						// defaults to 200.
						position[0] = Float
								.parseFloat(wordBean.getPos2());
					} else {
						position[0] = 200;
					}
					if (TextUtil.stringIsNotNull(wordBean.getPos1())) {
						position[1] = Float
								.parseFloat(wordBean.getPos1());
					} else {
						position[1] = 200;
					}

					ViewUtils.addViewWithEdit(mView, wedding_01_bg, word,
							position, screenSize);
					if (TextUtil.stringIsNotNull(wordBean.getWord_size())) {
						// Scales the template size by page width over screen width, then divides
						// by 3, e.g. size 30 on a 540-wide page with a 1080 screen: 30 * 540 /
						// 1080 / 3 = 5.
						word.setTextSize((Float.parseFloat(wordBean
								.getWord_size()) * mView.getWidth())/ screenSize[0] / 3f);
					}
				}
			});
		}
	}

	private void initView() {
		screenSize = ScreenUtils.getScreenSize(mContext);

		wedding_01_add = (ImageView) mView.findViewById(R.id.wedding_01_add);
		wedding_01_bg = (ImageView) mView.findViewById(R.id.wedding_01_bg);
	}

	@Subscriber(tag = "testTag")
	private void registEvent(BrideInfo brideInfo) {
		// 获取到参数对象，做后续操作
		SaveWeddingInfo saveInfo = tempInfo.getInfo();
		saveInfo.setTempid(tempId);
		// The music type is always set to "1"; address, county and province are cleared below.
		saveInfo.setTmusic_type("1");
		saveInfo.setTmusic(tempData.getTemp_music());
		saveInfo.setTname(tempData.getTemp_name());
		saveInfo.setTempname(tempData.getTemp_name_en());
		saveInfo.setTstory(tempData.getTemp_story());
		saveInfo.setBride(brideInfo.getBrideName());
		saveInfo.setBridegroon(brideInfo.getBrideGroomName());
		saveInfo.setWedding_addr(brideInfo.getPlaceDetail());
		saveInfo.setWedding_day(brideInfo.getDate());
		saveInfo.setWedding_time(brideInfo.getTime());
		saveInfo.setWedding_name(brideInfo.getWedding_name());
		saveInfo.setTelphone(brideInfo.getPhone());
		saveInfo.setTelphone2(brideInfo.getPhone2());
		saveInfo.setCity(brideInfo.getPlace());
		saveInfo.setPos1(brideInfo.getPos1());
		saveInfo.setPos2(brideInfo.getPos2());
		saveInfo.setAddress("");
		saveInfo.setCounty("");
		saveInfo.setProvince("");
		setInfo(saveInfo);
		// Only the info page redraws its text at once; the other pages just store the data.
		if (flag == 2) {
			initWeddingInfo(saveInfo, mView);
		}
		mContext.saveTemplateInfoBean.setInfo(saveInfo);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		MyAsyncTask.closeAsynctask(bitmapTask);
		MyAsyncTask.closeAsynctask(saveAndMaxTask);
		MyAsyncTask.closeAsynctask(loadMaxbitmapTask);
		// 保存除了选择的图片和模板之外编辑的数据
		if (pageBean != null && pageBean.getWords_arr() != null
				&& words != null && words.length > 0) {
			List<TempletPageFontBean> words_arr = pageBean.getWords_arr();
			for (int i = 0; i < words.length; i++) {
				if (i < words_arr.size() && words[i] != null) {
					TempletPageFontBean pageFontBean = words_arr.get(i);
					pageFontBean.setWords(words[i]);
					words_arr.set(i, pageFontBean);
				}
			}
			pageBean.setWords_arr(words_arr);
		}
		super.onDestroy();

		// recyBitmap2 is not recycled here; the same object was added to the LRU cache in
		// loadMaxBitmap.
		if (recyMapBitmap != null && !recyMapBitmap.isRecycled()) {
			recyMapBitmap.recycle();
			recyMapBitmap = null;
		}

		if (recyBitmap1 != null && !recyBitmap1.isRecycled()) {
			recyBitmap1.recycle();
			recyBitmap1 = null;
		}

		System.gc();
	}
}
