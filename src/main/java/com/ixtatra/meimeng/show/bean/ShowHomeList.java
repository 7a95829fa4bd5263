/*
 * Holds a session id and an ArrayList of ShowHomeListItem entries under json. The setter takes the
 * concrete ArrayList type, so callers cannot pass another List implementation.
 */
package com.ixtatra.meimeng.show.bean;

import java.util.ArrayList;

public class ShowHomeList {
	
	private String PHPSESSIONID;
	private ArrayList<ShowHomeListItem> json;
	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}
	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}
	public ArrayList<ShowHomeListItem> getJson() {
		return json;
	}
	public void setJson(ArrayList<ShowHomeListItem> json) {
		this.json = json;
	}
	@Override
	public String toString() {
		return "PHPSESSIONID=" + PHPSESSIONID + ", json="
				+ json ;
	}

	

}
