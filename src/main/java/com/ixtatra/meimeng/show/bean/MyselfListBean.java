/*
 * Serializable record of eleven string fields, each with a plain getter and setter and no checks,
 * so any field not set stays null. Because the values are kept exactly as given, callers must
 * parse them before doing arithmetic.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;

public class MyselfListBean implements Serializable {

	private String tid;
	private String tname;
	private String thumb;
	private String timeline;
	/**
	 * The counts from here to comments are stored as text, so a value such as "12" must be parsed
	 * before it can be compared or added.
	 */
	private String views;
	private String shares;
	private String favours;
	private String comments;
	/**
	 * The accessors keep the underscore (getIs_show, setIs_show), so a bean introspector derives
	 * the property name is_show from them, matching the field.
	 */
	private String is_show;
	private String activity;
	private String logid;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getShares() {
		return shares;
	}

	public void setShares(String shares) {
		this.shares = shares;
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

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

}
