/*
 * Reuses the search-result row layout for the play page's related list, but turns each row's own
 * click off so taps reach the list's item listener.
 */
package com.mitano.hstv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.hstv.bean.model.CommonData;

import java.util.ArrayList;

/**
 * 播放页的相关视频列表：行与搜索结果相同；点击由PlayVideoActivity的onItemClick处理
 */
public class PlayVideoListAdapter extends SearchAdapter {

	public PlayVideoListAdapter(Context context, ArrayList<CommonData> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// 去掉行自己的点击，交给列表的OnItemClickListener
		row.setOnClickListener(null);
		// Clearing the listener alone leaves the row clickable, and a clickable row eats the touch
		// so the ListView never fires onItemClick.
		row.setClickable(false);
		return row;
	}
}
