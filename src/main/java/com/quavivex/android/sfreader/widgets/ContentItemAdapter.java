/*
 * Binds a list of ContentInfo items to rows of one shared list layout, through hooks of a
 * selectable-adapter base class that creates rows, fills them and shows or toggles their
 * checkboxes. newConvertView inflates a row and caches its child views in a ViewHolder stored as
 * the row's tag. fillViewData, the three selection hooks and the scrap-heap callback all read that
 * tag back. The constructor flags decide, for the adapter's lifetime, whether a bookmark-time line
 * appears and whether voice items get a voice badge. Cover images go through one ImageLoader
 * shared by all rows and are dropped when a row scrolls out.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.util.AuthorNameUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

public class ContentItemAdapter extends BaseContentSelecterAdapter<ContentInfo> implements AbsListView.RecyclerListener {
	private LayoutInflater inflater;
	
	private boolean isBookmark ;
	
	private boolean mNeedVoiceTip = false;
	
	private ImageLoader mImageLoader;


	/**
	 * Plain form: no bookmark-time line and no voice badge.
	 */
	public ContentItemAdapter(Context context, ArrayList<ContentInfo> items) {
		this(context,items,false,false);
	}
	
	public ContentItemAdapter(Context context, ArrayList<ContentInfo> items,
			boolean isBookmark, boolean needVoiceTip) {
		super(context, items);
		inflater = LayoutInflater.from(context);
		this.isBookmark = isBookmark;
		mNeedVoiceTip = needVoiceTip;
        mImageLoader = new ImageLoader(getContext());
	}


	@Override
	protected View newConvertView(int position, ViewGroup parent) {
		View contentView = inflater.inflate(R.layout.common_item_in_list, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.bookNameTV = ((TextView)contentView.findViewById(R.id.common_frist_line));
		viewHolder.authorNameTV = (TextView) contentView.findViewById(R.id.commone_second_line);
		viewHolder.bookCoverImg = (ImageView) contentView.findViewById(R.id.common_logo);
		viewHolder.checkBox = (CheckBox) contentView.findViewById(R.id.commone_select_cb);
		viewHolder.bookmarkTimeTV = (TextView) contentView.findViewById(R.id.commone_three_line);
		viewHolder.voiceBookTip = (ImageView)contentView.findViewById(R.id.voice_book_tip);
		// Set once per created row because isBookmark never changes after construction;
		// fillViewData only sets the text.
		if(isBookmark){
			viewHolder.bookmarkTimeTV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.bookmarkTimeTV.setVisibility(View.GONE);
		}
		viewHolder.onLineTip = (ImageView) contentView.findViewById(R.id.online_tip);
		viewHolder.updatedTip = (ImageView) contentView.findViewById(R.id.book_updated_tip);
		contentView.setTag(viewHolder);
		return contentView;
	}

	@Override
	protected void fillViewData(int position, View convertView,boolean isSelect) {	
		// A position at or past the current item count leaves the row exactly as it was.
		if (position < getCount()) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			ContentInfo item = getItem(position);
			// The normalized name is written back into the ContentInfo itself, so every later bind
			// runs AuthorNameUtil.getName again on the already-converted value.
			if(!TextUtils.isEmpty(item.announcer)){
				item.announcer = AuthorNameUtil.getName(item.announcer);
			}
			if(!TextUtils.isEmpty(item.authorName)){
				item.authorName = AuthorNameUtil.getName(item.authorName);
			}
			viewHolder.bookNameTV.setText(item.contentName);
			// Content types "3" and "6", and items with no author, hide the author line;
			// contentType must not be null here.
			if(item.contentType.equals("3") || item.contentType.equals("6") || TextUtils.isEmpty(item.authorName)){
				viewHolder.authorNameTV.setVisibility(View.GONE);
			} else {
				viewHolder.authorNameTV.setText(getContext().getString(R.string.book_item_author, item.authorName));
				viewHolder.authorNameTV.setVisibility(View.VISIBLE);
			}
			if(isBookmark){
				String strBookMarkTime=item.addBookmarkTime;
				// Values of one character or less are shown unchanged, and longer ones go through
				// CommonUtil.getNowDay; addBookmarkTime must not be null when isBookmark is set.
				if(strBookMarkTime.length()>1){
					strBookMarkTime=CommonUtil.getNowDay(strBookMarkTime);
				}
				viewHolder.bookmarkTimeTV.setText(strBookMarkTime);
			}
			if(mNeedVoiceTip && item.contentType.equals(ContentInfo.CONTENT_TYPE_VOICE)) {
				viewHolder.voiceBookTip.setVisibility(View.VISIBLE);
			} else if(viewHolder.voiceBookTip.getVisibility() == View.VISIBLE) {
				viewHolder.voiceBookTip.setVisibility(View.GONE);
			}
			// The online badge shows when mimeType is 0 or the item can be downloaded. Voice items
			// get the voice icon and lose the separate voice badge, so only one voice marker is
			// visible.
			if (item.mimeType == 0 || item.canDownload) {
				viewHolder.onLineTip.setVisibility(View.VISIBLE);
				if("VALUE_DOWNLOAD_TYPE_VOICE".equals(item.type) || ContentInfo.CONTENT_TYPE_VOICE.equals(item.contentType)){
					viewHolder.onLineTip.setImageResource(R.drawable.online_read_voice);
					viewHolder.voiceBookTip.setVisibility(View.GONE);
				}else{
					viewHolder.onLineTip.setImageResource(R.drawable.online_read);
				}
			}
			else{
				viewHolder.onLineTip.setVisibility(View.GONE);
			}
			
			if(item.hasNewChapter){
				viewHolder.updatedTip.setVisibility(View.VISIBLE);
			}else{
				viewHolder.updatedTip.setVisibility(View.GONE);
			}
			
			// The row itself is passed along with the cover view, and book_default is the
			// placeholder drawable.
			mImageLoader.setImageViewBitmap(item.logoUrl, item.contentID, viewHolder.bookCoverImg, convertView, R.drawable.book_default);
		}
	}
	
	@Override
	protected void setSelectItemCheck(View convertView, boolean isCheck) {
		ViewHolder viewHolder =  (ViewHolder) convertView.getTag();
		// Views without a ViewHolder tag, meaning views not built by newConvertView, are skipped.
		if(viewHolder != null) {
			viewHolder.checkBox.setChecked(isCheck);
		}
	}

	@Override
	protected void setSelectItemCheckView(View convertView, boolean isSelect) {
		ViewHolder viewHolder =  (ViewHolder) convertView.getTag();
		if(viewHolder != null) {
			if(isSelect) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void setSelectItemEnabled(View convertView, boolean isEnabled) {
		ViewHolder viewHolder =  (ViewHolder) convertView.getTag();
		if(viewHolder != null) {
			viewHolder.checkBox.setEnabled(isEnabled);
		}
	}

	/**     优化加载方法，当convertView不在被引用时，清除*/
	@Override
    public void onMovedToScrapHeap(View view) {
        // Drops the cover bitmap and the drawing cache of a row entering the list's scrap heap;
        // rows with no ViewHolder tag are left alone.
        if (null != view) {
            ViewHolder viewHolder =(ViewHolder)view.getTag();
            if (null != viewHolder) {
                viewHolder.bookCoverImg.setImageBitmap(null);
                view.destroyDrawingCache();
            }
        }
    }
	
	
	private class ViewHolder{
		TextView bookNameTV;
		TextView authorNameTV;
		ImageView bookCoverImg;
		CheckBox checkBox;
		TextView bookmarkTimeTV;
		ImageView onLineTip;
		ImageView voiceBookTip;
		ImageView updatedTip;
	}

	
}
