package com.ixtatra.meimeng;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;

/**
 * The manifest's application: sets up the libraries every screen relies on before any activity
 * starts.
 */
public class MyApplication extends Application {
	/** Read by MyAsyncTask.onPreExecute for the signal strength. */
	public static WifiManager wifiManager;
	private static Context context;

	/** The application context, for code that is handed none. */
	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		LitePal.initialize(this);
		JPushInterface.init(this);
	}
}
