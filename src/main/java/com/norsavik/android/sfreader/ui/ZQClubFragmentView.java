/*
 * Builds one shared club panel: up to three pages (cloud, information, magazine) in a ViewPager,
 * each with a header tab, plus a scroller image that slides under the focused tab. It shows all
 * three pages at first, then dispatches a ZQGetClubAvailableItemAction. The result is posted to a
 * handler, and the pages are rebuilt from the returned item codes. A rebuild refills the parallel
 * page and header lists, hides missing tabs, installs a new adapter and listener, and drops the
 * scroller so its offsets are recomputed on the next scroll. Event 9 snaps the scroller; other
 * events go to all three page views.
 */
package com.norsavik.android.sfreader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.ui.club.ZQClubCloudView;
import com.norsavik.android.sfreader.ui.club.ZQClubInformationView;
import com.norsavik.android.sfreader.ui.club.ZQClubMagazineView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.ZQGetClubAvailableItemAction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ZQClubFragmentView extends FrameLayout{

	private static final int H_COLOR_IDLE 		= 0xffb2dfe8;
	private static final int H_COLOR_FOCUS 		= 0xffffffff;
	
	/**
	 * Single shared instance; after destroyTheView clears it, sHandleEvent does nothing.
	 */
	static ZQClubFragmentView	mTheView  	= null;
	Context 					mContext 			= null;
	
	ViewPager					mViewPager  		= null;		
	
	ZQClubCloudView 			mClubCloudView		= null;
	ZQClubInformationView		mClubInformationView= null;
	ZQClubMagazineView 			mClubMagazineView	= null;
	
	ImageView 					mPagerScroller 		= null;	
	/**
	 * Position in the current pager, which counts only visible pages after a rebuild, so 0 means
	 * the first available page.
	 */
	int							mCurrentPageIndex	= 0;
	/**
	 * Scroller x offsets for each visible tab, filled by initScrollerMatrix; the three slots match
	 * the three possible pages.
	 */
	int[]						mScrollerPos		= new int[3];
	
	/**
	 * Parallel lists: the header at index i selects the page at index i, in cloud, information,
	 * magazine order with missing items left out.
	 */
	ArrayList<View>				mPagerViews 		= new ArrayList<View>();
	ArrayList<TextView>			mHeaderViews 		= new ArrayList<TextView>();
	
	/**
	 * Created with no looper argument, so it binds to the thread that constructs the view; it only
	 * carries posted runnables.
	 */
	private Handler 			mH = new Handler() {
		@Override
		public void handleMessage(Message msg) {}
	};
	
	private ZQClubFragmentView(Context context) {
		super(context);
			
		mContext = context;

		buildLayoutTree(context);		
	}

	public static void destroyTheView() {
		mTheView = null;
	}
	
	/**
	 * Creates the instance on the first call. Later calls ignore the context and remove every
	 * child of the old parent so the view can be attached again.
	 */
	public static ZQClubFragmentView newZQClubFragmentView(Context context) {
		
		if(mTheView != null) {					// As fragment content view, it should only has one instance;
			ViewGroup parent = (ViewGroup)mTheView.getParent();
			if(parent != null)
				parent.removeAllViewsInLayout();
		}else {
			mTheView = new ZQClubFragmentView(context);
		}
				
		return mTheView;
	}
	
	/**
	 * All three page views are created up front so they exist whatever the fetch returns, and all
	 * three are shown until the result arrives.
	 */
	protected void buildLayoutTree(Context context) {
		
    	View v = View.inflate(context, R.layout.zq_club_layout, null);
		addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mViewPager = (ViewPager)v.findViewById(R.id.zqClubViewPager);
		
		mClubCloudView = ZQClubCloudView.newZQClubCloudView(context);
		mClubInformationView = ZQClubInformationView.newZQClubInformationView(context);
		mClubMagazineView = ZQClubMagazineView.newZQClubMagazineView(context);
	
		updateAvailableItems(true, true, true);
		
		ZQThreadDispatcher.dispatch(new ZQGetClubAvailableItemAction(context, new ActionListenerStub() {
			@Override
			public void OK(Object arg0) {
				final JSONArray list = (JSONArray)arg0;
				
				// The rebuild changes views, so it is posted to mH rather than run inside the
				// callback.
				mH.post(new Runnable() {						
					@Override
					public void run() {
						try {
							int size = list.length();
							
							// An empty list falls back to showing all three pages rather than
							// none.
							if(0 == size) {														// Fetch No items;
								updateAvailableItems(true, true, true);																
							}else {																// Fetch items;
								
								boolean bCloud = false;
								boolean bMagazine = false;
								boolean bInformation = false;
								
								// Codes 1, 2 and 3 turn on cloud, information and magazine; other
								// codes and repeats change nothing, so [3, 1, 3] shows cloud then
								// magazine.
								for(int i =0; i < size; i++) {
									int d = list.getInt(i);											
									
									if(1 == d) 	
										bCloud = true;
									else if(2 == d) 	
										bInformation = true;
									else if(3 == d) 	
										bMagazine = true;
								}
								
								updateAvailableItems(bCloud, bInformation, bMagazine);
							}														
						} catch (JSONException e) {}					
					}
				});	
			}			
		}));
	}
		
	public static void sHandleEvent(int nEvent, ZQBinder.BinderData data) {
		if(mTheView != null)
			mTheView.handleEvent(nEvent, data);
	}	
	
	/**
	 * Event 9 only repositions the scroller; every other event is passed to all three page views,
	 * visible or not.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		
		if(9 == nEvent)		// No need to transfer this kind of event to page views;							
			confirmScrollerMatrix();			
		else {
			if(mClubCloudView != null) 		mClubCloudView.handleEvent(nEvent, data);
			if(mClubInformationView != null)mClubInformationView.handleEvent(nEvent, data);
			if(mClubMagazineView != null) 	mClubMagazineView.handleEvent(nEvent, data);
		}	
	}

	/**
	 * This method hides tabs whose flag is false but never makes any visible, so a tab hidden by
	 * one call stays hidden after a later call with more flags.
	 */
	protected void updateAvailableItems(boolean bCloud, boolean bInformation, boolean bMagazine) {
		
		mPagerViews.clear();
		mHeaderViews.clear();
		
		TextView cloud 			= (TextView)findViewById(R.id.zqClubHeaderCloud);
		TextView information 	= (TextView)findViewById(R.id.zqClubHeaderInformation);
		TextView magazine		= (TextView)findViewById(R.id.zqClubHeaderMagazine);
		
		if(bCloud) {
			mHeaderViews.add(cloud);
			mPagerViews.add(mClubCloudView);
		}else{
			cloud.setVisibility(GONE);
		}
		
		if(bInformation) {
			mHeaderViews.add(information);
			mPagerViews.add(mClubInformationView);
		}else {
			information.setVisibility(GONE);
		}
		
		if(bMagazine) {
			mHeaderViews.add(magazine);
			mPagerViews.add(mClubMagazineView);
		}else {
			magazine.setVisibility(GONE);
		}		
		
		// Each listener captures its index in the filtered list; with information missing, the
		// magazine tab opens page 1.
		for(int i = 0; i < mHeaderViews.size(); i++) {
			final int index = i;
			
			mHeaderViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
		}
		
		// The pager restarts on the first page, so the index is reset before the headers are colored.
		mCurrentPageIndex = 0;
		updateHeaderState();
		
		// Clearing the scroller makes initScrollerMatrix recompute offsets for the new set of tabs
		// on the next scroll.
		mPagerScroller = null;
			
		// A new adapter makes the pager reload its pages from the rebuilt mPagerViews.
		mViewPager.setAdapter(new ZQJournalPagerAdapter());	
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ZQJournalOnPageChangeListener());    						// ViewPager event listeners.
		mViewPager.setPageTransformer(true, ZQUtils.getPagerTransformer());		      			        // Set pager flipping Animation.
	}
	
	/**
	 * Snaps the scroller to the current tab's stored offset without animation; it does nothing
	 * before initScrollerMatrix has run.
	 */
	protected void confirmScrollerMatrix() {
		if(mPagerScroller != null) {
			Matrix matrix = new Matrix();
			matrix.postTranslate(mScrollerPos[mCurrentPageIndex], 0);
			mPagerScroller.setImageMatrix(matrix);
		}
	}
	
	/**
	 * The bounds check skips the focus color when the index lies past the visible headers.
	 */
	protected void updateHeaderState() {
		for(int i = 0; i < mHeaderViews.size(); i++) 
			mHeaderViews.get(i).setTextColor(H_COLOR_IDLE);

		if(mCurrentPageIndex < mHeaderViews.size())
			mHeaderViews.get(mCurrentPageIndex).setTextColor(H_COLOR_FOCUS);
	}
	
	/**
	 * Runs once per rebuild, while mPagerScroller is null. With one tab the scroller is hidden and
	 * the offsets are left alone. Otherwise the bitmap is centered under each tab using the first
	 * tab's width: tab x 300, width 150 and bitmap 50 give 300 + (150 - 50) / 2 = 350.
	 */
	protected void initScrollerMatrix() {
		
		if(mPagerScroller == null) {
			
			mPagerScroller = (ImageView)findViewById(R.id.zqClubScroller);
			
			if(1 == mHeaderViews.size())
				mPagerScroller.setVisibility(GONE);
			else {
				int itemWidth = mHeaderViews.get(0).getWidth();								// itemWidth has not been measured yet when this is called from the constructor.				
				Bitmap bSrc = BitmapFactory.decodeResource(getResources(), R.drawable.zq_city_scroller);
				int width = bSrc.getWidth();
								
				for(int i = 0; i < mHeaderViews.size(); i++)
					mScrollerPos[i] = (int)(mHeaderViews.get(i).getX() + (itemWidth - width)/2.0f);			
				
				Matrix matrix = new Matrix();
				matrix.postTranslate(mScrollerPos[0], 0);
				mPagerScroller.setImageMatrix(matrix);
			}
		}
	}

	/**
	 * destroyItem skips positions past the list, which a rebuild can shrink while the pager still
	 * holds a higher page.
	 */
	protected class ZQJournalPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			if(position < mPagerViews.size())
				pViewPager.removeView(mPagerViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return mPagerViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(mPagerViews.get(position));
			
			return mPagerViews.get(position);
		}	
	}
	
	protected class ZQJournalOnPageChangeListener implements ViewPager.OnPageChangeListener, Animation.AnimationListener{
    	
		@Override		
		public void onPageScrollStateChanged(int state) {}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Scrolling finds the scroller and computes offsets lazily, once the headers have
			// their size and x.
			initScrollerMatrix();
		}

		/**
		 * The matrix is reset so the animation's absolute from and to values place the scroller.
		 * Any change among pages 0 to 2 slides between the old and new offsets. With no animation,
		 * neither the scroller nor the header colors are updated here.
		 */
		@Override
		public void onPageSelected(int position) {
							
			Animation animation = null;
			int prePageIndex = mCurrentPageIndex;
			
			final ImageView pagerScroller = mPagerScroller;
			if(pagerScroller != null)																			// Reset ViewPager scroller image matrix position;
				pagerScroller.setImageMatrix(new Matrix());	
					
			switch (position) {
			case 0: 
				
				if(1 == prePageIndex) 	animation = new TranslateAnimation(Animation.ABSOLUTE, mScrollerPos[1], Animation.ABSOLUTE, mScrollerPos[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				else if(2 == prePageIndex)				// Happens when we switch from last page to first page directly
										animation = new TranslateAnimation(Animation.ABSOLUTE, mScrollerPos[2], Animation.ABSOLUTE, mScrollerPos[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				break;
				
			case 1: 
				
				if(prePageIndex == 0) 	animation = new TranslateAnimation(Animation.ABSOLUTE, mScrollerPos[0], Animation.ABSOLUTE, mScrollerPos[1], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				else if(2 == prePageIndex)	// Happens when we switch from last page to this intermediate page directly
										animation = new TranslateAnimation(Animation.ABSOLUTE, mScrollerPos[2], Animation.ABSOLUTE, mScrollerPos[1], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				break;
				
			case 2:
				if(prePageIndex == 0) 	animation = new TranslateAnimation(Animation.ABSOLUTE, mScrollerPos[0], Animation.ABSOLUTE, mScrollerPos[2], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				else if(1 == prePageIndex)	// Happens when we switch from the intermediate page to last page
										animation = new TranslateAnimation(Animation.ABSOLUTE, mScrollerPos[1], Animation.ABSOLUTE, mScrollerPos[2], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				break;		
			default:
				break;
			}	
			
			// Set before the animation starts, so onAnimationEnd highlights the new tab.
			mCurrentPageIndex = position;			
			
			if(animation != null) {
				// Fill-after keeps the end offset because the matrix was reset to identity; the
				// headers recolor when the 200 ms slide ends.
				animation.setFillAfter(true);
				animation.setDuration(200);
			    animation.setAnimationListener(this);	
			    if(pagerScroller != null)
			    	pagerScroller.startAnimation(animation);
			}
		}

		@Override
		public void onAnimationStart(Animation animation) {}				

		@Override
		public void onAnimationEnd(Animation animation) {				
			updateHeaderState();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	}

}
