/*
 * Parses a comment list reply into CommentInfos with SAX. The Comments element supplies the total
 * record count from its Total attribute; each Comment element creates a Comment that is added to
 * the list at once and then filled by the nickname, content, AddTime and isegg elements that
 * follow. A Commit element sets the flag returned by isComment. All tags are matched by localName,
 * ignoring case.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.Comment;
import com.quavivex.android.sfreader.entity.CommentInfos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommentHandler extends DefaultHandler{
	
	private byte state;
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	boolean tag_comment=false;

	
	/**
	 * 评论信息
	 */
	private static final String TAG_COMMENTS = "Comments";
	/**
	 * 一条评论
	 */
	private static final String TAG_COMMENT = "Comment";
	/**
	 * 评论的人
	 */
	private static final String TAG_NICKNAME = "nickname";
	
	/**
	 * 评论的内容
	 */
	private static final String TAG_CONTENT = "content";
	
	/**
	 * 评论时间
	 */
	private static final String TAG_ADD_TIME = "AddTime";
	
	/**
	 * 是否是彩蛋
	 */
	private static final String TAG_IS_EGG = "isegg";
	
	/**
	 * 是否能够评论
	 */
	private static final String TAG_COMMIT = "Commit";
	
	private Comment mComment;
	private CommentInfos mCommentInfo;
	private StringBuilder sb;
	
	
	/**
	 * False until a Commit element is parsed; Boolean.valueOf gives true only for "true" in any
	 * letter case and false for any other text.
	 */
	private boolean isCommit;

	public boolean isComment(){
		return isCommit;
	}
	
	
	public CommentInfos getmCommentInfo() {
		return mCommentInfo;
	}


	public CommentHandler(){
		mCommentInfo = new CommentInfos();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_COMMENTS)) {
			tag_comment=true;
			String totalRecord = attributes.getValue("Total");
			try{
				// A missing or non-numeric Total makes Integer.valueOf throw
				// NumberFormatException, which is caught here, so the count keeps its previous
				// value.
				mCommentInfo.setTotalRecordCount(Integer.valueOf(totalRecord));
			}catch (NumberFormatException e) {
			}
		}else if (localName.equalsIgnoreCase(TAG_COMMENT)) {
			mComment = new Comment();
			// The comment is added before its fields are read, so the list holds the same object
			// that the later end tags fill in.
			mCommentInfo.addComment(mComment);
		}else if (localName.equalsIgnoreCase(TAG_NICKNAME) 
				|| localName.equalsIgnoreCase(TAG_CONTENT)
				|| localName.equalsIgnoreCase(TAG_ADD_TIME)
				|| localName.equalsIgnoreCase(TAG_IS_EGG)
				|| localName.equalsIgnoreCase(TAG_COMMIT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
	
	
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
		super.endElement(uri, localName, qName);
		// Field elements before the first Comment are dropped because mComment is still null; ones
		// after a Comment closes still go to that last comment.
		if (localName.equalsIgnoreCase(TAG_NICKNAME)) {
			if (mComment != null && sb != null) {
				mComment.setNickname(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			if (mComment != null && sb != null) {
				mComment.setContent(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_ADD_TIME)) {
			if (mComment != null && sb != null) {
				mComment.setAddTime(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_IS_EGG)) {
			if (mComment != null && sb != null) {
				mComment.setIsEgg(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_COMMIT)) {
			if (sb != null) {
				try{
					isCommit = Boolean.valueOf(sb.toString());
				}catch (Exception e) {
				}
			}
		}
		sb = null;
		state = STATE_NO;
	}
}
