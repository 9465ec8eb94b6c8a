/*
 * Shows a "you may also like" book list on the detail screen. The constructor stores the books and
 * inflates the layout, and onCreate builds everything in initView. That method reads the isScroll
 * and isNeedTitle flags only once, so setListCanScroll and setNeedTitle must be called before
 * onCreate. Depending on isScroll, either the plain ListView (tip header hidden) or the
 * ReaderListView (tip shown) gets the shared BookItemAdapter. Tapping a row opens the book or
 * voice detail screen according to isRead.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.widget.ReaderListView;
import com.pelrotra.sfreader.ui.adapter.BookItemAdapter;

import java.util.ArrayList;

/**
 * 详情界面猜你喜欢View
 */

public class BookInterstedView extends BaseNetPanelView {
	private Activity mContext;
	private ArrayList<ContentInfo> contentInfos;
	/**
	 * Decides which detail screen a tapped item opens and is also handed to the adapter.
	 */
	private boolean isRead;

	private View likeTipLay;
	/**
	 * Defaults to false, which selects the ReaderListView branch.
	 */
	private boolean isScroll = false;
	private ReaderListView mInterestedBookLV;
	private ListView mInterestedBookCanScrollLV;
	private BookItemAdapter mBookItemAdapter;
	private boolean isNeedTitle = true;
	private View titleLay;

	public BookInterstedView(Activity context, ArrayList<ContentInfo> tempContentInfos, boolean isRead) {
		super(context);
		mContext = context;
		this.contentInfos = tempContentInfos;
		this.isRead = isRead;
		LayoutInflater.from(mContext).inflate(R.layout.book_intersted_lay, this, true);
	}

	@Override
	public void onCreate() {
		initView();
	}

	private void initView() {
		likeTipLay = findViewById(R.id.like_tip_lay);
		// The adapter and both click handlers share contentInfos, so a clicked position indexes
		// straight into that list.
		mBookItemAdapter = new BookItemAdapter(mContext, contentInfos, isRead, null);
		mInterestedBookCanScrollLV = (ListView) findViewById(R.id.like_book_list_scroll);
		mInterestedBookLV = (ReaderListView) findViewById(R.id.like_book_list);
		titleLay = findViewById(R.id.lay_title);
		// With isNeedTitle left at its default of true, the title row is shown.
		if (isNeedTitle) {
			titleLay.setVisibility(View.VISIBLE);
		} else {
			titleLay.setVisibility(View.GONE);
		}

		// Only one of the two lists is made visible here; the other keeps whatever visibility the
		// layout gives it.
		if (isScroll) {
			likeTipLay.setVisibility(View.GONE);
			mInterestedBookCanScrollLV.setVisibility(View.VISIBLE);
			mInterestedBookCanScrollLV.setAdapter(mBookItemAdapter);
			mInterestedBookCanScrollLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Opens the book detail screen for reading content, otherwise the voice detail
					// screen, passing the item's id and name.
					ContentInfo contentInfo = contentInfos.get(position);
					if (isRead) {
						BookInfoActivity.openBookInfoActivity(mContext, contentInfo.contentID, contentInfo.contentName);
					} else {
						BookInfoActivity
								.openVoiceInfoActivity(mContext, contentInfo.contentID, contentInfo.contentName);
					}
				}
			});
		} else {
			likeTipLay.setVisibility(View.VISIBLE);
			mInterestedBookLV.setVisibility(View.VISIBLE);
			mInterestedBookLV.setAdapter(mBookItemAdapter);
			mInterestedBookLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ContentInfo contentInfo = contentInfos.get(position);
					if (isRead) {
						BookInfoActivity.openBookInfoActivity(mContext, contentInfo.contentID, contentInfo.contentName);
					} else {
						BookInfoActivity
								.openVoiceInfoActivity(mContext, contentInfo.contentID, contentInfo.contentName);
					}
				}
			});

			// This refresh is called only in the non-scrolling branch.
			mBookItemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {

	}

	/**
	 * Has an effect only when called before onCreate, since initView reads the flag once.
	 */
	public void setListCanScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	/**
	 * Same timing rule as setListCanScroll: the title visibility is set once in initView.
	 */
	public void setNeedTitle(boolean isNeedTitle) {
		this.isNeedTitle = isNeedTitle;
	}
}
