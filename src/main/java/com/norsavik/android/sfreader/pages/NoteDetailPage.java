/*
 * Shows the entries of one note fetched from a server query, and lets the user edit or delete each
 * entry. Callers set the note id and title, then createView builds the list once and enter starts
 * the query. The query callback refills the shared bookNotes list on the UI handler and sends 158,
 * which notifyView handles by refreshing the adapter. A confirmed delete calls the server, removes
 * the local database copy on success and sends 214, which notifyView handles by querying again.
 * Leaving the page empties the list.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.tina.core.task.infc.ITaskResult;

import com.norsavik.android.sfreader.activity.ModifyBookMarkActivity;
import com.norsavik.android.sfreader.dialog.CustomAlertDialogClickListener;
import com.norsavik.android.sfreader.dialog.DeleteNoteDialog;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.DelBookNoteDetailByDetailIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBookNoteDetailListAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.bean.MyBookMark;
import logic.bean.MyBookMarkResult;
import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;
import logic.util.Utils;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.BooksDatabase;

public class NoteDetailPage extends AbstractUIPage<BaseBusinessActivity> implements
	View.OnClickListener ,AdapterView.OnItemClickListener
	{
	/**
	 * Static, so every instance shares one list. createView replaces it with a new empty list, the
	 * query callback refills it and leave empties it, and the adapter reads it on each call.
	 */
	public static List<MyBookMark> bookNotes;
	private BooksDatabase booksDatabase;
	private String myNoteId, 
		noteCount;
	private BookNotesAdapter bookNotesAdapter;
    private MyBookMarkResult myBookMarks;
    private ListView listViewBookNote;
    private ImageView mVerticalLineImgV,mbackBtn;
    private TextView mTitleTV;
	private String myBookTitle;
	
	public NoteDetailPage(BaseBusinessActivity act) {
		super(act);
		
	}
	
	/**
	 * Call this before createView, because the title is copied into the view only once, when the
	 * view is first built. Call it before enter too, whose query uses the note id.
	 */
	public void setData(String id, String count,String myBookTitle) {
		this.myNoteId = id;
		this.noteCount = count;
		this.myBookTitle=myBookTitle;
	}

	@Override
	public <T extends Activity> View createView(T activity, int data) {
		// The view is built once per instance. Later calls return it and skip the new list,
		// adapter and database setup below.
		if (curMyView != null) {
			return curMyView;
		}
		curMyView = LayoutInflater.from(activity).inflate(
				R.layout.onebooknote, null);
		bookNotesAdapter = new BookNotesAdapter();
		bookNotes = new ArrayList<MyBookMark>();
		booksDatabase = SQLiteBooksDatabase.Instance(bActivity);
		initView();
		return curMyView;
	}

	void initView() {
		listViewBookNote = (ListView) curMyView
				.findViewById(R.id.onenote_list);
		listViewBookNote.setAdapter(bookNotesAdapter);
		mVerticalLineImgV=(ImageView)curMyView.findViewById(R.id.note_noteinfo_vertical_line);
		mVerticalLineImgV.setVisibility(View.VISIBLE);
		mbackBtn=(ImageView)curMyView.findViewById(R.id.common_title_back);
		mTitleTV=(TextView)curMyView.findViewById(R.id.common_title_tv);
		mbackBtn.setOnClickListener(this);
		mTitleTV.setOnClickListener(this);
		initBookMark();
	}
	
    private void initBookMark() {
    	mTitleTV.setText(myBookTitle);
	}
	
	@Override
	public View updateView(int cmd, ITaskResult object) {
		return null;
	}

	@Override
	public void notifyView(int object, Bundle bundle) {
		// Case 1000 attaches the adapter again, 158 redraws rows from the current list, and 214
		// reloads the list from the server after a delete.
		switch(object){
		case 1000:
			listViewBookNote.setAdapter(bookNotesAdapter);
			break;
		case 158:
			bookNotesAdapter.notifyDataSetChanged();
			break;
		case 214:
			startQryAction();
			break;
		}
	
	}

	@Override
	public void setStatus(int number) {
		
	}
	
	@Override
	public int enter(IUIPage<?> arg0) {
		startQryAction();
		return 0;
	}
	
	/**
	 * Queries the entries of the note in myNoteId with the fixed arguments 1 and 1000. The result
	 * arrives in NoteDetailActionListener.OK.
	 */
	void startQryAction() {
		QryBookNoteDetailListAction QryBookNoteDetailListAction = new QryBookNoteDetailListAction(
				bActivity, ActionConstant.phone_number,
				AppConfig.getEnterpriseId(), myNoteId, 1, 1000,
				new NoteDetailActionListener());
		QryBookNoteDetailListAction.start();
	}
	
	private class NoteDetailActionListener implements ActionListener {
		@Override
		public void OK(Object object) {
			// The cast is unchecked, so the action must deliver a MyBookMarkResult here.
			final MyBookMarkResult result = (MyBookMarkResult) object;
			bActivity.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					myBookMarks = result;
					// Emptying first makes a repeated query replace the rows instead of appending
					// to them. Calling removeAll with the list itself drops every element.
					if (bookNotes.size() > 0) {
						bookNotes.removeAll(bookNotes);
					}
					// The list is changed on the UI thread; the adapter is told through 158.
					bookNotes.addAll(myBookMarks.getBookMarkInfos());
					bActivity.getUIHandler().sendEmptyMessage(158);
				}
			});
		}
		

		/**
		 * On either failure the list and rows stay as they were.
		 */
		@Override
		public void ERROR(int statusCode, String body) {
			
		}

		@Override
		public void HTTPERROR(int statusCode) {
			
		}
	}

	@Override
	public int leave(IUIPage<?> arg0) {
		// Empties the shared list so the next enter starts from no rows. The adapter is not told
		// here.
		if (bookNotes.size() > 0) {
            bookNotes.removeAll(bookNotes);
        }
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View base, int position,
			long arg3) {
		
	}
	class BookNotesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bookNotes.size();
		}

		@Override
		public Object getItem(int position) {
			return bookNotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			// A new row inflates its layout once and caches the five child views in its tag. A
			// recycled row reads them back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(bActivity).inflate(
						R.layout.note_noteinfo_item, null);
				viewHolder.highlightTV = (TextView) convertView
						.findViewById(R.id.noteinfo_highline);
				viewHolder.noteTV = (TextView) convertView
						.findViewById(R.id.noteinfo_note);
				viewHolder.timeTV = (TextView) convertView
						.findViewById(R.id.noteinfo_content_percentTime);
				viewHolder.editIv = (ImageView) convertView
						.findViewById(R.id.noteinfo_content_edit);
				viewHolder.deleteIv = (ImageView) convertView
						.findViewById(R.id.noteinfo_content_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				
			}
			// Captured as final so the click listeners below act on the entry shown at this
			// position.
			final MyBookMark bookmark = (MyBookMark) getItem(position);
			
			viewHolder.highlightTV.setText(bActivity.getResources().getString(
					R.string.note_item_highlight, bookmark.getNoteName()));
			viewHolder.timeTV.setText(Utils.getFormatDate(bookmark
					.getCreateTime()));
			if (Utils.isNotEmpty(bookmark.getRemark())) {
				viewHolder.noteTV.setVisibility(View.VISIBLE);
				viewHolder.noteTV.setText(bActivity.getResources().getString(
						R.string.note_item_note, bookmark.getRemark()));
			} else {
				// recycled rows may still show an earlier remark
				viewHolder.noteTV.setVisibility(View.GONE);
			}
			// Listeners are set on every call because a recycled row must act on its current
			// entry, not on the one it showed before.
			viewHolder.editIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(bActivity,
							ModifyBookMarkActivity.class);
					// The edit screen receives the note id, the entry id and the current remark as
					// extras.
					intent.putExtra("noteId", myNoteId);
					intent.putExtra("noteDetailId",bookmark.getNoteDetailId());
					intent.putExtra("remark", bookmark.getRemark());
					bActivity.startActivity(intent);
				}
			});

			viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final DeleteNoteDialog deleteNoteDialog = new DeleteNoteDialog(
							bActivity);
					// Nothing is sent to the server until the user confirms. Cancel only closes
					// the dialog.
					deleteNoteDialog.setPageListener(new CustomAlertDialogClickListener() {
								
								@Override
								public void okListener(View view) {
									deleteNoteDialog.dismiss();
			                        // The entry id goes to both the action and the listener, so
			                        // the local copy can be removed once the server call succeeds.
			                        DelBookNoteDetailByDetailIdAction queryDatasAction = new DelBookNoteDetailByDetailIdAction(
			        						bActivity, ActionConstant.phone_number,
			        						AppConfig.getEnterpriseId(),
			        						bookmark.getNoteDetailId(), myNoteId,
			        						new DeleteActionListener(
			        								bookmark.getNoteDetailId()));
			                              queryDatasAction.start();
			                          
								}
								
								@Override
								public void cancelListener(View view) {
									deleteNoteDialog.dismiss();
								}
							});
							deleteNoteDialog.show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView highlightTV;
			private TextView noteTV;
			private TextView timeTV;
			private ImageView editIv;
			private ImageView deleteIv;
		}
	}
	class DeleteActionListener implements ActionListener {
		private String noteDetailId;
		public DeleteActionListener(String detailId){
			noteDetailId=detailId;
		}
		@Override
		public void OK(Object object) {

			// The local database row is removed only after the server reports success. Message 214
			// then makes notifyView reload the list.
			booksDatabase.deleteNoteDetailById(myNoteId, noteDetailId);
		    bActivity.getUIHandler().sendEmptyMessage(214);
		}

		@Override
		public void ERROR(int statusCode, String body) {
			
		}

		@Override
		public void HTTPERROR(int statusCode) {
			
		}
	}

	/**
	 * A tap on the back arrow or on the title leaves the page the same way.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_title_back:
		case R.id.common_title_tv:
			bActivity.onBackPressed();
			break;
		}
		
	}
}
