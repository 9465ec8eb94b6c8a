package com.quavivex.android.sfreader.cache;

import com.quavivex.android.sfreader.data.ContentInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The list a book page was opened from (its Mark), so the page can be pulled to the book before or
 * after. The loaded books sit at their 1-based record positions.
 */
public class BookInfoReferenceDataCacheManage {

	/** Where the list comes from and which window of it to load. */
	public static class Mark implements Serializable {
		private static final long serialVersionUID = 1L;
		public int start = 1;
		public int count;
		public String interfaceId;
		public String recommendId;

		@Override
		public String toString() {
			return "Mark[" + interfaceId + "," + recommendId + "," + start + "," + count + "]";
		}
	}

	private static final BookInfoReferenceDataCacheManage instance = new BookInfoReferenceDataCacheManage();

	public Mark mMark;
	/** The first loaded record position. */
	public int oldStart;
	private final ArrayList<ContentInfo> mContentInfos = new ArrayList<ContentInfo>();

	public static BookInfoReferenceDataCacheManage getInstance() {
		return instance;
	}

	public boolean isSameMark(Mark mark) {
		return mMark != null && mark != null && eq(mMark.interfaceId, mark.interfaceId)
				&& eq(mMark.recommendId, mark.recommendId);
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Stores a loaded window; a new list replaces the old one. */
	public void saveData(boolean isOrientationUp, Mark mark, ArrayList<ContentInfo> infos) {
		if (!isSameMark(mark)) {
			mMark = new Mark();
			mMark.start = mark.start;
			mMark.count = mark.count;
			mMark.interfaceId = mark.interfaceId;
			mMark.recommendId = mark.recommendId;
			mContentInfos.clear();
			oldStart = mark.start;
		}
		int start = mMark.start;
		oldStart = Math.min(oldStart, start);
		for (int i = 0; i < infos.size(); i++) {
			int pos = start - 1 + i;
			while (mContentInfos.size() <= pos) {
				mContentInfos.add(null);
			}
			mContentInfos.set(pos, infos.get(i));
		}
	}

	/** The books by record position - 1; positions not loaded hold null. */
	public ArrayList<ContentInfo> getContenInfos() {
		return mContentInfos;
	}

	private int indexOf(String contentID) {
		for (int i = 0; i < mContentInfos.size(); i++) {
			ContentInfo info = mContentInfos.get(i);
			if (info != null && info.contentID != null && info.contentID.equals(contentID)) {
				return i;
			}
		}
		return -1;
	}

	private ContentInfo get(int index) {
		return index >= 0 && index < mContentInfos.size() ? mContentInfos.get(index) : null;
	}

	public ContentInfo getLastBook(String contentID) {
		int i = indexOf(contentID);
		return i < 0 ? null : get(i - 1);
	}

	public ContentInfo getNextBook(String contentID) {
		int i = indexOf(contentID);
		return i < 0 ? null : get(i + 1);
	}

	/** True for the first and the last loaded book. */
	public boolean isBorder(String contentID) {
		return extremityWhere(contentID) != 0 && extremityWhere(contentID) != -1;
	}

	/**
	 * -1 the book is not in the list, 0 inside it, -2 the last loaded (more can follow), 2 the
	 * first loaded with records before it, 3 the first loaded of the whole list.
	 */
	public int extremityWhere(String contentID) {
		int i = indexOf(contentID);
		if (i < 0) {
			return -1;
		}
		if (get(i + 1) == null) {
			return -2;
		}
		if (get(i - 1) == null) {
			return oldStart > 1 ? 2 : 3;
		}
		return 0;
	}
}
