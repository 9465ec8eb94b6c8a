/*
 * Like Line, but each span also carries a resid, and all three ints are stored without checks.
 */
package com.quavivex.bookformats;

/**
 * 分行信息类
 */
public class MagazineLine {
	
	public int resid;
	
	public int startIndex;
	
    public int endIndex;
    
    public MagazineLine(int resid, int startIndex, int endIndex) {
    	this.resid = resid;
    	this.startIndex = startIndex;
    	this.endIndex = endIndex;
    }
}
