/*
 * Adapter that shows a list of BookDigests items as rows with chapter name, content, time and a
 * note line, sorted newest first. setData sorts and stores the list and getView binds each row
 * through a cached ViewHolder. An edit mode shows checkboxes and tracks selected rows by position.
 * The remark and share buttons act only when edit mode is off. The night flag picks the colours
 * and backgrounds applied on each bind, and neither setData nor setNightMode refreshes the list
 * itself.
 */
package com.quavivex.android.sfreader.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.widgets.text.TextSelectHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class BookDigestsItemAdapter extends BaseAdapter {

	private ArrayList<BookDigests> mBookDigests;
	/**
	 * Selected items keyed by list position, so a selection refers to a row index rather than to
	 * an item identity.
	 */
	private HashMap<Integer, BookDigests> mSelectBookDigests;
	private LayoutInflater mLayoutInflater;
	private boolean mIsEdit;

	private Activity mContext;
	private TextSelectHandler mTextSelectHandler;
	
	private boolean isNight;

	@SuppressWarnings("unchecked")
	public BookDigestsItemAdapter(Activity context, TextSelectHandler textSelectHandler) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mSelectBookDigests = new HashMap<Integer, BookDigests>();
		this.mTextSelectHandler = textSelectHandler;

	}
	
	public void setNightMode(boolean isNight)
	{
		this.isNight = isNight;
	}

	@SuppressWarnings("unchecked")
	public void setData(ArrayList<BookDigests> bookDigests) {
		// Sorts the caller's list in place and keeps that same list, so later changes by the
		// caller show up here.
		Collections.sort(bookDigests, new SortByDate());
		this.mBookDigests = bookDigests;
	}

	public int getCount() {
		return mBookDigests != null ? mBookDigests.size() : 0;
	}

	public BookDigests getItem(int position) {
		// Returns null for a position past the end, while a negative position still reaches
		// ArrayList.get and throws.
		return position < getCount() ? mBookDigests.get(position) : null;
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	public void setEditMode(boolean isEdit) {
		this.mIsEdit = isEdit;
		// Clearing on every switch means that going from edit to normal and back to edit starts
		// with nothing checked.
		this.mSelectBookDigests.clear();
		notifyDataSetChanged();
	}

	public boolean isEdit() {
		return mIsEdit;
	}

	public ArrayList<BookDigests> getSelectBookDigests() {
		// Returns null, not an empty list, when nothing is selected, and the order follows the
		// HashMap's values rather than the row order.
		ArrayList<BookDigests> bookDigests = null;
		if (!mSelectBookDigests.isEmpty()) {
			bookDigests = new ArrayList<BookDigests>();
			bookDigests.addAll(mSelectBookDigests.values());
		}
		return bookDigests;
	}

	public void selectBookDigests(int position) {
		// Toggles a row: the first call for position 3 stores its item and a second call removes
		// it.
		if (!mSelectBookDigests.containsKey(position)) {
			BookDigests bookDigests = getItem(position);
			mSelectBookDigests.put(position, bookDigests);
		} else {
			mSelectBookDigests.remove(position);
		}
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its child views are cached in a tag, and recycled rows reuse
		// that cache.
		if (convertView == null) {
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.titleTV = (TextView) convertView.findViewById(R.id.bookdigests_title_tv);
			viewHolder.msgTV = (TextView) convertView.findViewById(R.id.bookdigests_msg_tv);
			viewHolder.contentTV = (TextView) convertView.findViewById(R.id.bookdigests_name_tv);
			viewHolder.timeTV = (TextView) convertView.findViewById(R.id.bookdigests_time_tv);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.bookdigests_cb);
			viewHolder.remarkBtn = (Button) convertView.findViewById(R.id.bookdigests_remark_btn);
			viewHolder.shareBtn = (Button) convertView.findViewById(R.id.bookdigests_share_btn);
			viewHolder.msglay = (LinearLayout) convertView.findViewById(R.id.bookdigest_msg_lay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final BookDigests item = getItem(position);

		// The checkbox is set on every bind because a recycled row would otherwise keep the
		// previous row's state.
		if (mIsEdit) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			if (mSelectBookDigests.containsKey(position)) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		viewHolder.titleTV.setText(item.getChaptersName());
		viewHolder.contentTV.setText((item.getContent()));
		viewHolder.timeTV.setText(getTime(item.getDate()));

		String msg = item.getMsg();
		// A null or empty note is replaced by a placeholder string.
		if (TextUtils.isEmpty(msg)) {
			msg = mContext.getString(R.string.reader_bookdigest_msg_none);
		}

		// Both branches set text colours, the note background and the button drawables, so a
		// recycled row never keeps the other mode's look. The note line is a format string filled
		// with two font-tagged parts and parsed by Html.fromHtml.
		if(isNight) {
			viewHolder.msgTV.setText(Html.fromHtml(mContext.getString(R.string.reader_bookdigest_msg,
					textColorSetPart1(mContext.getString(R.string.reader_bookdigest_msg_part1)),
					textColorSetPart2(msg))));

			viewHolder.contentTV.setTextColor(mContext.getResources().getColor(R.color.color_E6E6E6));
			viewHolder.titleTV.setTextColor(mContext.getResources().getColor(R.color.color_E6E6E6));

			viewHolder.msglay.setBackgroundResource(R.drawable.bookdigest_msg_bg);

			viewHolder.remarkBtn.setBackgroundResource(R.drawable.bookdigest_edit);
			viewHolder.shareBtn.setBackgroundResource(R.drawable.bookdigest_share);
		}else {
			viewHolder.msgTV.setText(Html.fromHtml(mContext.getString(R.string.reader_bookdigest_msg,
					textColorDaySetPart1(mContext.getString(R.string.reader_bookdigest_msg_part1)),
					textColorDaySetPart2(msg))));

			// Day mode uses grey 0x757575 for both content and title.
			int color = Color.rgb(0x75, 0x75, 0x75);
			viewHolder.contentTV.setTextColor(color);
			viewHolder.titleTV.setTextColor(color);

			viewHolder.msglay.setBackgroundResource(R.drawable.my_note_message);

			viewHolder.remarkBtn.setBackgroundResource(R.drawable.my_note_edit);
			viewHolder.shareBtn.setBackgroundResource(R.drawable.my_note_share);
		}

		// Listeners are reattached on every bind so each captures the item for this row, and
		// mIsEdit is read at click time.
		viewHolder.remarkBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) { 
				if (!mIsEdit) {
					final BookDigestsRemarksDialog dialog = new BookDigestsRemarksDialog(mContext,
							R.style.remark_Dialog, mTextSelectHandler, item);
					dialog.show();
					dialog.setOnCloseDialogLisenter(new BookDigestsRemarksDialog.OnCloseDialogLisenter() {
						@SuppressWarnings("unchecked")
						public void onCloseDialog(boolean isCloseDialog) {
							// When the dialog reports true, the whole list is re-sorted by date
							// and redrawn before the dialog is cancelled.
							if (isCloseDialog) {
								Collections.sort(mBookDigests, new SortByDate());
								notifyDataSetChanged();
								dialog.cancel();
							}
						}
					});
				}
			}
		});

		viewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!mIsEdit) {
					String content = item.getContent();
					String bookname = item.getContentName();
					String msg = item.getMsg();
					// The share text is the formatted book name and content, plus the remark if
					// one exists, and is then passed with the book-id text to CommonUtil.clipStr.
					String shareContent = mContext.getString(R.string.share_bookdigests_content, bookname,
							content);
					String shareBookId = item.getContentId();
					String shareId = mContext.getString(R.string.share_bookdigests_book_id, shareBookId);
					if (!TextUtils.isEmpty(msg)) {
						String remark = mContext.getString(R.string.share_bookdigests_remark, msg);
						shareContent += remark;
					}
					shareContent = CommonUtil.clipStr(shareContent, shareId);
					CommonUtil.showShareOrRecommendDialog(mContext, item.getContentId(), shareContent, bookname,
							0);
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Wraps text in a font tag for the day-mode label, and the three helpers below do the same
	 * with other colours.
	 */
	private static String textColorDaySetPart1(String source){
		return "<font color=\"#808080\">" + source + "</font>";
	}
	
	private static String textColorDaySetPart2(String source){
		return "<font color=\"#0078FF\">" + source + "</font>";
	}

	private static String textColorSetPart1(String source){
		return "<font color=\"#888888\">" + source + "</font>";
	}

	private static String textColorSetPart2(String source){
		return "<font color=\"#eeeeee\">" + source + "</font>";
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime(Long datelong) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date();
		d1.setTime(datelong);
		String time = sdf.format(d1);
		return CommonUtil.getNowDay(time);
	}

	private class ViewHolder {
		public TextView titleTV;
		public TextView contentTV;
		public TextView timeTV;
		public CheckBox checkBox;
		public Button remarkBtn;
		public Button shareBtn;
		public TextView msgTV;
		public LinearLayout msglay;
	}

	private View newView() {
		// Inflated without a parent, so the list attaches the row when it is returned from
		// getView.
		return mLayoutInflater.inflate(R.layout.reader_bookdigests_item, null);
	}

	// Newest digests first
	class SortByDate implements Comparator<BookDigests> {

		/**
		 * Uses comparisons instead of subtracting the longs. For dates 100 and 200 it returns 1,
		 * so the item with date 200 sorts ahead of the item with date 100.
		 */
		public int compare(BookDigests bookDigests1, BookDigests bookDigests2) {

			long date1 = bookDigests1.getDate();
			long date2 = bookDigests2.getDate();
			return date1 == date2 ? 0 : (date1 < date2 ? 1 : -1);
		}

	}
}
