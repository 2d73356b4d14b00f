/*
 * Control bar that adds a title line to the base bar, for local playback.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 本地视频控制栏：在返回按钮后显示标题
 */
public class PlayLocalVideoMediaController extends PlayVideoMediaController {

	private TextView tv_title;

	public PlayLocalVideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		tv_title = newText("");
		// Index 1 puts the title between back and play; zero width with weight 1 lets it fill the
		// free space and push play and fullscreen to the right.
		addView(tv_title, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}
}
