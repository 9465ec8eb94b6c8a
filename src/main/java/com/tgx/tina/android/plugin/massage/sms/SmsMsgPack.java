package com.tgx.tina.android.plugin.massage.sms;

/** one received SMS */
public class SmsMsgPack {
	public String address;
	public String content;
}
