/*
 * Sets up a BaseProvider-backed database named analytics at version 8 that holds AnalyticsTable,
 * published under its own authority.
 */
package com.norsavik.android.sfreader;

import com.tgx.tina.android.db.api.provider.BaseProvider;
import com.tgx.tina.android.db.api.provider.BaseProviderConfig;

import logic.table.AnalyticsTable;

/**
 * @ClassName: AnalyticsProvider
 * @Description: 统计信息
 * 
 */
public class AnalyticsProvider extends BaseProvider {

	@Override
	protected void customsTable(BaseProviderConfig config) {
		config.setDdName("analytics");
		config.setDdVersion(8);
		// 增加自定义的表
		try {
			// A failure here is only printed, so the provider still starts without this table.
			config.addNewTable(AnalyticsTable.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getAuthority() {
		return "com.norsavik.android.sfreader10000492.PROVIDER_ANALYTICS";
	}
}
