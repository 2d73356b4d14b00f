/*
 * Shows one channel tab: a list whose header holds a slideshow and a search entry, filled from two
 * JSON feeds, one for the column lists and one for the carousel. When the view exists and is
 * visible, lazyLoad runs getData, then getCarousel. Each of them reads a cached string from a file
 * named after pos and page, or fetches it through Volley when connected and the cache is reported
 * stale, saving the response before parsing it. Tab 0 is parsed differently from the others. A
 * connectivity receiver, active between onStart and onStop, calls lazyLoad again until a network
 * fetch has succeeded.
 */
package com.mitano.hstv.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.hstv.R;
import com.mitano.hstv.activity.PlayVideoActivity;
import com.mitano.hstv.activity.SearchActivity;
import com.mitano.hstv.adapter.HotTabContentAdapter;
import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.bean.result.HomeCarouselResult;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.config.MyApplication;
import com.mitano.hstv.tools.DebugUtility;
import com.mitano.hstv.tools.NetManager;
import com.mitano.hstv.tools.ToastUtils;
import com.mitano.hstv.tools.Tools;
import com.mitano.hstv.tools.VolleyInterFace;
import com.mitano.hstv.tools.VolleyRequest;
import com.mitano.hstv.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation silences the lint check on fragments with non-default constructors; newInstance
 * still stores the position in the arguments, because onCreate reads it from there.
 */
@SuppressLint("ValidFragment")
public class HotTabFragment extends BaseFragment implements SlideShowView.OnImgClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
	/**
	 * Argument key for the tab position, written by newInstance and read in onCreate and
	 * onCreateView.
	 */
	private final static String FRAGMENT_INDEX = "fragment_index";

	/**
	 * Copied from the arguments in onCreateView but not read anywhere else in this class.
	 */
	private int mCurIndex = -1;

	private PullToRefreshListView ptlv_hot;
	private View view;
	private ListView lv;
	private LinearLayout ll_hot_seach;
	private SlideShowView ssv_img;
	private View emptyView;
	private String url;
	/**
	 * page and pageNum go into every request URL as start and num, and page is also part of both
	 * cache file names.
	 */
	private int page = 0;
	private int pageNum = 10;
	private HotTabContentAdapter hotTabContentAdapter;
	/**
	 * mainList holds one JSONArray per data key of the column feed, and carouselList one per data
	 * key of the carousel feed on tabs other than 0.
	 */
	private ArrayList<JSONArray> mainList, carouselList;
	private String key, carouselkey;
	private View headView;
	private String currType = "pic";
	private int pos;
	/**
	 * These flags start true and are never set back, so the first title or id is added directly
	 * only once in the fragment's life; after that, the contains checks decide.
	 */
	private boolean isFirstTitle = true;
	private boolean isFirstTitleId = true;
	/**
	 * Latest raw response strings; getData and getCarousel store a fixed marker string here when
	 * no cached copy exists, and nothing is then displayed.
	 */
	private String currResult = "";
	private String currCarouselResult = "";
	private ArrayList<String> columTitle;
	private ArrayList<String> filterColumTitle;
	private ArrayList<String> columTitleId;
	private ArrayList<JSONObject> filterMainList;
	private ArrayList<CommonData> carouselValue;
	private String[] tab_title;
	/**
	 * Stays true until either request succeeds; while true, the connectivity receiver calls
	 * lazyLoad again when a network comes up.
	 */
	private boolean isFirstNetwork = true;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * p is sent only on the tab 0 column request and cp only on the carousel request of the other
	 * tabs.
	 */
	private String p = "i";
	private String cp = "h";

	/**
	 * Each cache key includes the tab position and page, so each tab keeps its own files; with pos
	 * 2 and page 0 they are "homelist_2_0" and "homelist_img2_0".
	 */
	public HotTabFragment(int pos, String[] tab_title) {
		super();
		this.pos = pos;
		this.tab_title = tab_title;
		key = "homelist_" + pos + "_" + page;
		carouselkey = "homelist_img" + pos + "_" + page;
		columTitle = new ArrayList<String>();
		filterColumTitle = new ArrayList<String>();
		columTitleId = new ArrayList<String>();
		mainList = new ArrayList<JSONArray>();
		filterMainList = new ArrayList<JSONObject>();
		carouselList = new ArrayList<JSONArray>();
		mainList.clear();
		carouselList.clear();
		filterMainList.clear();
	}

	/**
	 * The fragment manager restores a channel with this constructor; onCreate then takes the
	 * position from the arguments.
	 */
	public HotTabFragment() {
		// tab_title is null here and is not used by this class, so only the position needs
		// restoring.
		this(0, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be present, since getArguments() is dereferenced directly;
		// newInstance sets them. The keys are rebuilt here because the no-argument constructor
		// built them for position 0.
		pos = getArguments().getInt(FRAGMENT_INDEX);
		key = "homelist_" + pos + "_" + page;
		carouselkey = "homelist_img" + pos + "_" + page;
	}

	/**
	 * Use this factory rather than the constructor alone, so that the position survives
	 * re-creation of the fragment.
	 */
	public static HotTabFragment newInstance(int pos, String[] tab_title) {
		Bundle b = new Bundle();
		b.putInt(FRAGMENT_INDEX, pos);
		HotTabFragment fragment = new HotTabFragment(pos, tab_title);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated and wired only once per fragment instance; later calls reuse
		// it. isPrepared must be set before lazyLoad, or its guard returns at once.
		if (null == view) {
			view = inflater.inflate(R.layout.activity_hot_content, container,
					false);
			findView(view);
			initView();
			Bundle b = getArguments();
			if (b != null) {
				mCurIndex = b.getInt(FRAGMENT_INDEX);
			}
			isPrepared = true;
			lazyLoad();
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，否则会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void findView(View v) {
		ptlv_hot = (PullToRefreshListView) v.findViewById(R.id.ptlv_hot);
		ptlv_hot.setOnRefreshListener(this);
		// With the mode DISABLED the list offers no pull gesture, so onRefresh is not started by
		// the user with this setting.
		ptlv_hot.setMode(PullToRefreshBase.Mode.DISABLED);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		// The header is added before any adapter is set; setHomeData attaches the adapter only
		// later. On older Android versions a header cannot be added after setAdapter.
		headView = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.activity_hot_head, ptlv_hot, false);
		ssv_img = (SlideShowView) headView.findViewById(R.id.ssv_img);
		ll_hot_seach = (LinearLayout) headView.findViewById(R.id.ll_hot_seach);
		headView.setLayoutParams(layoutParams);
		lv = ptlv_hot.getRefreshableView();
		lv.addHeaderView(headView);
		showLoadingView();
	}

	private void showLoadingView() {
		// 给PullToRefreshListView设置一个LoadingView，IO数据的时候显示
		emptyView = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.uvv_on_loading_layout, ptlv_hot, false);
		// The list shows this loading layout while its adapter is absent or empty, which covers
		// the time before the first setHomeData.
		ptlv_hot.setEmptyView(emptyView);
	}

	private void initView() {
		ssv_img.setOnImgClickListener(this);
		ll_hot_seach.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 注册网络广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// fa serves as both the Context and the Activity here; registering in onStart and
		// unregistering in onStop keep the calls paired, because unregistering a receiver that is
		// not registered throws.
		fa.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		fa.unregisterReceiver(mReceiver);
	}

	/**
	 * 判断是否已经存在数据
	 */
	private void getData() {
		// Only the per-load lists are emptied; columTitle and columTitleId keep their entries
		// across reloads, and the contains checks stop them from growing with repeated titles.
		mainList.clear();
		carouselList.clear();
		filterColumTitle.clear();
		filterMainList.clear();
		// 判断网络状态，若有网络则加载网络数据，否则加载缓存数据
		if (NetManager.isNetworkConnected(fa.getApplicationContext())) {
			// When a stale cache is reported, the file is deleted before the fetch, so an offline
			// start after a failed fetch finds no cached copy.
			if (Tools.isCacheDataFailure(fa, key)) {
				fa.getFileStreamPath(key).delete();
				DebugUtility.showLog("已删除");
				getHttpData();
			} else {
				currResult = (String) Tools.readObject(fa, key);
				if (currResult == null) {
					currResult = "erro";
				} else {
					setHomeData(currResult);
				}
			}
		} else {
			currResult = (String) Tools.readObject(fa, key);
			if (currResult == null) {
				currResult = "erro";
			} else {
				setHomeData(currResult);
			}
		}
	}

	/**
	 * 热点数据获取
	 */
	private void getHttpData() {
		// Tab 0 uses ACTION[0] and adds p; every other tab uses ACTION[1] with its own COLUM_ID
		// entry. Both URLs ask for pageNum items starting at page.
		if (pos == 0) {
			url = "http://cgi.media.example/app/push/push.php?action=" + Config.ACTION[0] + "&classid="
					+ Config.COLUM_ID[pos] + "&type=" + currType + "&p=" + p
					+ "&start=" + page + "&num=" + pageNum;
		} else {
			url = "http://cgi.media.example/app/push/push.php?action=" + Config.ACTION[1] + "&classid="
					+ Config.COLUM_ID[pos] + "&type=" + currType + "&start="
					+ page + "&num=" + pageNum;
		}
		DebugUtility.showLog("热点URL:" + url);
		// The "hotspot" tag lets onDestroy cancel this request.
		VolleyRequest.RequestGet(fa, url, "hotspot", new VolleyInterFace(fa,
				VolleyInterFace.mSuccessListener,
				VolleyInterFace.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				isFirstNetwork = false;
				ptlv_hot.onRefreshComplete();
				mHasLoadedOnce = true;
				DebugUtility.showLog("热点返回结果:" + result);
				currResult = result;
				// The raw response is saved before it is parsed, so the cache holds it even when
				// StateCode is not 1 or the parse fails.
				Tools.saveObject(fa, currResult, key);
				setHomeData(currResult);
			}

			@Override
			public void onMyError(VolleyError error) {
				ptlv_hot.onRefreshComplete();
				ToastUtils.showToast(fa.getApplicationContext(),
						getResources().getString(R.string.error));
			}
		});

	}

	/**
	 * Tab 0 hands the adapter the deduplicated group titles; other tabs hand it the raw columTitle
	 * list. The adapter is created once, and later loads only notify it, since the lists it holds
	 * are changed in place.
	 */
	protected void setHomeData(String currResult) {
		if (pos == 0) {
			getHomePageData(currResult);
			filterColumTitle(columTitle);
			if (null == hotTabContentAdapter) {
				hotTabContentAdapter = new HotTabContentAdapter(fa,
						removeDuplicate(filterColumTitle), columTitleId, pos,
						mainList);
				lv.setAdapter(hotTabContentAdapter);
			} else {
				hotTabContentAdapter.notifyDataSetChanged();
			}
		} else {
			getNoHomePageData(currResult);
			if (null == hotTabContentAdapter) {
				hotTabContentAdapter = new HotTabContentAdapter(fa, columTitle,
						columTitleId, pos, mainList);
				lv.setAdapter(hotTabContentAdapter);
			} else {
				hotTabContentAdapter.notifyDataSetChanged();
			}
		}
		// The refresh indicator is closed one second after the data is applied, whether it came
		// from cache or from the network.
		ptlv_hot.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptlv_hot.onRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * 过滤首页栏目标题
	 */
	private void filterColumTitle(ArrayList<String> columTitle) {
		// Each title goes to the first of the six groups, in this order, whose contains check
		// passes; a title matching none is dropped, and a title matching two groups goes only to
		// the earlier one.
		for (int i = 0; i < columTitle.size(); i++) {
			if (Config.XW_STRING.contains(columTitle.get(i))) {
				filterColumTitle.add(Config.SY_TITLES[0]);
			} else if (Config.LZ_STRING.contains(columTitle.get(i))) {
				filterColumTitle.add(Config.SY_TITLES[1]);
			} else if (Config.WH_STRING.contains(columTitle.get(i))) {
				filterColumTitle.add(Config.SY_TITLES[2]);
			} else if (Config.YS_STRING.contains(columTitle.get(i))) {
				filterColumTitle.add(Config.SY_TITLES[3]);
			} else if (Config.YY_STRING.contains(columTitle.get(i))) {
				filterColumTitle.add(Config.SY_TITLES[4]);
			} else if (Config.DM_STRING.contains(columTitle.get(i))) {
				filterColumTitle.add(Config.SY_TITLES[5]);
			}

		}
	}

	/**
	 * 去除重复值
	 */
	private ArrayList<String> removeDuplicate(ArrayList<String> list) {
		// Set.add returns false for an element already seen, so only first occurrences are kept,
		// in order; for [a, b, a, c] the result is [a, b, c].
		Set<String> set = new HashSet<String>();
		ArrayList<String> newList = new ArrayList<String>();
		for (Iterator<String> iter = list.iterator(); iter.hasNext();) {
			String element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	/**
	 * 首页数据
	 */
	protected void getHomePageData(String result) {
		try {
			JSONObject jsonResult = new JSONObject(result);
			// getInt throws JSONException when StateCode is missing or not numeric; the catch
			// below logs it and leaves the lists unchanged.
			if (jsonResult.getInt("StateCode") == 1) {
				JSONObject jsonObject = jsonResult.optJSONObject("data");
				if (jsonObject != null) {
					Iterator<String> iter = jsonObject.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						DebugUtility.showLog("key值:" + key);
						// On tab 0, column ids are the key names of the data object, each added
						// once in the order the iterator returns them.
						if (isFirstTitleId) {
							columTitleId.add(key);
							isFirstTitleId = false;
						}
						if (columTitleId.size() > 0) {
							for (int j = 0; j < columTitleId.size(); j++) {
								if (!columTitleId.contains(key)) {
									columTitleId.add(key);
								}
							}
						}
						// A key whose value is not an array adds neither an array to mainList nor
						// any titles.
						JSONArray jsonArray = jsonObject.optJSONArray(key);
						if (jsonArray != null) {
							mainList.add(jsonArray);
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each array element is cast to JSONObject, and each must have
								// ClassCn, or getString throws and the rest of the parse stops.
								JSONObject jsonObj = (JSONObject) jsonArray
										.get(i);
								if (isFirstTitle) {
									columTitle
											.add(jsonObj.getString("ClassCn"));
									isFirstTitle = false;
								}
								if (columTitle.size() > 0) {
									for (int j = 0; j < columTitle.size(); j++) {
										if (!columTitle.contains(jsonObj
												.getString("ClassCn"))) {
											columTitle.add(jsonObj
													.getString("ClassCn"));
										}
									}
								}
							}
						}
					}
				}
				DebugUtility.showLog("columTitle值:" + columTitle.toString());
				DebugUtility.showLog("columTitleId值:" + columTitleId.toString());
				DebugUtility.showLog("mainList值:" + mainList.size());
				DebugUtility.showLog("mainList值:" + mainList.toString());
			} else {
				ToastUtils.showToast(fa.getApplicationContext(),
						getResources().getString(R.string.error));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 电视台数据解析
	 */
	private void getNoHomePageData(String result) {
		try {
			JSONObject jsonResult = new JSONObject(result);
			if (jsonResult.getInt("StateCode") == 1) {
				JSONObject jsonObject = jsonResult.optJSONObject("data");
				if (jsonObject != null) {
					Iterator<String> iter = jsonObject.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						DebugUtility.showLog("key值:" + key);
						// Unlike tab 0, the ids here come from each item's ClassID field, not from
						// the data keys.
						JSONArray jsonArray = jsonObject.optJSONArray(key);
						if (jsonArray != null) {
							mainList.add(jsonArray);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj = (JSONObject) jsonArray
										.get(i);
								if (isFirstTitle) {
									columTitle
											.add(jsonObj.getString("ClassCn"));
									isFirstTitle = false;
								}
								if (columTitle.size() > 0) {
									for (int j = 0; j < columTitle.size(); j++) {
										if (!columTitle.contains(jsonObj
												.getString("ClassCn"))) {
											columTitle.add(jsonObj
													.getString("ClassCn"));
										}
									}
								}
								// ClassID is deduplicated the same way as ClassCn; on the very
								// first item both are added without a check.
								if (isFirstTitleId) {
									columTitleId.add(jsonObj
											.getString("ClassID"));
									isFirstTitleId = false;
								}
								if (columTitleId.size() > 0) {
									for (int j = 0; j < columTitleId.size(); j++) {
										if (!columTitleId.contains(jsonObj
												.getString("ClassID"))) {
											columTitleId.add(jsonObj
													.getString("ClassID"));
										}
									}
								}
							}
						}
					}
				}
				DebugUtility.showLog("columTitle值:" + columTitle.toString());
				DebugUtility.showLog("columTitleId值:" + columTitleId.toString());
				DebugUtility.showLog("mainList值:" + mainList.size());
				DebugUtility.showLog("mainList值:" + mainList.toString());
			} else {
				ToastUtils.showToast(fa.getApplicationContext(),
						getResources().getString(R.string.error));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void currPosition(int position) {
		// Tab 0 reads the clicked slide from the Gson-decoded carouselValue; other tabs use the
		// first object of the array at that index in carouselList. Both assume the carousel has
		// loaded and that position is within range.
		if (pos == 0) {
			Intent newIntent = new Intent(fa, PlayVideoActivity.class);
			newIntent.putExtra("ID", carouselValue.get(position).getID());
			newIntent.putExtra("url", carouselValue.get(position).getUrl());
			newIntent.putExtra("pic", carouselValue.get(position).getPic());
			newIntent.putExtra("FlashUrl", carouselValue.get(position)
					.getFlashUrl());
			newIntent.putExtra("Hits", carouselValue.get(position).getHits());
			newIntent.putExtra("title", carouselValue.get(position).getTitle());
			newIntent.putExtra("absContent", carouselValue.get(position)
					.getAbsContent());
			fa.startActivity(newIntent);
			fa.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			Intent newIntent = new Intent(fa, PlayVideoActivity.class);
			// A missing field makes getString throw, so the activity is not started for that
			// slide.
			try {
				newIntent.putExtra("ID",
						((JSONObject) carouselList.get(position).get(0))
								.getString("ID"));
				newIntent.putExtra("url",
						((JSONObject) carouselList.get(position).get(0))
								.getString("url"));
				newIntent.putExtra("pic",
						((JSONObject) carouselList.get(position).get(0))
								.getString("pic"));
				newIntent
						.putExtra("FlashUrl", ((JSONObject) carouselList.get(
								position).get(0)).getString("FlashUrl"));
				newIntent
						.putExtra("Hits", ((JSONObject) carouselList.get(
								position).get(0)).getString("Hits"));
				newIntent.putExtra("title",
						((JSONObject) carouselList.get(position).get(0))
								.getString("title"));
				newIntent.putExtra("absContent",
						((JSONObject) carouselList.get(position).get(0))
								.getString("absContent"));
				fa.startActivity(newIntent);
				fa.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消本页面发出的http请求
		if (MyApplication.getHttpQueues() != null) {
			// The tags match those given in getHttpData and getCarouselHttpData.
			MyApplication.getHttpQueues().cancelAll("hotspot");
			MyApplication.getHttpQueues().cancelAll("hotsCarousel");
		}
	}

	@Override
	protected void lazyLoad() {
		// Loading goes ahead only when the view exists, the fragment is visible (isVisible from
		// BaseFragment), and no network fetch has yet succeeded.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// 填充各控件的数据; getData empties carouselList, so it runs before getCarousel fills it.
		getData();
		getCarousel();
	}

	/**
	 * 加载咨询的轮播图
	 */
	private void getCarousel() {
		// 判断网络状态，若有网络则加载网络数据，否则加载缓存数据
		if (NetManager.isNetworkConnected(fa.getApplicationContext())) {
			// Same cache-or-network choice as getData, but it uses the carousel cache key.
			if (Tools.isCacheDataFailure(fa, carouselkey)) {
				fa.getFileStreamPath(carouselkey).delete();
				DebugUtility.showLog("已删除");
				getCarouselHttpData();
			} else {
				currCarouselResult = (String) Tools.readObject(fa, carouselkey);
				if (currCarouselResult == null) {
					currCarouselResult = "erro";
				} else {
					DebugUtility.showLog("缓存的轮播图:" + currCarouselResult);
					setCarouselData(currCarouselResult);
				}
			}
		} else {
			// 无网络状况下取缓存数据
			currCarouselResult = (String) Tools.readObject(fa, carouselkey);
			if (currCarouselResult == null) {
				currCarouselResult = "erro";
			} else {
				setCarouselData(currCarouselResult);
			}
			// This no-network notice is shown only here, so a single offline load shows it once.
			ToastUtils.showUnNetworkToast(fa);
		}
	}

	/**
	 * 预备层轮播解析赋值
	 * 
	 * @param currCarouselResult 轮播图数据
	 */
	private void setCarouselData(String currCarouselResult) {
		// Tab 0 decodes into typed CommonData items for the slideshow, while other tabs keep raw
		// JSONArrays.
		if (pos == 0) {
			Gson gson = new Gson();
			try {
				HomeCarouselResult hcr = gson.fromJson(currCarouselResult,
						HomeCarouselResult.class);
				if (hcr.getStateCode() == 1) {
					carouselValue = hcr.getData().getValue();
					ssv_img.setsYData(carouselValue);
				} else {
					ToastUtils.showToast(fa.getApplicationContext(),
							getResources().getString(R.string.error));
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject jsonResult = new JSONObject(currCarouselResult);
				if (jsonResult.getInt("StateCode") == 1) {
					JSONObject jsonObject = jsonResult.optJSONObject("data");
					if (jsonObject != null) {
						Iterator<String> iter = jsonObject.keys();
						while (iter.hasNext()) {
							String key = iter.next();
							DebugUtility.showLog("key值:" + key);
							JSONArray jsonArray = jsonObject.optJSONArray(key);
							if (jsonArray != null) {
								// Arrays are appended, so a caller must clear carouselList first;
								// getData and onRefresh both do.
								carouselList.add(jsonArray);
							}
						}
					}
					DebugUtility.showLog("carouselList值:"
							+ carouselList.toString());
				} else {
					ToastUtils.showToast(fa.getApplicationContext(),
							getResources().getString(R.string.error));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The slideshow is given the list even after an error state or a parse failure, and
			// then shows whatever it already holds.
			ssv_img.setData(carouselList);
		}

	}

	/**
	 * 轮播图
	 */
	private void getCarouselHttpData() {
		// Tab 0's carousel always uses ACTION[3] and the fixed COLUM_ID[10] entry, whatever the
		// tab; other tabs use ACTION[1] with cp.
		if (pos == 0) {
			url = "http://cgi.media.example/app/push/push.php?action=" + Config.ACTION[3] + "&classid="
					+ Config.COLUM_ID[10] + "&type=" + currType + "&start="
					+ page + "&num=" + pageNum;
		} else {

			url = "http://cgi.media.example/app/push/push.php?action=" + Config.ACTION[1] + "&classid="
					+ Config.COLUM_ID[pos] + "&type=" + currType + "&p="
					+ cp + "&start=" + page + "&num=" + pageNum;
		}
		DebugUtility.showLog("轮播URL:" + url);
		VolleyRequest.RequestGet(fa, url, "hotsCarousel",
				new VolleyInterFace(fa, VolleyInterFace.mSuccessListener,
						VolleyInterFace.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						// Success sets mHasLoadedOnce, so lazyLoad will not run again after this;
						// later loads come only from onRefresh.
						isFirstNetwork = false;
						ptlv_hot.onRefreshComplete();
						mHasLoadedOnce = true;
						DebugUtility.showLog("轮播返回结果:" + result);
						currCarouselResult = result;
						Tools.saveObject(fa, currCarouselResult, carouselkey);
						setCarouselData(currCarouselResult);
					}

					@Override
					public void onMyError(VolleyError error) {
						ptlv_hot.onRefreshComplete();
						ToastUtils.showToast(fa.getApplicationContext(),
								getResources().getString(R.string.error));
					}
				});
	}

	/**
	 * Unlike lazyLoad, a refresh ignores mHasLoadedOnce and always reloads both feeds.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉布局的文字描述赋值
		ptlv_hot.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.pull_to_load));
		ptlv_hot.getLoadingLayoutProxy().setRefreshingLabel(
				getString(R.string.loading));
		// The label shows the current time, formatted as year-month-day and hours:minutes:seconds.
		ptlv_hot.getLoadingLayoutProxy().setLastUpdatedLabel(
				Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
		refreshView.getCurrentMode();
		mainList.clear();
		carouselList.clear();
		getData();
		getCarousel();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 获取手机的连接服务管理器，这里是连接管理器类
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// NetworkInfo.getTypeName returns "WIFI" or "MOBILE" for the two common types; any
				// other type connects without a toast.
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					if (name.equals("WIFI")) {
						ToastUtils.showToast(
								fa.getApplicationContext(),
								"当前连接" + name + "网络");
					} else if (name.equals("MOBILE")) {
						ToastUtils.showToast(fa.getApplicationContext(),
								"请注意,当前连接2G/3G/4G网络");
					}
					// lazyLoad still applies its own guards, so an invisible tab does not load
					// here.
					if (isFirstNetwork) {
						lazyLoad();
					}
				} else {
					// WiFi和移动网络都未连接
					ToastUtils.showToast(fa.getApplicationContext(),
							"当前没有可用网络");
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search row sits in the list header, not in the fragment layout itself.
		case R.id.ll_hot_seach:
			Intent newIntent = new Intent(fa, SearchActivity.class);
			fa.startActivity(newIntent);
			fa.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;

		default:
			break;
		}

	}
}
