/*
 * Plays one local video full screen, using the path and title from the starting intent's extras,
 * on a custom video view with its media controller. The playback position is kept in mSeekPosition
 * by onPause and by the player's pause callback. It is saved with the instance state and sought to
 * on restore. A screen-off broadcast pauses playback, and the controller's screen action finishes
 * the activity.
 */
package com.mitano.hstv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mitano.hstv.R;
import com.mitano.hstv.view.PlayLocalVideoMediaController;
import com.mitano.hstv.view.PlayLocalVideoView;

/**
 * 播放本地视频
 * 
 */
public class PlayLocalVideoActivity extends Activity implements
		PlayLocalVideoView.VideoViewCallback, PlayLocalVideoMediaController.OnScreenClickListener {

	private PlayLocalVideoView pvv_local_videoview;

	private PlayLocalVideoMediaController pvmc_local_controller;

	private FrameLayout fl_local_video;

	private String videoPath;
	private String title;

	/**
	 * Updated by onScaleChange; starts true to match setFullscreen(true) in playLocalVideo.
	 */
	private boolean isFullscreen = true;

	private int mSeekPosition;

	private static final String SEEK_POSITION_KEY = "SEEK_LOCAL_PLAY_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_local_video);

		findView();

		initView();

		playLocalVideo();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册广播接收者
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

		registerReceiver(mScreenOffReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Kept for a recreated screen, which seeks back to it.
		mSeekPosition = pvv_local_videoview.getCurrentPosition();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mScreenOffReceiver);
	}

	private void findView() {
		pvv_local_videoview = (PlayLocalVideoView) findViewById(R.id.pvv_local_videoview);
		pvmc_local_controller = (PlayLocalVideoMediaController) findViewById(R.id.pvmc_local_controller);
		fl_local_video = (FrameLayout) findViewById(R.id.fl_local_video);
	}

	private void initView() {

		pvmc_local_controller.setOnScreenClickListener(this);

	}

	private void playLocalVideo() {
		if (getIntent() != null) {

			// A missing extra arrives as null and is passed to the view unchanged.
			videoPath = getIntent().getStringExtra("path");
			title = getIntent().getStringExtra("title");

			pvv_local_videoview.setMediaController(pvmc_local_controller);
			pvv_local_videoview.setVideoPath(videoPath);
			pvv_local_videoview.start();
			pvv_local_videoview.requestFocus();
			pvv_local_videoview.setVideoViewCallback(this);
			pvmc_local_controller.setTitle(title);
			pvv_local_videoview.setFullscreen(true);
		}

	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {

			// Only full screen resizes the container to fill its parent; leaving full screen keeps
			// its current size.
			ViewGroup.LayoutParams layoutParams = fl_local_video
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

		}
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {

		// Position is recorded and playback paused only while the video is playing; if it is
		// already paused, nothing changes.
		if (pvv_local_videoview != null && pvv_local_videoview.isPlaying()) {
			mSeekPosition = pvv_local_videoview.getCurrentPosition();

			pvv_local_videoview.pause();
		}

	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the player whenever the activity is destroyed, whatever finished it.
		pvv_local_videoview.closePlayer();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
		// Restore runs after onStart, so the seek applies to playback already started in onCreate,
		// using the position that onPause recorded before recreation.
		pvv_local_videoview.seekTo(mSeekPosition);

	}

	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Playback pauses when the screen turns off; the receiver is registered in onStart and
			// removed in onStop.
			if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 关屏
				pvv_local_videoview.pause();
			}
		}
	};

	@Override
	public void OnScreen() {
		// finish only schedules destruction, so the player is closed here at once and again in
		// onDestroy.
		finish();
		pvv_local_videoview.closePlayer();

	}
}
