/*
 * Binds a list of ContentInfo books to rows built from the book_item layout, one row per list
 * entry. Each row shows a cover image loaded asynchronously through the shared ImageLoader, plus
 * the title, author, count text, synopsis and catalog name. The isReadBook flag, fixed at
 * construction, chooses between two row styles: a plain author line with the count hidden, or
 * formatted author and announcer strings with the synopsis capped at two lines. Row views are
 * recycled through a ViewHolder stored as the view tag, so every field is rewritten on each bind.
 */
package com.pelrotra.sfreader.ui.adapter;

import android.app.Activity;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BookItemAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Activity mContext;
	private ArrayList<ContentInfo> books;
	private DisplayImageOptions defaultOptions;
	private LayoutInflater inflater;
	private boolean isReadBook;
	private String catalog;
	
	
	public BookItemAdapter(Activity context,ArrayList<ContentInfo> books,boolean isReadBook,String catalog) {
		super();
		mContext = context;
		this.books = books;
		this.isReadBook = isReadBook;
		this.catalog = catalog;
		this.inflater = LayoutInflater.from(context);
		// Uses the book_default drawable while loading, on failure and for an empty URI, and
		// caches covers in memory and on disk. resetViewBeforeLoading clears a recycled ImageView
		// so it does not briefly show the previous row's cover.
		defaultOptions = new DisplayImageOptions.Builder()
									.showImageForEmptyUri(R.drawable.book_default)
									.showImageOnFail(R.drawable.book_default)
									.showImageOnLoading(R.drawable.book_default)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.resetViewBeforeLoading(true)
									.build();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return (books!=null)?books.size():0;
	}

	@Override
	public ContentInfo getItem(int position) {
		return (books!=null)?books.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up only when a new row is inflated, and later binds reuse them
		// from the tag.
		if(convertView == null){
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.TextViewName);
			viewHolder.author = (TextView) convertView.findViewById(R.id.TextViewAuthor);
			viewHolder.num = (TextView) convertView.findViewById(R.id.TextViewClickNum);
			viewHolder.synopsis = (TextView) convertView.findViewById(R.id.TextViewSynopsis);
			viewHolder.catalog= (TextView) convertView.findViewById(R.id.TextViewCatalog);
			viewHolder.logoIV = (ImageView) convertView.findViewById(R.id.book_logo);
			viewHolder.logoIV.setOnClickListener(this);
			// The row style is applied only once, when the row is created, which works because
			// isReadBook never changes for this adapter.
			if(isReadBook){
				viewHolder.num.setVisibility(View.GONE);
			}else{
				viewHolder.num.setVisibility(View.VISIBLE);
				viewHolder.synopsis.setMaxLines(2);
			}
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ContentInfo contentInfo = getItem(position);
		
		// The names pass through AuthorNameUtil.getName and the result is written back into the
		// ContentInfo itself, so the objects in the list keep the changed value after binding.
		if(!TextUtils.isEmpty(contentInfo.announcer)){
			contentInfo.announcer = AuthorNameUtil.getName(contentInfo.announcer);
		}
		
		if(!TextUtils.isEmpty(contentInfo.authorName)){
			contentInfo.authorName = AuthorNameUtil.getName(contentInfo.authorName);
		}
		
		String coverUrl;
		// Prefers logoUrl and falls back to bigLogo when logoUrl is empty. If both are empty, the
		// empty-URI image from defaultOptions is shown.
		if (TextUtils.isEmpty(contentInfo.logoUrl)) {
			coverUrl = contentInfo.bigLogo;
		} else {
			coverUrl = contentInfo.logoUrl;
		}
		ImageLoader.getInstance().displayImage(coverUrl, viewHolder.logoIV, defaultOptions);
		// Stores the row position on the cover view, which is the view registered with this
		// adapter's click listener.
		viewHolder.logoIV.setTag(Integer.valueOf(position));
		viewHolder.name.setText(contentInfo.contentName);
		if(isReadBook){
			viewHolder.author.setText(contentInfo.authorName);
		}else{
			// In the non-reading style, the raw names are inserted into formatted string resources
			// instead of being shown as they are.
			viewHolder.author.setText(mContext.getResources().getString(R.string.search_book_author,contentInfo.authorName));
			viewHolder.num.setText(mContext.getResources().getString(R.string.book_item_announcer,contentInfo.announcer));
		}
		
		if(!TextUtils.isEmpty(contentInfo.description)){
			viewHolder.synopsis.setText(contentInfo.description);
			viewHolder.synopsis.setTag(false);
		}else{
			// The text is cleared explicitly so that a recycled row does not keep the synopsis of
			// an earlier item.
			viewHolder.synopsis.setText("");
		}
		
		viewHolder.catalog.setText(contentInfo.catalogName);
		return convertView;
	}
	
	private View newView(){
		return inflater.inflate(R.layout.book_item, null);
	}

	@Override
	public void onClick(View v) {

	}
	
	private class ViewHolder{
		private ImageView logoIV;
		private TextView name;
		private TextView author;
		private TextView num;
		private TextView synopsis;//简介
		private TextView catalog;//分类
	}
}
