/*
 * Builds and drives the search screen inside one FrameLayout: an edit box, a hot-word tag group,
 * and one list view that shows either saved search history or paged search results, switched by
 * swapping adapters. Searches run on ZQThreadDispatcher through QryBooksForFuzzyAction2, and their
 * listeners hand results back through the handler mH, which also runs the five-second go-to-top
 * check and shows the no-result state. The first page replaces mSearchResultData and sets
 * totalPage. Later pages from onLoadMore append to it while currentPage counts up, stepping back
 * if a page fails. Emptying the edit box, whether by hand, by the clear button or through
 * tryToConsumeBackPressed, returns the screen to history and hot words.
 */
package com.norsavik.android.sfreader.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.ui.city.ZQCityClassifyInfoTagViewGroup;
import com.norsavik.android.sfreader.widget.ZQBaseLoadMoreListView;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.ZQGetHotWordListAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBooksForFuzzyAction2;

import java.util.ArrayList;

import logic.bean.SearchBookResultColumninfos;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZQSearchContentView extends FrameLayout {

    /**
     * Page size asked of every search request, for the first page and later ones alike.
     */
    private static final int DEFAULT_RESULT_SIZE = 10;
    View mSearchHistoryClearLayout;
    ZQBaseLoadMoreListView mSearchListView;
    ZQCityClassifyInfoTagViewGroup mSearchHotTagGroup;
    View mSearchLoadingView;
    View mSearchNoResultView;
    View mSearchHotTagLayout;
    EditText etEdit;
    TextView tv_loading;


    /**
     * Page counters for the current query: handleSearch resets currentPage to 1, each first-page
     * reply sets totalPage, and onLoadMore asks for more only while totalPage is greater than
     * currentPage.
     */
    int totalPage = 1;
    int currentPage = 1;
    /**
     * Trimmed text of the last search; onLoadMore reuses it, so later pages belong to the same
     * query even if the edit box has changed since.
     */
    String mQueryString = null;

    InputMethodManager mInputMethodManager;
    /**
     * Rows behind the result adapter; tryToConsumeBackPressed and loadHotWordFromServer also read
     * it to tell whether a search is on screen.
     */
    ArrayList<ZQBookInfo> mSearchResultData = new ArrayList<ZQBookInfo>();
    ZQSearchHistoryAdapter mSearchHistoryAdapter = new ZQSearchHistoryAdapter();
    ZQSearchResultAdapter mSearchResultAdapter = new ZQSearchResultAdapter();

    /**
     * Rows behind the history adapter; loadSearchHistory replaces the whole list from
     * ZQSearchHistoryDb.
     */
    ArrayList<String> mSearchHistoryData = new ArrayList<String>();

    Context mContext;
    Dialog mConfirmDialog;

    /**
     * Built with no Looper argument, so it runs on the thread that constructs the view; background
     * callbacks post or send here before touching views.
     */
    Handler mH = new Handler() {
        @Override
        public void handleMessage(Message m) {
            int what = m.what;
            if (1 == what) {

                // The button can show only in result mode, meaning the hot tags and the
                // history-clear bar are hidden and the clear button is not GONE (8). Even then it
                // shows only once the list has scrolled so that row 5 or later is the first
                // visible row.
                if (!(View.VISIBLE == mSearchHotTagLayout.getVisibility() || View.VISIBLE == mSearchHistoryClearLayout.getVisibility() || 8 == findViewById(R.id.search_edit_clear).getVisibility())) {
                    if (5 <= mSearchListView.getFirstVisiblePosition()) {
                        findViewById(R.id.zqListViewGoTop).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.zqListViewGoTop).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.zqListViewGoTop).setVisibility(View.GONE);
                }
                // Reschedules itself, so the check repeats every five seconds while the view is
                // attached. It uses what 1, as mH.post sends its runnables as what 0.
                sendEmptyMessageDelayed(1, 5000L);

            } else if (4153 == what) {
                // No-result state: every other panel is hidden and the list view's handler gets
                // message 8.
                mSearchListView.setVisibility(View.GONE);
                mSearchLoadingView.setVisibility(View.GONE);
                mSearchNoResultView.setVisibility(View.VISIBLE);
                mSearchHotTagLayout.setVisibility(View.GONE);
                mSearchHistoryClearLayout.setVisibility(View.GONE);
                mSearchListView.getHandler().sendEmptyMessage(8);
            } else if (37 == what) {
                // A message with what 37 carries a word in obj and searches for it the same way a
                // tap on a history row does.
                final String word = (String) m.obj;
                handleSearch(word);
                etEdit.setText(word);
                findViewById(R.id.search_edit_clear).setVisibility(View.VISIBLE);
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = etEdit.getText().toString();
            // Only the empty case changes state: it drops old results and rebuilds the history and
            // hot-tag panel. So any path that sets the text to empty, including the clear button
            // and tryToConsumeBackPressed, ends the result view.
            if (Utils.isEmpty(text)) {
                mSearchResultData.clear();
                mSearchLoadingView.setVisibility(View.GONE);
                mSearchNoResultView.setVisibility(View.GONE);
                mSearchListView.setVisibility(View.VISIBLE);
                mSearchHotTagLayout.setVisibility(View.VISIBLE);
                mSearchHistoryClearLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.search_edit_clear).setVisibility(View.GONE);
                loadSearchHistory();
            } else {
                findViewById(R.id.search_edit_clear).setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Private; instances come from newZQSearchContentView. The layout is built here, so every view
     * field is set before any caller reaches the view.
     */
    private ZQSearchContentView(Context c) {
        super(c);
        mContext = c;
        buildLayoutTree(c);
    }

    public static ZQSearchContentView newZQSearchContentView(Context c) {
        return new ZQSearchContentView(c);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a single check running, because buildLayoutTree already queued one
        // and the view can be attached more than once.
        mH.removeMessages(1);
        mH.sendEmptyMessageDelayed(1, 5000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-rescheduling check so it does not keep running after detach.
        mH.removeMessages(1);
        super.onDetachedFromWindow();
    }


    /**
     * Inflates zq_book_search, wires the click and key listeners and looks up the panels. Fields
     * such as etEdit and mSearchListView are assigned after the listeners that use them are set,
     * which works because those listeners run only on later input.
     */
    private void buildLayoutTree(final Context c) {
        View v = View.inflate(c, R.layout.zq_book_search, null);
        addView(v, new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mInputMethodManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);

        v.findViewById(R.id.zqListViewGoTop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchListView.smoothScrollToPosition(0);
            }
        });

        v.findViewById(R.id.iv_search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back icon: leaves result mode if it can; otherwise it sends pop event 17, which
                // ZQSearchActivity answers with finish.
                if (!tryToConsumeBackPressed())
                    ZQBinder.dispatchPopEvent(c, 17, null, 0L);
            }
        });

        v.findViewById(R.id.search_btn_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSearch(etEdit.getText().toString());
            }
        });
        v.findViewById(R.id.zqSearchClearHistory).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity for the dialog, so this view must be created
                // with an Activity. Confirming wipes the stored history and reloads it, which
                // hides the list and the clear bar once the store is empty.
                mConfirmDialog = CommonUtil.createSpecialConfirmDialog2((Activity) c, R.string.zq_search_clearhistory_confirm, new CommonUtil.ConfirmListener() {

                    @Override
                    public void onClick(View v) {
                        ZQSearchHistoryDb.cleanAllHistory(c);
                        loadSearchHistory();

                        mConfirmDialog.dismiss();
                    }
                }, new CommonUtil.CancelListener() {

                    @Override
                    public void onClick(View v) {
                        mConfirmDialog.dismiss();
                    }
                }, R.string.sure, R.string.cancel);

                mConfirmDialog.show();
            }
        });
        v.findViewById(R.id.zqSearchChangeHotTag).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches a fresh hot-word list off the UI thread; the reply is posted to mH
                // because loadHotWordFromServer changes views.
                ZQThreadDispatcher.dispatch(new ZQGetHotWordListAction(c, new ActionListenerStub() {
                    @Override
                    public void OK(Object obj) {
                        final JSONArray bean = (JSONArray) obj;
                        mH.post(new Runnable() {
                            @Override
                            public void run() {
                                loadHotWordFromServer(bean);
                            }
                        });
                    }
                }));
            }
        });
        v.findViewById(R.id.search_edit_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the text watcher, which restores history and hot words.
                etEdit.setText("");
            }
        });

        etEdit = (EditText) v.findViewById(R.id.search_edit);
        mSearchLoadingView = (LinearLayout) v.findViewById(R.id.zqSearchLoading);
        tv_loading = (TextView) v.findViewById(R.id.tv_search_loading);
        mSearchListView = (ZQBaseLoadMoreListView) v.findViewById(R.id.zqSearchListView);
        mSearchNoResultView = v.findViewById(R.id.zqSearchNoResult);
        mSearchHotTagLayout = v.findViewById(R.id.zqSearchHotTagLayout);
        mSearchHistoryClearLayout = v.findViewById(R.id.zqSearchClearHistoryLayout);

        mSearchLoadingView.setVisibility(View.GONE);

        mSearchHotTagGroup = new ZQCityClassifyInfoTagViewGroup(c);
        // Looked up on this view rather than on v; this works because v was already added as a
        // child above.
        FrameLayout frame = (FrameLayout) findViewById(R.id.zqSearchHotTagFrame);
        frame.addView(mSearchHotTagGroup);

        etEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Searches only on the key-down of Enter, so the key-up does not search a second
                // time; returning false still lets the edit box handle the key.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) { // 回车键
                    handleSearch(etEdit.getText().toString());
                }
                return false;
            }
        });
        etEdit.addTextChangedListener(textWatcher);

        mSearchListView.setListViewCallback(new ZQBaseLoadMoreListView.ZQBaseLoadMoreListViewCallback() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3 and currentPage 1 this asks for page 2. At currentPage
                // 3 it takes the else branch and sends message 7 to the list view after 500 ms,
                // which also happens when the network is down.
                if (totalPage > currentPage && NetWorkUtil.isNetAvailable(c)) {
                    // Raised before the request is sent; FuzzyResultListener2 steps it back
                    // through restoreFailedPage if the page fails.
                    ++currentPage;

                    if (mQueryString != null) {
                        ZQThreadDispatcher.dispatch(new QryBooksForFuzzyAction2(c, mQueryString, currentPage, DEFAULT_RESULT_SIZE, new FuzzyResultListener2()));
                    }
                } else {
                    mSearchListView.getHandler().sendEmptyMessageDelayed(7, 500);
                }
            }
        });

        // Starts the periodic go-to-top check; onAttachedToWindow removes and requeues it.
        mH.sendEmptyMessageDelayed(1, 5000L);
    }

    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        // Push event 13 is the one ZQSearchActivity dispatches from onCreate.
        if (13 == nEvent) {
            handleInitData();
        }
    }

    /**
     * Returns true, after emptying the edit box, only when the view is in result mode and a search
     * is loading, found nothing or has rows. In any other state it returns false and the caller
     * handles back itself.
     */
    public boolean tryToConsumeBackPressed() {
        boolean isConsumed = false;
        if (!(View.VISIBLE == mSearchHotTagLayout.getVisibility() || View.VISIBLE == mSearchHistoryClearLayout.getVisibility() || 8 == findViewById(R.id.search_edit_clear).getVisibility())) {
            if (View.VISIBLE == mSearchLoadingView.getVisibility() || View.VISIBLE == mSearchNoResultView.getVisibility() || false == mSearchResultData.isEmpty()) {
                etEdit.setText("");
                isConsumed = true;
            }
        }
        return isConsumed;
    }

    /**
     * History loads from local storage at once; hot words arrive later through
     * ZQGetHotWordListAction on a background thread and are posted to mH.
     */
    protected void handleInitData() {
        final Context c = mContext;
        loadSearchHistory();
        ZQThreadDispatcher.dispatch(new ZQGetHotWordListAction(c, new ActionListenerStub() {
            @Override
            public void OK(Object obj) {
                final JSONArray bean = (JSONArray) obj;
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        loadHotWordFromServer(bean);
                    }
                });
            }
        }));
    }

    /**
     * Always hides the go-to-top button. With no history the list view is hidden; otherwise
     * load-more is turned off and the list is pointed at the history adapter, replacing any result
     * adapter.
     */
    protected void loadSearchHistory() {
        final Context c = mContext;
        mSearchHistoryData = ZQSearchHistoryDb.getAllHistroy(c);
        findViewById(R.id.zqListViewGoTop).setVisibility(View.GONE);
        if (mSearchHistoryData.isEmpty()) {
            mSearchListView.setVisibility(View.GONE);
            mSearchHistoryClearLayout.setVisibility(View.GONE);
        } else {
            mSearchListView.setLoadMoreState(false);
            mSearchListView.setVisibility(View.VISIBLE);
            mSearchHistoryClearLayout.setVisibility(View.VISIBLE);
            mSearchListView.setAdapter(mSearchHistoryAdapter);
        }
    }

    protected void loadHotWordFromServer(JSONArray bean) {
        try {
            Context c = mContext;
            int count = bean.length();
            mSearchHotTagGroup.removeAllViews();
            // Hot tags show only when no search is loading, has failed or has rows, so a late
            // reply does not cover results.
            if (!(View.VISIBLE == mSearchLoadingView.getVisibility() || View.VISIBLE == mSearchNoResultView.getVisibility() || !mSearchResultData.isEmpty())) {

                mSearchHotTagLayout.setVisibility(View.VISIBLE);
            } else {
                mSearchHotTagLayout.setVisibility(View.GONE);
            }
            // Tags are rebuilt from scratch; a JSONException at some item keeps the tags already
            // added and drops the rest.
            for (int i = 0; i < count; ++i) {
                JSONObject o = bean.getJSONObject(i);
                ZQSearchHotTagView tagView = new ZQSearchHotTagView(c);
                tagView.setData(o.getString("hotWord"), mH);
                mSearchHotTagGroup.addView(tagView);
            }
        } catch (JSONException e) {
        }
    }

    protected void handleSearch(String key) {
        Context c = mContext;
        // Trimmed before the empty check, so a query made only of spaces counts as empty and sends
        // nothing.
        mQueryString = key.trim();
        findViewById(R.id.zqListViewGoTop).setVisibility(View.GONE);
        if (Utils.isEmpty(mQueryString)) {
            Utils.showToast(mContext, "搜索内容不能为空哦");
        } else {
            // The word goes into history before the network check, so it is saved even when no
            // request is sent.
            ZQSearchHistoryDb.addHistroy(c, mQueryString);

            Utils.hideInputMethodManager(mInputMethodManager, etEdit);

            if (NetWorkUtil.isNetAvailable(c)) {
                // A new query always starts at page 1. Load-more is switched back on because
                // loadSearchHistory turns it off.
                currentPage = 1;
                tv_loading.setText("搜索中，请稍候");
                mSearchListView.setVisibility(View.GONE);
                mSearchLoadingView.setVisibility(View.VISIBLE);
                mSearchNoResultView.setVisibility(View.GONE);
                mSearchHotTagLayout.setVisibility(View.GONE);
                mSearchListView.setLoadMoreState(true);
                mSearchHistoryClearLayout.setVisibility(View.GONE);

                // The first page uses FuzzyResultListener, which replaces the results; later pages
                // use FuzzyResultListener2, which appends.
                ZQThreadDispatcher.dispatch(new QryBooksForFuzzyAction2(c, mQueryString, currentPage, DEFAULT_RESULT_SIZE, new FuzzyResultListener()));
            } else {
                Utils.showToast(c, "网络未连接，请检查网络设置！");
            }
        }
    }

    /**
     * Handles the first page of a query. OK posts to mH before touching views or data. ERROR and
     * HTTPERROR use mH.sendEmptyMessage(4153), which can be called from any thread, to show the
     * no-result state.
     */
    protected class FuzzyResultListener implements ActionListener {

        @Override
        public void OK(Object obj) {
            final SearchBookResultColumninfos resultInfo = (SearchBookResultColumninfos) obj;

            mH.post(new Runnable() {
                @Override
                public void run() {

                    if (resultInfo != null) {
                        // totalPage is taken from every non-null reply, even one with no books.
                        totalPage = resultInfo.getTotalPage();
                        if (resultInfo.getBookList() != null && !resultInfo.getBookList().isEmpty()) {
                            // Cleared and refilled in place, so the adapter keeps pointing at the
                            // same list.
                            mSearchResultData.clear();
                            mSearchResultData.addAll(resultInfo.getBookList());
                            mSearchLoadingView.setVisibility(View.GONE);
                            mSearchNoResultView.setVisibility(View.GONE);
                            mSearchListView.setVisibility(View.VISIBLE);
                            mSearchHistoryClearLayout.setVisibility(View.GONE);
                            mSearchListView.setAdapter(mSearchResultAdapter);
                            mSearchListView.getHandler().sendEmptyMessage(6);
                        } else {
                            mH.sendEmptyMessage(4153);
                        }
                    }

                }
            });
        }

        @Override
        public void ERROR(int resultCode, final String message) {
            mH.sendEmptyMessage(4153);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            mH.sendEmptyMessage(4153);
        }

    }

    /**
     * Undoes the increment made in onLoadMore, on the UI thread where it was made, and never goes
     * below 1. Example: a failed request for page 2 brings currentPage back to 1, so the next
     * load-more asks for page 2 again.
     */
    private void restoreFailedPage() {
        mH.post(new Runnable() {
            @Override
            public void run() {
                if (currentPage > 1) {
                    --currentPage;
                }
            }
        });
    }

    /**
     * Handles pages after the first. Rows are appended and the adapter notified. An empty page
     * sends message 7 to the list view, and a failure sends message 8 and steps currentPage back.
     */
    protected class FuzzyResultListener2 implements ActionListener {

        @Override
        public void OK(Object obj) {
            final SearchBookResultColumninfos resultInfo = (SearchBookResultColumninfos) obj;

            mH.post(new Runnable() {
                @Override
                public void run() {

                    if (resultInfo != null) {
                        if (resultInfo.getBookList() != null && !resultInfo.getBookList().isEmpty()) {
                            mSearchResultData.addAll(resultInfo.getBookList());

                            mSearchResultAdapter.notifyDataSetChanged();

                            mSearchListView.getHandler().sendEmptyMessage(6);
                        } else {
                            mSearchListView.getHandler().sendEmptyMessage(7);
                        }
                    }

                }
            });
        }

        @Override
        public void ERROR(int resultCode, final String message) {
            restoreFailedPage();
            mSearchListView.getHandler().sendEmptyMessage(8);

        }

        @Override
        public void HTTPERROR(int statusCode) {
            restoreFailedPage();
            mSearchListView.getHandler().sendEmptyMessage(8);

        }

    }

    /**
     * Adapter over mSearchResultData. Each row tap dispatches pop event 44 with that row's
     * ZQBookInfo, which ZQSearchActivity passes to ZQUtils.startZQBookInfoActivity.
     */
    protected class ZQSearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchResultData.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchResultData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context c = mContext;
            ZQListViewHolder holder;

            // Rows are recycled through a ZQListViewHolder stored as the view tag, so findViewById
            // runs only when a row is first inflated.
            if (null == convertView) {
                holder = new ZQListViewHolder();
                convertView = View.inflate(c, R.layout.zq_city_recommend_list_item_list_item, null);
                holder.ivType = (ImageView) convertView.findViewById(R.id.zqCityRecommendListItemType);
                holder.ivCover = (ImageView) convertView.findViewById(R.id.zqCityRecommendListItemCover);
                holder.tvTtitle = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemTitle);
                holder.tvAuthor = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemAuthor);
                holder.tvShortInfo = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemShortInfo);

                convertView.setTag(holder);
            } else {
                holder = (ZQListViewHolder) convertView.getTag();
            }

            final ZQBookInfo info = mSearchResultData.get(position);

            // The default cover is set first, so a recycled row does not keep the previous book's
            // cover while the new one loads.
            holder.ivCover.setImageBitmap(ZQUtils.getDefaultBookCover());
            ZQUtils.displayImageAsync(info.logoUrl, holder.ivCover, false);
            // Both fields are turned into strings before comparing, so a value of 2 matches
            // whether the field holds a number or text. A null reference becomes the text null and
            // does not match.
            if ((0 == "2".compareToIgnoreCase("" + info.bookType2)) || (0 == "2".compareToIgnoreCase("" + info.type))) {
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.readshelf_music_type);
            } else {
                holder.ivType.setVisibility(View.GONE);
            }

            holder.tvTtitle.setText(info.name);
            holder.tvAuthor.setText(info.author);
            holder.tvShortInfo.setText(ZQUtils.getBookDescriptor(info));

            // A new listener is set on each bind, so a recycled row opens the book now at its
            // position.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The network is checked at tap time, and no event is sent while offline.
                    if (!NetWorkUtil.isNetAvailable(c)) {
                        Utils.showToast(c, "网络未连接，请检查网络设置！");
                    } else {
                        ZQBinder.dispatchPopEvent(c, 44, (new ZQBinder.BinderData()).setObject(info), 0L);
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Adapter over mSearchHistoryData; a tap searches the stored word and puts it in the edit box.
     */
    protected class ZQSearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchHistoryData.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchHistoryData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No holder here: the text view is looked up again on each bind.
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.zq_search_history_list_item, null);
            }
            final String word = mSearchHistoryData.get(position);

            TextView tv = (TextView) convertView.findViewById(R.id.zqSearchHistoryText);
            tv.setText(word);

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search runs first. Setting non-empty text afterwards only makes the text
                    // watcher show the clear button, so the result state stays.
                    handleSearch(word);
                    etEdit.setText(word);
                    findViewById(R.id.search_edit_clear).setVisibility(View.VISIBLE);
                }
            });

            return convertView;
        }

    }

    /**
     * Caches a result row's child views and is stored as that row's tag.
     */
    private static final class ZQListViewHolder {
        ImageView ivCover;
        ImageView ivType;
        TextView tvTtitle;
        TextView tvAuthor;
        TextView tvShortInfo;
    }


}
