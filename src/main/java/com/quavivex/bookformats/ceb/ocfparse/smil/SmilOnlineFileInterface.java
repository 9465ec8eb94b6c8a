package com.quavivex.bookformats.ceb.ocfparse.smil;

/**
 * smil 解析时获取网络文件地址的接口
 */
public interface SmilOnlineFileInterface {
	
	/**
	 * 获取网络文件地址 
	 * @param netFilePath 当前网络路径
	 * @param contentID  书籍ID
	 * @param localFileName  本地将要保存的文件名
	 * @return 网络真实路径
	 */
	String getOnlineFilePath(String netFilePath, String contentID, String localFileName);
}
