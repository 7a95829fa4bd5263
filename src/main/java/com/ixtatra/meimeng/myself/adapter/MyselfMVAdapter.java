/*
 * Shows the user's MV list, each row with a thumbnail that turns into an inline VideoView when
 * tapped. Play state is held in mVideoView, playingPosition and isPlaying, and stopVideo resets
 * all three; starting playback, replacing the list and deleting an item each call it first, so
 * starting one row stops the previous one. The more button fills the shared MVPopupManager with
 * that row's bean and callbacks, and its delete choice removes the MV on the server and then from
 * the list.
 */
package com.ixtatra.meimeng.myself.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.mv.common.MVPopupManager;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.bean.DeleteWeddingBean;
import com.ixtatra.meimeng.weddinginvitation.engine.ShareCallBack;
import com.ixtatra.meimeng.weddinginvitation.engine.SynchronizedToShow;

import java.util.ArrayList;
import java.util.List;

/**
 * "My MVs" tab: each row plays its MV inline (one at a time) and opens the MV share popup
 * (share to platforms, share to MeiMeng, delete).
 */
public class MyselfMVAdapter extends BaseAdapter {

	private Activity mContext;
	private ImageLoader mImageLoader;
	/**
	 * setListData and addListData copy items into this list, so later changes to the caller's list
	 * do not reach the rows.
	 */
	private List<MyMVListBean> list = new ArrayList<MyMVListBean>();
	private DisplayImageOptions mDisplayImageOptions;
	private MVPopupManager popupManager;
	/** The VideoView currently playing or paused, null when none. */
	public VideoView mVideoView;
	/**
	 * Tells whether mVideoView is playing rather than paused; tapping the video flips it.
	 */
	public boolean isPlaying;
	/**
	 * Position of the row whose VideoView is shown, -1 when none; getView uses it to choose video
	 * or thumbnail for each row.
	 */
	private int playingPosition = -1;

	public MyselfMVAdapter(Activity context, ImageLoader imageLoader, ListView listView) {
		this.mContext = context;
		this.mImageLoader = imageLoader;
		// One drawable serves as placeholder, empty-URI and failure image, and loaded images are
		// cached in memory and on disk.
		int i = R.drawable.mine_establish_bg;
		mDisplayImageOptions = new DisplayImageOptions.Builder().showStubImage(i)
				.showImageForEmptyUri(i).showImageOnFail(i).cacheInMemory().cacheOnDisc()
				.resetViewBeforeLoading().build();
		popupManager = new MVPopupManager(context);
	}

	public void setListData(List<MyMVListBean> data) {
		// Playback stops before the items change, since playingPosition would otherwise point at a
		// different item.
		stopVideo();
		list.clear();
		addListData(data);
	}

	public void addListData(List<MyMVListBean> data) {
		if (data != null) {
			list.addAll(data);
		}
		// Notifies even when data is null, so setListData(null) still shows an empty list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myself_mv, parent, false);
		}
		final ImageView thumb = (ImageView) convertView.findViewById(R.id.myself_mv_thumb);
		final VideoView video = (VideoView) convertView.findViewById(R.id.myself_mv_video);
		final MyMVListBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.myself_mv_detail)).setText(bean.getDetail());
		((TextView) convertView.findViewById(R.id.myself_mv_time)).setText(bean.getTimeline());
		// A recycled row that held the playing video stops it: the played row left the screen.
		if (video == mVideoView && position != playingPosition) {
			stopVideo();
		}
		// Visibility is set on every call, recycled view or not, so a reused view shows the
		// thumbnail unless its row is the playing one.
		boolean playing = position == playingPosition;
		video.setVisibility(playing ? View.VISIBLE : View.GONE);
		thumb.setVisibility(playing ? View.GONE : View.VISIBLE);
		// The thumbnail loads even for the playing row, so it is ready when playback stops.
		mImageLoader.displayImage(ConnectionUtil.addPath(bean.getThumb()), thumb, mDisplayImageOptions);
		thumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any other row's video before this row becomes the playing one.
				stopVideo();
				playingPosition = position;
				mVideoView = video;
				thumb.setVisibility(View.GONE);
				video.setVisibility(View.VISIBLE);
				video.setVideoURI(Uri.parse(ConnectionUtil.addPath(bean.getUrl())));
				video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopVideo();
						// Redraws the rows so the finished row, no longer at playingPosition, goes
						// back to its thumbnail.
						notifyDataSetChanged();
					}
				});
				video.start();
				isPlaying = true;
			}
		});
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping toggles pause and resume of the visible video, and isPlaying flips to
				// match.
				if (isPlaying) {
					video.pause();
				} else {
					video.start();
				}
				isPlaying = !isPlaying;
			}
		});
		convertView.findViewById(R.id.myself_mv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(bean);
			}
		});
		return convertView;
	}

	private void stopVideo() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		// Fields reset even when no video was set, so a second call finds nothing left to stop.
		mVideoView = null;
		isPlaying = false;
		playingPosition = -1;
	}

	private void showPopup(final MyMVListBean bean) {
		// The one popup manager gets this row's bean and callbacks each time the button is
		// pressed, before the popup is shown.
		popupManager.setShareContent(bean);
		popupManager.setShareCallBack(new ShareCallBack() {
			@Override
			public void success() {
				ToastUtil.showShortToastMessage(mContext, "分享成功");
			}

			@Override
			public void fail() {
				ToastUtil.showShortToastMessage(mContext, "分享失败，请稍后再试！");
			}
		});
		popupManager.setShowClickCallBack(new MVPopupManager.OnShowClickCallBack() {
			@Override
			public void clickResult(boolean result) {
			}

			@Override
			public void shareMVToMeiMeng() {
				// Hands the MV's vid to SynchronizedToShow and reports its result with a toast.
				SynchronizedToShow.getInstance().synchronizedMV2Show(mContext, bean.getVid(),
						new SynchronizedToShow.OnSynchToShow() {
							@Override
							public void showResult(boolean result) {
								ToastUtil.showShortToastMessage(mContext, result ? "已秀出" : "秀出失败");
							}
						});
			}

			@Override
			public void deleteMv() {
				deleteMV(bean);
			}
		});
		View[] views = popupManager.getViews(R.id.myself_parent, R.layout.mv_mymv_share_pop, R.id.mv_cancle);
		popupManager.sharePop(views[0], views[1], views[1], 0);
	}

	private void deleteMV(final MyMVListBean bean) {
		new MyAsyncTask<DeleteWeddingBean>(true, mContext) {
			@Override
			public DeleteWeddingBean before(Void... p) throws Exception {
				return RemoteImpl.getInstance().delMV(bean.getVid());
			}

			@Override
			public void after(DeleteWeddingBean result) {
				// Only status "1" removes the row; a null result or any other status leaves the
				// list as it was.
				if (result != null && result.getJson() != null && "1".equals(result.getJson().getStatus())) {
					// Playback stops because removing an item shifts later positions, so
					// playingPosition could name the wrong row.
					stopVideo();
					list.remove(bean);
					notifyDataSetChanged();
					ToastUtil.showShortToastMessage(mContext, "删除成功");
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
}
