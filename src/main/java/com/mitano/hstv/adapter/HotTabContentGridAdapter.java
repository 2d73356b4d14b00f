/*
 * Adapts one JSONArray of video objects to at most four grid cells, each showing a rounded
 * picture, a title and a summary, and starts PlayVideoActivity when a cell is tapped. Display
 * reads keys with optString, while the click handler reads seven keys with getString; if any is
 * missing, the JSONException is printed and no activity starts. Each array element must be a
 * JSONObject, because getView and the click handler cast it without checking. As in the other
 * adapters, the Context must be an Activity for the fade transition.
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
import com.mitano.hstv.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotTabContentGridAdapter extends BaseAdapter {
	private Context context;
	private JSONArray jsonArray = null;
	private LayoutInflater inflater;
	/**
	 * Shared by all getView calls; each call points it at the cell being bound.
	 */
	private ViewHolder holder = null;
	private int pos;

	public HotTabContentGridAdapter(Context context, int pos, JSONArray jsonArray) {
		this.context = context;
		this.pos = pos;
		this.jsonArray = jsonArray;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Example: an array of 7 elements gives 4, one of 3 gives 3, and a null array gives 0.
	 */
	@Override
	public int getCount() {
		// at most four items are shown
		return jsonArray == null ? 0 : jsonArray.length() > 4 ? 4 : jsonArray.length();
	}

	/**
	 * Returns the element at position or, when get throws JSONException because no value exists
	 * there, the position itself as an Integer, so callers cannot assume a JSONObject.
	 */
	@Override
	public Object getItem(int position) {
		Object obj = position;
		try {
			obj = jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_hot_content_gridviewitem, null);
			holder.ll_hot_grid = (LinearLayout) convertView.findViewById(R.id.ll_hot_grid);
			holder.riv_hot_img = (RoundImageView) convertView.findViewById(R.id.riv_hot_img);
			holder.tv_hot_title = (TextView) convertView.findViewById(R.id.tv_hot_title);
			holder.tv_hot_content = (TextView) convertView.findViewById(R.id.tv_hot_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing key shows as empty text, so a recycled cell never keeps the previous item's
		// text, image or click listener.
		try {
			holder.tv_hot_title.setText(((JSONObject) jsonArray.get(position)).optString("title"));
			holder.tv_hot_content.setText(((JSONObject) jsonArray.get(position)).optString("absContent"));
			ImageLoader.getInstance().displayImage(((JSONObject) jsonArray.get(position)).optString("pic"),
					holder.riv_hot_img);
			holder.riv_hot_img.setType(1);
			// Attached on every bind and reading the element again when tapped; position is final
			// so the inner class can capture it.
			holder.ll_hot_grid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent newIntent = new Intent(context, PlayVideoActivity.class);
						newIntent.putExtra("ID", ((JSONObject) jsonArray.get(position)).getString("ID"));
						newIntent.putExtra("url", ((JSONObject) jsonArray.get(position)).getString("url"));
						newIntent.putExtra("pic", ((JSONObject) jsonArray.get(position)).getString("pic"));
						newIntent.putExtra("FlashUrl", ((JSONObject) jsonArray.get(position)).getString("FlashUrl"));
						// getString converts a numeric Hits value to its text form, so the extra
						// is always a String.
						newIntent.putExtra("Hits", ((JSONObject) jsonArray.get(position)).getString("Hits"));
						newIntent.putExtra("title", ((JSONObject) jsonArray.get(position)).getString("title"));
						newIntent.putExtra("absContent",
								((JSONObject) jsonArray.get(position)).getString("absContent"));
						context.startActivity(newIntent);
						((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e1) {
			// A failure here leaves the cell with whatever was set before the failing call.
			e1.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		private LinearLayout ll_hot_grid;
		private RoundImageView riv_hot_img;
		private TextView tv_hot_title;
		private TextView tv_hot_content;
	}
}
