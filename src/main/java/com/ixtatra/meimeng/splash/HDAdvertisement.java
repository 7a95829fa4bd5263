/*
 * Splash advertisement screen. It fetches the banner list for position "8", downloads the first
 * item's picture as the background, shows the skip button and, after 5 seconds, moves to
 * WeddingInvitationHome through a Timer task. Tapping the picture cancels the countdown and, for
 * link type "2", opens FlexibleActivity for a result; coming back with request code 10086
 * schedules a fresh 5-second task. A failed fetch or a tap on skip goes home at once, and
 * onDestroy cancels the timer and recycles the bitmap.
 */
package com.ixtatra.meimeng.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.show.activity.FlexibleActivity;
import com.ixtatra.meimeng.show.bean.BannerItemBean;
import com.ixtatra.meimeng.show.bean.BannerListBean;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @category : 头页高清广告界面
 */

public class HDAdvertisement extends Activity {
	private ImageView skpi;
	private ImageView bg;
	private MyTimerTask myTask;
	Timer timer;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hd_adv);

		skpi = (ImageView) findViewById(R.id.skpi);
		bg = (ImageView) findViewById(R.id.bg);
		// A TimerTask cannot be scheduled again once cancelled or run, so onActivityResult creates
		// a new one.
		myTask = new MyTimerTask();
		timer = new Timer();
		new MyAsyncTask<BannerListBean>(this, false) {

			@Override
			public BannerListBean before(Void... params) throws Exception {

				return RemoteImpl.getInstance().getBannerInfoFirst("8", "");

			}

			@Override
			public void exception() {
				startOtherActivity();
			}

			@Override
			public void after(final BannerListBean result) {
				// Only the first banner is used; an empty list throws here.
				ImageUtils.downloadAsyncTask(ConnectionUtil.addPath(((BannerItemBean) (result
						.getJson().get(0))).getPic()), HDAdvertisement.this,
						new ImageUtils.BitmapBack() {
							@Override
							public void getBitmap(Bitmap resBitmap) {
								if (isFinishing()) {// onDestroy has cancelled the timer
									return;
								}
								skpi.setVisibility(View.VISIBLE);
								mBitmap = resBitmap;
								bg.setBackgroundDrawable(new BitmapDrawable(
										resBitmap));
								// The task runs on the Timer's own thread, not the UI thread.
								timer.schedule(myTask, 5000);
								bg.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										go2ADV(result.getJson());
										// The countdown is cancelled even when go2ADV opens
										// nothing, that is, for any link type other than "2".
										myTask.cancel();

									}
								});
							}
						});
			}
		}.execute();
		skpi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myTask != null) {
					myTask.cancel();
				}
				startOtherActivity();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code used by go2ADV.
        if(requestCode == 10086){
        	myTask = new MyTimerTask();
			timer.schedule(myTask, 5000);
        }
	}
	/**
	 * @category 跳转到广告页
	 */
	private void go2ADV(List<BannerItemBean> bannerList) {
		if ("2".equals(bannerList.get(0).getLinktype())) {// 外链
			Intent intent = new Intent(this, FlexibleActivity.class);
			// Appends the banner's aid and posid as query parameters to the base ad URL.
			intent.putExtra("adpath", Constants.Urls[71] + "&aid="
					+ bannerList.get(0).getAid() + "&posid="
					+ bannerList.get(0).getPosid());
			intent.putExtra("adtitle", bannerList.get(0).getAdname());
			startActivityForResult(intent, 10086);

		}

	}

	/**
	 * @category 点击跳过后 跳转到其他界面
	 */
	private void startOtherActivity() {
		Intent intent = new Intent(this, WeddingInvitationHome.class);
		startActivity(intent);
		// Finishing removes the splash screen from the back stack.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending task; after this, Timer.schedule throws, which is why the download
		// callback checks isFinishing first.
		timer.cancel();
		if (mBitmap != null) {
			if (!mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
		}
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			startOtherActivity();
		}

	}
}
