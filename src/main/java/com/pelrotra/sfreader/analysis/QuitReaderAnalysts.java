/*
 * Reports actions taken on the page shown when leaving the reader. Each public method joins the
 * chapter quit-page tag and an operation name with a dash, then passes the string to sendData
 * inherited from BaseClientAnalysts.
 */
package com.pelrotra.sfreader.analysis;

/**
   * 退出阅读页统计
   */
public class QuitReaderAnalysts extends BaseClientAnalysts {

	/**
	 * 分享
	 */
	private static final String OP_SHARE = "share";
	/**
	 * 评论
	 */
	private static final String OP_COMMENT = "comment";
	/**
	 * 更新提醒
	 */
	private static final String OP_UPDATANOTICE = "updataNotice";
	/**
	 * 猜你喜欢
	 */
	private static final String OP_GUESSLIKE = "guessLike";
	/**
	 * 赠送
	 */
	private static final String OP_PRESENT = "present";
	/**
	 * 加入书架
	 */
	private static final String OP_JOINSHELF = "joinShelf";
	/**
	 * chapter页面
	 */
	private static final String TAG_CHAPTERQUITPAGE = "thirdPage-chapterQuitPage";

	/**
	 * Example: this sends thirdPage-chapterQuitPage-share. The other methods differ only in the
	 * final segment.
	 */
	public static void share() {
		StringBuilder sb = new StringBuilder(TAG_CHAPTERQUITPAGE);
		sb.append("-");
		sb.append(OP_SHARE);
		sendData(sb.toString());
	}

	public static void comment() {
		StringBuilder sb = new StringBuilder(TAG_CHAPTERQUITPAGE);
		sb.append("-");
		sb.append(OP_COMMENT);
		sendData(sb.toString());
	}

	public static void updataNotice() {
		StringBuilder sb = new StringBuilder(TAG_CHAPTERQUITPAGE);
		sb.append("-");
		// The segment sent is the constant's text, updataNotice, exactly as spelled there.
		sb.append(OP_UPDATANOTICE);
		sendData(sb.toString());
	}

	public static void guessLike() {
		StringBuilder sb = new StringBuilder(TAG_CHAPTERQUITPAGE);
		sb.append("-");
		sb.append(OP_GUESSLIKE);
		sendData(sb.toString());
	}

	public static void present() {
		StringBuilder sb = new StringBuilder(TAG_CHAPTERQUITPAGE);
		sb.append("-");
		sb.append(OP_PRESENT);
		sendData(sb.toString());
	}

	public static void joinShelf() {
		StringBuilder sb = new StringBuilder(TAG_CHAPTERQUITPAGE);
		sb.append("-");
		// Sends thirdPage-chapterQuitPage-joinShelf.
		sb.append(OP_JOINSHELF);
		sendData(sb.toString());
	}

}
