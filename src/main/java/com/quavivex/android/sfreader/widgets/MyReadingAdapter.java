/*
 * Shows the books the user is currently reading as Bookmark rows with name, author and cover, and
 * opens a book's detail screen when its row is tapped. getView binds each row and loads covers
 * through Universal Image Loader, which shows a default cover while loading, on failure and for
 * empty URLs. The adapter is also the list's item-click listener, so its owner has to register it
 * for taps to open anything.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.ui.BookInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 	在读书架adapter
 */
public class MyReadingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private List<Bookmark> list;
	private LayoutInflater inflater = null;
	private Activity mContext;
	/**
	 * Both fields are overwritten on every getView call, so they hold only the row being bound at
	 * that moment.
	 */
	private Bookmark bookMark;
	ViewHolder holder = null;

	private DisplayImageOptions defaultOptions;
	
	public MyReadingAdapter(Activity context, List<Bookmark> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		mContext = context;
        // Covers are cached in memory and on disk. resetViewBeforeLoading clears a reused
        // ImageView so it does not show the previous book's cover while the new one loads.
        defaultOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.book_default)
        .showImageOnFail(R.drawable.book_default)
        .showImageOnLoading(R.drawable.book_default)
        .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
        .build();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		if (view == null) {
			holder = new ViewHolder();	
			view = inflater.inflate(R.layout.adapter_page_my_read, null);
			holder.myReadNameTv = (TextView) view.findViewById(R.id.myReadNameTv);
			holder.myReadAuthorTv = (TextView) view.findViewById(R.id.myReadAuthorTv);
			holder.myReadImg = (ImageView) view.findViewById(R.id.myReadImg);
			holder.myReadImg.setOnClickListener(mClickListener);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		bookMark = list.get(position);
		holder.myReadNameTv.setText(bookMark.contentName);
		// An empty author is cleared explicitly so a reused row never keeps another book's author.
		if(!TextUtils.isEmpty(list.get(position).author)){
			holder.myReadAuthorTv.setText(bookMark.author);
		}else{
			holder.myReadAuthorTv.setText("");
		}
		//音频不显示作者信息
		if("3".equals(list.get(position).contentType)||"6".equals(list.get(position).contentType)){
			holder.myReadAuthorTv.setText("");
		}
		
	    ImageLoader.getInstance().displayImage(bookMark.logoUrl, holder.myReadImg, defaultOptions);
		// Stores the row position on the cover view.
		holder.myReadImg.setTag(position);
		return view;
	}
	
	class ViewHolder{
		/**书的名字*/
		private TextView myReadNameTv;
		/**书的作者*/
		private TextView myReadAuthorTv;
		/**书的封面*/
		private ImageView myReadImg;

	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the id and name straight from the backing list, so the position must lie within
		// it.
		String contentID = list.get(position).contentID;
	    String contentName = list.get(position).contentName;	

		BookInfoActivity.openBookInfoActivity(mContext, contentID, contentName);
	}
	

}
