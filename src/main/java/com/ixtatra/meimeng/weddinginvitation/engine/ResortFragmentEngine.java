/*
 * Keeps template image URLs in shared preferences under keys made of a slot number from 1 to 9
 * followed by baseKey, and shifts them between slots when a page is removed or inserted. resetSp
 * must run first. It rebuilds positionList with the slots that hold a non-empty value, and the two
 * shift methods use only that list's size as the count of filled slots.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.content.Context;

import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ResortFragmentEngine {
	private String baseKey;
	private Context context;
	/**
	 * Filled slot numbers in ascending order; only its size is read by the shift methods.
	 */
	private List<Integer> positionList = new ArrayList<Integer>();

	public ResortFragmentEngine(Context context, String baseKey) {
		this.baseKey = baseKey;
		this.context = context;
	}

	/**
	 * 重新根据修改的模板来重新获得key值和对应的图片地址信息
	 */
	public void resetSp() {
		positionList.clear();
		String url1 = SharedPreferenceUtil.getString(context, 1 + baseKey);
		String url2 = SharedPreferenceUtil.getString(context, 2 + baseKey);
		String url3 = SharedPreferenceUtil.getString(context, 3 + baseKey);
		String url4 = SharedPreferenceUtil.getString(context, 4 + baseKey);
		String url5 = SharedPreferenceUtil.getString(context, 5 + baseKey);
		String url6 = SharedPreferenceUtil.getString(context, 6 + baseKey);
		String url7 = SharedPreferenceUtil.getString(context, 7 + baseKey);
		String url8 = SharedPreferenceUtil.getString(context, 8 + baseKey);
		String url9 = SharedPreferenceUtil.getString(context, 9 + baseKey);

		if (TextUtil.stringIsNotNull(url1)) {
			positionList.add(1);
		}
		if (TextUtil.stringIsNotNull(url2)) {
			positionList.add(2);
		}
		if (TextUtil.stringIsNotNull(url3)) {
			positionList.add(3);
		}
		if (TextUtil.stringIsNotNull(url4)) {
			positionList.add(4);
		}
		if (TextUtil.stringIsNotNull(url5)) {
			positionList.add(5);
		}
		if (TextUtil.stringIsNotNull(url6)) {
			positionList.add(6);
		}
		if (TextUtil.stringIsNotNull(url7)) {
			positionList.add(7);
		}
		if (TextUtil.stringIsNotNull(url8)) {
			positionList.add(8);
		}
		if (TextUtil.stringIsNotNull(url9)) {
			positionList.add(9);
		}
	}

	/**
	 * 点击删除当前的选中的图片
	 * 
	 * @param position
	 */
	public void removePage(int position) {
		LogUtil.e("执行了删除的过程");
		// i + 1 is added as ints before the string join, so for i = 2 the key read is "3" +
		// baseKey. Example with 5 filled slots and position 2: slots 3, 4 and 5 move to 2, 3 and
		// 4, then slot 5 is blanked. This assumes the filled slots run from 1 without gaps.
		for (int i = position; i < positionList.size(); i++) {
			String tempUrl = SharedPreferenceUtil.getString(context, i + 1
					+ baseKey);
			SharedPreferenceUtil.saveString(context, i + baseKey,
					tempUrl);
		}
		SharedPreferenceUtil.saveString(context, positionList.size() + baseKey, "");

	}

	/**
	 * 插入图片的数据
	 * 
	 * @param position
	 */
	public void addPage(int position) {
		// Runs downward so each slot is copied before it is overwritten. With 4 filled slots and
		// position 2, slot 4 goes to 5, then 3 to 4, then 2 to 3, and slot 2 keeps its old value.
		for (int i = positionList.size(); i > position-1; i--) {
			String tempUrl = SharedPreferenceUtil.getString(context, i
					+ baseKey);
			SharedPreferenceUtil.saveString(context, i+1 + baseKey, tempUrl);
		}

	}

}
