package com.ixtatra.meimeng.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.BackToPreView;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.engine.TitleManager;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.task.LoadingDialog;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SuggestBackActivity extends Activity {

	LoadingDialog progressDialog;
	private WebView webView;
	private ImageView title_back;
	private String loadUrl;
	private String titleName;
	private TitleManager titleManager;
	private BackToPreView backData;
	private String webUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.activity_suggest_back);
		SysApplication.getInstance().addActivity(this);
		initView();
		webView = (WebView) findViewById(R.id.suggest_web);
		setWebView();
	}

	private void initView() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(SuggestBackActivity.this, "加载中，请稍后！");
		}
		progressDialog.setCancelable(false);
		progressDialog.show();

		titleName = getIntent().getStringExtra("titleName");
		loadUrl = getIntent().getStringExtra("loadUrl");
		LinearLayout alltitle = (LinearLayout) findViewById(R.id.alltitle);
		titleManager = new TitleManager(this, alltitle);
		titleManager.setTtileHeight();
		titleManager.setTitleTextLeft(titleName);
		LogUtil.e("titleName" + titleName);
		if (titleName.contains("系统消息")) {
			alltitle.setVisibility(View.GONE);
			
		}
		if (TextUtil.stringIsNull(Constants.UID)) {
			List<UserInfoBean> findAll = DataSupport.findAll(UserInfoBean.class);
			if (findAll != null && findAll.size() > 0) { // 数据库有数据
				loadUrl += "&&mac=" + getLocalMacAddress() + "&&uid=" + findAll.get(0).getUid();
			} else {
				loadUrl += "&&mac=" + getLocalMacAddress() + "&&uid=" + "\"\"";
			}
		} else {
			loadUrl += "&&mac=" + getLocalMacAddress() + "&&uid=" + Constants.UID;
		}

		title_back = (ImageView) findViewById(R.id.title_back);
		backData = new BackToPreView(SuggestBackActivity.this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		try {
			WebSettings ws = webView.getSettings();
			ws.setDefaultTextEncodingName("utf-8");
			ws.setBlockNetworkImage(false);// 设置网页上所有图片不阻塞加载
			ws.setBlockNetworkLoads(false); // 设置网页上的图片、视频等等资源不阻塞网络加载
			ws.setPluginState(PluginState.ON);// 设置支持插件
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			
			ws.setJavaScriptEnabled(true);
			webView.requestFocus();
			webView.addJavascriptInterface(new BackToPreView(this), "androidjs");
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.getSettings().setBuiltInZoomControls(true);// 设置显示放大缩小
			webView.getSettings().setSupportZoom(true); // 支持缩放
			
			LogUtil.e("loadUrl" + loadUrl);
			webView.loadUrl(loadUrl);
			webView.setWebViewClient(new MyWebViewClient());
			webView.addJavascriptInterface(backData, "androidjs");
			webView.setDownloadListener(new MyWebViewDownLoadListener());
			backData.setWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
					// 返回上一页时按最后打开的页面恢复标题
					if (webUrl.equals("http://www.wedding-app.example/?mdname=webview&action=messages&&func=msgcontent")) {
						titleManager.setTitleTextLeft("系统消息");
					}
					if (webUrl.equals("http://www.wedding-app.example/?mdname=webview&action=showstatic&&func=disclaimer")) {
						titleManager.setTitleTextLeft("关于美檬");
					}
					if (webUrl.equals("http://www.wedding-app.example/?mdname=webview&action=showstatic&&func=agreement")) {
						titleManager.setTitleTextLeft("关于美檬");
					}
				} else {
					finish();
				}
			}
		});
	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			backData.setWebView(webView);
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				webUrl = url;
				view.loadUrl(url);
				if (url.equals("http://www.wedding-app.example/?mdname=webview&action=messages&&func=msgcontent")) {
					titleManager.setTitleTextLeft("欢迎加入美檬");
				}
				if (webUrl.equals("http://www.wedding-app.example/?mdname=webview&action=showstatic&&func=disclaimer")) {
					titleManager.setTitleTextLeft("免责声明");
				}
				if (webUrl.equals("http://www.wedding-app.example/?mdname=webview&action=showstatic&&func=agreement")) {
					titleManager.setTitleTextLeft("美檬用户使用协议");
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressDialog.dismiss();
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {  
        
        @Override  
        public void onDownloadStart(String url, String userAgent,  
                String contentDisposition, String mimetype, long contentLength) {  
              
                Uri uri = Uri.parse(url);  
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                startActivity(intent);  
            }  
          
    }
}
