/*
 * Uploads locally stored reading-time records and removes them from local storage once the server
 * accepts them. The records are serialized into the offline_fromtag request header, while the body
 * field of the same name carries the record field. A resultCode of 1000 calls OK with that code
 * and then deletes the uploaded records through ReadTime_Dao; other codes and any exception go to
 * ERROR with the raw reply.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;
import java.util.List;

import logic.dao.external.ReadTime_Dao;
import logic.hzdracom.reader.bean.ReadRecordBean;
import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 阅读行为统计
 */
public class OfflineAction extends AbstractHttpPostNorsavik {

	private List<ReadRecordBean> recordList;
	/**
	 * record is the body value for offline_fromtag; dispose resets it to an empty string.
	 */
	String record = "";

	public OfflineAction(Context context, List<ReadRecordBean> recordList, ActionListener listener) {
		super(context, "offline.do", listener);
		this.recordList = recordList;
		this.cancelShowSysNetErrorToast();
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		parameterMaps.put("offline_fromtag", record);
	}

	@Override
	public void doResponseXml(String xwt) {
		println("offline:" + xwt);
		int code = -1;
		try {
			JSONObject j = new JSONObject(xwt);
			code = j.getInt("resultCode");
			if (code == 1000) {
				// OK is called before the deletion, so the listener runs while the records still
				// exist locally; if deleteRecords throws, the catch also calls ERROR after OK has
				// run.
				listener.OK(code);
				// 上报成功后删除已上报的记录
				new ReadTime_Dao(context).deleteRecords(recordList);

			} else {
				listener.ERROR(code, xwt);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(code, xwt);
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> headerMaps) {
		// 记录以 "#" 分隔，通过请求头上报
		String records = "";
		for (ReadRecordBean bean : recordList) {
			// Each record becomes a query-like string ending in #, so two records give
			// "tag=readtime&status=...&timeLength=...#tag=readtime&...#"; an empty list gives an
			// empty header value.
			records = records + "tag=readtime&" + "status=" + bean.getStatus() + "&" + "enterpriseId=" + AppConfig.getEnterpriseId() + "&" + "account="
					+ ActionConstant.phone_number + "&" + "contentId=" + bean.getContentId() + "&" + "chapterid=" + bean.getChapterId() + "&"
					+ "startTime=" + bean.getStartTime() + "&" + "timeLength=" + bean.getTimeLength() + "#";
		}
		headerMaps.put("offline_fromtag", records);
	}

	@Override
	public void dispose() {
		this.record = "";
	}
}
