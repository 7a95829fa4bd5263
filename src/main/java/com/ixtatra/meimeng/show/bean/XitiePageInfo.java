/*
 * Describes one entry of XitieOtherInfo's piclist as fifteen String properties, each read and
 * replaced through a plain getter and setter. Nothing is derived, parsed or validated, so unset
 * fields stay null. The class is Serializable and has only String fields.
 */
package com.ixtatra.meimeng.show.bean;

import java.io.Serializable;

public class XitiePageInfo implements Serializable{
	private String pid;

	private String tid;

	private String bj;

	private String pic;

	private String pos1;

	private String pos2;

	private String words;

	/**
	 * weight is kept as text, so comparing two values as strings orders them lexically, which puts
	 * "10" before "9". Numeric comparison needs parsing first.
	 */
	private String weight;

	/**
	 * if_home is a string, so any test against it must use equals on its content rather than ==.
	 */
	private String if_home;
	
	private String word_font;
	
	private String word_color;
	
	private String word_size;
	
	private String word_animation;
	
	private String bj_url;
	
	private String word_format;

	public String getWord_format() {
		return word_format;
	}

	public void setWord_format(String word_format) {
		this.word_format = word_format;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getBj() {
		return bj;
	}

	public void setBj(String bj) {
		this.bj = bj;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getIf_home() {
		return if_home;
	}

	public void setIf_home(String if_home) {
		this.if_home = if_home;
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

	public String getBj_url() {
		return bj_url;
	}

	public void setBj_url(String bj_url) {
		this.bj_url = bj_url;
	}

	@Override
	public String toString() {
		// The output has no class name or brackets and leaves out bj_url and word_format. A partly
		// filled page gives, for example, pid=1, tid=2, bj=null, followed by the remaining fields,
		// with null for each unset one.
		return "pid=" + pid + ", tid=" + tid + ", bj="
				+ bj + ", pic=" + pic + ", pos1=" + pos1 + ", pos2=" + pos2
				+ ", words=" + words + ", weight=" + weight + ", if_home="
				+ if_home + ", word_font=" + word_font + ", word_color="
				+ word_color + ", word_size=" + word_size + ", word_animation="
				+ word_animation ;
	}

	
	
	
}
