/*
 * Builds a titled section of book entries, with an optional "more" button, from a list of
 * ContentInfo. The constructors chain down to the eight-argument one, which inflates the section
 * layout into this view and fills its content container. That container is either a vertical list
 * of detailed entries separated by divider lines, or a single row of up to three cover-and-name
 * cells. Tapping any entry opens BookInfoActivity's voice or book detail screen, chosen by
 * isVoiceRead.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.ui.BookInfoActivity;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

public class CatalogAreaView extends LinearLayout {

	/**
	 * Only VERTICAL is checked; any other value, not just HORIZONTAL, gives the horizontal row.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private Activity mContext;
	private LayoutInflater inflater;
	
	private TextView catalogTitleTV;
	private TextView catalogContentMoreTV;
	private LinearLayout catalogContentLay;
	
	/**显示的方式*/
	private int orientation;
	
	/**目录的名称*/
	private String mCatalogName;
	
	/**
	 * Holds the entry views in the order they were added; divider lines are not included.
	 */
	private ArrayList<View> contentViewList;
	/**是否显示作者*/
	private boolean needAuthor = true;
	/**是否全部新书*/
	private boolean isNewBook = false;
	
	/**语音书*/
	private boolean isVoiceRead ;
	/**
	 * 
	 * @param context
	 * @param catalogName 目录名称
	 * @param contentInfoList 内容数据列表
	 * @param orientation 显示方式
	 * @param moreClickListener  "更多"按钮点击事件
	 * @param isVoiceRead 语音书标
	 */
	public CatalogAreaView(Activity context, String catalogName, ArrayList<ContentInfo> contentInfoList, int orientation, OnClickListener moreClickListener,boolean isVoiceRead) {
		// Shows the author by default.
		this(context, catalogName, contentInfoList, orientation, moreClickListener,true,isVoiceRead);
	}
	
	/**
	 * 
	 * @param context
	 * @param catalogName 目录名称
	 * @param contentInfoList 内容数据列表
	 * @param orientation 显示方式
	 * @param moreClickListener  "更多"按钮点击事件
	 * @param needAuthor 是否显示作者信息
	 * @param isVoiceRead 语音类型标志
	 */
	public CatalogAreaView(Activity context, String catalogName, ArrayList<ContentInfo> contentInfoList, int orientation, OnClickListener moreClickListener, boolean needAuthor,boolean isVoiceRead) {
		// Passes false for isNewBook.
		this(context, catalogName, contentInfoList, orientation, moreClickListener,needAuthor,false,isVoiceRead);
	}
	
	/**
	 * 
	 * @param context
	 * @param catalogName 目录名称
	 * @param contentInfoList 内容数据列表
	 * @param orientation 显示方式
	 * @param moreClickListener  "更多"按钮点击事件
	 * @param needAuthor 是否显示作者
	 * @param isNewBook  是否是新书
	 * @param isVoiceRead 显示语音类型
	 */
	public CatalogAreaView(Activity context, String catalogName, ArrayList<ContentInfo> contentInfoList, int orientation, OnClickListener moreClickListener,boolean needAuthor, boolean isNewBook,boolean isVoiceRead) {
		super(context);
		mContext = context;
		this.orientation = orientation;
		this.needAuthor = needAuthor;
		this.isVoiceRead = isVoiceRead;
		inflater = LayoutInflater.from(context);
		// Inflating with this view as the root attaches the layout's children, so the findViewById
		// calls below find them.
		inflater.inflate(R.layout.catalog_area, this, true);
		
		this.mCatalogName = catalogName;
		catalogTitleTV = (TextView) this.findViewById(R.id.catalog_title_tv);
		catalogContentMoreTV = (TextView) this.findViewById(R.id.catalog_content_more_tv);
		catalogContentLay = (LinearLayout) this.findViewById(R.id.catalog_content_lay);
		
		catalogTitleTV.setTextColor(mContext.getResources().getColor(R.color.search_normal));
		// An empty or null name hides the title instead of showing a blank line.
		if(TextUtils.isEmpty(catalogName)){
			catalogTitleTV.setVisibility(View.GONE);
		}else{
			catalogTitleTV.setText(catalogName);
		}
		// Without a listener, the "more" button is hidden rather than left doing nothing.
		if(moreClickListener != null){
			catalogContentMoreTV.setOnClickListener(moreClickListener);
		}else{
			catalogContentMoreTV.setVisibility(View.GONE);
		}
		contentViewList = new ArrayList<View>();
		// A null or empty list hides the whole section and adds no children.
		if(contentInfoList == null || contentInfoList.isEmpty()){
			this.setVisibility(View.GONE);
		}else if(orientation == VERTICAL){
			catalogContentLay.setOrientation(LinearLayout.VERTICAL);
			int size = contentInfoList.size();
			for(int i = 0 ; i < size ; i++){
				ContentInfo contentInfo = contentInfoList.get(i);
				View view = newVerticalView(contentInfo);
				contentViewList.add(view);
				catalogContentLay.addView(view);
				// Dividers go only between entries, so four entries get three lines.
				if(i != size - 1){
					catalogContentLay.addView(splitLineView());
				}
			}
		}else{
			// The same params object, with weight 1, is passed to every cell, so the cells share
			// the row width equally.
			LinearLayout.LayoutParams lp = (LayoutParams) catalogContentLay.getLayoutParams();
			lp.weight = 1f;
			catalogContentLay.setOrientation(LinearLayout.HORIZONTAL);
			int size = contentInfoList.size();
			// Entries after the third are dropped in the horizontal layout.
			if(size > 3){
				size = 3;
			}
			for(int i = 0 ; i < size ; i++){
				ContentInfo contentInfo = contentInfoList.get(i);
				View view = newHorizontalView(contentInfo);
				contentViewList.add(view);
				catalogContentLay.addView(view,lp);
			}
		}
	}

	/**
	 * 显示包含简介 作者等信息的view
	 * @param contentInfo
	 * @return
	 */
	private View newVerticalView(final ContentInfo contentInfo){
		// The ContentInfo is stored as the view's tag, and the view is made focusable with a
		// selector background so it responds to focus and presses.
		View view = inflater.inflate(R.layout.book_info_item, null);
		view.setTag(contentInfo);
		view.setBackgroundResource(R.drawable.list_selector_background);
		view.setFocusable(true);
		view.setPadding(5, 8, 5, 8);
		TextView bookNameTV = (TextView) view.findViewById(R.id.book_name);
		TextView authorTV = (TextView) view.findViewById(R.id.book_author);
		TextView desTV = (TextView) view.findViewById(R.id.book_des);
		// With the author hidden, the description may wrap onto a second line to use the freed
		// space.
		if(!needAuthor){
			authorTV.setVisibility(View.GONE);
			desTV.setMaxLines(2);
			desTV.setSingleLine(false);
		}
		ImageView logoIV = (ImageView) view.findViewById(R.id.book_logo);
		setImageViewBitmap(logoIV, contentInfo);
		bookNameTV.setText(contentInfo.contentName);
		authorTV.setText(mContext.getString(R.string.book_item_author, contentInfo.authorName));
		desTV.setText(mContext.getString(R.string.book_content_description, contentInfo.description));
		// The listener captures contentInfo, so each entry opens its own book, using the voice
		// screen when isVoiceRead is set.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isVoiceRead){
					BookInfoActivity.openVoiceInfoActivity(mContext, contentInfo.contentID, contentInfo.contentName);
				}else{
					BookInfoActivity.openBookInfoActivity(mContext, contentInfo.contentID, contentInfo.contentName);
				}
			}
		});
		return view;
	}

	private void setImageViewBitmap(ImageView view, ContentInfo contentInfo) {
		// A new ImageLoader is made on each call; the cover URL, the content ID and the
		// book_default drawable are passed to it with the target view.
		ImageLoader imageLoader = new ImageLoader(mContext);
		imageLoader.setImageViewBitmap(contentInfo.logoUrl, contentInfo.contentID, view, R.drawable.book_default);
	}
	
	/**
	 * 获取分割线
	 * @return
	 */
	private View splitLineView(){
		ImageView view = new ImageView(this.getContext());
		view.setBackgroundResource(R.drawable.line);
		// Full width and content height, so each divider spans the whole list.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return view;
	}
	
	/**
	 * 显示不带简介，作者等信息的view
	 * @param contentInfo
	 * @return
	 */
	private View newHorizontalView(final ContentInfo contentInfo){
		View view = inflater.inflate(R.layout.common_item_in_grid, null);
		view.setTag(contentInfo);
		view.setBackgroundResource(R.drawable.list_selector_background);
		view.setFocusable(true);
		ImageView logoIV = (ImageView) view.findViewById(R.id.common_logo);
		setImageViewBitmap(logoIV, contentInfo);
		TextView nameTV = (TextView) view.findViewById(R.id.common_frist_line);
		nameTV.setText(contentInfo.contentName);
		nameTV.setTextColor(getResources().getColor(R.color.book_item_name));
		LayoutParams layoutParams = (LayoutParams) nameTV.getLayoutParams();
		// Only the cover and the name are kept; the second and third text lines are hidden.
		view.findViewById(R.id.commone_second_line).setVisibility(View.GONE);
		view.findViewById(R.id.commone_three_line).setVisibility(View.GONE);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isVoiceRead){
					BookInfoActivity.openVoiceInfoActivity(mContext, contentInfo.contentID, contentInfo.contentName);
				}else{
					BookInfoActivity.openBookInfoActivity(mContext, contentInfo.contentID, contentInfo.contentName);
				}
			}
		});
		return view;
	}
}
