/*
 * Sets up the Mine tab: it inflates the layout, sets the header title and makes this fragment the
 * click listener of the play-history row. onCreateView calls findView before initView, because
 * initView uses the row that findView looks up.
 */
package com.mitano.hstv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.hstv.R;
import com.mitano.hstv.adapter.PlayHistoryAdapter;
import com.mitano.hstv.view.HorizontalListView;

/**
 * 主页面 我的fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private TextView tv_tab_common;

	private PlayHistoryAdapter playHistoryAdapter;

	private RelativeLayout rl_play_history;
	private HorizontalListView hlv_mine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_mine_fragment, container, false);
		findView(view);
		initView();
		getData();
		return view;
	}

	private void findView(View v) {
		// The shared header view tv_tab_title is kept here as tv_tab_common, and its title is set
		// as soon as it is found.
		tv_tab_common = (TextView) v.findViewById(R.id.tv_tab_title);
		tv_tab_common.setText(R.string.mine);
		rl_play_history = (RelativeLayout) v.findViewById(R.id.rl_play_history);
		hlv_mine = (HorizontalListView) v.findViewById(R.id.hlv_mine);
	}

	private void initView() {
		rl_play_history.setOnClickListener(this);

	}

	private void getData() {
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id; only the play-history row is registered.
		switch (v.getId()) {
		case R.id.rl_play_history:

			break;

		default:
			break;
		}
	}

	@Override
	protected void lazyLoad() {

	}
}
