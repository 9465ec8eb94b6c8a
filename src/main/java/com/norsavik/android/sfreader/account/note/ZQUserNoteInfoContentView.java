/*
 * Shows the notes of one book. handleEvent passes in an Intent that fills the book header, and a
 * background query then fetches the note details and posts them to mH, which refreshes the
 * adapter-backed list. Deleting one note, or every note, goes through a confirmation dialog. It
 * then sends a server delete per note, removes the matching local database row and runs a fresh
 * query that replaces the whole list. The init event must reach handleEvent before any button or
 * load-more is used, because those paths read mBookNoteInfo.
 */
package com.norsavik.android.sfreader.account.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.ZQBaseLoadMoreListView;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.DelBookNoteDetailByDetailIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBookNoteDetailListAction;

import java.util.ArrayList;

import logic.bean.MyBookMark;
import logic.bean.MyBookMarkResult;
import logic.bean.ZQBookNoteInfo;
import logic.util.AppConfig;
import logic.util.DateUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;

public class ZQUserNoteInfoContentView extends FrameLayout
{
	Context mContext;

	ZQBaseLoadMoreListView mListView;
	ZQUserNoteInfoListAdapter mUserNoteInfoListAdapter;
	/**
	 * The header dialog and the row dialogs share this field. Each listener dismisses whatever
	 * dialog the field holds when it fires, which is the most recently created one.
	 */
	Dialog mConfirmDeleteDialog;
	
	/**
	 * Both counters start at 1, so until a result reports more pages, onLoadMore takes its else
	 * branch and only sends message 7 to the list's handler.
	 */
	int mTotalUserNoteInfoPages = 1;
	int mCurrentUserNoteInfoPage = 1;	
	/**
	 * Backs the adapter. Each query result replaces its contents, and the delete-all button
	 * iterates over it.
	 */
	ArrayList<MyBookMark> mUserNoteInfoData = new ArrayList<MyBookMark>();
	/**
	 * Null until handleInitData runs. The delete dialogs, queries and edit events all dereference
	 * it.
	 */
	ZQBookNoteInfo mBookNoteInfo;

    public static ZQUserNoteInfoContentView newZQUserNoteInfoContentView(Context context) {
        return new ZQUserNoteInfoContentView(context);
    }	
    
    private ZQUserNoteInfoContentView(Context context) {
		super(context);
		
		mContext = context;
        buildLayoutTree(context);
	}	
    
    private void buildLayoutTree(final Context context) {
		View child = View.inflate(context, R.layout.zq_user_note_info_layout, null);
		LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);			
	    addView(child, params);	
	    
	    // Action bar
	    child.findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(context,
						17,
						null, 0L);				
			}
		});   
	    
	    // Each note gets its own delete request, and each success starts its own full re-query.
	    // Deleting 5 notes therefore sends 5 deletes and up to 5 list reloads.
	    child.findViewById(R.id.zqUserNoteInfoDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mConfirmDeleteDialog =
						CommonUtil.createSpecialConfirmDialog2(
								(Activity) mContext,
								"确定要删除<<" + mBookNoteInfo.getName() + ">>的所有笔记?",
								new CommonUtil.ConfirmListener() {

									@Override
                                    public void onClick(View v) {
										mConfirmDeleteDialog.dismiss();
										for(MyBookMark data : mUserNoteInfoData) {
											handleDeleteUserNote(data.getNoteDetailId());
										}
                                    }
								}, new CommonUtil.CancelListener() {

									@Override
                                    public void onClick(View v) {
										mConfirmDeleteDialog.dismiss();
                                    }
								}, R.string.sure, R.string.cancel);
				mConfirmDeleteDialog.show();	
			}
		});    
	    	   
	    mUserNoteInfoListAdapter = new ZQUserNoteInfoListAdapter();		
		mListView = (ZQBaseLoadMoreListView)child.findViewById(R.id.zqUserNoteInfoListView);
		mListView.setAdapter(mUserNoteInfoListAdapter);
		mListView.setListViewCallback(new ZQBaseLoadMoreListView.ZQBaseLoadMoreListViewCallback() {
			@Override
			public void onLoadMore() {
				// The page counter is bumped, but dispatchQueryIfNeeded always requests page 1
				// with size 1000. A load-more therefore refetches and replaces the whole list
				// instead of appending a page.
				if (mTotalUserNoteInfoPages > mCurrentUserNoteInfoPage &&
						NetWorkUtil.isNetAvailable(context)) {
					mCurrentUserNoteInfoPage++;
					dispatchQueryIfNeeded();
				} else {
					mListView.getHandler().sendEmptyMessage(7);
				}
			}
		});
    }
    
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
    	if (13 == nEvent) {
    		handleInitData(data);
    	}
    }    
    
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed this view. It handles no messages and only runs updateNoteInfoUI on that thread.
     */
    protected Handler mH = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	protected void handleInitData(ZQBinder.BinderData data) {
		// Expects an Intent whose extras hold a Serializable ZQBookNoteInfo under "data". If that
		// extra is missing, mBookNoteInfo is null and the following lines throw.
		Intent intent = (Intent)data.getObject();	
		mBookNoteInfo = (ZQBookNoteInfo)intent.getExtras().getSerializable("data");


		ZQBookNoteInfo currentNoteItem = mBookNoteInfo;
		((TextView)findViewById(R.id.common_title_tv)).setText(currentNoteItem.getName());
		((ImageView)findViewById(R.id.zqUserNoteInfoCover)).setImageBitmap(ZQUtils.getDefaultBookCover());
		ZQUtils.displayImageAsync(currentNoteItem.getLogoUrl(), ((ImageView)findViewById(R.id.zqUserNoteInfoCover)), false);
        ((TextView)findViewById(R.id.zqUserNoteInfoName)).setText(currentNoteItem.getName());
        ((TextView)findViewById(R.id.zqUserNoteInfoAuthor)).setText(currentNoteItem.getAuthor());

        ((TextView)findViewById(R.id.zqUserNoteInfoCount)).setText("共" + currentNoteItem.getNoteDetailCount() + "条笔记");
        // createTime must be a numeric string, because Long.parseLong throws NumberFormatException
        // on anything else.
        String createTime = currentNoteItem.getCreateTime();
        ((TextView)findViewById(R.id.zqUserNoteInfoTime)).setText("创建时间: " + DateUtil.getRegionTime(Long.parseLong(createTime)));

		dispatchQueryIfNeeded();
	}	
	
	protected void dispatchQueryIfNeeded() {
		// Always page 1 with a large page size, so all notes come back in one request
		ZQThreadDispatcher.dispatch(new QryBookNoteDetailListAction(mContext, ActionConstant.phone_number, AppConfig.getEnterpriseId(),
				mBookNoteInfo.getNoteId(), 1, 1000,
                 new ActionListenerStub() {
                        @Override
						public void OK(Object result) {
                        	// Only a non-null result is posted to the UI thread. A null result
                        	// leaves the current list as it is.
                        	final MyBookMarkResult Result = (MyBookMarkResult) result;
							 if (Result != null) {
								 mH.post(new Runnable() {
									 @Override
									 public void run() {
										 updateNoteInfoUI(Result);
									 }
								 });
							 }
                         }
               			 }
        	)
		);
	}
	
	protected void updateNoteInfoUI(MyBookMarkResult result) {
        // The list is cleared before adding, so a re-query after a delete replaces entries instead
        // of duplicating them. A null note list leaves the list empty.
        mUserNoteInfoData.clear();

        mTotalUserNoteInfoPages = result.getTotalPage();

        if (result.getBookMarkInfos() != null){
            mUserNoteInfoData.addAll(result.getBookMarkInfos());
        }
        mUserNoteInfoListAdapter.notifyDataSetChanged();
		mListView.getHandler().sendEmptyMessage(6);
	}
	
	protected void handleDeleteUserNote(final String noteInfoId) {
		ZQThreadDispatcher.dispatch(new DelBookNoteDetailByDetailIdAction(mContext, mBookNoteInfo.getNoteId(), noteInfoId,
                 new ActionListenerStub() {
                        @Override
						public void OK(Object result) {  
                        	// The local digest row is removed only inside the success callback.
                        	// The server list is then reloaded so the deleted note disappears from
                        	// view.
                        	BookDigestsDB.getInstance(mContext).deleteBookDigestWithNoteId(mBookNoteInfo.getNoteId(), noteInfoId);
                        	dispatchQueryIfNeeded();
                         }
               			 }
        	)
		);
	}
	
	protected class ZQUserNoteInfoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUserNoteInfoData.size();
		}

		@Override
		public Object getItem(int position) {
			return mUserNoteInfoData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = mContext;
			ZQListViewHolder holder = null;
			final MyBookMark bookmark;

			// A freshly inflated row stores its child views in a holder set as its tag, and a
			// recycled row reads them back from the tag.
			if(convertView == null){
				holder = new ZQListViewHolder();
				convertView = View.inflate(context, R.layout.zq_user_note_info_list_item, null);
				holder.highlightTV = (TextView) convertView.findViewById(R.id.noteinfo_highline);
				holder.noteTV = (TextView) convertView.findViewById(R.id.noteinfo_note);
				holder.timeTV = (TextView) convertView.findViewById(R.id.noteinfo_content_percentTime);
				holder.editIv = (ImageView) convertView.findViewById(R.id.noteinfo_content_edit);
				holder.deleteIv = (ImageView) convertView.findViewById(R.id.noteinfo_content_delete);
				convertView.setTag(holder);
			} else {
				holder = (ZQListViewHolder)convertView.getTag();
			}
			bookmark = (MyBookMark) getItem(position);
			holder.highlightTV.setText(context.getResources().getString(R.string.note_item_highlight, bookmark.getNoteName()));
			holder.timeTV.setText(Utils.getFormatDate(bookmark.getCreateTime()));
			// When the note has no remark, its line is hidden so the row shows only the highlight
			// and the time.
			if (Utils.isNotEmpty(bookmark.getRemark())) {
				holder.noteTV.setVisibility(View.VISIBLE);
				holder.noteTV.setText(context.getResources().getString(R.string.note_item_note, bookmark.getRemark()));
			} else {
				holder.noteTV.setVisibility(View.GONE);
			}
			// Listeners are reattached on every bind, so a recycled row acts on the bookmark now
			// at its position rather than the one it first showed.
			holder.editIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The event carries the book's note id as the string, the note detail id as
					// the object and the current remark as object2.
					ZQBinder.dispatchPopEvent(context,
							53,
							new ZQBinder.BinderData().setString(mBookNoteInfo.getNoteId()).setObject(bookmark.getNoteDetailId()).setObject2(bookmark.getRemark()), 0L);

				}
			});
			holder.deleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				mConfirmDeleteDialog =
						CommonUtil.createSpecialConfirmDialog2(
								(Activity) mContext,
								"确定要删除该条笔记?",
								new CommonUtil.ConfirmListener() {

									@Override
									public void onClick(View v) {
										mConfirmDeleteDialog.dismiss();
										handleDeleteUserNote(bookmark.getNoteDetailId());
									}
								}, new CommonUtil.CancelListener() {

									@Override
									public void onClick(View v) {
										mConfirmDeleteDialog.dismiss();
									}
								}, R.string.sure, R.string.cancel);
				mConfirmDeleteDialog.show();
			}
			});
			return convertView;
		}
	}
	
	private static final class ZQListViewHolder {
		TextView highlightTV;
		TextView noteTV;
		TextView timeTV;
		ImageView editIv;
		ImageView deleteIv;
	}

}
