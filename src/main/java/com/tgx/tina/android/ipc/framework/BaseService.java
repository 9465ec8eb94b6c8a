package com.tgx.tina.android.ipc.framework;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.tgx.tina.android.task.ATaskService;

/**
 * A service that runs its work on an ATaskService and answers its clients by broadcast: the action
 * and the permission a client holds are actionCPermission().
 */
public abstract class BaseService extends Service {
	public ATaskService mAService;

	protected abstract String actionCPermission();

	protected abstract String actionSPermission();

	/** sends data, with "serial" set, to the clients */
	public void updateClient(int serial, Bundle data) {
		Intent intent = new Intent(actionCPermission());
		if (data != null) intent.putExtras(data);
		intent.putExtra("serial", serial);
		sendBroadcast(intent, actionCPermission());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (mAService != null) mAService.stopAService();
		super.onDestroy();
	}
}
