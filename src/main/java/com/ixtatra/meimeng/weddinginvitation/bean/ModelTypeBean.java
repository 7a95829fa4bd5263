/*
 * Serializable holder for an ArrayList of ModelTypeJsonBean under json, plus a PHPSESSIONID
 * string. The list is kept by reference, and null or empty lists pass through unchanged.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelTypeBean implements Serializable{

	private ArrayList<ModelTypeJsonBean> json;
	private String PHPSESSIONID;
	public ArrayList<ModelTypeJsonBean> getJson() {
		return json;
	}
	public void setJson(ArrayList<ModelTypeJsonBean> json) {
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
		// Each element prints through its own toString; an unset list appears as json=null.
		return "ModelTypeBean [json=" + json + ", PHPSESSIONID="
				+ PHPSESSIONID + "]";
	} 
	
}
