/*
 * Parses a comment XML in which each Comment may hold a subCommentList of subComment elements.
 * While isSubComment is set, between a subComment's start and end, leaf values go to subComment;
 * otherwise they go to comment. String leaves are copied as text, and numeric and boolean leaves
 * are parsed, with parse failures ignored. The handler's only public result is subCommentList, the
 * list from the most recently started subCommentList element.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.Comment;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListHidenCommentsHandler extends DefaultHandler {

	private static final String TAG_COMMENT = "Comment";
	private static final String TAG_COMMENT_ID = "commentID";
	private static final String TAG_FROM_USER = "fromUser";
	private static final String TAG_FROM_USER_ID = "fromUserId";
	private static final String TAG_TIME = "time";
	private static final String TAG_CONTENT = "content";
	private static final String TAG_SUPPORT_VALUE = "supportValue";
	private static final String TAG_MARK = "mark";
	private static final String TAG_IS_AUTHOR_COMMENT = "isAuthorComment";
	private static final String TAG_IS_REWARD_COMMENT = "isRewardComment";
	private static final String TAG_REWARD_AMOUNT = "rewardAmount";
	private static final String TAG_IS_ESSENCE = "isEssence";
	private static final String TAG_IS_DELETE = "isDeleted";
	private static final String TAG_IS_HIDEN = "isHidden";
	private static final String TAG_FLOOR = "floor";
	private static final String TAG_SUB_COMMENT_LIST = "subCommentList";
	private static final String TAG_SUB_COMMENT = "subComment";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private byte state;

	private StringBuilder sb;
	private boolean isSubComment = false;

	private Comment comment;
	private List<Comment> subCommentList;
	private Comment subComment;

	/**
	 * Null until a subCommentList element has started.
	 */
	public List<Comment> getSubCommentList() {
		return subCommentList;
	}

	public ListHidenCommentsHandler() {
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		if (state == STATE_CONTENT && sb != null) {
			// Appends straight from the char array; SAX may split one text node across several
			// calls.
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_COMMENT)) {
			comment = new Comment();
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_ID)) {
			// Picks the target comment. For example, a commentID inside a subComment goes to
			// subComment; after that subComment closes, the next commentID goes to comment.
			Comment temComment = isSubComment ? subComment : comment;
			// String fields only check sb != null, so an empty element sets an empty string. The
			// numeric and boolean branches below use TextUtils.isEmpty and skip empty text.
			if (sb != null && temComment != null) {
				temComment.commentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (sb != null && temComment != null) {
				temComment.fromUser = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER_ID)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (sb != null && temComment != null) {
				temComment.fromUserId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TIME)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (sb != null && temComment != null) {
				temComment.time = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (sb != null && temComment != null) {
				temComment.content = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SUPPORT_VALUE)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					// Integer.valueOf throws on non-numeric or out-of-range text. For example,
					// "12" stores 12, while "1.5" throws, is caught, and the field keeps its
					// earlier value.
					temComment.supportValue = Integer.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_MARK)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					temComment.mark = Integer.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_AUTHOR_COMMENT)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					// Boolean.valueOf does not throw: it returns true only for "true" in any case,
					// so "1" or "yes" give false.
					temComment.isAuthorComment = Boolean.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_REWARD_COMMENT)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					temComment.isRewardComment = Boolean.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					temComment.rewardAmount = Integer.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_ESSENCE)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					temComment.isEssence = Boolean.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_DELETE)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					temComment.isDeleted = Boolean.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_HIDEN)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					temComment.isHiden = Boolean.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_FLOOR)) {
			Comment temComment = isSubComment ? subComment : comment;
			if (!TextUtils.isEmpty(sb) && temComment != null) {
				try{
					temComment.floor = Integer.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_SUB_COMMENT_LIST)) {
			if(comment != null){
				// Attaches the list built since subCommentList started to the current top-level
				// comment.
				comment.subCommentList = subCommentList;
			}
		} else if (localName.equalsIgnoreCase(TAG_SUB_COMMENT)) {
			if (subCommentList != null && subComment != null) {
				subCommentList.add(subComment);
			}
			// Cleared so that leaves after the sub-comment go back to the parent comment.
			isSubComment = false;
		}
		// Reset after every end tag, so text is collected only for elements opened by
		// startElement's second branch.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_COMMENT)) {
			comment = new Comment();
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_ID) 
				|| localName.equalsIgnoreCase(TAG_FROM_USER) 
				|| localName.equalsIgnoreCase(TAG_FROM_USER_ID)
				|| localName.equalsIgnoreCase(TAG_TIME) 
				|| localName.equalsIgnoreCase(TAG_CONTENT) 
				|| localName.equalsIgnoreCase(TAG_SUPPORT_VALUE) 
				|| localName.equalsIgnoreCase(TAG_MARK) 
				|| localName.equalsIgnoreCase(TAG_IS_AUTHOR_COMMENT) 
				|| localName.equalsIgnoreCase(TAG_IS_REWARD_COMMENT) 
				|| localName.equalsIgnoreCase(TAG_REWARD_AMOUNT) 
				|| localName.equalsIgnoreCase(TAG_IS_ESSENCE) 
				|| localName.equalsIgnoreCase(TAG_IS_DELETE) 
				|| localName.equalsIgnoreCase(TAG_IS_HIDEN) 
				|| localName.equalsIgnoreCase(TAG_FLOOR)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SUB_COMMENT_LIST)) {
			// Each subCommentList start replaces the list, including the one getSubCommentList
			// returns.
			subCommentList = new ArrayList<Comment>();
		} else if (localName.equalsIgnoreCase(TAG_SUB_COMMENT)) {
			subComment = new Comment();
			isSubComment = true;
		}
	}
}
