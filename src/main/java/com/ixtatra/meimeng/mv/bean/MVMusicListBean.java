/*
 * Serializable holder of one music entry: six strings, null until set, and the hasMusic flag, each
 * with a getter and setter. Extending LitePal's DataSupport lets it be saved and read back as a
 * row, and each field name serves as its column name.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * Music item of the MV/card music lists, also stored with LitePal (columns mid, category,
 * typelenght). hasMusic starts true; false means "no music" was chosen (WeddingMusicActivity).
 */
public class MVMusicListBean extends DataSupport implements Serializable {

	private String mid;
	private String mname;
	private String url;
	private String type;
	private String category;
	/**
	 * The name stands as written in the field, getter and setter; as a LitePal column name,
	 * renaming it changes which column existing rows map to.
	 */
	private String typelenght;
	private String localUrl;
	private boolean hasMusic = true;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTypelenght() {
		return typelenght;
	}

	public void setTypelenght(String typelenght) {
		this.typelenght = typelenght;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public boolean isHasMusic() {
		return hasMusic;
	}

	public void setHasMusic(boolean hasMusic) {
		this.hasMusic = hasMusic;
	}

}
