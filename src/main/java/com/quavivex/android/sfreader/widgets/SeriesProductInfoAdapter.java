/*
 * Binds a list of ProductInfo to a selectable list through the BaseContentSelecterAdapter hooks,
 * showing each product's title and driving a per-row checkbox. Every hook takes its child views
 * from a ViewHolder stored as the row's tag, so row views must be tagged that way before any hook
 * runs.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavivex.android.sfreader.entity.ProductInfo;

import java.util.ArrayList;

public class SeriesProductInfoAdapter extends BaseContentSelecterAdapter<ProductInfo> {

	private LayoutInflater mInflater;
	
	private Context mContext;
	
	public SeriesProductInfoAdapter(Context context, ArrayList<ProductInfo> datas) {
		super(context, datas);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	private final class ViewHolder{
        public CheckBox checkBox;
        public TextView playTextView;
        public TextView timeTextView;
        public View contetnLay;
    }

	@Override
	protected View newConvertView(int position, ViewGroup parent) {
		return null;
	}

	@Override
	protected void fillViewData(int position, View convertView, boolean isSelect) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ProductInfo productInfo = getItem(position);
		// The title is the only product field written to the row.
		holder.playTextView.setText(productInfo.getTitle());
	}

	@Override
	protected void setSelectItemCheck(View convertView, boolean isCheck) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.checkBox.setChecked(isCheck);
	}

	@Override
	protected void setSelectItemCheckView(View convertView, boolean isSelect) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(isSelect){
			// In selection mode the checkbox is shown; otherwise it is removed from the layout.
			holder.checkBox.setVisibility(View.VISIBLE);
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setSelectItemEnabled(View convertView, boolean isEnabled) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.checkBox.setEnabled(isEnabled);
		// Enabling or disabling always unchecks as well, which drops any earlier check on that
		// row.
		holder.checkBox.setChecked(false);
	}


}
