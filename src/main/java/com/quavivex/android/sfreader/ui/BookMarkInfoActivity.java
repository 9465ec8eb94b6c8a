/*
 * Lists the user's bookmarks for one content item and lets the user delete several at once.
 * newContentView reads the ContentID and ContentName extras and binds the list and the delete bar.
 * onCreate sets up the edit button, registers a receiver and starts the load task, whose start()
 * reads the bookmarks through BookmarkDBHanlder, sorts them newest first and binds the adapter.
 * The title-bar button and the back key switch between normal and multi-select mode through the
 * shared isSelected flag. Deletion asks for confirmation, soft-deletes through the DB handler,
 * updates the list and broadcasts ACTION_USER_BOOKMARK_UPDATE.
 */
package com.quavivex.android.sfreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.ITitleBar;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.BookMarkInfoAdapter;
import com.quavivex.android.widget.BaseWidgetList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户书签详情类，主要包括：<br> 1.显示用户对应content的书签<br> 2.用户可删除单个或批量书签<br>
 */
public class BookMarkInfoActivity extends BaseActivity implements INetAsyncTask {

    private String mContentID;		//存储当前book的id号
    private String mContentName;	//存储当前book的名称
    /**
     * Positions checked in the list index into this list, so it must stay in the same order as the
     * adapter shows.
     */
    private List<Bookmark> bookMarkList;	//存储书签列表的集合类
    private BookMarkInfoAdapter bookMarkInfoAdapter;	//显示书签的适配器
    private boolean isLoading;		//是否正在载入操作
    private View view;				//Activity使用的主要视图
    private BaseWidgetList baseWidgetListView;	//用于显示书签内容
    /**
     * True while in multi-select mode; toggled by the right title button and by back, and cleared
     * when the last bookmark is deleted.
     */
    private boolean isSelected;					//书签列表是否处于可选择状态
    private View bookMarkDeleteRl;				//处于可删除状态的layout，此处只存储一个引用

    /**
     * Created once in onCreate, then unregistered and set back to null in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Handles the three buttons of the delete bar, which is visible only in select mode.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_text_checkall://全选
                    baseWidgetListView.selectAll();
                    break;
                case R.id.btn_text_anti_check://反选
                    baseWidgetListView.cancleAll();
                    break;
                case R.id.delete_data_current://删除选中的项
                    deleteSelectBookmarks();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonEnabled(true);
        setRightButton(getString(R.string.btn_text_edit), 0, 0);
        // 注册书签选中广播
        if (mBroadcastReceiver == null) {
            // The null check means onCreate registers at most one receiver per instance.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (bookMarkDeleteRl != null && !bookMarkDeleteRl.isShown()) {

                    }
                }
            };
            // The action string must match the one the sender uses; this registration is paired
            // with unregisterReceiver in onDestroy.
            registerReceiver(mBroadcastReceiver, new IntentFilter("ACTION_USER_BOOKMARK_CHECKED"));
        }
        // 自动执行数据加载
        tryStartNetTack(this);
    }

    @Override
    protected View newContentView(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        // ContentID selects which bookmarks loadData reads, and ContentName becomes the screen
        // title through getContentTitle.
        mContentID = extras.getString("ContentID");
        mContentName = extras.getString("ContentName");
        //加载书签页面
        view = LayoutInflater.from(this).inflate(R.layout.page_bookmarkinfo_activity, null);
        //findview书签列表和删除布局
        baseWidgetListView = (BaseWidgetList) view.findViewById(R.id.bookMarkInfoList);
        // Kept as a field so select mode can show and hide the delete bar.
        bookMarkDeleteRl = view.findViewById(R.id.button);

        //设置监听
        view.findViewById(R.id.btn_text_checkall).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_text_anti_check).setOnClickListener(mClickListener);
        view.findViewById(R.id.delete_data_current).setOnClickListener(mClickListener);

        return view;
    }

    /**
     * 删除被选择的书签
     */
    private void deleteSelectBookmarks() {
        // With nothing checked only a toast is shown; otherwise the work runs only when the user
        // confirms the dialog.
        if (baseWidgetListView.getCheckedPositions().size() <= 0) {
            ToastUtil.showToast(this, R.string.reader_delete_user_bookmark_is_empty);
        } else {
            View.OnClickListener okOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bookmarks are collected first and removed in one step afterwards, because
                    // removing by index inside the loop would shift the positions still to be
                    // read.
                    ArrayList<Bookmark> tempBookMarkList = new ArrayList<Bookmark>();
                    Iterator<Map.Entry<Integer, Boolean>> iterator = baseWidgetListView.getCheckedPositions().entrySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        // Keys are list positions, so checked positions 0 and 2 pick the first and
                        // third bookmarks.
                        int i = iterator.next().getKey();
                        tempBookMarkList.add(bookMarkList.get(i));
                    }
                    BookmarkDBHanlder.softDeleteUserBookmarks(BookMarkInfoActivity.this, tempBookMarkList);
                    // Checks are cleared before the list shrinks, so old positions cannot point at
                    // rows that moved up.
                    baseWidgetListView.getCheckedPositions().clear();
                    bookMarkList.removeAll(tempBookMarkList);
                    bookMarkInfoAdapter.notifyDataSetChanged();
                    // Once the last bookmark is gone, select mode is left and the edit button
                    // disabled, since there is nothing left to edit.
                    if (bookMarkList.size() == 0) {
                        isSelected = false;
                        bookMarkDeleteRl.setVisibility(View.GONE);
                        baseWidgetListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                        setRightButtonEnabled(false);
                    }
                    // Tells other components that the user's bookmarks changed.
                    sendBroadcast(new Intent("ACTION_USER_BOOKMARK_UPDATE"));
                }
            };
            DialogUtil.showAlertDialog(this, null, getString(R.string.bookmark_alert_delete_content), okOnClickListener);
        }
    }

    private void loadData() {

        bookMarkList = BookmarkDBHanlder.getUserBookmarks(this, mContentID);
        // Sorts newest first using ConsumeRecordComparator, before the adapter is built, so
        // adapter rows and list indexes agree.
        Collections.sort(bookMarkList, new ConsumeRecordComparator());
        bookMarkInfoAdapter = new BookMarkInfoAdapter(this, bookMarkList);
        baseWidgetListView.setAdapter(bookMarkInfoAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The right title button toggles select mode and switches its own label between edit and
        // cancel.
        if (ITitleBar.MENU_ITEM_ID_RIGHT_BUTTON == item.getItemId()) {
            if (isSelected) {
                isSelected = false;
                bookMarkDeleteRl.setVisibility(View.GONE);
                baseWidgetListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                setRightButton(getString(R.string.btn_text_edit), 0, 0);
            } else {
                isSelected = true;
                bookMarkDeleteRl.setVisibility(View.VISIBLE);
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
        // While selecting, back first leaves select mode; only a press in normal mode leaves the
        // screen.
        if (isSelected) {
            isSelected = false;
            bookMarkDeleteRl.setVisibility(View.GONE);
            baseWidgetListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            setRightButton(getString(R.string.btn_text_edit), 0, 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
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
    public boolean isStop() {
        // Reports the negation of isLoading.
        return !isLoading;
    }

    @Override
    public void start() {
        loadData();
    }

    /**
     * Orders bookmarks by descending string comparison of addBookmarkTime, so the larger string
     * comes first; this matches time order only when all time strings share one fixed-width
     * format.
     */
    public class ConsumeRecordComparator implements Comparator<Bookmark> {

        @Override
        public int compare(Bookmark lhs, Bookmark rhs) {
            int result = 0;
            try {
                String time1 = lhs.addBookmarkTime;
                String time2 = rhs.addBookmarkTime;
                result = time2.compareTo(time1);
            } catch (Exception e) {
            }
            return result;
        }
    }
}
