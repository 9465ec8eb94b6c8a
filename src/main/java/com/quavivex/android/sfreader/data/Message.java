/*
 * Serializable in-app message with sender, type, text and list-state flags, plus ClickMessage
 * entries that mark book titles in the text. formatContent takes raw server text and rewrites each
 * <content ...>title</content> tag into 《title》. It records each title's position and ID in
 * clickMessageList and stores the rewritten text in message.content.
 */
package com.quavivex.android.sfreader.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Message implements Serializable {
	/**系统推荐*/
	public static final int MESSAGE_TYPE_SYSTEM_RECOMMED = 1;
	/**好友推荐*/
	public static final int MESSAGE_TYPE_RFIEND_RECOMMED = 2;
	/**内容更新*/
	public static final int MESSAGE_TYPE_CONTENT_UPDATE = 3;
	/**系统公告*/
	public static final int MESSAGE_TYPE_SYSTEM_NOTICE = 4;
	/**其他消息*/
	public static final int MESSAGE_TYPE_OTHER_MSG = 5;
	/**推荐*/
	public static final int MESSAGE_TYPE_RECOMMED = 6;
	
	/**我的文件更新*/
	public static final int MESSAGE_TYPE_MY_UPDATE = 7;
	/**每日公告*/
	public static final int MESSAGE_TYPE_NOTICE = 8;
	
	private static final long serialVersionUID = 1L;
	public String messageID;//消息ID
	public String fromUser;//发送该消息的用户loginID
	public String fromUserName;//发送该消息的用户名
	public int messageType;//消息的类型
	public String content;//消息正文
	public String title;
	public String time;//发送时间
	public boolean isRead;
	public boolean isExpend = false;//是否被扩展
	public boolean isClickBookName = false;//是否阅读或推荐书籍
	public boolean isOverRead = false;//是否超过两行
	public ArrayList<ClickMessage> clickMessageList;
	public boolean isRecord = true;//是否不能切换相邻图书
	
	/**
	 * Serializable because a Message is serialized together with its clickMessageList.
	 */
	public static class ClickMessage implements Serializable{
		/**文本书*/
		public static final String TYPE_TEXT = "1";
		/**语音书*/
		public static final String TYPE_VOICE = "2";
		
		public int start;//书名在正文中的起始位置
		public int end;//书名在正文中的结束位置
		public String contentId;//书籍ID
		public String contentName;//书名
		public String type = TYPE_TEXT;//书籍类型
	}
	
	/**
	 * For null or empty content it only copies content into the message and leaves
	 * clickMessageList as it was.
	 */
	public static final void formatContent(Message message,String content){
		if(!TextUtils.isEmpty(content)){
			// Markup is turned into plain characters before offsets are measured, so the recorded
			// positions match the final text.
			content = content.replaceAll("&nbsp;", " ");
			content = content.replaceAll("<br/>", "\n");
			message.clickMessageList = new ArrayList<Message.ClickMessage>();
			String contentStart = "<content";
			int contentStartLength = contentStart.length();
			String contentEnd = "</content>";
			int contentEndLength = contentEnd.length();
			String subStr = "contentId=\"";
			int subStrLength = subStr.length();
			String typeStr = "type=\"";
			int typeStrLength = typeStr.length();
			String subEndStr = "\"";
			int subEndStrLength = subEndStr.length();
			String endString = ">";
			int endStringLength = endString.length();
			int indexStart = 0;
			
			int startIndex = 0;
			// 依次把 <content contentId="..." type="...">书名</content> 替换为《书名》并记录位置
			while(true){
				startIndex = content.indexOf(contentStart, indexStart);
				int endIndex = content.indexOf(endString, startIndex);
				int contentEndIndex = content.indexOf(contentEnd, endIndex);
				// All three parts must be found in order; otherwise, including when no <content is
				// left, the loop ends.
				if(startIndex > -1 && endIndex > startIndex && contentEndIndex > endIndex){
					int subStart = content.indexOf(subStr,startIndex);
					int subEnd = content.indexOf(subEndStr,subStart+subStrLength);
					// contentId counts only when both of its quotes fall inside the opening tag.
					// Without it the loop stops and any later tags stay as markup.
					if(subStart > -1 && subEnd > -1 && subStart < endIndex && subEnd < endIndex){
						ClickMessage clickMessage = new ClickMessage();
						//contentId
						String str =content.substring(subStart+subStrLength,subEnd);
						if(!TextUtils.isEmpty(str)){
							clickMessage.contentId = str;
							clickMessage.start = startIndex;
						}
						//type
						subStart = content.indexOf(typeStr, startIndex);
						 subEnd = content.indexOf(subEndStr,subStart+typeStrLength);
						if(subStart > -1 && subEnd > -1 && subStart < endIndex && subEnd < endIndex){
							str = content.substring(subStart+typeStrLength,subEnd);
							if(!TextUtils.isEmpty(str)){
								clickMessage.type = str;
							}
						}
						//contentName
						str = content.substring(endIndex+endStringLength,contentEndIndex);
						if(!TextUtils.isEmpty(str)){
							clickMessage.contentName = str;
							// end is one past the closing 》, because the tag becomes 《, the name
							// and 》, which is name.length()+2 characters starting at start. For
							// "Read <content contentId="42" type="2">Dune</content>", start is 5
							// and end is 5+1+4+1 = 11.
							clickMessage.end = startIndex+1+str.length()+1;
							String substring = content.substring(startIndex, contentEndIndex+contentEndLength);
							// String.replace swaps every identical copy of this whole tag. A
							// repeated identical tag therefore becomes 《name》 in the same pass,
							// and only its first copy gets a ClickMessage.
							content = content.replace(substring, "《"+clickMessage.contentName+"》");
							// An empty contentId leaves it null, so the title is still bracketed
							// but is not recorded as clickable.
							if(clickMessage.contentId != null){
								message.clickMessageList.add(clickMessage);
							}
							indexStart = clickMessage.end;
							continue;
						}
					}
				}
				// Reached when a tag is incomplete or its title is empty; any tags after it remain
				// as markup.
				break;
			}
		}
		message.content = content;
	}
}
