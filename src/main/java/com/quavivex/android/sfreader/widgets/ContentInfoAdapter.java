/*
 * Shows ContentInfo items either as detailed rows or as cover-only cells, chosen by isLineShow,
 * which the constructor sets to true. A detailed row shows either a recommendation sentence or the
 * title, then the author, a category or description line, and the cover loaded through
 * ImageLoader. Audio content also adds an announcer line and a serial marker. Since rows are
 * recycled, each binding step sets both states of a view where it can.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.util.AuthorNameUtil;
import com.quavivex.android.sfreader.util.ImageLoader;
import com.quavivex.android.util.LogUtil;

import java.util.ArrayList;

public class ContentInfoAdapter extends BaseAdapter {
    /**
     * Read only when a row is first inflated, so a change affects new rows only.
     */
    private boolean needAuthor=true;
	private Context mContext;
	private LayoutInflater inflater = null;
	private ArrayList<ContentInfo> books;
	private boolean isLineShow;
    private boolean isAudioContent;

	public ContentInfoAdapter(Context context, ArrayList<ContentInfo> keyWordsInfoList) {
		this.mContext = context;
		this.books = keyWordsInfoList;
		inflater = LayoutInflater.from(context);
		isLineShow = true;
	}

	public int getCount() {
		return books != null ? books.size() : 0;
	}

	public ContentInfo getItem(int arg0) {
		// Positions at or beyond the count return null instead of throwing.
		return books != null && arg0 < getCount() ? books.get(arg0) : null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		if (isLineShow) {
			return lineGetView(position, view, arg2);
		} else {
			return singleGetView(position, view, arg2);
		}
	}

	private View lineGetView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.book_info_item, null);
			viewHolder = new ViewHolder();
			viewHolder.bookNameTV = (TextView) view.findViewById(R.id.book_name);
			viewHolder.authorNameTV = (TextView) view.findViewById(R.id.book_author);
			viewHolder.announcerTV = (TextView) view.findViewById(R.id.book_announcer);
			viewHolder.desTV = (TextView) view.findViewById(R.id.book_des);
			viewHolder.bookCoverImg = (ImageView) view.findViewById(R.id.book_logo);
			viewHolder.freeIV = (ImageView)view.findViewById(R.id.is_free_iv);
			viewHolder.isSerialIV = (ImageView) view.findViewById(R.id.is_serial_iv);
			// Without the author line the description may take two lines. This is set at inflation
			// and kept by recycled rows.
			if(!needAuthor){
			    viewHolder.authorNameTV.setVisibility(View.GONE);
			    viewHolder.desTV.setSingleLine(false);
			    viewHolder.desTV.setMaxLines(2);
			}
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ContentInfo item = getItem(position);
		// The shortened names are written back onto the item itself. AuthorNameUtil is applied
		// again to that stored value each time the row is bound.
		if(isAudioContent){
		    if(!TextUtils.isEmpty(item.announcer)){
		        item.announcer = AuthorNameUtil.getName(item.announcer);
		    }
		    if(!TextUtils.isEmpty(item.authorName)){
		        item.authorName = AuthorNameUtil.getName(item.authorName);
		    }
		}
		// A recommendation sentence, when present, replaces the title.
		if (!TextUtils.isEmpty(item.recSentence)) {
			viewHolder.bookNameTV.setText(item.recSentence);
		} else {
			viewHolder.bookNameTV.setText(item.contentName);
		}
		
		viewHolder.authorNameTV.setText(mContext.getString(R.string.book_item_author, item.authorName));
		// The description falls back in order: channel and catalog together, channel alone,
		// catalog alone, then the raw description.
		if (!TextUtils.isEmpty(item.channelName) && !TextUtils.isEmpty(item.catalogName)) {
			viewHolder.desTV.setText(mContext.getString(R.string.book_content_kind_type, item.channelName, item.catalogName));
		} else if (!TextUtils.isEmpty(item.channelName)) {
			viewHolder.desTV.setText(mContext.getString(R.string.book_content_kind, item.channelName));
		} else if (!TextUtils.isEmpty(item.catalogName)) {
			viewHolder.desTV.setText(mContext.getString(R.string.book_content_kind, item.catalogName));
		} else {
			viewHolder.desTV.setText(mContext.getString(R.string.book_content_description, item.description));
		}
		//显示封面
		ImageLoader imageLoader =  new ImageLoader(mContext);
		LogUtil.i("item.logoUrl: ", item.logoUrl);
		imageLoader.setImageViewBitmap(item.logoUrl, item.contentID, viewHolder.bookCoverImg, view, R.drawable.book_default);
		
		//audio info
        if (isAudioContent) {
            if(!TextUtils.isEmpty(item.announcer)){
                viewHolder.announcerTV.setText(mContext.getString(R.string.book_item_announcer, item.announcer));
            }else{
                viewHolder.announcerTV.setVisibility(View.GONE);
            }
            // 语音内容类型 "2" 为连载
            if("2".equals(item.voiceContentType)){
                viewHolder.isSerialIV.setVisibility(View.VISIBLE);
            }else{
                viewHolder.isSerialIV.setVisibility(View.GONE);
            }
        }else{
            viewHolder.isSerialIV.setVisibility(View.GONE);
        }
		
		// The headset icon marks voice-readable items. Clearing the drawables otherwise keeps a
		// recycled row from showing a stale icon.
		if(item.isVoiceRead){
			viewHolder.bookNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.headset), null);
		}else{
			viewHolder.bookNameTV.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
		viewHolder.bookCoverImg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		return view;
	}

	private View singleGetView(int position, View view, ViewGroup arg2) {
		// Grid cells hide their three text lines once at inflation, leaving only the cover image.
		if (view == null) {
			view = inflater.inflate(R.layout.common_item_in_grid, null);
			view.findViewById(R.id.common_frist_line).setVisibility(View.GONE);
			view.findViewById(R.id.commone_second_line).setVisibility(View.GONE);
			view.findViewById(R.id.commone_three_line).setVisibility(View.GONE);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.common_logo);
		ContentInfo item = getItem(position);
		ImageLoader imageLoader =  new ImageLoader(mContext);
		imageLoader.setImageViewBitmap(item.logoUrl, item.contentID, imageView, view, R.drawable.book_default);
		return view;
	}
	private class ViewHolder {
		TextView bookNameTV, desTV, announcerTV, authorNameTV;
		ImageView bookCoverImg, freeIV, isSerialIV;
	}

}
