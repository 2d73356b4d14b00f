/*
 * Plays one video whose ID comes from the launching intent, and shows its title, play count, a
 * related list, and share and download actions. onCreate binds the views and, only when a network
 * is present, requests the video record; the reply drives initPlayer, a click-count request and
 * the related-list adapter. The playback position lives in mSeekPosition, which is written on
 * pause and by the player's pause callback, kept in the instance bundle and used by initPlayer's
 * seek. Fullscreen and orientation changes resize fl_video and hide or show the info and content
 * panels. A screen-off receiver registered in onStart and removed in onStop pauses playback.
 */
package com.mitano.hstv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitano.hstv.R;
import com.mitano.hstv.adapter.PlayVideoListAdapter;
import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.bean.model.FileInfo;
import com.mitano.hstv.bean.model.ValueData;
import com.mitano.hstv.bean.result.PlayVideoResult;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.config.MyApplication;
import com.mitano.hstv.db.ThreadDAO;
import com.mitano.hstv.db.ThreadDAOImpl;
import com.mitano.hstv.dialog.ShareDialog;
import com.mitano.hstv.service.DownloadService;
import com.mitano.hstv.tools.DebugUtility;
import com.mitano.hstv.tools.NetManager;
import com.mitano.hstv.tools.ToastUtils;
import com.mitano.hstv.tools.Tools;
import com.mitano.hstv.tools.VolleyInterFace;
import com.mitano.hstv.tools.VolleyRequest;
import com.mitano.hstv.view.PlayVideoMediaController;
import com.mitano.hstv.view.PlayVideoView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播放视频
 * 
 */
public class PlayVideoActivity extends Activity implements View.OnClickListener, PlayVideoMediaController.OnScreenClickListener, PlayVideoView.VideoViewCallback,AdapterView.OnItemClickListener {
	private PlayVideoView pvv_videoview;
	private PlayVideoMediaController pvmc_controller;
	private LinearLayout ll_share, ll_download;
	private TextView tv_name, tv_playnum;
	private RelativeLayout rl_info;
	private ScrollView sv_content;
	private ListView lv_play_list;
	private PlayVideoListAdapter playVideoListAdapter;
	/**
	 * Holds the last parsed reply. onItemClick reads its related list, which can only be clicked
	 * once the adapter exists, so it is set by then.
	 */
	private PlayVideoResult pvr;
	/**
	 * Put in front of a video URL that arrives without a scheme.
	 */
	private String flashUrlHead = "http://";
	/**
	 * Download records: onClick asks whether a URL and video ID pair is already stored before it
	 * starts a download.
	 */
	private ThreadDAO threadDAO;
	private static final String SEEK_POSITION_KEY = "SEEK_PLAY_KEY";
	/**
	 * The video area height used outside fullscreen. setVideoAreaSize computes it once, and
	 * onScaleChange reuses it when leaving fullscreen.
	 */
	private int cachedHeight;
	private FrameLayout fl_video;
	/**
	 * Filled by initPlayer from the reply, except videoId, which is first read from the intent.
	 * Download and share read these, so before a reply arrives they are null.
	 */
	private String videoId, flashUrl, title, imageUrl, content;
	// 保存播放进度
	private int mSeekPosition;
	/**
	 * Mirrors the player's last scale report, so that onBackPressed leaves fullscreen instead of
	 * closing the screen.
	 */
	private boolean isFullscreen;
	// 监听屏幕
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter admits only screen-off, so this only pauses and never resumes.
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				pvv_videoview.pause();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		// Views are bound and threadDAO is created before the request starts, because the reply
		// callback writes into the views and a click may query the DAO.
		findView();
		threadDAO = new ThreadDAOImpl(this);
		getData();
		initView();
	}

	private void findView() {
		pvv_videoview = (PlayVideoView) findViewById(R.id.pvv_videoview);
		pvmc_controller = (PlayVideoMediaController) findViewById(R.id.pvmc_controller);
		rl_info = (RelativeLayout) findViewById(R.id.rl_info);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_playnum = (TextView) findViewById(R.id.tv_playnum);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_download = (LinearLayout) findViewById(R.id.ll_download);
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		lv_play_list = (ListView) findViewById(R.id.lv_play_list);
		fl_video = (FrameLayout) findViewById(R.id.fl_video);
	}

	private void initView() {
		ll_share.setOnClickListener(this);
		ll_download.setOnClickListener(this);
		pvmc_controller.setOnScreenClickListener(this);
		setVideoAreaSize();
	}

	private void getData() {
		// Without a network no request is made, so the player, list and download fields stay
		// empty.
		if (NetManager.isNetworkConnected(getApplicationContext())) {
			getHttpData();
		} else {
			ToastUtils.showUnNetworkToast(getApplicationContext());
		}
	}

	private void getHttpData() {
		if (getIntent() != null) {
			videoId = getIntent().getStringExtra("ID");
			// Requests the record for the ID extra. The tag playVideo lets onDestroy cancel it.
			String url = "http://cgi.newsportal.example/app/push/push.php?action=" + Config.ACTION[2] + "&tid=" + videoId;
			DebugUtility.showLog("视频播放url" + url);
			VolleyRequest.RequestGet(this,url, "playVideo",new VolleyInterFace(
					this, VolleyInterFace.mSuccessListener,
					VolleyInterFace.mErrorListener) {
				
				@Override
				public void onMySuccess(String result) {
					DebugUtility.showLog("视频播放返回结果:"+result);
					Gson gson = new Gson();
					if (result != null) {
						pvr = gson.fromJson(result, PlayVideoResult.class);
						// A state code of 1 marks success. Any other code shows the error toast
						// and leaves the screen unchanged.
						if (pvr.getStateCode() == 1) {
							// initPlayer accepts a null value, but the count request dereferences
							// it, hence the separate check.
							initPlayer(pvr.getData().getValue());
							if (pvr.getData().getValue() != null) {
								startCount(pvr.getData().getValue());
							}
							// The adapter is built once from the first reply's related list; later
							// replies only refresh it.
							if(playVideoListAdapter == null){
								playVideoListAdapter = new PlayVideoListAdapter(PlayVideoActivity.this, pvr.getData().getIntreasting());
								lv_play_list.setAdapter(playVideoListAdapter);
								lv_play_list.setOnItemClickListener(PlayVideoActivity.this);
							}else{
								playVideoListAdapter.notifyDataSetChanged();
							}
						}else {
							ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.error));
						}
					}
				}
				
						@Override
				public void onMyError(VolleyError error) {
					ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.error));
				}
			});
		}
	}

	/**
	 * 初始化播放器
	 * 
	 * @param value
	 */
	protected void initPlayer(ValueData value) {
		// A null value leaves the player and the texts untouched.
		if(value != null){
			title = value.getTitle();
			// A URL with its own scheme (http or https) is used as it is.
			if(value.getFlashUrl().contains("://")){
				flashUrl = value.getFlashUrl();
			}else{
				flashUrl = flashUrlHead+value.getFlashUrl();
			}
			content = value.getAbsContent();
			imageUrl = value.getPicUrl();
			// Replaces the intent's ID with the record's own, which the download uses as its
			// numeric key.
			videoId = value.getID();
			DebugUtility.showLog("标题:"+title);
			tv_name.setText(title);
			tv_playnum.setText(value.getHits() + "次播放");
			// The controller is attached before the path is set and playback starts. The callback
			// is registered last, so pause and scale events then reach this activity.
			pvv_videoview.setMediaController(pvmc_controller);
			pvv_videoview.setVideoPath(flashUrl);
			// A recreated screen goes on from the position it kept.
			pvv_videoview.seekTo(mSeekPosition);
			pvv_videoview.start();
			pvv_videoview.requestFocus();
			pvv_videoview.setVideoViewCallback(this);		
		}
	}

	private void setVideoAreaSize() {
		// Posted so that it runs after layout, when the video view has a measured width rather
		// than 0.
		fl_video.post(new Runnable() {
			@Override
			public void run() {
				int width = pvv_videoview.getWidth();
				// Keeps a 720:405 ratio: a width of 1080 gives 1080 × 405 / 720 = 607.5, stored as
				// 607.
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = fl_video.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = cachedHeight;
				fl_video.setLayoutParams(videoLayoutParams);
			}
		});
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the info and content panels so the video has the screen; any other
		// orientation shows them again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rl_info.setVisibility(View.GONE);
			sv_content.setVisibility(View.GONE);
		} else {
			rl_info.setVisibility(View.VISIBLE);
			sv_content.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in landscape forces portrait and brings the panels back; in portrait it hides
			// them. In both cases the key then goes to the default handling.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				rl_info.setVisibility(View.VISIBLE);
				sv_content.setVisibility(View.VISIBLE);
			} else {
				rl_info.setVisibility(View.GONE);
				sv_content.setVisibility(View.GONE);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share:
			if (NetManager.isNetworkConnected(getApplicationContext())) {
				share();
			} else {
				ToastUtils.showUnNetworkToast(getApplicationContext());
			}
			break;
		case R.id.ll_download:
			DebugUtility.showLog(videoId+"......"+flashUrl+"......"+title);
			// All three fields come from a reply, so no download can start before one arrives.
			if(videoId != null && flashUrl!=null && title!=null){
					// videoId must parse as a decimal int, and the same number is the download
					// record's key.
					if(!threadDAO.isExists(flashUrl, Integer.parseInt(videoId))){ //表中不存在
						ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.success_download));
						//开启下载
						startDownLoad(Integer.parseInt(videoId), flashUrl,title,imageUrl);
					}else{ //已存在
						ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.exist_download));
					}
			}else{
				ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.error_cache));
			}
			break;
		}
	}

	private void startDownLoad(int videoId,String flashUrl,String title,String imageUrl) {
		// The file name is the title plus the URL's last four characters, so a URL ending in
		// clip.mp4 with title News gives News.mp4. The URL needs at least four characters. Both
		// counters start at 0.
		FileInfo fileInfo =new FileInfo(videoId, flashUrl, title+flashUrl.substring(flashUrl.length()-4, flashUrl.length()), 0, 0, imageUrl);
		Intent intent =new Intent(this,DownloadService.class);
		// DownloadService receives the ACTION_START action with the FileInfo under the fileInfo
		// extra.
		intent.setAction("ACTION_START");
		intent.putExtra("fileInfo", fileInfo);
		startService(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Registered here and removed in onStop, so screen-off only pauses while the activity is
		// visible.
		registerReceiver(mScreenOffReceiver, filter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Kept for a recreated screen, which seeks back to it.
		mSeekPosition = pvv_videoview.getCurrentPosition();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mScreenOffReceiver);
	}

	private void share() {
		// Playback pauses while the share sheet is open, and only option 4 restarts it.
		pvv_videoview.pause();
		ShareDialog.showSheet(this, new ShareDialog.OnActionSheetSelected() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0: // QQ好友
					// Each share option first checks that the target app's package is installed;
					// if not, it shows a warning and shares nothing.
					if (Tools.isClientAvailable(getApplicationContext(),"com.tencent.mobileqq")) {
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(title);
						// The shared link is the url extra from the launching intent, not the
						// video URL.
						sp.setTitleUrl(getIntent().getStringExtra("url"));
						sp.setText(content);
						sp.setImageUrl(imageUrl);
						Platform qq = ShareSDK.getPlatform (QQ.NAME);
						qq.setPlatformActionListener(myPlatformActionListener);
						qq.share(sp);
					} else {
						ToastUtils.showToast(getApplicationContext(),getResources().getString(R.string.qq_warn));
					}
					break;
				case 1: // 微信好友
					if (Tools.isClientAvailable(getApplicationContext(),"com.tencent.mm")) {
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(title);
						sp.setTitleUrl(getIntent().getStringExtra("url"));
						sp.setText(content);
						sp.setImageUrl(imageUrl);
						Platform weixin = ShareSDK.getPlatform (Wechat.NAME);
						weixin.setPlatformActionListener(myPlatformActionListener);
						weixin.share(sp);
					} else {
						ToastUtils.showToast(getApplicationContext(),getResources().getString(R.string.wechat_warn));
					}
					break;
				case 2: // 微信朋友圈
					if (Tools.isClientAvailable(getApplicationContext(),"com.tencent.mm")) {
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(title);
						sp.setTitleUrl(getIntent().getStringExtra("url"));
						sp.setText(content);
						sp.setImageUrl(imageUrl);
						Platform wechatMoments = ShareSDK.getPlatform (WechatMoments.NAME);
						wechatMoments.setPlatformActionListener(myPlatformActionListener);
						wechatMoments.share(sp);
					} else {
						ToastUtils.showToast(getApplicationContext(),getResources().getString(R.string.wechat_warn));
					}
					break;
				case 3: // 新浪微博
					if (Tools.isClientAvailable(getApplicationContext(),"com.sina.weibo")) {
						// This target gets only the title as text plus the image, with no link.
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setText(title);
						sp.setImageUrl(imageUrl);
						Platform weibo = ShareSDK.getPlatform (SinaWeibo.NAME);
						weibo.setPlatformActionListener(myPlatformActionListener);
						weibo.share(sp);
					} else {
						ToastUtils.showToast(getApplicationContext(),getResources().getString(R.string.sina_warn));
					}
					break;
				// Resumes playback without sharing.
				case 4:
					pvv_videoview.start();
					break;
				}
			}
		}, null);
	}

	@Override
	public void OnScreen() {
		// A screen click closes the screen only while portrait is requested. finish is called
		// first, and the player is closed right after.
		if (Math.abs(this.getRequestedOrientation()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.finish();
			pvv_videoview.closePlayer();
		}
	}
	/**
	 * One listener is shared by every share target and only reports the outcome with a toast.
	 */
	private PlatformActionListener myPlatformActionListener = new PlatformActionListener() {
		
		@Override
		public void onError (Platform platform, int action, Throwable t) {
		        //操作失败的处理代码
			ToastUtils.showToast(getApplicationContext(), "分享出错");
		}

		@Override
		public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
		        //成功的处理代码
			ToastUtils.showToast(getApplicationContext(), "分享成功");
		}

		@Override
		public void onCancel (Platform platform, int action) {
		        //取消的处理代码
			ToastUtils.showToast(getApplicationContext(),"分享取消");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the player and cancels pending requests tagged playVideo. The click-count request
		// uses a different tag.
		pvv_videoview.closePlayer();
		if(MyApplication.getHttpQueues() != null){
			MyApplication.getHttpQueues().cancelAll("playVideo");
		}
	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		// Fullscreen fills the parent and hides the panels. Leaving fullscreen restores
		// cachedHeight, which setVideoAreaSize must have computed already.
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = fl_video.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			fl_video.setLayoutParams(layoutParams);
			rl_info.setVisibility(View.GONE);
			sv_content.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams layoutParams = fl_video.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = cachedHeight;
			fl_video.setLayoutParams(layoutParams);
			rl_info.setVisibility(View.VISIBLE);
			sv_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		// Saves the position only while the video is actually playing, so a second pause does not
		// overwrite it.
		if (pvv_videoview != null && pvv_videoview.isPlaying()) {
			mSeekPosition = pvv_videoview.getCurrentPosition();
			pvv_videoview.pause();
		}
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {

	}

	private void startCount(ValueData value) {
		// Reports one play, built from the record's class ID, its ID and its editor ID. The reply
		// is only logged, and a failure shows the error toast.
		String url = "http://click.counter.example/c.php?nodeid="+value.getClassID()+"&articleid="+value.getID()+"&subscriber="+value.getEditorID();
		DebugUtility.showLog("计数URL:"+url);
		VolleyRequest.RequestGet(getApplicationContext(), url, "homecontent", new VolleyInterFace(getApplicationContext(),VolleyInterFace.mSuccessListener, VolleyInterFace.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				DebugUtility.showLog("计数返回数据:"+result);
			}
			
			@Override
			public void onMyError(VolleyError error) {
				ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.error));
				
			}
		});
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBackPressed() {
		// In fullscreen, back only shrinks the video, and the player's scale callback then clears
		// isFullscreen.
		if (isFullscreen) {
			pvv_videoview.setFullscreen(false);
		} else {
			super.onBackPressed();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Carries the position from the last pause into a recreated activity, whose initPlayer
		// seeks to it.
		outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position indexes the same related list the adapter was built from.
		ArrayList<CommonData> intreasting = pvr.getData().getIntreasting();
		if(intreasting != null && intreasting.size()>0){
			// Opens a fresh copy of this screen for the chosen item and finishes this one. The new
			// copy reads ID when loading and url when sharing.
			Intent newIntent = new Intent(this, PlayVideoActivity.class);
			newIntent.putExtra("ID", intreasting.get(position).getID());
			newIntent.putExtra("url", intreasting.get(position).getUrl());
			newIntent.putExtra("pic", intreasting.get(position).getPic());
			newIntent.putExtra("FlashUrl", intreasting.get(position).getFlashUrl());
			newIntent.putExtra("Hits", intreasting.get(position).getHits());
			newIntent.putExtra("title", intreasting.get(position).getTitle());
			newIntent.putExtra("absContent", intreasting.get(position).getAbsContent());
			startActivity(newIntent);
			this.finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
}
