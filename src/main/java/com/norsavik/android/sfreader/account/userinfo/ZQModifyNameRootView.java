/*
 * Wraps the nickname form in a full-size frame and passes events through unchanged. The activity
 * talks only to this root, so handleEvent here is the one path by which event 13 reaches the form.
 */
package com.norsavik.android.sfreader.account.userinfo;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder.BinderData;

/**
 * 修改用户名称界面
 *
 */
public class ZQModifyNameRootView extends FrameLayout {

	//内容视图
	ZQModifyNameContentView mContentView;	

	Context mContext;
	//创建根视图对象
	public static ZQModifyNameRootView newZQModifyNameRootView( Context c )
	{
		return new ZQModifyNameRootView( c );
	}
	
	//构造函数私有化
	private ZQModifyNameRootView( Context c )
	{
		super( c );
		mContext = c;
		buildLayoutTree( c );
	}

	//布局文件树的搭建
	private void buildLayoutTree( Context c )
	{
		// The form is created in the constructor, so mContentView is already set before the
		// activity can call handleEvent.
		mContentView = ZQModifyNameContentView.newZQModifyNameContentView( c );
		
		addView( mContentView, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) );
	
		
	}
	
	/**
	 * 将事件转交给内容视图处理
	 * @param   nEvent 事件编号
	 * @param   data 用于携带数据
	 */
	public void handleEvent( int nEvent, BinderData data )
	{

		mContentView.handleEvent(nEvent, data);
	}
}
