/*
 * Pair of public start and end indices for one line break, stored without checks.
 */
package com.quavivex.bookformats;

/**
 * 分行信息类
 */
public final class Line
{
    public int startIndex;
    public int endIndex;

    public Line() { }
    
    public Line(int startIndex, int endIndex) {
    	this.startIndex = startIndex;
    	this.endIndex = endIndex;
    }
}
