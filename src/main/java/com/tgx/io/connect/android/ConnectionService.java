/*
 * Registers one receiver when the service starts and removes it when the service stops. The
 * receiver sends network changes to onNetworkChange and client actions to onActionReceive.
 */
package com.tgx.io.connect.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.tgx.tina.android.ipc.framework.BaseService;

/**
 * The background connection service: clients send it actions by broadcasting actionSPermission()
 * (they must hold actionCPermission()), which reach onActionReceive with their "serial"; a change
 * of the network calls onNetworkChange().
 */
public abstract class ConnectionService extends BaseService {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An action without a "serial" extra reaches onActionReceive with serial 0 and the
			// intent's extras, which may be null.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) onNetworkChange();
			else onActionReceive(intent.getIntExtra("serial", 0), intent.getExtras());
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		IntentFilter actions = new IntentFilter(actionSPermission());
		// From API 33, a receiver for other apps' broadcasts must be registered with
		// RECEIVER_EXPORTED; senders must hold actionCPermission().
		if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, actions, actionCPermission(), null, RECEIVER_EXPORTED);
		else registerReceiver(receiver, actions, actionCPermission(), null);
	}

	@Override
	public void onDestroy() {
		// One call removes both registrations, since both used the same receiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	protected abstract Bundle getServiceStatus();

	protected abstract void bindOthers(String arg);

	protected abstract void login(String account, String password, String arg);

	protected abstract void register(String account, String password);

	protected abstract void onActionReceive(int serial, Bundle data);

	public abstract void onNetworkChange();
}
