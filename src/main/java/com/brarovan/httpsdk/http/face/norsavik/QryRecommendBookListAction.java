/*
 * Fetches a page of recommended books from qryRecommendBookList.do and returns them as
 * RecommendBook objects. Along the way it sets static state on MainTabPage. It compares the
 * server's newestTime with the last update time saved in the user's preferences, which records
 * whether there are new recommendations, and it stores that timestamp. Dirty entries are filtered
 * out the same way as in the reading list. Each cover URL prefers logoUrl2 and falls back to
 * logoUrl.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.norsavik.android.sfreader.pages.MainTabPage;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.bean.RecommendBook;
import logic.util.AppConfig;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 推荐阅读列表接口
 */
public class QryRecommendBookListAction extends AbstractHttpPostNorsavik{
	
	private int pageNum;
	private int length;

	private String account;
	private long time;

	public QryRecommendBookListAction(Context context, String account, int pageNum, int length, long time, ActionListener listener) {
		super(context ,"qryRecommendBookList.do", listener);
		this.pageNum = pageNum;
		this.length = length;
		this.account=account;
		this.time = time;
		// The base class's network error toast is switched off for this request.
		this.cancelShowSysNetErrorToast();
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("pageNum", String.valueOf(pageNum));
		parameter_map.put("length", String.valueOf(length));
		parameter_map.put("time", String.valueOf(time));
		// time is sent as its own field but is left out of the cid input, which is account,
		// enterprise id, pageNum and length.
		parameter_map.put("cid", cid(account+AppConfig.getEnterpriseId()+pageNum+length));
	}

	@Override
	public void doResponseXml(String string) {
		System.err.println("qryRecommendBookList.do --> " + string);
		int code = -1;
		try {
			JSONObject root = new JSONObject(string);
			code = root.getInt("resultCode");
			if (code == 1000) {
				// The preferences are looked up per ActionConstant.user_id, so each user keeps a
				// separate last-update time.
				SESharedPerferencesUtil perferencesUtil = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id);
				if(Utils.isEmpty(perferencesUtil.getNewAccount()) && !perferencesUtil.getLoginAccount().equals(perferencesUtil.getNewAccount())){
					perferencesUtil.setRecommentBookLastUpdateTime(0L);
					perferencesUtil.setNewAccount(perferencesUtil.getLoginAccount());
				}

				// newestTime comes from the ruturnInfo object; if it is missing, the exception
				// path sends ERROR before MainTabPage is touched.
				long timeStamp = root.getJSONObject("ruturnInfo").getLong("newestTime");

				// The flag is set only when the stored time is strictly older; for example, a
				// stored 0 after a reset and newestTime 500 give true, while equal values give
				// false.
				if(SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).
						getRecommentBookLastUpdateTime() < timeStamp){//有新推荐书
					MainTabPage.hasNewRecommentBook = true;
				}else{
					MainTabPage.hasNewRecommentBook = false;
				}
				// The newest timestamp is kept on MainTabPage whether or not anything is new.
				MainTabPage.timeStamp = timeStamp;

				JSONObject returnObject = root.getJSONObject("returnObject");											
				JSONArray jsonArray = returnObject.getJSONArray("readBookList");
				if(jsonArray !=null && jsonArray.length() > 0){
					List<RecommendBook>res= new ArrayList<>();
					JSONObject obj = null;
					for(int i = 0; i < jsonArray.length(); i++) {
						obj = jsonArray.getJSONObject(i);
						//脏数据过滤: 书名和封面不能都为空, 书籍类型不能为空
						if((Util.isEmpty(obj.getString("name")) && Util.isEmpty(obj.getString("logoUrl")))
								|| Util.isEmpty(obj.getString("bookType2"))){
							continue;
						}
							
						// An empty logoUrl2 falls back to logoUrl; the filter above has already
						// excluded entries where both name and logoUrl are empty.
						String imgUrl = obj.getString("logoUrl2");
						if(imgUrl.isEmpty())
							imgUrl = obj.getString("logoUrl");
						
						res.add(new RecommendBook(
								obj.getLong("id"),
								obj.getString("bookId"),//bookId								
								obj.getString("name"),//名称
								obj.getString("author"),//作者
								obj.getInt("bookType"),//书类型
								obj.getInt("bookType2"),
								imgUrl,//封面url								
								obj.getInt("clickNum")//点击数
								));
						
					}
					
					listener.OK(res);
				}else{
					// An empty recommendation list gives OK(null), but the MainTabPage flags above
					// have already been updated.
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
