/*
 * Serializable holder of five string fields, each with a plain getter and setter and no checks. It
 * can be stored in a Bundle or Intent as a Serializable extra, and every field stays null until it
 * is set.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;

public class BannerItemBean implements Serializable {

	private String aid;
	private String posid;
	private String adname;
	private String pic;
	private String linktype;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getPosid() {
		return posid;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public String getAdname() {
		return adname;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLinktype() {
		return linktype;
	}

	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}

}
