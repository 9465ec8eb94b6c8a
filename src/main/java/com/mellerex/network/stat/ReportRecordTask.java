/*
 * Uploads a list of records immediately, under the same conditions as crash reports: reportMode 2,
 * a non-null statRecord and an available network. The list is sent in the third slot of
 * buildParams to the base URL. If nothing was sent successfully, the caller's RequestBuilder is
 * saved instead.
 */
package com.mellerex.network.stat;

import android.util.Log;

import com.mellerex.network.db.StatDatabase;
import com.mellerex.network.model.RequestBuilder;
import com.mellerex.network.net.HttpRequester;
import com.mellerex.network.preference.SdkPreference;
import com.mellerex.network.util.DeviceInfo;

import java.util.List;

/**
 * 上报记录，上报未成功时存入数据库
 */
final class ReportRecordTask implements Runnable {

	@SuppressWarnings("rawtypes")
	private final List records;
	private final RequestBuilder builder;

	@SuppressWarnings("rawtypes")
	ReportRecordTask(List records, RequestBuilder builder) {
		this.records = records;
		this.builder = builder;
	}

	public final void run() {
		boolean reportSuccess = false;
		try {
			if (NetStat.reportMode == 2 && NetStat.statRecord != null
					&& DeviceInfo.isNetworkAvailable(NetStat.context)) {
				reportSuccess = RequestBuilder.isSuccess(HttpRequester.request(NetStat.context,
						SdkPreference.getInstance(NetStat.context).getBaseUrl(),
						RequestBuilder.buildParams(null, null, records, null)));
			}
			if (!reportSuccess) {
				// The builder is persisted, not the records list. An exception thrown by the
				// request skips this save.
				StatDatabase.getInstance(NetStat.context).save(builder);
			}
		} catch (Exception e) {
			if (NetStat.debug)
				Log.e("NetStat", "" + e.getMessage());
		}
	}
}
