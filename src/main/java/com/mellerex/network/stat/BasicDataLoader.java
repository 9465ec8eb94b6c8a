/*
 * Requests initBasicData from the base URL and, if the response counts as a success, reads four
 * settings from its JSON. It stores reportPriority, reportPolicys and reportPeriod in the given
 * SdkPreference. It calls NetStat.markStarted only when closeHM is "0". An unsuccessful response
 * leaves the preferences untouched, and any exception is swallowed.
 */
package com.mellerex.network.stat;

import android.text.TextUtils;
import android.util.Log;

import com.mellerex.network.model.RequestBuilder;
import com.mellerex.network.net.HttpRequester;
import com.mellerex.network.preference.SdkPreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络服务，获取平台参数信息
 */
final class BasicDataLoader implements Runnable {

	private final SdkPreference preference;

	BasicDataLoader(SdkPreference preference) {
		this.preference = preference;
	}

	public final void run() {
		try {
			if (NetStat.debug)
				Log.i("NetStat", "begin call initBasicData");

			// The URL comes from the SdkPreference singleton, while the settings are written to
			// the preference passed to the constructor.
			String response = HttpRequester.request(NetStat.context, SdkPreference
					.getInstance(NetStat.context).getBaseUrl(), "method=initBasicData");
			if (RequestBuilder.isSuccess(response)) {
				// These "0" defaults only remain for fields not yet read when parsing fails.
				// optString returns "" for missing keys, so reportPolicys and reportPeriod can be
				// stored empty.
				String reportPriority = "0";
				String reportPolicys = "0";
				String reportPeriod = "0";
				String closeHM = "0";
				try {
					JSONObject jsonObj = new JSONObject(response);

					reportPriority = jsonObj.optString("reportPriority");
					if (NetStat.debug)
						Log.e("NetStat", "get reportPriority ==" + reportPriority);
					// Only reportPriority and closeHM are reset to "0" when empty.
					if (TextUtils.isEmpty(reportPriority)){
						reportPriority = "0";
					}
					reportPolicys = jsonObj.optString("reportPolicys");
					reportPeriod = jsonObj.optString("reportPeriod");
					closeHM = jsonObj.optString("closeHM");
					if (TextUtils.isEmpty(closeHM)) {
						closeHM = "0";
					}
				} catch (JSONException e) {
					if (NetStat.debug)
						Log.e("NetStat", e.toString());
	
				}
				if (NetStat.debug)
					Log.i("NetStat", "@@... 平台配置 reportPriority = "
						+ reportPriority + "... reportPolicys = "
						+ reportPolicys + "... reportPeriod = " + reportPeriod);
	
				preference.setReportPriority(reportPriority, "mellerex123");
				preference.setReportPolicy(reportPolicys, "mellerex123");
				preference.setReportPeriod(reportPeriod, "mellerex123");
				if (NetStat.debug)
					Log.i("NetStat", "@@... 平台配置 closeHM = " + closeHM);
				// A missing closeHM counts as "0" and starts collection. Any other value, such as
				// "1", skips markStarted.
				if ("0".equalsIgnoreCase(closeHM)) {
					NetStat.markStarted();
				}
			}
			if (NetStat.debug)
				Log.i("NetStat", "result:" + response);
		} catch (Exception e) {
			if (NetStat.debug)
				Log.e("NetStat", ""+e.getMessage());
		}
	}
}
