/*
 * Describes one item placed on a template page: text and position, font, colour, size, animation,
 * type code, home flag, weight, background fields, format and mode. SaveTemplateInfoBean carries a
 * list of these as piclist. All fields are Strings with plain accessors, so numbers and codes stay
 * as raw text.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class TempletPageFontBean implements Serializable {

	private String words;// 文字
	/**
	 * pos1 and pos2 are text; anything that places the item must parse them and handle null or
	 * non-numeric values.
	 */
	private String pos1; // 文字位置X
	private String pos2;// 文字位置Y
	private String word_font; // 文字字体
	private String word_color; // 文字颜色
	/**
	 * Held as text with no unit or range check.
	 */
	private String word_size; // 文字大小
	private String word_animation; // 文字动画
	/**
	 * The type codes are not enforced; any String, including null, passes through.
	 */
	private String pic; // 空间类型 0文字 1背景2图标3文字特效
	/**
	 * A String rather than a boolean, so tests must compare text and allow for null.
	 */
	private String if_home; // 是否主页
	/**
	 * No range is checked, and this class never compares weights.
	 */
	private String weight;// 权重
	/**
	 * bj and bj_url are separate fields; setting one does not change the other.
	 */
	private String bj;// 背景图存储
	private String bj_url;// 背景图路径
	private String word_format;// 文字格式
	private String model;// 文字模式

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getPos1() {
		return pos1;
	}

	public void setPos1(String pos1) {
		this.pos1 = pos1;
	}

	public String getPos2() {
		return pos2;
	}

	public void setPos2(String pos2) {
		this.pos2 = pos2;
	}

	public String getWord_font() {
		return word_font;
	}

	public void setWord_font(String word_font) {
		this.word_font = word_font;
	}

	public String getWord_color() {
		return word_color;
	}

	public void setWord_color(String word_color) {
		this.word_color = word_color;
	}

	public String getWord_size() {
		return word_size;
	}

	public void setWord_size(String word_size) {
		this.word_size = word_size;
	}

	public String getWord_animation() {
		return word_animation;
	}

	public void setWord_animation(String word_animation) {
		this.word_animation = word_animation;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIf_home() {
		return if_home;
	}

	public void setIf_home(String if_home) {
		this.if_home = if_home;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBj() {
		return bj;
	}

	public void setBj(String bj) {
		this.bj = bj;
	}

	public String getBj_url() {
		return bj_url;
	}

	public void setBj_url(String bj_url) {
		this.bj_url = bj_url;
	}

	public String getWord_format() {
		return word_format;
	}

	public void setWord_format(String word_format) {
		this.word_format = word_format;
	}
	
	

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Override
	public String toString() {
		// The text runs from words to word_format; model is not printed.
		return "TempletPageFontBean [words=" + words + ", pos1=" + pos1
				+ ", pos2=" + pos2 + ", word_font=" + word_font
				+ ", word_color=" + word_color + ", word_size=" + word_size
				+ ", word_animation=" + word_animation + ", pic=" + pic
				+ ", if_home=" + if_home + ", weight=" + weight + ", bj=" + bj
				+ ", bj_url=" + bj_url + ", word_format=" + word_format + "]";
	}

}
