/*
 * Holds a session id and a list of ShowTalkingListitem entries under json.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;
import java.util.List;

public class ShowTalikingList implements Serializable{

	private String PHPSESSIONID;
	private List<ShowTalkingListitem> json;
	public String getPHPSESSIONID() {
		return PHPSESSIONID;
	}
	/**
	 * The parameter and the field differ only in the case of the first letter, so this bare
	 * assignment writes the field.
	 */
	public void setPHPSESSIONID(String pHPSESSIONID) {
		PHPSESSIONID = pHPSESSIONID;
	}
	public List<ShowTalkingListitem> getJson() {
		return json;
	}
	public void setJson(List<ShowTalkingListitem> json) {
		this.json = json;
	}
	@Override
	public String toString() {
		return "PHPSESSIONID=" + PHPSESSIONID + ", json="
				+ json ;
	}
	
	
}
