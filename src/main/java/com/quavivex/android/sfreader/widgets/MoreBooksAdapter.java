/*
 * Binds ProductInfo entries to book rows with a cover image and four text lines: title, author,
 * announcer and brief. Covers are loaded through ImageLoader using the product id, with
 * book_default passed as the fallback drawable. Rows are recycled through a ViewHolder stored in
 * each view's tag.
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
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

/**
 * 图书列表Adapter
 * 
 */
public class MoreBooksAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ProductInfo> productInfoList;
	private Context mContext;

	public MoreBooksAdapter(Context context,
			ArrayList<ProductInfo> productInfoList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.productInfoList = productInfoList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return productInfoList != null ? productInfoList.size() : 0;
	}

	@Override
	public ProductInfo getItem(int position) {
		// Gives null only when the list itself is null; a position out of range still throws.
		return productInfoList != null ? productInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = newView();
			viewHolder = new ViewHolder();
			// Setting the tag before filling the holder is harmless, because the tag refers to
			// this same holder object.
			convertView.setTag(viewHolder);

			viewHolder.bookLogoIV = (ImageView) convertView
					.findViewById(R.id.common_logo);
			viewHolder.oneLineTV = (TextView) convertView
					.findViewById(R.id.common_frist_line);
			viewHolder.twoLineTV = (TextView) convertView
					.findViewById(R.id.commone_second_line);
			viewHolder.threeLineTV = (TextView) convertView
					.findViewById(R.id.commone_three_line);
			viewHolder.fourLineTV = (TextView) convertView
					.findViewById(R.id.commone_four_line);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProductInfo productInfo = productInfoList.get(position);
		if (!TextUtils.isEmpty(productInfo.getCover())) {
			// A new ImageLoader is made for each bound row, and the row view is passed along with
			// the ImageView; an empty cover URL starts no load, and the image stays as it is.
			ImageLoader imageLoader = new ImageLoader(mContext);
			imageLoader.setImageViewBitmap(productInfo.getCover(),
					productInfo.getId(), viewHolder.bookLogoIV, convertView,
					R.drawable.book_default);
		}
		// Each line is written only when its value is non-empty; an empty value leaves the view's
		// current text unchanged.
		if (!TextUtils.isEmpty(productInfo.getTitle())) {
			viewHolder.oneLineTV.setText(productInfo.getTitle());
		}
		if (!TextUtils.isEmpty(productInfo.getAuthor())) {
			viewHolder.twoLineTV.setText(productInfo.getAuthor());
		}
		if (!TextUtils.isEmpty(productInfo.getAnnouncer())) {
			viewHolder.threeLineTV.setText(productInfo.getAnnouncer());
		}
		if (!TextUtils.isEmpty(productInfo.getBrief())) {
			viewHolder.fourLineTV.setText(productInfo.getBrief());
		}

		return convertView;
	}

	private View newView() {
		// With a null parent, the root's layout_* attributes from the XML are not applied.
		return mInflater.inflate(R.layout.more_books_item, null);
	}

	private class ViewHolder {
		ImageView bookLogoIV;
		TextView oneLineTV;
		TextView twoLineTV;
		TextView threeLineTV;
		TextView fourLineTV;
	}
}
