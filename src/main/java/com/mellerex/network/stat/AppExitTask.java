/*
 * When run, saves one FlowRecord describing the app's traffic at exit. The record holds the app
 * name and version, the current network type and name, and the total and session tx/rx bytes for
 * NetStat.uid. It reads NetStat's static context, uid, start counters and start per-uid flow map.
 * Any exception is swallowed and only logged in debug mode.
 */
package com.mellerex.network.stat;

import android.util.Log;

import com.mellerex.network.db.StatDatabase;
import com.mellerex.network.model.FlowRecord;
import com.mellerex.network.util.DeviceInfo;
import com.mellerex.network.util.MyTrafficStats;

import java.util.Map;

final class AppExitTask implements Runnable {

	private final String appName;
	private final String appVersion;

	AppExitTask(String appName, String appVersion) {
		this.appName = appName;
		this.appVersion = appVersion;
	}

	@SuppressWarnings("rawtypes")
	public final void run() {
		try {
			Map currentUidFlow = MyTrafficStats.getAlllUidFlow();
			// maxValue is only used in the debug log below.
			long[] maxValue = MyTrafficStats.getMaxFlow(NetStat.startUidFlow, currentUidFlow);

			FlowRecord fr = new FlowRecord();
			fr.appName = appName;
			fr.appVersion = appVersion;
			fr.networkType = DeviceInfo.getNetworkType(NetStat.context);
			// Any network type other than wifi, 2G, 3G, 4G or unknown keeps an empty name.
			fr.networkName = "";
			if ("wifi".equals(fr.networkType)) {
				fr.networkName = DeviceInfo.getWifiName(NetStat.context);
			} else if ("2G".equals(fr.networkType) || "3G".equals(fr.networkType)
					|| "4G".equals(fr.networkType) || "unknown".equals(fr.networkType)) {
				fr.networkName = DeviceInfo.getMobileNetworkName(NetStat.context);
			}
			fr.totalTxBytes = MyTrafficStats.getUidTxBytes(NetStat.uid);
			fr.totalRxBytes = MyTrafficStats.getUidRxBytes(NetStat.uid);
			// The session delta is the current total minus the counter at start; for example, a
			// total of 5000 with a start of 3000 gives 2000.
			fr.txBytes = fr.totalTxBytes - NetStat.startTxBytes;
			fr.rxBytes = fr.totalRxBytes - NetStat.startRxBytes;
			// A negative delta is clamped to 0; for example, a total of 100 with a start of 3000
			// stores 0.
			fr.txBytes = fr.txBytes > 0 ? fr.txBytes : 0;
			fr.rxBytes = fr.rxBytes > 0 ? fr.rxBytes : 0;
			
			if (NetStat.debug) {
				Log.d("NetStat", "@@...关闭应用   close maxValue[0] : " + maxValue[0]
						+ "...  maxValue[1] :" + maxValue[1]);
			}
			
			StatDatabase.getInstance(NetStat.context).save(fr);
			
		} catch (Exception e) {
			if (NetStat.debug){
				Log.e("NetStat", "Error when exiting : " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
