/*
 * Builds the bottom navigation: a one-pixel grey divider above a four-tab BottomNavigationBar that
 * starts on tab 1. Selecting a tab pushes event 9 with its position, which the content view uses
 * as a page index. The exception is tab 0 for a pseudo user, which dispatches pop event 11
 * carrying 12290 instead. handleEvent reselects tabs for events 2 and 12290, and hides or shows
 * the bar for events 23 and 24.
 */
package com.norsavik.android.sfreader.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.norsavik.android.sfreader10000492.R;

public class ZQNavigateView extends LinearLayout implements BottomNavigationBar.OnTabSelectedListener {
    Context mContext;
    private static final int TEXT_FOCUS_BACKGROUND = 0xFF4FC1E9;
    BottomNavigationBar mThisBar;

    /**
     * The position of the tab most recently left. It stays -1 until a tab is unselected.
     */
    int mUnselectTabIndex = -1;

    private ZQNavigateView(Context context) {
        super(context);

        mContext = context;
        setOrientation(VERTICAL);

        buildLayoutTree(context);
    }

    public static ZQNavigateView newZQNavigateView(Context context) {
        return new ZQNavigateView(context);
    }

    protected void buildLayoutTree(Context context) {
        ImageView divider = new ImageView(this.getContext());
        divider.setBackgroundColor(0xff808080);
        this.addView(divider, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1));

        // Items are added in order, so tab positions 0 to 3 follow the order of these calls.
        mThisBar = new BottomNavigationBar(context);

        BottomNavigationItem bottomNavigationItem0 = new BottomNavigationItem(R.drawable.zq_navigate_shelf_focus, R.string.zq_column_shelf);
        bottomNavigationItem0.setInactiveIconResource(R.drawable.zq_navigate_shelf_normal).setInActiveColorResource(R.color.black_alpha)
                .setActiveColor(TEXT_FOCUS_BACKGROUND);
        mThisBar.addItem(bottomNavigationItem0);

        BottomNavigationItem bottomNavigationItem1 = new BottomNavigationItem(R.drawable.zq_navigate_city_focus, context.getString(R.string.zq_column_city));
        bottomNavigationItem1.setInactiveIconResource(R.drawable.zq_navigate_city_normal).setInActiveColorResource(R.color.black_alpha)
                .setActiveColor(TEXT_FOCUS_BACKGROUND);
        mThisBar.addItem(bottomNavigationItem1);

        BottomNavigationItem bottomNavigationItem2 = new BottomNavigationItem(R.drawable.zq_navigate_news_focus, context.getString(R.string.zq_column_news));
        bottomNavigationItem2.setInactiveIconResource(R.drawable.zq_navigate_news_normal).setInActiveColorResource(R.color.black_alpha)
                .setActiveColor(TEXT_FOCUS_BACKGROUND);
        mThisBar.addItem(bottomNavigationItem2);

        BottomNavigationItem bottomNavigationItem3 = new BottomNavigationItem(R.drawable.zq_navigate_club_focus, context.getString(R.string.zq_column_club));
        bottomNavigationItem3.setInactiveIconResource(R.drawable.zq_navigate_club_normal).setInActiveColorResource(R.color.black_alpha)
                .setActiveColor(TEXT_FOCUS_BACKGROUND);
        mThisBar.addItem(bottomNavigationItem3);


        mThisBar.setMode(BottomNavigationBar.MODE_FIXED);
        mThisBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mThisBar.setTabSelectedListener(this);
        // initialise runs after all items and settings are applied, and selectTab is called only
        // after it.
        mThisBar.initialise();

        this.addView(mThisBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mThisBar.selectTab(1);

    }

    @Override
    public void onTabSelected(int position) {
        final Context context = mContext;
        // A pseudo user tapping tab 0 does not switch pages. Instead a pop event 11 is sent
        // carrying 12290.
        if (0 == position && ZQUtils.isPseudoUser()) {
            ZQBinder.dispatchPopEvent(context,
                    11,
                    new ZQBinder.BinderData().setInt(12290), 0);
        } else {
            ZQBinder.dispatchPushEvent(context, 9, new ZQBinder.BinderData().setInt(position), 0);
        }
    }

    @Override
    public void onTabUnselected(int position) {
       // Leaving the city tab (1) for the shelf tab (0) records 1 here.
       mUnselectTabIndex = position;
    }

    @Override
    public void onTabReselected(int position) {

    }

    public void handleEvent(final int nEvent, final ZQBinder.BinderData binderData) {
        final Context context = mContext;
        if (2 == nEvent) {
            // Event 2 returns the bar to tab 1.
            mThisBar.selectTab(1);
        } else  if (12290 == nEvent) {
            // A result of -1 selects the shelf tab and moves the pager to page 0. Any other result
            // returns to the tab recorded in mUnselectTabIndex. For example, after leaving tab 3
            // for tab 0, tab 3 and page 3 are restored. If no tab was ever left, tab 1 is used.
            if (-1 == binderData.getInt()) {
                mThisBar.selectTab(0);
                //跳转到shelf界面
                ZQBinder.dispatchPushEvent(context, 9, new ZQBinder.BinderData().setInt(0), 0);
            } else {
                int tabIndex = 1;
                if(-1 != mUnselectTabIndex) {
                    tabIndex = mUnselectTabIndex;
                }
                mThisBar.selectTab(tabIndex);
                ZQBinder.dispatchPushEvent(context, 9, new ZQBinder.BinderData().setInt(tabIndex), 0);
            }
        } else if (23 == nEvent) {
            // Event 23 hides the bar and event 24 shows it again.
            setVisibility(View.GONE);
        } else if (24 == nEvent) {
            setVisibility(View.VISIBLE);
        }
    }
}
