/*
 * Serializable holder of three strings, vnum, android and androidsizes, each read and written
 * through its own getter and setter; nothing here parses or checks them.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class AppUpdateJsonBean implements Serializable {

	private String vnum;
	private String android;
	private String androidsizes;

	public String getVnum() {
		return vnum;
	}

	public void setVnum(String vnum) {
		this.vnum = vnum;
	}

	public String getAndroid() {
		return android;
	}

	public void setAndroid(String android) {
		this.android = android;
	}

	public String getAndroidsizes() {
		return androidsizes;
	}

	public void setAndroidsizes(String androidsizes) {
		this.androidsizes = androidsizes;
	}

}
