/*
 * Holds a user profile returned with a result string. Every field, age included, is a string
 * written through its setter, and none is checked or parsed.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 有声书用户信息
 */
public class UserInfo {
	private String result;
	private String userID;
	private String tel;
	private String nickName;
	private String sex;
	private String age;
	private String province;

	public void setResult(String result) {
		this.result = result;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
