/*
 * Loads the two-level column tree for supplements from qrySecondColumnsList.do and returns a list
 * of top-level ZQClassifyInfo, each with its children. Top-level entries without a childList are
 * dropped. Children are built as leaves whose childList is null, so the result never goes deeper
 * than two levels. Failures report ResultCode text or a fixed parse-error message.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.ZQClassifyInfo;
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
 * 拉取增刊的二级目录
 *
 */
public class QrySecondColumnsListAction extends AbstractHttpPostNorsavik{
	private String account;

	public QrySecondColumnsListAction(Context context, String account, ActionListener listener) {
		super(context,"qrySecondColumnsList.do", listener);
		this.account = account;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("clientType", AppConfig.getClientType(context));
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());//租戶id
		// The cid input is account, client type and enterprise id joined in this order.
		parameter_map.put("cid", cid(account+AppConfig.getClientType(context)+AppConfig.getEnterpriseId()));
	}

	@Override
	public void doResponseXml(String string) {
		// The raw response is printed to standard output on every call.
		System.out.println("qrySecondColumnsList.do --> " + string);
		List<ZQClassifyInfo>columns=new ArrayList<ZQClassifyInfo>();
		int code = -1;
		try {
			JSONObject root = new JSONObject(string);
			code = root.getInt("resultCode");
			if (code == 1000) {
				JSONArray columnJsons= root.getJSONArray("returnObject");
				int column_length = columnJsons.length();
				for(int i =0 ; i< column_length;i++){
					JSONObject columnJson = columnJsons.getJSONObject(i);
					// Both a missing childList key and an explicit JSON null skip the parent; an
					// empty array still keeps it, with no children.
					if(!columnJson.has("childList")||columnJson.isNull("childList")){
						continue;
					}
					ZQClassifyInfo child = new ZQClassifyInfo();
					child.bookNum=columnJson.getInt("bookNum");
					child.createTime=columnJson.getString("createTime");
					child.isDelete=columnJson.getString("isDelete");
					child.modifyTime=columnJson.getString("modifyTime");
					child.name=columnJson.getString("name");
					child.parentId=columnJson.getInt("parentId");
					child.id=columnJson.getLong("id");
					child.tagName=columnJson.getString("tagName");
					// imageUrl is read only for parents; children are built without it.
					child.imageUrl=columnJson.getString("imageUrl");
					child.childList = new ArrayList<ZQClassifyInfo>();
					JSONArray childs = columnJson.getJSONArray("childList");
					int child_length = childs.length();
					for(int j = 0;j<child_length;j++){
						JSONObject object = childs.getJSONObject(j);
						ZQClassifyInfo childObject= new ZQClassifyInfo();
						// A null childList marks a child as a leaf, which separates it from a
						// parent that has an empty list.
						childObject.childList = null;
						childObject.bookNum=object.getInt("bookNum");
						childObject.createTime=object.getString("createTime");
						childObject.isDelete=object.getString("isDelete");
						childObject.modifyTime=object.getString("modifyTime");
						childObject.name=object.getString("name");
						childObject.parentId=object.getInt("parentId");
						childObject.id=object.getLong("id");
						childObject.tagName=object.getString("tagName");
						child.childList.add(childObject);
					}
					columns.add(child);
				}
				listener.OK(columns);
			} else {
				// A non-1000 code reports ResultCode's text for that code, not the raw response.
				listener.ERROR(code, ResultCode.getResultText(code));
			}	
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a missing field in a single child, discards the whole tree
			// and reports the fixed message with the code read so far.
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
