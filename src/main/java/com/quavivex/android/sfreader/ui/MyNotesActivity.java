/*
 * Lists one entry per book that has digests, showing that book's newest digest. loadData reads
 * every digest from BookDigestsDB on a background thread, then on the UI thread sorts them, drops
 * older duplicates per content ID and binds a MyNoteAdapter that also takes item clicks. loadData
 * runs in onCreate and again whenever an ACTION_USER_BOOKDEGIST_UPDATE broadcast arrives, until
 * onDestroy unregisters the receiver. A footer frame swaps in an over-scroll view once scrolling
 * reaches the end of the list.
 */
package com.quavivex.android.sfreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.widgets.MyNoteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

public class MyNotesActivity extends BaseActivity {
	private ListView myNoteListView;
    private View mOverBottomView;
	private MyNoteAdapter myNoteAdapter;
	private BroadcastReceiver mBroadcastReceiver;
	private FrameLayout footerLoadingLay;
	/**
	 * Stays -1 until the first scroll-state change, then keeps the last visible position from that
	 * moment as a baseline.
	 */
	private int mLastVisibleItem = -1;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mBroadcastReceiver == null){
			mBroadcastReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("ACTION_USER_BOOKDEGIST_UPDATE"));
		}
		loadData();
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(R.layout.page_mynote_activity, null);
        myNoteListView = (ListView) view.findViewById(R.id.myNoteList);
        mOverBottomView = LayoutInflater.from(this).inflate(R.layout.over_scroll_layout, null);
        footerLoadingLay = new FrameLayout(this);
        // The footer is attached here, before loadData sets any adapter; older Android versions
        // require that order.
        myNoteListView.addFooterView(footerLoadingLay);
        myNoteListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mLastVisibleItem == -1) {
                    mLastVisibleItem = view.getLastVisiblePosition();
                }
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    int lastItem = view.getLastVisiblePosition();
                    // getCount includes the footer, so this checks that the footer itself is
                    // visible and that the view has moved past the baseline. removeAllViews comes
                    // first because mOverBottomView can have only one parent.
                    if (lastItem == view.getCount()-1 && view.getLastVisiblePosition()!=mLastVisibleItem) {
                        footerLoadingLay.removeAllViews();
                        footerLoadingLay.addView(mOverBottomView);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
		return view;
	}

	public void loadData(){
		showLoadingView();
		// The database read runs off the UI thread, and the thread's field carries the result into
		// the UI-thread runnable.
		new Thread(){
			ArrayList<BookDigests> bookDigestsList;
			public void run() {
				bookDigestsList = BookDigestsDB.getInstance(MyNotesActivity.this).getListBookDigests();
				runOnUiThread(new Runnable(){
					public void run() {
						hideLoadAndRetryView();
						ArrayList<BookDigests> tempBookDigestsList = new ArrayList<BookDigests>();
						// A null result leads to an empty adapter and the empty view.
						if(bookDigestsList != null){
							// Sorting newest first is what makes the first digest seen for each
							// content ID the newest one.
							Collections.sort(bookDigestsList, new TimeComparator());
							// keep only the newest digest of each book
							HashSet<String> temp = new HashSet<String>();
							Iterator<BookDigests> it = bookDigestsList.iterator();
							while (it.hasNext()) {
								BookDigests bookDigests = it.next();
								if (temp.add(bookDigests.getContentId()))
									tempBookDigestsList.add(bookDigests);
							}
						}
						myNoteAdapter=new MyNoteAdapter(MyNotesActivity.this, tempBookDigestsList);
						myNoteListView.setAdapter(myNoteAdapter);
						myNoteListView.setOnItemClickListener(myNoteAdapter);
						if(tempBookDigestsList.size() == 0){
							// The empty view is only ever shown here, never hidden, so a later
							// reload that finds digests leaves it visible.
							view.findViewById(R.id.empty_lay).setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}.start();
	}
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.myDigests_value);
	}

	@Override
	protected void onResume() {
		super.onResume();
		OpenBookAnimManagement.getInstance().OnComeBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
	
	/**
	 * Compares the raw millisecond timestamps in descending order. A null date throws on unboxing
	 * or compareTo, which is caught, so the pair is treated as equal.
	 */
	private class TimeComparator implements Comparator<BookDigests> {
		@Override
		public int compare(BookDigests object1, BookDigests object2) {
			int result = 0;
			try {
				Long dateValue1 = object1.getDate();
				Long dateValue2 = object2.getDate();
				result = dateValue2.compareTo(dateValue1);
			} catch (Exception e) {
			}
			return result;
		}
	}
}
