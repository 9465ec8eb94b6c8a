package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.Notice;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

public class MsgContentGalleryAdapter extends BaseAdapter{
	
	private ArrayList<Notice.ContentMessage> mContentMessages;
	
	private Context mContext;
	
	public MsgContentGalleryAdapter(Context context ,ArrayList<Notice.ContentMessage> contentMessages){
		mContext = context;
		mContentMessages = contentMessages;
	}

	@Override
	public int getCount() {
		// A null list counts as zero views.
		return mContentMessages != null ? mContentMessages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the ContentMessage itself, or null when the list is null.
		return mContentMessages != null ? mContentMessages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_content_gallery_item_lay, null);
			holder = new ViewHoler();
			holder.bookCover = (ImageView) convertView.findViewById(R.id.msg_content_book_cover);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHoler)convertView.getTag();
		}
		// A new loader is made for each bound view.
		ImageLoader imageLoader = new ImageLoader(mContext);
		String contentID = mContentMessages.get(position).contentId;
		if (!TextUtils.isEmpty(contentID)){
			String logoUrl="temp://"+contentID;
			imageLoader.setImageViewBitmap(logoUrl,contentID,holder.bookCover,R.drawable.book_default);
		}else{
			// Setting the default here replaces whatever cover a recycled view last showed.
			holder.bookCover.setImageResource(R.drawable.book_default);
		}
		return convertView;
	}

	class ViewHoler{
		ImageView bookCover;
	}
}
