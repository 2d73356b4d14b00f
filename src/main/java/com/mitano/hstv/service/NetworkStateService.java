/*
 * Toasts a "no network" message whenever a connectivity broadcast arrives and no network is
 * connected, for as long as the service is alive.
 */
package com.mitano.hstv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.mitano.hstv.tools.NetManager;
import com.mitano.hstv.tools.ToastUtils;

/**
 * 监听网络状态，网络断开时提示
 */
public class NetworkStateService extends Service {

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every connectivity change arrives here, including one network handing over to
			// another, but the toast shows only when nothing is connected.
			if (!NetManager.isNetworkConnected(context)) {
				ToastUtils.showUnNetworkToast(context);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered in code and released in onDestroy, so the receiver lives exactly as long as
		// the service.
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
