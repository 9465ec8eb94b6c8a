/*
 * Shows up to five tags of a content item as clickable text chips inside the inflated
 * tags_list_lay container. The constructor keeps the tag list and inflates the layout, and
 * onCreate builds the chips. Each chip's view id holds its index in the list. The shared click
 * listener uses that index to find the tag, report its 1-based position and open the label page
 * for it.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.pelrotra.sfreader.analysis.BookInfoAnalysts;
import com.pelrotra.sfreader.http.GetTagsByContentId;
import com.pelrotra.sfreader.ui.CommonLabelWebActivity;

import java.util.ArrayList;

public class TagsListView extends BasePanelView {
	/**
	 * Cap on the number of chips, so entries from index 5 onward are never shown.
	 */
	private static final int MAX_TAG_SIZE = 5;
	private Activity mContext;
	private View mainView;
	private ViewGroup mTagsListLay;
	private ArrayList<GetTagsByContentId.TagsInfo> mTagsInfos;

	public TagsListView(Activity context,
			ArrayList<GetTagsByContentId.TagsInfo> tagsInfos) {
		super(context);
		this.mContext = context;
		this.mTagsInfos = tagsInfos;
		mainView = LayoutInflater.from(mContext).inflate(
				R.layout.tags_list_lay, this, true);
		mTagsListLay = (ViewGroup) mainView.findViewById(R.id.tags_list_lay);
	}

	@Override
	public void onCreate() {
		fillTagsLay();
	}

	private void fillTagsLay() {
		// Clearing first makes a repeat call rebuild the chips instead of appending to them; a
		// null list leaves the container empty.
		mTagsListLay.removeAllViews();
		if (mTagsInfos != null) {
			for (int i = 0; i < mTagsInfos.size(); i++) {
				// 最多显示5个
				if (i < MAX_TAG_SIZE) {
					GetTagsByContentId.TagsInfo tag = mTagsInfos.get(i);
					TextView itemTV = new TextView(mContext);
					itemTV.setGravity(Gravity.CENTER);
					// The id doubles as the tag's index in mTagsInfos, and the click listener
					// reads it back to look the tag up, so it must keep matching the list
					// position.
					itemTV.setId(i);
					itemTV.setText(tag.tagName);
					itemTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					// 设置颜色
					itemTV.setOnClickListener(itemClickListener);
					// Styles alternate by position: odd indices (1, 3) get one color and
					// background, and even indices (0, 2, 4) get the other.
					if (i % 2 != 0) {
						itemTV.setTextColor(mContext.getResources().getColor(
								R.color.color_ffa9a9));
						itemTV.setBackgroundResource(
								R.drawable.search_hotkey_voice_bg);
					} else {
						itemTV.setTextColor(mContext.getResources().getColor(
								R.color.color_79d8f4));
						itemTV.setBackgroundResource(
								R.drawable.search_hotkey_word_bg);
					}
					itemTV.setOnClickListener(itemClickListener);
					itemTV.setPadding(DimensionsUtil.DIPToPX(13),
							DimensionsUtil.DIPToPX(4),
							DimensionsUtil.DIPToPX(13),
							DimensionsUtil.DIPToPX(4));
					mTagsListLay.addView(itemTV);
				}
			}
		}
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tagTV = (TextView) v;
			if (mTagsInfos != null && tagTV.getId() <= mTagsInfos.size()) {
				GetTagsByContentId.TagsInfo tag = mTagsInfos.get(tagTV.getId());
				if (tag != null) {
					// Analytics receives the 1-based position, so the first chip (id 0) reports 1.
					BookInfoAnalysts.clickLabel(tagTV.getId()+1);
					CommonLabelWebActivity.openActivity(mContext, tag.tagId,
							tag.tagName);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
	}
}
