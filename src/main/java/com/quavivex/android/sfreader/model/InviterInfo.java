/*
 * Holds a contact's name and phone number, each read and written through its own getter and
 * setter.
 */
package com.quavivex.android.sfreader.model;

/** A contact who can be invited. */
public class InviterInfo {

	private String userName;
	private String phoneNum;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
