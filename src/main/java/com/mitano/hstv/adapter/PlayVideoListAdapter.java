package com.mitano.hstv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitano.hstv.R;
import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.view.RoundImageView;

import java.util.ArrayList;

/**
 * 播放页的相关视频列表；点击由PlayVideoActivity的onItemClick处理
 */
public class PlayVideoListAdapter extends BaseAdapter {
	private ArrayList<CommonData> list;
	private LayoutInflater inflater;

	public PlayVideoListAdapter(Context context, ArrayList<CommonData> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_home_content_listitem, null);
			holder.riv_content_item_img = (RoundImageView) convertView.findViewById(R.id.riv_content_item_img);
			holder.iv_content_item_title = (TextView) convertView.findViewById(R.id.iv_content_item_title);
			holder.iv_content_item_content = (TextView) convertView.findViewById(R.id.iv_content_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getPic(), holder.riv_content_item_img);
		holder.riv_content_item_img.setType(1);
		holder.iv_content_item_title.setText(list.get(position).getTitle());
		holder.iv_content_item_content.setText(list.get(position).getAbsContent());
		return convertView;
	}

	static class ViewHolder {
		private RoundImageView riv_content_item_img;
		private TextView iv_content_item_title, iv_content_item_content;
	}
}
