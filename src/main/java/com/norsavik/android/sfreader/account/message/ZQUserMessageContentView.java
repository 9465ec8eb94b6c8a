package com.norsavik.android.sfreader.account.message;

import android.content.Context;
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
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryUnReadTotalAction;

import java.util.ArrayList;

/*
 * 用户消息中心Layout
 */
public class ZQUserMessageContentView extends FrameLayout {
	
	private static final int H_COLOR_FOCUS = 0xff48cee4; // Focus 标题颜色
	private static final int H_COLOR_IDLE = 0xff313131; // Idle 标题颜色 
	
	Context mContext;
	
    TextView mUserMessageHeaderSystem;
    TextView mUserMessageHeaderEnterprise;
	ImageView mPagerScroller;
    ViewPager mViewPager;
    ZQUserMessageSystemView mUserMessageSystemView; // 系统通知
    ZQUserMessageEnterpriseView mUserMessageEnterpriseView; // 营销信息
	
    int mScrollerPos_0 = 0;	// 滚动条位置 第一页
    int mScrollerPos_1 = 0; // 滚动条位置 第二页
    int mCurrentPageIndex = 0;
    ArrayList<View> mPagerViews = new ArrayList<View>();
    
	Handler mH = new Handler () {
		public void handleMessage( Message m ) {
			int what = m.what;
			if ( 0 == what ) { 
				dispatchQueryMessageCount();
			}
		}
	};
    
	private ZQUserMessageContentView( Context c ) {
		super( c );
		mContext = c;
		buildLayoutTree( c );
	}
	
	public static ZQUserMessageContentView newZQUserMessageContentView( Context c ) {
		return new ZQUserMessageContentView( c );
	}
	
	private void buildLayoutTree( Context c ) {
		View v = View.inflate( c , R.layout.zq_user_message_layout , null );
		addView( v , new FrameLayout.LayoutParams( 
				ViewGroup.LayoutParams.MATCH_PARENT , 
				ViewGroup.LayoutParams.MATCH_PARENT ) );
		v.findViewById( R.id.common_title_back ).setOnClickListener( new OnClickListener () {
			@Override
			public void onClick( View v ) {
				ZQBinder.dispatchPopEvent( c , 17 , null , 0 ); // 关闭页面
			}    
		});
		( ( TextView )v.findViewById( R.id.common_title_tv ) ).setText( R.string.zq_account_message );
		mUserMessageHeaderSystem = ( TextView ) v.findViewById( R.id.zqUserMessageHeaderSystem );
		mUserMessageHeaderEnterprise = ( TextView ) v.findViewById( R.id.zqUserMessageHeaderEnterprise );
		mUserMessageHeaderSystem.setOnClickListener( new ZQUserMessageHeaderOnClickListener( 0 ) );
		mUserMessageHeaderEnterprise.setOnClickListener( new ZQUserMessageHeaderOnClickListener( 1 ) );
		mViewPager = ( ViewPager ) v.findViewById( R.id.zqUserMessageViewPager );
		mUserMessageSystemView = ZQUserMessageSystemView.newZQUserMessageSystemView( c , mH );
		mPagerViews.add( mUserMessageSystemView );
		mUserMessageEnterpriseView = ZQUserMessageEnterpriseView.newZQUserMessageEnterpriseView( c , mH ); 
		mPagerViews.add( mUserMessageEnterpriseView );
		mViewPager.setAdapter( new ZQUserMessagePagerAdapter() );
		mViewPager.setCurrentItem( 0 );
		mViewPager.setOnPageChangeListener( new ZQUserMessageOnPageChangeListener() );
		mViewPager.setPageTransformer( true , ZQUtils.getPagerTransformer() );
	}

	public void handleEvent( int nEvent , ZQBinder.BinderData data ) {
		if ( 13 == nEvent ) { // 初始化
			handleInitData();
		} else if ( 30 == nEvent ) { // Window获取Focus
			initScrollerMatrix();
		}
   		mUserMessageSystemView.handleEvent( nEvent , data );
		mUserMessageEnterpriseView.handleEvent( nEvent , data );
	}
	
	protected void handleInitData() {
		mH.sendEmptyMessage( 0 );
	}
	
	protected void updateHeaderColor() {
		mUserMessageHeaderSystem.setTextColor( H_COLOR_IDLE );
		mUserMessageHeaderEnterprise.setTextColor( H_COLOR_IDLE );
		if ( 0 == mCurrentPageIndex ) {
			mUserMessageHeaderSystem.setTextColor( H_COLOR_FOCUS );
		} else {
			mUserMessageHeaderEnterprise.setTextColor( H_COLOR_FOCUS );
		}
	}
	
	protected void initScrollerMatrix() {
		 if ( null == mPagerScroller ) {
			 mPagerScroller = ( ImageView ) findViewById( R.id.zqUserMessageScroller );
			 int w = BitmapFactory.decodeResource( getResources() , R.drawable.zq_message_scroller ).getWidth();
			 mScrollerPos_0 = ( ZQUtils.getScreenWidth() / 2 - w ) / 2;
			 mScrollerPos_1 = ( ZQUtils.getScreenWidth() / 2 ) + mScrollerPos_0;
			 Matrix mMatrix = new Matrix();
			 mMatrix.postTranslate( mScrollerPos_0 , 0 ); // 移动到第一页位置
			 mPagerScroller.setImageMatrix( mMatrix );
		 }
		 updateHeaderColor(); // 初始化Header颜色
	}
	
	protected void handleMessageFrameUpdate( View frame , View image , TextView text , int unread ) {
		if ( unread > 0 ) {
			frame.setVisibility( View.VISIBLE );
			text.setText( unread + "" );
			int w = ( int ) text.getPaint().measureText( unread + "" ) + 20;
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			lp.width = lp.height = w;
			image.setLayoutParams( lp );
		} else {
			frame.setVisibility( View.GONE );
		}
	}
	
	/*
	 * 查询消息总数 
	 */
	protected void dispatchQueryMessageCount() {
		Context c = mContext;
		ZQThreadDispatcher.dispatch( new QryUnReadTotalAction( c , "1" , new ActionListenerStub() {
			@Override	
			public void OK( Object o ) { 
				mH.post(  new Runnable () {
					@Override
					public void run() {
						int unread = Integer.parseInt( o.toString() ); // 未读的消息总数
						View frame = findViewById( R.id.zqUserMessageHeaderEnterpriseFrame );
						View image = findViewById( R.id.zqUserMessageHeaderEnterpriseFrameImage );
						TextView text = ( TextView ) findViewById( R.id.zqUserMessageHeaderEnterpriseFrameText ); 
						handleMessageFrameUpdate( frame , image , text , unread );
					}
				});
			}	
		}));
		ZQThreadDispatcher.dispatch( new QryUnReadTotalAction( c , "2" , new ActionListenerStub() {
			@Override	
			public void OK( Object o ) { 
				mH.post(  new Runnable () {
					@Override
					public void run() {
						int unread = Integer.parseInt( o.toString() ); // 未读的消息总数
						View frame = findViewById( R.id.zqUserMessageHeaderSystemFrame );
						View image = findViewById( R.id.zqUserMessageHeaderSystemFrameImage );
						TextView text = ( TextView ) findViewById( R.id.zqUserMessageHeaderSystemFrameText ); 
						handleMessageFrameUpdate( frame , image , text , unread );
					}
				});
			}	
		}));
	}
	
	/******************************************************************************
	 * 
	 * 部件事件侦听类
	 *
	 ******************************************************************************/
	
	/*
	 * 系统消息之Header点击事件
	 */
	protected class ZQUserMessageHeaderOnClickListener implements OnClickListener {

		private int index = 0;
		
		public ZQUserMessageHeaderOnClickListener( int i ) {
			index = i;
		}
		
		@Override
		public void onClick( View v ) {
			mViewPager.setCurrentItem( index );
		}
	}
	
	/*
	 * 系统消息的滑动效果
	 */
	protected class ZQUserMessageOnPageChangeListener implements ViewPager.OnPageChangeListener , Animation.AnimationListener {

		@Override
		public void onAnimationEnd( Animation animation ) {
			updateHeaderColor(); // 更新Header颜色
		}

		@Override
		public void onAnimationRepeat( Animation animation ) {}

		@Override
		public void onAnimationStart( Animation animation ) {}

		@Override
		public void onPageScrollStateChanged( int state ) {}

		@Override
		public void onPageScrolled( int position , float positionOffset , int positionOffsetPixels ) {}

		@Override
		public void onPageSelected( int position ) {
			Animation mAnimation = null;
			int m = mCurrentPageIndex;
			ImageView scroller = mPagerScroller;
			scroller.setImageMatrix( new Matrix() );
			switch ( position ) {
				case 0: {	
					if ( 1 == m ) {
						mAnimation = new TranslateAnimation( Animation.ABSOLUTE , mScrollerPos_1 , Animation.ABSOLUTE , mScrollerPos_0 , Animation.ABSOLUTE , 0f , Animation.ABSOLUTE , 0f );
					}
				}
				break;
				case 1: {
					if ( 0 == m ) {
						mAnimation = new TranslateAnimation( Animation.ABSOLUTE , mScrollerPos_0 , Animation.ABSOLUTE , mScrollerPos_1 , Animation.ABSOLUTE , 0f , Animation.ABSOLUTE , 0f );
					}
				}
				break;
			}
			mCurrentPageIndex = position;
			mAnimation.setFillAfter( true );
			mAnimation.setDuration( 200 );
			mAnimation.setAnimationListener( this );
			scroller.startAnimation( mAnimation );
		}
		
	}
	
	/*
	 * View Pager 适配器
	 */
	protected class ZQUserMessagePagerAdapter extends PagerAdapter {
		
		@Override
		public void destroyItem( ViewGroup container , int position , Object object ) {
			ViewPager pager = ( ViewPager ) container;
			pager.removeView( mPagerViews.get( position ) );
		}

		@Override
		public boolean isViewFromObject( View view , Object object ) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return mPagerViews.size();
		}
		
		@Override
		public Object instantiateItem( View container , int position ) {
			ViewPager pager = ( ViewPager ) container;
			pager.addView( mPagerViews.get( position ) );
			return mPagerViews.get( position );
		}
	}
	
}
