/*
 * Plain ProgressBar subclass that can only be inflated from XML.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条
 */
public class NumberProgressBar extends ProgressBar {

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
