/*
 * Routes clicks on the user home screen's entries to feedback, cache clearing, settings or account
 * security, keyed on view id. setClickEvent makes this one object the listener of each passed
 * view, and onClick picks the action; other ids do nothing. The user id comes from Constants.UID,
 * falling back to the first UserInfoBean stored through LitePal.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.activity.SafeAccountActivity;
import com.ixtatra.meimeng.usercenter.activity.SuggestBackActivity;
import com.ixtatra.meimeng.usercenter.activity.UserSettingActivity;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.usercenter.dialog.LoginDialog;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserHomeDispatch implements OnClickListener {
	private WeddingInvitationHome mContext;
	/**
	 * Anchor view handed to the cache-clearing dialog.
	 */
	private View view;

	public UserHomeDispatch(WeddingInvitationHome context, View v) {
		this.mContext = context;
		this.view = v;

	}

	public void setClickEvent(View[] views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(this);
		}
	}

	private void setSaftCount() {
		String uid = Constants.UID;
		if (TextUtil.stringIsNull(uid)) {
			List<UserInfoBean> infoList = DataSupport
					.findAll(UserInfoBean.class);
			if (infoList != null && infoList.size() > 0) {
				uid = infoList.get(0).getUid();
			}
		}
		// If neither source yields an id, the account screen is not opened and the dialog is shown
		// instead.
		if (TextUtil.stringIsNull(uid)) {
			LoginDialog dialog = new LoginDialog(mContext);
			dialog.show();
		} else {
			Intent intent = new Intent(mContext, SafeAccountActivity.class);
			mContext.startActivity(intent);
		}

	}

	private void setFeedBack() {
		
		Intent intent = new Intent(mContext, SuggestBackActivity.class);
		intent.putExtra("titleName", "意见反馈");
		// Unlike setSaftCount, an empty id with no stored user still opens the screen, only
		// without a loadUrl extra. With an id, the URL is Urls[42] followed by "&&uids=" and the
		// id.
		if (TextUtil.stringIsNull(Constants.UID)) {
			List<UserInfoBean> infoList = DataSupport
					.findAll(UserInfoBean.class);
			if (infoList != null && infoList.size() > 0) {
				intent.putExtra("loadUrl", Constants.Urls[42] + "&&uids="
						+ infoList.get(0).getUid());
			}
		} else {
			intent.putExtra("loadUrl",
					Constants.Urls[42] + "&&uids=" + Constants.UID);
		}
		mContext.startActivity(intent);

	}

	private void setCleanCache() {
		CleanCacheManager clean = new CleanCacheManager(mContext);
		clean.showDialog(view);

	}

	private void setSetting() {

		Intent intent = new Intent(mContext, UserSettingActivity.class);
		mContext.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_ideaback:
			setFeedBack();
			break;

		case R.id.user_cleanrubbish:
			setCleanCache();
			break;
		case R.id.user_setting:
			setSetting();
			break;
		case R.id.user_saftcount:
			setSaftCount();
			break;

		default:
			break;
		}
	}
}
