/*
 * Shows a pull-to-refresh grid of live entries fetched page by page from the server, and caches
 * the first page's raw JSON under key. onCreateView wires the grid and calls getData, which
 * chooses between the network and the cache. getHttpData fetches a page, and setDirectSeedingData
 * parses it and appends it to totalList, the list the adapter displays. onRefresh resets page to 0
 * on pull-down, or advances it by pageNum on pull-up, and then calls getData again.
 */
package com.mitano.hstv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mitano.hstv.R;
import com.mitano.hstv.adapter.DirectSelfMainAdapter;
import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.bean.result.DirectSeftMainResult;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.tools.DebugUtility;
import com.mitano.hstv.tools.NetManager;
import com.mitano.hstv.tools.ToastUtils;
import com.mitano.hstv.tools.Tools;
import com.mitano.hstv.tools.VolleyInterFace;
import com.mitano.hstv.tools.VolleyRequest;

import java.util.ArrayList;

/**
 * 直播
 */
public class DirectSeedingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<GridView> {

	private String currResult;

	private DirectSeftMainResult dsmr;

	private ArrayList<CommonData> list;

	/**
	 * Every page loaded since the last reset collects here; the adapter is built on this same
	 * list, so clearing or appending followed by notifyDataSetChanged updates the grid.
	 */
	private ArrayList<CommonData> totalList;

	private GridView lv;

	private DirectSelfMainAdapter directSeedingMainAdapter;

	private String currType = "pic";// 图片

	private String url;

	/**
	 * An item offset sent as the start parameter, so it moves 0, 10, 20 with the default pageNum
	 * of 10; 0 also marks the page that gets cached.
	 */
	private int page = 0;// 默认

	private int pageNum = 10;// 默认

	private PullToRefreshGridView ptgv_directself_main;

	private View emptyView;

	private TextView tv_tab_title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_directself_fragment_main, container, false);

		// Created before getData runs, because setDirectSeedingData appends to it.
		totalList = new ArrayList<CommonData>();
		totalList.clear();

		findView(view);
		getData();
		return view;
	}

	private void findView(View v) {

		ptgv_directself_main = (PullToRefreshGridView) v.findViewById(R.id.ptgv_directself_main);
		ptgv_directself_main.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up; both arrive in onRefresh, which tells them apart by
		// getCurrentMode.
		ptgv_directself_main.setMode(PullToRefreshBase.Mode.BOTH);

		lv = ptgv_directself_main.getRefreshableView();

		showLoadingView();

		tv_tab_title = (TextView) v.findViewById(R.id.tv_tab_title);
		tv_tab_title.setText(R.string.direct);
	}

	/**
	 * The loading layout becomes the grid's empty view, so it shows only while the adapter has no
	 * items.
	 */
	private void showLoadingView() {
		emptyView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.uvv_on_loading_layout,
				ptgv_directself_main, false);

		ptgv_directself_main.setEmptyView(emptyView);
	}

	/**
	 * A connected device goes to the network for a later page or when the cache has expired;
	 * every other path redisplays the cached first page.
	 */
	private void getData() {
		// 判断是否有网络

		if (NetManager.isNetworkConnected(fa.getApplicationContext())) {// 网络已连接
			// 判断缓存是否失效
			if (Tools.isCacheDataFailure(fa, key)) { // 数据已经失效
				// 清除之前的数据
				fa.getFileStreamPath(key).delete();
				DebugUtility.showLog("已删除");
				// http 请求
				getHttpData();
			} else if (page > 0) {
				// The cache holds only the first page, so later pages always come from the server.
				getHttpData();
			} else {// 目前缓存有数据

				// pull方式下,需要主动调用onReFreshComplete()方法
				totalList.clear();
				// No request will end the pull indicator on this path, so it is ended here.
				ptgv_directself_main.onRefreshComplete();

				currResult = (String) Tools.readObject(fa, key);
				if (currResult == null) {
					// Nothing is cached under key, so nothing is parsed and the grid keeps what it
					// had.
					currResult = "erro";
				} else {
					setDirectSeedingData(currResult);
				}
			}
		} else {// 网络未连接
			// 检查本地缓存
			totalList.clear();
			// The cached first page replaces the list, so paging starts over.
			page = 0;
			ptgv_directself_main.onRefreshComplete();

			currResult = (String) Tools.readObject(fa, key);
			if (currResult == null) {
				currResult = "erro";
			} else {
				setDirectSeedingData(currResult);
			}
		}
	}

	private void getHttpData() {

		// The URL carries the current type, page as start and pageNum as num; the second page, for
		// example, asks for start=10&num=10.
		url = "http://api.example/app/push/push.php?action=" + Config.ACTION[3] + "&classid=" + Config.COLUM_ID[7]
				+ "&type=" + currType + "&start=" + page + "&num=" + pageNum;
		DebugUtility.showLog("直播URL:" + url);
		VolleyRequest.RequestGet(fa, url, "hotspot", new VolleyInterFace(fa, VolleyInterFace.mSuccessListener,
				VolleyInterFace.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				ptgv_directself_main.onRefreshComplete();
				DebugUtility.showLog("直播返回结果:" + result);
				currResult = result;
				// The first page's raw response is cached under key before parsing, so an unexpired
				// cache later replays this same result.
				if (page == 0) {
					Tools.saveObject(fa, currResult, key);
				}


				setDirectSeedingData(currResult);

			}

			@Override
			public void onMyError(VolleyError error) {
				ptgv_directself_main.onRefreshComplete();
				// A failed pull-up undoes its own advance, for example 20 back to 10, so the next
				// pull-up asks for the same offset again; page 0 is never lowered.
				if (page > 0) {
					page -= pageNum;
				}
				ToastUtils.showToast(fa.getApplicationContext(), getResources().getString(R.string.error));
			}
		});
	}

	protected void setDirectSeedingData(String result) {

		Gson gson = new Gson();
		dsmr = gson.fromJson(result, DirectSeftMainResult.class);
		// Only a stateCode of 1 counts as success; anything else shows the error toast and leaves
		// the list unchanged.
		if (dsmr.getStateCode() == 1) {
			list = dsmr.getData().getValue();
			// A null or empty value list adds nothing and only shows the no-more-data toast.
			if (list != null && list.size() > 0) {
				totalList.addAll(list);
				// The adapter is created on the first non-empty page; after that it is only
				// notified, since it already holds totalList.
				if (directSeedingMainAdapter == null) {
					directSeedingMainAdapter = new DirectSelfMainAdapter(fa, totalList);
					lv.setAdapter(directSeedingMainAdapter);
				} else {
					directSeedingMainAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(fa.getApplicationContext(), getResources().getString(R.string.no_more_data));
			}

		}else{
			ToastUtils.showToast(fa.getApplicationContext(), getResources().getString(R.string.error));
		}
	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * Names the cache file for readObject and saveObject, and the file that getFileStreamPath
	 * deletes when the cache has expired.
	 */
	protected String key = "directseeding";

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		ptgv_directself_main.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
		ptgv_directself_main.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
		// The last-updated label is set to the current time on every refresh.
		ptgv_directself_main.getLoadingLayoutProxy().setLastUpdatedLabel(
				Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));

		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// 下拉刷新
			totalList.clear();
			if (directSeedingMainAdapter != null) {
				directSeedingMainAdapter.notifyDataSetChanged();
			}
			page = 0;
		} else {
			// 上拉加载
			page += pageNum;
		}
		getData();
	}
}
