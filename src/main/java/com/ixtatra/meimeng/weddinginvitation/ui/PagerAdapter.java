package com.ixtatra.meimeng.weddinginvitation.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment adapter for the vertical engine.ViewPager; subclasses give getItem and getCount.
 */
public abstract class PagerAdapter extends FragmentPagerAdapter {

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
