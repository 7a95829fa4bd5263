/*
 * Sends a title, text, image URL and page URL to one of six social platforms through ShareSDK and
 * reports the outcome to a ShareCallBack. The constructor initialises the SDK and builds a loading
 * dialog. Each shareTo method fills a Wechat.ShareParams object with only the arguments that
 * TextUtil.stringIsNotNull accepts. It then looks up the platform by name, attaches a listener and
 * calls share. Each listener turns cancel or error into fail and completion into success, then
 * dismisses the shared dialog. Call setShareCallBack before sharing to receive results, and
 * exitShare once sharing is finished.
 */
package com.ixtatra.meimeng.utils;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtatra.meimeng.utils.task.LoadingDialog;
import com.ixtatra.meimeng.weddinginvitation.engine.ShareCallBack;

import java.util.HashMap;

/**
 * 分享工具类
 * @ClassName ShareUtil
 */
public class ShareUtil {

	private Activity context;
	private ShareCallBack shareCallBack = new ShareCallBack() { public void success() {} public void fail() {} };
	/**
	 * Used in place of an empty ImageUrl by shareToWeixin and shareToWeibo only; the other share
	 * methods send no image in that case.
	 */
	private String AppLogo = "http://www.wedding-app.example/upload/static/logo.png";
	private String message="分享跳转...";
	/**进度条**/
	private LoadingDialog progressDialog;

	public ShareUtil(Activity context) {
		this.context = context;
		// ShareSDK is initialised here with this Activity, before any share method calls
		// getPlatform.
		ShareSDK.initSDK(context);
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context,message);
			// Kept in a field so every platform listener dismisses the same instance; touches
			// outside it do not close it.
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Until one is set, a share's outcome goes to a callback that does nothing.
	 */
	public void setShareCallBack(ShareCallBack shareCallBack) {
		this.shareCallBack = shareCallBack;
	}

	/**
	 * 分享到微信
	 * @param title 标题
	 * @param content 内容
	 * @param ImageUrl 图片url
	 * @param siteUrl 网页url
	 */
	public void shareToWeixin(String title, String content, String ImageUrl,
			String siteUrl) {
		// Wechat.ShareParams is used for every platform in this class; here the share type is set
		// again before each group of fields, ending with SHARE_WEBPAGE.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		if (TextUtil.stringIsNotNull(title)) {
			sp.setTitle(title);
		}
		if (TextUtil.stringIsNotNull(content)) {
			sp.setText(content);
		}
		sp.setShareType(Platform.SHARE_IMAGE);
		if (TextUtil.stringIsNotNull(ImageUrl)) {
			sp.setImageUrl(ImageUrl);
		}else{
			sp.setImageUrl(AppLogo);
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		if (TextUtil.stringIsNotNull(siteUrl)) {
			sp.setUrl(siteUrl);
		}
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		// The anonymous listener reads the shareCallBack field when the platform answers, so it
		// reports to whichever callback is set at that moment.
		wechat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				shareCallBack.fail();
				progressDialog.dismiss();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				shareCallBack.success();
				progressDialog.dismiss();
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// The error's message is logged before the failure is reported.
				LogUtil.e("----weixin share----------"
						+ arg2.getMessage());
				shareCallBack.fail();
				progressDialog.dismiss();
			}
		});
		wechat.share(sp);
	}

	/**
	 * 分享到新浪微博
	 * @param title 标题
	 * @param content 内容
	 * @param ImageUrl 图片url
	 * @param siteUrl 网页url
	 */
	public void shareToWeibo(String title, String content, String ImageUrl,
			String siteUrl) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (TextUtil.stringIsNotNull(title)) {
			sp.setTitle(title);
		}
		if (TextUtil.stringIsNotNull(content)) {
			// Weibo carries the page link inside the text: content "Hi" with siteUrl "u" becomes
			// "Hi , u"; if content is empty, neither text nor link is sent, since no URL field is
			// set here.
			sp.setText(TextUtil.stringIsNotNull(siteUrl) ? content + " , " + siteUrl : content);
		}
		if (TextUtil.stringIsNotNull(ImageUrl)) {
			sp.setImageUrl(ImageUrl);
		}else{
			sp.setImageUrl(AppLogo);
		}
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(true);
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				shareCallBack.fail();
				progressDialog.dismiss();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				shareCallBack.success();
				progressDialog.dismiss();
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				shareCallBack.fail();
				progressDialog.dismiss();
				arg2.printStackTrace();
			}
		});
		weibo.share(sp);
	}

	/**
	 * 分享到QQ
	 * @param title 标题
	 * @param content 内容
	 * @param ImageUrl 图片url
	 * @param siteUrl 网页url
	 */
	public void shareToQQ(String title, String content, String ImageUrl,
			String siteUrl) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		// Logs all four arguments on each QQ share, including empty ones.
		LogUtil.e("=====qqshare======"+title+"==========="+content+"==========="+ImageUrl+"==========="+siteUrl);
		if (TextUtil.stringIsNotNull(title)) {
			sp.setTitle(title);
		}
		if (TextUtil.stringIsNotNull(content)) {
			sp.setText(content);
		}
		if (TextUtil.stringIsNotNull(ImageUrl)) {
			sp.setImageUrl(ImageUrl);
		}
		if (TextUtil.stringIsNotNull(siteUrl)) {
			// QQ and QZone carry the page link as the title URL instead of through setUrl, and get
			// no logo fallback when ImageUrl is empty.
			sp.setTitleUrl(siteUrl);
		}
		Platform qzone = ShareSDK.getPlatform(QQ.NAME);
		qzone.SSOSetting(false);
		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				shareCallBack.fail();
				progressDialog.dismiss();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				shareCallBack.success();
				progressDialog.dismiss();
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				shareCallBack.fail();
				progressDialog.dismiss();
			}
		});
		qzone.share(sp);
	}

	/**
	 * 分享到QQ空间
	 * @param title 标题
	 * @param content 内容
	 * @param ImageUrl 图片url
	 * @param siteUrl 网页url
	 */
	public void shareToQZone(String title, String content, String ImageUrl,
			String siteUrl) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (TextUtil.stringIsNotNull(title)) {
			sp.setTitle(title);
		}
		if (TextUtil.stringIsNotNull(content)) {
			sp.setText(content);
		}
		if (TextUtil.stringIsNotNull(ImageUrl)) {
			sp.setImageUrl(ImageUrl);
		}
		if (TextUtil.stringIsNotNull(siteUrl)) {
			sp.setTitleUrl(siteUrl);
		}
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				// The null checks in this listener mean a null set through setShareCallBack is
				// skipped for QZone results, while the dialog is still dismissed.
				if (shareCallBack != null) {
					shareCallBack.fail();
				}
				progressDialog.dismiss();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				if (shareCallBack != null) {
					shareCallBack.success();
				}
				progressDialog.dismiss();
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				if (shareCallBack != null) {
					shareCallBack.fail();
				}
				progressDialog.dismiss();
			}
		});
		qzone.share(sp);
	}

	/**
	 * 分享到腾讯微博
	 * @param title 标题
	 * @param content 内容
	 * @param ImageUrl 图片url
	 * @param siteUrl 网页url
	 */
	public void shareToTencent(String title, String content,
			String ImageUrl, String siteUrl) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (TextUtil.stringIsNotNull(title)) {
			sp.setTitle(title);
		}
		if (TextUtil.stringIsNotNull(content)) {
			// Uses the same "content , siteUrl" text joining as shareToWeibo, with no logo
			// fallback.
			sp.setText(TextUtil.stringIsNotNull(siteUrl) ? content + " , " + siteUrl : content);
		}
		if (TextUtil.stringIsNotNull(ImageUrl)) {
			sp.setImageUrl(ImageUrl);
		}
		Platform qzone = ShareSDK.getPlatform(TencentWeibo.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				shareCallBack.fail();
				progressDialog.dismiss();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				shareCallBack.success();
				progressDialog.dismiss();
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				shareCallBack.fail();
				progressDialog.dismiss();
			}
		});
		qzone.share(sp);
	}

	/**
	 * 分享至朋友圈
	 * @param title 标题
	 * @param content 内容
	 * @param ImageUrl 图片url
	 * @param siteUrl 网页url
	 */
	public void shareToFriend(String title, String content, String ImageUrl,
			String siteUrl) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		if (TextUtil.stringIsNotNull(title)) {
			sp.setTitle(title);
		}
		if (TextUtil.stringIsNotNull(content)) {
			sp.setText(content);
		}
		sp.setShareType(Platform.SHARE_IMAGE);
		// Unlike shareToWeixin, the Moments share leaves the image unset when ImageUrl is empty.
		if (TextUtil.stringIsNotNull(ImageUrl)) {
			sp.setImageUrl(ImageUrl);
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		if (TextUtil.stringIsNotNull(siteUrl)) {
			sp.setUrl(siteUrl);
		}
		Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				shareCallBack.fail();
				progressDialog.dismiss();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				shareCallBack.success();
				progressDialog.dismiss();
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				shareCallBack.fail();
				progressDialog.dismiss();
				arg2.printStackTrace();
			}
		});
		qzone.share(sp);
	}
	
	public void exitShare() {
		// Stops ShareSDK for the Activity given to the constructor; the share methods rely on the
		// SDK started there.
		ShareSDK.stopSDK(context);
	}
}
