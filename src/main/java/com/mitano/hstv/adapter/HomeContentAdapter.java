/*
 * Feeds a list of HomeContentResult.Data.Value items into list rows showing a rounded picture, a
 * title and a summary, and opens PlayVideoActivity with the tapped item's fields. Rows are
 * inflated once and their child views kept in a ViewHolder tag for reuse; every bind reloads the
 * image through the shared ImageLoader instance and resets both texts. The launch casts the
 * constructor's Context to Activity to apply a fade transition, so that Context has to be an
 * Activity.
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
import com.mitano.hstv.bean.result.HomeContentResult;
import com.mitano.hstv.view.RoundImageView;

import java.util.ArrayList;

public class HomeContentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A null list counts as empty: getCount returns 0 and no row is requested.
	 */
	private ArrayList<HomeContentResult.Data.Value> list = null;
	private LayoutInflater inflater;

	public HomeContentAdapter(Context context, ArrayList<HomeContentResult.Data.Value> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they stay meaningful only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_home_content_listitem, null);
			holder.riv_content_item_img = (RoundImageView) convertView.findViewById(R.id.riv_content_item_img);
			holder.iv_content_item_title = (TextView) convertView.findViewById(R.id.iv_content_item_title);
			holder.iv_content_item_content = (TextView) convertView.findViewById(R.id.iv_content_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on every bind, including reuse, so no value from the row's earlier
		// item remains on screen.
		ImageLoader.getInstance().displayImage(list.get(position).getPic(), holder.riv_content_item_img);
		holder.riv_content_item_img.setType(1);
		holder.iv_content_item_title.setText(list.get(position).getTitle());
		holder.iv_content_item_content.setText(list.get(position).getAbsContent());
		// Here the whole row is the click target; the listener captures position and reads the
		// item again when tapped, so the extras reflect the list's current entry at that index.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent(context, PlayVideoActivity.class);
				newIntent.putExtra("ID", list.get(position).getID());
				newIntent.putExtra("url", list.get(position).getUrl());
				newIntent.putExtra("pic", list.get(position).getPic());
				newIntent.putExtra("FlashUrl", list.get(position).getFlashUrl());
				newIntent.putExtra("Hits", list.get(position).getHits());
				newIntent.putExtra("title", list.get(position).getTitle());
				newIntent.putExtra("absContent", list.get(position).getAbsContent());
				context.startActivity(newIntent);
				((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		return convertView;
	}

	/**
	 * Cached child views of one row, attached to it with setTag and fetched back with getTag.
	 */
	static class ViewHolder {
		private RoundImageView riv_content_item_img;
		private TextView iv_content_item_title;
		private TextView iv_content_item_content;
	}
}
