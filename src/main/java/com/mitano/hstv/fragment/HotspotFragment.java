/*
 * Builds a tabbed pager of seven HotTabFragment pages, one for each title array in TAB_TITLE, and
 * links a tab indicator to it. onCreateView calls findView before getData, because getData uses
 * both views that findView looks up. getData creates the fragments, hands them to the adapter and
 * selects the first tab.
 */
package com.mitano.hstv.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.mitano.hstv.R;
import com.mitano.hstv.adapter.HotTabAdapter;
import com.mitano.hstv.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面 热点fragment
 */
public class HotspotFragment extends BaseFragment {

	private ViewPager vp_hot_viewpager;

	private TabPageIndicator tp_hot_indicator;

	private HotTabAdapter mAdapter;

	private List<HotTabFragment> mFragments = new ArrayList<HotTabFragment>();

	/**
	 * Row i holds the tab titles passed to the fragment created with index i, so the order of
	 * these arrays sets the order of the tabs.
	 */
	public static String[][] TAB_TITLE = { Config.SY_TITLES, Config.XW_TITLES, Config.LZ_TITLES, Config.WH_TITLES,
			Config.YS_TITLES, Config.YY_TITLES, Config.DM_TITLES };

	private final int ZERO_FRAGMENT = 0;

	private final int FIRST_FRAGMENT = 1;

	private final int SECOND_FRAGMENT = 2;

	private final int THREE_FRAGMENT = 3;

	private final int FOUR_FRAGMENT = 4;

	private final int FIVE_FRAGMENT = 5;

	private final int SIX_FRAGMENT = 6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_hotspot_fragment, container, false);

		findView(view);
		getData();
		return view;
	}

	private void findView(View v) {
		vp_hot_viewpager = (ViewPager) v.findViewById(R.id.vp_hot_viewpager);
		tp_hot_indicator = (TabPageIndicator) v.findViewById(R.id.tp_hot_indicator);
	}

	private void getData() {

		// Keeps one page on each side of the current page alive.
		vp_hot_viewpager.setOffscreenPageLimit(1);
		// A recreated view builds the seven tabs again.
		mFragments.clear();
		mFragments.add(HotTabFragment.newInstance(ZERO_FRAGMENT, TAB_TITLE[0]));
		mFragments.add(HotTabFragment.newInstance(FIRST_FRAGMENT, TAB_TITLE[1]));
		mFragments.add(HotTabFragment.newInstance(SECOND_FRAGMENT, TAB_TITLE[2]));
		mFragments.add(HotTabFragment.newInstance(THREE_FRAGMENT, TAB_TITLE[3]));
		mFragments.add(HotTabFragment.newInstance(FOUR_FRAGMENT, TAB_TITLE[4]));
		mFragments.add(HotTabFragment.newInstance(FIVE_FRAGMENT, TAB_TITLE[5]));
		mFragments.add(HotTabFragment.newInstance(SIX_FRAGMENT, TAB_TITLE[6]));

		// The adapter is given the activity's support fragment manager, not this fragment's child
		// manager.
		mAdapter = new HotTabAdapter(fa.getSupportFragmentManager(), mFragments);
		vp_hot_viewpager.setAdapter(mAdapter);
		// The indicator starts on item 0, the first tab.
		tp_hot_indicator.setViewPager(vp_hot_viewpager, 0);

	}

	@Override
	protected void lazyLoad() {

	}

}
