/*
 * Lists downloadable music, each row showing a name and a progress bar that doubles as the
 * download button, plus a status text. For each bind, setViewEvent checks the LitePal table for a
 * saved record with the same mid to mark the row downloaded. It then attaches a click handler that
 * records the tapped bar's window position and size. loadMusic deletes any old file and record,
 * downloads with xUtils HttpUtils, and updates only a bar still tagged with the same position. On
 * success it saves the bean with its local path and flies an icon across the root layout.
 * pointPosition and the tapped size are shared by all rows, so each download snapshots them and
 * puts them back before the animation reads them.
 */
package com.ixtatra.meimeng.mv.adpter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MVMusicListBean;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.utils.FileUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MvMoreMusicAdapter extends BaseAdapter {
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private Context context;
	private List<MVMusicListBean> moreMusicList;
	private String musicType = Constants.MUSICNOTYPE;
	/**
	 * The layout the flying icon is added to; its margins come from window coordinates of the
	 * tapped bar.
	 */
	private RelativeLayout root;
	/**
	 * Window position of the tapped progress bar whose icon flies next. It is shared by all rows,
	 * and the flying icon starts from it.
	 */
	private int[] pointPosition = new int[2];
	private int screenWidth;
	private int screenHeight;
	/**
	 * Measured size of the most recently tapped bar, shared with the fields above.
	 */
	private int descViewHeight;
	private int descViewWidth;

	public MvMoreMusicAdapter(Context context, RelativeLayout rl) {
		this.context = context;
		this.root = rl;
		moreMusicList = new ArrayList<MVMusicListBean>();
		screenWidth = ScreenUtils.getScreenSize(context)[0];
		screenHeight = ScreenUtils.getScreenSize(context)[1];
	}

	/**
	 * A null or empty list is ignored, so the previous rows stay; otherwise the caller's list is
	 * kept by reference.
	 */
	public void setData(List<MVMusicListBean> moreMusicList) {
		LogUtil.e("=====moreMusicList========" + moreMusicList);
		if (moreMusicList != null && moreMusicList.size() > 0) {
			this.moreMusicList = moreMusicList;
			notifyDataSetChanged();
		}
	}

	public void setIsSimple(String isSimple) {
		this.musicType = isSimple;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is set in the constructor and setData only assigns non-empty lists, so the size
		// call before the null check always has a list.
		LogUtil.e("=====moreMusicList.size()========" + moreMusicList.size());
		return moreMusicList == null ? 0 : moreMusicList.size();
	}

	@Override
	public Object getItem(int position) {
		return moreMusicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mv_music_more_item, null);
			holder = new ViewHolder();
			holder.musicName = (TextView) convertView.findViewById(R.id.mv_music_name);
			holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			holder.mTextprogress = (TextView) convertView.findViewById(R.id.text_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (moreMusicList != null) {
			MVMusicListBean musicBean = moreMusicList.get(position);
			LogUtil.e("=====musicBean========" + musicBean);
			holder.musicName.setText(musicBean.getMname());

			// Runs on every bind, so the downloaded state is re-read from the database each time a
			// row is shown.
			setViewEvent(musicBean, position, holder.mProgressBar, holder.mTextprogress);
		}

		return convertView;
	}

	private void setViewEvent(final MVMusicListBean musicBean, final int position,
			final ProgressBar mProgressBar,final TextView mTextprogress) {
		final String onlinePath;
		final String savDir;
		boolean isLocalMusic = false;
		// The local file is named after the last part of the URL inside the app's music folder.
		savDir = FileUtils.getMusicFilePath("/meimeng/music/" + ImageUtils.getLastName(musicBean.getUrl()));
		onlinePath = ConnectionUtil.addPath(musicBean.getUrl());
		// The tag lets download callbacks check whether this recycled bar still shows the same
		// row.
		mProgressBar.setTag(position);

		// Every saved record is loaded and compared by mid; any match marks the row as downloaded.
		List<MVMusicListBean> musics = DataSupport.findAll(MVMusicListBean.class);
		if (musics != null && musics.size() > 0) {
			for (int i = 0; i < musics.size(); i++) {
				if (musics.get(i).getMid().equals(musicBean.getMid())) {
					LogUtil.e("-------more type------"+musicBean.getCategory());
					isLocalMusic = true;
				}
			}
			if (isLocalMusic) {//判断是否已经下载过
				mProgressBar.setProgress(100);
				mProgressBar.setClickable(false);
				mTextprogress.setText("已下载");
			}else {
				mTextprogress.setText("下载");
				mProgressBar.setProgress(0);
			}
		}


		// Captured as a final copy so the anonymous listener can read it.
		final boolean finalIsLocalMusic = isLocalMusic;
		mProgressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap cannot start a parallel download; only
				// onFailure enables it again.
				mProgressBar.setClickable(false);
				if (!finalIsLocalMusic) {//不是下载过的
					// The tapped bar's position and size are recorded now because the icon
					// animation starts from them after the download succeeds.
					v.getLocationInWindow(pointPosition);
					descViewWidth = v.getMeasuredWidth();
					descViewHeight = v.getMeasuredHeight();
					loadMusic(onlinePath ,savDir , musicBean , position ,mProgressBar,mTextprogress);
				}
			}
		});

	}

	private void loadMusic(String onlinePath,final String savDir, final MVMusicListBean musicBean, final int position,
						   final ProgressBar mProgressBar,final TextView mTextprogress){//下载音乐
		File file = new File(savDir);
		// Snapshots the shared position and size, since a tap on another row during this download
		// overwrites them.
		final int[] tapPosition = pointPosition.clone();
		final int tapWidth = descViewWidth;
		final int tapHeight = descViewHeight;
		// Removing both the file and the record means a record exists again only after this
		// download succeeds.
		if (file != null && file.exists() && file.length() > 0) {//本地已经有该文件，删除之后重新读取
			file.delete();
		}
		deleteDBMusic(musicBean.getMid());
		final HttpUtils http = new HttpUtils();//重新下载
		// The two true flags are xUtils' auto-resume and auto-rename options for the target file.
		http.download(onlinePath, savDir, true, true, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				Log.e("musicplay","=========savDir========="+savDir);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				LogUtil.e("+++++++++++++++++++++"+current);
				// For example, if row 2's bar is recycled to show row 7, its tag is 7, so row 2's
				// progress is not drawn on row 7.
				if (Integer.valueOf(position).equals(mProgressBar.getTag())) {
					// Percentage by long division: current 300 of total 1200 gives 25.
					mTextprogress.setText(current*100/total+"%");
					mProgressBar.setProgress((int)(current*100/total));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				LogUtil.e("++++++++++ ok +++++++++++");
				if (Integer.valueOf(position).equals(mProgressBar.getTag())) {
					mTextprogress.setText("已下载");
					mProgressBar.setClickable(false);
				}
				// Saving with the local path creates the record that setViewEvent finds on the
				// next bind, marking the row downloaded.
				musicBean.setLocalUrl(savDir);
				musicBean.save();
				// Restores this row's snapshot so addItemImage places the icon over the bar that
				// started this download.
				System.arraycopy(tapPosition, 0, pointPosition, 0, 2);
				descViewWidth = tapWidth;
				descViewHeight = tapHeight;
				setAnimator4Image(addItemImage(), 1f);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (Integer.valueOf(position).equals(mProgressBar.getTag())) {
					mTextprogress.setText("下载");
					mProgressBar.setClickable(true);
				}
				LogUtil.e("++++++++++ fail +++++++++++" + msg);//还原
			}
		});
	}

	private void deleteDBMusic(String mid ) {
		// Deletes every record with this mid, so duplicates are cleared together.
		DataSupport.deleteAll(MVMusicListBean.class, "mid = ?", mid);
	}

	protected ImageView addItemImage() {
		final ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setBackgroundResource(R.drawable.iconfont_music);

		// A 50x50 px icon centred horizontally on the bar: a bar at x 100 and width 200 gives a
		// left margin of 100 + 75 = 175.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
		layoutParams.leftMargin = pointPosition[0]+(descViewWidth-50)/2;
		layoutParams.topMargin = pointPosition[1] - descViewHeight/2;

		root.addView(img,layoutParams);
		return img;
	}

	private void removeSelfFromParent(View view){
		if (view != null) {
			ViewParent parent = view.getParent();
			if (null != parent && parent instanceof ViewGroup) {
				ViewGroup _parent = (ViewGroup) parent;
				_parent.removeView(view);
			}
		}
	}

	private float viewDownHeightA(float duration) {
		// Acceleration for a fall from the bar's top to the screen bottom in the given time, from
		// y = a*t*t/2, so a = 2d/(t*t). With height 1920, start 400 and duration 1, a = 3040, and
		// at the end y = 400 + 1520 = 1920.
		return ((screenHeight-pointPosition[1])) * 2 / (duration * duration);
	}

	private void setAnimator4Image(final ImageView mImage, final float mDuration) {
		ValueAnimator valueAnimator = new ValueAnimator();
		valueAnimator.setDuration((long) (mDuration * 1000));
		// The single start value is not read by the evaluator, which computes each position from
		// the fraction alone.
		valueAnimator.setObjectValues(new PositionBean(0f, 0f));

		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.setEvaluator(new TypeEvaluator<PositionBean>() {
			@Override
			public PositionBean evaluate(float fraction, PositionBean startValue, PositionBean endValue) {
				PositionBean bean = new PositionBean();
				// X方向
				bean.x = screenWidth - (screenWidth*4/5) * fraction;
				// Y方向
				// 竖坐标变化
				bean.y = pointPosition[1] + 0.5f * viewDownHeightA(mDuration) * (mDuration * fraction) * (mDuration * fraction);
				bean.fraction = fraction;
				return bean;
			}
		});

		valueAnimator.start();
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PositionBean mBean = (PositionBean) animation.getAnimatedValue();
				mImage.setX(mBean.x);
				mImage.setY(mBean.y);
				// Scale grows linearly from 0.5 at the start to 1.7 at the end.
				mImage.setScaleX((float) (0.5 + mBean.fraction * 1.2));
				mImage.setScaleY((float) (0.5 + mBean.fraction * 1.2));
			}
		});

		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the icon at the end keeps finished icons from piling up in root.
				removeSelfFromParent(mImage);
			}
		});
	}

	/**
	 * Value type the evaluator produces on each frame: screen x, y and the fraction used for
	 * scaling.
	 */
	class PositionBean {
		public float x;
		public float y;
		public float fraction;

		public PositionBean() {}

		public PositionBean(float x, float y) {
			super();
			this.x = x;
			this.y = y;
		}
	}


	private class ViewHolder {
		public TextView musicName;
		public ProgressBar mProgressBar;
		public TextView mTextprogress ;
	}
}
