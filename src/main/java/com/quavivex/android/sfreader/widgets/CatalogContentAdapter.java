/*
 * Binds a list of ContentInfo books to rows inflated from the book_info_item layout, for use by a
 * ListView or similar AdapterView. The constructors and setters fix the list and a few display
 * flags. getView then reads those flags on every bind to choose which badges, description text and
 * author or announcer lines each row shows. Cover images load through the Universal Image Loader
 * singleton with one shared options object built once per adapter. Flags that shape the row layout
 * are applied only when a row is first inflated, so they should be set before the list is first
 * drawn.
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
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CatalogContentAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ContentInfo> books;
	private LayoutInflater inflater;
	private String packageName;
	/**
	 * Set only through setFreeBook and never cleared; when true, a non-empty catalog name takes
	 * priority over every other description source in getView.
	 */
	private boolean isFreeBook;
	
	private DisplayImageOptions defaultOptions;
	
	private boolean isAudioContent; 
	private boolean needAuthor = true;
	private boolean isShowFree = true;
	//目录页书籍列表样式(即热销书籍和新书列表)：0,书籍列表;1,新书列表
	private int viewType = 0;

	public boolean isAudioContent() {
		return isAudioContent;
	}
	
	public void setFreeBook(){
		isFreeBook = true;
	}

	public void setAudioContent(boolean isAudioContent) {
		this.isAudioContent = isAudioContent;
	}

	/**
	 * Builds the image options once so every row shares them; book_default is shown while a cover
	 * loads, when the URL is empty and when loading fails.
	 */
	public CatalogContentAdapter(Context c, ArrayList<ContentInfo> books) {
		mContext = c;
		this.books = books;
		inflater = LayoutInflater.from(c);
		
		//显示图片的配置
		defaultOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.book_default)
		.showImageOnFail(R.drawable.book_default)
		.showImageOnLoading(R.drawable.book_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.build();
	}

	public CatalogContentAdapter(Context c, ArrayList<ContentInfo> books,
			boolean needAuthor) {
		this(c, books);
		this.needAuthor = needAuthor;
	}

	public CatalogContentAdapter(Context c, ArrayList<ContentInfo> books,
			int viewType) {
		this(c, books);
		this.viewType = viewType;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setIsShowFree(boolean isShowFree) {
		this.isShowFree = isShowFree;
	}

	@Override
	public int getCount() {
		return books != null ? books.size() : 0;
	}

	@Override
	public ContentInfo getItem(int position) {
		// Returns null rather than throwing when the list is null or the position is at or past
		// the end.
		return books != null && position < getCount() ? books.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView bookNameTV;
		TextView announcerTV;
		TextView authorNameTV;
		TextView desTV;
		ImageView bookCoverImg;
		ImageView recommendTipIV;
		ImageView copyrightMarkIV;
		ImageView isSerialIV;
		ImageView freeIV;
		ImageView isNewIV;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		// Reuses the ViewHolder stored in the view's tag, so findViewById runs only when a new row
		// is inflated.
		ViewHolder holder = null;
		if (null == view) {
			view = newView();
			holder = new ViewHolder();
			holder.bookNameTV = (TextView) view.findViewById(R.id.book_name);
			holder.announcerTV = (TextView) view.findViewById(R.id.book_announcer);
			holder.authorNameTV = (TextView) view.findViewById(R.id.book_author);
			holder.desTV = (TextView) view.findViewById(R.id.book_des);
			holder.bookCoverImg = (ImageView) view.findViewById(R.id.book_logo);
			holder.recommendTipIV = (ImageView) view.findViewById(R.id.recommend_tip_iv);
			holder.copyrightMarkIV = (ImageView) view.findViewById(R.id.copyright_makr_iv);
			holder.freeIV = (ImageView) view.findViewById(R.id.is_free_iv);
			holder.isSerialIV = (ImageView) view.findViewById(R.id.is_serial_iv);
			holder.isNewIV = (ImageView) view.findViewById(R.id.new_tip);
			// needAuthor and isAudioContent change layout only here, at inflation; a recycled row
			// keeps the setup it was created with, so changing these flags after rows exist leaves
			// those rows as they were.
			if (!needAuthor) {
				holder.authorNameTV.setVisibility(View.GONE);
				holder.desTV.setSingleLine(false);
				holder.desTV.setMaxLines(2);
			}
			if (isAudioContent) {
				holder.announcerTV.setVisibility(View.VISIBLE);
			} else {
				holder.announcerTV.setVisibility(View.GONE);
				holder.desTV.setMaxLines(3);
				holder.desTV.setLines(3);
			}
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();

		ContentInfo info = books.get(index);

		holder.bookNameTV.setText(info.contentName);
		// Only view type 1, the new-books list, can show the new badge. When it shows, the title
		// is capped at screen width minus 120dp to leave room for it. For example, on a 1080-pixel
		// screen where 120dp converts to 360 pixels, the title is capped at 720 pixels. The else
		// branch restores an unlimited width because a recycled row may still carry the cap.
		if(viewType == 1){
			if(CommonUtil.isUpdateOutOfDay(info.updateTime)){
				holder.isNewIV.setVisibility(View.VISIBLE);
				holder.bookNameTV.setMaxWidth(CommonUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 120f));
			}else{
				holder.isNewIV.setVisibility(View.GONE);
				holder.bookNameTV.setMaxWidth(Integer.MAX_VALUE);
			}
		} else {
			holder.isNewIV.setVisibility(View.GONE);
		}
		// The normalised name is written back into the list's own ContentInfo, so it persists in
		// the data, and each later bind passes the already-normalised name through getName again.
		if (!TextUtils.isEmpty(info.announcer)) {
			info.announcer = AuthorNameUtil.getName(info.announcer);
		}
		if (!TextUtils.isEmpty(info.authorName)) {
			info.authorName = AuthorNameUtil.getName(info.authorName);
		}
		// Visibility is reset to visible first, because a recycled row may have been hidden by the
		// final branch below.
		holder.desTV.setVisibility(View.VISIBLE);
		// Description precedence runs in this order: free-book catalog, then channel plus catalog,
		// then channel alone, then catalog alone, then the plain description. For example, channel
		// "A" with catalog "B" on a non-free list uses book_content_kind_type with both values.
		// The row is hidden only when all of these are empty.
		if (isFreeBook && !TextUtils.isEmpty(info.catalogName)) {
			holder.desTV.setText(mContext.getString(
					R.string.book_content_kind, info.catalogName));		
		} else if(!TextUtils.isEmpty(info.channelName) && !TextUtils.isEmpty(info.catalogName)){
			holder.desTV.setText(mContext.getString(
					R.string.book_content_kind_type, info.channelName, info.catalogName));
		} else if (!TextUtils.isEmpty(info.channelName)) {
			holder.desTV.setText(mContext.getString(
					R.string.book_content_kind, info.channelName));
		} else if (!TextUtils.isEmpty(info.catalogName)) {
			holder.desTV.setText(mContext.getString(
					R.string.book_content_kind, info.catalogName));
		}  else {
			if (TextUtils.isEmpty(info.description)) {
				holder.desTV.setVisibility(View.GONE);
			} else {
				holder.desTV.setVisibility(View.VISIBLE);
				holder.desTV.setText(info.description);
			}
		}
		// The raw name is set for every row; for audio content it is replaced below by the
		// formatted book_item_author string.
		holder.authorNameTV.setText(info.authorName);

		if (info.isRecommend) {
			holder.recommendTipIV.setVisibility(View.VISIBLE);
		} else {
			holder.recommendTipIV.setVisibility(View.GONE);
		}
		if ("1".equals(info.copyrightMark)) {
			holder.copyrightMarkIV.setVisibility(View.VISIBLE);
		} else {
			holder.copyrightMarkIV.setVisibility(View.GONE);
		}
		// In audio mode, visibility of the announcer and author is decided per item; in other
		// modes it is decided only by the inflation-time setup.
		if (isAudioContent) {
			if (!TextUtils.isEmpty(info.announcer)) {
				holder.announcerTV.setVisibility(View.VISIBLE);
				holder.announcerTV.setText(mContext.getString(
						R.string.book_item_announcer, info.announcer));
			} else {
				holder.announcerTV.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(info.authorName)) {
				holder.authorNameTV.setText(mContext.getString(
						R.string.book_item_author, info.authorName));
				holder.authorNameTV.setVisibility(needAuthor ? View.VISIBLE : View.GONE);
			} else {
				holder.authorNameTV.setVisibility(View.GONE);
			}
			// A voiceContentType of "2" shows the serial badge, and any other value hides it.
			if("2".equals(info.voiceContentType)){
				holder.isSerialIV.setVisibility(View.VISIBLE);
			} else {
				holder.isSerialIV.setVisibility(View.GONE);
			}
		} else {
			holder.isSerialIV.setVisibility(View.GONE);
		}
		
		// resetViewBeforeLoading clears a recycled row's old cover before the new one arrives.
		ImageLoader.getInstance().displayImage(info.logoUrl, holder.bookCoverImg, defaultOptions);

		return view;
	}

	private View newView() {
		return inflater.inflate(R.layout.book_info_item, null);
	}
}
