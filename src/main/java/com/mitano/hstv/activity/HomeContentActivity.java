/*
 * Shows a pull-to-refresh list of items for one category, chosen by the titleId extra of the
 * starting intent and headed by its title extra. getData checks connectivity and calls
 * getHttpData, which sends a GET with offset page and count pageSize. A successful load parses the
 * JSON with Gson and appends its Value items to totalList, the list the adapter also holds.
 * onRefresh picks the direction: pulling from the start clears the list and reloads from offset 0,
 * and pulling from the end moves the offset forward. A failed or offline load moves the offset
 * back one page.
 */
package com.mitano.hstv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.hstv.R;
import com.mitano.hstv.adapter.HomeContentAdapter;
import com.mitano.hstv.bean.result.HomeContentResult;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.config.MyApplication;
import com.mitano.hstv.tools.DebugUtility;
import com.mitano.hstv.tools.NetManager;
import com.mitano.hstv.tools.ToastUtils;
import com.mitano.hstv.tools.Tools;
import com.mitano.hstv.tools.VolleyInterFace;
import com.mitano.hstv.tools.VolleyRequest;

import java.util.ArrayList;

/**
 * 精彩内容
 * 
 */
public class HomeContentActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView ptlv_home_content;
	private ImageView tv_top_return;
	private TextView tv_top_title;

	/**
	 * Sent as the type parameter of every request; nothing shown changes it.
	 */
	private String currType = "pic";

	/**
	 * page is an item offset, not a page number: it moves in steps of pageSize, such as 0, 10, 20.
	 */
	private int page = 0;
	private int pageSize = 10;

	/**
	 * Shared with the adapter, which is built once on the first non-empty response; later pages
	 * are appended and the adapter is only notified.
	 */
	private ArrayList<HomeContentResult.Data.Value> totalList;
	private HomeContentAdapter homeContentAdapter;
	private ListView lv;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_content);

		totalList = new ArrayList<HomeContentResult.Data.Value>();

		findView();

		initView();

		getData();
	}

	private void findView() {

		ptlv_home_content = (PullToRefreshListView) findViewById(R.id.ptlv_home_content);

		ptlv_home_content.setOnRefreshListener(this);
		// BOTH lets the user pull down to reload and pull up for the next page; onRefresh tells
		// the two apart by the current mode.
		ptlv_home_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv = ptlv_home_content.getRefreshableView();

		showLoadingView();

		tv_top_return = (ImageView) findViewById(R.id.tv_top_return);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText(getIntent().getStringExtra("title"));

	}

	/**
	 * 显示正在加载
	 */
	private void showLoadingView() {
		emptyView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.uvv_on_loading_layout, ptlv_home_content, false);

		// The loading layout is set as the list's empty view, so it shows while totalList is
		// empty.
		ptlv_home_content.setEmptyView(emptyView);
	}

	private void initView() {

		tv_top_return.setOnClickListener(this);

	}

	private void getData() {
		if (NetManager.isNetworkConnected(getApplicationContext())) {

			getHttpData();

		} else {
			ToastUtils.showUnNetworkToast(getApplicationContext());
			ptlv_home_content.onRefreshComplete();
			// A pull-up that could not load keeps its offset for the next try.
			if (page > 0) {
				page -= pageSize;
			}
		}

	}

	private void getHttpData() {

		String url = "http://cgi.newsapp.example/app/push/push.php?action=" + Config.ACTION[3]
				+ "&classid=" + getIntent().getStringExtra("titleId") + "&type="
				+ currType + "&start=" + page + "&num=" + pageSize;

		DebugUtility.showLog("内容URL:" + url);

		// The "homecontent" tag lets onDestroy cancel this request by the same tag.
		VolleyRequest.RequestGet(getApplicationContext(), url, "homecontent",
				new VolleyInterFace(getApplicationContext(),
						VolleyInterFace.mSuccessListener,
						VolleyInterFace.mErrorListener) {

					@Override
					public void onMySuccess(String result) {

						// The refresh indicator stops before parsing, whatever the result.
						ptlv_home_content.onRefreshComplete();
						DebugUtility.showLog("内容返回数据:" + result);
						Gson gson = new Gson();

						HomeContentResult hcr = gson.fromJson(result,
								HomeContentResult.class);

						if (hcr.getStateCode() == 1) {// 返回正常数据

							if (hcr.getData().getValue() != null
									&& hcr.getData().getValue().size() > 0) {

								// Items are appended, not replaced, because a pull-down has
								// already cleared totalList before the request.
								totalList.addAll(hcr.getData().getValue());

								if (homeContentAdapter == null) {
									homeContentAdapter = new HomeContentAdapter(
											HomeContentActivity.this, totalList);
									lv.setAdapter(homeContentAdapter);

								} else {
									homeContentAdapter.notifyDataSetChanged();
								}

							} else {

								ToastUtils.showToast(getApplicationContext(),
										getResources().getString(
												R.string.no_more_data));

							}

						} else {

							ToastUtils.showToast(getApplicationContext(),
									getResources().getString(R.string.error));

						}

					}

					@Override
					public void onMyError(VolleyError error) {

						ptlv_home_content.onRefreshComplete();
						// Undoes the step taken in onRefresh: a failed pull-up from offset 10 goes
						// back to 0, so the next pull-up asks for 10 again; offset 0 is never
						// lowered.
						if (page > 0) {
							page -= pageSize;
						}

						ToastUtils.showToast(getApplicationContext(),
								getResources().getString(R.string.error));

					}

				});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_top_return:

			finish();

			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (MyApplication.getHttpQueues() != null) {
			MyApplication.getHttpQueues().cancelAll("homecontent");
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		ptlv_home_content.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.pull_to_load));
		ptlv_home_content.getLoadingLayoutProxy().setRefreshingLabel(
				getString(R.string.loading));
		ptlv_home_content
				.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));

		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// The adapter is notified at once, so the list shows no stale items while the reload
			// is running.
			totalList.clear();
			if (homeContentAdapter != null) {
				homeContentAdapter.notifyDataSetChanged();
			}
			page = 0;
		} else {
			page += pageSize;
		}

		getData();

	}
}
