/*
 * Loads the newest issues from qryCloudReadIndex.do, grouped by column, and hands the listener a
 * list of CloudReadColumn, each holding its CloudReadFile entries. The request carries only the
 * stored phone number and enterprise id, plus a cid over those two values. Each array element in
 * returnObject pairs a column description with its file list. Error texts come from ResultCode, or
 * from a fixed message when parsing fails, not from the raw reply.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取最新版本的号刊信息
 *
 */
public class QryNewestCloudReadAction extends AbstractHttpPostNorsavik{

	/** older callers: account and enterpriseId (taken from ActionConstant/AppConfig anyway), an unused index */
	public QryNewestCloudReadAction(Context context, String account, String enterpriseId, int index, ActionListener listener) {
		this(context, listener);
	}

	public QryNewestCloudReadAction(Context context, ActionListener listener) {
		// Every instance posts to the same endpoint; the older constructor adds no request data of
		// its own.
		super(context,"qryCloudReadIndex.do", listener);
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", ActionConstant.phone_number);
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());//租戶id
		parameter_map.put("cid", cid(ActionConstant.phone_number+ AppConfig.getEnterpriseId()));
	}

	@Override
	public void doResponseXml(String string) {
		int code = -1;
		try {
			JSONObject root = new JSONObject(string);
			code = root.getInt("resultCode");
			if (code == 1000) {


				// An empty returnObject array is reported as OK(null), not as an empty list, so
				// callers must handle null.
				JSONArray j_r = root.getJSONArray("returnObject");
				if(j_r==null||j_r.length()==0){
					listener.OK(null);
					return;
				}
					//解析栏目
				List<CloudReadColumn> columsList = new ArrayList<>();
				for (int i = 0; i < j_r.length(); i++) {
					JSONObject obj = j_r.getJSONObject(i);
					// Every element must carry both cloudReadColumn and cloudReadFileList; if
					// either is missing, an exception aborts the whole result.
					JSONObject j_column = obj.getJSONObject("cloudReadColumn");
					JSONArray j_column_file_array = obj.getJSONArray("cloudReadFileList");

					CloudReadColumn column = new CloudReadColumn();
					column.id = j_column.getString("id");
					column.columnName = j_column.getString("columnName");
					// Each column gets a new list, which stays empty when its file array has no
					// entries.
					ArrayList<CloudReadFile> fileList = new ArrayList<>();
					if (j_column_file_array != null) {
						for (int j = 0; j < j_column_file_array.length(); j++) {
							JSONObject j_file = j_column_file_array.getJSONObject(j);
							//解析这个栏目下的文件
							CloudReadFile file = new CloudReadFile();
							file.coverUrl = j_file.getString("coverUrl");
							// id, createTime and originalSize are read as longs, and pages,
							// commentNum and priseNum as ints.
							file.id = j_file.getLong("id");
							file.longDesc = j_file.getString("longDesc");
							file.pages = j_file.getInt("pages");
							file.pdfFileUrl = j_file.getString("pdfFileUrl");
							file.shortDesc = j_file.getString("shortDesc");
							file.title = j_file.getString("title");
							file.createTime = j_file.getLong("createTime");
							file.commentNum = j_file.getInt("commentNum");
							file.priseNum = j_file.getInt("priseNum");
							file.originalExt = j_file.getString("originalExt");
							file.originalSize = j_file.getLong("originalSize");
							fileList.add(file);
						}
					}
					column.files=fileList;
					columsList.add(column);
				}
				listener.OK(columsList);
			} else {
				// ERROR receives the text that ResultCode maps to this code, not the server's raw
				// response.
				listener.ERROR(code, ResultCode.getResultText(code));
			}

		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(code, "json 解析出错");
		}
	}


	@Override
	public void dispose() {
		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}
}
