/*
 * Hosts the reading screen: a full-screen activity whose layout holds a reading fragment and a
 * drawer containing the contents and bookmark fragment. onCreate applies the configured locale and
 * requests window features before the content view is set. It then looks up both fragments and the
 * drawer, and wires the drawer so the contents and bookmark lists are refilled from the reading
 * fragment each time it opens. Search, focus, touch and key events are forwarded to the reading
 * fragment, and the back key first closes an open drawer. A static instance field exposes the live
 * activity to other code and is cleared only when that same activity is destroyed.
 */
package com.pelrotra.epubreader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norsavik.android.sfreader10000492.R;
import com.pelrotra.epub.reader.Configuration;
import com.pelrotra.epub.reader.activity.ReadingFragment;
import com.pelrotra.epubreader.fragment.ContentBookmarkFragment;

public class ReadingActivity extends FragmentActivity{
	/**
	 * Set at the end of onCreate and cleared in onDestroy only while it still points to the
	 * activity being destroyed.
	 */
	public static ReadingActivity instance;
	private ContentBookmarkFragment contentsFragment;
	private ReadingFragment readingFragment;
	private DrawerLayout mDrawer;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Compare before clearing, because a newer instance may already have replaced the
		// reference; clearing it unconditionally would drop the live activity.
		if(instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The locale is applied to the resources before setContentView inflates the layout, so the
		// inflated views use the configured language.
		Configuration config = Configuration.createInstance(this);
		changeLanguageSetting(this, config);
		// Window features must be requested before setContentView adds content, which is why these
		// calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading);
		// Must run before the drawer calls below, since mDrawer stays null until the layout lookup
		// here.
		initUIElements();
		instance = this;
		//set drawer open close listener
        mDrawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // The drawer starts locked closed so it cannot be swiped open; setDrawerUseable(true)
        // unlocks it.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initDrawerItems();
        DrawerLayout.DrawerListener toggle = new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Refill on every open so the lists show the current chapter and any bookmarks
				// added since the last fill.
				initDrawerItems();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
        };
        mDrawer.setDrawerListener(toggle);
	}
	
	/**
	 * open epub file
	 * @param context - context
	 * @param filepath - file path
	 * @return true success; false fail
	 */
	public static boolean openReadEpub(Context context, String filepath) {
		// The context is cast to Activity, so a non-Activity context throws; a null or empty path
		// returns false without starting anything, and otherwise the path becomes the intent's
		// data URI.
		boolean bSuccess = false;
		if(!TextUtils.isEmpty(filepath)) {
			Intent intent = new Intent(context, ReadingActivity.class);
			intent.setData(Uri.parse(filepath));
			((Activity)context).startActivity(intent);
			bSuccess = true;
		}
		return bSuccess;
	}
	
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Init UI elements
	 */
	private void initUIElements() {
		// Both fragments are declared in the layout, so they can be found by id right after
		// setContentView.
		contentsFragment = (ContentBookmarkFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
		readingFragment = (ReadingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_reading);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	}
	
	/**
	 * init drawer items
	 */
	public void initDrawerItems() {
		// Passes this activity so the fragment can close the drawer after a list item is tapped.
		contentsFragment.initContentsBookmarks(readingFragment, this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The indeterminate progress feature requested in onCreate is configured here but stays
		// hidden until something makes it visible.
		setProgressBarIndeterminate(true);
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Change the language setting for this application
	 * 
	 * @param context
	 *            . Activity Context
	 */
	public static void changeLanguageSetting(Context context, Configuration pageTurnerConfig) {
		// Copies the current configuration so only the locale changes, then applies it to the
		// context's Resources with the existing display metrics.
		android.content.res.Configuration appConf = new android.content.res.Configuration(
				context.getResources().getConfiguration());
		appConf.locale = pageTurnerConfig.getLocale();
		context.getResources().updateConfiguration(appConf,
				context.getResources().getDisplayMetrics());
	}
	
	@Override
	public boolean onSearchRequested() {
		readingFragment.onSearchRequested();
		// Always reports the request as consumed, whatever the reading fragment does with it.
		return true;
	}
	
    /**
     * Called when the window has received or lost focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	readingFragment.onWindowFocusChanged(hasFocus);
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	return readingFragment.onTouchEvent(event);
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Starts true so the drawer-closing branch consumes the back key without further dispatch.
    	boolean handled = true;
    	int action = event.getAction();
    	int keyCode = event.getKeyCode();
    	// A back press with the drawer open only closes the drawer; otherwise the reading fragment
    	// sees the event first, and the default handling runs only when it returns false.
    	if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen()) {
    		closeNavigationDrawer();
    	} else if(!readingFragment.dispatchKeyEvent(event)) {
    		handled = super.dispatchKeyEvent(event);
    	}
    	return handled;
    }
    
    /**
     * @return whether the navigation drawer is open
     */
    private boolean isDrawerOpen() {
    	return mDrawer.isDrawerOpen(GravityCompat.START);
    }
    
    /**
     * close drawer
     */
	public void closeNavigationDrawer() {
		mDrawer.closeDrawers();
	}
	
	/**
	 * open navigation drawer
	 */
	public void openNavigationDrawer() {
		mDrawer.openDrawer(GravityCompat.START);
	}
	
	/**
	 * set drawer enable 
	 * @param enable 
	 */
	public void setDrawerUseable(boolean enable) {
		// Unlocked lets the user swipe the drawer open; locked closed keeps swipes from opening
		// it.
		if(enable) {
			mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}
	
	/**
	 * update book content
	 */
	public void updateBookContent() {
		// Scrolls the contents list to the position of the chapter last highlighted by its
		// adapter.
		contentsFragment.updateContentListPosition();
	}
}
