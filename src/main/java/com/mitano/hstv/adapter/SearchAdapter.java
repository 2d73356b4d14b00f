/*
 * Shows search results as rows with a picture, a title and a summary, each taken from one
 * CommonData entry. A row view is inflated once, and its child views are cached in a ViewHolder
 * tag and reused for later positions. Tapping a row opens the video player with the entry's id,
 * links, picture, hit count, title and summary as extras, then applies a fade transition.
 */
package com.mitano.hstv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitano.hstv.R;
import com.mitano.hstv.activity.PlayVideoActivity;
import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.view.RoundImageView;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<CommonData> list;
	private LayoutInflater inflater;
	public SearchAdapter(Context context, ArrayList<CommonData> list) {
		this.context=context;
		this.list = list;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return null==list?0:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is local here, read back from the reused view's tag or freshly built.
		ViewHolder holder=null;
		if (null == convertView) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_home_content_listitem, null);
			holder.riv_content_item_img=(RoundImageView)convertView.findViewById(R.id.riv_content_item_img);
			holder.iv_content_item_title=(TextView) convertView.findViewById(R.id.iv_content_item_title);
			holder.iv_content_item_content=(TextView)convertView.findViewById(R.id.iv_content_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Loads the entry's picture URL into the round image view.
		ImageLoader.getInstance().displayImage(list.get(position).getPic(), holder.riv_content_item_img);
		holder.riv_content_item_img.setType(1);
		holder.iv_content_item_title.setText(list.get(position).getTitle());
		holder.iv_content_item_content.setText(list.get(position).getAbsContent());
		// The listener is set again on each bind, so a reused view launches the entry now shown at
		// this position rather than the one it first showed.
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newIntent=new Intent(context,PlayVideoActivity.class);
				newIntent.putExtra("ID", list.get(position).getID());
				newIntent.putExtra("url", list.get(position).getUrl());
				newIntent.putExtra("pic", list.get(position).getPic());
				newIntent.putExtra("FlashUrl", list.get(position).getFlashUrl());
				newIntent.putExtra("Hits", list.get(position).getHits());
				newIntent.putExtra("title", list.get(position).getTitle());
				newIntent.putExtra("absContent", list.get(position).getAbsContent());
				context.startActivity(newIntent);
				((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		return convertView;
	}
	/**
	 * Keeps the row's picture and text views so getView avoids repeated lookups.
	 */
	static class ViewHolder {
		private RoundImageView riv_content_item_img;    //圆角图片
		private TextView iv_content_item_title,iv_content_item_content;
	}
}
