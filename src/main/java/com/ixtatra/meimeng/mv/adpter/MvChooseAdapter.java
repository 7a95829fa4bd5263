/*
 * Backs a list of MV entries where each row shows detail text, timeline, favour and comment
 * counts, a thumbnail and a select mark. Data comes in through setListData, which replaces the
 * list, or addListData, which appends to it. sendPosition marks a single row as chosen. Each of
 * these calls notifyDataSetChanged, so getView re-binds the visible rows. The thumbnail height is
 * worked out once in the constructor from the screen size and applied to every row before its
 * image loads.
 */
package com.ixtatra.meimeng.mv.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.mv.bean.MyMVListBean;
import com.ixtatra.meimeng.myself.adapter.MyselfHomeCreateAdapter;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.ui.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

public class  MvChooseAdapter extends BaseAdapter {
	/**
	 * Screen height minus status bar height, set once in the constructor; mseaureImageSize takes
	 * 22.6% of it.
	 */
	private int height = 0;
	private Context context;
	private List<MyMVListBean> mvBean;
	
	private DisplayImageOptions mDisplayImageOptions;
	public ImageLoader mImageLoader;
	private MyselfHomeCreateAdapter.ImageLoadingListenerImpl mImageLoadingListenerImpl;
	
	public MvChooseAdapter(Context context) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
		int sechmaDrawableId = R.drawable.mine_establish_bg;
		// The same drawable is shown while loading, for an empty URI and on failure.
		// resetViewBeforeLoading clears a recycled ImageView so the previous row's picture is not
		// visible while the new one loads.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(sechmaDrawableId)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(sechmaDrawableId)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(sechmaDrawableId)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory().cacheOnDisc().resetViewBeforeLoading()
				.build();// 构建完成
		mImageLoadingListenerImpl = new MyselfHomeCreateAdapter.ImageLoadingListenerImpl();
		height = ScreenUtils.getScreenSize(context)[1]-ScreenUtils.getStatusHeight(context);
	}

	/**
	 * Appends to the current list, creating it on the first call; a null argument is ignored and
	 * no refresh happens. After setListData, the items are appended to the very list object the
	 * caller passed in.
	 */
	public void addListData(List<MyMVListBean> mvBean) {
		if (mvBean != null) {
			if (this.mvBean == null) {
				this.mvBean = new ArrayList<MyMVListBean>();
			}
			this.mvBean.addAll(mvBean);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Index of the chosen row; -1 means none is chosen, and at most one row shows the selected
	 * mark.
	 */
	private int pos = -1;
	
	/**
	 * Passing -1 clears the mark; any other value marks only the row at that position.
	 */
	public void sendPosition(int pos){
		this.pos = pos;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list by reference rather than copying it; null leaves the current data in
	 * place.
	 */
	public void setListData(List<MyMVListBean> mvBean) {
		if (mvBean != null) {
			this.mvBean = mvBean;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mvBean == null ? 0 : mvBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mvBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows are reused through the tag, so lookups run only when a new row is inflated.
			convertView = LayoutInflater.from(context).inflate(R.layout.mv_choose_item, null);
			holder = new ViewHolder();
			holder.mvCommentCount = (DrawableCenterTextView) convertView.findViewById(R.id.mv_comment_count);
			holder.mvLikeCount = (DrawableCenterTextView) convertView.findViewById(R.id.mv_like_count);
			holder.mvInfo = (TextView) convertView.findViewById(R.id.mv_info);
			holder.mvDate = (TextView) convertView.findViewById(R.id.mv_date);
			holder.mvImg = (ImageView) convertView.findViewById(R.id.mv_img);
			holder.mvChoose = (ImageView) convertView.findViewById(R.id.mv_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mvBean != null) {
			MyMVListBean bean = mvBean.get(position);
			holder.mvInfo.setText(bean.getDetail());
			holder.mvDate.setText(bean.getTimeline());
			holder.mvLikeCount.setText(bean.getFavours());
			holder.mvCommentCount.setText(bean.getComments());
			// Both branches set the icon because a recycled row may still show the mark from the
			// row it displayed before.
			if (pos!=-1 && pos == position) {
				holder.mvChoose.setImageResource(R.drawable.mv_select);
			}else {
				holder.mvChoose.setImageResource(R.drawable.mv_no_select);
			}
			// The size is fixed before loading so the stub and the final image occupy the same
			// height.
			mseaureImageSize(holder.mvImg);
			// Loading is skipped when getThumb() is empty and the default image is shown instead;
			// otherwise the image fetched is getThumb() with the server path added.
			if (TextUtil.stringIsNotNull(bean.getThumb())) {
				mImageLoader.displayImage(ConnectionUtil.addPath(bean.getThumb()),holder.mvImg, mDisplayImageOptions, mImageLoadingListenerImpl);
			} else {
				// Cancelling stops a load still pending on this recycled view from later replacing
				// the default image.
				mImageLoader.cancelDisplayTask(holder.mvImg);
				holder.mvImg.setImageResource(R.drawable.mine_establish_bg);
			}
		}
			
		return convertView;
	}

	/**
	 * 默认图的布局大小
	 */
	private void mseaureImageSize(ImageView imgView) {
			ViewGroup.LayoutParams parames = imgView.getLayoutParams();
			// For example, a height of 1800 gives 1800 * 0.226 = 406.8, which the cast truncates
			// to 406 px.
			parames.height = (int) (height*0.226);
			imgView.setLayoutParams(parames);
	}
	
	private class ViewHolder{
		ImageView mvImg;
		ImageView mvChoose;
		TextView mvDate;
		TextView mvInfo;
		DrawableCenterTextView mvLikeCount;
		DrawableCenterTextView mvCommentCount;
	}

}
