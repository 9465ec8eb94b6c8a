/*
 * Body of a parsed document, holding its seq elements in document order; seqList stays null until
 * the first non-null add.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

import java.util.ArrayList;

public class SMILBody {
	/** 时序列表 **/
	public ArrayList<SMILSeqElement> seqList;
	
	public void addSeqElement(SMILSeqElement element){
		if(element != null){
			if(seqList == null){
				seqList = new ArrayList<SMILSeqElement>();
			}
			seqList.add(element);
		}
	}
}
