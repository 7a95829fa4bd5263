/*
 * Listener for the outcome of a share, with one method for success and one for failure.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

public interface ShareCallBack {
	/**
	 * 分享成功
	 */
	void success();
	/**
	 * 分享失败
	 */
	void fail();
}
