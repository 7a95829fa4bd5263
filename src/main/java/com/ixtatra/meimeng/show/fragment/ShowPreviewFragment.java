/*
 * Shows one page of a wedding-invitation preview or of a short-video card, picked by the integer
 * "flag" argument. For an invitation page, each onResume runs setBitmap, which loads the
 * background image off a local path derived from imgUrl and then calls setWords. setWords lays
 * TextViews over pre_img, taking position, size, colour, length limit and animation from
 * pipe-separated fields of XitiePageInfo. For a video page, onCreateView decodes the base and
 * template images, and go2SeeVideo shows them, swaps in the downloaded thumbnail and opens a
 * player on tap. The text views live in myTextView across resumes; setUserVisibleHint hides them,
 * and onDestroy recycles the bitmaps and clears the array.
 */
package com.ixtatra.meimeng.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.show.activity.CkeckXiTie;
import com.ixtatra.meimeng.show.bean.XitiePageInfo;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.TextViewAnimation;
import com.ixtatra.meimeng.utils.ViewUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.MyMediaPlayerActivity;

import java.util.Random;

/**
 * 喜帖内页
 */
public class ShowPreviewFragment extends Fragment {
	private RelativeLayout mView;
	private Context mContext;// 上下文
	private ImageView pre_img;
	private ImageView mvImg;
	private ImageView mvImgBtn;
	private String imgUrl;
	private XitiePageInfo xitiePageInfo;
	private Bitmap resBitmap;
	private Bitmap bitmap;
	private MyAsyncTask<Bitmap> getImgTask;
	private int[] screenSize;
	private View[] myTextView;
	private Bitmap recyMapBitmap;
	private Bitmap mvBgImgBitmap;
	private Bitmap mvBitmap;
	private String mvBgImgUrl;
	private String mvTempImgUrl;
	private String mvUrl;
	private String mvThumb;
	private MyMVListBean mvInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The host activity must be CkeckXiTie, or this cast throws ClassCastException.
		mContext = (CkeckXiTie) getActivity();
		// Cleared so that setWords builds fresh text views for the newly inflated layout and does
		// not reuse views from an old one.
		myTextView = null;
		// Element 0 is used as the screen width, both to pick the font scale and to scale sizes to
		// the page width in setWords.
		screenSize = ScreenUtils.getScreenSize(mContext);
		Bundle bundle = getArguments();
		// getArguments must not be null. getInt returns 0 for a missing key, so an absent flag
		// takes the video branch.
		int flag = bundle.getInt("flag");
		if (1 == flag) {// 是喜帖
			imgUrl = bundle.getString("showImgUrl");// 背景图
			// Only URLs carrying the fixed host prefix are mapped to a local file name. Any other
			// value is used as given, and sdCardDic applies the same test again later.
			if(TextUtil.stringIsNotNull(imgUrl) && imgUrl.contains("http://www.wedding-app.example/")){
				imgUrl = ImageUtils.getImageFullName(imgUrl);
			}
			xitiePageInfo = (XitiePageInfo) bundle
					.getSerializable("xitiePageInfo");// 文字对象
			mView = (RelativeLayout) inflater.inflate(
					R.layout.wedding_preview, container, false);
			pre_img = (ImageView) mView.findViewById(R.id.pre_img);
		} else {// 是短视频
			mView = (RelativeLayout) inflater.inflate(
					R.layout.mv_fragment, container, false);
			pre_img = (ImageView) mView.findViewById(R.id.pre_img);
			mvImg = (ImageView) mView.findViewById(R.id.mv_img);
			mvImgBtn = (ImageView) mView.findViewById(R.id.mv_img_btn);
			mvImgBtn.setImageResource(R.drawable.ic_play_video);

			mvInfo = (MyMVListBean) bundle.getSerializable("mvInfo");

			String tempName=bundle.getString("tempname");

			//底图
			mvBgImgUrl = ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(tempName,1));
			//模板
			mvTempImgUrl =ImageUtils.getImageFullName(ConnectionUtil.addMVImgPath(tempName,0));


			mvUrl = ConnectionUtil.addPath(mvInfo.getUrl());// 路径
			mvThumb = ConnectionUtil.addPath(mvInfo.getThumb());//缩略图
			// 得到mvBgImgBitmap
			mvBgImgBitmap = ImageCompressUtils.getimageFromFile(mvBgImgUrl, mContext);
			mvBitmap=ImageCompressUtils.getimageFromFile(mvTempImgUrl, mContext);

			// This call needs pre_img, mvImg, mvImgBtn and both bitmaps to be set first.
			go2SeeVideo(mvUrl, mvThumb);

		}

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setBitmap();
	}

	/**
	 * 取图片
	 */
	private void setBitmap() {
		// before produces the bitmap and after shows it. exception falls back to the bundled
		// invitation_bg drawable, and shows it with the words only when xitiePageInfo is set.
		getImgTask = new MyAsyncTask<Bitmap>(false, mContext) {

			@Override
			public void exception() {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.invitation_bg);
				if (null != xitiePageInfo) {
					pre_img.setImageBitmap(bitmap);// 显示背景图
					setWords();// 设置文字
				}
			}

			@Override
			public Bitmap before(Void... params) throws Exception {
				// Kept in a field so that onDestroy can recycle it.
				resBitmap = addBitmap(imgUrl);
				return resBitmap;
			}

			@Override
			public void after(Bitmap result) {
				bitmap = result;// 背景图
				pre_img.setImageBitmap(bitmap);// 显示背景图
				setWords();// 设置文字
			}
		};
		getImgTask.execute();
	}

	/**
	 * Maps the path through sdCardDic, then decodes the file at that path.
	 */
	public Bitmap addBitmap(String urlPath) {
		return ImageCompressUtils.getimageFromFileWithoutHandle(
				sdCardDic(urlPath), mContext);
	}

	private String sdCardDic(String urlPath) {
		if (TextUtil.stringIsNotNull(urlPath)
				&& urlPath.contains("http://www.wedding-app.example/")) {
			return ImageUtils.getImageFullName(urlPath);
		}
		return urlPath;
	}

	/**
	 *
	 * @description 设置短视频显示界面
	 */
	private void go2SeeVideo(final String mvUrl, String mvThumb) {
		LogUtil.e("-------mvThumb--------"+mvThumb);
		// The base image stays visible until the thumbnail download calls back and replaces it.
		pre_img.setImageBitmap(mvBgImgBitmap);// 获得背景图把把图显示出来
		ImageUtils.downloadAsyncTask(mvThumb, mContext,
				new ImageUtils.BitmapBack() {
					@Override
					public void getBitmap(Bitmap resBitmap) {
					pre_img.setImageBitmap(resBitmap);//显示缩略图
					// The template overlay appears only after the thumbnail has arrived.
					mvImg.setImageBitmap(mvBitmap);
					}
				});
		mvImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MyMediaPlayerActivity.class);
				intent.putExtra("VideomusicPath", mvUrl);
				startActivity(intent);
			}
		});

	}

	/**
	 * 排版
	 */
	private void setWords() {
		if (TextUtil.stringIsNotNull(xitiePageInfo.getWords())) {
			// Index i in every list describes word i. Example: words "A|B", pos1 "100|300", pos2
			// "50" give word B a y of 300 and the default x of 200.
			final String[] colors = xitiePageInfo.getWord_color().split("\\|");
			String[] sizes = xitiePageInfo.getWord_size().split("\\|");
			final String[] words = xitiePageInfo.getWords().split("\\|");
			final String[] y = xitiePageInfo.getPos1().split("\\|");
			final String[] x = xitiePageInfo.getPos2().split("\\|");
			final String[] word_font=xitiePageInfo.getWord_font().split("\\|");//字体
			final String[] word_format=xitiePageInfo.getWord_format().split("\\|");//动画

			// Text views are built only on the first call and kept for reuse. Later calls (every
			// onResume) only replay the animations. onCreateView and onDestroy reset the array to null.
			if (null == myTextView) {
				myTextView = new View[words.length];

				if (words.length > 0) {
					for (int i = 0; i < words.length; i++) {
						final TextView tv = new TextView(mContext);
						tv.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT));

						// 设置字体大小
						if (i < sizes.length
								&& TextUtil.stringIsNotNull(sizes[i])) {

							float currentFontzie;
							// Example: size "40" gives 30 on a 1080-wide screen, 28 at 720 and 16
							// below. The second size block further down runs under the same
							// condition, so its value is the one applied last.
							if(screenSize[0]>720) {
								currentFontzie=(float) (Float.parseFloat(sizes[i])*0.75);

							}else if(screenSize[0]==720){
								currentFontzie=(float) (Float.parseFloat(sizes[i])*0.7);
							}else{
								currentFontzie=(float) (Float.parseFloat(sizes[i])*0.4);

							}
							tv.setTextSize(currentFontzie);
						}


						// 设置字体颜色
						if (i < colors.length
								&& TextUtil.stringIsNotNull(colors[i])) {
							// Only seven-character values such as "#RRGGBB" are parsed; any other
							// value leaves the default text colour.
							if (colors[i].length() == 7) {
								tv.setTextColor(Color.parseColor(colors[i]));
							}
						}


						tv.setMinWidth(120);
						// 设置最大值
						if (i == 0) {
							tv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									20) });
						} else {
							tv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									24) });
						}

						// 设置字体大小
						if (i < sizes.length
								&& TextUtil.stringIsNotNull(sizes[i])) {
							// Scales by page width over screen width. Example: size 60, mView
							// width 540, screen 1080 gives 60*540/1080/3 = 10. Before mView is
							// laid out its width is 0, so the size is 0.
							float cparseFloat = (Float.parseFloat(sizes[i])
									* mView.getWidth() / screenSize[0]/3);
							tv.setTextSize(cparseFloat);
						}

						// 设置文字
						if (TextUtil.stringIsNotNull(words[i])) {
							tv.setText(words[i]);
						}

						// 设置位置
						final float[] position = new float[2];
						// x comes from pos2 and y from pos1. A missing or empty entry falls back
						// to 200.
						if (i < x.length && TextUtil.stringIsNotNull(x[i])) {
							position[0] = Float.parseFloat(x[i]);
						} else {
							position[0] = 200;
						}
						if (i < y.length && TextUtil.stringIsNotNull(y[i])) {
							position[1] = Float.parseFloat(y[i]);
						} else {
							position[1] = 200;
						}

						// A final copy of i for the layout listener to use.
						final int flag = i;
						// 在图上显示文字
						if (xitiePageInfo.getBj().equals("1")) {
							tv.setVisibility(View.VISIBLE);
							// Animation starts from the global-layout callback, once the view has
							// its size. The listener removes itself after the first call.
							tv.getViewTreeObserver().addOnGlobalLayoutListener(
									new ViewTreeObserver.OnGlobalLayoutListener() {
										@Override
										public void onGlobalLayout() {
												tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
												// 设置显示动画
												if (flag < word_format.length && word_format[flag].matches("^[0-9]+$")) {
													// 保证字符串不为空并且全部由数字组成
													TextViewAnimation.setViewAnimation(
															mContext, tv,
															Integer.parseInt(word_format[flag]));

												} else {
													// A missing or non-numeric format entry picks one of
													// animations 0 to 5 at random.
													TextViewAnimation.setViewAnimation(
															mContext, tv,
															new Random().nextInt(6));

												}
										}
									});
						} else {
							tv.setVisibility(View.INVISIBLE);
						}
						ViewUtils.addViewWithPosition(mView, pre_img, tv,
								position);
						// Stored so that later resumes replay the animations without rebuilding
						// the views.
						myTextView[i] = tv;
					}
				}
			} else {
				// This replay path makes every stored view visible, whatever bj holds. Posting
				// runs the animation after the view's pending layout work.
				for (int n = 0; n < myTextView.length; n++) {
					final int pos = n;
					myTextView[n].post(new Runnable() {
						@Override
						public void run() {
							myTextView[pos].setVisibility(View.VISIBLE);
							if (pos < word_format.length && word_format[pos].matches("^[0-9]+$")) {
								// 保证字符串不为空并且全部由数字组成
								TextViewAnimation.setViewAnimation(
										mContext, myTextView[pos],
										Integer.parseInt(word_format[pos]));

							} else {
								TextViewAnimation.setViewAnimation(
										mContext, myTextView[pos],
										new Random().nextInt(6));

							}
						}
					});

				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Hiding the words when the page leaves view lets the next resume show them and animate
		// them again.
		if (!isVisibleToUser) {// 不可见
			if(null!=myTextView)
				for (int i = 0; i < myTextView.length; i++) {
					myTextView[i].setVisibility(View.INVISIBLE);
				}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The load is cancelled before the bitmaps it may have set are recycled.
		MyAsyncTask.closeAsynctask(getImgTask);
		if (null != bitmap) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		if (null != resBitmap) {
			if (!resBitmap.isRecycled()) {
				resBitmap.recycle();
			}
		}
		if (null != recyMapBitmap) {
			if (!recyMapBitmap.isRecycled()) {
				recyMapBitmap.recycle();
			}
		}
		if (null != mvBgImgBitmap) {
			if (!mvBgImgBitmap.isRecycled()) {
				mvBgImgBitmap.recycle();
			}
		}
		if (null != mvBitmap) {
			if (!mvBitmap.isRecycled()) {
				mvBitmap.recycle();
			}
		}
		// Nulled so that a re-created view rebuilds its text views.
		myTextView = null;
	}
}
