/*
 * Builds month-package page tags with the caller's infoId as the second part and passes them to
 * sendData. Cover and title clicks also append pos unchanged; the help and buy clicks end with
 * their action.
 */
package com.pelrotra.sfreader.analysis;

public class MonthPackageAnalysts extends BaseClientAnalysts {

	private final static String TAG_PACKAGEINFO = "packageInfo";

	private final static String TAG_OP_CONTCOVER = "contCover";
	private final static String TAG_OP_CONTTITLE = "contTitle";
	private final static String TAG_OP_VIPHELP = "vipHelp";
	private final static String TAG_OP_BUY = "buy";

	// 点击书籍封面：packageInfo-月包阅读id/月包阅读Name-contCover-1
	// 点击书籍标题：packageInfo-月包阅读id/月包阅读Name-contTitle-1
	// 点击VIP帮助：packageInfo-月包阅读id/月包阅读Name-vipHelp
	// 点击开通/续费按钮：packageInfo-月包阅读id/月包阅读Name-buy

	public static void clickBookCover(String infoId, int pos) {
		// pos is written as given, so clickBookCover("a", 0) gives "packageInfo-a-contCover-0".
		// String concatenation writes a null infoId as the text "null", and an infoId containing
		// "-" adds extra parts to the tag.
		sendData(TAG_PACKAGEINFO + DIVIDE_STR + infoId + DIVIDE_STR + TAG_OP_CONTCOVER + DIVIDE_STR + pos);
	}

	public static void clickBookTitle(String infoId, int pos) {
		sendData(TAG_PACKAGEINFO + DIVIDE_STR + infoId + DIVIDE_STR + TAG_OP_CONTTITLE + DIVIDE_STR + pos);
	}

	public static void clickVipHelp(String infoId) {
		// There is no position for this click; the tag ends at the action, as in
		// "packageInfo-a-vipHelp".
		sendData(TAG_PACKAGEINFO + DIVIDE_STR + infoId + DIVIDE_STR + TAG_OP_VIPHELP);
	}

	public static void clickBuy(String infoId) {
		sendData(TAG_PACKAGEINFO + DIVIDE_STR + infoId + DIVIDE_STR + TAG_OP_BUY);

	}
}
