/*
 * Loads one page of an audiobook's chapters from playAudioById.do and builds an AudioBookInfo
 * holding AudioBookChapter entries, each with its AudioFile variants. getParameter sends the book
 * id, page index and page size, and doResponseXml walks the reply from book to chapter to file
 * level. Each file url is decoded from Base64 into bytes and passed to AESUtil.decrypt before the
 * result is stored.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.norsavik.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.hzdracom.reader.bean.AudioBookInfo;
import logic.util.Utils;

import org.geometerplus.android.util.AESUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* <p>Description:根据页码 获取有声书列表</p>
 */
public class QryAudioBookByColumnIdAction extends AbstractHttpPostNorsavik{
	
	private String BookId;
	private String pageIndex;
	
	public static int PAGE_SIZE = 100;		//大于0
	/**
	 * Evaluated once per instance, so setting PAGE_SIZE to 50 before construction sends pageSize
	 * "50", while changing it later leaves existing actions unchanged.
	 */
	private final String pageSize = PAGE_SIZE + "";

	/**
	 * 手机屏幕宽度
	 */
	private int ScreenWidth;
	private int ScreenHeight;
	
	public QryAudioBookByColumnIdAction(Context context , String _BookId, String _pageIndex,ActionListener actionListener){
		super(context,"playAudioById.do",actionListener);
		BookId = _BookId;
		pageIndex = _pageIndex;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("bookId", BookId);
		parameter_map.put("bookType", "1");
		
		// Both screen fields are sent together or not at all; a zero in either dimension omits
		// both.
		if (ScreenWidth != 0 && ScreenHeight != 0) {
			parameter_map.put("screenWidth", ScreenWidth + "");
			parameter_map.put("screenHeight", ScreenHeight + "");
		}

		parameter_map.put("pageIndex", pageIndex);
		parameter_map.put("pageSize", pageSize);
		
		parameter_map.put("", "");
		parameter_map.put("", "");
		// 加密参数
		parameter_map.put("", cid(BookId + ""));
		
	}
	
	
	@Override
	public void doResponseXml(String xml) {
		// Stays 0 when the reply is not valid JSON or lacks resultCode, and that 0 then reaches
		// ERROR.
		int result = 0;
		try {
			JSONObject jsonObjectRoot = new JSONObject(xml);
			result = jsonObjectRoot.getInt("resultCode");
			// returnObject is read before the code is checked, so a reply without an object there
			// ends in the catch block even when resultCode is not 1000.
			JSONObject jsonObject = jsonObjectRoot.getJSONObject("returnObject");
			if (result == 1000) {
				AudioBookInfo info = new AudioBookInfo();				
				info.chargeType =jsonObject.getInt("chargeType");
				info.count = jsonObject.getInt("count");
				info.cover = jsonObject.getString("cover");
				info.id =jsonObject.getString("");
				info.name = jsonObject.getString("name");
				info.pageIndex =jsonObject.getInt("pageIndex");
				info.pageSize = jsonObject.getInt("pageSize");
				info.price = jsonObject.getInt("price");
				info.readPoint =jsonObject.getInt("readPoint");
				List<AudioBookChapter> list = new ArrayList<AudioBookChapter>();
				JSONArray jA =jsonObject.getJSONArray("audio"); 
				for(int i=0;jA.length()>i;i++){
					JSONObject j=   jA.getJSONObject(i); 
					AudioBookChapter abook = new AudioBookChapter();
					abook.id =j.getInt(""); 
					abook.name = j.getString("name"); 
					abook.length =j.getInt("length"); 
					abook.isFree = j.getBoolean("free"); 
					abook.price =j.getInt("price"); 
					abook.readPoints = j.getInt("readPoints"); 
					List<AudioBookInfo.AudioFile> list_file = new ArrayList<AudioBookInfo.AudioFile>(); 
					JSONArray jf =j.getJSONArray("audioFileList"); 
					for(int ii=0;jf.length()>ii;ii++){ 
						JSONObject js =jf.getJSONObject(ii); 
						AudioBookInfo.AudioFile af = new AudioBookInfo.AudioFile(); 
						af.kbps = js.getInt(""); 
						af.size = js.getInt("size"); 
						// A file with an empty url keeps af.url unassigned here and is still added
						// to the list.
						if (!Utils.isEmpty(js.getString("url"))) {
							af.url = AESUtil.decrypt(Base64.decode(js.getString("url")), "");
						}
						list_file.add(af); 
					} 
					abook.audioFile = list_file;
					list.add(abook);
				}
				info.list = list;
				listener.OK(info);
			} else {
				listener.ERROR(result, xml);
			}
		} catch (JSONException e) {
			// Only JSONException is caught; other exceptions thrown while building the result are
			// not handled in this method.
			e.printStackTrace();
			listener.ERROR(result, xml);
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
	}
	
	@Override
	public void dispose(){
		
	}

}
