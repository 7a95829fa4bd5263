/*
 * Serializable holder for one wedding card's details: the two names, date and time, two phone
 * numbers, place and place detail, a card name and two position strings. Every field is a plain
 * string with a getter and a setter and no validation or default, so an unset field reads as null.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class BrideInfo implements Serializable {

	private String brideGroomName;
	private String brideName;
	/**
	 * Date and time are separate free-form strings; nothing here parses or checks them.
	 */
	private String date;
	private String time;
	private String phone;
	private String phone2;
	private String place;
	private String placeDetail;
	private String wedding_name;
	private String pos1;
	private String pos2;

	public String getBrideGroomName() {
		return brideGroomName;
	}

	public void setBrideGroomName(String brideGroomName) {
		this.brideGroomName = brideGroomName;
	}

	public String getBrideName() {
		return brideName;
	}

	public void setBrideName(String brideName) {
		this.brideName = brideName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPlaceDetail() {
		return placeDetail;
	}

	public void setPlaceDetail(String placeDetail) {
		this.placeDetail = placeDetail;
	}

	public String getWedding_name() {
		return wedding_name;
	}

	public void setWedding_name(String wedding_name) {
		this.wedding_name = wedding_name;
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

}
