package com.ixtatra.meimeng.weddinginvitation.bean;

/**
 * Date and time chosen in SelectDialog. minute holds the hour and seconds the minute. The fields
 * start at the pickers' default entries so they can always be parsed.
 */
public class TimeSelect {

	private String year = "2015";
	private String month = "02";
	private String data = "02";
	private String minute = "01";
	private String seconds = "01";

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

}
