/*
 * Download progress screen for an app upgrade. onCreate reads the download URL from the DOWNLOAD
 * extra and registers a receiver for LOAD_ACTION broadcasts. If the URL contains "func=appdown",
 * it passes the URL to VersionService through a static field and starts that service. The
 * service's broadcasts then drive the progress bar and percentage label until a nonzero FLAG
 * arrives, which closes the screen and stops the service. onDestroy unregisters the receiver and
 * clears isRecommend.
 */
package com.ixtatra.meimeng.usercenter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.usercenter.engine.VersionService;
import com.ixtatra.meimeng.utils.TextUtil;

public class VersionUpgradeActivity extends Activity {
	private LoadBroadCastReceiver loadBroadCastReceiver;
	public static final String LOAD_ACTION = "com.version.upgrade";
	public String url = "";
	public static final String DOWNLOAD = "downloadUrl";
	/**
	 * Static flag that callers set before starting this screen; when it is true the title reads
	 * "正在下载...". onDestroy resets it so it does not carry over to a later launch.
	 */
	public static boolean isRecommend; 
	private TextView textView2;
	private ProgressBar progressBar1;
	private TextView title;
	private Button button1;
	private Intent version_intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newversion_view);
		SysApplication.getInstance().addActivity(this);
		init();
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter(LOAD_ACTION);
		loadBroadCastReceiver = new LoadBroadCastReceiver();
		registerReceiver(loadBroadCastReceiver, intentFilter);
		// init must run first because it fills url from the intent. An empty URL only shows a
		// toast and leaves the screen open, while a URL without "func=appdown" closes it.
		if (TextUtil.stringIsNull(url)) {
			Toast.makeText(getApplicationContext(), "下载地址错误",
					Toast.LENGTH_SHORT).show();
		} else {
			if (url.contains("func=appdown")) {
				// VersionService takes the URL from this static field, so the field is set before
				// startService.
				VersionService.url = url;
				version_intent = new Intent(this, VersionService.class);
				startService(version_intent);
			} else {
				finish();
				Toast.makeText(this, "下载地址错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void init() {
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		textView2 = (TextView) findViewById(R.id.textView2);
		title = (TextView) findViewById(R.id.textView1);
		if (isRecommend) {
			title.setText("正在下载...");
		}
		button1 = (Button) findViewById(R.id.button1);
		url = getIntent().getStringExtra(DOWNLOAD);
		progressBar1.setMax(100);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/*
	 * 接收广播的类
	 */
	public class LoadBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(LOAD_ACTION)) {
				// A FLAG of 0, which is also the default when the extra is absent, means a
				// progress update. Its value fits setMax(100), so 42 sets the bar to 42 and shows
				// "42%". Any other flag ends the screen.
				int flag = intent.getIntExtra(VersionService.FLAG, 0);
				if (flag == 0) {
					int mLoadProgress = intent.getIntExtra(
							VersionService.INTNEN_NAME, 0);
					progressBar1.setProgress(mLoadProgress);
					textView2.setText(mLoadProgress + "%");
				} else {
					finish();
					if (version_intent != null) {
						stopService(version_intent);
					}
				}
			}
		}
	}

	protected void onDestroy() {
		unregisterReceiver(loadBroadCastReceiver);
		isRecommend = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
