/*
 * Builds a vertical container whose only child is a ViewPager, filled by a ZQFragmentAdapter from
 * a fixed list of four column ids. Every event goes to the static handlers of the shelf, city and
 * club fragment views. Event 9 first moves the pager to the page index carried in the binder data.
 * Back presses go only to the shelf fragment view's static handler.
 */
package com.norsavik.android.sfreader.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.norsavik.android.sfreader.ui.ZQCityFragmentView;
import com.norsavik.android.sfreader.ui.ZQClubFragmentView;
import com.norsavik.android.sfreader.ui.ZQShelfFragmentView;
import com.norsavik.android.sfreader10000492.R;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class ZQMainContentView extends LinearLayout {
    Context mContext;

    ViewPager mViewPager;
    ZQFragmentAdapter mFragmentAdapter;
    View mWirelessLoadView;

    public static ZQMainContentView newZQMainContentView(Context context) {
        return new ZQMainContentView(context);
    }

    private ZQMainContentView(Context context) {
        super(context);

        mContext = context;

        this.buildLayoutTree(context);
    }

    protected void buildLayoutTree(Context context) {
        this.setOrientation(VERTICAL);

        // The layout is inflated without a parent, so its root gets no layout params of its own;
        // the MATCH_PARENT params passed to addView are the ones used.
        View contentView = View.inflate(context, R.layout.main_fragment_viewpager, null);
        this.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mViewPager = (ViewPager) contentView.findViewById(R.id.viewPager);

        // The list order sets the adapter's page order. ZQNavigateView sends its tab position as
        // the page index with event 9, so this order has to match the tab order there.
        final ArrayList<Integer> columns = new ArrayList<Integer>();

        columns.add(16);
        columns.add(18);
        columns.add(17);
        columns.add(19);
        // The context is cast to FragmentActivity to reach its support fragment manager, so this
        // view can only be built from such an activity.
        mFragmentAdapter = ZQFragmentAdapter.newZQFragmentAdapter(context,
                ((FragmentActivity)context).getSupportFragmentManager(), columns);
        mViewPager.setAdapter(mFragmentAdapter);
    }

    public boolean tryToConsumeBackPressed() {
        return ZQShelfFragmentView.sTryToConsumeBackPressed();
    }

    public void handleEvent(final int nEvent, final ZQBinder.BinderData binderData) {
        // Event 9 scrolls to the page with animation, using the int from the binder data as the
        // page index.
        if(9 == nEvent) {
            mViewPager.setCurrentItem(binderData.getInt(), true);
        }

        ZQShelfFragmentView.sHandleEvent(nEvent, binderData);
        ZQCityFragmentView.sHandleEvent(nEvent, binderData);
        ZQClubFragmentView.sHandleEvent(nEvent, binderData);
    }
}
