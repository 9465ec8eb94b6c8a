/*
 * Holds the update offer's version, download link, checksum, message, size and two update flags.
 */
package com.quavivex.android.sfreader.data;

/**
 * 客户端升级信息
 */
public class ClientInfo {
	public String updateVersion;
	public String updateURL;
	public String MD5Code;
	public String updateMessage;
	public boolean mustUpdate;
	public boolean silenceUpdate;
	public int updateSize;
}
