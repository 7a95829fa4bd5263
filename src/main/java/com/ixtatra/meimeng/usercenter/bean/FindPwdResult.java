/*
 * Serializable result that pairs a status string with a UserInfoBean; both stay null until set,
 * and nothing here checks the status value.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class FindPwdResult implements Serializable {

	private String status;
	private UserInfoBean userInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

}
