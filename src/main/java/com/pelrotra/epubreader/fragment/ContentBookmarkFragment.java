/*
 * Drawer panel with two switchable lists, the table of contents and the bookmarks, each backed by
 * a list of NavigationCallback entries taken from the reading fragment. onViewCreated builds both
 * adapters and the click handlers. initContentsBookmarks must then be called, as the activity does
 * on create and on each drawer open, to store the activity and reading fragment and refill the
 * lists. Tapping an item runs its callback, closes the drawer and hides the reading toolbar;
 * long-pressing a bookmark runs its long-click callback. The contents adapter highlights the row
 * whose subtitle equals the current chapter href and remembers that position so the list can
 * scroll to it.
 */
package com.pelrotra.epubreader.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.pelrotra.epub.reader.activity.ReadingFragment;
import com.pelrotra.epub.reader.view.NavigationCallback;
import com.pelrotra.epubreader.ReadingActivity;

import java.util.ArrayList;
import java.util.List;

public class ContentBookmarkFragment extends Fragment implements View.OnClickListener{
	/**
	 * True while the contents list is shown; each tab button acts only when it would change this
	 * flag, so tapping the active tab again does nothing.
	 */
	private boolean isShowContents = true;
	private RelativeLayout layoutLeftBar;
	private Button btnBookmarks;
	private Button btnContents;
	private TextView txtNoBookmarkTip;
	private ListView lstBookmarks;
	private ListView lstContents;
	/**
	 * Blue marks the active tab and, in the contents adapter, the current chapter; grey marks the
	 * rest.
	 */
	private int colorSelected;
	private int colorNoneSelected;
	private ReadingActivity readingActivity;
	private BookContentListAdapter contentAdapter;
	private BookmarkListAdapter bookmarkAdapter;
	private ReadingFragment readingFragment;
	@Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }	 
	
	@Override  
    public View onCreateView(  
            LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        return inflater.inflate(R.layout.fragment_content_bookmark, container, false);  
    }

	@Override 
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUIElements(view);
		colorSelected = Color.rgb(0, 104, 183);
		colorNoneSelected = Color.rgb(128, 128, 128);
		btnBookmarks.setOnClickListener(this);
		btnContents.setOnClickListener(this);
		contentAdapter = new BookContentListAdapter(getActivity());
		bookmarkAdapter = new BookmarkListAdapter(getActivity());
		lstContents.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes the adapter's callback list directly, matching
				// getItem.
				NavigationCallback callback = contentAdapter.getContentsCallbacks()
						.get(position);
				callback.onClick();
				// readingActivity stays null until initContentsBookmarks has run.
				if(readingActivity != null) {
					readingActivity.closeNavigationDrawer();
				}
				readingFragment.hideToolbar();
			}
		});
		lstContents.setAdapter(contentAdapter);
		lstBookmarks.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NavigationCallback callback = bookmarkAdapter.getContentsCallbacks()
						.get(position);
				callback.onClick();
				if(readingActivity != null) {
					readingActivity.closeNavigationDrawer();
				}
				readingFragment.hideToolbar();
			}
		});
		lstBookmarks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				NavigationCallback callback = bookmarkAdapter.getContentsCallbacks()
						.get(position);
				callback.onLongClick();
				// Returning true consumes the long press so no ordinary item click follows it.
				return true;
			}
		});
		lstBookmarks.setAdapter(bookmarkAdapter);
		layoutLeftBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the drawer through the static activity reference rather than the stored
				// readingActivity field.
				ReadingActivity.instance.closeNavigationDrawer();
			}
			
		});
	}
	
	/**
	 * Init UI elements
	 */
	private void initUIElements(View v) {
		txtNoBookmarkTip = (TextView)v.findViewById(R.id.txtNoBookmarkTip);
		layoutLeftBar = (RelativeLayout) v.findViewById(R.id.layoutRightBarInFragment);
		lstBookmarks = (ListView) v.findViewById(R.id.lstBookmarks);
		lstContents = (ListView) v.findViewById(R.id.lstContents);
		btnBookmarks = (Button) v.findViewById(R.id.btnBookmarks);
		btnContents = (Button) v.findViewById(R.id.btnContents);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnBookmarks:
			if(isShowContents) {
				isShowContents = !isShowContents;
				lstBookmarks.setVisibility(View.VISIBLE);
				lstContents.setVisibility(View.GONE);
				btnBookmarks.setTextColor(colorSelected);
				btnContents.setTextColor(colorNoneSelected);
				// The empty-bookmarks tip is shown both when the list is null and when it has no
				// entries.
				if(bookmarkAdapter.getContentsCallbacks() == null || bookmarkAdapter.getContentsCallbacks().size() == 0) {
					txtNoBookmarkTip.setVisibility(View.VISIBLE);
				} else {
					txtNoBookmarkTip.setVisibility(View.GONE);
				}
			}
			
			break;
		case R.id.btnContents:
			if(!isShowContents) {
				isShowContents = !isShowContents;
				lstBookmarks.setVisibility(View.GONE);
				lstContents.setVisibility(View.VISIBLE);
				btnContents.setTextColor(colorSelected);
				btnBookmarks.setTextColor(colorNoneSelected);
			}
			break;
		}
	}
	
	public void initContentsBookmarks(ReadingFragment readingFragment, ReadingActivity readingActivity) {
		this.readingActivity = readingActivity;
		this.readingFragment = readingFragment;
		// The adapter stores the list returned by the reading fragment itself, not a copy.
		contentAdapter.setContentsCallbacks(readingFragment.getTableOfContents());
		// The chapter href is updated only when a spine exists; otherwise the previously stored
		// href stays.
		if(readingFragment.getBookView().getSpine() != null) {
			contentAdapter.setCurrChapterHref(readingFragment.getBookView().getSpine().getCurrentHref());
		}
		contentAdapter.notifyDataSetChanged();
		bookmarkAdapter.setContentsCallbacks(readingFragment.getBookmarks());
		bookmarkAdapter.notifyDataSetChanged();
		if(bookmarkAdapter.getContentsCallbacks() == null || bookmarkAdapter.getContentsCallbacks().size() == 0) {
			txtNoBookmarkTip.setVisibility(View.VISIBLE);
		} else {
			txtNoBookmarkTip.setVisibility(View.GONE);
		}
		// The scroll is queued on the UI thread using the position last recorded by the adapter;
		// getView records the new position and scrolls again once it draws the current chapter
		// row.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateContentListPosition();
			}
		});
	}
	
	public void updateContentListPosition() {
		if(lstContents != null && contentAdapter != null) {
			// smoothScrollToPosition needs API level 8, so older devices jump to the row with
			// setSelection instead.
			if(Build.VERSION.SDK_INT >= 8) {
				lstContents.smoothScrollToPosition(contentAdapter.getCurrPosition());
			} else {
				lstContents.setSelection(contentAdapter.getCurrPosition());
			}
		}
	}
	
	/**
	 * contents list
	 *
	 */
	static class ViewHolderTableContent {
		TextView txtContent;
	}
	
	/**
	 * Contents list adapter that also tracks which row is the current chapter.
	 */
	class BookContentListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<NavigationCallback> contentsCallbacks;
		private String currChapterHref;
		/**
		 * Stays -1 until getView draws a row matching currChapterHref, and is never reset
		 * afterwards, so it holds the last matched index.
		 */
		int currPosition = -1;

		public int getCurrPosition() {
			return currPosition;
		}

		public List<NavigationCallback> getContentsCallbacks() {
			return contentsCallbacks;
		}

		public void setCurrChapterHref(String currChapterHref) {
			this.currChapterHref = currChapterHref;
		}

		public void setContentsCallbacks(List<NavigationCallback> contentsCallbacks) {
			this.contentsCallbacks = contentsCallbacks;
		}

		public BookContentListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Starts empty so getCount returns 0 before initContentsBookmarks supplies the table
			// of contents.
			contentsCallbacks = new ArrayList<NavigationCallback>(1);
		}

		@Override
		public int getCount() {
			return contentsCallbacks.size();
		}

		@Override
		public Object getItem(int position) {
			return contentsCallbacks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderTableContent holder;
			// A recycled row already holds its view holder in the tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.table_content_row, null);
				holder = new ViewHolderTableContent();
				holder.txtContent = (TextView) convertView.findViewById(R.id.txtTableCotentItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderTableContent) convertView.getTag();
			}
			NavigationCallback info = contentsCallbacks.get(position);
			holder.txtContent.setText(info.getTitle());
			// A row is current when its subtitle equals the chapter href: with href "ch3.html",
			// the row whose subtitle is "ch3.html" turns blue, currPosition becomes its index, and
			// the list scrolls to it.
			if(currChapterHref != null && currChapterHref.equals(info.getSubtitle())) {
				currPosition = position;
				holder.txtContent.setTextColor(Color.rgb(0, 104, 183));
				// Because this runs inside getView, the list scrolls back to the current chapter
				// whenever that row is bound again, including when the user scrolls it into view.
				updateContentListPosition();
			} else {
				// Both branches set a color because a recycled row keeps whatever color it had for
				// its previous position.
				holder.txtContent.setTextColor(Color.rgb(128, 128, 128));
			}
			return convertView;
		}
	}
	
	static class ViewHolderBookmark {
		TextView txtTitle;
		TextView txtSubTitle;
	}
	
	/**
	 * Bookmark list adapter: like the contents adapter, but each row shows a title and a subtitle,
	 * and no current item is tracked.
	 */
	class BookmarkListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<NavigationCallback> contentsCallbacks;
		public List<NavigationCallback> getContentsCallbacks() {
			return contentsCallbacks;
		}
		public void setContentsCallbacks(List<NavigationCallback> contentsCallbacks) {
			this.contentsCallbacks = contentsCallbacks;
		}
		public BookmarkListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Starts empty so the list shows no rows before bookmarks are supplied.
			contentsCallbacks = new ArrayList<NavigationCallback>(1);
		}

		@Override
		public int getCount() {
			return contentsCallbacks.size();
		}

		@Override
		public Object getItem(int position) {
			return contentsCallbacks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderBookmark holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bookmark_row, null);
				holder = new ViewHolderBookmark();
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txtBookmarkTitle);
				holder.txtSubTitle = (TextView) convertView.findViewById(R.id.txtBookmarkSubTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderBookmark) convertView.getTag();
			}
			NavigationCallback info = contentsCallbacks.get(position);
			holder.txtTitle.setText(info.getTitle());
			holder.txtSubTitle.setText(info.getSubtitle());
			return convertView;
		}
	}
}
