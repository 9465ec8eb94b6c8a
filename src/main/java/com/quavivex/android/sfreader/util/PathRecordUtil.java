package com.quavivex.android.sfreader.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The path of screens the user went through, as nodes "tag[-extra...]". A screen creates its node
 * when it opens and destroys it (with the nodes after it) when it closes; requests send the rear
 * of the path.
 */
public class PathRecordUtil {

	public static final String TAG_BOOK_SHELF = "shelf";
	public static final String TAG_CATALOG = "catalog";
	public static final String TAG_FREEBOOK = "freebook";
	public static final String TAG_CONTENT_INFO = "content_info";
	public static final String TAG_CONTENTINFO_RECOMMEND = "recommend";
	public static final String TAG_READ_BOOK = "read_book";
	public static final String TAG_SUBJECT = "subject";
	public static final String TAG_SUBJECT_LIST = "subject_list";
	public static final String TAG_SUBJECT_MORE = "subject_more";
	public static final String TAG_CONSUME = "consume";
	public static final String TAG_ADVERTISE = "advertise";
	public static final String TAG_PACKAGE_CONTENT_VOICE = "package_content_voice";

	private static final String SEPARATOR = "/";

	public static class PathNode {
		final String tag;
		final ArrayList<String> extras = new ArrayList<String>();

		PathNode(String tag) {
			this.tag = tag;
		}

		public PathNode clearExtra() {
			extras.clear();
			return this;
		}

		public PathNode addExtra(String extra) {
			extras.add(extra);
			return this;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(tag);
			for (String extra : extras) {
				sb.append('-').append(extra);
			}
			return sb.toString();
		}
	}

	private static final PathRecordUtil instance = new PathRecordUtil();

	private final ArrayList<PathNode> mPath = new ArrayList<PathNode>();

	public static PathRecordUtil getInstance() {
		return instance;
	}

	public synchronized PathNode createPath(String tag) {
		PathNode node = new PathNode(tag);
		mPath.add(node);
		return node;
	}

	/** Removes the last node with the tag and every node after it. */
	public synchronized void destoryPath(String tag) {
		int i = lastIndexOf(tag, mPath.size());
		if (i >= 0) {
			mPath.subList(i, mPath.size()).clear();
		}
	}

	private int lastIndexOf(String tag, int end) {
		for (int i = end - 1; i >= 0; i--) {
			if (mPath.get(i).tag.equals(tag)) {
				return i;
			}
		}
		return -1;
	}

	/** The last count nodes of the path; with a tag, the last count ending at that tag's node. */
	public String getRearOfPathByCount(int count, String endTag) {
		return getRearOfPathByCount(count, endTag, null);
	}

	/** As above, not reaching before the last node with startTag when one is given. */
	public synchronized String getRearOfPathByCount(int count, String endTag, String startTag) {
		int end = mPath.size();
		if (endTag != null) {
			end = lastIndexOf(endTag, end) + 1;
		}
		int start = Math.max(0, end - count);
		if (startTag != null) {
			start = Math.max(start, lastIndexOf(startTag, end));
		}
		return join(start, end);
	}

	public synchronized String getWholePathString() {
		return join(0, mPath.size());
	}

	private String join(int start, int end) {
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (sb.length() > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(mPath.get(i));
		}
		return sb.toString();
	}

	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** The "tag" parameter of a wap page's URL, "" when it has none. */
	public static String getWapTag(String url) {
		String tag = Uri.parse(url).getQueryParameter("tag");
		return TextUtils.isEmpty(tag) ? "" : tag;
	}
}
