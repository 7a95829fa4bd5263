/*
 * Serializable holder of one MV's seven strings plus the hasMV flag, each with a getter and
 * setter. The time and the favour and comment counts are stored as strings, so code that sorts,
 * adds or formats them must parse them first.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;

/**
 * One of the user's MVs. hasMV starts true; ChooseMvActivity clears it for the "no MV" entry.
 */
public class MyMVListBean implements Serializable {

	/**
	 * MyselfMVAdapter sends this value both to delete the MV and to show it on MeiMeng.
	 */
	private String vid;
	private String url;
	private String thumb;
	private String detail;
	private String timeline;
	private String favours;
	private String comments;
	private boolean hasMV = true;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getFavours() {
		return favours;
	}

	public void setFavours(String favours) {
		this.favours = favours;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isHasMV() {
		return hasMV;
	}

	public void setHasMV(boolean hasMV) {
		this.hasMV = hasMV;
	}

}
