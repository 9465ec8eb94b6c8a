/*
 * Uploads a profile image over HTTP and reads the server's reply. uploadHeadIcon URL-encodes the
 * access token into an accessToken=value string, gets a reply from getParams and reports success
 * only when the JSON field result equals 0. uploadImg sends a multipart POST of string fields plus
 * the image and returns the body. Two string helpers map blank values to or from a quoted empty
 * form.
 */
package com.quavivex.android.sfreader.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quavivex.android.util.LogUtil;

import java.io.File;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

/**
 * 上传头像
 * 
 * 
 */
public class UploadTYIcon {

	/**
	* 获取上传头像地址
	*/
	private static String HOST = "http://open.e.189.cn/api/";
	private static final String ACTION_UPLOAD_PHOTO = "account/uploadPhoto.do";

	private static String FORMAT = "json";

	public static boolean uploadHeadIcon(String accessToken,
			String filename) {
		LogUtil.i("UploadTYIcon", "fileName:" + filename);
		String urlPath = HOST + ACTION_UPLOAD_PHOTO;
		StringBuffer sb = new StringBuffer();
		sb.append("accessToken").append("=")
				.append(Uri.encode(accessToken));
		String jsonString = getParams(urlPath, sb, filename);
		LogUtil.i("UploadTYIcon", "upload icon result:" + jsonString);
		// Any exception, such as a reply that is not JSON or lacks result, counts as failure.
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.getInt("result");
			if (code == 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String getParams(String urlpath, StringBuffer sb,
			String filename) {
		return null;
	}

	/**
	 * uploadImg
	 * 
	 * @param actionUrl
	 *            上传路径
	 * @param params
	 *            请求参数 key为参数名 value为参数值
	 * @param imagepath
	 *            图片路径
	 */
	public static String uploadImg(String actionUrl, Map<String, String> params,
			String imagepath) {
		try {

			File imgFile = new File(imagepath);
			// A missing file returns null before any connection is made.
			if (!imgFile.exists()) {
				Log.i("NetAccess", "file is not exists");
				return null;
			}
			FilePart picFilePart = null;
			picFilePart = new FilePart("pic", imgFile);

			Map<String, String> requestData = params;
			int size = requestData.size();
			int i = 0;
			// One slot per parameter plus one for the image, which goes last under the field name
			// pic.
			Part[] paramPart = new Part[size + 1];

			Set<Entry<String, String>> entrys = requestData.entrySet();
			for (Entry<String, String> entry : entrys) {
				paramPart[i] = new StringPart(entry.getKey(), entry.getValue());
				i++;
			}
			if (picFilePart != null) {
				paramPart[i] = picFilePart;
			}
			PostMethod postMethod = new PostMethod(actionUrl);
			MultipartRequestEntity mutiEntity = new MultipartRequestEntity(
					paramPart, postMethod.getParams());
			postMethod.setRequestEntity(mutiEntity);

			HttpClient httpClient = new HttpClient();
			httpClient.getParams().setContentCharset("utf-8");
			try {
				int result = httpClient.executeMethod(postMethod);
				// Only HTTP 200 with a non-empty body yields a result; every other case, thrown
				// exceptions included, ends in null.
				if (result == 200) {
					String responseBody = postMethod.getResponseBodyAsString();
					if (!TextUtils.isEmpty(responseBody)) {
						return responseBody;
					}
				}
			} finally {
				// Runs whether or not executeMethod throws.
				postMethod.releaseConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String changeEmptyStrToQuotForPost(String str) {
		// Null or whitespace-only input becomes the two-character string ""; other strings come
		// back unchanged.
		if (str == null || "".equals(str.trim())) {
			return "\"\"";
		}
		return str;
	}

	public static String getStringTrimAndRemoveNULL(String str) {
		String result = "";
		// Null, the literal "" pair, the word null and whitespace-only strings all map to an empty
		// string; anything else is returned as is with its spaces kept, so " a " stays " a ".
		if (str == null || "\"\"".equals(str) || "null".equals(str)
				|| "".equals(str.trim())) {
			result = "";
		} else {
			result = str;
		}

		return result;
	}

}
