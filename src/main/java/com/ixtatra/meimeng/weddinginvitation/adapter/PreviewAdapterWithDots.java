/*
 * Gives a ViewPager one ImageView per TempletPageBean. The view first shows the ic_launcher
 * drawable, then the bitmap that ImageUtils.downloadAsyncTask delivers for the entry's address.
 * That bitmap is also stored as the view's tag, which destroyItem checks so it recycles only a
 * downloaded bitmap.
 */
package com.ixtatra.meimeng.weddinginvitation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.ui.PreviewScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页试图查看的PagerAdapter
 */
public class PreviewAdapterWithDots extends PagerAdapter {
	private Context mContext;
	private List<TempletPageBean> dataList = new ArrayList<TempletPageBean>();

	public PreviewAdapterWithDots(List<TempletPageBean> dataList, Context context,
			ViewPager viewPager, PreviewScrollView scrollview) {
		this.dataList = dataList;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the ImageView itself, which instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
			final ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(R.drawable.ic_launcher);
			// The view is attached to the pager only when there is data; with an empty list it is
			// still returned but never added.
			if (dataList!=null&&dataList.size()>0) {
				//异步下载图片
				String imageUrl = ConnectionUtil.addPath(dataList.get(position).getPic());
				LogUtil.i("==========getPic imageUrl============"+imageUrl);
				ImageUtils.downloadAsyncTask(imageUrl, mContext, new ImageUtils.BitmapBack() {
					
					@Override
					public void getBitmap(Bitmap resBitmap) {
						// The tag is set before the image so that destroyItem can tell this bitmap
						// from the ic_launcher drawable, whose bitmap does not match the tag.
						imageView.setTag(resBitmap);
						imageView.setImageBitmap(resBitmap);
					}
				});
				
				((ViewPager) container).addView(imageView);
			}
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView img = (ImageView) object;
		((ViewPager) container).removeView(img);
		// Only a downloaded bitmap is recycled, and only after the view has been removed from
		// the pager.
		if (img.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable drable = (BitmapDrawable) img.getDrawable();
			Bitmap bitmap = drable.getBitmap();
			// A page destroyed before its download finishes still has a null tag, so nothing is
			// recycled for it.
			if (bitmap != null && bitmap == img.getTag()) {
				bitmap.recycle();
			}
		}
		LogUtil.e("=========销毁图片中的Bitmap===========");
	}

}
