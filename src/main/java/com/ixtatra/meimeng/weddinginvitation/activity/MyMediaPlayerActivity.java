/*
 * Plays a video from the path passed in the intent extra "VideomusicPath" on a SurfaceView, with a
 * bottom bar that holds a play button, a seek bar and two time labels. Once the surface exists,
 * preMediaplayer prepares the player asynchronously, and its onPrepared callback fills in the
 * total time and seek bar range and then starts playback. Seek bar changes start a background
 * thread that polls the position every 800 ms and posts each result to mHandler, which updates the
 * label and seek bar on the activity's thread. The thread and the handler share the volatile
 * isOn2Off flag, and onDestroy clears it and joins the thread before releasing the player.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;

import java.util.HashMap;
import java.util.Map;

/**自定义的一个播放器--------MyMediaPlayerActivity*/
@SuppressLint("HandlerLeak")
public class MyMediaPlayerActivity extends Activity implements View.OnClickListener,MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,MediaPlayer.OnCompletionListener{
	/**
	 * Same value as STATE_PLAY, so assigning PLAY in onPrepared or onError leaves mCurrentState
	 * equal to STATE_PLAY.
	 */
	protected final int PLAY = 2 ;
	
	protected  int currentPosition = 0;
	protected String url;
	private SurfaceView mSurfaceView;//视频显示的表示面
	protected int currentPosition2;
	private int hour;
	private int minute;
	private int second;
	protected int allHour;
	protected int allMinute;
	protected int allSecond;
	private TextView allTime;
	private View mbottomLayout;
	private TextView currentTime;
	private SeekBar mSeekBar;
	/**
	 * Written on the activity thread and read by the polling thread, so volatile makes sure a
	 * cleared flag ends the loop.
	 */
	private volatile boolean isOn2Off = false;
	private Button mPlay;
	public MediaPlayer mediaPlayer;
	protected final int STATE_PLAY = 2;
	protected final int STATE_ERROR = 0;//视频播放出错
	protected int mDuration;//视频长度
	protected int mCurrentState;//加载视频的状态
	protected final int PROGRESS_CHANGED = 0;//进度条
	protected final int PROGRESS_CHANGED1 = 6;//进度条
	protected final int PAUSE = 1;
	protected final int SURFACEISVISIABLE = 3;
	protected final  int SEEKING = 4;
	protected final int RESTART = 5;//切换播放与暂停

	protected Message message;
	/**
	 * Set in onPause and read by the RESTART case; onPause leaves it unchanged if the state is
	 * STATE_PLAY but the player is not playing.
	 */
	boolean  isPlayState = true;
	protected boolean isVisiable = true;
	/**
	 * calculationTime creates this only while it is null, so at most one polling thread runs per
	 * activity.
	 */
	calculationThread mThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_videoplay);
		SysApplication.getInstance().addActivity(this);
		initView();
		// Must follow initView, which assigns mSurfaceView and the url that the surface callback
		// uses.
		initSurfaceView();
	}
	
	private void initSurfaceView() {
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {			
			@Override	
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Preparation waits for the surface because preMediaplayer hands this holder to
				// setDisplay.
				preMediaplayer(url);
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});
	}
	/** 初始化的控件*/
	private void initView() {
		url = getIntent().getStringExtra("VideomusicPath");
		mSurfaceView = (SurfaceView) findViewById(R.id.surface);
		mbottomLayout = findViewById(R.id.include_botton);
		mSeekBar  = (SeekBar)mbottomLayout.findViewById(R.id.seekBar);
		mPlay = (Button)mbottomLayout.findViewById(R.id.play);
		currentTime = (TextView)mbottomLayout.findViewById(R.id.time1);
		allTime = (TextView)mbottomLayout.findViewById(R.id.time2);
		mPlay.setOnClickListener(this);
		mPlay.setOnClickListener(this);
		mSurfaceView.setOnClickListener(this);
		if (mediaPlayer != null && mCurrentState == STATE_PLAY) {//判断视频是否在播放
				currentPosition = mediaPlayer.getCurrentPosition();
				mSeekBar.setProgress(currentPosition);
				calculationTime();
				if (mediaPlayer.isPlaying()) {//视频在播放时隐藏底层控制条
					mbottomLayout.setVisibility(View.INVISIBLE);
				}
		}
		// 进度条
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 拖动结束后跳转到所选位置
				if (mCurrentState == STATE_PLAY) {
					// Progress is in milliseconds because initTimeAndBar sets the bar's max to the
					// duration in ms, which matches seekTo.
					mediaPlayer.seekTo(mSeekBar.getProgress());

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				currentPosition = progress;			
				// Runs on every change, including the polling thread's own setProgress, and the
				// PROGRESS_CHANGED path starts the thread only once.
				mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
			}
		});

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

     	case R.id.surface://当界面被点击的时候显示或隐藏底层控制条
     		message = new Message();
     		message.what = SURFACEISVISIABLE;
     		// The bar's visibility is toggled 300 ms after the tap, through the SURFACEISVISIABLE
     		// case.
     		mHandler.sendMessageDelayed(message,300);
     		break;
     		
		case R.id.play:
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mPlay.setBackgroundResource(R.drawable.play);
			} else {
				mediaPlayer.start();
				mPlay.setBackgroundResource(R.drawable.pause);
			}
			break;
		}
	}
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
     		
			case PROGRESS_CHANGED:
				calculationTime();
				// Once the thread exists, calculationTime does nothing, so this only keeps the
				// message repeating every 100 ms.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);			//每100毫秒重复一次
				break;
			case PROGRESS_CHANGED1:
				// The map comes from calculationTime1 and holds the formatted time string and the
				// raw position in ms.
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;			
				if (map != null){
					currentTime.setText(map.get("currentTime").toString());
					mSeekBar.setProgress((Integer) map.get("currentPosition"));
				}
				isOn2Off = true;
				break;
			case SURFACEISVISIABLE:
				if (isVisiable) {
					 isVisiable = false;			    	
				     mbottomLayout.setVisibility(View.INVISIBLE);		
				} else {
					isVisiable = true;				
					mbottomLayout.setVisibility(View.VISIBLE);
				}
				break;
			case RESTART:
				// Pauses or resumes according to isPlayState, then performClick runs onClick's
				// play case, which toggles again based on isPlaying.
				currentPosition = mediaPlayer.getCurrentPosition();
				if (mediaPlayer !=null && mPlay != null) {
					if (isPlayState) {
						mediaPlayer.pause();
						mPlay.setBackgroundResource(R.drawable.pause);
						mSeekBar.setProgress(currentPosition);	
					}
					else {
						mediaPlayer.start();
						mPlay.setBackgroundResource(R.drawable.play);
						mSeekBar.setProgress(currentPosition);
					}
					mPlay.performClick();
				}
				break;
			}
		}
	};
	
	class calculationThread extends Thread{
		@Override
		public void run() {
			// An interrupt during sleep is caught and printed, and the loop then re-checks the
			// flag, so only clearing isOn2Off ends it.
			while (isOn2Off) {
				calculationTime1();
			try {
				sleep(800L);
				} catch (InterruptedException e) {
				e.printStackTrace();
			  }
			}
		}

	}

	protected void calculationTime() {
		if (mThread == null) {
			isOn2Off = true;
			mThread = new calculationThread();
			mThread.start();
			
		}
	}
	private void calculationTime1() {
		if (!isInPlaybackState()) {
			mediaPlayer = new MediaPlayer();
		}
		int currentposition = mediaPlayer.getCurrentPosition();
		currentPosition = currentposition;
		// Example: 3725000 ms gives 3725 s, minute 62, hour 1, second 5, then minute 2, so the
		// label reads "01:02:05".
		currentPosition = currentPosition/1000;
		minute = currentPosition/60;
		hour = minute/60;
		
		second = currentPosition % 60;
		minute %= 60;
		String currentTime;
		if (hour > 0 ) {
			currentTime = String.format("%02d:%02d:%02d", hour, minute, second);
		}else {
			currentTime = String.format("%02d:%02d", minute, second);
		}
		Message msg = new Message();
		msg.what = PROGRESS_CHANGED1;
		Map<String, Object> map = new  HashMap<String, Object>();
		map.put("currentTime", currentTime);			
		// Posts the unscaled ms value because the seek bar works in milliseconds, while
		// currentPosition now holds seconds.
		map.put("currentPosition", currentposition);
		msg.obj = map;
		mHandler.sendMessage(msg);
	}
	
	protected void initTimeAndBar() {
		int duration = getDuration();
		// Example: a 95000 ms video sets max 95000, then 95 s gives allMinute 1, allHour 0 and
		// allSecond 35, so the labels show "00:00" and "/01:35".
		mSeekBar.setMax(duration);
		duration = duration/1000;
		allMinute = duration/60;
		allHour = allMinute/60;
		allSecond = duration % 60;
		allMinute %= 60;
		if (allHour > 0 ) {
			currentTime.setText(String.format("%02d:%02d:%02d", 0, 0, 0));
			allTime.setText("/"+String.format("%02d:%02d:%02d", allHour, allMinute, allSecond));
		}else {
			currentTime.setText(String.format("%02d:%02d", 0, 0));
			allTime.setText("/"+String.format("%02d:%02d", allMinute, allSecond));
		}				
		mCurrentState = STATE_PLAY;
	}
	
	public int getDuration() {
		if (isInPlaybackState()) {
			// Caches the first positive duration so later calls skip the player.
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mediaPlayer.getDuration();
			return mDuration;
		}
		// -1 marks that no player exists yet.
		mDuration = -1;
		return mDuration;
	}
	// 判断播放器是否已创建
	protected boolean  isInPlaybackState() {
		return(	mediaPlayer != null);
	}
	
	/*准备播放视频的属性*/
	protected void preMediaplayer(String  url) {	
		// An existing player is reused and reconfigured rather than replaced.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDisplay(mSurfaceView.getHolder());//设置视频的显示表面
			mediaPlayer.setLooping(true);//设置重复循环模式
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();//等待异步加载视频完毕
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {				
				@Override
				public void onPrepared(MediaPlayer mp) {	
					initTimeAndBar();
					mCurrentState = PLAY;
					mp.start();
				}
			});
		}catch (Exception e) {
		}
	}
	

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {		
		// Any error first sets the state to STATE_ERROR, and only error 200 resets the player and
		// switches the state to PLAY.
		mCurrentState = STATE_ERROR;
		switch (what) {
		case 200://视频不支持渐进式播放
			mediaPlayer.reset();
			mCurrentState = PLAY;
			break;
		}
		// Returning true marks the error as handled, so the player does not go on to call
		// onCompletion.
		return true;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {//完成播放之后更新UI
		if (mp != null) {
			// With looping enabled in preMediaplayer, this only changes the button image.
			mPlay.setBackgroundResource(R.drawable.play);
		}
	}
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {	
		// Returning true marks every info event as handled, and none of them changes any state
		// here.
		return true;
	}
	
	@Override
	protected void onDestroy() {//销毁播放的视频
		// The thread is stopped and joined before the player is released, so it cannot call
		// getCurrentPosition on a released player.
		isOn2Off = false;
		if (mThread != null) {
			mThread.interrupt();
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Drops the pending PROGRESS_CHANGED loop and any queued updates so none run after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			try {
				isOn2Off = false;
				mediaPlayer.stop();//停止
				mediaPlayer.release();//释放资源
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
			super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (mediaPlayer != null) {
			// Only a prepared, playing player records true, and any other state records false.
			if (mCurrentState == STATE_PLAY) {
				if (mediaPlayer.isPlaying()) {
					isPlayState = true;
				}
			}else {
				isPlayState = false;
			}
			mediaPlayer.pause();
		}
		super.onPause();
	}
}
