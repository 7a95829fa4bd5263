/*
 * Holds the settings of one wedding invitation as plain String fields: template, title, story,
 * music choice, couple's names, day and time, address parts, two phone numbers, coordinates and
 * two template colours. SaveTemplateInfoBean carries it as its info field. Getters and setters
 * only store and return values. Nothing enforces a format or range, so dates, codes and
 * coordinates reach later code as raw text that may be null.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

/**
 * 
 * 
 * 保存模板属性信息
 * 
 * 
 */
public class SaveWeddingInfo implements Serializable {
	
	/**
	 * activeid is declared ahead of the other fields, but it behaves like them: a plain String
	 * with no check.
	 */
	private String activeid;
	
	public String getActiveid() {
		return activeid;
	}

	public void setActiveid(String activeid) {
		this.activeid = activeid;
	}

	private String tempid;// 模板id
	private String tname;// 婚请名称
	private String tempname;// 模板名称
	private String tstory;// 婚请宣言
	private String tmusic;// 音乐MUSICID
	/**
	 * The 0 and 1 codes are not enforced; any String, including null, is accepted and returned
	 * unchanged.
	 */
	private String tmusic_type;//音乐类型 0 系统  1自定义
	private String music_url;// 音乐路径
	private String bridegroon;// 新郎名字
	private String bride;// 新娘名字
	/**
	 * wedding_day and wedding_time are separate strings; nothing here joins them or checks a
	 * format.
	 */
	private String wedding_day;// 婚礼日期
	private String wedding_time;// 婚礼时间
	/**
	 * This sits beside the province, city, county and address fields; nothing keeps it in step
	 * with them.
	 */
	private String wedding_addr;// 婚礼地址
	private String province;// 省份
	private String city;// 城市
	private String county;// 区县
	private String address;// 详细地址
	private String telphone;// 电话号
	private String telphone2;//第二个电话号
	/**
	 * pos1 and pos2 are Strings, so callers must parse them before any numeric use and handle null
	 * or malformed text.
	 */
	private String pos1;// 经度
	private String pos2;// 纬度
	private String wedding_name;//婚礼名称
	
	
	/**
	 * maincolor and additioncolor use the same names as the colour fields in TempletJsonBean, but
	 * this class does not copy values between them.
	 */
	private String maincolor;  //模板主题色
	
	private String additioncolor;//模板辅助色

	public String getTempid() {
		return tempid;
	}

	public void setTempid(String tempid) {
		this.tempid = tempid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getTstory() {
		return tstory;
	}

	public void setTstory(String tstory) {
		this.tstory = tstory;
	}

	public String getTmusic() {
		return tmusic;
	}

	public void setTmusic(String tmusic) {
		this.tmusic = tmusic;
	}

	public String getBridegroon() {
		return bridegroon;
	}

	public void setBridegroon(String bridegroon) {
		this.bridegroon = bridegroon;
	}

	public String getBride() {
		return bride;
	}

	public void setBride(String bride) {
		this.bride = bride;
	}

	public String getWedding_day() {
		return wedding_day;
	}

	public void setWedding_day(String wedding_day) {
		this.wedding_day = wedding_day;
	}

	public String getWedding_time() {
		return wedding_time;
	}

	public void setWedding_time(String wedding_time) {
		this.wedding_time = wedding_time;
	}

	public String getWedding_addr() {
		return wedding_addr;
	}

	public void setWedding_addr(String wedding_addr) {
		this.wedding_addr = wedding_addr;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
 

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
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

	public String getTempname() {
		return tempname;
	}

	public void setTempname(String tempname) {
		this.tempname = tempname;
	}

	public String getMusic_url() {
		return music_url;
	}

	public void setMusic_url(String music_url) {
		this.music_url = music_url;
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
	
	

	public String getTelphone2() {
		return telphone2;
	}

	public void setTelphone2(String telphone2) {
		this.telphone2 = telphone2;
	}

	public String getTmusic_type() {
		return tmusic_type;
	}

	public void setTmusic_type(String tmusic_type) {
		this.tmusic_type = tmusic_type;
	}
	
	

	public String getWedding_name() {
		return wedding_name;
	}

	public void setWedding_name(String wedding_name) {
		this.wedding_name = wedding_name;
	}

	@Override
	public String toString() {
		// The text runs from tempid to additioncolor; activeid, tmusic_type, telphone2 and
		// wedding_name are not printed.
		return "SaveWeddingInfo [tempid=" + tempid + ", tname=" + tname
				+ ", tempname=" + tempname + ", tstory=" + tstory + ", tmusic="
				+ tmusic + ", music_url=" + music_url + ", bridegroon="
				+ bridegroon + ", bride=" + bride + ", wedding_day="
				+ wedding_day + ", wedding_time=" + wedding_time
				+ ", wedding_addr=" + wedding_addr + ", province=" + province
				+ ", city=" + city + ", county=" + county + ", address="
				+ address + ", telphone=" + telphone + ", pos1=" + pos1
				+ ", pos2=" + pos2 + ", maincolor=" + maincolor
				+ ", additioncolor=" + additioncolor + "]";
	}
	
	

}
