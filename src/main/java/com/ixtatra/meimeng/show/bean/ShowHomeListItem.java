/*
 * Serializable record of six string fields with plain getters and setters. Nothing is validated,
 * and unset fields stay null.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;

public class ShowHomeListItem implements Serializable {

	private String tid;
	private String show_name;
	private String nickname;
	private String userpic;
	private String thumb;
	/**
	 * Stored as text, like every field here, so it must be parsed before any numeric use.
	 */
	private String views;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getShow_name() {
		return show_name;
	}

	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

}
