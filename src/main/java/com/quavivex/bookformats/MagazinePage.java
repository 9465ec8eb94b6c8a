/*
 * Page holding a mutable list of MagazineLine entries, which the constructor creates empty.
 */
package com.quavivex.bookformats;

import java.util.ArrayList;

/**
 * 页数据类
 */
public final class MagazinePage
{
    // 行信息
    public ArrayList<MagazineLine> lines;

    public MagazinePage() {
    	// 行信息
    	lines = new ArrayList<MagazineLine>();
    }
}
