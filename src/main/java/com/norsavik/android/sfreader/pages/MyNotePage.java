/*
 * Shows the user's reading notes, one row per book with its cover, name, author and note count.
 * getInstance keeps one page per activity, and createView builds the views, adapter and listeners
 * once. Each enter calls startQryAction. On the UI handler, BookNoteActionListener replaces
 * bookNoteList with the result and then sends message 111. notifyView then switches between the
 * list and the empty view, and message 215, sent by DeleteActionListener, runs the query again.
 * Tapping a row opens a new NoteDetailPage for that book's notes.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.xlistview.SwipeMenu;
import com.norsavik.android.sfreader.curstom.xlistview.SwipeMenuCreator;
import com.norsavik.android.sfreader.curstom.xlistview.SwipeMenuItem;
import com.norsavik.android.sfreader.curstom.xlistview.XListView;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryBookNoteListAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.bean.MyBookNoteInfo;
import logic.bean.MyBookNoteResult;
import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;
import logic.util.Utils;

public class MyNotePage extends AbstractUIPage<BaseBusinessActivity> implements
        XListView.IXListViewListener {

    /**
     * Number of rows asked for per query. It is also the threshold at which the pull-to-load-more
     * footer is turned on.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Shared page for the current activity; getInstance replaces it when a different activity
     * asks.
     */
    private static MyNotePage instance;

    private ImageView ivback;

    private TextView tvTitle;

    private Adapter adapter;

    private XListView lvList;

    private RelativeLayout emptyView;

    /**
     * Rows shown by the adapter. It is created in createView, then emptied and refilled on each
     * successful query.
     */
    private List<MyBookNoteInfo> bookNoteList;

    /**
     * Last query result, read by case 111 of notifyView; it stays null until the first success.
     */
    private MyBookNoteResult noteResult;


    public static MyNotePage getInstance(BaseBusinessActivity activity) {
        if (instance == null || instance.bActivity != activity) {
            instance = new MyNotePage(activity);
        }
        return instance;
    }

    /**
     * Public, so callers can also build a page that getInstance does not cache.
     */
    public MyNotePage(BaseBusinessActivity activity) {
        super(activity);
    }

    /**
     * Always asks for page 1 with DEFAULT_PAGE_SIZE rows, so each call reloads the list from the
     * start rather than appending to it.
     */
    void startQryAction() {
        new QryBookNoteListAction(bActivity,
                ActionConstant.phone_number,
                AppConfig.getEnterpriseId(),
                1,
                DEFAULT_PAGE_SIZE,
                new BookNoteActionListener()
        ).start();
    }

    private void findViews() {
        // Assigns curMyView, which createView checks to avoid building the page twice.
        curMyView = bActivity.getLayoutInflater().inflate(R.layout.mynote_lay, null);
        tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
        ivback = (ImageView) curMyView.findViewById(R.id.common_title_back);

        lvList = (XListView) curMyView.findViewById(R.id.note_list);
        emptyView = (RelativeLayout) curMyView.findViewById(R.id.onenote_list_empty);


        tvTitle.setText(bActivity.getResources().getString(R.string.menu_title_reader_note));
    }

    @Override
    public <E extends Activity> View createView(E activity, int initializers) {
        if (curMyView != null) {
            return curMyView;
        } else {
            // Created before the adapter is attached, so getCount can read it at once.
            bookNoteList = new ArrayList<>();

            findViews();

            setListeners();
            return curMyView;
        }
    }

    private void setListeners() {
        ClickListener listener = new ClickListener();
        tvTitle.setOnClickListener(listener);
        ivback.setOnClickListener(listener);

        adapter = new Adapter();
        lvList.setAdapter(adapter);

        // Pull-to-refresh is turned off here; load-more is switched on or off later, in case 111.
        lvList.setPullRefreshEnable(false);
        lvList.setXListViewListener(this);

        lvList.setOnItemClickListener(new ItemClickListener());

    }

    /**
     * Builds a swipe menu with a single delete item that is 90 dp wide and has a solid RGB
     * background and a delete icon.
     */
    private SwipeMenuCreator initCreator(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        bActivity);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xE5,
                        0x18, 0x5E)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set a icon
                openItem.setIcon(R.drawable.message_item_delete);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        return creator;
    }

    private class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Only the back image is handled; a click on the title falls through to default and
            // does nothing.
            switch (v.getId()){
                case R.id.common_title_back:
                    bActivity.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    void clickTitleMenu() {

    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {
        switch (cmd) {
            // note list loaded
            case 111:
                // Example: 20 notes show the list with load-more on, 7 notes show it with
                // load-more off, and a null or empty list shows the empty view instead.
                if (noteResult.getBookNoteInfos() != null && noteResult.getBookNoteInfos().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    lvList.setVisibility(View.VISIBLE);
                    lvList.setPullLoadEnable(noteResult.getBookNoteInfos().size() >= DEFAULT_PAGE_SIZE);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    lvList.setVisibility(View.GONE);
                }
                break;
            // note deleted, reload the list
            case 215:
                // After a delete succeeds, the list is queried again from page 1.
                startQryAction();
                break;
            default:
                break;
        }
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        startQryAction();
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    /**
     * Converts dp to pixels with the display density: 90 dp at density 2.0 gives 180 px, and the
     * cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                bActivity.getResources().getDisplayMetrics());
    }


    /**
     * Ends the refresh and load-more states of the list.
     */
    private void onLoad() {
        // Resets both the header and the footer states; the refresh time label is then set to a
        // fixed text.
        lvList.stopRefresh();
        lvList.stopLoadMore();
        lvList.setRefreshTime("刚刚");
    }

    /**
     * @see XListView.IXListViewListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        bActivity.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * @see XListView.IXListViewListener#onLoadMore()
     */
    @Override
    public void onLoadMore() {
        // After 500 ms, redraws the rows already held and ends the load-more state; no new query
        // is started.
        bActivity.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 500);

    }


    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against the adapter being asked for rows before createView has created the
            // list.
            return bookNoteList != null ? bookNoteList.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return bookNoteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = bActivity.getLayoutInflater()
                        .inflate(R.layout.note_list_item, null);
            }

            ImageView ivCover = (ImageView) convertView.findViewById(R.id.note_list_item_cover);
            //名称
            TextView tvName = (TextView) convertView.findViewById(R.id.note_list_item_name);
            //作者
            TextView tvNumber = (TextView) convertView.findViewById(R.id.note_list_item_number);
            //笔记数量
            TextView tvCount = (TextView) convertView.findViewById(R.id.note_list_item_count);

            MyBookNoteInfo bean = bookNoteList.get(position);
            // Without a logo URL, the image is cleared and the default cover is set as background,
            // so a recycled row does not keep an earlier book's cover.
            if (Utils.isNotEmpty(bean.getLogoUrl())) {
                Utils.loadImg(bActivity, bean.getBookId(), bean.getLogoUrl(), ivCover);
            } else {
                ivCover.setImageDrawable(null);
                ivCover.setBackgroundDrawable(bActivity.getResources().getDrawable(R.drawable.bookcover_default));
            }
            tvName.setText(bean.getName());
            if(Utils.isEmpty(bean.getAuthor()))
            {
                // The default author is written into the bean itself, so it stays in bookNoteList
                // for later redraws.
                bean.setAuthor("佚名");
            }
            tvNumber.setText(bActivity.getResources().getString(R.string.book_author, bean.getAuthor()));
            tvCount.setText(bActivity.getResources().getString(R.string.note_count, String.valueOf(bean.getNoteDetailCount())));
            // Tags the row view with its bean.
            convertView.setTag(bean);
            return convertView;
        }
    }

    class DeleteActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {
            // Message 215 makes notifyView run startQryAction again.
            bActivity.getUIHandler().sendEmptyMessage(215);
        }

        @Override
        public void ERROR(int resultCode, String message) {
        }

        @Override
        public void HTTPERROR(int statusCode) {

        }
    }

    class BookNoteActionListener implements ActionListener{

        @Override
        public void OK(Object obj) {
            // The SDK result is cast to MyBookNoteResult.
            final MyBookNoteResult result = (MyBookNoteResult) obj;
            bActivity.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    noteResult = result;
                    // When the result has no list, bookNoteList keeps its old rows; otherwise
                    // removeAll on itself empties it before the new rows are added.
                    if (noteResult.getBookNoteInfos() != null) {
                        if (bookNoteList.size() > 0) {
                            bookNoteList.removeAll(bookNoteList);
                        }
                        bookNoteList.addAll(noteResult.getBookNoteInfos());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Sent to the same handler after the post, so the Runnable sets noteResult before
            // message 111 is handled and reads it.
            bActivity.getUIHandler().sendEmptyMessage(111);
        }

        @Override
        public void ERROR(int resultCode, String message) {
            bActivity.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Either kind of failure hides the list and shows the empty view.
                    emptyView.setVisibility(View.VISIBLE);
                    lvList.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void HTTPERROR(int statusCode) {
            bActivity.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                    lvList.setVisibility(View.GONE);
                }
            });
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks the row up through the clicked list's own adapter, with the position it was
            // given.
            MyBookNoteInfo info = (MyBookNoteInfo) parent.getAdapter().getItem(position);
            // A fresh NoteDetailPage is built on each tap and given the note id, note count and
            // book name before the change of page.
            NoteDetailPage pageOneNotes = new NoteDetailPage(bActivity);
            pageOneNotes.setData(info.getNoteId(), info.getNoteDetailCount(), info.getName());
            bActivity.changePage(pageOneNotes, 0);
        }
    }


}
