package com.ixtatra.meimeng.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Ready-made animations.
 */
public class AnimationUtils {

	/**
	 * A full turn about the view's centre.
	 *
	 * @param clockwise   direction of the turn
	 * @param duration    ms per turn
	 * @param fillAfter   keep the end state
	 * @param repeatCount extra turns, -1 for ever
	 */
	public static Animation initRotateAnimation(boolean clockwise, long duration, boolean fillAfter,
			int repeatCount) {
		RotateAnimation anim = new RotateAnimation(0, clockwise ? 360 : -360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setFillAfter(fillAfter);
		anim.setRepeatCount(repeatCount);
		anim.setInterpolator(new LinearInterpolator());
		return anim;
	}
}
