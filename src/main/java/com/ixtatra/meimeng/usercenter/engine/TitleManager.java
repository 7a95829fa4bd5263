/*
 * Drives a title bar by walking the inflated layout's children by position. The root LinearLayout
 * holds a row at index 0 and a separator view at index 1. The row holds a left ImageView at 0, a
 * nested LinearLayout with two TextViews at 1, a TextView at 2 and an ImageView at 3. Each setter
 * reaches its target through getChildAt casts, so the layout must keep these positions and types
 * or the casts throw. The screen size is read once in the constructor and used only by
 * setTtileHeight.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.utils.ScreenUtils;

public class TitleManager {
	private LinearLayout linearLayout;
	private Context mContext;
	private View view;
	private int[] size;

	public TitleManager(Context context, View layout) {
		this.mContext = context;
		this.view = layout;
		// Read once here, so a later change of screen size is not reflected when setTtileHeight
		// runs afterwards.
		size = ScreenUtils.getScreenSize(mContext);
		// Throws ClassCastException unless the passed layout is a LinearLayout; the field and view
		// then refer to the same object.
		linearLayout = (LinearLayout) layout;
	}

	/**
	 * 设置标题的高度根标题控件的整体布局的高度
	 * 
	 */
	public void setTtileHeight() {
		ViewGroup.LayoutParams titleParames = view.getLayoutParams();
		int stateHeight = ScreenUtils.getStatusHeight(mContext);
		// The height is 7.4% of the second screen-size value minus the status height, truncated by
		// the int cast; e.g. 1920 and 60 give 1860 × 0.074 = 137.64, so 137.
		titleParames.height = (int) ((size[1] - stateHeight) * 0.074);
		view.setLayoutParams(titleParames);
	}

	/**
	 * 标题的中间显示
	 * 
	 * @param string
	 *            该中间标题显示文本text对应的数据
	 */
	public void setTitleTextLeft(String string) {

		LinearLayout subLayout = (LinearLayout) linearLayout.getChildAt(0);
		LinearLayout titleLayout = (LinearLayout) subLayout.getChildAt(1);
		TextView view = (TextView) titleLayout.getChildAt(0);
		view.setMaxLines(1);
		view.setText(string);
	}

	public void setTitleLeftClick(OnClickListener clicklistener) {
		LinearLayout titleLayout = (LinearLayout) ((LinearLayout) linearLayout
				.getChildAt(0)).getChildAt(1);
		// This is the same TextView that setTitleTextLeft writes, so taps on that text fire the
		// listener.
		TextView view = (TextView) titleLayout.getChildAt(0);
		view.setOnClickListener(clicklistener);
	}

	public void setTitleRightClick(OnClickListener clicklistener) {
		LinearLayout subLayout = (LinearLayout) linearLayout.getChildAt(0);
		LinearLayout titleLayout = (LinearLayout) subLayout.getChildAt(1);
		 TextView view = (TextView) titleLayout.getChildAt(1);
		view.setOnClickListener(clicklistener);
	}

	
	public void setTitleTextRight(String string) {
		LinearLayout subLayout = (LinearLayout) linearLayout.getChildAt(0);
		LinearLayout titleLayout = (LinearLayout) subLayout.getChildAt(1);
		TextView view = (TextView) titleLayout.getChildAt(1);
		view.setText(string);
	}
	public void setLeftImage(int res) {
		LinearLayout subLayout = (LinearLayout) linearLayout.getChildAt(0);
		ImageView view = (ImageView) subLayout.getChildAt(0);
		view.setBackgroundResource(res);
	}

	/**
	 * 标题的右边显示的ImageView控件
	 * 
	 * @param res 该图片的资源文件的id
	 */
	public void setRightImage(int res) {
		ImageView view = (ImageView) ((LinearLayout) linearLayout.getChildAt(0))
				.getChildAt(3);
		// The right image is made visible before its image is set, so calling this shows it;
		// setRightImgVisible can hide it again.
		view.setVisibility(View.VISIBLE);
		view.setImageResource(res);
	}

	public void setRightText(String text) {
		TextView view = (TextView) ((LinearLayout) linearLayout.getChildAt(0))
				.getChildAt(2);
		// Child 2 is shared with setRightBackground and setRightTextClick, and both setters here
		// make it visible.
		view.setVisibility(View.VISIBLE);
		view.setText(text);
	}
	
	public void setRightBackground(int id) {
		TextView view = (TextView) ((LinearLayout) linearLayout.getChildAt(0))
				.getChildAt(2);
		view.setVisibility(View.VISIBLE);
		view.setBackgroundResource(id);
	}

	/**
	 * 标题的底部的线条
	 * 
	 * 
	 */
	public void setLineIsVisible(int i) {
		// Index 1 of the root is the separator under the row; the argument goes straight to
		// setVisibility, so pass View.VISIBLE, INVISIBLE or GONE.
		View subLayout = linearLayout.getChildAt(1);
		subLayout.setVisibility(i);
	}

	/**
	 * 标题的背景颜色设置
	 * 
	 * @param colorDrawable
	 *            该背景颜色对应的颜色资源中的id
	 */
	public void setAllBackground(int colorDrawable) {
		linearLayout.setBackgroundColor(colorDrawable);
	}

	/**
	 * 标题子布局左上角控件（第一个）添加点击事件的默认点击事件（关闭当前页面）
	 */
	public void setLeftClick() {
		LinearLayout subLayout = (LinearLayout) linearLayout.getChildAt(0);
		ImageView view = (ImageView) subLayout.getChildAt(0);
		view.setClickable(true);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The constructor's context must be an Activity; the cast runs only when the image
				// is tapped, so a wrong context fails then.
				Activity activity = (Activity) mContext;
				activity.finish();
			}
		});
	}

	/**
	 * @param clickListener
	 *            标题子布局左上角控件（第一个）添加点击事件
	 */
	public void setLeftClick(OnClickListener clickListener) {
		LinearLayout subLayout = (LinearLayout) linearLayout.getChildAt(0);
		ImageView view = (ImageView) subLayout.getChildAt(0);
		view.setClickable(true);
		// A View keeps one click listener, so this replaces the finish behaviour set by the
		// no-argument setLeftClick.
		view.setOnClickListener(clickListener);
	}
	/**
	 * 设置标题的右边控件是否显示
	 * @param visible
	 */
	public void setRightImgVisible(int visible) {

		ImageView view = (ImageView) ((LinearLayout) linearLayout.getChildAt(0))
				.getChildAt(3);
		view.setVisibility(visible);

	}
	/**
	 * 标题的右边的照片的点击事件
	 * @param clickListener
	 */
	public void setRightImgClick(OnClickListener clickListener) {
		ImageView view = (ImageView) ((LinearLayout) linearLayout.getChildAt(0))
				.getChildAt(3);
		view.setClickable(true);
		view.setOnClickListener(clickListener);
	}
	/**
	 * 标题的右边文本的点击事件
	 * @param clickListener
	 */
	public void setRightTextClick(OnClickListener clickListener) {
		TextView view=(TextView) ((LinearLayout) linearLayout.getChildAt(0))
				.getChildAt(2);
		view.setClickable(true);
		view.setOnClickListener(clickListener);
	}
}
