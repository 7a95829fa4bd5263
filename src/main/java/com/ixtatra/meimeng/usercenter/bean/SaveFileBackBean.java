/*
 * Serializable bean carrying one url string, null until setUrl is called.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class SaveFileBackBean implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
