/*
 * Backs a search suggestion list that mixes three kinds of entry in one displayed list: books on
 * the shelf (type 1), past search strings (type 2) and server suggestions (type 3). The shelf
 * books are collected once at construction by walking ShelfManager's shown items into folders.
 * History is added by the caller, and mTotalList holds whatever is currently displayed. The filter
 * method swaps mTotalList between the full history, for empty text, and the shelf books matching
 * the text, to which server suggestions are appended when the request returns. Subclasses decide
 * what happens when a shelf book's button or a row is tapped.
 */
package com.pelrotra.sfreader.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.pelrotra.sfreader.analysis.SearchAnalysts;
import com.pelrotra.sfreader.http.GetSearchSuggestionsInfo;
import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpLoader;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.shelf.ShelfManager.ShelfItemInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * A single displayed row. The type field is 1, 2 or 3 and controls the icon and the read
	 * button in getView.
	 */
	class ItemType {
		int		type;
		String	text;
		Object	object;
		String	author;
		String	contentType;

		/**
		 * Used for history and suggestion rows, which carry only their text.
		 */
		public ItemType(String text, int type) {
			this.type = type;
			this.text = text;
			object = null;
			author = null;
			contentType = null;
		}

		/**
		 * Used for shelf rows. The object holds the ShelfItemInfo that onClick casts back and
		 * passes to onShelfItemClick.
		 */
		public ItemType(String text, Object obj, String author, String contentType, int type) {
			this.type = type;
			this.text = text;
			object = obj;
			this.author = author;
			this.contentType = contentType;
		}
	}

	class ViewHolder {
		TextView	text;
		TextView	btn_read;

		public ViewHolder(View view) {
			// This id is taken from the support design library's R class, while the button id
			// comes from the app's own R.
			text = (TextView) view.findViewById(android.support.design.R.id.text);
			btn_read = (TextView) view.findViewById(R.id.btn_read);
		}
	}

	/**
	 * History rows only. They are kept apart from mTotalList so that filter can restore them when
	 * the query is emptied.
	 */
	private ArrayList<ItemType>		mHistoryList	= new ArrayList<ItemType>();
	/**
	 * The rows actually shown. getCount, getItem and getView all read this list.
	 */
	private ArrayList<ItemType>		mTotalList		= new ArrayList<ItemType>();
	private ArrayList<ItemType>		mShelfList		= new ArrayList<ItemType>();
	/**
	 * The latest filter text. It is compared in the suggestion callback to drop responses for
	 * older queries.
	 */
	private String					mQuery;

	public SearchHistoryAdapter() {
		ShelfManager shelf = ShelfManager.getInstance();
		List<ShelfItemInfo> shelfItemList = shelf.getShownItemList();
		fillShelfList(shelfItemList);
	}

	private void fillShelfList(List<ShelfItemInfo> shelfItemList) {
		for (ShelfItemInfo info : shelfItemList) {

			// Folders are searched recursively; only plain book items are collected
			if (info.folderContentList.size() > 0 || info.itemType == ShelfManager.SHELF_ITEM_TYPE_FOLDER) {
				fillShelfList(info.folderContentList);
			} else if (info.itemType == ShelfManager.SHELF_ITEM_TYPE_BOOK) {
				// Shelf rows take the book's title and author, so filter can match on either.
				ItemType itemType = new ItemType(info.contentInfo.contentName, info, info.contentInfo.authorName,
						info.contentInfo.contentType, 1);
				mShelfList.add(itemType);
			}
		}
	}

	/**
	 * Rebuilds the shelf rows from the current shelf. mTotalList is not touched, so rows already
	 * displayed stay until the next call to filter.
	 */
	public void resetShelfList() {
		ShelfManager shelf = ShelfManager.getInstance();
		mShelfList.clear();
		List<ShelfItemInfo> shelfItemList = shelf.getShownItemList();
		fillShelfList(shelfItemList);
		notifyDataSetChanged();
	}

	/**
	 * The new entries are appended to both the history and the displayed list, whatever the
	 * current filter is.
	 */
	public void addSearchHistory(ArrayList<String> hisList) {
		for (String str : hisList) {
			mHistoryList.add(new ItemType(str, 2));
		}
		mTotalList.addAll(mHistoryList);
		notifyDataSetChanged();
	}

	/**
	 * Shelf rows are kept, so a later filter still matches books without rebuilding.
	 */
	public void clear() {
		mQuery = null;
		mHistoryList.clear();
		mTotalList.clear();
		notifyDataSetChanged();
	}

	public void filter(String text) {
		mQuery = text;
		final String query = text;
		if (TextUtils.isEmpty(text)) {
			mTotalList.clear();
			mTotalList.addAll(mHistoryList);
			notifyDataSetChanged();
		} else {
			ArrayList<ItemType> filterList = new ArrayList<ItemType>();
			for (ItemType itemType : mShelfList) {
				// Matches by plain String.contains, first on the title and otherwise on the
				// author, so each book is added at most once. For example, the query "Li" matches
				// a book whose author is "Liu" even when its title lacks "Li".
				if (!TextUtils.isEmpty(itemType.text) && itemType.text.contains(text)) {
					filterList.add(itemType);
				} else if (!TextUtils.isEmpty(itemType.author) && itemType.author.contains(text)) {
					filterList.add(itemType);
				}
			}

			mTotalList.clear();
			mTotalList.addAll(filterList);
			notifyDataSetChanged();

			// 拉取搜索建议
			HttpLoader.getInstance().submit(new GetSearchSuggestionsInfo(text) {

				@Override
				protected void onSuccess(BasicInfo info) {
					super.onSuccess(info);
					// If the user types "ab" and then "abc", the response for "ab" arrives with
					// query "ab" but mQuery "abc", and it is ignored. A response that arrives
					// after clear() is ignored too, because mQuery is then null.
					if (!TextUtils.equals(query, mQuery)) {
						return;
					}
					GetSearchSuggestionsInfo result = (GetSearchSuggestionsInfo) info;
					ArrayList<String> suggestList = result.suggests;
					ArrayList<ItemType> itemList = new ArrayList<ItemType>();
					for (String str : suggestList) {
						itemList.add(new ItemType(str, 3));
					}
					// Suggestions are appended after the shelf matches already in the list, so
					// shelf books stay at the top.
					mTotalList.addAll(itemList);
					notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public int getCount() {
		return mTotalList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTotalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false);
			holder = new ViewHolder(convertView);
			// One listener serves every row. The row is identified by the position tag that is set
			// at each bind.
			holder.btn_read.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ItemType itemType = (ItemType) getItem(position);
		// Shelf rows show a listen or read label depending on whether the content type is voice.
		// Other rows hide the button with INVISIBLE, which keeps its space in the layout.
		if (itemType.type == 1) {
			holder.btn_read.setVisibility(View.VISIBLE);
			holder.btn_read.setTag(Integer.valueOf(position));
			if (ContentInfo.CONTENT_TYPE_VOICE.equals(itemType.contentType)) {
				holder.btn_read.setText(R.string.strat_listen);
			} else {
				holder.btn_read.setText(R.string.strat_read);
			}
			holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shujia, 0, 0, 0);
		} else if (itemType.type == 2) {
			holder.btn_read.setVisibility(View.INVISIBLE);
			holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time, 0, 0, 0);
		} else if (itemType.type == 3) {
			holder.btn_read.setVisibility(View.INVISIBLE);
			holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_transparent, 0, 0, 0);
		}
		holder.text.setText(itemType.text);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only shelf rows receive a click here, since the button is invisible on other rows, and
		// the type check confirms the cast of the object.
		Integer position = (Integer) v.getTag();
		ItemType itemType = (ItemType) getItem(position);
		if (itemType.type == 1) {
			onShelfItemClick((ShelfItemInfo) itemType.object);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Every row type, including shelf books, passes its text to onHistoryItemClick, and the
		// position is then reported to SearchAnalysts.
		if (position < adapter.getCount()) {
			ItemType itemType = (ItemType) adapter.getItemAtPosition(position);
			onHistoryItemClick(itemType.text);
			SearchAnalysts.clickSearchHistory(position);
		}
	}

	public abstract void onShelfItemClick(ShelfItemInfo shelfitem);

	public abstract void onHistoryItemClick(String text);
}
