/*
 * Serializable holder for a list of MusicJsonBean entries under json, plus a PHPSESSIONID string.
 * Callers read the list through getJson and walk its entries; it is stored by reference.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 音乐列表
 * 
 *
 */
public class MusicBean implements Serializable {
	private ArrayList<MusicJsonBean> json;
	private String PHPSESSIONID;
	public ArrayList<MusicJsonBean> getJson() {
		return json;
	}
	public void setJson(ArrayList<MusicJsonBean> json) {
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
		// Each MusicJsonBean prints through its own toString, so one entry expands to all ten of
		// its fields.
		return "MusicBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}
	
}
