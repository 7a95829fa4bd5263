/*
 * Shows a popup from the bottom of the screen with camera, photo and cancel buttons, and turns the
 * first two into activity launches. The target depends on the isSetting flag given at construction
 * and the request code given to Init. Each Init call inflates a new popup, wires the listeners and
 * shows it anchored at the given view. With the flag set, CutPicActivity or PhotoSelectActivity
 * starts for a result; without it, MaxImageViewActivity starts with both image paths. Cancel and
 * taps on the parent area dismiss the popup and clear its slide-in animation.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.usercenter.activity.CutPicActivity;
import com.ixtatra.meimeng.usercenter.activity.PhotoSelectActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.MaxImageViewActivity;

public class UserDataHeaderManager {
	// 自定义对象
	private PopupWindow pop;
	// 窗口的上下文
	private Activity mContext;
	private boolean isHeadPic;//标注是否是从头像设置界面设置数据

	public UserDataHeaderManager(Activity activity, boolean isSetting) {
		this.mContext = activity;
		this.isHeadPic = isSetting;
	}

	/**
	 * The two paths are forwarded only when the flag is false, and resquestCode matters only when
	 * it is true.
	 */
	public void Init(View v, final int resquestCode, final String imageSavePath,
			final String imageGetPath) {
		pop = new PopupWindow(mContext);
		View view = mContext.getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);
		final LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches and the back key dismiss the popup on
		// platform versions that need one.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isHeadPic) {
					// Code 1 opens CutPicActivity with request code 1; any other value opens
					// PhotoSelectActivity with request code 2. The original value still travels in
					// the "resquestCode" extra.
					if (resquestCode == 1) {
						Intent intent = new Intent(mContext,
								CutPicActivity.class);
						// The first button sends "photo" and the second sends "select"; this extra
						// is the only difference between their flag-set branches.
						intent.putExtra("photoStyle", "photo");
						intent.putExtra("resquestCode", resquestCode);
						mContext.startActivityForResult(intent, 1);
					} else {
						Intent intent = new Intent(mContext,
								PhotoSelectActivity.class);
						intent.putExtra("photoStyle", "photo");
						intent.putExtra("resquestCode", resquestCode);
						mContext.startActivityForResult(intent, 2);
					}
					pop.dismiss();
					ll_popup.clearAnimation();
				} else {
					Intent intent = new Intent(mContext,
							MaxImageViewActivity.class);
					// isGallery is true for the first button and false for the second; this
					// activity is started without a result, so the caller gets no onActivityResult
					// from it.
					intent.putExtra("isGallery", true);
					intent.putExtra("imageSavePath", imageSavePath);
					intent.putExtra("imageGetPath", imageGetPath);
					mContext.startActivity(intent);
					if (pop != null) {
						pop.dismiss();
					}
				}
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHeadPic) {
					if (resquestCode == 1) {
						Intent intent = new Intent(mContext,
								CutPicActivity.class);
						intent.putExtra("photoStyle", "select");
						intent.putExtra("resquestCode", resquestCode);
						mContext.startActivityForResult(intent, 1);
					} else {
						Intent intent = new Intent(mContext,
								PhotoSelectActivity.class);
						intent.putExtra("photoStyle", "select");
						intent.putExtra("resquestCode", resquestCode);
						mContext.startActivityForResult(intent, 2);
					}
					pop.dismiss();
					ll_popup.clearAnimation();
				} else {
					Intent intent = new Intent(mContext,
							MaxImageViewActivity.class);
					intent.putExtra("isGallery", false);
					intent.putExtra("imageSavePath", imageSavePath);
					intent.putExtra("imageGetPath", imageGetPath);
					mContext.startActivity(intent);
					if (pop != null) {
						pop.dismiss();
					}
				}
			}
		});
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 设置Popupwindow显示位置（从底部弹出）
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.activity_translate_in));
		// The animation starts on the content just before the popup is shown, and every dismiss
		// handler except the two unflagged launch branches clears it.
		pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}

}
