/*
 * Horizontal control bar with back, play/pause and fullscreen text buttons. PlayVideoView links
 * itself in through setVideoView and then pushes play and fullscreen state back through
 * updatePlaying and updateFullscreen, so the labels follow the view. Back goes only to the screen
 * listener, while the other two buttons act on the linked view.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视频控制栏：返回、播放/暂停、全屏按钮
 */
public class PlayVideoMediaController extends LinearLayout {

	/**
	 * Null until PlayVideoView.setMediaController links it, so the two buttons that use it do
	 * nothing before then.
	 */
	private PlayVideoView videoView;
	private OnScreenClickListener onScreenClickListener;
	private TextView tv_back, tv_play, tv_fullscreen;
	/**
	 * Cached from updatePlaying, not read from the player, so it changes only when PlayVideoView
	 * reports start or pause.
	 */
	private boolean isPlaying;

	public interface OnScreenClickListener {
		void OnScreen();
	}

	public PlayVideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// ARGB value: alpha 0xAA over black, about two thirds opaque.
		setBackgroundColor(0xAA000000);
		tv_back = newText("返回");
		tv_play = newText("播放");
		tv_fullscreen = newText("全屏");
		addView(tv_back);
		addView(tv_play);
		addView(tv_fullscreen);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == tv_back) {
					// The screen listener must be set before back can be tapped, or this throws a
					// NullPointerException.
					onScreenClickListener.OnScreen();
					return;
				}
				// 视频地址取到前尚未关联控件
				if (videoView == null) {
					return;
				}
				if (v == tv_play) {
					// The cached flag chooses the action; start() and pause() on the view then
					// call updatePlaying, which flips the flag and the label.
					if (isPlaying) {
						videoView.pause();
					} else {
						videoView.start();
					}
				} else {
					// Toggles the state; setFullscreen then updates this bar's label and tells the
					// view's callback, which does any resizing.
					videoView.setFullscreen(!videoView.isFullscreen());
				}
			}
		};
		tv_back.setOnClickListener(listener);
		tv_play.setOnClickListener(listener);
		tv_fullscreen.setOnClickListener(listener);
	}

	/**
	 * 控制栏上的白色文字
	 */
	protected TextView newText(String text) {
		TextView tv = new TextView(getContext());
		// 10 dp in pixels, truncated: density 3.0 gives 30.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setText(text);
		return tv;
	}

	public void setOnScreenClickListener(OnScreenClickListener onScreenClickListener) {
		this.onScreenClickListener = onScreenClickListener;
	}

	/**
	 * Package-private; PlayVideoView calls it when a controller is attached.
	 */
	void setVideoView(PlayVideoView videoView) {
		this.videoView = videoView;
	}

	/**
	 * Called from PlayVideoView.start() and pause(), so the label follows calls made from
	 * anywhere.
	 */
	void updatePlaying(boolean playing) {
		isPlaying = playing;
		tv_play.setText(playing ? "暂停" : "播放");
	}

	void updateFullscreen(boolean fullscreen) {
		tv_fullscreen.setText(fullscreen ? "退出全屏" : "全屏");
	}
}
