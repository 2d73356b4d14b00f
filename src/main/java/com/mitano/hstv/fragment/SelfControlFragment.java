/*
 * Shows a pull-to-refresh grid of items loaded page by page from an HTTP endpoint, and caches the
 * raw JSON of the first page under key. onCreateView builds the views and calls getData, and
 * onRefresh either resets or advances the offset before calling getData again. getData chooses
 * between the cache and getHttpData, whose success callback stores page zero and hands the text to
 * setDirectSeedingData. That method parses the JSON with Gson and appends the items to totalList,
 * the single list the adapter reads, so clearing or adding to it changes the grid in place.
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

public class SelfControlFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<GridView> {
	private PullToRefreshGridView ptgv_directself_main;
	private GridView lv;
	private View emptyView;
	/**
	 * Lives for the whole fragment and is passed to the adapter once; every page's items are
	 * appended to it.
	 */
	private ArrayList<CommonData> totalList;
	private ArrayList<CommonData> list;
	private DirectSelfMainAdapter directSeedingMainAdapter;
	private String currType = "pic";
	private String url;
	/**
	 * An item offset rather than a page index: onRefresh adds pageNum, so pulls from the end give
	 * 0, 10, 20, and the value is sent as start.
	 */
	private int page = 0;
	private int pageNum = 10;
	/**
	 * Last JSON text from the server or the cache; set to "erro" when the cache read returns null.
	 */
	private String currResult;
	protected String key = "selfcontrol";
	private DirectSeftMainResult dsmr;
	private TextView tv_tab_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_directself_fragment_main, container, false);
		// Must exist before findView and getData, because getData may clear it or append to it.
		totalList = new ArrayList<CommonData>();
		findView(view);
		getData();
		return view;
	}

	private void findView(View v) {
		ptgv_directself_main = (PullToRefreshGridView) v
				.findViewById(R.id.ptgv_directself_main);
		ptgv_directself_main.setOnRefreshListener(this);
		// BOTH allows a pull from the top to reload and a pull from the bottom to fetch the next
		// offset; onRefresh tells them apart by mode.
		ptgv_directself_main.setMode(PullToRefreshBase.Mode.BOTH);
		lv = ptgv_directself_main.getRefreshableView();
		showLoadingView();
		tv_tab_title = (TextView) v.findViewById(R.id.tv_tab_title);
		tv_tab_title.setText(R.string.self);
	}

	private void showLoadingView() {
		emptyView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
				R.layout.uvv_on_loading_layout, ptgv_directself_main, false);
		// The loading layout is the grid's empty view, so it stays visible until the adapter has
		// items.
		ptgv_directself_main.setEmptyView(emptyView);
	}

	/**
	 * Online with a fresh cache, and offline, both render the cached first page instead of
	 * requesting. Only a stale cache or a later page triggers a request.
	 */
	private void getData() {
		if (NetManager.isNetworkConnected(fa.getApplicationContext())) {
			if (Tools.isCacheDataFailure(fa, key)) {
				fa.getFileStreamPath(key).delete();
				DebugUtility.showLog("已删除");
				getHttpData();
			} else if (page > 0) {
				// The cache holds only the first page, so later pages always come from the server.
				getHttpData();
			} else {
				// Cleared first so the cached page replaces the shown items instead of adding to
				// them.
				totalList.clear();
				// No request runs on this path, so the refresh indicator is stopped here.
				ptgv_directself_main.onRefreshComplete();
				currResult = (String) Tools.readObject(fa, key);
				if (currResult == null) {
					currResult = "erro";
				} else {
					setDirectSeedingData(currResult);
				}
			}
		} else {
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
		// With page 20 and pageNum 10 the query ends in start=20&num=10.
		url = "http://cgi.portal.example/app/push/push.php?action=" + Config.ACTION[3] + "&classid=" + Config.COLUM_ID[8] + "&type=" + currType + "&start=" + page + "&num=" + pageNum;
		DebugUtility.showLog("直播URL:" + url);
		VolleyRequest.RequestGet(fa, url, "hotspot", new VolleyInterFace(fa,
				VolleyInterFace.mSuccessListener,
				VolleyInterFace.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				// Called on both success and error so the pull indicator always stops.
				ptgv_directself_main.onRefreshComplete();
				DebugUtility.showLog("直播返回结果:" + result);
				currResult = result;
				// The first page's raw response is saved under key so later getData calls can reuse it.
				if (page == 0) {
					Tools.saveObject(fa, currResult, key);
				}
				setDirectSeedingData(currResult);
			}

			@Override
			public void onMyError(VolleyError error) {
				ptgv_directself_main.onRefreshComplete();
				if (page > 0) {
					// Steps the offset back so the next pull from the end asks for the failed
					// offset again, e.g. a failure at 20 returns to 10 and the next pull requests
					// 20.
					page -= pageNum;
				}
				ToastUtils.showToast(fa.getApplicationContext(),
						getResources().getString(R.string.error));
			}
		});
	}

	protected void setDirectSeedingData(String result) {
		Gson gson = new Gson();
		dsmr = gson.fromJson(result, DirectSeftMainResult.class);
		// Only a state code of 1 is read as success; anything else shows the error toast and
		// leaves the list as it was.
		if (dsmr.getStateCode() == 1) {
			// 成功
			list = dsmr.getData().getValue();
			if (list != null && list.size() > 0) {
				totalList.addAll(list);
				// The adapter is created once over totalList; later pages only notify it.
				if (directSeedingMainAdapter == null) {
					directSeedingMainAdapter = new DirectSelfMainAdapter(fa,
							totalList);
					lv.setAdapter(directSeedingMainAdapter);
				} else {
					directSeedingMainAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(fa.getApplicationContext(),
						getResources().getString(R.string.no_more_data));
			}
		} else {
			ToastUtils.showToast(fa.getApplicationContext(),
					getResources().getString(R.string.error));
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		ptgv_directself_main.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.pull_to_load));
		ptgv_directself_main.getLoadingLayoutProxy().setRefreshingLabel(
				getString(R.string.loading));
		ptgv_directself_main.getLoadingLayoutProxy().setLastUpdatedLabel(
				Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// A pull from the top empties the list and notifies right away, so the grid clears
			// before the reload fills it.
			totalList.clear();
			if (directSeedingMainAdapter != null) {
				directSeedingMainAdapter.notifyDataSetChanged();
			}
			page = 0;
		} else {
			page += pageNum;
		}
		getData();
	}
}
