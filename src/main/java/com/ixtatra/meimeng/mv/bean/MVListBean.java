/*
 * Plain holder of seven strings with a getter and setter each, null until set. Extending LitePal's
 * DataSupport lets an instance be saved and read back as a database row, and Serializable lets it
 * travel in an Intent or Bundle.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * LitePal row (columns vid, netUrl, localUrl) and MV grid item parsed from the MV list answer.
 */
public class MVListBean extends DataSupport implements Serializable {

	/**
	 * vid is a string, so two ids compare by string equality, not by number.
	 */
	private String vid;
	private String nickname;
	private String picture;
	private String thumb;
	private String views;
	/**
	 * Field names double as LitePal column names, so renaming one changes which column existing
	 * rows map to.
	 */
	private String localUrl;
	private String netUrl;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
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

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

}
