// Stand-in for ShareSDK's PlatformDb (the signed-in account of a platform), written from this app's callers.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String userName;
	private String userIcon;
	private String userGender;

	void set(String userId, String userName, String userIcon, String userGender) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/** "m", "f" or null. */
	public String getUserGender() {
		return userGender;
	}

	/** Token lifetime in seconds; the stand-in's accounts have no token, so 0. */
	public long getExpiresIn() {
		return 0;
	}
}
