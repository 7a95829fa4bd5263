/*
 * Maps a dialog gravity to its enter or exit animation: slide for BOTTOM, fade for CENTER.
 */
package com.ixtatra.meimeng.utils;

import android.view.Gravity;

import com.ixtatra.meimeng.R;

/**
 * dialog的动画处理 */
public class AlertAnimateUtil {
	
	private static final int INVALID = -1;
	
	public static int getAnimationResource(int gravity, boolean isInAnimation) {
		switch (gravity) {
		case Gravity.BOTTOM:
			return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
		case Gravity.CENTER:
			return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
		}
		
		// The match is exact, so combined gravities such as BOTTOM|CENTER_HORIZONTAL return -1.
		return INVALID;
	}

}
