/*
 * Builds one shared two-tab panel: a header row with recommend and classify tabs, a ViewPager
 * holding one page for each tab, and a scroller image that slides under the focused tab. The
 * factory keeps a single static instance and reuses it. Tab clicks change the pager item. The
 * page-change listener animates the scroller between two precomputed x offsets and recolors the
 * headers when the slide ends. Events routed through sHandleEvent either compute those offsets
 * once the headers are laid out or snap the scroller to the current tab.
 */
package com.norsavik.android.sfreader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import com.norsavik.android.sfreader.ui.city.ZQCityClassifyView;
import com.norsavik.android.sfreader.ui.city.ZQCityRecommendView;
import com.norsavik.android.sfreader10000492.R;

import java.util.ArrayList;

public class ZQCityFragmentView extends FrameLayout{

	private static final int H_COLOR_IDLE 		= 0xffb2dfe8;
	private static final int H_COLOR_FOCUS 		= 0xffffffff;
	
	/**
	 * Single shared instance, set by the factory and cleared only by destroyTheView; while it is
	 * null, sHandleEvent does nothing.
	 */
	static ZQCityFragmentView	mTheView  	= null;
	
	/**
	 * Scroller x offsets in pixels under tab 0 and tab 1; they stay 0 until initScrollerMatrix
	 * runs.
	 */
	private int 				mScrollerPos_0 		= 0;
	private int 				mScrollerPos_1 		= 0;
	
	Context 					mContext 			= null;
	private ImageView 			mPagerScroller 		= null;	
	private ViewPager			mViewPager          = null;		
	
	private TextView 			mCityHeaderRecommend	= null;
	private TextView 			mCityHeaderClassify	= null;
	
	/**
	 * Selected page, 0 or 1, read by confirmScrollerMatrix and updateHeaderColor to place the
	 * scroller and pick the focused tab.
	 */
	private int					mCurrentPageIndex	= 0;
	
	private ArrayList<View>		mPagerViews 		= new ArrayList<View>();
	
	private ZQCityFragmentView(Context context) {
		super(context);
			
		mContext = context;

		buildLayoutTree(context);
	}
	
	public static void destroyTheView() {
		mTheView = null;
	}
	
	/**
	 * Creates the instance on the first call. Later calls ignore the given context and remove
	 * every child of the old parent, so the same view can be attached again.
	 */
	public static ZQCityFragmentView newZQCityFragmentView(Context context) {
		
		if(mTheView != null) {					// As fragment content view, it should only has one instance;
			ViewGroup parent = (ViewGroup)mTheView.getParent();
			if(parent != null)
				parent.removeAllViewsInLayout();
		}else {
			mTheView = new ZQCityFragmentView(context);
		}
				
		return mTheView;
	}
	
	/**
	 * Header index 0 and 1 match the order pages are added to mPagerViews, so each tab's click
	 * index is also its pager position.
	 */
	protected void buildLayoutTree(Context context) {
		
    	View v = View.inflate(mContext, R.layout.zq_city_layout, null);
		addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mCityHeaderRecommend = (TextView)v.findViewById(R.id.zqCityHeaderRecommend);
		mCityHeaderClassify  = (TextView)v.findViewById(R.id.zqCityHeaderClassify);
		
		mCityHeaderRecommend.setOnClickListener(new ZQCityHeaderOnClickListener(0));		
		mCityHeaderClassify.setOnClickListener(new ZQCityHeaderOnClickListener(1));
		
		mViewPager = (ViewPager)v.findViewById(R.id.zqCityViewPager);
		
		View pagerView = ZQCityRecommendView.newZQCityRecommendView(context);
		mPagerViews.add(pagerView);
		
		pagerView = ZQCityClassifyView.newZQCityClassifyView(context);
		mPagerViews.add(pagerView);
		
		mViewPager.setAdapter(new ZQCityPagerAdapter());		
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ZQCityOnPageChangeListener());    						// ViewPager event listeners.
		mViewPager.setPageTransformer(true, ZQUtils.getPagerTransformer());		      			        // Set pager flipping Animation.
		
		// The search button forwards pop event 21 through ZQBinder, using the context passed to
		// this method.
		v.findViewById(R.id.zqShelfSearch).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				ZQBinder.dispatchPopEvent(context, 21, null, 0);
			}
		}); 
	}

	public static void sHandleEvent(int nEvent, ZQBinder.BinderData data) {
		if(mTheView != null)
			mTheView.handleEvent(nEvent, data);
	}
	
	/**
	 * Event 30 sets up the scroller and header colors, and event 9 snaps the scroller to the
	 * current tab; any other event is ignored.
	 */
	protected void handleEvent(int nEvent, ZQBinder.BinderData data) {	
		if(30 == nEvent)
			initScrollerMatrix();
		else if(9 == nEvent)								
			confirmScrollerMatrix();			
	}
	
	/**
	 * Moves the scroller straight to the current tab's offset without animation; it does nothing
	 * until initScrollerMatrix has found the scroller image.
	 */
	protected void confirmScrollerMatrix() {
		if(mPagerScroller != null) {
			Matrix matrix = new Matrix();
			if(0 == mCurrentPageIndex)
				matrix.postTranslate(mScrollerPos_0, 0);
			else 
				matrix.postTranslate(mScrollerPos_1, 0);
			
			mPagerScroller.setImageMatrix(matrix);
		}
	}
	
	/**
	 * Both tabs are reset to idle first, so exactly one tab shows the focus color; any index other
	 * than 0 highlights the classify tab.
	 */
	protected void updateHeaderColor() {
		mCityHeaderClassify.setTextColor(H_COLOR_IDLE);
		mCityHeaderRecommend.setTextColor(H_COLOR_IDLE);
		
		if(0 == mCurrentPageIndex)
			mCityHeaderRecommend.setTextColor(H_COLOR_FOCUS);
		else 
			mCityHeaderClassify.setTextColor(H_COLOR_FOCUS);
	}
	
	/**
	 * The body runs only while mPagerScroller is null, so offsets are computed once, from the
	 * first laid-out headers; header colors are refreshed on every call.
	 */
	protected void initScrollerMatrix() {
		
		if(mPagerScroller == null) {
			int itemWidth = mCityHeaderRecommend.getWidth();								// itemWidth has not been measured yet when this is called from the constructor.
			
			mPagerScroller = (ImageView)findViewById(R.id.zqCityScroller);				
			Bitmap bSrc = BitmapFactory.decodeResource(getResources(), R.drawable.zq_city_scroller);
			int width = bSrc.getWidth();
			
			// Centers the bitmap under each tab using the recommend tab's width for both tabs: tab
			// x 0, width 200 and bitmap 60 give (200 - 60) / 2 = 70; a tab at x 200 gives 270.
			mScrollerPos_0 = (int)(mCityHeaderRecommend.getX() + (itemWidth - width)/2.0f);
			mScrollerPos_1 = (int)(mCityHeaderClassify.getX() + (itemWidth - width)/2.0f);
			
			Matrix matrix = new Matrix();
			matrix.postTranslate(mScrollerPos_0, 0);
			mPagerScroller.setImageMatrix(matrix);
		}
		
		updateHeaderColor();
	}

	/**
	 * Pages are the fixed views in mPagerViews; each page object is the view itself, so
	 * isViewFromObject compares by identity.
	 */
	protected class ZQCityPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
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
	
	/**
	 * Only moves the pager; the scroller and header colors then follow through the page-change
	 * listener.
	 */
	protected class ZQCityHeaderOnClickListener implements View.OnClickListener {
	
		private int index = 0; 
		
		public ZQCityHeaderOnClickListener(int position) {
			this.index = position;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}
	
	protected class ZQCityOnPageChangeListener implements ViewPager.OnPageChangeListener, Animation.AnimationListener{
    	
		@Override		
		public void onPageScrollStateChanged(int state) {}
		
		/**
		 * Every scroll calls initScrollerMatrix, so offsets get computed on the first swipe even
		 * without event 30.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			initScrollerMatrix();
		}

		/**
		 * The matrix is cleared so the animation's absolute from and to values alone decide the
		 * scroller's x. The scroller animates only on a change between 0 and 1; reselecting the
		 * same page snaps its position and color at once instead.
		 */
		@Override
		public void onPageSelected(int position) {
						
			Animation animation = null;
			int prePageIndex = mCurrentPageIndex;
			
			final ImageView pagerScroller = mPagerScroller;
			if(pagerScroller != null)									// Reset ViewPager scroller image matrix position;
				pagerScroller.setImageMatrix(new Matrix());	
					
			switch (position) {
			case 0: 
				if(1 == prePageIndex) {
					animation = new TranslateAnimation(Animation.ABSOLUTE, mScrollerPos_1, Animation.ABSOLUTE, mScrollerPos_0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				}				
				break;
				
			case 1: 
				if(prePageIndex == 0) {
					animation = new TranslateAnimation(Animation.ABSOLUTE, mScrollerPos_0, Animation.ABSOLUTE, mScrollerPos_1, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				}				
				break;
			default:
				break;
			}
			
			// Updated before either path runs, so both confirmScrollerMatrix and onAnimationEnd
			// see the new page.
			mCurrentPageIndex = position;			
			
			if(animation == null) {
				confirmScrollerMatrix();
				updateHeaderColor();
				return;
			}
									
			// Fill-after holds the scroller at the end offset, since its matrix is now identity;
			// the headers recolor in onAnimationEnd after 200 ms.
			animation.setFillAfter(true);
			animation.setDuration(200);
		    animation.setAnimationListener(this);	
		    if(pagerScroller != null)
		    	pagerScroller.startAnimation(animation);
		}

		@Override
		public void onAnimationStart(Animation animation) {}				

		@Override
		public void onAnimationEnd(Animation animation) {				
			updateHeaderColor();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	}

}
