/*
 * Adapts a caller-owned list of ready-made page views. Each page is added to the container when
 * shown and removed when destroyed. Any page that has a start_btn gets a click handler. The
 * handler stores false through SharedPreferenceUtil.changeFirstEnter, opens HDAdvertisement, and
 * finishes the hosting activity.
 */
package com.ixtatra.meimeng.splash;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

import java.util.List;

/**
 * Guide pages of the first run. The start button on the last page ends the guide.
 */
public class SplashPagerAdapter extends PagerAdapter {

	private List<View> views;
	private Activity activity;

	public SplashPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		// The same View instance from the list is re-added each time its page is instantiated
		// again. That only works because destroyItem removed it from the container first.
		container.addView(page, 0);
		View start = page.findViewById(R.id.start_btn);
		if (start != null) {
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The preference is written before the next screen starts. Finishing the
					// activity removes the guide from the back stack.
					SharedPreferenceUtil.changeFirstEnter(activity, false);
					activity.startActivity(new Intent(activity, HDAdvertisement.class));
					activity.finish();
				}
			});
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
