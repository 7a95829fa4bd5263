/*
 * Shows a full-screen popup at the bottom of the screen for one MV and routes its button taps. A
 * caller supplies the MV with setShareContent and the callback with setShowClickCallBack, then
 * calls getViews to inflate and wire the layout, then passes the three returned views to sharePop.
 * Share buttons start a MyAsyncTask that fetches share info for the MV's vid through RemoteImpl
 * and hands it to the matching ShareUtil method. The other buttons call into OnShowClickCallBack,
 * and every tap closes the popup.
 */
package com.ixtatra.meimeng.mv.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.AddMVBean;
import com.ixtatra.meimeng.mv.bean.AddMVJsonBean;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ShareUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.imp.RemoteImpl;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.engine.ShareCallBack;

public class MVPopupManager  implements  View.OnClickListener{

	/**
	 * Used to find the parent view, inflate layouts, load the slide-in animation and run share
	 * tasks.
	 */
	private Activity mContext;
	/**
	 * Created once and reused; each sharePop call resets its size, content and listeners.
	 */
	private PopupWindow pop;
	private ShareUtil shareUtil;
	/**
	 * MV to share. Its vid is read when a share task runs, so setShareContent must come before any
	 * share tap.
	 */
	private MyMVListBean result;
	private String tid;
	private OnShowClickCallBack clickCallBack;
	/**
	 * Holds the task from the latest getShareData call; each call replaces it.
	 */
	public MyAsyncTask<AddMVBean> shareTask;

	public void setTid(String tid) {
		this.tid = tid;
		LogUtil.i("========share tid pop========="+tid);
	}

	public MVPopupManager(Activity mContext) {
		this.mContext = mContext;
		pop = new PopupWindow(this.mContext);
		shareUtil = new ShareUtil(this.mContext);
	}

	public void setShareCallBack(ShareCallBack shareCallBack) {
		shareUtil.setShareCallBack(shareCallBack);
	}
	
	public void setShowClickCallBack(OnShowClickCallBack clickCallBack){
		this.clickCallBack = clickCallBack;
	}

	public void setShareContent(MyMVListBean result) {
		this.result = result;
		LogUtil.i("========share result pop========="+result);
	}

	public void sharePop(View parentView, View layout, final View animaView,
			int innerlayoutHeight/*not used now*/) { 
		// Full-screen, focusable and outside-touchable, with a non-null background so outside
		// touches and the back key can dismiss it.
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(layout);
		animaView.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		// A tap on the layout itself, outside its child buttons, dismisses the popup.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                pop.dismiss();
                animaView.clearAnimation();
			}
		});
		// Covers the other dismiss paths, such as closePop or the back key, so the animation is
		// cleared on each of them.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				animaView.clearAnimation();
			}
		});
	}
	
	public boolean popIsopen(){
		return pop.isShowing();
	}

	/**
	 * Returns parentView, the inflated layout and animaView at indexes 0, 1 and 2, the order
	 * sharePop takes them in. Clicks are wired here, before the popup opens.
	 */
	public View[] getViews(int parentViewId, int layoutId, int animaViewId) {
		View[] views = new View[3];
		View parentView = mContext.findViewById(parentViewId);
		View layout = (View) mContext.getLayoutInflater().inflate(layoutId,
				null);
		initShare(layout,layoutId);
		View animaView = layout.findViewById(animaViewId);
		views[0] = parentView;
		views[1] = layout;
		views[2] = animaView;
		return views;
	}

	private void initShare(View view,int layoutId) {
		// The share layout wires all eight buttons. Any other layout wires only three, so it must
		// contain mv_shareto_meimeng, mv_delete and mv_cancle.
		if(layoutId==R.layout.mv_mymv_share_pop){
			setShareEvent(view);
		}else{
			setShowEvent(view);
		}
	}
	
	private void setShareEvent(View view){
		TextView iv1 = (TextView) view.findViewById(R.id.mv_share_wechat);
		TextView iv2 = (TextView) view.findViewById(R.id.mv_share_friend);
		TextView iv3 = (TextView) view.findViewById(R.id.mv_share_qq);
		TextView iv4 = (TextView) view.findViewById(R.id.mv_share_qzone);
		TextView iv5 = (TextView) view.findViewById(R.id.mv_share_sina);
		ImageView iv6 = (ImageView) view.findViewById(R.id.mv_shareto_meimeng);
		ImageView iv7 = (ImageView) view.findViewById(R.id.mv_delete);
		ImageView iv8 = (ImageView) view.findViewById(R.id.mv_cancle);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);
		iv8.setOnClickListener(this);
	}
	
	private void setShowEvent(View view){
		ImageView iv6 = (ImageView) view.findViewById(R.id.mv_shareto_meimeng);
		ImageView iv7 = (ImageView) view.findViewById(R.id.mv_delete);
		ImageView iv8 = (ImageView) view.findViewById(R.id.mv_cancle);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);
		iv8.setOnClickListener(this);
	}

	/**
	 * Share tags are 1 WeChat, 2 friend, 3 QQ, 4 QZone and 5 Sina; mv_cancle and unknown ids only
	 * close the popup. For example, mv_share_qq calls getShareData(3), whose task later calls
	 * shareToQQ.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mv_share_wechat:
			getShareData(1);
			break;
		case R.id.mv_share_qq:
			getShareData(3);
			break;
		case R.id.mv_share_sina:
			getShareData(5);
			break;
		case R.id.mv_share_friend:
			getShareData(2);
			break;
		case R.id.mv_share_qzone:
			getShareData(4);
			break;
		case R.id.mv_shareto_meimeng:
			clickCallBack.shareMVToMeiMeng();
			break;
		case R.id.mv_delete:
		    clickCallBack.deleteMv();
			break;
		default:
			break;
		}
		// Runs after every case, so the popup closes while a share task may still be loading.
		closePop();
	}
	
	private void closePop(){
		if(pop!=null&&pop.isShowing()){
			pop.dismiss();
		}
	}
	
	/**
	 * Builds a new task for each tap and runs it at once. The fetch happens in before, and the
	 * share call in after.
	 */
	public void getShareData(final int shareTag) {
		shareTask= new MyAsyncTask<AddMVBean>(true, mContext) {

					@Override
					public void exception() {
					}

					@Override
					public AddMVBean before(Void... params)
							throws Exception {
						// Reads the field result, not the after parameter of the same name, so it
						// uses the MV set by setShareContent.
						return RemoteImpl.getInstance().getMVShareInfo(result.getVid());
					}

					@Override
					public void after(final AddMVBean result) {
						AddMVJsonBean jsonBean = result.getJson();
						if (jsonBean != null) {
							switch (shareTag) {
							case 1:
								// Every branch passes thumb and shereurl through
								// ConnectionUtil.addPath, while title and desc pass through
								// unchanged.
								shareUtil.shareToWeixin(
										jsonBean.getTitle(), jsonBean
												.getDesc(), ConnectionUtil
												.addPath(jsonBean.getThumb()),
										ConnectionUtil.addPath(jsonBean
												.getShereurl()));
								break;
							case 2:
								shareUtil.shareToFriend(jsonBean.getTitle(),
										jsonBean.getDesc(), ConnectionUtil
												.addPath(jsonBean.getThumb()),
										ConnectionUtil.addPath(jsonBean
												.getShereurl()));
								break;
							case 3:
								shareUtil.shareToQQ(
										jsonBean.getTitle(), jsonBean
												.getDesc(), ConnectionUtil
												.addPath(jsonBean.getThumb()),
										ConnectionUtil.addPath(jsonBean
												.getShereurl()));
								break;
							case 4:
								shareUtil.shareToQZone(
										jsonBean.getTitle(), jsonBean
												.getDesc(), ConnectionUtil
												.addPath(jsonBean.getThumb()),
										ConnectionUtil.addPath(jsonBean
												.getShereurl()));
								break;
							case 5:
								shareUtil.shareToWeibo(
										jsonBean.getTitle(), jsonBean
												.getDesc(), ConnectionUtil
												.addPath(jsonBean.getThumb()),
										ConnectionUtil.addPath(jsonBean
												.getShereurl()));
								break;
							default:
								break;
							}
						}
					}
				};
		shareTask.execute();
	}

	/**
	 * shareMVToMeiMeng and deleteMv run on the matching buttons; clickResult is not called in this
	 * class.
	 */
	public interface OnShowClickCallBack {
		void clickResult(boolean result);
		
		void shareMVToMeiMeng();
		
		void deleteMv();
	}
}
