/*
 * Shows, in a ViewPager, a fixed list of page views built by the caller. instantiateItem attaches
 * the page at a position and returns the view itself as its key, which isViewFromObject matches by
 * identity. destroyItem recycles the background bitmap of pages 0 to 8, each found by its own
 * wedding_0N_bg id, then removes the page from the pager. Pages past 8 are only removed.
 */
package com.ixtatra.meimeng.weddinginvitation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.LogUtil;

import java.util.List;

/**
 * Pager的adapter
 */
public class WeddingViewPagerAdapter extends PagerAdapter{
	Context mContext;
	List<View> viewLists;
	
	public WeddingViewPagerAdapter(List<View> viewList,Context context)
	{
		viewLists = viewList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(viewLists.get(position),0);//向容器中添加View
		return  viewLists.get(position);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page is read from the list by position rather than taken from object; both are the
		// same view, because instantiateItem returns the list entry.
		View pageView = viewLists.get(position);
		// Each case expects its page to hold an ImageView with that position's bg id and a
		// BitmapDrawable in it; a missing view or another drawable type makes the lookup or the
		// cast throw.
		switch (position) {
		case 0:
			ImageView wedding_01_bg = (ImageView) pageView.findViewById(R.id.wedding_01_bg);
			BitmapDrawable drawable1 = (BitmapDrawable) wedding_01_bg.getDrawable();
			Bitmap bitmap1 = drawable1.getBitmap();
			// A page destroyed a second time finds its bitmap already recycled and skips the log
			// and the recycle.
			if (!bitmap1.isRecycled()) {
				// getByteCount is the bitmap's size in bytes: a 1080 by 1920 bitmap at 4 bytes per
				// pixel gives 8,294,400.
				LogUtil.e("===========销毁layout1中的图片============"+bitmap1.getByteCount());
				bitmap1.recycle();
			}
			break;
		// Same steps as position 0, using wedding_02_bg from the second page.
		case 1:
			ImageView wedding_02_bg = (ImageView) pageView.findViewById(R.id.wedding_02_bg);
			BitmapDrawable drawable2 = (BitmapDrawable) wedding_02_bg.getDrawable();
			Bitmap bitmap2 = drawable2.getBitmap();
			if (!bitmap2.isRecycled()) {
				LogUtil.e("===========销毁layout2中的图片============"+bitmap2.getByteCount());
				bitmap2.recycle();
			}
			break;
		// Same steps, using wedding_03_bg from the third page.
		case 2:
			ImageView wedding_03_bg = (ImageView) pageView.findViewById(R.id.wedding_03_bg);
			BitmapDrawable drawable3 = (BitmapDrawable) wedding_03_bg.getDrawable();
			Bitmap bitmap3 = drawable3.getBitmap();
			if (!bitmap3.isRecycled()) {
				LogUtil.e("===========销毁layout3中的图片============"+bitmap3.getByteCount());
				bitmap3.recycle();
			}
			break;
		case 3:
			ImageView wedding_04_bg = (ImageView) pageView.findViewById(R.id.wedding_04_bg);
			BitmapDrawable drawable4 = (BitmapDrawable) wedding_04_bg.getDrawable();
			Bitmap bitmap4 = drawable4.getBitmap();
			if (!bitmap4.isRecycled()) {
				LogUtil.e("===========销毁layout4中的图片============"+bitmap4.getByteCount());
				bitmap4.recycle();
			}
			break;
		case 4:
			ImageView wedding_05_bg = (ImageView) pageView.findViewById(R.id.wedding_05_bg);
			BitmapDrawable drawable5 = (BitmapDrawable) wedding_05_bg.getDrawable();
			Bitmap bitmap5 = drawable5.getBitmap();
			if (!bitmap5.isRecycled()) {
				LogUtil.e("===========销毁layout5中的图片============"+bitmap5.getByteCount());
				bitmap5.recycle();
			}
			break;
		case 5:
			ImageView wedding_06_bg = (ImageView) pageView.findViewById(R.id.wedding_06_bg);
			BitmapDrawable drawable6 = (BitmapDrawable) wedding_06_bg.getDrawable();
			Bitmap bitmap6 = drawable6.getBitmap();
			if (!bitmap6.isRecycled()) {
				LogUtil.e("===========销毁layout6中的图片============"+bitmap6.getByteCount());
				bitmap6.recycle();
			}
			break;
		// Same steps, using wedding_07_bg from the seventh page.
		case 6:
			ImageView wedding_07_bg = (ImageView) pageView.findViewById(R.id.wedding_07_bg);
			BitmapDrawable drawable7 = (BitmapDrawable) wedding_07_bg.getDrawable();
			Bitmap bitmap7 = drawable7.getBitmap();
			if (!bitmap7.isRecycled()) {
				LogUtil.e("===========销毁layout7中的图片============"+bitmap7.getByteCount());
				bitmap7.recycle();
			}
			break;
		case 7:
			ImageView wedding_08_bg = (ImageView) pageView.findViewById(R.id.wedding_08_bg);
			BitmapDrawable drawable8 = (BitmapDrawable) wedding_08_bg.getDrawable();
			Bitmap bitmap8 = drawable8.getBitmap();
			if (!bitmap8.isRecycled()) {
				LogUtil.e("===========销毁layout8中的图片============"+bitmap8.getByteCount());
				bitmap8.recycle();
			}
			break;
		// Position 8 is the last one with a bitmap step.
		case 8:
			ImageView wedding_09_bg = (ImageView) pageView.findViewById(R.id.wedding_09_bg);
			BitmapDrawable drawable9 = (BitmapDrawable) wedding_09_bg.getDrawable();
			Bitmap bitmap9 = drawable9.getBitmap();
			if (!bitmap9.isRecycled()) {
				LogUtil.e("===========销毁layout9中的图片============"+bitmap9.getByteCount());
				bitmap9.recycle();
			}
			break;

		// From position 9 up there is no bitmap handling; the page is only removed below.
		default:
			break;
		}
		
		((ViewPager)container).removeView(pageView);//删除view
	}

	
}
