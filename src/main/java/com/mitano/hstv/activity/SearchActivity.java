/*
 * Search screen: a typed word is trimmed, rejected if empty, URL-encoded as UTF-8 and, when a
 * network is present, sent as a query. Matching items fill the list through a new SearchAdapter on
 * each successful search. The return button only finishes the screen.
 */
package com.mitano.hstv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitano.hstv.R;
import com.mitano.hstv.adapter.SearchAdapter;
import com.mitano.hstv.bean.result.SearchResult;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.tools.DebugUtility;
import com.mitano.hstv.tools.NetManager;
import com.mitano.hstv.tools.ToastUtils;
import com.mitano.hstv.tools.VolleyInterFace;
import com.mitano.hstv.tools.VolleyRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索界面
 * 
 *
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	private ImageView tv_search_return, iv_search;
	private EditText et_search;
	private ListView lv_search;
	private SearchAdapter searchAdapter;
	private String searchWord ;
	private int page =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findView();
		initView();
	}

	private void findView() {
		tv_search_return = (ImageView) findViewById(R.id.tv_search_return);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		et_search = (EditText) findViewById(R.id.et_search);
		lv_search = (ListView) findViewById(R.id.lv_search);
	}

	private void initView() {
		tv_search_return.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}
	private void getData(){
		if(NetManager.isNetworkConnected(getApplicationContext())){
			getHttpData();
		}else{
			ToastUtils.showUnNetworkToast(getApplicationContext());
		}
	}

	private void getHttpData() {
		// searchWord was already encoded by onClick, so a space, for example, arrives as +.
		String url = "http://cgi.newsportal.example/app/push/push.php?action="+Config.ACTION[4] +"&word=" + searchWord;
		DebugUtility.showLog("搜索URL:"+url);
		VolleyRequest.RequestGet(getApplicationContext(), url, "homecontent", new VolleyInterFace(getApplicationContext(),VolleyInterFace.mSuccessListener, VolleyInterFace.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				DebugUtility.showLog("搜索返回数据:"+result);
				Gson gson = new Gson();
				SearchResult sr = gson.fromJson(result, SearchResult.class);
				// State code 1 with at least one item replaces the adapter. An empty list shows a
				// prompt and keeps the previous results on screen.
				if(sr.getStateCode()==1){
					if(sr.getData().getValue().size()>0){
						searchAdapter = new SearchAdapter(SearchActivity.this	, sr.getData().getValue());
						lv_search.setAdapter(searchAdapter);
					}else{
						ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.search_prompt));
					}
				}else{
					ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.error));
				}
			}
			
			@Override
			public void onMyError(VolleyError error) {
				ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.error));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_return:
			this.finish();
			break;

		case R.id.iv_search:
			//搜索
			searchWord = et_search.getText().toString().trim();
			if(searchWord == null | searchWord.equals(null) | searchWord.length() < 1){
				ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.empty_search));
				return;
			}
			try {
				// If encoding fails, the trimmed word is sent unencoded.
				searchWord = URLEncoder.encode(searchWord, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// getData checks the network before getHttpData builds the URL from searchWord.
			getData();
			break;
		}
	}

}
