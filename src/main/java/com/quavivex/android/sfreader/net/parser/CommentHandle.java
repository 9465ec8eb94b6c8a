/*
 * Parses a user-comment response with SAX into a UserComment that holds a list of CommentItem
 * records and a total record count. The root tag creates the UserComment, CommentList creates its
 * list, and each CommentInfo creates an item that is appended when the element closes. Leaf tags
 * open a fresh buffer, characters fills it, and endElement converts the text onto the current
 * item. The root must therefore open before CommentList, and CommentList before any CommentInfo
 * closes.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CommentItem;
import com.quavivex.android.sfreader.data.UserComment;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CommentHandle extends DefaultHandler{
	private final static String TAG_GET_USER_COMMENT_RSP = "GetUserCommentRsp";
	private final static String TAG_COMMENT_LIST = "CommentList";
	private final static String TAG_COMMENT_INFO = "CommentInfo";
	private final static String TAG_BOOK_NAME = "bookName";
	private final static String TAG_COMMENT_ID = "commentID";
	private final static String TAG_COMMENT_TIME = "commentTime";
	private final static String TAG_SUPPORT_VALUE = "supportValue";
	private final static String TAG_CONTENT = "content";
	private final static String TAG_CURRENT_STATE = "currentState";
	private final static String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	
	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private StringBuilder sb;
	private UserComment userComment;
	/**
	 * Not cleared after its CommentInfo closes, so the last item stays the target until the next
	 * CommentInfo opens.
	 */
	private CommentItem item;
	private byte state;
	
	public CommentHandle(){
	}
	
	public UserComment getUserComment() {
		return userComment;
	}
	
	public void  startElement(String uri,  
            String localName,  
            String qName,  
            Attributes attributes){
		if(localName.equalsIgnoreCase(TAG_COMMENT_INFO)){
			item = new CommentItem();
		}else if(localName.equalsIgnoreCase(TAG_BOOK_NAME)
				|| localName.equalsIgnoreCase(TAG_COMMENT_ID)
				|| localName.equalsIgnoreCase(TAG_COMMENT_TIME)
				|| localName.equalsIgnoreCase(TAG_SUPPORT_VALUE)
				|| localName.equalsIgnoreCase(TAG_CONTENT)
				|| localName.equalsIgnoreCase(TAG_CURRENT_STATE)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
			
		}else if(localName.equalsIgnoreCase(TAG_GET_USER_COMMENT_RSP)){
			userComment = new UserComment();
		}else if(localName.equalsIgnoreCase(TAG_COMMENT_LIST)){
			// Dereferences userComment, so a CommentList outside the response root throws
			// NullPointerException.
			userComment.commentList = new ArrayList<CommentItem>();;
		}
	}
	
	public void  characters(char[] ch,  
            int start,   
            int length){
	    if(state == STATE_CONTENT){
	        // sb is created together with STATE_CONTENT and is never set to null, so it exists
	        // whenever this line runs.
	        sb.append(ch, start, length);
	    }
	}
	
	public void  endElement(String uri,  
            String localName,  
            String qName){
		// Before the root opens nothing is stored and only the state is reset.
		if(userComment == null){
			state = STATE_NO;
			return;
		}
		if(localName.equalsIgnoreCase(TAG_COMMENT_INFO)){
			// The item is added whatever text its last child element held.
			if(item != null){
				// commentList is used without a check, so a CommentInfo that closes before any
				// CommentList throws.
				userComment.commentList.add(item);
			}
		}else if(localName.equalsIgnoreCase(TAG_BOOK_NAME)){
			if(!TextUtils.isEmpty(sb) && item != null){
				item.bookName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COMMENT_ID)){
			if(!TextUtils.isEmpty(sb) && item != null){
				item.commentID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT)){
			if(!TextUtils.isEmpty(sb) && item != null){
				item.content = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COMMENT_TIME)){
			if(!TextUtils.isEmpty(sb) && item != null){
				item.commentTime = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_SUPPORT_VALUE)){
			if(!TextUtils.isEmpty(sb) && item != null){
				try {
					item.supportValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_CURRENT_STATE)){
			if(item != null){
				// Empty text marks the item CURRENT_STATE_UNPASS below, while non-numeric text is
				// caught and leaves currentState unchanged.
				if(!TextUtils.isEmpty(sb)){
					try{
						int currentState=Integer.valueOf(sb.toString());
						// Only the two known outcome codes are kept, and any other number becomes
						// CURRENT_STATE_UNPASS.
						if(currentState==CommentItem.CURRENT_STATE_PASSED_SUCCESS){
							item.currentState = currentState;
						}else if(currentState==CommentItem.CURRENT_STATE_PASSED_FAULT){
							item.currentState= currentState;
						}else{
							item.currentState= CommentItem.CURRENT_STATE_UNPASS;
						}
					}catch(Exception e){
						
					}
				}else{
					item.currentState= CommentItem.CURRENT_STATE_UNPASS;
				}
			}		
		}else if(localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)){
			if(!TextUtils.isEmpty(sb)){
				try {
					// The total belongs to the response, not the current item, so it is stored
					// even outside any CommentInfo.
					userComment.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}
		// sb is left in place and is replaced only when the next leaf tag starts.
		state = STATE_NO;
	}
}
