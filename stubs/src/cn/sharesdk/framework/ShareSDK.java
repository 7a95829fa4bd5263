// Stand-in for ShareSDK's ShareSDK entry class (no network, no third-party apps), written from this app's callers.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Platforms are kept per name for the process, so a sign-in stays valid between getPlatform calls. */
public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	/** Nothing to set up in the stand-in. */
	public static void initSDK(Context context) {
	}

	/** Nothing to release in the stand-in; signed-in accounts are kept, as the real SDK keeps them. */
	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** The platform of that NAME, or null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments();
			} else if (QQ.NAME.equals(name)) {
				p = new QQ();
			} else if (QZone.NAME.equals(name)) {
				p = new QZone();
			} else if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else if (TencentWeibo.NAME.equals(name)) {
				p = new TencentWeibo();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}
}
