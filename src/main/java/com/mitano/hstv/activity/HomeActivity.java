/*
 * Runs the home screen: a bottom bar of four tabs, each showing its own fragment in one shared
 * container. A tab tap resets every tab's look, then setSelect hides all existing fragments and
 * either adds the chosen one or shows it again, all in one committed transaction. onCreate looks
 * up fragments restored from saved state by the same tags setSelect adds them with, opens tab 0
 * and starts NetworkStateService. Landscape hides the tab bar, and pressing back twice within 2000
 * ms closes the activity.
 */
package com.mitano.hstv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.hstv.R;
import com.mitano.hstv.fragment.DirectSeedingFragment;
import com.mitano.hstv.fragment.HotspotFragment;
import com.mitano.hstv.fragment.LocalFragment;
import com.mitano.hstv.fragment.SelfControlFragment;
import com.mitano.hstv.service.NetworkStateService;

/**
 * 首页
 * 
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Bottom bar container; onConfigurationChanged hides it in landscape and shows it in any other
	 * orientation.
	 */
	private LinearLayout ll_tab;
	private LinearLayout ll_tab_hot;
	private LinearLayout ll_tab_direct;
	private LinearLayout ll_tab_self;
	private LinearLayout ll_tab_local;

	private ImageButton ib_tab_hot_img;
	private ImageButton ib_tab_direct_img;
	private ImageButton ib_tab_self_img;
	private ImageButton ib_tab_local_img;

	private TextView tv_hot;
	private TextView tv_direct;
	private TextView tv_self;
	private TextView tv_local;

	/**
	 * One fragment per tab, created the first time its tab is opened and reused after that; null
	 * means the tab has not been opened and no fragment was restored for it.
	 */
	private LocalFragment localFragment;
	private SelfControlFragment selfControlFragment;
	private DirectSeedingFragment directSeedingFragment;
	private HotspotFragment hotspotFragment;

	/**
	 * Transaction of the current setSelect call; the show helpers act on this field, so they only
	 * work between its beginTransaction and commit.
	 */
	private FragmentTransaction transaction;

	private Bundle savedInstanceState;

	/**
	 * Set by setSelect: tab 1 sets isDirect and clears isSelf, tab 2 does the reverse, and tabs 0
	 * and 3 change neither.
	 */
	private boolean isDirect = false;

	private boolean isSelf = false;

	/**
	 * Seek positions kept in the saved state under SEEK_DIRECT_KEY and SEEK_SELF_KEY.
	 */
	private int mSeekDirectPosition;

	private int mSeekSelfPosition;

	private static final String SEEK_DIRECT_KEY = "SEEK_DIRECT_KEY";

	private static final String SEEK_SELF_KEY = "SEEK_SELF_KEY";

	/**
	 * Time of the last back press that showed the quit toast; it is 0 until then, so the first
	 * press always warns rather than exits.
	 */
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);
		this.savedInstanceState = savedInstanceState;
		// Fragments restored from saved state are found again by the tags setSelect added them with.
		FragmentManager fm = getSupportFragmentManager();
		hotspotFragment = (HotspotFragment) fm.findFragmentByTag("hotspot");
		directSeedingFragment = (DirectSeedingFragment) fm.findFragmentByTag("directSeeding");
		selfControlFragment = (SelfControlFragment) fm.findFragmentByTag("selfControl");
		localFragment = (LocalFragment) fm.findFragmentByTag("local");

		findView();

		initView();

		// Tab 0 is opened on every creation, including one restored from saved state.
		setSelect(0);

		startNetService();
	}

	/**
	 * 启动网络服务
	 */
	private void startNetService() {
		Intent intent = new Intent(getApplicationContext(),
				NetworkStateService.class);
		// 启动后台服务
		startService(intent);

	}

	private void findView() {
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		ll_tab_hot = (LinearLayout) findViewById(R.id.ll_tab_hot);
		ll_tab_direct = (LinearLayout) findViewById(R.id.ll_tab_direct);
		ll_tab_self = (LinearLayout) findViewById(R.id.ll_tab_self);
		ll_tab_local = (LinearLayout) findViewById(R.id.ll_tab_local);

		ib_tab_hot_img = (ImageButton) findViewById(R.id.ib_tab_hot_img);
		ib_tab_direct_img = (ImageButton) findViewById(R.id.ib_tab_direct_img);
		ib_tab_self_img = (ImageButton) findViewById(R.id.ib_tab_self_img);
		ib_tab_local_img = (ImageButton) findViewById(R.id.ib_tab_local_img);

		tv_hot = (TextView) findViewById(R.id.tv_hot);
		tv_direct = (TextView) findViewById(R.id.tv_direct);
		tv_self = (TextView) findViewById(R.id.tv_self);
		tv_local = (TextView) findViewById(R.id.tv_local);

	}

	private void initView() {
		ll_tab_hot.setOnClickListener(this);
		ll_tab_direct.setOnClickListener(this);
		ll_tab_self.setOnClickListener(this);
		ll_tab_local.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		// All four tabs go back to their normal icon and white text first, because setSelect
		// highlights only the chosen tab and does not clear the one before it.
		resetImgsAndColors();
		switch (v.getId()) {
		case R.id.ll_tab_hot:

			setSelect(0);

			break;

		case R.id.ll_tab_direct:

			setSelect(1);

			break;
		case R.id.ll_tab_self:

			setSelect(2);

			break;
		case R.id.ll_tab_local:

			setSelect(3);

			break;
		}

	}

	private void resetImgsAndColors() {
		ib_tab_hot_img.setImageResource(R.drawable.hot_normal);
		ib_tab_direct_img.setImageResource(R.drawable.direct_normal);
		ib_tab_self_img.setImageResource(R.drawable.self_normal);
		ib_tab_local_img.setImageResource(R.drawable.mine_normal);

		tv_hot.setTextColor(getResources().getColor(R.color.tab_white_color));
		tv_direct.setTextColor(getResources()
				.getColor(R.color.tab_white_color));
		tv_self.setTextColor(getResources().getColor(R.color.tab_white_color));
		tv_local.setTextColor(getResources().getColor(R.color.tab_white_color));

	}

	/**
	 * position 0 to 3 maps to hot, direct, self and local in tab bar order; any other value
	 * commits a transaction that only hides fragments and highlights nothing.
	 */
	public void setSelect(int position) {
		FragmentManager fm = getSupportFragmentManager();
		transaction = fm.beginTransaction();

		// Every existing fragment is hidden, the chosen one included; its show later in the same
		// transaction wins, so only the selected fragment is visible after commit.
		hideFragment(transaction);

		switch (position) {
		case 0:

			// A fragment restored with the activity's saved state takes the show branch.
			if (hotspotFragment == null) {
				hotspotFragment = new HotspotFragment();
				// onCreate looks this tag up after recreation; if the two tags differ, a second
				// HotspotFragment is added beside the restored one.
				transaction.add(R.id.fl_home_content, hotspotFragment, "hotspot");
			} else {
				showHotspot();
			}

			ib_tab_hot_img.setImageResource(R.drawable.hot_selected);
			tv_hot.setTextColor(getResources().getColor(
					R.color.bottom_tx_color));

			break;
		case 1:

			if (directSeedingFragment == null) {
				directSeedingFragment = new DirectSeedingFragment();

				transaction.add(R.id.fl_home_content, directSeedingFragment, "directSeeding");

			} else {

				showDirectSeeding();
			}

			isDirect = true;

			isSelf = false;

			ib_tab_direct_img.setImageResource(R.drawable.direct_selected);
			tv_direct.setTextColor(getResources().getColor(
					R.color.bottom_tx_color));
			break;

		case 2:

			if (selfControlFragment == null) {
				selfControlFragment = new SelfControlFragment();
				transaction.add(R.id.fl_home_content, selfControlFragment, "selfControl");
			} else {
				showSelfControl();
			}
			isDirect = false;
			isSelf = true;

			ib_tab_self_img.setImageResource(R.drawable.self_selected);
			tv_self.setTextColor(getResources().getColor(
					R.color.bottom_tx_color));
			break;
		case 3:

			if (localFragment == null) {
				localFragment = new LocalFragment();
				transaction.add(R.id.fl_home_content, localFragment, "local");
			} else {
				transaction.show(localFragment);

			}

			ib_tab_local_img.setImageResource(R.drawable.mine_selected);
			tv_local.setTextColor(getResources().getColor(
					R.color.bottom_tx_color));
			break;

		}
		// One commit applies the hides and the add or show together.
		transaction.commit();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏时隐藏底部栏

			ll_tab.setVisibility(View.GONE);
		} else {
			ll_tab.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * 显示热点Fragment
	 */
	private void showHotspot() {
		transaction.show(hotspotFragment);

	}

	/**
	 * 显示直播Fragment
	 */
	private void showDirectSeeding() {
		transaction.show(directSeedingFragment);
	}

	/**
	 * 显示SelfControlFragment
	 */
	private void showSelfControl() {
		transaction.show(selfControlFragment);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragment(FragmentTransaction transaction) {

		// The null checks skip tabs that have never been opened.
		if (hotspotFragment != null) {
			transaction.hide(hotspotFragment);

		}
		if (directSeedingFragment != null) {
			transaction.hide(directSeedingFragment);
		}
		if (selfControlFragment != null) {
			transaction.hide(selfControlFragment);
		}

		if (localFragment != null) {
			transaction.hide(localFragment);
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		// A press with no warning in the last 2000 ms shows the quit toast and restarts the
		// window; a press within the window finishes. Example: presses at t and t+1500 ms exit,
		// while presses at t and t+2500 ms only warn twice.
		if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000  
        {  
            Toast.makeText(getApplicationContext(), R.string.quit_remind,  
                    Toast.LENGTH_SHORT).show();                                 
            exitTime = System.currentTimeMillis();    
        } else {  
            finish();  
           
        }  
		// This runs after either branch, so a landscape request is set to portrait even on the
		// press that finishes.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// 进入竖屏模式

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Values saved here are read back in onRestoreInstanceState, which the framework calls
		// after onStart.
		outState.putInt(SEEK_DIRECT_KEY, mSeekDirectPosition);
		outState.putInt(SEEK_SELF_KEY, mSeekSelfPosition);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		mSeekDirectPosition = savedInstanceState.getInt(SEEK_DIRECT_KEY);
		mSeekSelfPosition = savedInstanceState.getInt(SEEK_SELF_KEY);
	}

}
