/*
 * Hosts a DrawerLayout inflated from a layout, with ZQMainRootView as the main content in the
 * drawerLayout frame and the account view in the drawerSlide frame. A drawer listener animates the
 * content as a drawer slides, shrinking it and pushing it aside, and for the left drawer it also
 * scales and fades the menu. Opening or closing a drawer pushes event 13 and sets the left
 * drawer's lock mode. Events 20 and 2 open and close the left drawer, and every event is then
 * passed to the root view and the account view.
 */
package com.norsavik.android.sfreader.main;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.account.ZQAccountMainView;
import com.norsavik.android.sfreader10000492.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * 软件的主UI视图
 */
public class ZQMainDrawerLayoutView extends FrameLayout {
    Context mContext;
    DrawerLayout mDrawerLayout;
    ZQMainRootView mRootView;
    ZQAccountMainView mAccountMainView;

    public static ZQMainDrawerLayoutView newZQMainDrawerLayoutView(Context context) {
        return new ZQMainDrawerLayoutView(context);
    }

    private ZQMainDrawerLayoutView(final Context context) {
        super(context);

        mContext = context;

        // The root of main_drawer_layout is cast to DrawerLayout, so that layout must have a
        // DrawerLayout as its root.
        mDrawerLayout = (DrawerLayout) View.inflate(context, R.layout.main_drawer_layout, null);
        this.addView(mDrawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRootView = ZQMainRootView.newZQMainRootView(context);
        FrameLayout drawerLayout = (FrameLayout) mDrawerLayout.findViewById(R.id.drawerLayout);
        drawerLayout.addView(mRootView);

        mAccountMainView = ZQAccountMainView.newZQAccountMainView(context);
        FrameLayout drawerSlide = (FrameLayout) mDrawerLayout.findViewById(R.id.drawerSlide);
        drawerSlide.addView(mAccountMainView);

        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content shrinks to at least 0.8 of its size, and the left menu's alpha
                // starts at 0.6.
                final float minScaleFactor = 0.8f;
                final float minAlphaFactor = 0.6f;
                final View mContent;
                final View mMenu;

                // DrawerLayout keeps its main content as child 0, with the drawers after it, so
                // child 0 is the view that moves.
                mContent = mDrawerLayout.getChildAt(0);
                mMenu = drawerView;

                // scale runs from 1 when closed to 0 when fully open, so scaleFactor goes from 1.0
                // down to 0.8. For example, slideOffset 0.5 gives scale 0.5 and scaleFactor 0.9.
                float scale = 1 - slideOffset;
                float scaleFactor = minScaleFactor + scale * 0.2f;
                // The drawer's tag decides which side it slides from. At offset 0.5 the left menu
                // is scaled to 0.9 with alpha 0.8, and the content moves right by half the menu's
                // measured width.
                if (drawerView.getTag().equals("left")) {
                    float leftScale = 1 - 0.2f * scale;
                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setAlpha(mMenu, minAlphaFactor + 0.4f * (1 - scale));
                    ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth() * (1 - scale));

                    // The pivot sits on the content's left edge at mid-height, so the content
                    // shrinks toward the edge next to the menu.
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();

                    ViewHelper.setScaleX(mContent, scaleFactor);
                    ViewHelper.setScaleY(mContent, scaleFactor);
                } else {
                    // For any other drawer, the content moves left by the menu width times the
                    // offset and shrinks about its right edge.
                    ViewHelper.setTranslationX(mContent, -mMenu.getMeasuredWidth() * slideOffset);
                    ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, scaleFactor);
                    ViewHelper.setScaleY(mContent, scaleFactor);
                }

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Event 13 is pushed both when a drawer opens and when it closes.
                ZQBinder.dispatchPushEvent(mContext, 13, null, 0);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ZQBinder.dispatchPushEvent(mContext, 13, null, 0);
                // After a close the left drawer is locked, so an edge swipe cannot open it.
                // DrawerLayout still opens a drawer locked this way when openDrawer is called,
                // which is how event 20 works.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
            }
        };

        mDrawerLayout.setDrawerListener(drawerListener);
    }

    public boolean tryToConsumeBackPressed() {
        return mRootView.tryToConsumeBackPressed();
    }

    public void handleEvent(final int nEvent, final ZQBinder.BinderData binderData) {
        // Event 20 opens the left drawer and event 2 closes it. Both events are still forwarded
        // below.
        if (20 == nEvent) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        } else if (2 == nEvent) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        mRootView.handleEvent(nEvent, binderData);
        mAccountMainView.handleEvent(nEvent, binderData);
    }
}
