/*
 * Serializable holder for one url string, with a plain getter and setter.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class UploadPicListBean implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
