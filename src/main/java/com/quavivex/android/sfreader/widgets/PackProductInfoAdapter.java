/*
 * Lists the books in a subscription package, one PackProductInfo per row, showing catalog name,
 * description, price and cover. Rows are reused through a ViewHolder. Text is built from formatted
 * string resources, and covers are loaded through the app's own ImageLoader with a default
 * drawable.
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
import com.quavivex.android.sfreader.data.PackProductInfo;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

/**
 * 资费包内的图书列表
 */
public class PackProductInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<PackProductInfo> mDatas;

	public PackProductInfoAdapter(Context context,
			ArrayList<PackProductInfo> catalogList) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(context);
		mDatas = catalogList;
	}

	@Override
	public int getCount() {
		return null != mDatas ? mDatas.size() : 0;
	}

	@Override
	public PackProductInfo getItem(int position) {
		// Returns null for positions at or past the end; getView uses the result without a check,
		// so it needs valid positions.
		return position < getCount() ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Only a new row inflates and looks up its children; a reused row takes its holder
			// from the tag.
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.areaNameTV = (TextView) convertView
					.findViewById(R.id.area_item_name_tv);
			viewHolder.desTV = (TextView) convertView
					.findViewById(R.id.area_item_des_tv);
			viewHolder.priceTV = (TextView) convertView
					.findViewById(R.id.area_item_price_tv);
			viewHolder.logoIV = (ImageView) convertView
					.findViewById(R.id.area_item_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PackProductInfo productInfo = getItem(position);
		viewHolder.areaNameTV.setText(productInfo.catalogName);
		viewHolder.desTV.setText(mContext.getString(
				R.string.book_content_description, productInfo.description));
		// 价格
		StringBuilder tmpPrice = new StringBuilder();
		// The area_price text always comes first. The area_read_point text is appended after it,
		// directly, only when readPointPrice is non-empty.
		tmpPrice.append(mContext.getString(R.string.area_price,
				productInfo.price));
		if (!TextUtils.isEmpty(productInfo.readPointPrice)) {
			tmpPrice.append(mContext.getString(R.string.area_read_point,
					productInfo.readPointPrice));
		}
		viewHolder.priceTV.setText(tmpPrice.toString());
		// A new loader instance is created for each bind; it receives the logo URL, the catalog id
		// and the fallback cover.
		ImageLoader imageLoader = new ImageLoader(mContext);
		imageLoader.setImageViewBitmap(productInfo.logoUrl,
				productInfo.catalogID, viewHolder.logoIV, R.drawable.book_default);
		return convertView;
	}

	private View newView() {
		// Inflated without a parent, so layout params on the root of recommend_order_item are not
		// applied.
		return inflater.inflate(R.layout.recommend_order_item, null);
	}

	private class ViewHolder {
		TextView areaNameTV;
		TextView desTV;
		TextView priceTV;
		ImageView logoIV;
	}
}
