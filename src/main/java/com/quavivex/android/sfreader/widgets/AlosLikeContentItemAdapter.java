/*
 * Binds a list of ContentInfo items to grid cells that show a cover image, the content name and a
 * formatted author line. getView reuses recycled cells through a ViewHolder stored as the view
 * tag. It normalises the announcer and author names with AuthorNameUtil, then passes the cover URL
 * and content ID to a new ImageLoader, with book_default as the default drawable.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

import java.util.List;

/**
 * 猜你喜欢适配器
 */
public class AlosLikeContentItemAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<ContentInfo> books;
	private Context mContext;

	private Resources res;

	public AlosLikeContentItemAdapter(Context context, List<ContentInfo> books)
	{
		this.mContext = context;
		this.books = books;
		inflater = LayoutInflater.from(context);
		res = context.getResources();
	}

	@Override
	public int getCount()
	{
		// A null list reports zero items, so the list view requests no rows.
		return books != null ? books.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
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
			vh.bookNameTV = (TextView) view.findViewById(R.id.common_frist_line);
			vh.authorNameTV = (TextView) view.findViewById(R.id.commone_second_line);
			vh.bookCoverImg = (ImageView) view.findViewById(R.id.common_logo);
			// The colours are set once, when the cell is inflated, and recycled cells keep them.
			vh.bookNameTV.setTextColor(Color.BLACK);
			vh.authorNameTV.setTextColor(Color.BLACK);
			view.setTag(vh);
		} else
		{
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		ContentInfo con = books.get(position);
		// The processed names are written back into the shared ContentInfo objects. Each later
		// bind of the same row therefore passes an already-processed value to
		// AuthorNameUtil.getName again.
		if(!TextUtils.isEmpty(con.announcer)) {
			con.announcer = AuthorNameUtil.getName(con.announcer);
		}
        // 双数据处理
        if(!TextUtils.isEmpty(con.authorName)) {
            con.authorName = AuthorNameUtil.getName(con.authorName);
        }
		vh.bookNameTV.setText(con.contentName);
		// The author name is inserted into the book_item_author format string.
		vh.authorNameTV.setText(mContext.getString(R.string.book_item_author, con.authorName));

		ImageLoader ip = new ImageLoader(mContext);
		ip.setImageViewBitmap(con.logoUrl, con.contentID, vh.bookCoverImg, view, R.drawable.book_default);
		return view;
	}

	private View newView()
	{
		return inflater.inflate(R.layout.common_item_in_grid, null);
	}

	private class ViewHolder
	{
		TextView bookNameTV;
		TextView authorNameTV;
		ImageView bookCoverImg;
	}
}
