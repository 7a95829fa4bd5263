/*
 * Adds a child view to a parent at a position given as fractions of another view's measured size.
 * Both methods post their work to the reference view so it runs later on the UI thread, after that
 * view has been measured. They then build RelativeLayout.LayoutParams from the fractions and add
 * the child. addViewWithEdit also resizes the reference view to a 450:723 width-to-height ratio.
 * It shifts the child down by the gap between a screen-shaped height and that new height.
 */
package com.ixtatra.meimeng.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 视图工具类
 *
 */
public class ViewUtils {
	/**
	 * 将小视图根据相对位置添加到大视图上
	 * @param parentView 父视图
	 * @param relativeView 相对视图
	 * @param subView  需要添加的子视图
	 * @param viewPosition 相对位置
	 */
	public static void addViewWithPosition(final ViewGroup parentView,
			final View relativeView, final View subView, final float[] viewPosition) {
		relativeView.post(new Runnable() {
			@Override
			public void run() {
				/**相对控件的绝对位置**/
				int[] point = new int[2];
				/**相对控件的尺寸**/
				int[] relativeViewSize = new int[2];
				relativeView.getLocationInWindow(point);
				relativeViewSize[0] = relativeView.getMeasuredWidth();
				relativeViewSize[1] = relativeView.getMeasuredHeight();
				// The width runs from the left fraction to 0.8611 of the reference width: a
				// 1000-px view with viewPosition[0] 0.2 gives a 661-px-wide child with a 200-px
				// left margin.
				int width = (int) (relativeViewSize[0]  * (0.8611 - viewPosition[0]));
				RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				r.leftMargin = (int) ((viewPosition[0]) * relativeViewSize[0]);
				r.topMargin  = (int) ((viewPosition[1]) * relativeViewSize[1]);
				parentView.addView(subView,r);
			}
		});
	}
	/**
	 * 添加带有编辑框的视图
	 * @param parentView 父视图
	 * @param relativeView 相对视图
	 * @param subView  需要添加的子视图
	 * @param viewPosition 相对位置
	 */
	public static void addViewWithEdit(final ViewGroup parentView,final View relativeView,final View subView,
			final float[] viewPosition,final int[] screenSize){
		relativeView.post(new Runnable() {
			@Override
			public void run() {
				/**相对控件的绝对位置**/
				int[] point = new int[2];
				/**相对控件的尺寸**/
				int[] relativeViewSize = new int[2];
				relativeView.getLocationInWindow(point);
				relativeViewSize[0] = relativeView.getMeasuredWidth();
				relativeViewSize[1] = relativeView.getMeasuredHeight();
				// The reference view's layout params must be RelativeLayout.LayoutParams, or this
				// cast throws ClassCastException.
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)relativeView.getLayoutParams();
				// Integer arithmetic: a width of 900 gives a height of 900*723/450 = 1446.
				params.height=relativeViewSize[0]*723/450;
				relativeView.setLayoutParams(params);
				int width = (int) (relativeViewSize[0]  * (0.8611 - viewPosition[0]));
				RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				r.leftMargin = (int) ((viewPosition[0]) * relativeViewSize[0]);
				// Example: width 1080 on a 1080x1920 screen gives 1920 - 1735 = 185, so the child
				// sits 185 px lower than viewPosition[1] of the new 1735-px height alone.
				int location=relativeViewSize[0]*screenSize[1]/screenSize[0]-relativeViewSize[0]*723/450;
				r.topMargin  = (int) ((viewPosition[1]) * params.height+location);
				parentView.addView(subView,r);
			}
		});
	}
}
