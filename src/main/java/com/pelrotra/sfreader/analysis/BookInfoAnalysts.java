/*
 * Builds click-event tag strings for a book's detail page and passes each one to the inherited
 * sendData. Every tag is a section constant (TAG_*) joined by "-" to an action constant (OP_*).
 * Clicks on list items add the caller's position as a further part, e.g. clickLabel(3) gives
 * "contentInfo-contLabel-labelWords-3". The methods are static and keep no state, so any of them
 * may be called in any order.
 */
package com.pelrotra.sfreader.analysis;

public class BookInfoAnalysts extends BaseClientAnalysts {
	/**
	 * Action names form the last part of a tag, or the second to last when a position follows. One
	 * action can pair with several sections: contCover is used with detail, pastMagazine,
	 * recmAlsoRead, recmSimilar and authOthBook.
	 */
	private final static String OP_CONTCOVER = "contCover";
	private final static String OP_AUTHOR = "author";
	private final static String OP_CATALOG = "catalog";
	private final static String OP_PRICE = "price";
	private final static String OP_DOWNLOAD = "download";
	private final static String OP_TRYREAD = "tryRead";
	private final static String OP_SHARE = "share";
	private final static String OP_JOINSHELF = "joinShelf";
	private final static String OP_PRESENT = "present";
	private final static String OP_UPDATANOTICE = "updataNotice";
	private final static String OP_REWARD = "reward";
	private final static String OP_PACKAGELABEL = "packageLabel";
	private final static String OP_BUYPACKAGE = "buyPackage";

	private final static String OP_MORECOMMENT = "moreComment";
	private final static String OP_PRAISE = "praise";
	private final static String OP_READCOMMENT = "readComment";

	private final static String OP_ALLCHAP = "allChap";
	private final static String OP_RECCHAP = "recChap";

	private final static String OP_CONTTITLE = "contTitle";

	private final static String OP_LABELWORDS = "labelWords";

	private final static String OP_MORE = "more";

	/**
	 * Each section prefix already contains one separator ("contentInfo-"), so a finished tag has
	 * at least three dash-separated parts.
	 */
	private final static String TAG_CONTENTINFO_DETAIL = "contentInfo-detail";
	private final static String TAG_CONTENTINFO_AUTHOR_OTHER_BOOK = "contentInfo-authOthBook";
	private final static String TAG_CONTENTINFO_COMMENT = "contentInfo-comment";
	private final static String TAG_CONTENTINFO_CHAPLIST = "contentInfo-chapList";
	private final static String TAG_CONTENTINFO_RECMSIMILAR = "contentInfo-recmSimilar";
	private final static String TAG_CONTENTINFO_PASTMAGAZINE = "contentInfo-pastMagazine";
	private final static String TAG_CONTENTINFO_RECMALSOREAD = "contentInfo-recmAlsoRead";
	private final static String TAG_CONTENTINFO_CONTLABEL = "contentInfo-contLabel";

	public static void clickDetailCover() {
		// Tags built only from a section and an action carry no position; this one is
		// "contentInfo-detail-contCover".
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_CONTCOVER);
		sendData(tag.toString());
	}

	public static void clickDetailAuthor() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_AUTHOR);
		sendData(tag.toString());
	}

	public static void clickDetailCatalog() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_CATALOG);
		sendData(tag.toString());
	}

	public static void clickDetailPrice() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_PRICE);
		sendData(tag.toString());
	}

	public static void clickDetailDownload() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_DOWNLOAD);
		sendData(tag.toString());
	}

	public static void clickDetailRead() {
		// The method name says Read, but the action written is tryRead, giving
		// "contentInfo-detail-tryRead".
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_TRYREAD);
		sendData(tag.toString());
	}

	public static void clickDetailJoinShelf() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_JOINSHELF);
		sendData(tag.toString());
	}

	public static void clickDetailShare() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_SHARE);
		sendData(tag.toString());
	}

	public static void clickDetailPresent() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_PRESENT);
		sendData(tag.toString());
	}

	public static void clickDetailUpdataNotice() {
		// Emits "contentInfo-detail-updataNotice", with the action text exactly as stored in
		// OP_UPDATANOTICE; anything matching this tag must use that spelling.
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_UPDATANOTICE);
		sendData(tag.toString());
	}

	public static void clickDetailReward() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_REWARD);
		sendData(tag.toString());
	}

	public static void clickDetailPackageLabel() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_PACKAGELABEL);
		sendData(tag.toString());
	}

	public static void clickDetailBuyPackage() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_DETAIL);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_BUYPACKAGE);
		sendData(tag.toString());
	}

	public static void clickChapterAll() {
		// Chapter-list clicks use their own section, giving "contentInfo-chapList-allChap" here
		// and "contentInfo-chapList-recChap" below.
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_CHAPLIST);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_ALLCHAP);
		sendData(tag.toString());
	}

	public static void clickChapterRecommend() {
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_CHAPLIST);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_RECCHAP);
		sendData(tag.toString());
	}

	public static void clickCommentPraise(int pos) {
		// pos is appended unchanged, unlike the bookshelf tags, which add one first. So
		// clickCommentPraise(0) gives "contentInfo-comment-praise-0".
		sendData(TAG_CONTENTINFO_COMMENT + DIVIDE_STR + OP_PRAISE + DIVIDE_STR + pos);
	}

	public static void clickCommentRead(int pos) {
		sendData(TAG_CONTENTINFO_COMMENT + DIVIDE_STR + OP_READCOMMENT + DIVIDE_STR + pos);
	}

	public static void clickCommentMore() {
		// The comment section's "more" action has no position: "contentInfo-comment-moreComment".
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_COMMENT);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_MORECOMMENT);
		sendData(tag.toString());
	}

	public static void clickOtherMagzineCartoon(int position) {
		// Past-magazine covers reuse the contCover action under the pastMagazine section, so
		// position 2 gives "contentInfo-pastMagazine-contCover-2".
		sendData(TAG_CONTENTINFO_PASTMAGAZINE + DIVIDE_STR + OP_CONTCOVER + DIVIDE_STR + position);
	}

	public static void clickRecmAlsoReadCover(int position) {
		// The also-read cover and title clicks differ only in their action, contCover or
		// contTitle; the position is written as given.
		sendData(TAG_CONTENTINFO_RECMALSOREAD + DIVIDE_STR + OP_CONTCOVER + DIVIDE_STR + position);
	}

	public static void clickRecmAlsoReadTitle(int position) {
		sendData(TAG_CONTENTINFO_RECMALSOREAD + DIVIDE_STR + OP_CONTTITLE + DIVIDE_STR + position);
	}

	public static void clickRecmSimilarCover(int position) {
		sendData(TAG_CONTENTINFO_RECMSIMILAR + DIVIDE_STR + OP_CONTCOVER + DIVIDE_STR + position);
	}

	public static void clickLabel(int position) {
		sendData(TAG_CONTENTINFO_CONTLABEL + DIVIDE_STR + OP_LABELWORDS + DIVIDE_STR + position);
	}

	public static void clickAuthOtherCover(int position) {
		// Author's-other-books clicks follow the same pattern as the recommendation lists, e.g.
		// position 1 gives "contentInfo-authOthBook-contCover-1".
		sendData(TAG_CONTENTINFO_AUTHOR_OTHER_BOOK + DIVIDE_STR + OP_CONTCOVER + DIVIDE_STR + position);
	}

	public static void clickAuthOtherTitle(int position) {
		sendData(TAG_CONTENTINFO_AUTHOR_OTHER_BOOK + DIVIDE_STR + OP_CONTTITLE + DIVIDE_STR + position);
	}

	public static void clickAuthOtherMore() {
		// The "more" link for the author's other books has no position:
		// "contentInfo-authOthBook-more".
		StringBuilder tag = new StringBuilder(TAG_CONTENTINFO_AUTHOR_OTHER_BOOK);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_MORE);
		sendData(tag.toString());
	}
}
