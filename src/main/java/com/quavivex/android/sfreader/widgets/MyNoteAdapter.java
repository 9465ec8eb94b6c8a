/*
 * Lists the books that have notes, showing each book's name, author, cover and an underlined count
 * of its notes. The count is read from BookDigestsDB by the book's content id every time a row is
 * bound. The adapter also acts as an AdapterView item-click listener. A click opens
 * MyNoteInfoActivity with the book's content id and name, but only once the adapter is registered
 * with setOnItemClickListener.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.ui.MyNoteInfoActivity;
import com.quavivex.android.sfreader.util.Html;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

/**
 * 个人中心我的笔记列表Adapter 
 *
 */
public class MyNoteAdapter extends BaseAdapter  implements AdapterView.OnItemClickListener {
	
	private ArrayList<BookDigests> list;
	private LayoutInflater inflater = null;
	/**
	 * A single field reused by every getView call; it holds only the holder of the row being
	 * bound.
	 */
	ViewHolder holder = null;
	private Activity mContext;
	private ImageLoader imageLoader;

	public MyNoteAdapter(Activity context,ArrayList<BookDigests> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the size gives null, but a negative position still throws.
		return list !=null && list.size()>position ? list.get(position):null;
	}

	@Override
	public long getItemId(int id) {
		// Returns the position it is given.
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view==null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_page_mynote, null);
			holder.myNoteTv = (TextView) view.findViewById(R.id.myNoteTv);
			holder.myNoteAuthorTv = (TextView) view.findViewById(R.id.myNoteAuthorTv);
			holder.myNoteNumberTv = (TextView) view.findViewById(R.id.myNoteNumberTv);
			holder.myNoteImg = (ImageView) view.findViewById(R.id.myNoteImg);
			holder.myNoteImg.setOnClickListener(mClickListener);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		BookDigests bookDigests = list.get(position);
		holder.myNoteTv.setText(bookDigests.getContentName());
		// author_value is a label placed before the author name.
		holder.myNoteAuthorTv.setText(mContext.getString(R.string.author_value)+bookDigests.getAuthor());
		// The count is the number of digests stored for this content id, queried on each bind; it
		// is wrapped in underline and #3599d7 font HTML and followed by the number_myNote_value
		// text, so 3 notes shows "3" plus that text.
		holder.myNoteNumberTv.setText(Html.fromHtml("<u><font color=\"#3599d7\" >"+BookDigestsDB.getInstance(mContext).getListBookDigests(bookDigests.getContentId()).size()+mContext.getString(R.string.number_myNote_value)+"</font></u>"));
		imageLoader.setImageViewBitmap(bookDigests.getUrl(), bookDigests.getContentId(), holder.myNoteImg, R.drawable.book_default);
		// Tags the cover with its row position, replacing any earlier tag on a recycled view.
		holder.myNoteImg.setTag(position);
		return view;
	}
	
	//跳转到书摘详情界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, MyNoteInfoActivity.class);
		// position indexes the list directly, so the AdapterView is expected to show exactly one
		// row per entry, with no header rows.
		intent.putExtra("ContentID", list.get(position).getContentId());
		intent.putExtra("ContentName", list.get(position).getContentName());
		mContext.startActivity(intent);

	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	
	class ViewHolder{
		private TextView myNoteTv;
		private TextView myNoteAuthorTv;
		private TextView myNoteNumberTv;
		private ImageView myNoteImg;
	}
}
