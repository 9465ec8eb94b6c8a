/*
 * One page of audiobook results: total pages, current page and record count as strings, the list
 * of Audio items, and a separate integer total.
 */
package com.quavivex.android.sfreader.entity;

import java.util.ArrayList;

public class AudioInfos {
    private String SumPage; // 总页数
    private String NowPage; // 当前页
    private String Count; // 总记录数
    public ArrayList<Audio> AudioList; // 音频书列表

    /**
     * Integer total, set on its own; nothing here keeps it in step with the Count string.
     */
    private int mTotal;

    public String getSumPage() {
        return SumPage;
    }

    public void setSumPage(String sumPage) {
        SumPage = sumPage;
    }

    public String getNowPage() {
        return NowPage;
    }

    public void setNowPage(String nowPage) {
        NowPage = nowPage;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public ArrayList<Audio> getAudioList() {
        return AudioList;
    }

    public void setAudioList(ArrayList<Audio> audioList) {
        AudioList = audioList;
    }

    /**
     * 获取总数
     */
    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    /**
     * Needs AudioList to be non-null with at least one entry, because it prints the first item's
     * name.
     */
    @Override
    public String toString() {
        return "AudioInfos [SumPage=" + SumPage + ", NowPage=" + NowPage
                + ", Count=" + Count + "AudioList_audioname=" +
                AudioList.get(0).getAudioName() + "" + "]";
    }
}
