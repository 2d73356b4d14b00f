/*
 * VideoView that adds a fullscreen flag and reports start, pause, buffering and fullscreen changes
 * both to a linked control bar and to one VideoViewCallback. Buffering events come from the info
 * listener set in the constructor, while the other events are sent by the overridden start() and
 * pause() and by setFullscreen. The MediaPlayer passed to callbacks is the one saved once the
 * video is prepared.
 */
package com.mitano.hstv.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放控件：VideoView加全屏状态、播放与缓冲回调，并与PlayVideoMediaController联动
 */
public class PlayVideoView extends VideoView {

	private VideoViewCallback videoViewCallback;
	private PlayVideoMediaController mediaController;
	/** 准备完成后保存，准备前为null */
	private MediaPlayer mediaPlayer;
	private boolean isFullscreen;

	public interface VideoViewCallback {
		void onScaleChange(boolean isFullscreen);

		void onPause(MediaPlayer mediaPlayer);

		void onStart(MediaPlayer mediaPlayer);

		void onBufferingStart(MediaPlayer mediaPlayer);

		void onBufferingEnd(MediaPlayer mediaPlayer);
	}

	public PlayVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// VideoView holds one prepared listener, so a caller setting another one replaces this one
		// and mediaPlayer stays null.
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer = mp;
			}
		});
		setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (videoViewCallback != null) {
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						videoViewCallback.onBufferingStart(mp);
					} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
						videoViewCallback.onBufferingEnd(mp);
					}
				}
				// Returning false reports the event as not handled, so VideoView goes on with its
				// default handling.
				return false;
			}
		});
	}

	/**
	 * 关联控制栏，控制栏的按钮作用于本控件
	 */
	public void setMediaController(PlayVideoMediaController controller) {
		mediaController = controller;
		// Links both ways, so the bar's buttons control this view and this view updates the bar's
		// labels.
		controller.setVideoView(this);
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		videoViewCallback = callback;
	}

	public boolean isFullscreen() {
		return isFullscreen;
	}

	public void setFullscreen(boolean fullscreen) {
		// Only records the flag and notifies; resizing the view is left to onScaleChange.
		isFullscreen = fullscreen;
		if (mediaController != null) {
			mediaController.updateFullscreen(fullscreen);
		}
		if (videoViewCallback != null) {
			videoViewCallback.onScaleChange(fullscreen);
		}
	}

	@Override
	public void start() {
		super.start();
		if (mediaController != null) {
			mediaController.updatePlaying(true);
		}
		if (videoViewCallback != null) {
			// If start() comes before preparation, the callback gets null for the player.
			videoViewCallback.onStart(mediaPlayer);
		}
	}

	@Override
	public void pause() {
		// 先暂停再回调：回调里只在isPlaying()时再次pause
		super.pause();
		if (mediaController != null) {
			mediaController.updatePlaying(false);
		}
		if (videoViewCallback != null) {
			videoViewCallback.onPause(mediaPlayer);
		}
	}

	public void closePlayer() {
		// Stops playback and releases the player through VideoView; start() is needed again to
		// play.
		stopPlayback();
	}
}
