/*
 * Serializable description of one template page: four strings, pic, cover, model and weight, plus
 * a list of TempletPageFontBean entries. weight is held as a string, so numeric use needs parsing
 * by the caller.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;
import java.util.List;

public class TempletPageBean implements Serializable {

	private String pic;
	private String cover;
	private String model;
	private String weight;
	/**
	 * Null until set; the getter hands back the stored list itself.
	 */
	private List<TempletPageFontBean> words_arr;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public List<TempletPageFontBean> getWords_arr() {
		return words_arr;
	}

	public void setWords_arr(List<TempletPageFontBean> words_arr) {
		this.words_arr = words_arr;
	}

}
