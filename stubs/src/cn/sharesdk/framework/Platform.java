// Stand-in for ShareSDK's Platform, written from this app's callers.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * No third-party app or server is contacted. showUser signs in the account given by the system
 * property "sharesdk.NAME.user" (NAME being the platform's NAME, e.g. "sharesdk.QQ.user"), formatted
 * "userId,userName,iconUrl" with an optional ",gender" ("m"/"f"). With the property set the
 * listener's onComplete gets that account (also in getDb()), and isValid() is true until
 * removeAccount(); without it onError is called. share(...) logs the parameters and calls onComplete.
 * Listener calls are posted to the main thread, so they always arrive after the calling method returns.
 */
public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private boolean valid;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
		db.set(null, null, null, null);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on through the platform's app; nothing to choose in the stand-in. */
	public void SSOSetting(boolean disable) {
	}

	/** account (another user to look up) is ignored: the signed-in user's data is returned. */
	public void showUser(String account) {
		final String key = "sharesdk." + name + ".user";
		String value = System.getProperty(key);
		final String[] parts = value == null ? new String[0] : value.split(",", -1);
		deliver(new Runnable() {
			@Override
			public void run() {
				if (parts.length < 3 || parts[0].trim().isEmpty()) {
					listener.onError(Platform.this, ACTION_USER_INFOR,
							new IllegalStateException("no account for " + name + ": set system property " + key));
					return;
				}
				db.set(parts[0].trim(), parts[1].trim(), parts[2].trim(), parts.length > 3 ? parts[3].trim() : null);
				valid = true;
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", db.getUserId());
				res.put("nickname", db.getUserName());
				res.put("icon", db.getUserIcon());
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", "share to " + name + ": " + params);
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}

	private void deliver(final Runnable call) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					call.run();
				}
			}
		});
	}

	public static class ShareParams {

		private int shareType;
		private String title;
		private String titleUrl;
		private String text;
		private String imageUrl;
		private String url;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return "shareType=" + shareType + " title=" + title + " titleUrl=" + titleUrl + " text=" + text
					+ " imageUrl=" + imageUrl + " url=" + url;
		}
	}
}
