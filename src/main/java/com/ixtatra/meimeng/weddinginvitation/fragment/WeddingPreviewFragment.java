/*
 * Builds one page of a wedding invitation preview, choosing its layout from the "flag" argument: 0
 * is a picture with animated text overlays, 1 is a picture with a paged wish list, 2 is an info
 * page with a map, and 3 is a video page. onCreateView reads the arguments and inflates the
 * layout. Each onResume loads the page picture off the UI thread and then, depending on flag, adds
 * the text overlays or fetches wishes. Text views and bitmaps live in fields so that later resumes
 * reuse them and onDestroy can recycle them.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.TextViewAnimation;
import com.ixtatra.meimeng.utils.ViewUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.MyMediaPlayerActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingAllPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.adapter.WishListAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishListBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsItemBean;

import java.util.List;
import java.util.Random;

public class WeddingPreviewFragment extends Fragment {

	private Context mContext;
	private RelativeLayout mView;
	/**
	 * Screen size from ScreenUtils; index 0 is used below as the width for list and font scaling.
	 */
	private int[] screenSize;
	private TextView addBtn, plusBtn, wishTitle;
	private ImageView pre_img, mvImg, mvImgBtn;
	private MyAsyncTask<WishsBean> getWishsTask;
	private MyAsyncTask<Bitmap> getImgTask;
	private ListView wishsList;
	private String imgUrl, tid, mapUrl, mvImgUrl, mvBgImgUrl, tempName;
	/**
	 * Page kind taken from the arguments (0 to 3); it decides the layout and what runs after the
	 * picture loads.
	 */
	private int flag = 0;
	/**
	 * 1-based wish page number; it is kept across resumes and changed by the two paging buttons.
	 */
	private int page = 1;
	private Bitmap bitmap, recyMapBitmap, mvBgBitmap, mvImgBitmap;
	private Bitmap resBitmap;

	private LinearLayout wishLayout;
	private WishListAdapter adapter;
	private SaveWeddingInfo info;
	private TempletPageFontBean fontBean;
	/**
	 * Overlay text views built on the first setWords call and reused on later resumes; set to null
	 * in onDestroy.
	 */
	private View[] myTextView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The hosting activity must be a WeddingAllPreviewActivity, or this cast throws
		// ClassCastException.
		mContext = (WeddingAllPreviewActivity) getActivity();
		screenSize = ScreenUtils.getScreenSize(mContext);
		Bundle bundle = getArguments();
		imgUrl = bundle.getString("saveBeanUrl");
		tempName = bundle.getString("tempname");
		// URLs that contain the fixed host prefix are passed through getImageFullName before use;
		// sdCardDic runs the same check again when the picture is loaded.
		if(TextUtil.stringIsNotNull(imgUrl)&&imgUrl.contains("http://www.wedding-app.example/")){
			imgUrl = ImageUtils.getImageFullName(imgUrl);
		}
		tid = bundle.getString("tid");
		info = (SaveWeddingInfo) bundle.getSerializable("saveInfoBean");
		fontBean = (TempletPageFontBean) bundle.getSerializable("saveFontBean");
		
		flag = bundle.getInt("flag");
		// mapUrl is set only when the info bean is present; case 2 depends on it.
		if(info != null)
			mapUrl = ImageUtils.getImageFullName(ConnectionUtil.addPathOthers(info.getTempname(), 2));
		switch (flag) {
		case 0:
			mView = (RelativeLayout) inflater.inflate(R.layout.wedding_preview,
					container, false);
			pre_img = (ImageView)mView.findViewById(R.id.pre_img);
			break;
		case 1:
			mView = (RelativeLayout) inflater.inflate(R.layout.wedding_preview,
					container, false);
			pre_img = (ImageView)mView.findViewById(R.id.pre_img);
			initWish();
			break;
		case 2:
			// Info page: the map is decoded from a file on the UI thread, and the texts come from
			// the info bean.
			mView = (RelativeLayout) inflater.inflate(R.layout.invitation_info,
					container, false);
			pre_img = (ImageView)mView.findViewById(R.id.wedding_img);
			ImageView map = (ImageView) mView.findViewById(R.id.map_tv);
			recyMapBitmap = ImageCompressUtils.getimageFromFile(mapUrl, mContext);
			map.setImageBitmap(recyMapBitmap);
			setWeddingInfo();
			break;
		case 3:
			mView = (RelativeLayout) inflater
			.inflate(R.layout.mv_fragment, container, false);
			final String mvUrl = bundle.getString("mvUrl");
			String mvThumb = bundle.getString("mvThumb");
			pre_img = (ImageView)mView.findViewById(R.id.pre_img);
			mvImg = (ImageView) mView.findViewById(R.id.mv_img);
			mvImgBtn = (ImageView) mView.findViewById(R.id.mv_img_btn);
			// Both MV bitmaps must be loaded before go2SeeVideo, because that method shows them
			// straight away.
			initMVData();
			go2SeeVideo(mvUrl,mvThumb);
			break;
		default:
			break;
		}
		return mView;
	}
	
	private void initMVData(){
		// Index 0 gives the foreground image path and index 1 the background path for the same
		// template name.
		mvImgUrl = ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(tempName, 0));
		mvBgImgUrl = ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(tempName, 1));
		LogUtil.e("======mvImgUrl======="+mvImgUrl);
		mvImgBitmap = ImageCompressUtils.getimageFromFile(mvImgUrl, mContext);
		mvBgBitmap = ImageCompressUtils.getimageFromFile(mvBgImgUrl, mContext);
	}

	private void go2SeeVideo(final String mvUrl,String mvThumb) {
		// The local background is shown first; the thumbnail download below replaces it later.
		// onResume also sets pre_img, so whichever callback runs last decides the final image.
		pre_img.setImageBitmap(mvBgBitmap);
		mvImg.setImageBitmap(mvImgBitmap);
		ImageUtils.downloadAsyncTask(mvThumb, mContext,
				new ImageUtils.BitmapBack() {
					@Override
					public void getBitmap(Bitmap resBitmap) {
						pre_img.setImageBitmap(resBitmap);
					}
				});
		mvImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the play button opens the player and passes the video URL under the
				// "VideomusicPath" extra.
				Intent intent = new Intent(mContext, MyMediaPlayerActivity.class);
				intent.putExtra("VideomusicPath", mvUrl);
				startActivity(intent);
			}
		});
	}

	private void initWish() {
		addBtn = (TextView) mView.findViewById(R.id.page_add);
		plusBtn = (TextView) mView.findViewById(R.id.page_pluse);
		wishsList = (ListView) mView.findViewById(R.id.wishs_list);
		wishTitle = (TextView) mView.findViewById(R.id.wishs_title);
		wishLayout = (LinearLayout) mView.findViewById(R.id.wish_layout);

		addBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		plusBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		ViewGroup.LayoutParams listparames = wishsList.getLayoutParams();
		// The list takes 78% of the screen width; for example, 1080 px gives 842 px.
		listparames.width = (int) (screenSize[0] * 0.78);
		wishsList.setLayoutParams(listparames);

		adapter = new WishListAdapter(mContext);
		wishsList.setAdapter(adapter);
	}

	/**
	 * Fetches one page of wishes for tid. isAdd is true for forward paging and for the fetch made
	 * on each resume, and false for backward paging.
	 */
	private void getWishsData(final boolean isAdd) {
		getWishsTask = new MyAsyncTask<WishsBean>(false, mContext) {
			@Override
			public void exception() {

			}

			@Override
			public WishsBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getWishsList(tid, page);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void after(WishsBean result) {
				List<WishsItemBean> wishList = result.getJson()
						.getList();
				// When the page has items, the list is replaced and the paging listeners are bound
				// again to this result.
				if (wishList != null && wishList.size() > 0) {
					wishLayout.setVisibility(View.VISIBLE);
					LogUtil.e("============="+result.getJson().getList());
					adapter.setList(result.getJson().getList());
					setClickEvent(result.getJson());
				} else if (page <= 1) {
					wishLayout.setVisibility(View.INVISIBLE);
					TextView tView = (TextView) mView
							.findViewById(R.id.promot);
					tView.setVisibility(View.VISIBLE);
				} else if (isAdd) {
					// Empty on a later page undoes the forward step. For example, page 3 showed 5
					// items, add moves to 4, the server returns nothing, and page goes back to 3
					// while the list stays as it was.
					page--;
				}
			}
		};
		getWishsTask.execute();
	}

	private void setClickEvent(final WishListBean wishBean) {
		// The title shows the server's total count, not the size of the current page.
		wishTitle.setText("亲友送来了"+wishBean.getTotal()+"份祝福，么么哒");
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves forward only when the current page holds exactly 5 items; a shorter page
				// is taken to be the last one.
				if (wishBean.getList().size() == 5){
					page++;
					getWishsData(true);
				}
			}
		});
		plusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (page > 1) {
					page--;
					getWishsData(false);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the picture and the follow-up work (overlays or wishes) are
		// redone each time the page comes back.
		setBitmap();
	}

	private void setBitmap() {
		getImgTask = new MyAsyncTask<Bitmap>(false, mContext) {
			@Override
			public void exception() {
				// On failure the bundled default background is shown, and after() still runs so
				// that text or wishes appear over it.
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.invitation_bg);
				after(bitmap);// 显示默认背景及文字
			}

			@Override
			public Bitmap before(Void... params) throws Exception {
				// Runs off the UI thread; resBitmap is kept in a field so that onDestroy can
				// recycle it.
				resBitmap = addBitmap(imgUrl);
				return resBitmap;
			}

			@Override
			public void after(Bitmap result) {
				bitmap = result;
				pre_img.setImageBitmap(bitmap);
				// Flags 2 and 3 only take the picture here; their other content was set in
				// onCreateView.
				switch (flag) {
				case 0:
					setWords();
					break;
				case 1:
					getWishsData(true);
					break;
				default:
					break;
				}
			}
		};
		getImgTask.execute();
	}

	private void setWeddingInfo() {
		TextView maleName = (TextView) mView.findViewById(R.id.male_name);
		TextView femaleName = (TextView) mView.findViewById(R.id.female_name);
		TextView date = (TextView) mView.findViewById(R.id.date);
		TextView time = (TextView) mView.findViewById(R.id.time);
		TextView city = (TextView) mView.findViewById(R.id.city);
		TextView address = (TextView) mView.findViewById(R.id.address);
		TextView telephone = (TextView) mView.findViewById(R.id.telephone);
		TextView telephone2 = (TextView) mView.findViewById(R.id.telephone2);
		TextView invitationName = (TextView) mView.findViewById(R.id.invitation_name);

		// Any exception from a missing info bean or a getter is caught and printed, leaving the
		// remaining views as they were inflated.
		try {
			String weddingBrideName = info.getBride();
			String weddingBrideGroomName = info.getBridegroon();
			String weddingPlace = info.getCity();
			String weddingPlaceDetail = info.getWedding_addr();
			String weddingPhone = info.getTelphone();
			String weddingPhone2 = info.getTelphone2();
			String weddingDate = info.getWedding_day();
			String weddingTime = info.getWedding_time();
			String weddingName = info.getWedding_name();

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
			// With no wedding name, a default ceremony label is shown, so this line is never
			// hidden.
			if (TextUtil.stringIsNotNull(weddingName)){
				invitationName.setText("举办:"+weddingName);
			}else{
				invitationName.setText("举办:结婚典礼");
			}
			if (TextUtil.stringIsNotNull(weddingPlace)){
				city.setText("地址："+weddingPlace);
			}else{
				city.setVisibility(View.GONE);
			}
			address.setText(weddingPlaceDetail);
			if(TextUtil.stringIsNotNull(weddingPhone)){
				telephone.setText("联系方式："+weddingPhone);
			}else
				telephone.setVisibility(View.GONE);
			if(TextUtil.stringIsNotNull(weddingPhone2)){
				telephone2.setText("联系方式："+weddingPhone2);
			}else
				telephone2.setVisibility(View.GONE);
			date.setText(weddingDate);
			time.setText(weddingTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs outside the try block, so it reads color fields from info directly.
		setTextColor(mView);

	}

	/**
	 * 为界面上的Text设置特定颜色
	 * 
	 * @param viewGroup
	 */
	private void setTextColor(ViewGroup viewGroup) {
		// Walks the tree depth-first but only descends into LinearLayout children; TextViews
		// inside other kinds of container are not colored.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View subView = viewGroup.getChildAt(i);
			if (subView instanceof LinearLayout)
				setTextColor((LinearLayout) subView);
			String mTag = (String) subView.getTag();
			if (subView instanceof TextView) {
				TextView temp = (TextView) subView;
				// A TextView tagged "add" gets the addition color; all other TextViews get the
				// main color. Each color string must be parseable by Color.parseColor.
				if (TextUtil.stringIsNotNull(mTag) && mTag.equals("add")) {
					if (TextUtil.stringIsNotNull(info.getAdditioncolor()))
						temp.setTextColor(Color
								.parseColor(info.getAdditioncolor()));
				} else {
					if (TextUtil.stringIsNotNull(info.getMaincolor()))
						temp.setTextColor(Color
								.parseColor(info.getMaincolor()));
				}
			}
		}

	}

	/**
	 * The picture path is resolved first, then decoded without processing, then passed to
	 * handlerBitmap.
	 */
	public Bitmap addBitmap(String urlPath) {
		Bitmap temp = ImageCompressUtils
				.getimageFromFileWithoutHandle(sdCardDic(urlPath), mContext);
		return ImageCompressUtils.handlerBitmap(temp,mContext);
	}

	private String sdCardDic(String urlPath) {
		if(TextUtil.stringIsNotNull(urlPath)&&urlPath.contains("http://www.wedding-app.example/"))
			urlPath = ImageUtils.getImageFullName(urlPath);
		return urlPath;
	}

	private void setWords() {
		if(TextUtil.stringIsNotNull(fontBean.getWords())){
			// Each font field is a '|'-separated list indexed in parallel with words. Every index
			// is bounds-checked against its own list, so shorter lists fall back to defaults.
			final String[] colors = fontBean.getWord_color().split("\\|");
			final String[] wordSize = fontBean.getWord_size().split("\\|");
			final String[] words = fontBean.getWords().split("\\|");
			final String[] pos1 = fontBean.getPos1().split("\\|");
			final String[] pos2 = fontBean.getPos2().split("\\|");
			fontBean.getWord_font().split("\\|"); // 字体字号
			final String[] word_format = fontBean.getWord_format().split("\\|");
			// Views are built only once; later calls go to the else branch, which shows the
			// existing views again and replays their animations.
			if (myTextView == null) {
				myTextView = new View[words.length];

				if (words.length > 0) {
					for (int i = 0; i < words.length; i++) {
						final TextView tv = new TextView(mContext);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						tv.setLayoutParams(params);
						if (i < wordSize.length
								&& TextUtil.stringIsNotNull(wordSize[i])) {
							float currentFontzie ;
							// Width-based scale: for example, size 40 on a 1080-px screen gives
							// 30.
							if(screenSize[0] > 720){
								currentFontzie = (float) (Float.parseFloat(wordSize[i])*0.75);
							}else if(screenSize[0] == 720){
								currentFontzie = (float) (Float.parseFloat(wordSize[i])*0.7);
							}else{
								currentFontzie = (float) (Float.parseFloat(wordSize[i])*0.4);
							}
							tv.setTextSize(currentFontzie);
						}
						if (i < colors.length
								&& TextUtil.stringIsNotNull(colors[i])) {
							// Only 7-character colors, the "#RRGGBB" form, are applied. Other
							// forms leave the default color.
							if(colors[i].length()==7)
								tv.setTextColor(Color.parseColor(colors[i]));
						}
						tv.setMinWidth(120);
						// The first text is limited to 20 characters and the others to 24.
						if(i==0)
							tv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
						else
							tv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
						if (i < wordSize.length
								&& TextUtil.stringIsNotNull(wordSize[i])) {
							// The size is scaled by the root view's share of the screen width
							// divided by 3. For example, size 30 with the view and screen both
							// 1080 px gives 10.
							tv.setTextSize(Float.parseFloat(wordSize[i])
									* mView.getWidth()
									/ screenSize[0] / 3);
						}
						if (TextUtil.stringIsNotNull(words[i])) {
							tv.setText(words[i]);
						}

						// 没有坐标时默认放在 (200, 200)
						final float[] position = new float[2];
						// pos2 gives the x coordinate and pos1 gives y; either one falls back to
						// 200 when it is missing or empty.
						if (i < pos2.length && TextUtil.stringIsNotNull(pos2[i]))
							position[0] = Float.parseFloat(pos2[i]);
						else
							position[0] = 200;
						if (i < pos1.length && TextUtil.stringIsNotNull(pos1[i])) {
							position[1] = Float.parseFloat(pos1[i]);
						} else
							position[1] = 200;
						// Inside the listener below, flag means this index, not the fragment's
						// flag field.
						final int flag = i;
						// When bj is "1", the text is shown and animated once after its first
						// layout pass. Otherwise it stays invisible.
						if(fontBean.getBj().equals("1")){
							tv.setVisibility(View.VISIBLE);
						tv.getViewTreeObserver().addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {

									@Override
									public void onGlobalLayout() {
										// The listener removes itself first, so the animation runs
										// once and not on every layout pass.
										tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
										// A digit-only format picks the animation by number;
										// anything else gets a random one from 0 to 5.
										if (flag < word_format.length
												&& word_format[flag]
														.matches("^[0-9]+$")) {
											TextViewAnimation.setViewAnimation(
													mContext,
													tv,
													Integer.parseInt(word_format[flag]));
										} else {
											TextViewAnimation.setViewAnimation(
													mContext,
													tv,
													new Random().nextInt(6));
										}
									}
								});
						}else{
							tv.setVisibility(View.INVISIBLE);
						}
						ViewUtils.addViewWithPosition(mView, pre_img,
								tv, position);
						myTextView[i] = tv;
					}
				}
			} else {
				for (int i = 0; i < myTextView.length; i++) {
					final int x = i;
					// post delays the show-and-animate step until the view's queue runs, after the
					// current layout. This branch shows every view, whatever the value of bj.
					myTextView[x].post(new Runnable() {
						
						@Override
						public void run() {
							myTextView[x].setVisibility(View.VISIBLE);
							if (x < word_format.length
									&& word_format[x].matches("^[0-9]+$")) {
								TextViewAnimation.setViewAnimation(mContext,
										myTextView[x],
										Integer.parseInt(word_format[x]));
							} else {
								TextViewAnimation.setViewAnimation(mContext,
										myTextView[x], new Random().nextInt(6));
							}							
						}
					});
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Hiding the texts when the page leaves view means they appear again only through the
		// replay in setWords.
		if (!isVisibleToUser && myTextView != null) {
			for (int i = 0; i < myTextView.length; i++) {
				myTextView[i].setVisibility(View.INVISIBLE);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same hiding as above, so that after a pause the texts reappear only with their
		// animations.
		if (myTextView != null) {
			for (int i = 0; i < myTextView.length; i++) {
				myTextView[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the picture task so that after() does not touch views or recycled bitmaps after
		// destroy.
		MyAsyncTask.closeAsynctask(getImgTask);
		// bitmap and resBitmap can be the same object; the isRecycled checks stop it from being
		// recycled twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (resBitmap != null && !resBitmap.isRecycled()) {
			resBitmap.recycle();
		}
		if (recyMapBitmap != null && !recyMapBitmap.isRecycled()) {
			recyMapBitmap.recycle();
		}
		if (mvBgBitmap!= null && !mvBgBitmap.isRecycled()) {
			mvBgBitmap.recycle();
		}
		if (mvImgBitmap != null && !mvImgBitmap.isRecycled()) {
			mvImgBitmap.recycle();
		}
		// Cleared so that a recreated view builds new text views and does not reuse detached ones.
		myTextView = null;
	}
	
	 /** 
     * 获取视频缩略图
     * @param filePath 
     * @return Bitmap 
     */ 
      private Bitmap createVideoThumbnail(String filePath) {
          // Returns null when the source cannot be read; every exception is swallowed.
          Bitmap bitmap = null;
          MediaMetadataRetriever retriever = new MediaMetadataRetriever();
          try {
              retriever.setDataSource(filePath);
              // Calling getFrameAtTime with no arguments lets the retriever choose a
              // representative frame.
              bitmap = retriever.getFrameAtTime();
          } 
          catch(IllegalArgumentException e) {
          } 
          catch (RuntimeException e) {
          }
          finally {
              // The retriever is released on every path, including failure, and errors from
              // release are ignored.
              try {
                  retriever.release();
              }
              catch (Exception e) {
              }
          }
          return bitmap;
      }
}
