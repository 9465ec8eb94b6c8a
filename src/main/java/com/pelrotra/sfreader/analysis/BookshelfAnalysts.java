/*
 * Builds tag strings for bookshelf actions and for the channel choice on the start page, and
 * passes each one to sendData. Most tags start with "mainPage-bookShelf", then name an area (last,
 * bookList or folder) and an action. Every positional method except clickNewUserFreeZoneBook adds
 * one to the index it receives before writing it. The two startPageSelection overloads instead
 * build "specialPage-appStart-channel-" followed by the chosen names joined with "+". All methods
 * are static, and each one builds a fresh string, so no state is shared between calls.
 */
package com.pelrotra.sfreader.analysis;

public class BookshelfAnalysts extends BaseClientAnalysts {

	/**
	 * TAG_LAST, TAG_BOOKLIST and TAG_FOLDER choose the area after this prefix, and the TAG_OP_*
	 * values choose the action, as in "mainPage-bookShelf-folder-open-1".
	 */
	private final static String TAG_BOOKSHELF = "mainPage-bookShelf";
	private final static String TAG_LAST = "last";
	private final static String TAG_BOOKLIST = "bookList";
	private final static String TAG_FOLDER = "folder";

	private final static String TAG_OP_DOWNLOAD = "downLoad";
	private final static String TAG_OP_OPEN = "open";
	private final static String TAG_OP_NEW = "new";
	private final static String TAG_OP_PRESENT = "present";
	private final static String TAG_OP_DELETE = "delete";
	private final static String TAG_OP_SHARE = "share";
	private final static String TAG_OP_CONTCOVER = "contCover";
	private final static String TAG_OP_TODESK = "toDesk";

	/**
	 * Used as a section name under the bookshelf, both on its own and followed by contCover and a
	 * position.
	 */
	private final static String TAG_NEW_USER_FREE_ZONE = "xinshouLibao";

	private final static String TAG_OP_CLICK = "click";
	private final static String TAG_OP_CLOSE = "close";
	private final static String TAG_OP_NOTICE_MSG = "notice";

	/**
	 * TAG_OP_MORE is followed by one of the five menu entries below, or by TAG_OP_PRESENT, giving
	 * tags such as "mainPage-bookShelf-moreOperate-wifiBook".
	 */
	private final static String TAG_OP_MORE = "moreOperate";
	private final static String TAG_OP_FREE_BOOK = "freeBook";
	private final static String TAG_OP_LOCAL_BOOK = "localBook";
	private final static String TAG_OP_WIFI_BOOK = "wifiBook";
	private final static String TAG_OP_PURCHASED = "purchased";
	private final static String TAG_OP_PACKAGE_CENTER = "packageCenter";

	/**
	 * Start-page tags do not use TAG_BOOKSHELF. TAG_APPSTART carries its own dashes, so the prefix
	 * is "specialPage-appStart-channel-" and DIVIDE_STR is never added between these parts.
	 */
	private final static String TAG_SPECIALPAGE = "specialPage";
	private final static String TAG_APPSTART = "-appStart-channel-";
	private final static String TAG_OP_YUANCHUANG = "原创";
	private final static String TAG_OP_CHUBAN = "出版";
	private final static String TAG_OP_ZAZHI = "杂志";
	private final static String TAG_OP_MANHUA = "漫画";
	/**
	 * Written in place of any names when a startPageSelection call gets no true flag; both
	 * overloads share it.
	 */
	private final static String TAG_OP_SKIP = "跳过";

	/**
	 * Channel names for the three-flag startPageSelection overload, written in this order when
	 * set.
	 */
	private final static String TAG_OP_FEMALECHANNEL = "女生频道";
	private final static String TAG_OP_MALECHANNEL = "男生频道";
	private final static String TAG_OP_PUBLICCHANNEL = "出版频道";

	// ReaderBookshelf主页
	// contCover，delete，share，open，downLoad，new，toDesk，present
	// book点击：mainPage-bookShelf-last/bookList-contCover-1
	// 删除：mainPage-bookShelf-last/bookList-delete-1
	// 分享：mainPage-bookShelf-last/bookList-share-1
	// 赠送：mainPage-bookShelf-last/bookList-present-1
	// toDesk：mainPage-bookShelf-last/bookList-toDesk-1
	// 一键下载：mainPage-bookShelf-bookList-downLoad-2

	// 打开：mainPage-bookShelf-folder-open-1
	// 删除：mainPage-bookShelf-folder-delete-1
	// 新建：mainPage-bookShelf-folder-new-1
	// book点击：mainPage-bookShelf-folder-contCover-1
	// 删除：mainPage-bookShelf-folder-delete-1
	// 分享：mainPage-bookShelf-folder-share-1
	// 赠送：mainPage-bookShelf-folder-present-1
	// toDesk：mainPage-bookShelf-folder-toDesk-1

	public static void clickRecentBook(int pos) {
		// 显示给用户的位置从1开始，需要位置加1
		pos++;
		// pos is a local copy, so the increment changes only the tag: index 0 is reported as
		// "mainPage-bookShelf-last-contCover-1". An index of Integer.MAX_VALUE would wrap around
		// to a negative number.
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_LAST + DIVIDE_STR + TAG_OP_CONTCOVER + DIVIDE_STR + pos);
	}

	public static void deleteRecentBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_LAST + DIVIDE_STR + TAG_OP_DELETE + DIVIDE_STR + pos);
	}

	public static void shareRecentBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_LAST + DIVIDE_STR + TAG_OP_SHARE + DIVIDE_STR + pos);
	}

	public static void presentRecentBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_LAST + DIVIDE_STR + TAG_OP_PRESENT + DIVIDE_STR + pos);
	}

	public static void toDeskRecentBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_LAST + DIVIDE_STR + TAG_OP_TODESK + DIVIDE_STR + pos);
	}

	public static void clickBook(int pos) {
		pos++;
		// bookList tags use the same plus-one rule, so clickBook(4) gives
		// "mainPage-bookShelf-bookList-contCover-5".
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_BOOKLIST + DIVIDE_STR + TAG_OP_CONTCOVER + DIVIDE_STR + pos);
	}

	public static void deleteBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_BOOKLIST + DIVIDE_STR + TAG_OP_DELETE + DIVIDE_STR + pos);
	}

	public static void shareBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_BOOKLIST + DIVIDE_STR + TAG_OP_SHARE + DIVIDE_STR + pos);
	}

	public static void presentBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_BOOKLIST + DIVIDE_STR + TAG_OP_PRESENT + DIVIDE_STR + pos);
	}

	public static void toDeskBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_BOOKLIST + DIVIDE_STR + TAG_OP_TODESK + DIVIDE_STR + pos);
	}

	public static void downloadBook(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_BOOKLIST + DIVIDE_STR + TAG_OP_DOWNLOAD + DIVIDE_STR + pos);
	}

	public static void newFolder(int pos) {
		pos++;
		// newFolder also adds one, so the number written is one more than the value the caller
		// passes.
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_NEW + DIVIDE_STR + pos);
	}

	public static void openFolder(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_OPEN + DIVIDE_STR + pos);
	}

	public static void deleteFolder(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_DELETE + DIVIDE_STR + pos);
	}

	public static void clickBookInFolder(int pos) {
		pos++;
		// Book actions inside a folder use TAG_FOLDER with a book action, so they share the
		// "mainPage-bookShelf-folder-" prefix with the folder's own open, new and delete tags.
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_CONTCOVER + DIVIDE_STR + pos);
	}

	public static void deleteBookInFolder(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_DELETE + DIVIDE_STR + pos);
	}

	public static void shareBookInFolder(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_SHARE + DIVIDE_STR + pos);
	}

	public static void presentBookInFolder(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_PRESENT + DIVIDE_STR + pos);
	}

	public static void toDeskBookInFolder(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_TODESK + DIVIDE_STR + pos);
	}

	public static void downloadBookInFolder(int pos) {
		pos++;
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_FOLDER + DIVIDE_STR + TAG_OP_DOWNLOAD + DIVIDE_STR + pos);
	}

	// 进入新手免费专区
	public static void clickNewUserFreeZone() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		// Without a position the tag is just "mainPage-bookShelf-xinshouLibao".
		tag.append(TAG_NEW_USER_FREE_ZONE);

		sendData(tag.toString());
	}

	public static void clickNewUserFreeZoneBook(int pos) {
		// Unlike the other positional methods in this class, pos is written as given, without
		// adding one, so pos 0 yields "mainPage-bookShelf-xinshouLibao-contCover-0".
		sendData(TAG_BOOKSHELF + DIVIDE_STR + TAG_NEW_USER_FREE_ZONE + DIVIDE_STR + TAG_OP_CONTCOVER + DIVIDE_STR
				+ pos);
	}

	// 公告消息点击
	public static void clickNoticeMsg() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_NOTICE_MSG);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		// The notice part is followed by click here and by close in closeNoticeMsg, giving
		// "mainPage-bookShelf-notice-click".
		tag.append(TAG_OP_CLICK);

		sendData(tag.toString());
	}

	// 关闭公告消息按钮点击
	public static void closeNoticeMsg() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_NOTICE_MSG);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_CLOSE);

		sendData(tag.toString());
	}

	public static void clickMoreButtonFree() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_MORE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_FREE_BOOK);

		sendData(tag.toString());
	}

	public static void clickMoreButtonLocal() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_MORE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_LOCAL_BOOK);

		sendData(tag.toString());
	}

	public static void clickMoreButtonWifi() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_MORE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_WIFI_BOOK);

		sendData(tag.toString());
	}

	public static void clickMoreButtonPurchased() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_MORE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_PURCHASED);

		sendData(tag.toString());
	}

	public static void clickMoreButtonPresent() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_MORE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		// Reuses TAG_OP_PRESENT, the same word the book gift actions write, but under moreOperate:
		// "mainPage-bookShelf-moreOperate-present".
		tag.append(TAG_OP_PRESENT);

		sendData(tag.toString());
	}

	public static void clickMoreButtonPackage() {
		StringBuilder tag = new StringBuilder(TAG_BOOKSHELF);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_MORE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(TAG_OP_PACKAGE_CENTER);

		sendData(tag.toString());
	}

	public static void startPageSelection(boolean yuanchuang, boolean chuban, boolean zazhi, boolean manhua) {
		StringBuilder tag = new StringBuilder(TAG_SPECIALPAGE);
		tag.append(TAG_APPSTART);
		// This check comes first so that a call with every flag false writes TAG_OP_SKIP, rather
		// than leaving the tag ending in "channel-".
		if (yuanchuang || chuban || zazhi || manhua) {
			// addPlus becomes true once a name has been written, so "+" appears only between
			// names. The output order is fixed by the order of these checks, not by the order of
			// the arguments.
			boolean addPlus = false;
			if (yuanchuang) {
				tag.append(TAG_OP_YUANCHUANG);
				addPlus = true;
			}
			if (chuban) {
				if (addPlus) {
					tag.append("+");
				}
				addPlus = true;
				tag.append(TAG_OP_CHUBAN);
			}
			// Trace with only chuban and manhua true: the chuban step writes its name and sets
			// addPlus, this step is skipped, and the manhua step writes "+" and then its name.
			if (zazhi) {
				if (addPlus) {
					tag.append("+");
				}
				addPlus = true;
				tag.append(TAG_OP_ZAZHI);
			}
			if (manhua) {
				if (addPlus) {
					tag.append("+");
				}
				addPlus = true;
				tag.append(TAG_OP_MANHUA);
			}
		} else {
			tag.append(TAG_OP_SKIP);
		}
		sendData(tag.toString());
	}

	public static void startPageSelection(boolean feMaleChannel, boolean maleChannel, boolean publicChannel) {
		StringBuilder tag = new StringBuilder(TAG_SPECIALPAGE);
		tag.append(TAG_APPSTART);
		// Uses the same scheme as the four-flag overload. For example, maleChannel and
		// publicChannel true give the prefix plus TAG_OP_MALECHANNEL, "+", and
		// TAG_OP_PUBLICCHANNEL.
		if (feMaleChannel || maleChannel || publicChannel) {
			boolean addPlus = false;
			if (feMaleChannel) {
				tag.append(TAG_OP_FEMALECHANNEL);
				addPlus = true;
			}
			if (maleChannel) {
				if (addPlus) {
					tag.append("+");
				}
				addPlus = true;
				tag.append(TAG_OP_MALECHANNEL);
			}
			if (publicChannel) {
				if (addPlus) {
					tag.append("+");
				}
				addPlus = true;
				tag.append(TAG_OP_PUBLICCHANNEL);
			}
		} else {
			tag.append(TAG_OP_SKIP);
		}
		sendData(tag.toString());
	}
}
