/*
 * Binds a list of CommonData records to grid cells that each show a rounded picture, a title and a
 * summary, and opens PlayVideoActivity for the tapped record. getView inflates a cell once, keeps
 * its child views in a ViewHolder stored as the view tag, and on reuse only rebinds the data. Each
 * click copies seven fields of the record into Intent extras, starts the player and applies a fade
 * transition, so the Context given to the constructor must be an Activity.
 */
package com.mitano.hstv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitano.hstv.R;
import com.mitano.hstv.activity.PlayVideoActivity;
import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.view.RoundImageView;

import java.util.ArrayList;

public class DirectSelfMainAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null; getCount then reports zero, so getItem and getView are never asked for a
	 * position.
	 */
	private ArrayList<CommonData> list = null;
	private LayoutInflater inflater;

	public DirectSelfMainAdapter(Context context, ArrayList<CommonData> list) {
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
		// The position doubles as the id, so an id names a record only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the adapter view attaches the cell itself; a recycled
			// convertView skips both inflation and the findViewById lookups.
			convertView = inflater.inflate(R.layout.activity_hot_content_gridviewitem, null);
			holder.ll_hot_grid = (LinearLayout) convertView.findViewById(R.id.ll_hot_grid);
			holder.riv_hot_img = (RoundImageView) convertView.findViewById(R.id.riv_hot_img);
			holder.tv_hot_title = (TextView) convertView.findViewById(R.id.tv_hot_title);
			holder.tv_hot_content = (TextView) convertView.findViewById(R.id.tv_hot_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.riv_hot_img.setType(1);
		ImageLoader.getInstance().displayImage(list.get(position).getPic(), holder.riv_hot_img);
		holder.tv_hot_title.setText(list.get(position).getTitle());
		holder.tv_hot_content.setText(list.get(position).getAbsContent());
		// The listener is replaced on every bind, so a recycled cell opens the record now at its
		// position rather than the one it first showed; the record is read from the list at tap
		// time, not at bind time.
		holder.ll_hot_grid.setOnClickListener(new View.OnClickListener() {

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
	 * Keeps one cell's child views so a reused cell needs no new findViewById calls.
	 */
	static class ViewHolder {
		private LinearLayout ll_hot_grid;
		private RoundImageView riv_hot_img;
		private TextView tv_hot_title;
		private TextView tv_hot_content;
	}
}
