/*
 * Fills a grid of catalog entries for the cartoon reader, one cell per ContentInfo. Each cell
 * shows a short label built from the entry's bookNum or, failing that, from the tail of its
 * contentName. Each cell also shows a status view when ShelfManager holds a DownloadInfo for the
 * entry with state 3. The entry whose contentID matches the ID given at construction is drawn with
 * the "current" background and colour, and every other entry gets the normal style.
 */
package com.pelrotra.sfreader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.pelrotra.sfreader.shelf.ShelfManager;

import java.util.ArrayList;

public class CartoonReaderCatalogAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private String mCurrentContentId;
	private Context mContext;
	
	private ArrayList<ContentInfo> mCatalogList;

	public CartoonReaderCatalogAdapter(Context context,ArrayList<ContentInfo> catalogList, String currentContentId) {
		inflater = LayoutInflater.from(context);
		mCurrentContentId = currentContentId;
		mCatalogList = catalogList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The catalog list must be non-null, because the count, item lookup and binding all use it
		// directly.
		return mCatalogList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCatalogList.get(position);
	}	
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.griditem_cartoon_reader_catalog, null);
			holder = new Holder();
			holder.txtItemName = (TextView) convertView.findViewById(R.id.txt_catalog_item_name);
			holder.statusView = convertView.findViewById(R.id.lay_download_status);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		// Guards against positions outside the list. In that case the recycled cell is returned
		// with whatever it showed before.
		if (position >= 0 && position < mCatalogList.size()) {
			ContentInfo contentInfo = mCatalogList.get(position);
			// Strips the characters 第 and 集 from bookNum, so "第12集" becomes "12".
			if (! TextUtils.isEmpty(contentInfo.bookNum)) {
				String bookNum = contentInfo.bookNum;
				
				//过滤掉“第”和“集”字
				bookNum = bookNum.replace("第", "");
				bookNum = bookNum.replace("集", "");
				
				holder.txtItemName.setText(bookNum);
			}else {
				// The label is cleared first, so a cell with no usable number stays blank instead
				// of keeping a recycled label.
				holder.txtItemName.setText("");
				if (!TextUtils.isEmpty(contentInfo.contentName)) {
					// Takes the text from the last 第 to the end of the name, then strips 第 and 集.
					// For example, "X 第5集" gives "第5集" and then "5".
					int indexStart = contentInfo.contentName.lastIndexOf("第");
					if (indexStart >= 0) {
						String bookNum = contentInfo.contentName.substring(indexStart);
						if (!TextUtils.isEmpty(bookNum)) {
							//过滤掉“第”和“集”字
							bookNum = bookNum.replace("第", "");
							bookNum = bookNum.replace("集", "");
							
							holder.txtItemName.setText(bookNum);
						}
					}
				}
			}
			
			DownloadInfo di = ShelfManager.getInstance().findDownloadInfoByContentId(contentInfo.contentID);
			
			// The status view is shown only for a found record with state 3. It is set to GONE in
			// every other case, so recycled cells are reset.
			if (di != null && di.state == 3) {
				holder.statusView.setVisibility(View.VISIBLE);
			}else{
				holder.statusView.setVisibility(View.GONE);
			}
			
			// The IDs are compared without regard to case. Both branches set the background and
			// the colour, so a recycled cell never keeps the highlight.
			if (contentInfo.contentID.equalsIgnoreCase(mCurrentContentId)) {
				holder.txtItemName.setBackgroundResource(R.drawable.cartoon_catalog_item_curr);
				holder.txtItemName.setTextColor(mContext.getResources().getColor(R.color.fragment_level_color));
			}else{
				holder.txtItemName.setBackgroundResource(R.drawable.cartoon_catalog_item);
				holder.txtItemName.setTextColor(mContext.getResources().getColor(R.color.regist_btn_hint_color));
			}
		}

		return convertView;
		
	}

	
	private class Holder{
		TextView txtItemName;
		View statusView;
	}
}
