/*
 * Serializable holder of one string, thumb, read and written through its accessors.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;

public class MoreXitieInfo implements Serializable {

	private String thumb;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
