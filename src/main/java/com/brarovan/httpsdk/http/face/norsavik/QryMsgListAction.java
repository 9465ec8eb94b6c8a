/*
 * Fetches one page of the user's pushed messages from qryMsgList.do and turns the JSON reply into
 * a ZQUserMessageBean for the listener. The constructor only stores the account and paging values.
 * getParameter later turns them into form fields, plus a cid built over those values.
 * doRequestHeader adds a from_tag header when a tag was given. doResponseXml fills the page
 * counters and one MessageInfo per entry, then calls listener.OK with the bean on resultCode 1000,
 * and listener.ERROR with the code and raw text otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQUserMessageBean;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import logic.hzdracom.reader.bean.MessageInfo;
import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息查询接口
 *
 */
public class QryMsgListAction extends AbstractHttpPostNorsavik{

	private String account;
	private int writeSource;
	private int position;

	private int pageNum;
	/**
	 * Unlike pageNum, length is kept as a String and sent exactly as the caller passed it.
	 */
	private String length;

	From_tag_enum fromTag_enum;

	public QryMsgListAction(Context context, String account, int writeSource, int position, int pageNum, String length,From_tag_enum from_tag_enum, ActionListener listener){
		super(context,"qryMsgList.do", listener);
		this.account = account;
		this.position = position;
		this.pageNum = pageNum;
		this.length = length;
		this.writeSource=writeSource;
		this.fromTag_enum=from_tag_enum;
	}




	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("versionType", AppConfig.getVersionType());//版本类型
		parameter_map.put("writeSource", String.valueOf(writeSource));
		parameter_map.put("position", String.valueOf(position));
		parameter_map.put("pageNum", String.valueOf(pageNum));//当前页数
		parameter_map.put("length", length);//每页获取消息的数量
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());//租户id
		parameter_map.put("clientType", AppConfig.getClientType(context));
		// The cid input joins the same values in this fixed order with no separators; for example
		// account "a", version type "v", writeSource 1, position 0, pageNum 2 and length "10" give
		// "av10210".
		parameter_map.put("cid", cid(account+AppConfig.getVersionType()+writeSource+position+pageNum+length));
	}

	@Override
	public void doResponseXml(String string) {
		ZQUserMessageBean bean = new ZQUserMessageBean();
		bean.columns = new ArrayList<MessageInfo>();
		// code stays -1 until resultCode is read, so a reply that is not valid JSON is reported to
		// ERROR with -1.
		int code = -1;
		try {
			JSONObject root = new JSONObject(string);
			code = root.getInt("resultCode");
			if (code == 1000) {
				JSONObject returnObject = root.getJSONObject("returnObject");
				// Both msgsViewsList and page must be present; a missing key throws JSONException,
				// which skips listener.OK, so the listener never receives a half-filled bean.
				JSONArray columnJsons= returnObject.getJSONArray("msgsViewsList");
				JSONObject pageJson = returnObject.getJSONObject("page");
				bean.page = pageJson.getInt("page");
				bean.pageNum = pageJson.getInt("pageNum");
				bean.totalNum = pageJson.getInt("totalNum");
				bean.totalPage = pageJson.getInt("totalPage");
				int size = columnJsons.length();
				for (int i = 0; i < size; i++) {
					JSONObject columnJson = columnJsons.getJSONObject(i);

					MessageInfo column = new MessageInfo();// 添加消息类
					column.id = columnJson.getInt("msgId");
					column.addressUrl = columnJson.getString("addressUrl");
					column.title = columnJson.getString("title");
					column.shortMsg = columnJson.getString("shortMsg");
					column.lastMsgTime = columnJson.getString("lastMsgTime");
					column.content = columnJson.getString("msgContent");
					column.contentId = columnJson.getLong("bookId");
					column.msgViewId = columnJson.getLong("msgViewId");
					// Only the exact string "y" marks a message as read (1); any other text, such
					// as "Y" or "n", gives 0.
					column.read = columnJson.getString("isRead").equals("y") ? 1 : 0;//isRead
					column.delete = 0;
					column.imgUrl =columnJson.getString("msgImgUrl");
					column.type = columnJson.getInt("msgType");//1=推荐图书
					// Only type 1 reads the books array into booklist; types 3, 4, 5 and any other
					// type leave booklist unset.
					if(column.type==1){
						JSONArray bookInfoJsons= columnJson.getJSONArray("books");
						column.booklist = new ArrayList<>(5);
						for(int j=0;j<bookInfoJsons.length();j++){
							JSONObject bookInfoJson = bookInfoJsons.getJSONObject(j);
							ZQBookInfo bookInfo = new ZQBookInfo();
							bookInfo.tagName=bookInfoJson.getString("tagName");
							bookInfo.recommend=bookInfoJson.getString("recommend");
							bookInfo.bookId=bookInfoJson.getString("bookId");
							bookInfo.logoUrl=bookInfoJson.getString("logoUrl");
							bookInfo.author=bookInfoJson.getString("author");
							bookInfo.shortIntro=bookInfoJson.getString("shortIntro");
							bookInfo.longIntro=bookInfoJson.getString("longIntro");
							bookInfo.bookType2=bookInfoJson.getInt("bookType2");
							bookInfo.name=bookInfoJson.getString("name");
							bookInfo.editorRecommend=bookInfoJson.getString("editorRecommend");
							bookInfo.columnId=bookInfoJson.getInt("columnId");
							bookInfo.firstSortId=bookInfoJson.getInt("firstSortId");
							bookInfo.secondSortId=bookInfoJson.getInt("secondSortId");
							bookInfo.firstSortName=bookInfoJson.getString("firstSortName");
							bookInfo.secondSortName=bookInfoJson.getString("secondSortName");
							bookInfo.columnName=bookInfoJson.getString("columnName");
							// type holds the same bookType2 field read as a string, next to the
							// int copy in bookType2.
							bookInfo.type=bookInfoJson.getString("bookType2");
							column.booklist.add(bookInfo);
						}
					}else if(column.type==3){

					}else if(column.type==4){

					}else if(column.type==5){

					}
					// Whether a repeated message is dropped depends on MessageInfo's equals; with
					// the default identity check, every newly built instance is added.
					if (!bean.columns.contains(column))
						bean.columns.add(column);
				}
				listener.OK(bean);
			} else {
				listener.ERROR(code, string);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure reports the code read so far (-1 if resultCode itself was
			// unreadable) together with the raw response text.
			listener.ERROR(code, string);
		}
	}


	@Override
	public void dispose() {
		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		// With no tag, the request goes out without a from_tag header.
		if (fromTag_enum != null) {
			header_map.put("from_tag", fromTag_enum.getValue());
		}
	}
}
