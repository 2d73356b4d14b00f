/*
 * Subclass of PlayVideoView that adds no behaviour and declares only the constructor layout
 * inflation calls.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 本地视频播放控件
 */
public class PlayLocalVideoView extends PlayVideoView {

	public PlayLocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
