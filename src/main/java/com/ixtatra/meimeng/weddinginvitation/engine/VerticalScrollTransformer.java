/*
 * Scales and shifts pages as the pager scrolls: incoming pages shrink toward 0.8 and move up,
 * while pages at or before the current position are reset.
 */
package com.ixtatra.meimeng.weddinginvitation.engine;

import android.view.View;

/**
 * 上下翻页的动画
 */
public class VerticalScrollTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.8f;

	@Override
	public void transformPage(View view, float position) {
		
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		// 只对(0,1]区间的页面设置动画
		if ((position > 0) && (position <= 1)) {
			// 0.8+0.2*（1-|x|）==>0.8 ，1
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
					* (1 - Math.abs(position));

			// 使页面缩放
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
			view.setTranslationY(view.getHeight() * -position);
		}

		// 完全移出的页面保持最小缩放
		if (position > 1) {
			view.setScaleX(MIN_SCALE);
		}

		// 已到位或移出的页面恢复原状
		if (position <= 0) {
			view.setScaleX(1f);
			view.setScaleY(1f);
			view.setTranslationY(0f);
		}
	}
}
