/*
 * Matches an XML element against a slash-separated path of names read from the element upward: the
 * first segment must name the element itself and each later one the next parent.
 */
package com.quavivex.bookformats.ceb.ocfparse.util;

import com.quavivex.bookformats.ceb.xml.parser.XMLElement;

/** 
 * @description:	XML 解析辅助方法 
 */
public class XMLElementUtil {
	/**
	 * 判断ele节点是否在path路径下
	 * @param ele
	 * @param path
	 * @return
	 */
	public static boolean match(XMLElement ele, String path){
		boolean result = true;
		XMLElement tempEle = ele;
		//判断顺序，是从下往上
		String[] tempPath = path.split("/");
		// For "p/body", ele must be named p and its parent body; ancestors above the path's length
		// are not checked.
		for (int i = 0; i < tempPath.length; i++) {
			if(tempEle == null || !tempEle.getName().equals(tempPath[i])){
				return false;
			}
			tempEle = tempEle.getParent();
		}
		return result;
	}
	
	public static void main(String[] args){
		String aa = "aa/bb/cc/dd";
		System.out.print(aa.split("/").toString());
	}
}
