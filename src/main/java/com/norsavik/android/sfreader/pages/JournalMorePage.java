/*
 * Lists the books of the enterprise journal and opens a detail page for the one tapped.
 * getInstance keeps one page per activity, and createView inflates the layout once and attaches
 * the adapter. Each enter shows the progress view and starts a QryEnterpriseJournalAction. Its
 * JournalActionListener stores the JournalInfo on the activity's update handler and sends message
 * 177 on success or 178 on failure. notifyView then hides the progress view and, on success,
 * refreshes the list from journalInfo.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.JournalInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseJournalAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

public class JournalMorePage extends AbstractUIPage<BaseBusinessActivity> implements
        android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Shared page for the current activity; getInstance replaces it when a different activity
     * asks.
     */
    private static JournalMorePage instance;

    private TextView tvTitle;

    private ImageView btnBack;

    private ListView moreList;

    private Adapter bookAdapter;

    private View vProgress;

    /**
     * Holds the last loaded result and stays null until the first success. The adapter reports 0
     * rows while it is null.
     */
    private JournalInfo journalInfo;

    public static JournalMorePage getInstance(BaseBusinessActivity activity) {
        // Example: if activity A built the page and activity B now calls, a new page is made for
        // B, so views inflated for A are not reused.
        if (instance == null || instance.bActivity != activity) {
            instance = new JournalMorePage(activity);
        }
        return instance;
    }

    private JournalMorePage(BaseBusinessActivity activity) {
        super(activity);
    }

    @Override
    public <E extends Activity> View createView(E activity, int initializers) {
        if (curMyView != null) {
            return curMyView;
        } else {
            curMyView = bActivity.getLayoutInflater().inflate(
                    R.layout.read_bookstore_more, null);
            // The adapter must exist before initView, because initView hands it to the ListView.
            bookAdapter = new Adapter();
            initView();
            setOnlistener();
            return curMyView;
        }
    }

    void initView() {
        tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
        btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
        moreList = (ListView) curMyView.findViewById(R.id.read_bookstore_more_list);
        vProgress = curMyView.findViewById(R.id.read_bookstore_more_progress);

        tvTitle.setText("企业内刊");
        moreList.setAdapter(bookAdapter);
    }

    void setOnlistener() {
        btnBack.setOnClickListener(this);
        // The title text also goes back: onClick handles its id together with the back button.
        tvTitle.setOnClickListener(this);
        moreList.setOnItemClickListener(this);
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {
        switch (cmd) {
            // journal list loaded
            case 177:
                vProgress.setVisibility(View.GONE);
                bookAdapter.notifyDataSetChanged();

                break;

            // On failure the progress view is hidden and the list keeps whatever it showed before.
            case 178:
                vProgress.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        vProgress.setVisibility(View.VISIBLE);
        // The query runs on every enter, so the list is reloaded each time the page is shown; the
        // numeric arguments are passed as strings.
        new QryEnterpriseJournalAction(bActivity, ActionConstant.phone_number,
                "1", "100", From_tag_enum.MAGAZINEMORE, new JournalActionListener())
                .start();
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
            case R.id.common_title_tv:
                bActivity.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes journalInfo.bookinfos through the adapter. The BookInfo and the
        // MAGAZINEMORE origin value are handed to the shared detail page before the change of
        // page.
        BookInfo content = (BookInfo) bookAdapter.getItem(position);
        ReadBookstoreDetailPage readBookstoreDetailPage = ReadBookstoreDetailPage
                .getInstance(bActivity);
        readBookstoreDetailPage.setBookInfo(content);
        readBookstoreDetailPage.fromPage = From_tag_enum.MAGAZINEMORE.getValue();
        bActivity.changePage(readBookstoreDetailPage, 0);
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Only getCount guards against a null journalInfo. getItem is reached only for
            // positions below this count, which is 0 until data arrives.
            return journalInfo == null ? 0 : journalInfo.bookinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return journalInfo.bookinfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick works from position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, but its child views are looked up again on every call.
            if (convertView == null) {
                convertView = bActivity
                        .getLayoutInflater()
                        .inflate(R.layout.read_bookstore_more_list_item, null);
            }
            ImageView ivCover = (ImageView) convertView
                    .findViewById(R.id.read_bookstore_more_list_item_cover);
            TextView tvName = (TextView) convertView
                    .findViewById(R.id.read_bookstore_more_list_item_name);
            TextView tvAuthor = (TextView) convertView
                    .findViewById(R.id.read_bookstore_more_list_item_author);
            TextView tvIntroduce = (TextView) convertView
                    .findViewById(R.id.read_bookstore_more_list_item_introduce);

            BookInfo bookInfo = (BookInfo) getItem(position);

            tvName.setText(bookInfo.name);
            // A missing author is shown as a fixed enterprise name in the same book_author format
            // string.
            if (Utils.isEmpty(bookInfo.author)) {
                tvAuthor.setText(bActivity
                        .getResources()
                        .getString(R.string.book_author,
                                "本企业"));
            } else {
                tvAuthor.setText(bActivity
                        .getResources()
                        .getString(R.string.book_author,
                                bookInfo.author));
            }
            tvIntroduce.setText(bookInfo.shortIntro);
            // The cover is loaded by bookId and logoUrl into the row's image view.
            Utils.loadImg(bActivity, bookInfo.bookId, bookInfo.logoUrl,
                    ivCover);
            return convertView;
        }
    }

    public class JournalActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {
            // The SDK result is cast to JournalInfo; a different type would fail here with a
            // ClassCastException.
            final JournalInfo result = (JournalInfo) obj;
            // The whole result replaces journalInfo on the UI thread, where the list reads it,
            // just before message 177 reaches notifyView and calls notifyDataSetChanged.
            bActivity.updateUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (journalInfo != null) {
                        journalInfo = null;
                    }
                    journalInfo = result;
                }
            });
            bActivity
                    .updateUIHandler
                    .sendEmptyMessage(177);
        }

        @Override
        public void ERROR(int resultCode, String message) {
            // ERROR and HTTPERROR both send 178, so any failure just stops the progress view.
            bActivity.updateUIHandler.sendEmptyMessage(178);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            bActivity.updateUIHandler.sendEmptyMessage(178);
        }

    }


}
