/*
 * Collects one chapter's parsed output: its title, the text and image elements in order, and the
 * shared text buffer their indices point into.
 */
package com.quavivex.bookformats.ceb.streammagazine;

import java.util.ArrayList;

/** 
 * @description:  章节数据对象
 *  
 */
public final class PageData {
	public String title;//title
	public ArrayList<com.quavivex.bookformats.ResElement> resList = new ArrayList<com.quavivex.bookformats.ResElement>();
	public StringBuilder content;// 内容
	public void addResElement(com.quavivex.bookformats.ResElement element){
		resList.add(element);
	}
	
	public void releaseRes(){
		if(resList != null){
			for (com.quavivex.bookformats.ResElement e : resList) {
				e.releaseRes();
			}
			resList.clear();
			// The list is released and then set to null, so adding an element after releaseRes
			// will fail, while a second releaseRes does nothing.
			resList = null;
		}
	}
}
