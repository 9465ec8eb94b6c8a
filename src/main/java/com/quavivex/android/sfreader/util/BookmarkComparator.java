/*
 * Orders bookmarks by the text of addBookmarkTime in reverse, so a larger string sorts first; a
 * null time throws.
 */
package com.quavivex.android.sfreader.util;

import com.quavivex.android.sfreader.data.Bookmark;

import java.util.Comparator;

/**
 * 收藏对象比较器
 * 
 */
public class BookmarkComparator implements Comparator<Bookmark> {
	@Override
	public int compare(Bookmark object1, Bookmark object2) {
		return object2.addBookmarkTime.compareTo(object1.addBookmarkTime);
	}

}
