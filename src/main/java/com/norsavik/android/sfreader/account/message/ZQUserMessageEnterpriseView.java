package com.norsavik.android.sfreader.account.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.WebActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQUserMessageBean;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.DelMsgByViewIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryMsgListAction;
import com.brarovan.httpsdk.http.face.norsavik.ReadMsgByViewIdAction;

import java.util.ArrayList;

import logic.hzdracom.reader.bean.MessageInfo;
import logic.util.Utils;

/*
 * 营销信息Layout
 */
public class ZQUserMessageEnterpriseView extends FrameLayout {

	Context mContext;
	Handler mH;
	ArrayList< MessageInfo > mMessageList = new ArrayList< MessageInfo >();
	ZQUserMessageListAdapter mListAdapter;
	Dialog mConfirmDialog;

	
	private ZQUserMessageEnterpriseView( Context c , Handler h ) {
		super( c );
		mH = h;
		mContext = c;
		buildLayoutTree( c );
	}
	
	public static ZQUserMessageEnterpriseView newZQUserMessageEnterpriseView( Context c , Handler h ) {
		return new ZQUserMessageEnterpriseView( c , h );
	}
	
	protected void buildLayoutTree( Context c ) {
		View v = View.inflate( c , R.layout.zq_user_message_list , null );	
		addView( v , new FrameLayout.LayoutParams( 
				ViewGroup.LayoutParams.MATCH_PARENT , 
				ViewGroup.LayoutParams.MATCH_PARENT ) );
		ListView mMessageListView = ( ListView ) v.findViewById( R.id.zqUserMessageList );
		mListAdapter = new ZQUserMessageListAdapter();
		mMessageListView.setAdapter( mListAdapter );
		mMessageListView.setOnItemClickListener( new AdapterView.OnItemClickListener() { 
			
			@Override
			public void onItemClick( AdapterView< ? > parent , View view , int index , long id ) {
				Context c = mContext;
				MessageInfo bean = mMessageList.get( index );
				if ( 0 == bean.read ) {
					handleReadMessage( bean );
				}
				if ( Utils.isNotEmpty( bean.addressUrl ) )  { // Open URL
					handleOpenUrlPage( bean ); 
				} else if ( 1 == bean.type )  { // Open ZQBook Info 
					if ( null != bean.booklist && bean.booklist.size() > 0 ) {
						ZQBookInfo book = bean.booklist.get( 0 );
						ZQBinder.dispatchPopEvent( c , 44 , new ZQBinder.BinderData().setObject( book ) , 0 );
					} else {
						Utils.showToast( c , "该书已下架" );
					}
				} else if ( 4 == bean.type )  { // Open System Notice
					ZQBinder.dispatchPopEvent( c , 55 , new ZQBinder.BinderData().setString( bean.content ) , 0 );
				}
			}
			
		});
		mMessageListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick( AdapterView< ? > parent , View v , int index , long id ) {
				ZQUserMessagePopWindow.show( v , c , 57 , index ); // 弹出删除确认
				return true;
			}
			
		});
		dispatchQueryIfNeeded();
	}

	public void handleEvent( int nEvent , ZQBinder.BinderData data ) {
		if ( 12304 == nEvent ) {
			dispatchQueryIfNeeded();
		} else if ( 57 == nEvent ) { // 确认删除
			handleConfirmDelete( data );
		}
	}
	
	protected void handleConfirmDelete( ZQBinder.BinderData data ) {
		int r = R.string.zq_user_message_pop_delete_confirm;
		if ( -1 == data.getInt() ) {
			r = R.string.zq_user_message_pop_deleteall_confirm;
		}
		mConfirmDialog = CommonUtil.createSpecialConfirmDialog2( ( Activity ) mContext , r , new CommonUtil.ConfirmListener() {
			@Override
			public void onClick( View v ) {
				mConfirmDialog.dismiss();
				handleDeleteMessage( data );
			}
		}, new CommonUtil.CancelListener() {
			@Override
			public void onClick( View v ) {
				mConfirmDialog.dismiss();
			}
		}, R.string.sure , R.string.cancel );
		mConfirmDialog.show();
	}
	
	protected void handleDeleteMessage( ZQBinder.BinderData data ) {
		Context c = mContext;
		int index = data.getInt();
		if ( -1 == index ) { // Clear all...
			int size = mMessageList.size();
			for ( int i = 0 ; i < size ; i++ ) {
				MessageInfo bean = mMessageList.get( i );
		    	ZQThreadDispatcher.dispatch( new DelMsgByViewIdAction( c , String.valueOf( bean.msgViewId ) , new ActionListenerStub() ) );
			}
			mMessageList.clear();
		} else { // Clear single...
			MessageInfo bean = mMessageList.get( index );
	    	ZQThreadDispatcher.dispatch( new DelMsgByViewIdAction( c , String.valueOf( bean.msgViewId ) , new ActionListenerStub() ) );
	    	mMessageList.remove( index );
		}
    	Utils.showToast( c , "成功删除消息" );
		mListAdapter.notifyDataSetChanged();
	    mH.sendEmptyMessageDelayed( 0 , 50 ); // 更新红点
	}
	
	protected void dispatchQueryIfNeeded() {
    	Context c = mContext;
    	ZQThreadDispatcher.dispatch( new QryMsgListAction( 
    		c , ActionConstant.phone_number , 1 , 4 , 1 , "100" ,  
    		From_tag_enum.MSGNEWS , new ActionListenerStub() {
			
			@Override
			public void OK( Object o ) {
				final ZQUserMessageBean data = ( ZQUserMessageBean ) o;
				
				mH.post( new Runnable () {
					public void run() {
						if ( data != null && 
								!data.columns.isEmpty() ) {
							mMessageList = data.columns;
							findViewById( R.id.zqUserMessageEmpty ).setVisibility( GONE );
							mListAdapter.notifyDataSetChanged();
						} else {
							mH.sendEmptyMessage( 4178 );
							findViewById( R.id.zqUserMessageEmpty ).setVisibility( VISIBLE );
						}
					}
				});
			}  
			
			@Override	
			public void ERROR( int statusCode , String error ) {
				mH.sendEmptyMessage( 4178 );
			} 
			
			@Override
			public void HTTPERROR( int statusCode ) {
				mH.sendEmptyMessage( 4178 );
			} 
		}));
	}
	
	protected void handleOpenUrlPage( MessageInfo bean ) {
		Context c = mContext;
    	Intent intent = new Intent( c , WebActivity.class );
    	intent.putExtra( "title" , bean.title );
    	intent.putExtra( "url" , bean.addressUrl );
    	intent.putExtra( "from_tag" , From_tag_enum.MSGNEWS.getValue() );
    	c.startActivity( intent );
	}
	
	protected void handleReadMessage( MessageInfo bean ) {
		Context c = mContext;
    	ReadMsgByViewIdAction action = new ReadMsgByViewIdAction( c , String.valueOf( bean.msgViewId ) , From_tag_enum.MSGNEWSNOTICE , new ActionListenerStub() );
    	ZQThreadDispatcher.dispatch( action );
		bean.read = 1;
		mListAdapter.notifyDataSetChanged();
	    mH.sendEmptyMessageDelayed( 0 , 50 ); // 更新红点
	} 

	protected class ZQUserMessageListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessageList.size();
		}

		@Override
		public Object getItem( int index ) {
			return mMessageList.get( index );
		}

		@Override
		public long getItemId( int index ) {
			return index;
		}

		@Override
		public View getView( int index , View view , ViewGroup vg ) {
			ZQMessageHolder holder = null;
			if ( view == null )  {
				holder = new ZQMessageHolder();
				view = View.inflate( mContext , R.layout.zq_user_message_list_item , null );
				holder.ivImage = ( ImageView ) view.findViewById( R.id.zqUserMessageListItemImage );
				holder.tvContent = ( TextView ) view.findViewById( R.id.zqUserMessageListItemContent );
				holder.tvNew = ( TextView ) view.findViewById( R.id.zqUserMessageListItemNew );
				holder.tvTime = ( TextView ) view.findViewById( R.id.zqUserMessageListItemTime );
				holder.tvTitle = ( TextView ) view.findViewById( R.id.zqUserMessageListItemTitle );
				view.setTag( holder );
			} else {
				holder = ( ZQMessageHolder ) view.getTag();
			}
			MessageInfo bean = mMessageList.get( index );
			switch ( bean.type ) {
				case 1 : {
					holder.ivImage.setBackgroundResource( R.drawable.msgcenter_books );
				}
				break;
				case 2 :
				case 5 : {
					holder.ivImage.setBackgroundResource( R.drawable.msgcenter_lives );
				}
				break;
				case 3 : {
					holder.ivImage.setBackgroundResource( R.drawable.msgcenter_banner );
				}
				break;
				case 4 : {
					holder.ivImage.setBackgroundResource( R.drawable.msgcenter_system );
				}
				break;	
			}
			holder.tvTitle.setText( bean.title );
			holder.tvContent.setText( bean.shortMsg );
			holder.tvNew.setVisibility( ( bean.read == 0 ? VISIBLE : INVISIBLE ) );
			holder.tvTime.setText( Utils.getTimeByDuration( Utils.getStringtoDate( bean.lastMsgTime ).getTime() ) ); 
			return view;
		}
		
	}
	
	private static final class ZQMessageHolder { // 优化ListView
		ImageView ivImage;
		TextView tvContent;
		TextView tvNew;
		TextView tvTime;
		TextView tvTitle;
	}
	
}
