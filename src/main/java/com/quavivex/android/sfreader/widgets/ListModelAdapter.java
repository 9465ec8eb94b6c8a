/*
 * Binds CommentItem entries to rows showing book title, comment text, comment time and review
 * status. The content colour comes from the current ThemeController theme. The status line takes
 * both its text and its colour from the item's currentState.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.CommentItem;
import com.quavivex.android.sfreader.theme.Theme;
import com.quavivex.android.sfreader.theme.ThemeController;

import java.util.ArrayList;

public class ListModelAdapter extends BaseAdapter {
	private ArrayList<CommentItem> commentArrayList;
	private Context context;
	private LayoutInflater inflater;
	private Resources res;
	
	public ListModelAdapter(Context context,ArrayList<CommentItem> commentArrayList) {
		this.context = context;
		this.commentArrayList = commentArrayList;
		res=context.getResources();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return commentArrayList != null ? commentArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the CommentItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Turns a colour resource id into its packed colour value through the context's Resources.
	 */
	private int getColor(int id){
		return res.getColor(id);
	}

	@Override
	public View getView(int positon, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			Theme theme = ThemeController.getInstance().getTheme();
			viewHolder.contentTV.setTextColor(getColor(theme.textColorContent()));
			viewHolder.dateTV.setTextColor(getColor(R.color.comment_time_color));
			viewHolder.currentStatusTV.setTextColor(getColor(theme.textColorContent()));
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		CommentItem item = commentArrayList.get(positon);
		// book_title is a format string that takes the book name as its argument.
		viewHolder.booknameTV.setText(context.getString(
				R.string.book_title, item.bookName));
		viewHolder.contentTV.setText(item.content);
		viewHolder.dateTV.setText(item.commentTime);
		
		// currentState 2 shows the passed text in green, 3 shows the failed text in red, and any
		// other value, such as 0 or 1, shows the unpassed text in blue; each branch sets its own
		// colour, replacing the theme colour on this view.
		if( item.currentState ==2){
			viewHolder.currentStatusTV.setText(context.getString(
				R.string.my_comment_current_state_passed));
			viewHolder.currentStatusTV.setTextColor(getColor(R.color.personal_comment_green));
		}else if(item.currentState ==3){
			viewHolder.currentStatusTV.setText(context.getString(
					R.string.my_comment_current_state_passed_fault));
			viewHolder.currentStatusTV.setTextColor(getColor(R.color.personal_comment_red));
		}else{
			viewHolder.currentStatusTV.setText(context.getString(
					R.string.my_comment_current_state_unpassed));
			viewHolder.currentStatusTV.setTextColor(getColor(R.color.personal_comment_blue));
		}
		return contentView;
	}
	/**
	 * Holds a row's four text views so that a recycled row can be rebound without looking them up
	 * again.
	 */
	public class ViewHolder {
		TextView booknameTV;
		TextView contentTV;
		TextView dateTV;
		TextView currentStatusTV;
	}
}
