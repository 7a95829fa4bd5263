/*
 * Shows a web page in a WebView for the id passed in the "mvId" extra, with a progress bar and a
 * back arrow that walks the page history. onCreate finds the views, builds the page URL from the
 * user id, the id and the Wi-Fi MAC address, wires the back arrow, and then configures and loads
 * the WebView. A JavaScript bridge named "androidjs" is attached only while the page being shown
 * has the same scheme and host as that URL, as decided by isAppPage. The link handler and the back
 * arrow both make that decision.
 */
package com.ixtatra.meimeng.show.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.BackToPreView;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.TextUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MVDetailActivity extends Activity {
	private WebView webView;
	private ProgressBar progressBar;
	private ImageView title_back;
	private MyWebViewClient myWebViewClient;
	/**
	 * Starts from the global Constants.UID; initData replaces it only when that value is empty.
	 */
	private String uid = Constants.UID;
	private String mvId;
	private String webPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_suggest_back);
		
		SysApplication.getInstance().addActivity(this);
		
		// Order matters: initView finds title_back, which initEvents needs, and initData builds
		// webPath, which setWebView loads.
		initView();
		initData();
		initEvents();
		setWebView();
	}

	private void initView() {
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		TitleManager titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setLeftClick();
		titleManager.setTitleTextLeft("mv播放");
		title_back = (ImageView) findViewById(R.id.title_back);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.suggest_web);
	}

	private void initData() {
		// Falls back to the first stored UserInfoBean; with no stored record uid keeps its value,
		// and a null would be appended to the URL as the text "null".
		if (TextUtil.stringIsNull(uid)) {
			List<UserInfoBean> infoList = DataSupport.findAll(UserInfoBean.class);
			if (infoList != null && infoList.size() > 0) {
				uid = infoList.get(0).getUid();
			}
		}
		this.mvId = getIntent().getStringExtra("mvId");
		// Query values are appended as plain text, so a missing "mvId" extra becomes "vid=null".
		webPath = Constants.Urls[67] + "&vid=" + mvId + "&uid=" + uid + "&mac=" + getLocalMacAddress();
	}

	private void initEvents() {
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// canGoBack guarantees an earlier history entry, so getCurrentIndex() - 1 is a
				// valid index.
				if (webView.canGoBack()) {
					WebBackForwardList history = webView.copyBackForwardList();
					String prevUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
					// The bridge is set for the page about to be shown, so this must happen before
					// goBack.
					if (isAppPage(prevUrl)) {
						webView.addJavascriptInterface(new BackToPreView(MVDetailActivity.this), "androidjs");
					} else {
						webView.removeJavascriptInterface("androidjs");
					}
					webView.goBack();
				} else {
					finish();
				}
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		myWebViewClient = new MyWebViewClient();
		try {
			WebSettings ws = webView.getSettings();
			ws.setDefaultTextEncodingName("utf-8");
			ws.setBuiltInZoomControls(true);
			ws.setDisplayZoomControls(false);
			ws.setSupportZoom(true);
			ws.setBlockNetworkImage(false);
			ws.setBlockNetworkLoads(false);
			// A cached copy is used whenever one exists, even if it is stale; the network is used
			// only on a cache miss.
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			ws.setUseWideViewPort(true);
			ws.setJavaScriptEnabled(true);
			ws.setPluginState(WebSettings.PluginState.ON);
			ws.setDatabaseEnabled(true);
			ws.setLoadWithOverviewMode(true);
			ws.setDomStorageEnabled(true);
			// Every request sends this fixed mobile-browser user agent instead of the device's
			// own.
			ws.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; zh-cn; MB525 Build/3.4.2-117) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			
			webView.requestFocus();
			// The first page is webPath itself, which always passes isAppPage, so the bridge is
			// attached before loading.
			webView.addJavascriptInterface(new BackToPreView(this), "androidjs");
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.loadUrl(webPath);
			webView.setWebViewClient(myWebViewClient);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The bar hides at 100 and reappears when a later load reports less, e.g. 30
					// after a link click.
					if (newProgress == 100) {
						progressBar.setVisibility(View.GONE);
					} else {
						System.out.println("-------------------" + newProgress);
						if (View.GONE == progressBar.getVisibility()) {
							progressBar.setVisibility(View.VISIBLE);
						}
						progressBar.setProgress(newProgress);
					}
					super.onProgressChanged(view, newProgress);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning true after loading the URL itself keeps every link inside this WebView and sets
	 * the bridge for each target.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isAppPage(url)) {
				view.addJavascriptInterface(new BackToPreView(MVDetailActivity.this), "androidjs");
			} else {
				view.removeJavascriptInterface("androidjs");
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load instead of continuing.
			handler.cancel();
		}
	}

	private boolean isAppPage(String url) {
		if (url == null || webPath == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(webPath);
		return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
				&& target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost());
	}

	/**
	 * The address comes from the current Wi-Fi connection info and is sent to the server as the
	 * "mac" query parameter.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// onPause is called through reflection, and any failure is only printed.
			webView.getClass().getMethod("onPause").invoke(webView,(Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
