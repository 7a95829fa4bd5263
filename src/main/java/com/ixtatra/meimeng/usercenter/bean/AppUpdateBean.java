/*
 * Serializable result of the version update request. It holds the JSON payload as an
 * AppUpdateJsonBean plus the PHPSESSIONID session string, and toString prints both.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

/**
 * 版本升级  返回值
 * 
 */
public class AppUpdateBean implements Serializable {
	private AppUpdateJsonBean json;
	private String PHPSESSIONID;

	public AppUpdateJsonBean getJson() {
		return json;
	}

	public void setJson(AppUpdateJsonBean json) {
		this.json = json;
	}

	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}

	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}

	@Override
	public String toString() {
		return "AppUpdateBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}
}
