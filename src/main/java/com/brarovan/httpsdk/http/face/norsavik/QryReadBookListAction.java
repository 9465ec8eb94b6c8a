/*
 * Fetches one page of the user's reading history from qryReadBookList.do and returns it as a list
 * of ReadBook objects. getParameter sends the account, enterprise id, page number, page size and
 * record id. doResponseXml drops entries that lack both a name and a cover, or that lack
 * bookType2. It builds a ReadBook from each remaining entry. An empty page is reported as
 * OK(null).
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.bean.ReadBook;
import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class QryReadBookListAction extends AbstractHttpPostNorsavik  {
	
	private int pageNum;
	private int length;
	/**
	 * id is a boxed Long, so a null id is sent as the text "null" by String.valueOf.
	 */
	private Long id;
	private String account;

	public QryReadBookListAction(Context context, String account, Long id, int pageNum, int length, ActionListener listener) {
		super(context ,"qryReadBookList.do", listener);
		this.id = id;
		this.pageNum = pageNum;
		this.length = length;
		this.account=account;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("pageNum", String.valueOf(pageNum));
		parameter_map.put("length", String.valueOf(length));
		parameter_map.put("id", String.valueOf(id));
		// id is left out of the cid input, which is account, enterprise id, pageNum and length
		// joined in that order.
		parameter_map.put("cid", cid(account+AppConfig.getEnterpriseId()+pageNum+length));
	}

	@Override
	public void doResponseXml(String string) {
		// The full raw response is printed to standard error on every call.
		System.err.println("qryReadBookList.do --> " + string);
		int code = -1;
		try {
			JSONObject root = new JSONObject(string);
			code = root.getInt("resultCode");
			if (code == 1000) {
				JSONObject returnObject = root.getJSONObject("returnObject");											
				JSONArray jsonArray = returnObject.getJSONArray("readBookList");		
				// An empty readBookList gives OK(null) instead of an empty list.
				if(jsonArray !=null && jsonArray.length() > 0){
					List<ReadBook>res = new ArrayList<ReadBook>();		 
					JSONObject obj = null;
					for(int i = 0; i < jsonArray.length(); i++) {
						obj = jsonArray.getJSONObject(i);		
						//过滤脏数据,例如name 和 logoUrl 都为空的
						if((Util.isEmpty(obj.getString("name")) && Util.isEmpty(obj.getString("logoUrl")))
								|| Util.isEmpty(obj.getString("bookType2"))){
							continue;
						}

						// Arguments are positional and must follow ReadBook's constructor order; a
						// missing key in a kept entry throws and fails the whole page.
						res.add(new ReadBook(
								obj.getLong("id"),
								obj.getString("bookId"),//bookId
								obj.getInt("isOnline"),//是否在线
								obj.getString("name"),//名称
								obj.getString("author"),//作者
								obj.getInt("bookType"),//书类型
								obj.getInt("bookType2"),
								obj.getString("logoUrl"),//封面url
								obj.getString("logoUrl2"),//封面url
								obj.getLong("chapterId"),//章节id
									 obj.getString("chapterName"),
								obj.getLong("createTime"),
								obj.getString("account"),//用户账号 
								obj.getString("enterpriseId")//企业id
								));
						
					}
					
					listener.OK(res);
				}else{
					listener.OK(null);
				}
			} else {
				listener.ERROR(code, string);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(code, string);
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
	}
	
	@Override
	public void dispose() {
		
	}
}
