/*
 * Carries the result code and sequence ID returned by a login call, both as strings.
 */
package com.quavivex.android.sfreader.data;

public class SSOMessage{
	public String resultCode;
	/**
	 * 统一登陆接口中返回使用
	 */
	public String seqID;
}
