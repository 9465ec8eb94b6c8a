/*
 * Serializable cart entry that ties a product and a content to a list of chapter ids.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;
import java.util.ArrayList;

/**@功能：章节信息*/
public class ChapterCartInfo implements Serializable{

	private static final long serialVersionUID = 2401541731971777609L;
	/**产品id*/
	public String productId ;
	/**内容id*/
	public String contentId;
	/**章节id*/
	public ArrayList<String> chapterIds;
	
	/**
	 * Joins chapterIds with commas and no spaces, so ["11","12","15"] gives "11,12,15" and a
	 * single id gives just that id; a null or empty list gives an empty string.
	 */
	public String getChapterIdsString(){
		StringBuilder chapterIds = new StringBuilder();
		
		if(this.chapterIds!=null&&this.chapterIds.size()>0){
			chapterIds.append(this.chapterIds.get(0));
			
			if(this.chapterIds.size()>1){
				for(int i=1;i<this.chapterIds.size();i++){
					String chapterID = this.chapterIds.get(i);
					chapterIds.append(",");
					chapterIds.append(chapterID);
				}
			}
		}
		
		return chapterIds.toString();
	}
}
