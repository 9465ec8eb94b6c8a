/*
 * Serializable server notice with HTML-like content, plus static helpers that turn that content
 * into display text. Each helper rewrites << and >> into 《 and 》, wraps the text in <body> and
 * parses it with the project's Html class and a fresh ContentTagHandler. Depending on the helper,
 * the handler then supplies one ContentMessage, a list of them, or clickable spans. Results can be
 * cached on the Notice in mContentMessage and mContentMessageList.
 */
package com.quavivex.android.sfreader.data;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.quavivex.android.sfreader.util.ContentTagHandler;
import com.quavivex.android.sfreader.util.Html;

import java.io.Serializable;
import java.util.ArrayList;

public class Notice implements Serializable {
	/**用户消息(消息列表)  **/
	public static final String TYPE_USER_MESSAGE = "0";
	/**系统推荐(推荐列表) **/
	public static final String TYPE_SYSTEM_RECOMMEND = "1";
	/**系统消息(公告)*/
	public static final String TYPE_SYSTEM_MESSAGE = "2";
	/**每日读物	**/
	public static final String TYPE_READ_TODAY = "3";
	/**新用户引导消息	**/
	public static final String TYPE_NEW_USER = "4";
	/**软件更新,这条消息不展示  **/
	public static final String TYPE_SOFTWAVE = "5";
	
	/**消息展示类型类型-普通**/
	public static final String SHOW_TYPE_COMMON = "1";
	/**消息展示类型类型-直接**/
	public static final String SHOW_TYPE_DIRCT = "2";
	/**消息展示类型类型-弹出框**/
	public static final String SHOW_TYPE_POP = "3";

	/**
	 * Returns null for null or empty input. Otherwise it returns the handler's ContentMessage, or
	 * a new TYPE_TEXT one, with content set to the parsed plain text; if parsing gave null, it
	 * uses the bracket-converted source instead.
	 */
	public static final ContentMessage formatContent(String content){
    	ContentMessage contentMessage = null;
    	if(!TextUtils.isEmpty(content)){
    		// Done before parsing so that titles written as <<Title>> reach the parser as 《Title》
    		// and not as angle-bracket markup.
    		content = content.replaceAll("<<", "《");
        	content = content.replaceAll(">>", "》");  
        	ContentTagHandler tagHandler=new ContentTagHandler(null);
        	Spanned spanned=Html.fromHtml("<body>"+content+"</body>", null, tagHandler);
        	contentMessage = tagHandler.getContentMessage();
        	if(contentMessage == null){
        		contentMessage = new ContentMessage();
        	}
        	if(spanned != null){
        		contentMessage.content = spanned.toString();
        	}else{
        		contentMessage.content = content;
        	}
    	}
		return contentMessage;
    }
	
	/**
	 * Returns the cached mContentMessageList when it has entries. Otherwise it parses
	 * message.content and caches the handler's list only if that list is non-empty, so an empty
	 * result is parsed again on each call. Returns null when the message or its content is null or
	 * empty.
	 */
	public static final ArrayList<ContentMessage> formatContentList(Notice message){
    	ArrayList<ContentMessage> mContentMessagesList = null;
    	if(message != null && !TextUtils.isEmpty(message.content)){  
    		if(message.mContentMessageList != null && message.mContentMessageList.size() > 0){
    			mContentMessagesList = message.mContentMessageList;
    		}else{
    			String content = message.content.replaceAll("<<", "《");
            	content = content.replaceAll(">>", "》");  
            	ContentTagHandler tagHandler=new ContentTagHandler(null);
            	content="<body>"+content+"</body>";
            	// The Spanned result is dropped; only the tag data gathered by the handler is
            	// used.
            	Html.fromHtml(content, null, tagHandler);
            	mContentMessagesList = tagHandler.getContentMessages();
            	if(mContentMessagesList != null && mContentMessagesList.size() > 0){
            		message.mContentMessageList = mContentMessagesList;
            	}
    		}
    	}
		return mContentMessagesList;
    }
    
    /**
     * Builds display text that reports clicks to listener. Returns null for empty input; if
     * parsing yields null, it falls back to an unstyled SpannableString of the converted text
     * without the body wrapper.
     */
    public static final Spanned formatContent(String content,ContentTagHandler.ContentTagClickListener listener){
    	Spanned spanned = null;
    	if(!TextUtils.isEmpty(content)){
    		content = content.replaceAll("<<", "《");
        	content = content.replaceAll(">>", "》");  
        	ContentTagHandler tagHandler=new ContentTagHandler(listener);
        	spanned=Html.fromHtml("<body>"+content+"</body>", null, tagHandler);
        	if(spanned == null){
        		spanned = new SpannableString(content);
        	}
    	}
		return spanned;
    }
    
    /**
     * Works like the String overload but reads message.content and stores the handler's
     * ContentMessage in mContentMessage, overwriting any earlier value even with null.
     */
    public static final Spanned formatContent(Notice message,ContentTagHandler.ContentTagClickListener listener){
    	Spanned spanned = null;
    	if(message != null && !TextUtils.isEmpty(message.content)){
    		String content = message.content.replaceAll("<<", "《");
        	content = content.replaceAll(">>", "》");  
        	ContentTagHandler tagHandler=new ContentTagHandler(listener);
        	spanned=Html.fromHtml("<body>"+content+"</body>", null, tagHandler);
        	message.mContentMessage = tagHandler.getContentMessage();
        	if(spanned == null){
        		spanned = new SpannableString(content);
        	}
    	}
		return spanned;
    }
    
	/**消息id**/
	public String id;
	/**消息类型,启用常量-TYPE_*****/
	public String type;
	/**标题**/
	public String title;
	/**内容，html格式**/
	public String content;
	/**时间，yyyyMMddHHmmss**/
	public String timestamp;
	/**消息是否已经浏览**/
	public boolean isRead;
	/**营销活动标识**/
	public String marketingId;
	
	/**消息展示形式**/
	public String showType = SHOW_TYPE_COMMON;
	
	/**缓存message的显示格式**/
	public ContentMessage mContentMessage;
	/**内容数组消息**/
	public ArrayList<ContentMessage> mContentMessageList;
	/**扩展**/
	public boolean isExpend = false;
	/**超过两行**/
	public boolean isOverRead = false;
	/**是否点击了内容书名**/
	public boolean isClickBookName = false;
	
	public static class ContentMessage implements Serializable{
		/**
		 * sourceType codes; the field comment below names the target of each value.
		 */
		public static final String SOURCE_TYPE_BOOK = "0";
		public static final String SOURCE_TYPE_SUBJECT = "1";
		public static final String SOURCE_TYPE_PACKAGE = "2";
		public static final String SOURCE_TYPE_TEXT = "3";
		public static final String SOURCE_TYPE_URL = "4";
		public static final String SOURCE_TYPE_IMG = "5";
		public static final String SOURCE_TYPE_PERSONAL_CENTER = "6";
		public static final String SOURCE_TYPE_BE_VIP = "7";
		/**文本书**/
		public static final String TYPE_TEXT = "1";
		/**语音书**/
		public static final String TYPE_VOICE = "2";
		public static final String TYPE_OTHER = "0";
		
		/**冒号分隔**/
		/**中文书：书籍id，书名和状态,;语音书：语音书ID:语音书名称**/
		public String contentId;
		public String contentName;
		public String content;
		public String img;
		
		/**
		 * 0表示跳转到图书详情页
		 * 1表示跳转到专题页面
		 * 2表示跳转到套餐页面
		 * 3表示跳转到文字提示页面
		 * 4表示启动浏览器
		 * 5表示访问网络获取图片
		 * 6表示跳转到个人格化页面
		 * 7成为VIP先不需要处理该类型的消息
		 * **/
		public String sourceType ;
		/**见父文档**/
		public String url;
		/**书籍类型，启用常量-TYPE_*****/
		public String type;
		
		/**
		 * contentId关联的书籍的状态，
		 * 空表示该内容不能跳转，类型为空，该ContentMessage，认为是直接文本
		 * type为TPYE_OTHER，该ContentMessage，认为是直接文本
		 * 
		 * type启用常量，如下：
		 * TYPE_TEXT表示中文书跳转到详情或者阅读页面
		 * TYPE_VOICE表示有声书跳转到详情或者播放页面***/
		
		public ContentMessage(){
			// New instances start as TYPE_TEXT.
			type = TYPE_TEXT;
		}
	}
}
