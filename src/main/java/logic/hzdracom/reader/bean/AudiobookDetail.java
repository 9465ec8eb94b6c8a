/*
 * Serializable record of one audio book's details: people, category, pricing and rebate values,
 * counters, status and timing fields, all public and mutable. Nothing in it computes or checks
 * values. Callers fill and read the fields directly, and toString gives them one readable line of
 * most of them.
 */
package logic.hzdracom.reader.bean;

import java.io.Serializable;

/**
 * 音频书详细内容
 */
public class AudiobookDetail implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the stream id of this class the same when its field list
	 * changes, instead of letting the JVM derive a new one.
	 */
	private static final long serialVersionUID = 8726098815809315528L;

	public String announcerID;
	public String announcerName;
	public int audience;
	public String authorID;
	public String authorName;
	public String bookName;
	public int bookTotalDuration;
	public String brief;
	public int chapterCount;
	public int chapterPrice;
	public int chapterReadPoints;
	public int chargeType;
	public int classID;
	public String className;
	public String classOrderMsg;
	public int classOrderPrice;
	public int classPointsPrice;
	public int collection;
	public String comments;
	public String cover;
	public String endTime;
	public boolean free;
	public int freeChapterNumber;
	public int hits;
	public String lastUpdateTime;
	public int newClassID;
	public String newClassName;
	public String orderMsg;
	public int preferentialtype;
	public int price;
	public int readPoints;
	public int rebatePrice;
	public int rebateReadPoints;
	public int seriesID;
	public int stars;
	public int startTime;
	public int status;
	public String statusDescribe;
	public int subClassID;
	public String subClassName;

	@Override
	public String toString() {
		// Returns the text instead of logging it, unlike the toString methods of AudioBookInfo.
		// Null String fields appear as the word null through string concatenation, and numbers and
		// booleans in their decimal or true/false form.
		return "AudiobookDetail [announcerID=" + announcerID + ", announcerName=" + announcerName
				+ ", audience=" + audience + ", authorID=" + authorID + ", authorName=" + authorName
				+ ", bookName=" + bookName + ", bookTotalDuration=" + bookTotalDuration + ", brief=" + brief
				+ ", chapterCount=" + chapterCount + ", chapterPrice=" + chapterPrice + ", chapterReadPoints="
				+ chapterReadPoints + ", chargeType=" + chargeType + ", classID=" + classID + ", className="
				+ className + ", classOrderMsg=" + classOrderMsg + ", classOrderPrice=" + classOrderPrice
				+ ", classPointsPrice=" + classPointsPrice + ", collection=" + collection + ", comments="
				+ comments + ", cover=" + cover + ", endTime=" + endTime + ", free=" + free
				+ ", freeChapterNumber=" + freeChapterNumber + ", hits=" + hits + ", lastUpdateTime="
				+ lastUpdateTime + ", newClassID=" + newClassID + ", newClassName=" + newClassName
				+ ", orderMsg=" + orderMsg + ", preferentialtype=" + preferentialtype + ", price="
				+ price + ", readPoints=" + readPoints + ", rebatePrice=" + rebatePrice
				+ ", rebateReadPoints=" + rebateReadPoints + ", seriesID=" + seriesID + ", stars="
				+ stars + ", startTime=" + startTime + ", statusDescribe=" + statusDescribe
				+ ", subClassID=" + subClassID + ", subClassName=" + subClassName + "]";
	}
}
