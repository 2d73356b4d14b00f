/*
 * Shows full-size images in a ViewPager that moves one page every 4 s, wraps to the first page,
 * and reports the tapped page's index to a listener. Both data setters reduce their input to one
 * image URL per page and pass it to showImages. showImages rebuilds the ImageView list that the
 * adapter reads and returns to page 0. The cycle runs only while the view is attached: attaching
 * schedules the runnable and detaching cancels it.
 */
package com.mitano.hstv.view;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mitano.hstv.bean.model.CommonData;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图：ViewPager中的图片自动循环播放，点击回调图片位置
 */
public class SlideShowView extends FrameLayout {

	/** 轮播间隔 */
	private static final int CYCLE_TIME = 4000;

	private ViewPager viewPager;
	/**
	 * Backs the adapter, the cycle and the click indices, so it is only replaced inside
	 * showImages, which notifies the adapter afterwards.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private OnImgClickListener onImgClickListener;
	private ImageCycleViewHandler handler;

	public interface OnImgClickListener {
		void currPosition(int position);
	}

	/**
	 * Reposts itself after each run, so one post keeps the cycle going until the callbacks are
	 * removed. With 4 pages, page 3 goes to (3+1)%4 = 0. With 0 or 1 page it only reschedules.
	 */
	private Runnable cycleRunnable = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			handler.postDelayed(this, CYCLE_TIME);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new ImageCycleViewHandler(context);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the list's own ImageView, and destroyItem removes that same instance, so a
				// page keeps its image and click listener.
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// 数据更新后重建所有页面
				return POSITION_NONE;
			}
		});
	}

	public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
		this.onImgClickListener = onImgClickListener;
	}

	/**
	 * 首页轮播数据
	 */
	public void setsYData(ArrayList<CommonData> list) {
		ArrayList<String> urls = new ArrayList<String>();
		for (CommonData data : list) {
			urls.add(data.getPic());
		}
		showImages(urls);
	}

	/**
	 * 频道轮播数据，每个数组取第一条的图片
	 */
	public void setData(ArrayList<JSONArray> list) {
		ArrayList<String> urls = new ArrayList<String>();
		for (JSONArray array : list) {
			// An empty array still yields an entry, with a null URL, so pages stay one per array
			// and click positions match the list indices.
			JSONObject first = array.optJSONObject(0);
			urls.add(first == null ? null : first.optString("pic"));
		}
		showImages(urls);
	}

	private void showImages(ArrayList<String> urls) {
		imageViews.clear();
		for (int i = 0; i < urls.size(); i++) {
			// A final copy so each click listener reports its own page index rather than the
			// loop's last value.
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onImgClickListener != null) {
						onImgClickListener.currPosition(position);
					}
				}
			});
			ImageLoader.getInstance().displayImage(urls.get(i), imageView);
			imageViews.add(imageView);
		}
		// Because getItemPosition returns POSITION_NONE, this drops every old page and rebuilds
		// the pages from the new list.
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first means a second attach does not start a second chain of posts running
		// alongside the first.
		handler.removeCallbacks(cycleRunnable);
		handler.postDelayed(cycleRunnable, CYCLE_TIME);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(cycleRunnable);
		super.onDetachedFromWindow();
	}
}
