/*
 * A ViewPager subclass that only supplies the constructor used by layout inflation and adds no
 * behavior.
 */
package com.norsavik.android.sfreader.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ZQCityViewPager extends ViewPager {

    public ZQCityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
