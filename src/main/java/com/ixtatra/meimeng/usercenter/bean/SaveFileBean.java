/*
 * Serializable response holder whose json field carries an ArrayList of SaveFileBackBean entries
 * next to a PHPSESSIONID string. getJson returns the stored list itself, so callers share it.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveFileBean implements Serializable{


	private ArrayList<SaveFileBackBean> json;
	private String PHPSESSIONID;
	public ArrayList<SaveFileBackBean> getJson() {
		return json;
	}
	public void setJson(ArrayList<SaveFileBackBean> json) {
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
		return "SaveFileBean [json=" + json + ", PHPSESSIONID=" + PHPSESSIONID
				+ "]";
	}



}
