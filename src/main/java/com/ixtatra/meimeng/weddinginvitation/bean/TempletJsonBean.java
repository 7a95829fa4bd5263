/*
 * Describes one template: id, names, story, thumbnail, package, music, counters, flags, weight,
 * colours, and a nested TempletEdit that carries its pages. TempletBean holds one of these and
 * TempletListBean holds a list of them. Every field is stored exactly as set, with no parsing or
 * checks.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class TempletJsonBean implements Serializable {

	private String tempid;// 模板ID
	private String temp_name;// 模板名称
	private String temp_name_en;// 模板名称英文

	private String temp_story;// 模板故事
	private String thumb;
	private String packages;// 模板包名
	private String temp_music;// 音乐
	/**
	 * favours and download read like counts but are Strings; nothing here parses or increments
	 * them.
	 */
	private String favours;// 收藏数
	private String download;
	private String userid;// 最后编辑用户id
	/**
	 * The name keeps the spelling temeline, unlike timeline in MusicJsonBean, so the accessors are
	 * getTemeline and setTemeline.
	 */
	private String temeline;// 时间轴
	/**
	 * isdown is a String, so any flag test must compare text; null is allowed.
	 */
	private String isdown;// 是否下载
	private String weight;

	/**
	 * Nests the TempletEdit whose json list holds this template's pages; it is stored by
	 * reference.
	 */
	private TempletEdit jsonstr;
	private String maincolor;
	private String additioncolor;

	public String getTempid() {
		return tempid;
	}

	public void setTempid(String tempid) {
		this.tempid = tempid;
	}

	public String getTemp_name() {
		return temp_name;
	}

	public void setTemp_name(String temp_name) {
		this.temp_name = temp_name;
	}

	public String getTemp_name_en() {
		return temp_name_en;
	}

	public void setTemp_name_en(String temp_name_en) {
		this.temp_name_en = temp_name_en;
	}

	public String getTemp_story() {
		return temp_story;
	}

	public void setTemp_story(String temp_story) {
		this.temp_story = temp_story;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getPackages() {
		return packages;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public String getTemp_music() {
		return temp_music;
	}

	public void setTemp_music(String temp_music) {
		this.temp_music = temp_music;
	}

	public String getFavours() {
		return favours;
	}

	public void setFavours(String favours) {
		this.favours = favours;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTemeline() {
		return temeline;
	}

	public void setTemeline(String temeline) {
		this.temeline = temeline;
	}

	public String getIsdown() {
		return isdown;
	}

	public void setIsdown(String isdown) {
		this.isdown = isdown;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public TempletEdit getJsonstr() {
		return jsonstr;
	}

	public void setJsonstr(TempletEdit jsonstr) {
		this.jsonstr = jsonstr;
	}

	public String getMaincolor() {
		return maincolor;
	}

	public void setMaincolor(String maincolor) {
		this.maincolor = maincolor;
	}

	public String getAdditioncolor() {
		return additioncolor;
	}

	public void setAdditioncolor(String additioncolor) {
		this.additioncolor = additioncolor;
	}

	@Override
	public String toString() {
		// Every field is included, and jsonstr expands through TempletEdit.toString into its page
		// list.
		return "TempletJsonBean [tempid=" + tempid + ", temp_name="
				+ temp_name + ", temp_name_en=" + temp_name_en
				+ ", temp_story=" + temp_story + ", thumb=" + thumb
				+ ", packages=" + packages + ", temp_music=" + temp_music
				+ ", favours=" + favours + ", download=" + download
				+ ", userid=" + userid + ", temeline=" + temeline + ", isdown="
				+ isdown + ", weight=" + weight + ", jsonstr=" + jsonstr
				+ ", maincolor=" + maincolor + ", additioncolor="
				+ additioncolor + "]";
	}

}
