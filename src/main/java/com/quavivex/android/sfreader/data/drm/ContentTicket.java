/*
 * Public-field record of one content ticket: ids, an action, a decryption key and a DRM content
 * id.
 */
package com.quavivex.android.sfreader.data.drm;

/**
 * 内容票据
 *
 */
public final class ContentTicket {
	/**
	 * 商品Id
	 */
	public String pid;
	
	/**
	 * 内容Id
	 */
	public String cid;
	
	public String action;
	
	/**
	 * 解密密钥
	 */
	public String keyValue;
	/**
	 * 应用程序发送的UI片段中应该包含drmID
	 */
	public String drmcontentid;
}
