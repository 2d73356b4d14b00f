/*
 * Pager adapter that shows a fixed list of hot-tab fragments, one page per list entry, and takes
 * each page's title from the shared Config.TITLES array at the same position.
 */
package com.mitano.hstv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mitano.hstv.config.Config;
import com.mitano.hstv.fragment.HotTabFragment;

import java.util.List;

/**
 * 热点频道的页面适配器，标题取Config.TITLES
 */
public class HotTabAdapter extends FragmentPagerAdapter {
	/**
	 * The caller's list is stored as is, so later changes to that list change the pages.
	 */
	private List<HotTabFragment> mFragments;

	public HotTabAdapter(FragmentManager fm, List<HotTabFragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Config.TITLES must have at least as many entries as mFragments, or a page index throws
		// ArrayIndexOutOfBoundsException.
		return Config.TITLES[position];
	}
}
