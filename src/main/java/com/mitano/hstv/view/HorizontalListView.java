/*
 * Plain HorizontalScrollView subclass that can only be inflated from XML.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的列表容器
 */
public class HorizontalListView extends HorizontalScrollView {

	/**
	 * This is the only constructor, so building the view in code needs an AttributeSet.
	 */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
