/*
 * Holds the position, size and layer of an element on a SMIL page, copied once from its region.
 */
package com.quavivex.android.sfreader.magazine2;

import com.quavivex.bookformats.ceb.ocfparse.smil.SMILRegionElement;

/**
 *<br/>功能简述:smil 文件元素
 */
public class SmilElement {
    //区域
    public int left;
    public int top;
    public int width;
    public int height;
    //图层
    public int zIndex;
    
    public SmilElement(SMILRegionElement regionElement) {
        // A missing region is replaced by one built from all-zero arguments, so the copies below
        // never read through null.
        if(regionElement == null){
            regionElement = new SMILRegionElement(null,0,0,0,0,0);
        }
        this.left = regionElement.left;
        this.top = regionElement.top;
        this.width = regionElement.width;
        this.height = regionElement.height;
        this.zIndex = regionElement.zIndex;
    }
    
}
