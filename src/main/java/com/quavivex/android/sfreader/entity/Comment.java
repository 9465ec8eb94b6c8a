/*
 * Holds one comment's nickname, text, time and egg flag as strings. The flag is a string, not a
 * boolean, and no value is checked.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 有声书评论
 */
public class Comment {
	private String nickname;
	private String content;
	private String addTime;
	private String isEgg;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setIsEgg(String isEgg) {
		this.isEgg = isEgg;
	}
}
