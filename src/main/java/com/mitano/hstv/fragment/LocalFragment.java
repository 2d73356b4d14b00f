/*
 * Lists download records from the database, refreshes their progress when an ACTION_UPDATE
 * broadcast arrives, and lets the user select records and delete them together with their files.
 * onStart registers the receiver, creates the DAO and loads the list; onStop unregisters the
 * receiver, so updates are handled only while the fragment is started. With nothing selected, the
 * header image switches the checkboxes on or off; once items are selected, it asks for
 * confirmation before deleting them.
 */
package com.mitano.hstv.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.hstv.R;
import com.mitano.hstv.adapter.LocalAdapter;
import com.mitano.hstv.bean.model.ThreadInfo;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.db.ThreadDAOImpl;
import com.mitano.hstv.dialog.DeleteDialog;
import com.mitano.hstv.tools.DebugUtility;
import com.mitano.hstv.tools.ToastUtils;
import com.mitano.hstv.tools.Tools;

import java.util.List;

/**
 * 本地缓存fragment
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LocalFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Assigned in onCreateView, so it points to the most recently created instance.
	 */
	public static LocalFragment localFragment;
	private TextView tv_tab_title;
	private ImageView iv_tab_img;
	private ListView lv_local;

	private List<ThreadInfo> allThreads;
	private ThreadDAOImpl dao;

	private LocalAdapter localListAdapter;

	/**
	 * True while the checkboxes are off; each click on the header image with nothing selected
	 * flips it.
	 */
	private boolean isShow = true;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_local_fragment, container, false);
		// These StrictMode policies log disk and network access on this thread, and end the
		// process when a SQLite or closable object leaks.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
		localFragment = this;
		findView(view);
		initView();
		return view;
	}

	private void findView(View v) {
		tv_tab_title = (TextView) v.findViewById(R.id.tv_tab_title);
		iv_tab_img = (ImageView) v.findViewById(R.id.iv_tab_img);
		lv_local = (ListView) v.findViewById(R.id.lv_local);
	}

	private void initView() {
		tv_tab_title.setText(R.string.local_cache);
		iv_tab_img.setVisibility(View.VISIBLE);

		iv_tab_img.setOnClickListener(this);
	}

	@Override
	public void onStart() {

		super.onStart();
		// 注册一个广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE");
		fa.registerReceiver(mReceiver, filter);

		// A new DAO is made on every start, before getData and any broadcast use it.
		dao = new ThreadDAOImpl(fa);

		getData();
	}

	private void getData() {

		allThreads = dao.getAllThreads();

		// The first load creates the adapter; later starts pass the fresh list to updateProgress.
		if (localListAdapter == null) {
			localListAdapter = new LocalAdapter(fa, allThreads);
			lv_local.setAdapter(localListAdapter);
		} else {
			localListAdapter.updateProgress(allThreads);
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("ACTION_UPDATE".equals(intent.getAction())) {
				// 更新进度条
				int finised = intent.getIntExtra("finished", 0);
				int id = intent.getIntExtra("id", 0);

				allThreads = dao.getAllThreads();// 获取所有线程
				
				DebugUtility.showLog("更新的数据:" + allThreads.toString());
				// 更新列表界面
				localListAdapter.updateProgress(allThreads);
				Log.i("mReceiver", id + "-finised = " + finised);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tab_img:
			// 判断是否有选中的删除项

			if (localListAdapter.getDeleteItem().size() <= 0) {
				// 切换选择状态
				if (isShow) {
					localListAdapter.changCheckBg(true);
					isShow = false;
				} else {
					localListAdapter.changCheckBg(false);
					isShow = true;

				}
			} else {
				if (!isShow && localListAdapter.getDeleteItem().size() > 0) {
					// 弹出提示dialog
					DeleteDialog.showSheet(fa, new DeleteDialog.OnActionSheetSelected() {
						@Override
						public void onClick(int which) {
							switch (which) {
							case 0:
								// 取消
								isShow = true;
								localListAdapter.clearCurrSelected(false);
								break;
							case 1:
								//确定
								List<ThreadInfo> deleteItem = null;
								// Each selected record loses its database row, found by URL and
								// id, and its file under Config.DOWNLOAD_PATH.
								for (int i = 0; i < localListAdapter.getDeleteItem().size(); i++) {
									deleteItem = localListAdapter.getDeleteItem();			
									dao.deleteThread(deleteItem.get(i).getUrl(), deleteItem.get(i).getId());// 删除数据库数据
									DebugUtility.showLog("当前文件:" + deleteItem.get(i).getFileName());
									Tools.deleteFile(Config.DOWNLOAD_PATH + deleteItem.get(i).getFileName());// 删除文件
								}
								// 重新获取数据源
								allThreads = dao.getAllThreads();
								DebugUtility.showLog(allThreads.toString());
								// 重新设值给适配器
								localListAdapter = new LocalAdapter(fa, allThreads);
								lv_local.setAdapter(localListAdapter);
								break;
							}

						}
					}, null, "确定要删除这" + localListAdapter.getDeleteItem().size() + "个视频么");

				}
			}

			break;
		}
	}

	@Override
	protected void lazyLoad() {

	}
	
	/**
	 * Only shows a toast with the given count.
	 */
	public void startDownLoad(int count){
		ToastUtils.showToast(fa.getApplicationContext(), "已经下载了" + count);

	}

	@Override
	public void onStop() {

		super.onStop();
		// Pairs with the registration in onStart.
		fa.unregisterReceiver(mReceiver);
	}

}
