package com.ixtatra.meimeng.weddinginvitation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Editor pages over the editor's live fragment list. A state adapter destroys far pages
 * (running their onDestroy, which saves typed text), and POSITION_NONE re-maps the pages after
 * a page is inserted or removed.
 */
public class WeddingFragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> list;

	public WeddingFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
