/*
 * Plain serializable holder of four strings (title, desc, thumb, shereurl) with a getter and
 * setter each; no field has a default, so any that is never set stays null.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;

public class AddMVJsonBean implements Serializable {

	private String title;
	private String desc;
	private String thumb;
	private String shereurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getShereurl() {
		return shereurl;
	}

	public void setShereurl(String shereurl) {
		this.shereurl = shereurl;
	}

}
