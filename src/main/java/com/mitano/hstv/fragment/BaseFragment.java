package com.mitano.hstv.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 懒加载fragment基类：页面对用户可见时调用lazyLoad()
 */
public abstract class BaseFragment extends Fragment {
	/** 所在的activity，onAttach时赋值 */
	protected FragmentActivity fa;
	/** 当前是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fa = (FragmentActivity) activity;
	}

	/**
	 * FragmentPagerAdapter calls this with true for the current page and false for the others.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/** 可见时加载数据 */
	protected abstract void lazyLoad();
}
