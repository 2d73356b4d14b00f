/*
 * Builds a list of sections, one per JSONArray in data, each with a title, a nested grid of up to
 * four video cells and, on the first tab, a header picture with a play badge. pos is the tab index
 * fixed at construction; it decides whether the header picture shows and is passed down to each
 * HotTabContentGridAdapter. columTitleData, columName and Config.SY_TITLES_IMG are read with the
 * same row index as data, so they must be at least as long as data (the image array only when pos
 * is 0). Tapping a section opens HomeContentActivity for that column.
 */
package com.mitano.hstv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.hstv.R;
import com.mitano.hstv.activity.HomeContentActivity;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.view.MyGridView;

import java.util.ArrayList;

import org.json.JSONArray;

public class HotTabContentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JSONArray> data = null;
	private LayoutInflater inflater;
	/**
	 * Shared across all getView calls and overwritten each time, so it refers only to the row
	 * bound last; the click listener does not use it.
	 */
	private ViewHolder holder = null;
	/**
	 * Like holder, it keeps only the array of the row bound last.
	 */
	private JSONArray currJSONArray;
	private ArrayList<String> columTitleData = null;
	private ArrayList<String> columName = null;
	/**
	 * Tab index from the caller; 0 shows row images, and only 0 to 6 get a grid adapter.
	 */
	private int pos;
	private int[] images;

	public HotTabContentAdapter(Context context, ArrayList<String> columTitle, ArrayList<String> columName, int pos,
			ArrayList<JSONArray> data) {
		this.context = context;
		this.columTitleData = columTitle;
		this.columName = columName;
		this.pos = pos;
		this.data = data;
		this.images = Config.SY_TITLES_IMG;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_hot_content_listitem, null);
			holder.tv_content_title = (TextView) convertView.findViewById(R.id.tv_content_title);
			holder.gv_content = (MyGridView) convertView.findViewById(R.id.gv_content);
			holder.iv_content_img = (ImageView) convertView.findViewById(R.id.iv_content_img);
			holder.iv_content_play = (ImageView) convertView.findViewById(R.id.iv_content_play);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set in both branches so a reused row never keeps the other tab's state.
		// Example: with pos 0, row 2 shows images[2]; with pos 3, both images are gone.
		if (pos == 0) {
			holder.iv_content_img.setVisibility(View.VISIBLE);
			holder.iv_content_play.setVisibility(View.VISIBLE);
			holder.iv_content_img.setImageResource(images[position]);
		} else {
			holder.iv_content_img.setVisibility(View.GONE);
			holder.iv_content_play.setVisibility(View.GONE);
		}
		holder.tv_content_title.setText(columTitleData.get(position));
		// A fresh grid adapter is built on every bind, so the nested grid shows the array of this
		// row, capped at four cells by the grid adapter.
		if (holder.gv_content != null) {
			// Tags the grid with its row index.
			holder.gv_content.setTag(position);
			currJSONArray = data.get(position);
			// Every branch builds the same adapter with pos passed through; a pos outside 0 to 6
			// sets no adapter at all.
			if (pos == 0) {
				holder.gv_content.setAdapter(new HotTabContentGridAdapter(context, pos, currJSONArray));
			} else if (pos == 1) {
				holder.gv_content.setAdapter(new HotTabContentGridAdapter(context, pos, currJSONArray));
			} else if (pos == 2) {
				holder.gv_content.setAdapter(new HotTabContentGridAdapter(context, pos, currJSONArray));
			} else if (pos == 3) {
				holder.gv_content.setAdapter(new HotTabContentGridAdapter(context, pos, currJSONArray));
			} else if (pos == 4) {
				holder.gv_content.setAdapter(new HotTabContentGridAdapter(context, pos, currJSONArray));
			} else if (pos == 5) {
				holder.gv_content.setAdapter(new HotTabContentGridAdapter(context, pos, currJSONArray));
			} else if (pos == 6) {
				holder.gv_content.setAdapter(new HotTabContentGridAdapter(context, pos, currJSONArray));
			}
		}
		// The listener is replaced on each bind so a reused row opens the column now at its
		// position.
		holder.ll_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent(context, HomeContentActivity.class);
				// title and titleId come from the two parallel lists at the same index as the
				// section.
				newIntent.putExtra("title", columTitleData.get(position));
				newIntent.putExtra("titleId", columName.get(position));
				context.startActivity(newIntent);

				((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one section row, stored as the row's tag.
	 */
	static class ViewHolder {
		private TextView tv_content_title;
		private MyGridView gv_content;
		private ImageView iv_content_img;
		private ImageView iv_content_play;
		private LinearLayout ll_content;
	}
}
