/*
 * Builds tags for clicks on the client quit page: each channel button, or the suggest link, yields
 * "thirdPage-clientQuitPage-" plus its code, which is passed to sendData. A separate fixed tag
 * records a double-click quit.
 */
package com.pelrotra.sfreader.analysis;

public class ClientQuitDialogAnalysts extends BaseClientAnalysts {
	/**
	 * Short codes appended after the page tag; for example, clickChannelYc sends
	 * "thirdPage-clientQuitPage-yc".
	 */
	private final static String OP_YC = "yc";
	private final static String OP_ZZ = "zz";
	private final static String OP_CB = "cb";
	private final static String OP_MH = "mh";
	private final static String OP_TS = "ts";

	private final static String OP_SUGGEST = "suggest";

	private final static String TAG_CLIENTQUITPAGE = "thirdPage-clientQuitPage";

	/**
	 * This tag sits under specialPage rather than under the quit-page tag above.
	 */
	private final static String TAG_QUIT_DOUBLE_CLICK = "specialPage-quit-doubleClick";

	public static void clickChannelYc() {
		StringBuilder tag = new StringBuilder(TAG_CLIENTQUITPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_YC);
		sendData(tag.toString());
	}

	public static void clickChannelCb() {
		StringBuilder tag = new StringBuilder(TAG_CLIENTQUITPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_CB);
		sendData(tag.toString());
	}

	public static void clickChannelZz() {
		StringBuilder tag = new StringBuilder(TAG_CLIENTQUITPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_ZZ);
		sendData(tag.toString());
	}

	public static void clickChannelMh() {
		StringBuilder tag = new StringBuilder(TAG_CLIENTQUITPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_MH);
		sendData(tag.toString());
	}

	public static void clickChannelTs() {
		StringBuilder tag = new StringBuilder(TAG_CLIENTQUITPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_TS);
		sendData(tag.toString());
	}

	public static void suggest() {
		StringBuilder tag = new StringBuilder(TAG_CLIENTQUITPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_SUGGEST);
		sendData(tag.toString());
	}

	public static void quitDoublceClick() {
		// The constant is already a complete tag, so it is sent unchanged, with no separator or
		// action added.
		StringBuilder tag = new StringBuilder(TAG_QUIT_DOUBLE_CLICK);
		sendData(tag.toString());
	}

}
