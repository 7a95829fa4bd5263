/*
 * Shows a full-screen share menu dialog and, when one of its two options is picked, asks
 * PopupManager to build and show the matching share popup. setShareContent must come before an
 * option is picked, because click1 and click2 hand the current content to PopupManager at that
 * moment. setShareCallBack and setTid pass straight through to PopupManager. The constructor
 * caches the screen size used for the dialog and for the popup heights.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareContentBean;

public class ShareService {
	private int parentId;
	private Dialog dialog;
	private Activity mContext;
	private PopupManager popupManager;
	private View mVview;
	private int[] size;
	/**
	 * Holds a freshly constructed bean until setShareContent replaces it.
	 */
	private ShareContentBean result = new ShareContentBean();
	private int stateHeight;

	/**
	 * 
	 * @param Context
	 *            上下文
	 * @param mVview
	 *            用于分享界面重布局的作用
	 * @param parentId
	 */
	public ShareService(Activity Context, View mVview, int parentId) {
		this.mContext = Context;
		this.mVview = mVview;
		this.parentId = parentId;
		popupManager = new PopupManager(mContext);
		stateHeight = ScreenUtils.getStatusHeight(Context);
		size = ScreenUtils.getScreenSize(Context);
	}

	/**
	 * 设置分享的内容
	 * 
	 * @param resut
	 */
	public void setShareContent(ShareContentBean resut) {
		this.result = resut;
		LogUtil.i("========share result service=========" + result);
	}

	public void setShareCallBack(ShareCallBack callBack) {
		popupManager.setShareCallBack(callBack);
	}

	public void showdialog() {
		View myView = View.inflate(mContext, R.layout.wedding_share_dialog, null);
		dialog = new Dialog(mContext, R.style.selectorDialog);
		dialog.setContentView(myView);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is not shown while the activity is finishing, but its window is still sized
		// below.
		if (!mContext.isFinishing()) {
			dialog.show();
		}
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// size holds the width and then the height, so the dialog covers the whole screen at 85%
		// opacity.
		lp.width = size[0];
		lp.height = size[1];
		lp.alpha = 0.85f;
		dialog.getWindow().setAttributes(lp);
		dispatchEvent(myView, dialog);
	}

	public void closeDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	/**
	 * Every option dismisses the dialog first, and the two share options then open their popup.
	 */
	private void dispatchEvent(View myView, final Dialog dialog) {
		TextView share2friend = (TextView) myView.findViewById(R.id.share2friend);
		TextView share2show = (TextView) myView.findViewById(R.id.share2show);
		ImageView share2cancle = (ImageView) myView.findViewById(R.id.share2cancle);
		share2friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				click1();
			}
		});
		// 分享到生活秀
		share2show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				click2();
			}
		});
		// 取消
		share2cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 点击分享到好友的时候 进行的操作
	 */
	public void click1() {
		// The popup height is a fraction of the screen height: 36% here and 25.6% in click2. A
		// 1920-pixel screen gives 691 and 491 pixels, since the int cast truncates.
		int inHeight = (int) (0.36 * size[1]);
		// The three returned views are passed on in order to sharePop, together with the view
		// given to the constructor.
		View[] views = popupManager.getViews(parentId, R.layout.wedding_popupwindow_share,
				R.id.wedding_shareroot_ll);
		popupManager.setShareContent(result);
		popupManager.sharePop(views[0], views[1], views[2], inHeight, mVview);
	}

	/**
	 * 点击分享到生活秀的时候 进行的操作
	 */
	public void click2() {
		int inHeight = (int) (0.256 * size[1]);
		View[] views = popupManager.getViews(parentId, R.layout.wedding_popupwindow_xiu,
				R.id.wedding_xiuroot_ll);
		popupManager.setShareContent(result);
		popupManager.sharePop(views[0], views[1], views[2], inHeight, mVview);
	}
	public void setTid(String tid) {
		popupManager.setTid(tid);
	}

}
