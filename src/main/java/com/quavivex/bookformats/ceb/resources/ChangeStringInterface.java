package com.quavivex.bookformats.ceb.resources;

/** 
 * @description:  字符串转换接口
 */
public interface ChangeStringInterface {
	/**
	 * 字符串转码方法
	 * @param str
	 * @return
	 */
	public String changeString(String str);
}
