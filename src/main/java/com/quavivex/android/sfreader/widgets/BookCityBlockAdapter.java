/*
 * Feeds a fixed set of five navigation blocks to a list or grid, each a name string resource
 * paired with an icon drawable. The constructor copies the two arrays into lists by index, so
 * position i shows name i with icon i. getView binds them to recycled cells through a ViewHolder.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import java.util.ArrayList;

/**
 * 首页导航列表适配器
 */
public class BookCityBlockAdapter extends BaseAdapter
{
	private ArrayList<Integer> blockNameList = null;
	private ArrayList<Integer> blockIconList = null;

	private int blocksName[] = { R.string.tab_item_free_reader, R.string.tab_item_free_public,
			R.string.tab_item_free_magazine, R.string.tab_item_free_cartoon, R.string.tab_item_free_audios, };
	private int blockIcos[] = { R.drawable.icon_yuanchuang, R.drawable.icon_chuban, R.drawable.icon_zazhi, R.drawable.icon_manhua, R.drawable.icon_tingshu, };
	private Context mContext;
	private LayoutInflater mInflater;

	public BookCityBlockAdapter(Context context)
	{
		blockNameList = new ArrayList<Integer>();
		blockIconList = new ArrayList<Integer>();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Both arrays are read with the index bounded by blocksName, so blockIcos needs at least
		// as many entries or the loop throws.
		for (int i = 0; i < blocksName.length; i++)
		{
			blockNameList.add(blocksName[i]);
			blockIconList.add(blockIcos[i]);
		}
	}

	@Override
	public int getCount()
	{
		return blockNameList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the string resource ID as an Integer, not the resolved text.
		return blockNameList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		ViewHolder vh;
		if (convertView == null)
		{
			view = newView();
			vh = new ViewHolder();
			vh.blockIconIV = (ImageView) view.findViewById(R.id.block_icon_iv);
			vh.blockNameTV = (TextView) view.findViewById(R.id.block_name);
			vh.dividedIconRight = view.findViewById(R.id.block_divided_right);
			vh.dividedIconLeft = view.findViewById(R.id.block_divided_left);
			view.setTag(vh);
		} else
		{
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		// The last cell hides both dividers. Every other cell hides only its left divider and
		// leaves the right one as it is.
		if (position == blockNameList.size() - 1)
		{
			vh.dividedIconLeft.setVisibility(View.INVISIBLE);
			vh.dividedIconRight.setVisibility(View.INVISIBLE);
		}else{
			vh.dividedIconLeft.setVisibility(View.INVISIBLE);
		}
		String blockName = mContext.getString(blockNameList.get(position));
		int drawableId = blockIconList.get(position);
		// The icon is set as the ImageView's background, so it is drawn to fill the view's bounds.
		vh.blockIconIV.setBackgroundResource(drawableId);
		vh.blockNameTV.setText(blockName);
		return view;
	}

	private View newView()
	{
		return mInflater.inflate(R.layout.book_city_block_item, null);
	}

	private class ViewHolder
	{
		private ImageView blockIconIV;
		private TextView blockNameTV;
		private View dividedIconLeft;
		private View dividedIconRight;
	}

}
