/*
 * Keeps one process-wide store of session values: user and guest ids, phone number, cookie, client
 * update info and the hot search words. Callers reach it through getInstance() and read or replace
 * each value through its own getter or setter, with no checks on the values. The hot word list is
 * one fixed list that callers fill and change in place. The book and voice views copy from it the
 * items of one keyword type.
 */
package com.quavivex.android.sfreader.cache;

import com.quavivex.android.sfreader.data.ClientInfo;
import com.quavivex.android.sfreader.data.HotSearchItem;

import java.util.ArrayList;

/**
 * Session data held in memory: the login state from the server replies, the client info and the hot
 * search words.
 */
public class DataCache {

	/**
	 * Created on the first getInstance() call and kept for the life of the process.
	 */
	private static DataCache instance;

	private String userID;
	private String phoneNumber;
	private String guestID;
	private String commentGuestID;
	private String commentGuestName;
	private String psw;
	private String regCode;
	private String cookie;
	private ClientInfo clientInfo;
	private int downChapterNum;
	private final ArrayList<HotSearchItem> hotSearchItemList = new ArrayList<HotSearchItem>();

	/**
	 * Synchronized, so two threads calling it at the same time cannot create two instances.
	 */
	public static synchronized DataCache getInstance() {
		if (instance == null) {
			instance = new DataCache();
		}
		return instance;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getGuestID() {
		return guestID;
	}

	public void setGuestID(String guestID) {
		this.guestID = guestID;
	}

	public String getCommentGuestID() {
		return commentGuestID;
	}

	public void setCommentGuestID(String commentGuestID) {
		this.commentGuestID = commentGuestID;
	}

	public String getCommentGuestName() {
		return commentGuestName;
	}

	public void setCommentGuestName(String commentGuestName) {
		this.commentGuestName = commentGuestName;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public void setRegCode(String regCode) {
		this.regCode = regCode;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setDownChapterNum(int downChapterNum) {
		this.downChapterNum = downChapterNum;
	}

	/** The hot words of the last getHotSearchInfo reply; BookSearchPresenter fills it. */
	public ArrayList<HotSearchItem> getHotSearchItemList() {
		// Returns the live list, not a copy, so anything a caller adds or clears here shows in
		// every later read and in the book and voice views.
		return hotSearchItemList;
	}

	public ArrayList<HotSearchItem> getHotSearchItemListBook() {
		// Builds a new list on each call, so changing the result leaves the shared list untouched.
		return getHotSearchItemList(HotSearchItem.KEYWORD_TYPE_BOOK);
	}

	public ArrayList<HotSearchItem> getHotSearchItemListVoice() {
		return getHotSearchItemList(HotSearchItem.KEYWORD_TYPE_VOICE);
	}

	/**
	 * Copies the matching items in their stored order; if none match, or the list is empty, it
	 * returns an empty list, never null.
	 */
	private ArrayList<HotSearchItem> getHotSearchItemList(byte keywordType) {
		ArrayList<HotSearchItem> list = new ArrayList<HotSearchItem>();
		for (HotSearchItem item : hotSearchItemList) {
			if (item.keywordType == keywordType) {
				list.add(item);
			}
		}
		return list;
	}
}
