/*
 * Builds one SmilSeqData for each sequence in a parsed SMIL body and serves them by index, along
 * with their image and hot-spot lists, the layout size and the background color.
 */
package com.quavivex.android.sfreader.magazine2;

import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILSeqElement;
import com.quavivex.bookformats.ceb.ocfparse.smil.Smil;

import java.util.ArrayList;

/**
 *<br/>功能简述:smil 包信息
 */
public final class SmilPageData {
    private Smil smil;
    //序列数量
    private int seqSize;
    
    private ArrayList<SmilSeqData> seqDataList;

    public SmilPageData(Smil smil , FormatPlugin fp) {
        this.smil = smil;
        init(fp);
    }
    
    private void init(FormatPlugin fp){
        // If any input is missing, seqSize stays 0 and the list stays null; the bounds checks
        // below then reject every index, so the null list is never read.
        if(smil == null
                || fp == null
                || smil.body == null
                || smil.body.seqList == null){
            return;
        }
        //序列
        seqSize = smil.body.seqList.size();
        // Sequences are kept in body order, so index n matches the nth seq element.
        seqDataList = new ArrayList<SmilSeqData>();
        for (SMILSeqElement seq : smil.body.seqList) {
            seqDataList.add(new SmilSeqData(smil, seq, fp));
        }
    }
    
    
    public void releaseRes(){
        if(seqDataList != null){
            seqDataList.clear();
        }
    }
    
    public int getSeqSize(){
        return seqSize;
    }
    
    public SmilSeqData getSeqData(int index){
        // Valid indexes run from 0 to seqSize-1; any other index returns null instead of throwing.
        if(index < 0 || index > (seqSize-1)){
            return null;
        }
        return seqDataList.get(index);
    }
    
    /**
     * 获取指定序列的所有图片资源
     */
    public ArrayList<SmilImgElement> getSeqImgList(int index){
        if(seqSize == 0 || index < 0 || index > (seqSize-1)){
            return null;
        }
        SmilSeqData seqData = getSeqData(index);
        return seqData != null ? seqData.imgList : null;
    }
    
    /**
     * 获取指定序列的热点区域
     */
    public ArrayList<SmilAreaElement> getSeqAreaList(int index){
        if(index < 0 || index > (seqSize-1)){
            return null;
        }
        SmilSeqData seqData = getSeqData(index);
        return seqData != null ? seqData.areaList : null;
    }
    
    public int getLayoutBackgroundColor(){
        // Without a parsed SMIL, the layout getters fall back to 0.
        return smil != null ? smil.getLayoutBackgroundColor() : 0;
    }
    
    public int getLayoutWidth(){
        return smil != null ? smil.getLayoutWidth() : 0;
    }
    
    public int getLayoutHeight(){
        return smil != null ? smil.getLayoutHeight() : 0;
    }
    
}
