/*
 * Counts of finished and unfinished downloads, both set by the constructor and changeable through
 * setters. No total is derived here, so callers add the two counts themselves.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 下载统计
 */
public class DownLoadStatistics {
    /**未下载完成的个数*/
    private int mUnDownFinishSize;
    /**下载完成的个数*/
    private int mDownFinishSize;

    /**
     * The argument order is unfinished first, then finished: (3, 7) means three pending and seven
     * done.
     */
    public DownLoadStatistics(int unDownFinishSize, int downFinishSize) {
        this.mUnDownFinishSize = unDownFinishSize;
        this.mDownFinishSize = downFinishSize;
    }


    public int getUnDownFinishSize() {
        return mUnDownFinishSize;
    }

    public void setUnDownFinishSize(int unDownFinishSize) {
        this.mUnDownFinishSize = unDownFinishSize;
    }

    public int getDownFinishSize() {
        return mDownFinishSize;
    }

    public void setDownFinishSize(int mDownFinishSize) {
        this.mDownFinishSize = mDownFinishSize;
    }
}
