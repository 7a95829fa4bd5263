/*
 * Shows wheel-picker dialogs for a date and a time, seeds them from the text already in the two
 * TextViews, and writes the picked values back as a Chinese-formatted string. The pickers record
 * each choice in the shared TimeSelect when they stop scrolling. The cancel listener of each
 * AlertDialog then turns TimeSelect into text. getSelectLongtime later reads the same TimeSelect
 * to build epoch milliseconds, so it depends on both dialogs having filled it.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.weddinginvitation.bean.TimeSelect;
import com.ixtatra.meimeng.weddinginvitation.ui.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectDialog {
	private Context mContext;
	private TimeSelect timeSelect;
	/**
	 * Holds the day strings for the day picker. It is a field because the year and month listeners
	 * refill it whenever the month length changes.
	 */
	private ArrayList<String> dateList;
	private TextView time;
	private TextView date;

	public SelectDialog(Context context, TimeSelect timeSelect, TextView time, TextView date) {
		this.mContext = context;
		this.timeSelect = timeSelect;
		this.time = time;
		this.date = date;
	}

	/**
	 * 将数据放置进去
	 */

	public void selectData() {
		View view = View.inflate(mContext, R.layout.wedding_dataselect, null);
		final ScrollerNumberPicker year = (ScrollerNumberPicker) view.findViewById(R.id.year);
		final ScrollerNumberPicker month = (ScrollerNumberPicker) view.findViewById(R.id.month);
		final ScrollerNumberPicker day = (ScrollerNumberPicker) view.findViewById(R.id.day);
		ArrayList<String> yearList = new ArrayList<String>();
		ArrayList<String> monthList = new ArrayList<String>();

		dateList = new ArrayList<String>();

		// Years run from 2014 to 2049 inclusive, so a year's index is the year minus 2014. Months
		// and days are two-digit strings from "01" upward, matching the text format parsed below.
		for (int i = 2014; i < 2050; i++) {
			yearList.add(i + "");
		}
		for (int i = 0; i < 12; i++) {
			if (i < 9) {
				monthList.add("0" + (i + 1));
			} else {
				monthList.add((i + 1) + "");
			}
		}
		for (int i = 0; i < 31; i++) {
			if (i < 9) {
				dateList.add("0" + (i + 1));
			} else {
				dateList.add((i + 1) + "");
			}
		}
		year.setData(yearList);
		month.setData(monthList);
		day.setData(dateList);
		// A date such as "2016年03月05日" becomes "2016-03-05" and splits into year, month and day.
		// These select the wheel positions by list index and seed TimeSelect.
		String dataStr = (String) date.getText();
		if (TextUtil.stringIsNotNull(dataStr)) {
			dataStr = dataStr.replace("年", "-").replace("月", "-").replace("日", "");
			String[] subString = dataStr.split("\\-");
			year.setDefault(yearList.indexOf(subString[0]));
			month.setDefault(monthList.indexOf(subString[1]));
			timeSelect.setYear(subString[0]);
			timeSelect.setMonth(subString[1]);
			timeSelect.setData(subString[2]);
			dateList.clear();
			// The day list is cut to the real length of that month before the day default is set.
			// So "29" is found for February 2016 but not for February 2015.
			int day1 = getMaxDay(Integer.parseInt(subString[0]), Integer.parseInt(subString[1]));
			for (int i = 0; i < day1; i++) {
				if (i < 9) {
					dateList.add("0" + (i + 1));
				} else {
					dateList.add((i + 1) + "");
				}
			}
			day.setData(dateList);
			day.setDefault(dateList.indexOf(subString[2]));
		} else {
			// Without existing text, each wheel starts at index 1, that is 2015, "02" and "02".
			year.setDefault(1);
			month.setDefault(1);
			day.setDefault(1);
		}

		year.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				// A year change can change February's length. So the day list is rebuilt for the
				// stored year and month, and the day wheel returns to "01".
				timeSelect.setYear(text);
				dateList.clear();
				int day1 = getMaxDay(
						Integer.parseInt(timeSelect.getYear()),
						Integer.parseInt(timeSelect.getMonth()));
				for (int i = 0; i < day1; i++) {
					if (i < 9) {
						dateList.add("0" + (i + 1));
					} else {
						dateList.add((i + 1) + "");
					}
				}
				day.setData(dateList);
				day.setDefault(0);
			}
		});
		month.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				timeSelect.setMonth(text);
				dateList.clear();
				int day1 = getMaxDay(
						Integer.parseInt(timeSelect.getYear()),
						Integer.parseInt(timeSelect.getMonth()));
				for (int i = 0; i < day1; i++) {
					if (i < 9) {
						dateList.add("0" + (i + 1));
					} else {
						dateList.add((i + 1) + "");
					}
				}
				day.setData(dateList);
				day.setDefault(0);
			}
		});
		day.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				timeSelect.setData(text);
			}

		});

		// The builder adds no buttons, and the picked date is written back only when the dialog is
		// cancelled.
		new AlertDialog.Builder(mContext).setView(view).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			    String tmpMonth;
			    String tmpDate;
			    // Single-digit values are padded so the text keeps the two-digit form the parser
			    // above expects. For example, month "3" and day "5" give "2016年03月05日".
			    if(timeSelect.getMonth().length() == 1){
			        tmpMonth = "0"+timeSelect.getMonth();
			    }else{
			        tmpMonth = timeSelect.getMonth();
			    }
			    if(timeSelect.getData().length() == 1){
			        tmpDate = "0"+timeSelect.getData();
			    }else{
			        tmpDate = timeSelect.getData();
			    }
				date.setText(
						timeSelect.getYear() + "年" + tmpMonth + "月" + tmpDate + "日");
			}
		}).show();
	}

	/**
	 * 这里是毫秒数
	 * 
	 * @return
	 */
	public long getSelectLongtime() {
		Calendar c = Calendar.getInstance();
		String y = timeSelect.getYear();
		String month = timeSelect.getMonth();
		String data = timeSelect.getData();
		// Calendar months are zero-based, hence month minus one. The second set passes getMinute
		// as the hour of day and getSeconds as the minute, which are the values selectTime stores
		// there.
		c.set(Integer.parseInt(y), Integer.parseInt(month) - 1, Integer.parseInt(data));
		c.set(Integer.parseInt(y), Integer.parseInt(month) - 1, Integer.parseInt(data),
				Integer.parseInt(timeSelect.getMinute()),
				Integer.parseInt(timeSelect.getSeconds()));
		return c.getTimeInMillis();

	}

	/**
	 * 该函数用来计算该年月有多少天
	 */
	public int getDays(int year, int month) {
		int monthSrc;
		String newMonth = String.valueOf(month);
		if (newMonth.charAt(0) == 0) {
			monthSrc = newMonth.charAt(1);
		} else {
			monthSrc = month;
		}
		int days;
		// DAY_OF_MONTH is set to 1 before MONTH so that a current date such as the 31st cannot
		// push a short month into the next one. getActualMaximum then gives, for example, 29 for
		// February 2016.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, monthSrc - 1);
		days = c.getActualMaximum(Calendar.DATE);
		return days;

	}

	/**
	 * 选择时间
	 */
	public void selectTime() {
		View view = View.inflate(mContext, R.layout.wedding_timeselect, null);
		final ScrollerNumberPicker hour = (ScrollerNumberPicker) view.findViewById(R.id.hour);
		final ScrollerNumberPicker minute = (ScrollerNumberPicker) view.findViewById(R.id.minute);
		ArrayList<String> hourList = new ArrayList<String>();
		// Hours run from "00" to "23" and minutes from "00" to "59", so each value's list index
		// equals its number.
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hourList.add("0" + i);
			} else {
				hourList.add(i + "");
			}
		}
		ArrayList<String> minuteList = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minuteList.add("0" + i);
			} else {
				minuteList.add(i + "");
			}
		}

		hour.setData(hourList);
		minute.setData(minuteList);
		String dataStr = (String) time.getText();

		if (TextUtil.stringIsNotNull(dataStr)) {
			// Text like "下午   3:05" loses its period marker and spaces and splits into 3 and 05.
			// The afternoon flag then turns the hour into 15, which is also its wheel index.
			boolean afternoon = dataStr.contains("下午");
			dataStr = dataStr.replace("上午", "");
			dataStr = dataStr.replace("中午", "");
			dataStr = dataStr.replace("下午", "");
			dataStr = dataStr.replace("午夜", "");
			String[] subs = dataStr.trim().split("\\:");
			int hour24 = Integer.parseInt(subs[0]);
			if (afternoon) {
				hour24 += 12;
			}
			hour.setDefault(hour24);
			minute.setDefault(Integer.parseInt(subs[1]));
			// The hour is kept through setMinute and the minute through setSeconds. The hour is
			// stored unpadded, for example "9".
			timeSelect.setMinute(String.valueOf(hour24));
			timeSelect.setSeconds(subs[1]);
		} else {
			hour.setDefault(1);
			minute.setDefault(1);
		}

		hour.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				timeSelect.setMinute(text);
			}
		});
		minute.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				timeSelect.setSeconds(text);
			}
		});

		new AlertDialog.Builder(mContext).setView(view).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			    String tempMinute;
                    tempMinute = timeSelect.getMinute();
                    if(timeSelect.getMinute().length() == 1){
                       tempMinute= "0"+timeSelect.getMinute();
                    }
                    String tmpSecond;
                    if(timeSelect.getSeconds().length() == 1){
                        tmpSecond = "0"+timeSelect.getSeconds();
                    }else{
                        tmpSecond = timeSelect.getSeconds();
                    }
				// Hours 1 to 11 show as 上午 with the plain number, and 12 shows as 中午. Hour 0 shows
				// as 午夜 with the stored text, and 13 to 23 show as 下午 with the hour minus 12, so
				// 15 gives "下午   3:05". The parser above reverses each of these forms.
				if (Integer.parseInt(tempMinute) < 12 && Integer.parseInt(tempMinute) != 0) {
					time.setText("上午" + "   " + Integer.parseInt(tempMinute) % 12 + ":"
							+ tmpSecond);
				} else if (Integer.parseInt(tempMinute) == 12) {
					time.setText("中午" + "   " + tempMinute + ":" + tmpSecond);
				} else if (Integer.parseInt(tempMinute) == 0) {
					time.setText("午夜" + "   " + tempMinute + ":" + tmpSecond);
				} else {
					time.setText("下午" + "   " + Integer.parseInt(tempMinute) % 12 + ":"
							+ tmpSecond);
				}
			}
		}).show();
	}
	/**
	 * 根据年 月 获取对应的月份 天数
	 */
	private int getMaxDay(int year, int month) {
		Calendar time = Calendar.getInstance();
		time.set(year, month, 1);
		time.add(Calendar.DAY_OF_YEAR, -1);
		int maxDate = time.get(Calendar.DATE);
		return maxDate;
	}

}
