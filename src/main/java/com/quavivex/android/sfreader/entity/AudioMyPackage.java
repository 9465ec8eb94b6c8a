/*
 * Holds the user's audio package items in a list created lazily, plus a count kept apart from the
 * list. Each add or set method creates the list on first use, so getMyPackageItems returns null
 * until one of them runs.
 */
package com.quavivex.android.sfreader.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的音频打包产品
 */
public class AudioMyPackage {

    private List<AudioMyPackageItem> myPackageItems;

    /**
     * Stored exactly as given; adding items never changes it.
     */
    private int mCount;


    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public int getCount() {
        return mCount;
    }

    public boolean addMyPackageItems(AudioMyPackageItem myPackageItem) {
        if (myPackageItems == null) {
            myPackageItems = new ArrayList<AudioMyPackageItem>();
            myPackageItems.clear();
        }
        return myPackageItems.add(myPackageItem);
    }

    public void addMyPackageItems(int location, AudioMyPackageItem myPackageItem) {
        if (myPackageItems == null) {
            myPackageItems = new ArrayList<AudioMyPackageItem>();
            myPackageItems.clear();
        }
        myPackageItems.add(location, myPackageItem);
    }

    /**
     * Appends the given items to any already held instead of replacing them, and returns true if
     * the list changed.
     */
    public boolean setMyPackageItems(List<AudioMyPackageItem> myPackageItems) {
        if (this.myPackageItems == null) {
            this.myPackageItems = new ArrayList<AudioMyPackageItem>();
            this.myPackageItems.clear();
        }
        return this.myPackageItems.addAll(myPackageItems);
    }


    public List<AudioMyPackageItem> getMyPackageItems() {
        return myPackageItems;
    }

}
