/*
 * Shows a list of Bookmark entries as rows with a name, an author and a cover image, loading each
 * cover through the Universal Image Loader. A single click listener is shared by every cover
 * image. Each bind stores the row position in the image's tag, and on click the listener reads
 * that tag back to find the Bookmark. The listener then copies its id and name into a new
 * ContentInfo for gotoVoiceRead.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CatalogVoiceAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Held as a field rather than a local, so it always refers to the holder of the most recent
	 * getView call.
	 */
	ViewHolder holder = null;
	private List<Bookmark> list;
	private DisplayImageOptions defaultOptions;
	private Activity mContext;
	/**
	 * Overwritten on every getView call, so it holds only the last item bound, not the clicked
	 * one.
	 */
	private Bookmark bookMark;

	public CatalogVoiceAdapter(Activity context, List<Bookmark> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		mContext = context;
		//显示图片的配置
		defaultOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.book_default)
		.showImageOnFail(R.drawable.book_default)
		.showImageOnLoading(R.drawable.book_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.build();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or the position is past the end; the click listener
		// relies on this null case.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_page_catalog_voice, null);

			holder.catalogVoiceNameTv = (TextView) view
					.findViewById(R.id.catalogVoiceNameTv);
			holder.catalogVoiceTv = (TextView) view
					.findViewById(R.id.catalogVoiceTv);
			holder.catalogVoiceImg = (ImageView) view
					.findViewById(R.id.catalogVoiceImg);
			// One listener instance serves all rows; it tells them apart only by the position tag
			// set on each bind.
			holder.catalogVoiceImg.setOnClickListener(mClickListener);
			view.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) view.getTag(); // 取出ViewHolder对象
		}
		bookMark = list.get(position);
		holder.catalogVoiceNameTv.setText(bookMark.contentName);
		if (bookMark.author != null) {
			holder.catalogVoiceTv.setText(bookMark.author);
		} else {
			// The text is cleared explicitly so a recycled row does not keep the previous
			// bookmark's author.
			holder.catalogVoiceTv.setText("");
		}
		ImageLoader.getInstance().displayImage(bookMark.logoUrl, holder.catalogVoiceImg, defaultOptions);
		// The tag is refreshed on each bind because a recycled image view would otherwise report
		// the position it was first created for.
		holder.catalogVoiceImg.setTag(position);
		return view;
	}

	class ViewHolder {
		private TextView catalogVoiceNameTv;
		private TextView catalogVoiceTv;
		private ImageView catalogVoiceImg;
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is always an Integer, because getView stores one before any click can reach
			// this image.
			int position = (Integer) v.getTag();
			Bookmark mBookmark = (Bookmark) getItem(position);
			if (mBookmark != null) {
				// Only the id and name are copied; other ContentInfo fields keep their defaults.
				ContentInfo contentInfo = new ContentInfo();
				contentInfo.contentID = mBookmark.contentID;
				contentInfo.contentName = mBookmark.contentName;
				gotoVoiceRead(contentInfo);
			}
		}
	};

	private void gotoVoiceRead(ContentInfo contentInfo) {
	}
}
