/*
 * Binds a list of ProductInfo items to the same book_info_item row layout that the content adapter
 * uses, with simpler rules. Each row always shows the title, a brief description and a formatted
 * author line. A new badge is added when the update time qualifies, and an announcer line appears
 * in audio mode. Covers load through the project's own ImageLoader class, and a new instance of it
 * is created for each bind.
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
import com.quavivex.android.sfreader.entity.ProductInfo;
import com.quavivex.android.sfreader.util.AuthorNameUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.DensityUtil;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

public class CatalogProductAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ProductInfo> books;
	private LayoutInflater inflater;

	private boolean isAudioContent; 
	private boolean needAuthor = true;
	private boolean isShowFree = true;

	public boolean isAudioContent() {
		return isAudioContent;
	}

	public void setAudioContent(boolean isAudioContent) {
		this.isAudioContent = isAudioContent;
	}

	public CatalogProductAdapter(Context c, ArrayList<ProductInfo> books) {
		mContext = c;
		this.books = books;
		inflater = LayoutInflater.from(c);
	}

	public CatalogProductAdapter(Context c, ArrayList<ProductInfo> books,
			boolean needAuthor) {
		this(c, books);
		this.needAuthor = needAuthor;
	}

	public void setIsShowFree(boolean isShowFree) {
		this.isShowFree = isShowFree;
	}

	@Override
	public int getCount() {
		return books != null ? books.size() : 0;
	}

	@Override
	public ProductInfo getItem(int position) {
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
		ImageView freeIV;
		ImageView isNewIV;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// needAuthor and isAudioContent shape the row only when it is inflated; recycled rows keep
		// their original setup.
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
			holder.isNewIV = (ImageView) view.findViewById(R.id.new_tip);
			if (!needAuthor) {
				holder.authorNameTV.setVisibility(View.GONE);
				holder.desTV.setSingleLine(false);
				holder.desTV.setMaxLines(2);
			}
			if (isAudioContent) {
				holder.announcerTV.setVisibility(View.VISIBLE);
			} else {
				holder.announcerTV.setVisibility(View.GONE);
			}
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();

		ProductInfo info = books.get(index);

		holder.bookNameTV.setText(info.getTitle());
		// The new-badge check applies to every row here, with no view-type switch. The else branch
		// resets the title width because a recycled row may carry the narrowed cap.
		if(CommonUtil.isUpdateOutOfDay(info.getUpdateTime())){
			holder.isNewIV.setVisibility(View.VISIBLE);
			holder.bookNameTV.setMaxWidth(CommonUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 120f));
		}else{
			holder.isNewIV.setVisibility(View.GONE);
			holder.bookNameTV.setMaxWidth(Integer.MAX_VALUE);
		}

		// The normalised announcer and author are stored back into the ProductInfo through its
		// setters, so they change the shared data.
		if (!TextUtils.isEmpty(info.getAnnouncer())) {
			info.setAnnouncer(AuthorNameUtil.getName(info.getAnnouncer()));
		}
		if (!TextUtils.isEmpty(info.getAuthor())) {
			info.setAuthor(AuthorNameUtil.getName(info.getAuthor()));
		}
		holder.desTV.setVisibility(View.VISIBLE);
		// A null brief or author is replaced with an empty string before formatting; without this,
		// String formatting would print the word "null".
		holder.desTV.setText(mContext.getString(
				R.string.book_content_description, info.getBrief() == null ? "" : info.getBrief()));
		holder.authorNameTV.setText(mContext.getString(
				R.string.book_item_author, info.getAuthor() == null ? "" : info.getAuthor()));
		// The announcer value is passed without a null check, and the text is set only in audio
		// mode, matching the inflation-time visibility.
		if (isAudioContent) {
			holder.announcerTV.setText(mContext.getString(
					R.string.book_item_announcer, info.getAnnouncer()));
		}

		ImageLoader imageLoader = new ImageLoader(mContext);
		imageLoader.setImageViewBitmap(info.getCover(), "33360", holder.bookCoverImg, view, R.drawable.book_default);
		
		if(isAudioContent){
			holder.bookCoverImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}

		return view;
	}

	private View newView() {
		return inflater.inflate(R.layout.book_info_item, null);
	}
}
