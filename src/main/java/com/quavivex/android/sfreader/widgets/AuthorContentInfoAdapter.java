/*
 * Lists works as rows with a cover, the title and a description of up to three lines, and hides
 * the author line of the row layout. Rows are recycled through a ViewHolder kept in the view tag.
 * Each bind formats the description through the book_content_description string and creates a new
 * ImageLoader for the cover, with book_default as the default drawable.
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
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

public class AuthorContentInfoAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<ContentInfo> books;
	private Context mContext;

	public AuthorContentInfoAdapter(Context context, ArrayList<ContentInfo> books)
	{
		this.mContext = context;
		this.books = books;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null list reports zero rows, so the list view requests none.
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
			vh.bookNameTV = (TextView) view.findViewById(R.id.book_name);
			vh.authorNameTV = (TextView) view.findViewById(R.id.book_author);
			vh.desTV = (TextView) view.findViewById(R.id.book_des);
			vh.bookCoverImg = (ImageView) view.findViewById(R.id.book_logo);
			// These settings are applied only when a row is inflated. Recycled rows keep them
			// because every row uses the same layout.
			vh.authorNameTV.setVisibility(View.GONE);
			vh.desTV.setSingleLine(false);
			vh.desTV.setMaxLines(3);
			view.setTag(vh);
		} else
		{
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		ContentInfo con = books.get(position);
		vh.bookNameTV.setText(con.contentName);
		// The description is placed into the book_content_description format string before it is
		// shown.
		String des = mContext.getString(R.string.book_content_description, con.description);
		vh.desTV.setText(des);

		ImageLoader ip = new ImageLoader(mContext);
		ip.setImageViewBitmap(con.logoUrl, con.contentID, vh.bookCoverImg, view, R.drawable.book_default);
		return view;
	}

	private View newView()
	{
		return inflater.inflate(R.layout.book_info_item, null);
	}

	private class ViewHolder
	{
		TextView bookNameTV;
		TextView authorNameTV;
		TextView desTV;
		ImageView bookCoverImg;
	}
}
