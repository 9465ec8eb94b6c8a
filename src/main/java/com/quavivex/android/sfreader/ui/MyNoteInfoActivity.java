/*
 * Shows the digests saved for one book, newest first, and lets the user pick and delete them in an
 * edit mode. onCreate builds the text-select handler from the screen size and hands this activity
 * to tryStartNetTack as the INetAsyncTask whose start() runs loadData. loadData reads the book's
 * digests from BookDigestsDB and binds an adapter whose edit mode follows isSelected. The title
 * bar's right button and the back key turn that mode on and off, together with the delete bar and
 * the list's choice mode. Deleting removes the checked rows from both the database and the list,
 * then broadcasts ACTION_USER_BOOKDEGIST_UPDATE.
 */
package com.quavivex.android.sfreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.ITitleBar;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.MyNoteInfoAdapter;
import com.quavivex.android.sfreader.widgets.text.TextSelectHandler;
import com.quavivex.android.widget.BaseWidgetList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyNoteInfoActivity extends BaseActivity implements INetAsyncTask {
	/**
	 * One formatter serves both getTime and ConsumeRecordComparator, and its pattern stops at
	 * seconds, so any ordering built on it ignores milliseconds.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String mContentID,mContentName;
	private int screenWidth;
	private int screenHeight;
    private TextSelectHandler mTextSelectHandler;

    private BaseWidgetList baseWidgetListView;
    private View view;
    private View myNoteDeleteRl;
	private MyNoteInfoAdapter myNoteInfoAdapter;
	/**
	 * True while edit mode is on: the delete bar is visible, the list allows multiple choice and
	 * the right button reads cancel.
	 */
	private boolean isSelected;
	private List<BookDigests> bookDigestList;
	private BroadcastReceiver mBroadcastReceiver;
	private boolean isLoading;

	private View.OnClickListener mClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch(view.getId()){
            case R.id.btn_text_checkall:{
                baseWidgetListView.selectAll();
            }break;
            case R.id.btn_text_anti_check:{
                baseWidgetListView.cancleAll();
            }break;
            case R.id.delete_data_current:{
                deleteSelectNotes();
            }break;
            }
        }
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The handler gets the full display size in pixels and is shared with every row through
        // the adapter in loadData.
        mTextSelectHandler = new TextSelectHandler(screenWidth,screenHeight);
		setRightButtonEnabled(true);
		setRightButton(getString(R.string.btn_text_edit), 0, 0);
		// The null check keeps the receiver from being registered twice, and onDestroy unregisters
		// it and sets it back to null.
		if(mBroadcastReceiver == null){
			mBroadcastReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					if(myNoteDeleteRl != null && !myNoteDeleteRl.isShown()){
						
					}
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("ACTION_USER_BOOKMARK_CHECKED"));
		}
        tryStartNetTack(this);
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Needs the launching intent to carry ContentID and ContentName extras; the ID picks the
		// book whose digests loadData reads, and the name becomes the title.
		Bundle params = getIntent().getExtras();
		mContentID = params.getString("ContentID");
		mContentName = params.getString("ContentName");
        view = LayoutInflater.from(this).inflate(R.layout.page_mynoteinfo_activity, null);
        baseWidgetListView=(BaseWidgetList) view.findViewById(R.id.myNoteInfoList);
        myNoteDeleteRl=view.findViewById(R.id.myNoteDeleteRl);

        view.findViewById(R.id.btn_text_checkall).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_text_anti_check).setOnClickListener(mClickListener);
        view.findViewById(R.id.delete_data_current).setOnClickListener(mClickListener);
		return view;
	}

    private void deleteSelectNotes(){
        // With nothing checked, only a toast is shown and no confirmation dialog opens.
        if(baseWidgetListView.getCheckedPositions().size()<=0){
            ToastUtil.showToast(MyNoteInfoActivity.this, R.string.reader_delete_user_bookdigests_is_empty);
        }else{
            final View.OnClickListener okOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<BookDigests> tempBookDigestList = new ArrayList<BookDigests>();
                    // The map's keys are row indices into bookDigestList, so every selected digest
                    // is collected before the list changes and those indices stop matching.
                    Iterator<Map.Entry<Integer, Boolean>> iterator=baseWidgetListView.getCheckedPositions().entrySet().iterator();
                    while(iterator.hasNext()){
                        int i= iterator.next().getKey().intValue();
                        tempBookDigestList.add(bookDigestList.get(i));
                    }
                    BookDigestsDB.getInstance(MyNoteInfoActivity.this).deleteBookDigestAll(tempBookDigestList);
                    // The stored positions refer to the old row order and are cleared so they
                    // don't mark the wrong rows after removal.
                    baseWidgetListView.getCheckedPositions().clear();
                    bookDigestList.removeAll(tempBookDigestList);
                    myNoteInfoAdapter.notifyDataSetChanged();
                    // Once no digests are left, edit mode ends and the edit button is disabled,
                    // because there is nothing left to select.
                    if (bookDigestList.size() == 0) {
                        isSelected=false;
                        myNoteDeleteRl.setVisibility(View.GONE);
                        baseWidgetListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                        setRightButtonEnabled(false);
                    }
                    // Receivers of this action, such as the book list's receiver, reload their
                    // data to reflect the deletion.
                    sendBroadcast(new Intent("ACTION_USER_BOOKDEGIST_UPDATE"));
                }
            };
            DialogUtil.showAlertDialog(MyNoteInfoActivity.this, null, getString(R.string.my_note_alert_delete_content), okOnClickListener);
        }
    }
	
	private void loadData(){
		bookDigestList = BookDigestsDB.getInstance(this).getListBookDigests(mContentID);
        // The sort runs before the adapter is built, so checked positions index the newest-first
        // order.
        Collections.sort(bookDigestList, new ConsumeRecordComparator());
        myNoteInfoAdapter=new MyNoteInfoAdapter(this, bookDigestList,mTextSelectHandler){
            protected boolean isEditMode() {
                return isSelected;
            }
        };
        baseWidgetListView.setAdapter(myNoteInfoAdapter);
	}

	/**
	 * Orders digests newest first by formatting each timestamp to a second-precision string and
	 * parsing it back. For example, 1000 ms and 1999 ms both become the same second and compare as
	 * equal. If parsing fails, the pair counts as equal (0).
	 */
	public class ConsumeRecordComparator implements Comparator<BookDigests> {
		@Override
		public int compare(BookDigests object1, BookDigests object2) {
			int result = 0;
			try {
				Date dateValue1 = simpleDateFormat.parse(getTime(object1.getDate()));
				Date dateValue2 = simpleDateFormat.parse(getTime(object2.getDate()));
				result = dateValue2.compareTo(dateValue1);
			} catch (ParseException e) {
			}
			return result;
		}
	}
	
	/**
	 * Turns epoch milliseconds into the formatter's text in the default time zone; the Long is
	 * unboxed by setTime.
	 */
	private String getTime(Long date) {
		Date data = new Date();
		data.setTime(date);
		return simpleDateFormat.format(data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The right button toggles edit mode and swaps its label between edit and cancel; any
		// other menu item goes to the superclass.
		if (ITitleBar.MENU_ITEM_ID_RIGHT_BUTTON == item.getItemId()) {
            if(isSelected) {
                isSelected =false;
                myNoteDeleteRl.setVisibility(View.GONE);
                baseWidgetListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                setRightButton(getString(R.string.btn_text_edit), 0, 0);
            }else {
                isSelected =true;
                myNoteDeleteRl.setVisibility(View.VISIBLE);
                baseWidgetListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                setRightButton(getString(R.string.btn_text_cancel), 0, 0);
            }
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; it closes the screen only when edit mode is
        // off.
        if(isSelected){
            isSelected=false;
            myNoteDeleteRl.setVisibility(View.GONE);
            baseWidgetListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            setRightButton(getString(R.string.btn_text_edit), 0, 0);
        }else {
            super.onBackPressed();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass sees every key first. The method returns false only when an adapter popup
		// was open and this call dismissed it and cleared it; otherwise it returns true.
		super.onKeyDown(keyCode, event);
		boolean isBack=true;
		if(myNoteInfoAdapter.getPopupWindow() != null){
			myNoteInfoAdapter.getPopupWindow().dismiss();
			myNoteInfoAdapter.setPopupWindow(null);
			isBack=false;
		}
		return isBack;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
	
	@Override
	protected String getContentTitle() {
		return mContentName;
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public void start() {
		loadData();
	}

	@Override
	public boolean isStop() {
		return !isLoading;
	}

}
