/*
 * Builds and drives the swipeable welcome pages. The constructor only inflates the layout, picks
 * three guide drawables and sizes the swipe threshold. The pager, the dots and the enter button
 * are wired in handleInitData on push event 13, so page and click callbacks depend on that event
 * having run first. Leaving the guide, by the enter button or by a long leftward fling on the last
 * page, marks the guide as seen, stores the current version and sends a message to mH, which tries
 * a login and then pops event 15 whatever the outcome. currentItem, kept up to date by
 * onPageSelected, is what onFling checks.
 */
package com.norsavik.android.sfreader.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.widget.BasePagerAdapter;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.DataCache;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.util.NetUtil;

import java.util.ArrayList;

import logic.dao.external.User_Dao;
import logic.util.AppConfig;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * 欢迎界面
 */
@SuppressWarnings("deprecation")
public class ZQPageGuideContentView extends FrameLayout implements ViewPager.OnPageChangeListener
{
	Context					mContext;
	private ViewPager viewPager;

	/**
	 * Holds one ImageView per guide image; BasePagerAdapter receives the list as its pages.
	 */
	private ArrayList<View> imageViews = new ArrayList<View>();
	private ImageView[] indicators = null;
	private Button tbn_enter;
	private LinearLayout ll_switchpoints;
	private int[] images; // 引导的图片
	private PagerAdapter pagerAdapter;
	private int currentItem = 0;
	// 每页的最小切换宽度
	private int flaggingWidth;

	// 检测用户操作手势，比如滑动
	private GestureDetector gestureDetector;


	public static ZQPageGuideContentView newZQPageGuideContentView(Context lpContext)
	{
		return new ZQPageGuideContentView(lpContext);
	}

	private ZQPageGuideContentView(Context lpContext)
	{
		super(lpContext);
		mContext = lpContext;
		buildLayoutTree(lpContext);
	}

	/**
	 * 采用编码的方式建立UI的树形层次结构
	 * @param lpContext - Context实例
	 */
	private void buildLayoutTree(Context lpContext)
	{
		View layout = View.inflate(lpContext, R.layout.guide_page, null);
		addView(layout,new LayoutParams(-1, -1));
		gestureDetector = new GestureDetector(lpContext, new GuideViewTouch());
		flaggingWidth = ZQUtils.getScreenWidth() / 3;
		images = new int[]{
				R.drawable.guide_page1, R.drawable.guide_page2,
				R.drawable.guide_page3};
	}
	
	/**
	 * 事件响应具体处理
	 * 
	 * @param nEvent - 消息id
	 * @param lpData - 数据总线
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData lpData)
	{
		switch (nEvent)
		{
		// 13: 初始化数据
		case 13:
		{
			handleInitData();
			break;
		}
		}
	}

	private void handleInitData()
	{
		final Context lpContext = mContext;
		viewPager = (ViewPager) findViewById(R.id.guide_vp);
		tbn_enter = (Button) findViewById(R.id.tbn_enter);
		ll_switchpoints = (LinearLayout) findViewById(R.id.ll_switchpoints);

		ImageView imageView;
		// Sized from images so that dots and pages match one to one; onPageSelected finds the last
		// page through this array's length.
		indicators = new ImageView[images.length];

		for (int i = 0; i < images.length; i++)
		{
			imageView = new ImageView(lpContext);
			// Each page uses its drawable as background, with 2 pixels of left and right padding.
			imageView.setPadding(2, 0, 2, 0);
			imageView.setBackgroundResource(images[i]);
			imageViews.add(imageView);

			indicators[i] = new ImageView(lpContext);
			indicators[i].setBackgroundResource(R.drawable.guide_dot_unselected);
			
			// Only the first dot starts selected, which matches setCurrentItem(0) below.
			if (i == 0)
				indicators[i]
						.setBackgroundResource(R.drawable.guide_dot_selected);

			ll_switchpoints.addView(indicators[i]);
		}

		pagerAdapter = new BasePagerAdapter(imageViews);

		viewPager.setAdapter(pagerAdapter);

		viewPager.addOnPageChangeListener(this);

		// onTouch sees each event before the pager does. When the gesture detector reports a
		// handled fling, the event is turned into ACTION_CANCEL so the pager ends its drag instead
		// of acting on the move. Returning false still lets the pager receive the event.
		viewPager.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// 某些情况下，用户在左右滑动时也会上下晃动，需要处理事件
				if (gestureDetector.onTouchEvent(event))
				{
					event.setAction(MotionEvent.ACTION_CANCEL);
				}

				return false;
			}
		});

		viewPager.setCurrentItem(0);

		viewPager.addOnPageChangeListener(this);
		tbn_enter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The first-in flag is cleared and the current version stored before the login
				// message is sent, the same steps onFling takes.
				SESharedPerferencesUtil.getInstance(lpContext, 0L).setIsFirstIn(false);
				SESharedPerferencesUtil.getInstance(lpContext, 0L).setOldVersion(AppConfig.getCurApkVersion());
				
				mH.sendEmptyMessage(0);
							
			}
		});		
	}
	
	/**
	 * Runs on the thread that created this view. Any message, whatever its what, starts
	 * tryLoginWithPseudoUserOrGod. Each of the three callbacks ends by popping event 15, so the
	 * guide moves on even when login fails.
	 */
	private Handler mH = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			final Context context = mContext;
			ZQUtils.tryLoginWithPseudoUserOrGod(context, false, new ActionListenerStub()
			{
				@Override
				public void OK(Object obj)
				{
					// A real user is saved to User_Dao and made the last login user; a pseudo
					// user's id and account go into shared preferences instead.
					if (!ZQUtils.isPseudoUser())
					{
						User_Dao dao = new User_Dao(context);
						dao.addUser(ActionConstant.user_id,ActionConstant.phone_number,NetUtil.getImsi(context),ActionConstant.pwd,ActionConstant.login_token);
						dao.setLastLoginUser(ActionConstant.user_id);
					}
					else
					{
	                    SESharedPerferencesUtil.getInstance(context, 0L).setPseudoUserId(ActionConstant.user_id + "");
	                    SESharedPerferencesUtil.getInstance(context, 0L).setPseudoUserAccount(ActionConstant.phone_number);
						
					}

                    // After either branch the IMSI is stored in ActionConstant, and the user id
                    // and phone number go into DataCache as strings, before the pop.
                    ActionConstant.imsi = NetUtil.getImsi(context);
                    DataCache.getInstance().setUserID(ActionConstant.user_id + "");
                    DataCache.getInstance().setPhoneNumber(ActionConstant.phone_number + "");
                    ZQBinder.dispatchPopEvent(context, 15, null, 0L);
				}
				
				@Override
				public void ERROR(int resultCode, String message)
				{
					ZQBinder.dispatchPopEvent(context, 15, null, 0L);
				}
				
				@Override
				public void HTTPERROR(int statusCode)
				{
					ZQBinder.dispatchPopEvent(context, 15, null, 0L);
				}
			});
		}
	};

	// 当前页面滑动到某页，调用该方法
	public void onPageSelected(int position)
	{
		// The enter button shows only on the last page; with three images that is position 2.
		if (position == indicators.length - 1)
			tbn_enter.setVisibility(View.VISIBLE);
		else
			tbn_enter.setVisibility(View.INVISIBLE);

		// When the loop ends, the dot at position is marked selected and every other dot is
		// unselected.
		for (int i = 0; i < indicators.length; i++)
		{
			indicators[position]
					.setBackgroundResource(R.drawable.guide_dot_selected);

			if (position != i)
			{
				indicators[i]
						.setBackgroundResource(R.drawable.guide_dot_unselected);
			}

		}
		// Stored for onFling, which acts only on the last page.
		currentItem = position;

	}

	// 滑动状态改变调用方法
	public void onPageScrollStateChanged(int arg0)
	{

	}

	// 当前页面滑动调用方法
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}

	// 覆盖onFling()方法监听横向滑动，在最后一页向左滑动时进入主界面
	protected class GuideViewTouch extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Returns true only when the guide is left. Example on the last page with a 360-pixel
		 * threshold: e1.x 900, e2.x 400 and a vertical change of 100 give a horizontal delta of
		 * 500, which is larger than the vertical change and at least the threshold, so the guide
		 * ends. The same move to the right (delta -500) passes the outer test but fails the inner
		 * one and does nothing.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)
		{
			boolean result = false;
			Context lpContext = mContext;
			if (currentItem == images.length - 1)
			{
				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
						- e2.getY()))
				{
					if (((e1.getX() - e2.getX()) <= -flaggingWidth)
							|| ((e1.getX() - e2.getX()) >= flaggingWidth))
					{
						if ((e1.getX() - e2.getX()) >= flaggingWidth)
						{
							SESharedPerferencesUtil.getInstance(lpContext, 0L).setIsFirstIn(false);
							SESharedPerferencesUtil.getInstance(lpContext, 0L).setOldVersion(AppConfig.getCurApkVersion());
							mH.sendEmptyMessage(0);
							result = true;
						}
					}
				}
			}

			return result;
		}
	}
}
