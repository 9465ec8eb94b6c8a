/*
 * Asks qryNewVersion.do whether a newer app build exists and converts the reply into a VersionInfo
 * passed to listener.OK. The request sends the stored phone number, the running APK version code
 * and a fixed sysType of "2". The constructor turns off the base class's network error toast for
 * this request. On the response side, "y"/other strings become booleans, and two fields that may
 * arrive as the text "null" fall back to local values.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.hzdracom.reader.bean.VersionInfo;
import logic.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class QryNewVersionAction extends AbstractHttpPostNorsavik{

	public QryNewVersionAction(Context context, String versionCode, ActionListener listener) {
		super(context,"qryNewVersion.do", listener);
		this.cancelShowSysNetErrorToast();
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", ActionConstant.phone_number);
		parameter_map.put("versionCode", String.valueOf(AppConfig.getCurApkVersion()));
		parameter_map.put("sysType", "2");
		parameter_map.put("versionType", AppConfig.getVersionType());
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		// The cid input is phone number, APK version code, "2", version type and enterprise id
		// joined in this order.
		parameter_map.put("cid", cid(ActionConstant.phone_number+String.valueOf(AppConfig.getCurApkVersion())+"2"+AppConfig.getVersionType()+AppConfig.getEnterpriseId()));
	}

	@Override
	public void doResponseXml(String string) {
		int code = -1;
		try {
			JSONObject root = new JSONObject(string);
			code = root.getInt("resultCode");
			if (code == 1000) {
				JSONObject columnJsons= root.getJSONObject("returnObject");
				VersionInfo vi = new VersionInfo();
				vi.descInfo = columnJsons.getString("descInfo");
				vi.enterpriseId = columnJsons.getString("enterpriseId");
				vi.fileUrl = columnJsons.getString("fileUrl");
				// "y".equals(...) puts the literal first, so any value other than exactly "y"
				// gives false.
				vi.isForce="y".equals(columnJsons.getString("isForce"))?true	:	false;
				vi.hasNewVersion = "y".equals(columnJsons.getString("hasNewVersion"))?true	:	false;
				vi.isReleased="y".equals(columnJsons.getString("isReleased"))?true	:	false;
				vi.isTest="y".equals(columnJsons.getString("isTest"))?true	:	false;
				// A JSON null is read by getString as the text "null" and maps to 2, the same
				// sysType this request sends; any other value is parsed as an integer.
				vi.sysType=!"null".equals(columnJsons.getString("sysType"))?Integer.parseInt(columnJsons.getString("sysType") ) :2;
				vi.versionCode=columnJsons.getString("versionCode");
				// When the server has no versionCode2, the running APK version is used, so
				// comparing it with the local version shows no difference.
				vi.versionCode2= !"null".equals(columnJsons.getString("versionCode2")) ? columnJsons.getInt("versionCode2") : AppConfig.getCurApkVersion();
				vi.sizeInfo = columnJsons.getString("sizeInfo");
				vi.versionId = columnJsons.getString("versionId");
				listener.OK(vi);
			} else {
				listener.ERROR(code, string);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing field in returnObject ends here, and ERROR receives the raw response
			// rather than a partial VersionInfo.
			listener.ERROR(code, string);
		}
	}


	@Override
	public void dispose() {
		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}
}
