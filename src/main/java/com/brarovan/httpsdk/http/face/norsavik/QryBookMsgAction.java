/*
 * Queries public messages for an account, starting at a given position and limited to a given
 * count, and returns them as MessageInfo objects. getParameter builds the form, doRequestHeader
 * adds an optional from_tag header, and doResponseXml parses each message. When a message's
 * msgType is 1, it also attaches a list of ZQBookInfo.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.hzdracom.reader.bean.MessageInfo;
import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* <p>Title: 查询公共消息接口</p>
 */
public class QryBookMsgAction extends AbstractHttpPostNorsavik {
	
	String account;
	String position;
	String num;
	From_tag_enum fromTag_enum;
	
	public QryBookMsgAction(Context context ,String account,String position,String num,From_tag_enum from_tag_enum ,ActionListener actionListener){
		super(context,"",actionListener);
		this.account = account;
		this.position = position;
		this.num = num;
		fromTag_enum = from_tag_enum;
		cancelShowSysNetErrorToast();
	}

	
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		
		parameter_map.put("account", account);
		parameter_map.put("versionType", AppConfig .getVersionType());
		parameter_map.put("position", position);
		parameter_map.put("num", num);
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("clientType", AppConfig.getClientType(context));
		// cid covers account, version type, position and num only; enterprise id and client type
		// are sent but left out of its input.
		parameter_map.put("", cid(account+AppConfig .getVersionType()+position+num));
		
	}
	
	
	@Override
	public void doResponseXml(String xml) {
		List<MessageInfo> columns = new ArrayList<MessageInfo>();
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if (result == 1000) {
				// returnObject is read as text first so that a JSON null, whose text is "null",
				// makes the listener receive OK(null) instead of an empty list.
				String returnObject = jsonObject.getString("returnObject");
				if(returnObject != null && !returnObject.equals("null")) {
				JSONArray columnJsons = jsonObject.getJSONArray("returnObject");
				for (int i = 0; i < columnJsons.length(); i++) {
					JSONObject columnJson = columnJsons.getJSONObject(i);
					MessageInfo info = new MessageInfo();
					info.id = columnJson.getInt("msgId");
					info.addressUrl = columnJson.getString("addressUrl");
					info.title = columnJson.getString("title");
					info.shortMsg = columnJson.getString("shortMsg");
					info.lastMsgTime = columnJson.getString("lastMsgTime");
					info.content = columnJson.getString("msgContent");
					// bookId is read as a long into contentId, and msgViewId is boxed to Long.
					info.contentId = columnJson.getLong("bookId");
					info.msgViewId =Long.valueOf(columnJson.getLong("msgViewId")) ;
					info.read = columnJson.getString("isRead").equals("") ? 1 : 0;
					// Each freshly fetched message starts as not deleted.
					info.delete = 0;
					System.out.println("~~~~~~msgId ~~~~~~~" + info.id + info.title);
					info.imgUrl = columnJson.getString("msgImgUrl");
					info.type = columnJson.getInt("msgType");
					
					// Only type 1 reads the books array; every book key there is required, so one
					// missing sort or column name fails the whole reply.
					if(info.type==1){  
						 
						JSONArray bookInfoJsons = columnJson.getJSONArray("books");
						info.booklist = new ArrayList<ZQBookInfo>();
							for(int j=0; j<bookInfoJsons.length(); j++){	
								JSONObject bookInfoJson = bookInfoJsons.getJSONObject(j);
								ZQBookInfo bookInfo = new ZQBookInfo();
								bookInfo.tagName = bookInfoJson.getString("tagName");
								bookInfo.recommend = bookInfoJson.getString("recommend");
								bookInfo.bookId = bookInfoJson.getString("bookId");
								bookInfo.logoUrl = bookInfoJson.getString("logoUrl");
								bookInfo.author = bookInfoJson.getString("author");
								bookInfo.shortIntro = bookInfoJson.getString("shortIntro");
								bookInfo.longIntro = bookInfoJson.getString("longIntro");					
								// Here bookType2 is read as an int into bookType2, unlike the
								// column book list, which keeps it as text in type.
								bookInfo.bookType2 = bookInfoJson.getInt("bookType2");
								bookInfo.name = bookInfoJson.getString("name");
								bookInfo.editorRecommend = bookInfoJson.getString("editorRecommend");
								bookInfo.columnId=bookInfoJson.getInt("columnId");
								bookInfo.firstSortId=bookInfoJson.getInt("firstSortId");
								bookInfo.secondSortId=bookInfoJson.getInt("secondSortId");
								bookInfo.firstSortName = bookInfoJson.getString("firstSortName");
								bookInfo.secondSortName = bookInfoJson.getString("secondSortName");
								bookInfo.columnName = bookInfoJson.getString("columnName");
								info.booklist.add(bookInfo);
							}
							
					}else if(info.type==3 || info.type==4 || info.type!=5){
					
					}
					
					columns.add(info);
				
				}
				// An empty returnObject array yields OK with an empty list.
				listener.OK(columns);
				} else {
					listener.OK(null);
				}
			} else {
				// Non-1000 codes and JSON errors both hand the raw reply to ERROR rather than a
				// ResultCode text.
				listener.ERROR(result, xml);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.ERROR(result, xml);
		}
	}
	
	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		// The header is added only when an enum was given, using its getValue text.
		if(fromTag_enum!=null){
			header_map.put("from_tag",fromTag_enum.getValue());
		}
		
	}
	
	@Override
	public void dispose(){
		
	}
}
