/*
 * Shows one page of a wedding invitation preview, choosing its layout from the integer "flag"
 * argument: 0 is a template page with overlaid animated words, 1 a paged list of wishes, 2 the
 * invitation details with a map image, 3 a video page. onCreateView reads the arguments and
 * inflates the layout. For flags 0 to 2, onResume runs setBitmap, which decodes the background off
 * the UI thread and then continues with setWords (flag 0) or getWishsData (flag 1). The wish
 * buttons and getWishsData share the page field. The word TextViews are hidden when the page is
 * paused or swiped away, and re-shown with animation the next time setWords runs; onDestroy
 * recycles the bitmaps.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.ixtatra.meimeng.weddinginvitation.activity.MyWeddingAllPreviewActivity;
import com.ixtatra.meimeng.weddinginvitation.adapter.WishListAdapter;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishListBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsBean;
import com.ixtatra.meimeng.weddinginvitation.bean.WishsItemBean;

import java.io.File;
import java.util.List;
import java.util.Random;

public class MyWeddingPreviewFragment extends Fragment {
	
	/**
	 * Assigned by casting the host activity to MyWeddingAllPreviewActivity, so hosting this
	 * fragment in any other activity throws ClassCastException.
	 */
	private Context mContext;
	
	private ImageView pre_img;
	private Bitmap bitmap;
	
	private SaveWeddingInfo info;
	
	private TempletPageFontBean fontBean;
	
	//create view
	public RelativeLayout mView;
	
	//bitmap loading task
	private MyAsyncTask<Bitmap> getImgTask;
	
	/**
	 * Background image path or server URL from the "saveBeanUrl" argument; if it contains the
	 * fixed host prefix it is rewritten once through getImageFullName.
	 */
	private String imgUrl;
	//地图图片地址
	private String mapUrl;
	
	/**
	 * Result of addBitmap in the background task; it may be the same object as bitmap, which is
	 * why onDestroy checks isRecycled before each recycle.
	 */
	private Bitmap resBitmap;
	/**
	 * Map image decoded only for flag 2 and recycled in onDestroy.
	 */
	private Bitmap recyMapBitmap;
	
	//获取屏幕的分辨率
	private int[] screenSize;
	
	//从服务端获取的模板的真实id
	private String tid;
	
	private TextView wishTitle;
	
	//wish layout
	private LinearLayout wishLayout;
	
	private WishListAdapter adapter;
	
	private ListView wishsList;
	private TextView plusBtn;
	private TextView addBtn;
	private MyAsyncTask<WishsBean> getWishsTask;
	
	
	//list page
	private int page = 1;
	
	/**
	 * One overlaid TextView per '|'-separated word, built by the first setWords call; it is null
	 * before that and again after onDestroy.
	 */
	private View[] myTextView;
	
	/**
	 * Layout selector read from the arguments; an unknown value inflates nothing, so onCreateView
	 * returns null.
	 */
	private int flag = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = (MyWeddingAllPreviewActivity)getActivity();
		screenSize = ScreenUtils.getScreenSize(mContext);
		Bundle bundle = getArguments();
		imgUrl = bundle.getString("saveBeanUrl");
		if(TextUtil.stringIsNotNull(imgUrl) && imgUrl.contains("http://www.wedding-app.example/")) {
			imgUrl = ImageUtils.getImageFullName(imgUrl);
		}
		tid = bundle.getString("netTid");
		info = (SaveWeddingInfo) bundle.getSerializable("saveInfoBean");
		
		fontBean = (TempletPageFontBean) bundle.getSerializable("saveFontBean");
		
		// A missing "flag" argument reads as 0, the template page.
		flag = bundle.getInt("flag");
		
		mapUrl = ImageUtils.getImageFullName(ConnectionUtil.addPathOthers(info.getTempname(),2));
		
		
		switch (flag) {
		//邀请函的模板预览
		case 0:
			mView = (RelativeLayout) inflater.inflate(R.layout.wedding_preview, container, false);
			pre_img = (ImageView) mView.findViewById(R.id.pre_img);
			break;
		//祝福的预览
		case 1:
			mView = (RelativeLayout) inflater.inflate(R.layout.wedding_preview, container, false);
			pre_img = (ImageView) mView.findViewById(R.id.pre_img);
			initWish();
			break;
		//部分信息的预览
		case 2:
			mView = (RelativeLayout) inflater.inflate(R.layout.invitation_info, container, false);
			pre_img = (ImageView) mView.findViewById(R.id.wedding_img);
			ImageView map = (ImageView) mView.findViewById(R.id.map_tv);
			// Decoded synchronously on the UI thread from the map path derived from the template
			// name.
			recyMapBitmap = ImageCompressUtils.getimageFromFile(mapUrl, mContext);
			map.setImageBitmap(recyMapBitmap);
			setWeddingInfo();
			break;
		// The video page does no work in onResume; both template images are decoded here and the
		// thumbnail is downloaded by go2SeeVideo.
		case 3:
			mView = (RelativeLayout) inflater.inflate(R.layout.mv_fragment, container, false);
			pre_img = (ImageView) mView.findViewById(R.id.pre_img);
			mvImg = (ImageView) mView.findViewById(R.id.mv_img);
			mvImgBtn = (ImageView) mView.findViewById(R.id.mv_img_btn);
			mvImgBtn.setImageResource(R.drawable.ic_play_video);
			mvUrl = bundle.getString("mvUrl");
			mvThumb = bundle.getString("mvThumb");
			mvImgUrl = ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(info.getTempname(),1));
			mvTempImgUrl = ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(info.getTempname(),0));
			mvBgImgBitmap = ImageCompressUtils.getimageFromFile(mvImgUrl, mContext);
			mvBitmap = ImageCompressUtils.getimageFromFile(mvTempImgUrl, mContext);
			go2SeeVideo(mvUrl,mvThumb);
			break;
		default:
			break;
		}

		return mView;
	}
	
	//mv image
		private ImageView mvImg;
		private ImageView mvImgBtn;
		private String  mvUrl;
		private String mvThumb;
		private Bitmap mvBitmap;
		
		//mv view item bitmap
		private Bitmap mvResBitmap;
		private Bitmap mvBgImgBitmap;
		private String mvImgUrl;
		private String mvTempImgUrl;
		
		//观看视频
		private void go2SeeVideo(final String mvUrl,String mvThumb) {
			LogUtil.e("-------mvThumb--------" + mvThumb);
		   pre_img.setImageBitmap(mvBgImgBitmap);
	       ImageUtils.downloadAsyncTask(mvThumb,mContext, new ImageUtils.BitmapBack() {
			
				@Override
				public void getBitmap(Bitmap resBitmap) {
					pre_img.setImageBitmap(resBitmap);
					mvImg.setImageBitmap(mvBitmap);
				}
			});
	       mvImgBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MyMediaPlayerActivity.class);
					intent.putExtra("VideomusicPath",mvUrl);
					startActivity(intent);
				}
	    	  
	      });
		}
	

	


	private void initWish() {
		addBtn = (TextView) mView.findViewById(R.id.page_add);
		plusBtn = (TextView) mView.findViewById(R.id.page_pluse);
		wishsList = (ListView) mView.findViewById(R.id.wishs_list);
		wishTitle= (TextView) mView.findViewById(R.id.wishs_title);
		wishLayout = (LinearLayout) mView.findViewById(R.id.wish_layout);
		addBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		plusBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ViewGroup.LayoutParams listparames = wishsList.getLayoutParams();
		// The list is 78% of the screen width; for example, 1080 px gives (int) 842.4 = 842.
		listparames.width = (int) (screenSize[0] * 0.78);
		wishsList.setLayoutParams(listparames);
		adapter = new WishListAdapter(mContext);
		wishsList.setAdapter(adapter);
	}
	
	/**
	 * Loads whatever page the field holds; callers change page before calling. An empty first page
	 * hides the list and shows the prompt. An empty later page leaves the current list on screen,
	 * and an empty next page gives its number back.
	 */
	private void getWishsData(final boolean isAdd) {
		getWishsTask = new MyAsyncTask<WishsBean>(false,mContext) {
			
			@Override
			public void exception() {
			}
			
			@Override
			public WishsBean before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getWishsList(tid,page);
			}
			
			@Override
			public void after(WishsBean result) {
				// result.getJson() is dereferenced without a check, so the response must carry a
				// json body. A non-empty page replaces the adapter contents and rebinds both
				// buttons to the new bean.
				List<WishsItemBean> wishList = result.getJson().getList();
				if(wishList !=null && wishList.size() > 0) {
					wishLayout.setVisibility(View.VISIBLE);
					LogUtil.e("============="+ result.getJson().getList());
					adapter.setList(result.getJson().getList());
					setClickEvent(result.getJson());
				}else if(page <= 1) {
					wishLayout.setVisibility(View.INVISIBLE);
					TextView tView = (TextView) mView.findViewById(R.id.promot);
					tView.setVisibility(View.VISIBLE);
				}else if(isAdd) {
					// Undoes the increment made by the next-page button, so page again matches the
					// list on screen.
					page--;
				}
			}
		};
		getWishsTask.execute();
	}
	
	/**
	 * The next button loads only when the current page has exactly 5 items; for example, page 2
	 * with 3 items does nothing. The previous button stops at page 1. Each call replaces both
	 * listeners, so they always test the latest bean.
	 */
	private void setClickEvent(final WishListBean wishBean) {
		wishTitle.setText("亲友送来了(" + wishBean.getTotal() + ")份祝福，么么哒");
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(wishBean.getList().size() == 5) {
					page++;
					getWishsData(true);
				}
			}
		});
		plusBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.e("------page------" + page);
				if(page >1) {
					page--;
					getWishsData(false);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the background, so flag 1 fetches the current wish page again and
		// flag 0 shows and animates the words again.
		switch (flag) {
		case 0:
		case 1:
		case 2:
			setBitmap();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The words are hidden here so that the next setWords call can make them visible and
		// animate them again.
		if(myTextView != null) {
			for(int i = 0;i < myTextView.length;i++) {
				myTextView[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * On success, before decodes the image in the background and after shows it. On failure,
	 * exception deletes the file at the resolved path and calls after with the bundled
	 * invitation_bg, so words or wishes still load over the fallback image.
	 */
	private void setBitmap() {
		getImgTask = new MyAsyncTask<Bitmap>(false,mContext) {
			
			@Override
			public void exception() {
				File file = new File(sdCardDic(imgUrl));
				if(file.exists()) {
					file.delete();
				}
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.invitation_bg);	
				after(bitmap);// 显示默认背景及文字
			}
			
			@Override
			public Bitmap before(Void... params) throws Exception {
				resBitmap = addBitmap(imgUrl);
				return resBitmap;
			}
			
			@Override
			public void after(Bitmap result) {
				bitmap = result;
				pre_img.setImageBitmap(bitmap);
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

	//设置部分信息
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
		
		try {
			String weddingBrideName = info.getBride();
			String weddingBrideGroomName = info.getBridegroon();
			String weddingPlace  = info.getCity();
			String weddingPlaceDetail = info.getWedding_addr();
			String weddingPhone = info.getTelphone();
			String weddingPhone2 = info.getTelphone2();
			String weddingDate = info.getWedding_day();
			String weddingTime = info.getWedding_time();
			String weddingName = info.getWedding_name();
			
			if(TextUtil.stringIsNotNull(weddingBrideName)) {
				femaleName.setText(weddingBrideName);
				femaleName.setVisibility(View.VISIBLE);
			} else {
				femaleName.setVisibility(View.GONE);
			}
			
			if(TextUtil.stringIsNotNull(weddingBrideGroomName)) {
				maleName.setText(weddingBrideGroomName);
				maleName.setVisibility(View.VISIBLE);
			} else {
				maleName.setVisibility(View.GONE);
			}
			
			if(TextUtil.stringIsNotNull(weddingPlace)) {
				city.setText("地址：" + weddingPlace);
			} else {
				city.setVisibility(View.GONE);
			}
			address.setText(weddingPlaceDetail);
			
			if(TextUtil.stringIsNotNull(weddingPhone)) {
				telephone.setText("联系电话：" + weddingPhone);
			} else {
				telephone.setVisibility(View.GONE);
			}
			
			if(TextUtil.stringIsNotNull(weddingPhone2)) {
				telephone2.setText("联系电话：" + weddingPhone2);
			} else {
				telephone2.setVisibility(View.GONE);
			}
			
			if(TextUtil.stringIsNotNull(weddingName)) {
				invitationName.setText("举办:"+ weddingName);
			} else {
				invitationName.setText("举办:结婚典礼");
			}
			
			date.setText(weddingDate);
			time.setText(weddingTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTextColor(mView);
	}
	
	/**
	 * Recurses only into LinearLayout children. TextViews tagged "add" get the additional color
	 * and every other TextView gets the main color; an empty color leaves the view unchanged, and
	 * a malformed one throws from Color.parseColor.
	 */
	private void setTextColor(ViewGroup viewGroup) {
		for(int i = 0;i < viewGroup.getChildCount();i++) {
			View subView = viewGroup.getChildAt(i);
			if(subView instanceof LinearLayout) {
				setTextColor((LinearLayout)subView);
			}
			String mTag = (String) subView.getTag();
			if(subView instanceof TextView) {
				TextView temp = (TextView) subView;
				if(TextUtil.stringIsNotNull(mTag) && mTag.equals("add")) {
					if(TextUtil.stringIsNotNull(info.getAdditioncolor())) {
						temp.setTextColor(Color.parseColor(info.getAdditioncolor()));
					}
				}else {
					if(TextUtil.stringIsNotNull(info.getMaincolor())) {
						temp.setTextColor(Color.parseColor(info.getMaincolor()));
					}
				}
			}
		}
	}
	
	/**
	 * 获取图片内存的最简Bitmap
	 * @param urlPath
	 * @return
	 */
	public Bitmap addBitmap(String urlPath) {
		// Runs inside setBitmap's background task; the path goes through sdCardDic first, so URLs
		// with the host prefix are read from their local file name.
		Bitmap temp = ImageCompressUtils.getimageFromFileWithoutHandle(sdCardDic(urlPath),mContext);
		//处理Bitmap的亮度
		return ImageCompressUtils.handlerBitmap(temp,mContext);
	}

	/**
	 * Other strings, including null, are returned unchanged.
	 */
	private String sdCardDic(String urlPath) {
		if(TextUtil.stringIsNotNull(urlPath) && urlPath.contains("http://www.wedding-app.example/")){
			return ImageUtils.getImageFullName(urlPath);
		} else {
			return urlPath;
		}
	}
	
	/**
	 * Each font field is a '|'-separated list read in parallel by index, and the words list sets
	 * the count. Missing entries fall back: no size change, default color, position 200.
	 */
	private void setWords() {
		if(!TextUtil.stringIsNotNull(fontBean.getWords())) {
			return;
		}
		// These fields are split without null checks, so they must be present whenever words is
		// non-empty.
		String[] colors = fontBean.getWord_color().split("\\|");
		String[] wordSize = fontBean.getWord_size().split("\\|");
		final String[] words = fontBean.getWords().split("\\|");
		String[] pos1= fontBean.getPos1().split("\\|");
		String[] pos2 = fontBean.getPos2().split("\\|");
		fontBean.getWord_font().split("\\|");
		final String[] word_format = fontBean.getWord_format().split("\\|");
		if(myTextView == null) {
			myTextView = new View[words.length];
			if(words.length > 0) {
				for(int i = 0;i < words.length;i++) {
					final TextView tv = new TextView(mContext);
					tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					if(i < wordSize.length && TextUtil.stringIsNotNull(wordSize[i])) {
						float currentFontzie;
						//根据屏幕的尺寸设置字体大小
						if(screenSize[0] > 720) {
							currentFontzie = (float) (Float.parseFloat(wordSize[i]) * 0.75);
						}else if(screenSize[0] == 720) {
							currentFontzie = (float) (Float.parseFloat(wordSize[i]) * 0.7);
						}else {
							currentFontzie = (float) (Float.parseFloat(wordSize[i]) * 0.4);
						}
						tv.setTextSize(currentFontzie);									
					}
					// Only seven-character values such as "#RRGGBB" are applied; any other form
					// keeps the default text color.
					if((i < colors.length) && (TextUtil.stringIsNotNull(colors[i])) && (colors[i].length() == 7 )) {
						tv.setTextColor(Color.parseColor(colors[i]));
					}
					
					tv.setMinWidth(120);
					if(i == 0) {
						// The first word is limited to 20 characters.
						tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
					}else {
						//其余文字最多显示24个字符
						tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
					}
					
					if(i < wordSize.length && TextUtil.stringIsNotNull(wordSize[i])) {
						// Scales by view width over screen width and divides by 3; for example,
						// size 30 with view and screen both 1080 px gives 10.
						tv.setTextSize(Float.parseFloat(wordSize[i]) * mView.getWidth() / screenSize[0] / 3);
					}
					
					if(TextUtil.stringIsNotNull(words[i])) {
						tv.setText(words[i]);
					}
					
					float[] position;
					position = new float[2];
					// position[0] comes from pos2 and position[1] from pos1, each defaulting to
					// 200; ViewUtils.addViewWithPosition places the view relative to pre_img.
					if(i < pos2.length && TextUtil.stringIsNotNull(pos2[i]))
						position[0] = Float.parseFloat(pos2[i]);
					else
						position[0] = 200;
					if(i < pos1.length && TextUtil.stringIsNotNull(pos1[i]))
						position[1] = Float.parseFloat(pos1[i]);		
					else
						position[1] = 200;
					
					// Final copy of the index for the listener; it shadows the field flag.
					final int flag = i;
					
					// Only "1" shows the words and animates them after their first layout; any
					// other value leaves them invisible. getBj must not be null.
					if(fontBean.getBj().equals("1")) {
						tv.setVisibility(View.VISIBLE);
						//当前视图树设置监听事件
						tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							
							@Override
							public void onGlobalLayout() {
								// Removing the listener first makes the animation run once rather
								// than on every layout pass.
								tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								// A purely numeric format selects that animation; anything else
								// picks a random index from 0 to 5.
								if(flag < word_format.length && word_format[flag].matches("^[0-9]+$")) {
									TextViewAnimation.setViewAnimation(mContext,tv,Integer.parseInt(word_format[flag]));
								}else {
									//随机数
									TextViewAnimation.setViewAnimation(mContext,tv,new Random().nextInt(6));
								}
							}
						});
					}else {
						tv.setVisibility(View.INVISIBLE);
					}
					ViewUtils.addViewWithPosition(mView, pre_img, tv, position);
					myTextView[i] = tv;
				}
			}
		}else {
			for(int i = 0;i < myTextView.length;i++) {
				final int x = i;
				myTextView[x].post(new Runnable(){
					@Override
					public void run() {
						if(null != myTextView[x]) {
							myTextView[x].setVisibility(View.VISIBLE);
							if(x < word_format.length && word_format[x].matches("^[0-9]+$")) {
								TextViewAnimation.setViewAnimation(mContext,myTextView[x],Integer.parseInt(word_format[x]));
							}else {
								//随机数
								TextViewAnimation.setViewAnimation(mContext,myTextView[x],new Random().nextInt(6));
							}				
						}
					}
				});
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Hides the words when the page leaves the screen, matching onPause.
		if(!isVisibleToUser) {
			if(myTextView != null) {
				for(int i = 0;i < myTextView.length;i++) {
					myTextView[i].setVisibility(View.INVISIBLE);
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the image task is closed here.
		MyAsyncTask.closeAsynctask(getImgTask);
		
		if(bitmap != null && (!bitmap.isRecycled())) {
			bitmap.recycle();
		}
		
		if(resBitmap != null && (!resBitmap.isRecycled())) {
			resBitmap.recycle();
		}
		
		if(recyMapBitmap != null && (!recyMapBitmap.isRecycled())) {
			recyMapBitmap.recycle();
		}
		
		if(mvBitmap != null && (!mvBitmap.isRecycled())) {
			mvBitmap.recycle();
		}
		
		if(mvResBitmap != null && (!mvResBitmap.isRecycled())) {
			mvResBitmap.recycle();
		}
		// Cleared so that a re-created view builds new TextViews instead of reusing views from the
		// destroyed one.
		myTextView = null;
	}
}
