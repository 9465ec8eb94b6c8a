/*
 * Wraps a crash log in a CrashRecord stamped with the current time. It tries to upload the record
 * at once to holder.url. If the upload was not attempted or did not succeed, the record is saved
 * to StatDatabase. The UploadTarget supplies the context and URL.
 */
package com.mellerex.network.stat;

import android.util.Log;

import com.mellerex.network.db.StatDatabase;
import com.mellerex.network.model.CrashRecord;
import com.mellerex.network.model.RequestBuilder;
import com.mellerex.network.net.HttpRequester;
import com.mellerex.network.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 崩溃上报线程
 */
final class CrashReportTask implements Runnable {

	private final String content;


	private UploadTarget holder;
	
	CrashReportTask(UploadTarget holder, String content) {
		this.holder = holder;
		this.content = content;
	}

	@SuppressWarnings({ "rawtypes", "unused", "unchecked"})
	public final void run() {
		try {
			// The list goes into the fourth slot of buildParams, which is the one used for crash
			// records.
			List records = new ArrayList();
			CrashRecord cr = new CrashRecord();
			cr.time = RequestBuilder.formatDate
					(new Date());
			cr.eventName = "crashReport";
			cr.eventLabel = "error log";
			cr.content = content;
			records.add(cr);
			boolean reportSuccess = false;
			// An upload is only attempted in reportMode 2, once StatInitTask has set statRecord
			// and while a network is available.
			if (NetStat.reportMode == 2 && NetStat.statRecord != null
					&& DeviceInfo.isNetworkAvailable(holder.context)) {
				reportSuccess = RequestBuilder.isSuccess(HttpRequester.request(holder.context,
						holder.url, RequestBuilder.buildParams(null, null, null, records)));
			}
			// If the request throws, control jumps to the catch and the record is not saved.
			if (!reportSuccess) {
				StatDatabase.getInstance(holder.context).save(cr);
			}
		} catch (Exception e) {
			if (NetStat.debug)
				Log.e("NetStat", "" + e.getMessage());
		}
	}
}
