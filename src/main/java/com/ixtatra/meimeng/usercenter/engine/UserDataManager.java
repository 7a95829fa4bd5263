/*
 * Each Init call builds and shows a new bottom PopupWindow from item_popupwindows, relabelling its
 * camera and photo buttons as 男 and 女. One shared listener serves both choices, the cancel button
 * and the parent area. Every click dismisses the popup and clears the slide-in animation started
 * on ll_popup, so a new Init is needed to show it again.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtatra.meimeng.R;

/**
 * The bottom popup that picks the sex (男/女) on the profile screen; it reuses the photo popup's
 * layout with its first two buttons relabelled.
 */
public class UserDataManager {
	private final Activity mContext;
	/**
	 * Replaced on every Init; the listener reads this field at click time, so it dismisses the
	 * popup created last.
	 */
	private PopupWindow pop;

	public UserDataManager(Activity activity) {
		this.mContext = activity;
	}

	/** Shows the popup at the bottom of parent's window; a choice is written into sexText. */
	public void Init(View parent, final TextView sexText) {
		pop = new PopupWindow(mContext);
		View view = mContext.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets outside touches and the back key dismiss the popup
		// together with the focusable and outside-touchable settings.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		Button male = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button female = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		male.setText("男");
		female.setText("女");
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a Button whose id is not the cancel id passes its label, 男 or 女, to
				// sexText; the cancel button is excluded by id and any non-Button view by the type
				// check.
				if (v instanceof Button && v.getId() != R.id.item_popupwindows_cancel) {
					sexText.setText(((Button) v).getText());
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		};
		male.setOnClickListener(listener);
		female.setOnClickListener(listener);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(listener);
		view.findViewById(R.id.parent).setOnClickListener(listener);

		// Starts the slide-in on the inner panel; any click through the listener clears it again.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
