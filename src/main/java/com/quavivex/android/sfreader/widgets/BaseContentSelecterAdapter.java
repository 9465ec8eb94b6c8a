/*
 * Base adapter for lists whose rows show a selected state: it owns the data list and view
 * recycling in getView, while subclasses build rows and apply data, check mark, selection look and
 * enabled state. The selection is not stored here but read from the parent list's checked items,
 * so it follows the list's choice mode.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 可选择内容的列表适配器：子类建行视图、填数据，并显示选中状态
 */
public abstract class BaseContentSelecterAdapter<T> extends BaseAdapter {
	private Context mContext;
	private ArrayList<T> mDatas;

	public BaseContentSelecterAdapter(Context context, ArrayList<T> datas) {
		mContext = context;
		mDatas = datas;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		// A null data list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newConvertView(position, parent);
		}
		// Only an AbsListView parent can report checked rows; under any other parent every row is
		// drawn unselected.
		boolean isSelect = parent instanceof android.widget.AbsListView
				&& ((android.widget.AbsListView) parent).isItemChecked(position);
		fillViewData(position, convertView, isSelect);
		setSelectItemCheck(convertView, isSelect);
		setSelectItemCheckView(convertView, isSelect);
		setSelectItemEnabled(convertView, isEnabled(position));
		return convertView;
	}

	protected abstract View newConvertView(int position, ViewGroup parent);

	protected abstract void fillViewData(int position, View convertView, boolean isSelect);

	protected abstract void setSelectItemCheck(View convertView, boolean isCheck);

	protected abstract void setSelectItemCheckView(View convertView, boolean isSelect);

	protected abstract void setSelectItemEnabled(View convertView, boolean isEnabled);
}
