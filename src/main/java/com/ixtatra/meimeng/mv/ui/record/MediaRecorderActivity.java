/*
 * Drives one recording session. The surface callback opens the camera preview once camera and
 * audio permissions are held, the record button starts and stops a MediaRecorder that shares that
 * camera, and a finished file leads to the music picker, then the words editor, then a background
 * upload. The camera lives from surfaceCreated to surfaceDestroyed, and recorder is non-null
 * exactly while recording, which several handlers use as their state flag. videoPath and musicUrl
 * carry results from one step to the next.
 */
package com.ixtatra.meimeng.mv.ui.record;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.mv.activity.EditWordActivity;
import com.ixtatra.meimeng.mv.activity.MvSelectMusicActivity;
import com.ixtatra.meimeng.mv.bean.AddMVBean;
import com.ixtatra.meimeng.usercenter.bean.SaveFileBean;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Records a 10 s or 60 s video MV with the camera, then lets the user pick its music
 * (MvSelectMusicActivity, isTenVideo) and edit its words (EditWordActivity).
 */
public class MediaRecorderActivity extends Activity implements SurfaceHolder.Callback {

	private static final String[] PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
	private SurfaceHolder holder;
	private Camera camera;
	private MediaRecorder recorder;
	/**
	 * Picks between the 10 000 ms and 60 000 ms limits in startRecord and is passed on to the
	 * music picker as isTenVideo.
	 */
	private boolean isTen = true;
	private TextView recordBtn;
	/**
	 * Set afresh for each recording; the upload reads this path for the video and derives the
	 * thumbnail path from it.
	 */
	private String videoPath;
	private String musicUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_media_recorder);
		SysApplication.getInstance().addActivity(this);
		((SurfaceView) findViewById(R.id.record_surface)).getHolder().addCallback(this);
		final TextView length = (TextView) findViewById(R.id.record_length);
		length.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length is locked while recording: the toggle only works while recorder is
				// null.
				if (recorder == null) {
					isTen = !isTen;
					length.setText(isTen ? "10秒" : "60秒");
				}
			}
		});
		recordBtn = (TextView) findViewById(R.id.record_btn);
		recordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// recorder doubles as the recording flag: null starts a recording, non-null stops
				// it.
				if (recorder == null) {
					startRecord();
				} else {
					stopRecord();
				}
			}
		});
		// Without permissions the camera is not opened now; onRequestPermissionsResult opens it
		// once they are granted and the surface exists.
		if (!hasPermissions()) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
		}
	}

	private boolean hasPermissions() {
		for (String p : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The live permission state is checked again instead of grantResults, so any permission
		// still missing ends the activity.
		if (!hasPermissions()) {
			ToastUtil.showShortToastMessage(this, "需要相机和录音权限");
			finish();
		} else if (holder != null) {
			openCamera();
		}
	}

	private void openCamera() {
		// Both surfaceCreated and the permission result call this, so the guard prevents a second
		// open.
		if (camera != null || !hasPermissions()) {
			return;
		}
		try {
			camera = Camera.open();
			// Rotates the preview for portrait; setOrientationHint(90) in startRecord marks the
			// recorded file the same way.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showShortToastMessage(this, "无法打开相机");
			finish();
		}
	}

	private void startRecord() {
		if (camera == null) {
			return;
		}
		try {
			// Falls back to internal storage when external storage is unavailable; the millisecond
			// timestamp gives each recording its own file name.
			File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
			videoPath = new File(dir, "mv_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
			// The camera must be unlocked before MediaRecorder can take it over; releaseRecorder
			// locks it again.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			// Sources must be set before setProfile, which then sets the output format and
			// encoders from the high quality profile.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
			recorder.setOrientationHint(90);
			// Reaching this limit raises the info event handled below, not an error.
			recorder.setMaxDuration(isTen ? 10000 : 60000);
			recorder.setOutputFile(videoPath);
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					// Hitting the limit stops the recording as if the button were pressed, moving
					// on to the music picker.
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stopRecord();
					}
				}
			});
			recorder.prepare();
			recorder.start();
			recordBtn.setText("停止");
		} catch (Exception e) {
			e.printStackTrace();
			// Frees a half set up recorder and relocks the camera so that the next tap can try
			// again.
			releaseRecorder();
			ToastUtil.showShortToastMessage(this, "录制失败");
		}
	}

	private void stopRecord() {
		boolean ok = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() leaves no valid file.
			ok = false;
		}
		// The recorder is released and the camera relocked whether or not stop succeeded; only a
		// good file goes on to the music step.
		releaseRecorder();
		recordBtn.setText("录制");
		if (ok) {
			Intent intent = new Intent(this, MvSelectMusicActivity.class);
			intent.putExtra("isTenVideo", isTen);
			// Request code 1 ties the answer to the music step in onActivityResult.
			startActivityForResult(intent, 1);
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			// reset before release returns the recorder to idle; nulling it tells the buttons that
			// no recording runs.
			recorder.reset();
			recorder.release();
			recorder = null;
			if (camera != null) {
				camera.lock();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The music picker always answers with result code 1; the words come next, then the upload.
		if (requestCode == 1 && resultCode == 1) {
			musicUrl = data.getStringExtra(MvSelectMusicActivity.MUSICURL);
			startActivityForResult(new Intent(this, EditWordActivity.class), 2);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			upload(data.getStringExtra("words"));
		}
	}

	/** Uploads the video ([61]) and adds it to my MVs ([60]); the "mine" tab then opens on the MVs. */
	private void upload(String words) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("detail", words);
		new MyAsyncTask<AddMVBean>(this, "上传中...") {
			@Override
			public AddMVBean before(Void... p) throws Exception {
				// Runs in the task's background part; when the video upload yields no URL, the
				// work ends with a null result before anything else is uploaded.
				String url = uploadedUrl(videoPath);
				if (url == null) {
					return null;
				}
				params.put("url", url);
				// The picked track goes up the same way and is kept with the video.
				String music = musicUrl == null ? null : uploadedUrl(musicUrl);
				if (music != null) {
					params.put("music", music);
				}
				// A frame of the video is its picture; where the device gives none, none is sent.
				String thumbPath = videoPath + ".jpg";
				if (ImageUtils.saveBitmap2Dir(thumbPath, ThumbnailUtils.createVideoThumbnail(videoPath,
						MediaStore.Images.Thumbnails.MINI_KIND))) {
					String thumb = uploadedUrl(thumbPath);
					if (thumb != null) {
						params.put("thumb", thumb);
					}
				}
				return RemoteImpl.getInstance().addMv(params);
			}

			@Override
			public void after(AddMVBean result) {
				SharedPreferenceUtil.saveBoolean(MediaRecorderActivity.this, "ismv", true);
				ToastUtil.showShortToastMessage(MediaRecorderActivity.this, "上传成功");
				finish();
			}

			@Override
			public void exception() {
				ToastUtil.showShortToastMessage(MediaRecorderActivity.this, "上传失败");
			}
		}.execute();
	}

	/** Uploads a file through [61]; its URL on the server, or null when none came back. */
	private static String uploadedUrl(String path) throws Exception {
		SaveFileBean file = RemoteImpl.getInstance().upLoadVideo(new File(path));
		// Takes the URL of the first returned file; a null bean, a null list or an empty list
		// gives null.
		return file == null || file.getJson() == null || file.getJson().isEmpty() ? null : file.getJson().get(0).getUrl();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A recording still running is cut off here first, so the recorder lets go of the camera
		// before the camera is released.
		if (recorder != null) {
			releaseRecorder();
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// A null holder keeps onRequestPermissionsResult from opening the camera on a surface that
		// is gone.
		this.holder = null;
	}
}
