/*
 * A dialog anchored to the bottom of the screen with a single delete entry that passes a bookmark
 * to one of two listener callbacks. The constructor inflates the layout, attaches the click
 * handler and sizes the window. setBookMark stores the target bookmark on the delete view, and
 * onClick reads it back from there, so setBookMark must be called before the entry is tapped. A
 * style id of 1 goes to deleteBookMark and any other value goes to deleteBookNote.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import org.geometerplus.fbreader.book.Bookmark;

/**
 * 用于书签编辑框
 * 
 */
public class BookMarkDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView deleteBookMark;
	private OnBookMarkMenuClickListener bookMarkMenuClickListener;
	
	private String deleteContent;
	public String getDeleteContent() {
		return deleteContent;
	}
	public void setDeleteContent(String deleteContent) {
		this.deleteContent = deleteContent;
		// deleteBookMark is assigned in findViews during construction, so the view exists on any
		// constructed dialog.
		deleteBookMark.setText(deleteContent);
	}

	private Context context;

	/**
	 * 重写构造方法
	 * @param context 当前上下文管理器
	 * @param bookMarkMenuClickListener OnBookMarkMenuClickListener
	 */
	public BookMarkDialog(Context context, OnBookMarkMenuClickListener bookMarkMenuClickListener) {		
		super(context, R.style.common_dialog);	
		this.bookMarkMenuClickListener = bookMarkMenuClickListener;
		this.context = context;
		
		setCanceledOnTouchOutside(true);
		// findViews must run before setListeners, because setListeners attaches to the view that
		// findViews looks up.
		findViews();
		setListeners();
		
		// Full width and content height, pinned to the bottom edge and using the input-method
		// slide animation.
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
	}
	
	/**
	 * 加载infalter布局，并findViews
	 */
	private void findViews(){
		View view = LayoutInflater.from(context).inflate(R.layout.book_mark_menu, null);
		deleteBookMark = (TextView) view.findViewById(R.id.bookmark_menu_delete);
		setContentView(view);
	}

	/**
	 * 设置点击事件监听器
	 */
	private void setListeners(){
		deleteBookMark.setOnClickListener(this);
	}

	/**
	 * 设置删除按钮对应的书签
	 * @param bookmark org.geometerplus.fbreader.book.Bookmark
	 */
	public void setBookMark(Bookmark bookmark) {
		// The bookmark is kept in the view's tag so onClick can recover it from the clicked view
		// without a separate field.
		deleteBookMark.setTag(bookmark);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key closes the dialog, and the event is still passed on to the superclass
		// handler.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			this.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before either callback runs.
		dismiss();
		switch (v.getId()) {
		case R.id.bookmark_menu_delete:
			Bookmark bookmark = (Bookmark) v.getTag();
			// Style id 1 is treated as a plain bookmark, and every other value takes the note
			// path.
			if(bookmark.getStyleId() == 1){
				//删除书签
				bookMarkMenuClickListener.deleteBookMark(bookmark);
			}else{
				bookMarkMenuClickListener.deleteBookNote(bookmark);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 书签编辑框接口
	 * 
	 */
	public interface OnBookMarkMenuClickListener {
		
		/**
		 * 删除书签
		 * @param mark org.geometerplus.fbreader.book.Bookmark
		 */
		public void deleteBookMark(Bookmark mark);
		
		/**
		 * 删除笔记
		 * @param mark org.geometerplus.fbreader.book.Bookmark
		 */
		public void deleteBookNote(Bookmark mark);
	}
}
