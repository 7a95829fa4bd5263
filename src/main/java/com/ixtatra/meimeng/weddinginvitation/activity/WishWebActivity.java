/*
 * Loads a web page into a WebView. The address is the launching intent's wishUrl extra with the
 * Wi-Fi MAC address and Constants.UID appended. A progress bar follows the load and hides when the
 * page reports completion.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.utils.LogUtil;

public class WishWebActivity extends Activity {

    private WebView wishWeb;
    private String wishUrl;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_web);
        SysApplication.getInstance().addActivity(this);
        wishWeb = (WebView) findViewById(R.id.wish_web);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        // Parameters are joined with a literal "&&", so a wishUrl of x?id=5 becomes
        // x?id=5&&mac=<mac>&&uid=<uid>. Without the extra, string concatenation makes the address
        // start with "null".
        wishUrl = getIntent().getStringExtra("wishUrl")+"&&mac="+getLocalMacAddress()+"&&uid="+ Constants.UID;
        LogUtil.e("----------wishurl--------"+wishUrl);
        setWebView();
    }

    /**
     * 获取Mac地址
     */
    public String getLocalMacAddress() {
        // The address comes from the current Wi-Fi connection info held by WifiManager.
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    private void setWebView() {
        // Turns on JavaScript, plugins, network images and loads, and zoom, then loads wishUrl.
        WebSettings ws = wishWeb.getSettings();
        ws.setDefaultTextEncodingName("utf-8");
        ws.setBlockNetworkImage(false);
        ws.setBlockNetworkLoads(false);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptEnabled(true);
        wishWeb.requestFocus();
        wishWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wishWeb.getSettings().setBuiltInZoomControls(true);
        wishWeb.getSettings().setSupportZoom(true);
        wishWeb.loadUrl(wishUrl);
        wishWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // sets its progress, so 40 shows the bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(webView, newProgress);
            }
        });

    }
}
