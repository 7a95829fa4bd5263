/*
 * Static helpers that pick a UI scale factor from the screen height; getScaleFragment matches
 * exact heights only.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.content.Context;

import com.ixtatra.meimeng.utils.ScreenUtils;

public class FontMeasureManager {
	/**
	 * 通用界面控件的缩放比例
	 * @param mContetx
	 * @return
	 */
	public static double getScale(Context mContetx) {
		int[] screenSize =  ScreenUtils.getScreenSize(mContetx);
		System.out.println(screenSize[1]);
		return 0;
	}

	/**
	 * fragment上的控件缩放比例
	 * @param mContetx
	 * @return
	 */
	public static double getScaleFragment(Context mContetx) {
		// Gives 0.5 for a height of 800, 0.38 for 854, and 0.3 otherwise; a 1280-pixel height gets
		// 0.3.
		double scale = 0.3;
		int[] screenSize =  ScreenUtils.getScreenSize(mContetx);
		switch (screenSize[1]) {
		case 800:
			scale = 0.5;
			break;
		case 854:
			scale = 0.38;
			break;
		default:
			break;
		}
		return scale;
	}
	
	public static int scaleFontSize(int srcSize,Context mContext){
		// Multiplies srcSize by getScale and truncates the product toward zero.
		return (int) (getScale(mContext)*srcSize);
	}
}
