/*
 * Prepares NetStat's shared StatRecord. It sets NetStat.deviceId and loads the stored record. If
 * none exists, it builds one from device information and saves it. Otherwise it updates the stored
 * report interval, or calls NetStat.saveCurrentStatRecord when the app version or device id no
 * longer match. Upload tasks only send data once statRecord is non-null.
 */
package com.mellerex.network.stat;

import android.os.Build;
import android.util.Log;

import com.mellerex.network.db.StatDatabase;
import com.mellerex.network.model.StatRecord;
import com.mellerex.network.util.DeviceInfo;

final class StatInitTask implements Runnable {

	private final int interval;

	StatInitTask(int interval) {
		this.interval = interval;
	}

	public final void run() {
		try {
			NetStat.deviceId = DeviceInfo.getDeviceId(NetStat.context);
			NetStat.statRecord = StatDatabase.getInstance(NetStat.context).getStatRecord();
			if (NetStat.statRecord == null) {

				NetStat.statRecord = new StatRecord();
				NetStat.statRecord.appKey = NetStat.appKey;
				NetStat.statRecord.appVersion = NetStat.appVersion;
				NetStat.statRecord.imei = DeviceInfo.getImei(NetStat.context);
				NetStat.statRecord.model = DeviceInfo.getModel();
				NetStat.statRecord.osVersion = "android" + Build.VERSION.RELEASE;
				NetStat.statRecord.deviceId = NetStat.deviceId;
				NetStat.statRecord.resolution = DeviceInfo.getResolution(NetStat.context);
				// 2097152 bytes is 2 MiB.
				NetStat.statRecord.maxLogSize = 2097152L;
				// The interval and lastReportTime are only set in reportMode 1. A non-positive
				// interval falls back to the default; for example, an interval of 0 uses
				// NetStat.defaultReportInterval.
				if (NetStat.reportMode == 1) {
					//单独以上报参数间隔为主
					if (interval > 0) {
						NetStat.statRecord.reportInterval = interval;
					} else {
						NetStat.statRecord.reportInterval = NetStat.defaultReportInterval;
					}
					NetStat.statRecord.lastReportTime = System.currentTimeMillis();
				}
				NetStat.statRecord.manufacturer = DeviceInfo.getManufacturer();
				NetStat.statRecord.operator = DeviceInfo.getOperator(NetStat.context);
				StatDatabase.getInstance(NetStat.context).save(NetStat.statRecord);
			} else {
				// Both values must be non-null and equal to the stored ones; a null counts as a
				// mismatch.
				if (NetStat.appVersion != null && NetStat.appVersion.equals(NetStat.statRecord.appVersion)
						&& NetStat.deviceId != null && NetStat.deviceId.equals(NetStat.statRecord.deviceId)) {
					// This only runs when the stored interval is positive and the changed flag is
					// set. The flag is cleared so later runs do not rewrite the record.
					if (NetStat.statRecord.reportInterval > 0 && NetStat.intervalChanged) {
						NetStat.statRecord.reportInterval = interval;
						StatDatabase.getInstance(NetStat.context).save(NetStat.statRecord);
						NetStat.setIntervalChanged(false);
					}
				} else {
					NetStat.saveCurrentStatRecord();
				}
			}
			// This is skipped if any earlier step throws.
			NetStat.logInitDone();
		} catch (Exception e) {
			if (NetStat.debug){
				Log.e("NetStat", "Error when sending data : " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
