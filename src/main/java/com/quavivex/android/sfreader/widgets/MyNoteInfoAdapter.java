/*
 * Backs a list of saved book excerpts (BookDigests). Each row shows the chapter name, a formatted
 * time, the excerpt text, the user's note, and edit and share buttons. getView binds each row and
 * stores the row position in each button's tag. One shared click listener reads that tag to find
 * the excerpt, and ignores clicks while the subclass reports edit mode through isEditMode. Edit
 * opens a remarks dialog and redraws the list when it closes; share builds text from string
 * resources and hands it to a share dialog. The list is kept by reference, not copied.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.widgets.text.TextSelectHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的笔记信息适配器
 */
public abstract class MyNoteInfoAdapter extends BaseAdapter{

	/**
	 * Kept as passed in; a null list yields zero rows, but getView and the click handler index it
	 * directly.
	 */
	private List<BookDigests> list;
	private LayoutInflater inflater = null;
	private Activity mContext;
	/**
	 * One formatter shared by all rows; getTime is its only user, and it runs during row binding.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
	private TextSelectHandler mTextSelectHandler;
	/**
	 * Rebuilt on every share click; it holds the last text passed to the share dialog.
	 */
	private String shareContent;

	/**
	 * Only stored and returned here; nothing in this class shows or dismisses it.
	 */
	private PopupWindow popupWindow;


	/**
	 * The activity supplies string resources and is the context for both dialogs; the text-select
	 * handler is only passed on to the remarks dialog.
	 */
	public MyNoteInfoAdapter(Activity context, List<BookDigests> list, TextSelectHandler textSelectHandler) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		mContext = context;
		mTextSelectHandler = textSelectHandler;
	}
	

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end instead of throwing.
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout, looks up its children and attaches the listener; a
		// reused row gets its holder back from the view tag.
		if (view == null) {
			holder = new ViewHolder();	
			view = inflater.inflate(R.layout.adapter_page_mynoteinfo, null);
			holder.myNoteTitle = (TextView) view.findViewById(R.id.myNoteTitle);
			holder.myNote_date = (TextView) view.findViewById(R.id.myNote_date);
			holder.myNote_context = (TextView) view.findViewById(R.id.myNote_context);
			holder.myNoteMsg_tv = (TextView) view.findViewById(R.id.myNoteMsg_tv);
			holder.edit_myNote_button = view.findViewById(R.id.edit_myNote_button);
			holder.share_myNote_button = view.findViewById(R.id.share_myNote_button);
			holder.share_myNote_button.setOnClickListener(mClickListener);
			holder.edit_myNote_button.setOnClickListener(mClickListener);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		holder.myNoteTitle.setText(list.get(position).getChaptersName());
		// The date is stored as text and parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException here.
		holder.myNote_date.setText(getTime(Long.valueOf(list.get(position).getDate())));
		holder.myNote_context.setText(list.get(position).getContent());
		// A reused row must always be overwritten, so an empty note shows a placeholder string
		// rather than the previous row's note.
		if (!TextUtils.isEmpty(list.get(position).getMsg())) {
			holder.myNoteMsg_tv.setText(list.get(position).getMsg());
		}else{
			holder.myNoteMsg_tv.setText(mContext.getString(R.string.reader_bookdigest_msg_none));
		}
		
		// Positions are set on every bind because a reused row's buttons still carry the position
		// from the row they showed before.
		holder.edit_myNote_button.setTag(position);
		holder.share_myNote_button.setTag(position);
		
		return view;
	}

	/**
	 * 将时间戳格式化为显示用的日期
	 * @param lastCheckTimes 时间戳
	 */
	private String getTime(Long lastCheckTimes) {
		Date date = new Date();
        date.setTime(lastCheckTimes);
		return CommonUtil.getNowDay(sdf.format(date));
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// In edit mode both buttons do nothing.
        	if(!isEditMode()){
        		final int position = (Integer) v.getTag();
        		switch (v.getId()) {
        		//修改按钮
        		case R.id.edit_myNote_button:
        			final BookDigestsRemarksDialog dialog = new BookDigestsRemarksDialog(mContext, R.style.remark_Dialog, mTextSelectHandler, list.get(position));
        			dialog.show();
        			// The close listener is set after show(); when the dialog reports true, the
        			// list is redrawn and the dialog cancelled, and false leaves it open.
        			dialog.setOnCloseDialogLisenter(new BookDigestsRemarksDialog.OnCloseDialogLisenter() {

        				@Override
        				public void onCloseDialog(boolean isCloseDialog) {
        					if(isCloseDialog){
        						notifyDataSetChanged();
        						dialog.cancel();
        					}
        				}
        			});
        			break;
        			
        		case R.id.share_myNote_button:
        			//分享摘录
        			String content = list.get(position).getContent();
        			String book_name = list.get(position).getContentName();
        			String remark = list.get(position).getMsg();
        			// The share template is filled with the book name, then the excerpt. A
        			// non-empty note is formatted by its own template and appended.
        			// CommonUtil.clipStr then receives this text together with the formatted
        			// book-id string.
        			shareContent = mContext.getString(R.string.share_bookdigests_content, book_name,content);

        			String bookId = list.get(position).getContentId();
        			bookId = mContext.getString(R.string.share_bookdigests_book_id,bookId);
        			//如果用户输入了笔记
        			if(!TextUtils.isEmpty(remark)){
        				remark = mContext.getString(R.string.share_bookdigests_remark, remark);
        				shareContent = shareContent + remark;
        			}

        			shareContent = CommonUtil.clipStr(shareContent, bookId);

        			//分享摘录
        			CommonUtil.showShareOrRecommendDialog(mContext, list.get(position).getContentId(), shareContent, book_name, 0, false);

        			break;
        		}
        	}
        }
	};
	
	/**编辑模式下不响应分享/编辑点击*/
	protected abstract boolean isEditMode();

	class ViewHolder{
		/**标题*/
		private TextView myNoteTitle;
		/**日期*/
		private TextView myNote_date;
		/**内容*/
		private TextView myNote_context;
		/**用户笔记*/
		private TextView myNoteMsg_tv;
		/**编辑*/
		private View edit_myNote_button;
		/**分享*/
		private View share_myNote_button;
	}
	
}
