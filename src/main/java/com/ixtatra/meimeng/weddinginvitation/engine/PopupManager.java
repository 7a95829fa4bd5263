/*
 * Shows a full-screen bottom popup for sharing an invitation or syncing it to the show area, and
 * routes its button clicks. Callers first call getViews to inflate the layout and attach
 * listeners, then pass those views to sharePop to display it. setShareContent and setTid supply
 * the data the buttons use, and an OnShowClickCallBack, when set, takes over the sync button. One
 * PopupWindow is reused for every showing, and each click routed to onClick closes it.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.activity.SuggestBackActivity;
import com.ixtatra.meimeng.usercenter.engine.BlurBitmap;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.ShareUtil;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.activity.WeddingInvitationHome;
import com.ixtatra.meimeng.weddinginvitation.bean.ShareContentBean;

public class PopupManager implements View.OnClickListener{
	private Activity mContext;
	private PopupWindow pop;
	private BlurBitmap blur = null;
	private ShareUtil shareUtil;
	private String tid;
	private ShareContentBean result;
	private OnShowClickCallBack clickCallBack;
	
	/**
	 * A single PopupWindow is created here and reconfigured by each sharePop call.
	 */
	public PopupManager(Activity mContext){
		this.mContext = mContext;
		pop = new PopupWindow(mContext);
		shareUtil = new ShareUtil(mContext);
	}

	public void setTid(String tid){
		this.tid = tid;
		LogUtil.i("========share tid pop========="+tid);
	}
	
	public void setShareCallBack(ShareCallBack shareCallBack){
		shareUtil.setShareCallBack(shareCallBack);
	}
	
	public void setShowClickCallBack(OnShowClickCallBack clickCallBack){
		this.clickCallBack = clickCallBack;
	}
	
	public void setShareContent(ShareContentBean result){
		this.result = result;
		LogUtil.i("========share result pop========="+result);
	}
	
	/**
	 * Sizes the popup to fill the screen, slides animaView in and sets its height to
	 * innerlayoutHeight. Tapping the layout backdrop or any other dismissal clears the animation
	 * and resets blurView to transparent. Each call replaces both listeners with ones bound to the
	 * new views.
	 */
	public void sharePop(View parentView,View layout,final View animaView,int innerlayoutHeight,final View blurView) {
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background for outside touches and back presses to dismiss it, so an
		// empty drawable is set.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(layout);
		animaView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
		ViewGroup.LayoutParams parame = animaView.getLayoutParams();
        parame.height = innerlayoutHeight;
        animaView.setLayoutParams(parame);
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		if (blur == null)
			blur = new BlurBitmap(mContext);
		layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
						animaView.clearAnimation();
						if(blurView!=null)
							blurView.setBackgroundColor(Color.TRANSPARENT);
					}
				});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				animaView.clearAnimation();
				if(blurView!=null)
					blurView.setBackgroundColor(Color.TRANSPARENT);
			}
		});

	}
	
	public boolean popIsopen(){
		return pop.isShowing();
	}
	
	
	/**
	 * Returns parent, layout and animaView in the order sharePop takes them; the layout is
	 * inflated anew on each call, and animaViewId must exist in it because sharePop uses that view
	 * without a null check.
	 */
	public View[] getViews(int parentViewId,int layoutId,int animaViewId){
		View[] views = new View[3];
		View parentView = mContext.findViewById(parentViewId);
		View layout = mContext.getLayoutInflater().inflate(layoutId,null);
		initShare(layout,layoutId);
		View animaView = layout.findViewById(animaViewId);
		views[0] = parentView;
		views[1] = layout;
		views[2] = animaView;
		return views;
	}
	
	private void initShare(View view, int layoutId) {
		// Only these two layouts get listeners here; any other layout gets none.
		if(layoutId == R.layout.wedding_popupwindow_share){
			setShareEvent(view);
		}else if(layoutId == R.layout.wedding_popupwindow_xiu){
			TextView tv = (TextView) view.findViewById(R.id.wedding_pro);
			tv.setText(Html.fromHtml("<font color=\"#3b3e41\">"+mContext.getString(R.string.showmsg1)+"</font><font color=\"#fc3b31\">"+mContext.getString(R.string.showmsg2)+"</font>"));
			TextView wedding_show = (TextView) view.findViewById(R.id.wedding_show);
			ViewGroup.LayoutParams params = wedding_show.getLayoutParams();
			// If the first screen-size value is 1080, the button is (int) 581.04 = 581 pixels
			// wide.
			int width = (int) (ScreenUtils.getScreenSize(mContext)[0]*0.538);
			params.width = width;
			wedding_show.setLayoutParams(params);
			setXiuEvent(tv,wedding_show);
		}
	}

	private void setXiuEvent(View view, View view2) {
		view.setOnClickListener(this);
		view2.setOnClickListener(this);
	}

	private void setShareEvent(View view) {
		ImageView iv1 = (ImageView) view.findViewById(R.id.wedding_weixin);
		ImageView iv2 = (ImageView) view.findViewById(R.id.wedding_pyq);
		ImageView iv3 = (ImageView) view.findViewById(R.id.wedding_qq);
		ImageView iv4 = (ImageView) view.findViewById(R.id.wedding_qzone);
		ImageView iv5 = (ImageView) view.findViewById(R.id.wedding_xinlang);
		ImageView iv6 = (ImageView) view.findViewById(R.id.wedding_txweibo);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wedding_weixin:
			// Every share button does nothing but close the popup until setShareContent has
			// supplied content; the thumbnail and link pass through ConnectionUtil.addPath first.
			if(result!=null){
				shareUtil.shareToWeixin(result.getDesc(), result.getContent(),
						ConnectionUtil.addPath(result.getThumb()), ConnectionUtil.addPath(result.getWeblink()));
			}
			break;
		case R.id.wedding_pyq:
			if(result!=null){
				shareUtil.shareToFriend(result.getDesc(), result.getContent(),
						ConnectionUtil.addPath(result.getThumb()), ConnectionUtil.addPath(result.getWeblink()));
			}
			break;
		case R.id.wedding_qq:
			if(result!=null){
				shareUtil.shareToQQ(result.getDesc(), result.getContent(),
						ConnectionUtil.addPath(result.getThumb()), ConnectionUtil.addPath(result.getWeblink()));
			}
			break;
		case R.id.wedding_qzone:
			if(result!=null){
				shareUtil.shareToQZone(result.getDesc(), result.getContent(),
						ConnectionUtil.addPath(result.getThumb()), ConnectionUtil.addPath(result.getWeblink()));
			}
			break;
		case R.id.wedding_xinlang:
			if(result!=null){
				shareUtil.shareToWeibo(result.getDesc(), result.getContent(),
						ConnectionUtil.addPath(result.getThumb()), ConnectionUtil.addPath(result.getWeblink()));
			}
			break;
		case R.id.wedding_txweibo:
			if(result!=null){
				shareUtil.shareToTencent(result.getDesc(), result.getContent(),
						ConnectionUtil.addPath(result.getThumb()), ConnectionUtil.addPath(result.getWeblink()));
			}
			break;
		case R.id.wedding_show:
			// 分享同步至秀场
			if (clickCallBack != null) {
				clickCallBack.clickResult(true);
			} else {
				SynchronizedToShow ynchronizedToShow = SynchronizedToShow.getInstance();
				ynchronizedToShow.synchronized2Show(mContext, tid, new SynchronizedToShow.OnSynchToShow() {
					
					@Override
					public void showResult(boolean isSuccess) {
						if (isSuccess) {
							ToastUtil.showShortToastMessage(mContext, "已同步至秀场");
							SharedPreferenceUtil.saveBoolean(mContext, "updateweddingcard", true);
							Intent intent = new Intent(mContext, WeddingInvitationHome.class);
							mContext.startActivity(intent);
						} else {
							ToastUtil.showShortToastMessage(mContext, "您还没有创建请柬，请保存后重试");
						}
						
					}
				});
			}
			break;
		case R.id.wedding_pro:
			Intent intent = new Intent(mContext, SuggestBackActivity.class);
			intent.putExtra("titleName","秀场规范手册");
			intent.putExtra("loadUrl", Constants.Urls[50]);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
		// Runs after every case, including unknown views, so any click handled here closes the
		// popup.
		closePop();
	}

	private void closePop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
	
	/**
	 * clickResult receives true from the sync button.
	 */
	public interface OnShowClickCallBack{
		public void clickResult(boolean isClick);
	}

}
