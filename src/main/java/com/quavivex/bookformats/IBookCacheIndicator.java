package com.quavivex.bookformats;

/**
 * 章节已缓存内容长度统计接口
 */
public interface IBookCacheIndicator {
	
	/**
	 * 获取当前已经获得的内容的长度
	 * @param chapterIndex 章节序号
	 * @return 当前已经获得的内容的长度
	 */
	int getChapterCachedSize(int chapterIndex);
	
	
}
