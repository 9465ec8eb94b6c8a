/*
 * Reports taps on the search screen and its results list. Each method builds a dash-separated key
 * from a screen tag and an operation. Methods that take an index append the tapped position as the
 * last segment, then hand the key to the inherited sendData.
 */
package com.pelrotra.sfreader.analysis;

/**
   * 搜索统计
   */
public class SearchAnalysts extends BaseClientAnalysts {

	/** 阅读按钮 */
	private static final String OP_READBOOK = "readBook";
	/** 语音按钮 */
	private static final String OP_LISTENBOOK = "listenBook";
	/** 清除历史 */
	private static final String OP_CLEARHISTORY = "clearHistory";
	/** 换一批 */
	private static final String OP_CHANGEWORDS = "changeWords";
	/** 推荐热词 */
	private static final String OP_RECWORDS = "recWords";
	/** 搜索历史 */
	private static final String OP_HISTORY = "history";
	/** 封面 */
	private static final String OP_CONTCOVER = "contCover";
	/** 名称 */
	private static final String OP_CONTTITLE = "contTitle";

	/** 搜索界面 */
	private static final String TAG_SEARCH_TEXT = "searchPage-search-text";
	/** 热词 */
	private static final String TAG_SEARCH_HOTWORD = "searchPage-search-hotWord";
	/** 搜索界面 猜你喜欢 */
	private static final String TAG_SEARCH_RECOMMEND = "searchPage-search-recommend";
	/** 搜索结果界面 搜索结果列表 */
	private static final String TAG_SEARCHRESULT_BOOKLIST = "searchPage-searchResult-bookList";

    public static void searchReadBook() {
		StringBuilder sb = new StringBuilder(TAG_SEARCH_TEXT);
		sb.append("-");
		// Sends searchPage-search-text-readBook. searchVoice below uses the same tag with
		// listenBook.
		sb.append(OP_READBOOK);
		sendData(sb.toString());
	}

	public static void searchVoice() {
		StringBuilder sb = new StringBuilder(TAG_SEARCH_TEXT);
		sb.append("-");
		sb.append(OP_LISTENBOOK);
		sendData(sb.toString());
	}

	public static void clickSearchHistory(int index) {
		// Example: index 3 yields searchPage-search-text-history-3. The index is appended as
		// given, so whether it counts from 0 or 1 depends on the caller.
		sendData(TAG_SEARCH_TEXT + "-" + OP_HISTORY
				+ "-" + index);
	}

	public static void clickClearHistory() {
		StringBuilder sb = new StringBuilder(TAG_SEARCH_TEXT);
		sb.append("-");
		sb.append(OP_CLEARHISTORY);
		sendData(sb.toString());
	}

	public static void changeHotWords() {
		// Uses the hot-word tag, so this sends searchPage-search-hotWord-changeWords.
		StringBuilder sb = new StringBuilder(TAG_SEARCH_HOTWORD);
		sb.append("-");
		sb.append(OP_CHANGEWORDS);
		sendData(sb.toString());
	}

	public static void clickHotWords(int index) {
		sendData(TAG_SEARCH_HOTWORD + "-" + OP_RECWORDS
				+ "-" + index);
	}

	public static void clickRecommendBookCover(int index) {
		// Cover and title taps on recommendations share one tag and differ only in the contCover
		// or contTitle segment.
		sendData(TAG_SEARCH_RECOMMEND + "-" + OP_CONTCOVER
				+ "-" + index);
	}

	public static void clickRecommendBookTitle(int index) {
		sendData(TAG_SEARCH_RECOMMEND + "-" + OP_CONTTITLE
				+ "-" + index);
	}

	public static void clickSearchResultCover(String channelName, int index) {
		// Only the list tag, the cover operation and the index go into the key, for example
		// searchPage-searchResult-bookList-contCover-0.
		sendData(TAG_SEARCHRESULT_BOOKLIST + "-"
				+ OP_CONTCOVER + "-" + index);
	}

	public static void clickSearchResultTitle(String channelName, int index) {
		// Same key shape as the cover tap, with contTitle in place of contCover.
		sendData(TAG_SEARCHRESULT_BOOKLIST + "-"
				+ OP_CONTTITLE + "-" + index);
	}

}
