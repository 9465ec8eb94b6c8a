/*
 * Serializable bookmark entry with status and type codes, plus toNewContentInfo, which copies it
 * into the ContentInfo shape of GetSystemBookmarkNew. The copy stamps the add time with the
 * current time and derives a 1-based currentChapter for voice and UMD content. It also takes the
 * user id from DataCache, falling back to "00000" when that id is empty, and then calls
 * validateFields on the result.
 */
package com.quavivex.android.sfreader.data;

import android.text.TextUtils;

import com.quavivex.android.sfreader.cache.DataCache;
import com.pelrotra.sfreader.http.GetSystemBookmarkNew;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.utils.Utils;

import java.io.Serializable;

/**
 * Bookmark entity
 */
public class Bookmark implements Serializable
{

	private static final long serialVersionUID = -5597299963866827725L;
	/** ADD = 添加 */
	public static final String BOOKMARK_OPERATION_ADD = "2";
	/** DELETE = 删除 */
	public static final String BOOKMARK_OPERATION_DELETE = "1";
	// ////////////////////////////////////

	/** 书签状态：从服务器删除了，本地还没同步 */
	public static final int BOOKMARK_STATUS_NOSERVER = 0;
	/** 书签状态：已提交 */
	public static final int BOOKMARK_STATUS_COMMITED = 1;
	/** 书签状态：未提交 */
	public static final int BOOKMARK_STATUS_UNCOMMIT = 2;
	/** 书签状态：从服务器删除了，本地还没同步 ，多一个保存之前状态 */
	public static final int BOOKMARK_STATUS_VOICE_NOSERVER = 3;
	/** 书签状态：软删除的书签，只有CEB有此状态 */
	public static final int BOOKMARK_STATUS_SOFT_DELETE = 4;
	/** 书签状态：这个状态只有CEB可以获取，表示本地有CEB文档缓存 */
	public static final int BOOKMARK_STATUS_DOWNLOADED_CEB = 5;
	/** 书签状态：本地隐藏起来的书签，仅UMD可用* */
	public static final int BOOKMARK_STATUS_HIDE = 6;

	// ////////////////////////////////////

	/** 书签类型：用户书签 */
	public static final int BOOKMARK_TYPE_USER = 1;
	/** 书签类型：系统书签 */
	public static final int BOOKMARK_TYPE_SYSTEM = 2;
	/** 书签类型：系统和用户所有书签 */
	public static final int BOOKMARK_TYPE_ALL = 3;

	/**
	 * 标识
	 */
	public int id;
	/**
	 * 书签ID
	 */
	public String bookmarkID;
	/**
	 * 章节ID
	 */
	public String chapterID;
	/**
	 * 章节名称
	 */
	public String chapterName;
	/**
	 * 内容ID
	 */
	public String contentID;
	/**
	 * 内容名称
	 */
	public String contentName;
	/**
	 * 内容类型
	 */
	public String contentType;
	/**
	 * 作者
	 */
	public String author;
	/**
	 * 添加书签时间
	 */
	public String addBookmarkTime;
	/** 阅读位置 */
	public int position;
	/**
	 * 阅读进度
	 */
	public String readRatio;
	/**
	 * 书签名称
	 */
	public String bookmarkName;
	/**
	 * 显示时间
	 */
	public String showTime;
	/**
	 * 书签图标
	 */
	public String logoUrl;

	/** 操作类型：1=删除；2=添加 */
	public String operationType;

	/** 书签的保存状态** */
	public int status;

	/** 书签类型：1=用户书签；2=系统书签 */
	public int bookmarkType;

	/** **************用于系列************** */
	/** 系列id */
	public String seriesId;
	/** 系列名称 */
	public String seriesName;

	/**
	 * chapterID is copied unchanged; currentChapter starts equal to it and is rewritten only when
	 * a chapter index can be parsed.
	 */
	public GetSystemBookmarkNew.ContentInfo toNewContentInfo() {
		GetSystemBookmarkNew.ContentInfo ci = new GetSystemBookmarkNew.ContentInfo();
		ci.addBookmarkTime = Utils.getNowFormattedDateString();
		ci.authorName = this.author;
		ci.bookmarkID = this.bookmarkID;
		ci.chapterID = this.chapterID;
		ci.currentChapter = ci.chapterID;
		ci.chapterName = this.chapterName;
		ci.contentID = this.contentID;
		ci.contentName = this.contentName;
		ci.contentType = this.contentType;
		ci.position = this.position;
		ci.logoUrl = this.logoUrl;
		// Voice chapter ids hold two comma-separated parts, the first being a 0-based index, so
		// "3,12" gives currentChapter "4"; any other number of parts, or a first part that is not
		// a number, leaves currentChapter as the raw chapter id.
		if (ContentInfo.CONTENT_TYPE_VOICE.equals(ci.contentType)) {
			if (!TextUtils.isEmpty(ci.chapterID)) {
				String[] vcodes = ci.chapterID.split(",");
				if (vcodes != null && vcodes.length == 2) {
					try {
						int chapterIndex = Integer.valueOf(vcodes[0]);
						ci.currentChapter = String.valueOf(chapterIndex + 1);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// UMD chapter ids are a bare 0-based index, so "0" gives currentChapter "1"; a null or
		// non-numeric id throws NumberFormatException, which is logged, and currentChapter stays
		// the raw id.
		if (ShelfManager.isUMD(ci.contentID, ci.contentType)) {
			int chapterIndex = 0;
			try {
				chapterIndex = Integer.valueOf(ci.chapterID);
				ci.currentChapter = String.valueOf(chapterIndex + 1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		ci.userId = DataCache.getInstance().getUserID();
		if (TextUtils.isEmpty(ci.userId)) {
			// Fallback id used when no user id is cached.
			ci.userId = "00000";
		}
		ci.seriesId = this.seriesId;
		ci.seriesName = this.seriesName;
		// Runs after every field has been assigned, so it sees the final values.
		ci.validateFields();
		return ci;
	}
}
