/*
 * Fetches the launch-screen image through getStartImg.do. getParameter sends the enterprise id,
 * requested size, OS type, an optional timeStamp and a cid. On code 1000, doResponseXml reads the
 * image URL and server timestamp, saves the URL through SESharedPerferencesUtil and returns both
 * as a SplashUpdateInfo. Codes 1011 and 1012 pass returnObject as the message; anything else gives
 * "失败".
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.SplashUpdateInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;
import com.brarovan.httpsdk.util.norsavik.Base64;

import java.util.HashMap;

import logic.util.AppConfig;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.json.JSONObject;

/**	 
 * 获取启动画面
 * @param timeStamp 时间戳
 * @param size 启动画面尺寸 宽*高
 * @param osType 手机类型
/listener.OK(SplashUpdateInfo) : 成功，返回启动画面地址和时间戳，并保存启动画面地址
listener.ERROR(resultCode, msg) : resultCode为1011或1012时，返回 returnObject 内容
 */
public class GetStartImgAction extends AbstractHttpPostNorsavik {

	private String timeStamp, size, osType;

	public GetStartImgAction(Context context, String timeStamp, String size,
			String osType, ActionListener listener) {
		super(context, "getStartImg.do", listener);

		this.timeStamp = timeStamp;
		this.size = size;
		this.osType = osType;
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		// When Util.isEmpty reports timeStamp empty, the parameter is omitted rather than sent
		// blank.
		if (!Util.isEmpty(timeStamp)) {
			parameter_map.put("timeStamp", timeStamp);
		}
		parameter_map.put("size", size);
		parameter_map.put("osType", osType);
		// This cid comes from Base64.base64Encode over enterprise id, size and osType rather than
		// from the inherited cid helper; timeStamp is not part of it.
		parameter_map.put("cid", Base64.base64Encode(AppConfig.getEnterpriseId()+size+osType, "CID_KEY_PLACEHOLDER", "UTF-8"));
	}

	@Override
	public void doResponseXml(String xml) {
		println("getStartImg return:" + xml);
		int resultCode = -1;
		try {
			JSONObject jo = new JSONObject(xml);
			resultCode = jo.getInt("resultCode");
			if (resultCode == 1000) {
				JSONObject returnObject = jo.getJSONObject("returnObject");
				String imageUrl = returnObject.getString("imageUrl");

				// This local shadows the field, so the request's timestamp is left unchanged; the
				// server value is read as a long and turned into decimal text.
				String timeStamp = String.valueOf(returnObject
						.getLong("timeStamp"));

				// The URL is saved before the listener is called, so it stays stored even if
				// building the result or the callback then fails.
				SESharedPerferencesUtil.getInstance(context, 0L).setSplashImageUrl(imageUrl);

				SplashUpdateInfo result = new SplashUpdateInfo();
				result.imageUrl = imageUrl;
				result.timeStamp = timeStamp;

				listener.OK(result);
			} else if (resultCode == 1011 || resultCode == 1012) {
				String content = jo.getString("returnObject");
				listener.ERROR(resultCode, content);
			} else {
				listener.ERROR(resultCode, "失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(resultCode, "失败");
		}
	}

}
