/*
 * Builds a CommentRsp from a SAX stream of comment XML, which getCommentRsp returns once parsing
 * ends. startElement creates the response, its comment list, each top-level Comment, a reply list
 * and each reply, and opens a fresh text buffer for every known leaf field. characters fills that
 * buffer, and endElement converts the text into the matching field and then drops the buffer
 * unconditionally. The isSubComment flag, set while a subComment element is open, decides whether
 * leaf fields land on the reply or on the current top-level comment.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.Comment;
import com.quavivex.android.sfreader.data.CommentRsp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 评论
 * 
 */
public class CommentHandler extends DefaultHandler {

	/**
	 * Tags are compared with equalsIgnoreCase against localName, not qName, so "Comment" also
	 * matches "comment", and the checks depend on the parser reporting local names.
	 */
	private static final String TAG_GET_COMMENT_RSP = "GetCommentRsp";
	private static final String TAG_COMMENT_LIST = "commentList";
	private static final String TAG_SUB_COMMENT_LIST = "subCommentList";
	private static final String TAG_SUB_COMMENT = "subComment";
	private static final String TAG_COMMENT = "Comment";
	private static final String TAG_COMMENT_ID = "commentID";
	private static final String TAG_FROM_USER = "fromUser";
	private static final String TAG_FROM_USER_ID = "fromUserId";
	private static final String TAG_TIME = "time";
	private static final String TAG_CONTENT = "content";
	private static final String TAG_FLOOR = "floor";
	private static final String TAG_SUPPORT_VALUE = "supportValue";
	private static final String TAG_MARK = "mark";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_IS_AUTHOR_COMMENT = "isAuthorComment";
	private static final String TAG_IS_REWARD_COMMENT = "isRewardComment";
	private static final String TAG_REWARD_AMOUNT = "rewardAmount";
	private static final String TAG_IS_ESSENCE = "isEssence";
	private static final String TAG_IS_DELETE = "isDeleted";
	private static final String TAG_IS_HIDEN = "isHidden";

	/**
	 * Only STATE_CONTENT lets characters collect text, so whitespace between container tags is
	 * never buffered.
	 */
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private byte state;
	private StringBuilder sb;
	private CommentRsp commentRsp;
	private Comment comment;
	private List<Comment> subCommentList;
	private Comment subComment;
	/**
	 * True from a subComment start tag to its end tag; while it is true, leaf fields are written
	 * to subComment instead of comment.
	 */
	private boolean isSubComment = false;

	public CommentRsp getCommentRsp() {
		return commentRsp;
	}

	/**
	 * SAX may split one element's text across several calls, so chunks are appended rather than
	 * assigned; text arriving while no leaf field is open is dropped.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// A finished top-level comment is appended after its fields and any reply list were set on
		// the same object; commentList must already exist from an earlier commentList start tag.
		if (localName.equalsIgnoreCase(TAG_COMMENT)) {
			if (comment != null) {
				commentRsp.commentList.add(comment);
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_ID)) {
			// String fields take the buffer as is, with no trimming and no empty check, so an
			// empty commentID element yields "" rather than leaving the field unset.
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (sb != null && tempComment != null) {
				tempComment.commentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (sb != null && tempComment != null) {
				tempComment.fromUser = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER_ID)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (sb != null && tempComment != null) {
				tempComment.fromUserId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TIME)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (sb != null && tempComment != null) {
				tempComment.time = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (sb != null && tempComment != null) {
				tempComment.content = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SUPPORT_VALUE)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			// Numeric fields skip empty text and swallow parse failures, which leaves the prior
			// value: "12" gives 12, while " 12" or "1.5" throws NumberFormatException and is
			// ignored.
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.supportValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// The total count always goes on the response, whatever isSubComment says.
			if (!TextUtils.isEmpty(sb) && commentRsp != null) {
				try {
					commentRsp.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_MARK)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.mark = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_AUTHOR_COMMENT)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			// Boolean.valueOf never throws and yields true only for "true" in any letter case, so
			// "1" or "yes" becomes false.
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.isAuthorComment = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_REWARD_COMMENT)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.isRewardComment = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.rewardAmount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_ESSENCE)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.isEssence = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_DELETE)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.isDeleted = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_HIDEN)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.isHiden = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_FLOOR)) {
			Comment tempComment;
			if (isSubComment) {
				tempComment = subComment;
			} else {
				tempComment = comment;
			}
			if (!TextUtils.isEmpty(sb) && tempComment != null) {
				try {
					tempComment.floor = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SUB_COMMENT_LIST)) {
			// The reply list is attached to whichever top-level comment is current when
			// subCommentList closes.
			if (comment != null) {
				comment.subCommentList = subCommentList;
			}
		} else if (localName.equalsIgnoreCase(TAG_SUB_COMMENT)) {
			// A reply is added only when it ends; clearing isSubComment afterwards sends later
			// fields back to the top-level comment.
			if (subCommentList != null && subComment != null) {
				subCommentList.add(subComment);
			}
			isSubComment = false;
		}
		// Resetting after every end tag confines the buffer to a single leaf element.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_COMMENT)) {
			// The new Comment replaces the previous reference; the old one is already in the list
			// if its end tag was seen.
			comment = new Comment();
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_ID)
				|| localName.equalsIgnoreCase(TAG_FROM_USER)
				|| localName.equalsIgnoreCase(TAG_FROM_USER_ID)
				|| localName.equalsIgnoreCase(TAG_TIME)
				|| localName.equalsIgnoreCase(TAG_CONTENT)
				|| localName.equalsIgnoreCase(TAG_SUPPORT_VALUE)
				|| localName.equalsIgnoreCase(TAG_MARK)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_IS_AUTHOR_COMMENT)
				|| localName.equalsIgnoreCase(TAG_IS_REWARD_COMMENT)
				|| localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)
				|| localName.equalsIgnoreCase(TAG_IS_ESSENCE)
				|| localName.equalsIgnoreCase(TAG_IS_DELETE)
				|| localName.equalsIgnoreCase(TAG_IS_HIDEN)
				|| localName.equalsIgnoreCase(TAG_FLOOR)) {
			// Every listed leaf tag gets a fresh buffer, so text from an earlier field cannot leak
			// into this one.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_COMMENT_RSP)) {
			commentRsp = new CommentRsp();
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_LIST)) {
			commentRsp.commentList = new ArrayList<Comment>();
		} else if (localName.equalsIgnoreCase(TAG_SUB_COMMENT_LIST)) {
			// A fresh reply list per subCommentList element keeps the replies of different
			// comments apart.
			subCommentList = new ArrayList<Comment>();
		} else if (localName.equalsIgnoreCase(TAG_SUB_COMMENT)) {
			subComment = new Comment();
			isSubComment = true;
		}
	}
}
