/*
 * Shows every special subject as a paged list and opens a subject's page when a row is tapped. A
 * SubjectPagingLoadPresenter fetches pages of 18 through DataSaxParser and hands each result to
 * refreshUI, which merges it into mDatas. It is both the list's scroll listener and the fast-seek
 * target. The adapter reads that same list, so notifyDataSetChanged is all it needs after a merge.
 * The activity itself is the INetAsyncTask passed to tryStartNetTack: start begins the first load,
 * while isStop and isNeedReStart report the presenter's state. In voice mode getData returns null
 * instead of fetching.
 */
package com.quavivex.android.sfreader.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.sfreader.data.SpecialSubjectInfo;
import com.quavivex.android.sfreader.data.SubjectListRsp;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.presenter.PagingLoadPresenter;
import com.quavivex.android.sfreader.util.ImageLoader;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.FastSeekBarController;

import java.util.ArrayList;

/**
 * 所有专题页面
 */
public class SubjectCatalogActivity extends BaseActivity implements INetAsyncTask {
    /**
     * Intent extra key; when true the presenter's getData returns null instead of calling the
     * server.
     */
    public static final String EXTRA_IS_VOICE = "EXTRA_IS_VOICE";

    private View fastSeekView;
    private FastSeekBarController fastSeekBarController;
    private ListView mListView;
    private TextView emptyView;

    /**
     * Backing list shared by reference with the adapter; refreshUI edits it in place and then
     * notifies the adapter.
     */
    private ArrayList<SpecialSubjectInfo> mDatas;
    private BaseAdapter adapter;
    private SubjectPagingLoadPresenter mPagingLoadPresenter;

    /**
     * Frames used as the list's footer and header rows; refreshUI empties both on every result.
     */
    private FrameLayout listFooterLoadingLay;
    private View footerloadingView;
    private View mOverBottomView;
    private FrameLayout listHeaderLoadingLay;
    private View headerloadingView;

    /**
     * Read by isStop together with the presenter's own loading flag.
     */
    private boolean isConnectLoading = false;
    private ITerminableThread mTerminableThread;
    private boolean mIsVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_SUBJECT_LIST);
        mIsVoice = getIntent().getBooleanExtra(EXTRA_IS_VOICE, false);
        fastSeekView = findViewById(R.id.online_seek_id);
        fastSeekBarController = new FastSeekBarController(fastSeekView, new FastSeekBarController.OnActionSeek() {
            @Override
            public void doSeek(int curPage) {
                // The seek bar picks a page, and the presenter is asked to load that page index.
                mPagingLoadPresenter.loadData(curPage);
            }
        });

        listHeaderLoadingLay = new FrameLayout(this_);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; AbsListView params are used because these
        // frames become list header and footer rows.
        listHeaderLoadingLay.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        listFooterLoadingLay = new FrameLayout(this_);
        listFooterLoadingLay.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        mListView = (ListView) findViewById(R.id.all_subject_list);
        // The header is added before setAdapter, so position 0 is the header and data rows start
        // at 1, which is why refreshUI selects rows 1 and 18.
        mListView.addHeaderView(listHeaderLoadingLay);
        mListView.addFooterView(listFooterLoadingLay);
        mDatas = new ArrayList<SpecialSubjectInfo>();
        adapter = new SubjectListAdapter(mDatas);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows carry null data, so the null check ignores taps on them.
                SpecialSubjectInfo subjectInfo = (SpecialSubjectInfo) parent.getItemAtPosition(position);
                if (subjectInfo != null) {
                    SpecialSubjectActivity.openSpecialSubjectActivity(SubjectCatalogActivity.this, subjectInfo, false);
                }
            }
        });

        /*
         * 初始化加载等待Loading界面
         */
        headerloadingView = getLayoutInflater().inflate(R.layout.loading_data_lay, null, false);
        footerloadingView = getLayoutInflater().inflate(R.layout.loading_data_lay, null, false);
        mOverBottomView = getLayoutInflater().inflate(R.layout.over_scroll_layout, null, false);

        emptyView = (TextView) findViewById(R.id.all_subject_empty_view);
        emptyView.setText(R.string.view_data_empty_tip_subject);

        // 18 is the page size, matching the row counts used for selection in refreshUI.
        mPagingLoadPresenter = new SubjectPagingLoadPresenter(this, 18, new PagingLoadPresenter.PagingLoadStateListener<SpecialSubjectInfo>() {
            @Override
            public void onPostLoadData(boolean isSuccess, String errStr, boolean clearData, boolean isNext, ArrayList<SpecialSubjectInfo> data) {
                refreshUI(isSuccess, errStr, clearData, isNext, data);
            }
        }, mIsVoice);
        // The presenter doubles as the scroll listener, so reaching the list edges is handled
        // there.
        mListView.setOnScrollListener(mPagingLoadPresenter);
        // Registers this activity's INetAsyncTask callbacks; start then triggers the first load.
        tryStartNetTack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded again on resume so the path record points back to this list after returning
        // from another page.
        PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_SUBJECT_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels background work; refreshUI checks isCancel to suppress toasts that arrive
        // afterwards.
        if (mTerminableThread != null) {
            mTerminableThread.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected View newContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.all_subject_lay, null);
    }

    @Override
    protected String getContentTitle() {
        // 所有专题
        return getString(R.string.subject_all_hyperlink_text);
    }

    /**
     * Merges one load result into the list. clearData replaces the contents and updates the empty
     * hint; otherwise isNext appends a later page and !isNext prepends an earlier one. Both
     * loading frames are emptied first, whatever the outcome.
     */
    private void refreshUI(boolean isSuccess, String err, boolean clearData, boolean isNext, ArrayList<SpecialSubjectInfo> newData) {
        listFooterLoadingLay.removeAllViews();
        listHeaderLoadingLay.removeAllViews();
        if (isSuccess) {
            if (clearData) {
                mDatas.clear();
                mDatas.addAll(newData);
                // The empty hint only changes on a full reload; page appends and prepends leave it
                // as it is.
                if (mDatas.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (isNext) {
                    mDatas.addAll(newData);
                } else {
                    mDatas.addAll(0, newData);
                }
            }
            adapter.notifyDataSetChanged();

            if (clearData) {
                // After a full reload that did not land on page 1, selecting row 1 scrolls the
                // header frame out of view; a reload at page 1 keeps the header in place.
                if (mPagingLoadPresenter.getSize() > 1 && mPagingLoadPresenter.getLastPage() != 1) {
                    mListView.setSelection(1);
                }
            } else {
                // After prepending a page of 18, position 18 is the last prepended row (the header
                // sits at 0), so the view stays near the rows shown before instead of jumping to
                // the new page's top.
                if (!isNext && mPagingLoadPresenter.getSize() >= 18) {
                    mListView.setSelection(18);
                }
            }
            hideLoadAndRetryView();
        } else {
            // A failed full reload has nothing to show, so the retry view replaces it; a failed
            // page load keeps the current rows and only shows a toast.
            if (clearData) {
                showRetryView();
            } else {
                String msg = err;
                if (TextUtils.isEmpty(msg)) {
                    // An empty or null message falls back to the generic server error string.
                    msg = getResources().getString(R.string.err_tip_server_buy);
                }
                // No toast is shown once the task has been cancelled, as after onDestroy.
                if (mTerminableThread == null || !mTerminableThread.isCancel()) {
                    ToastUtil.showToastWithStatus(getBaseContext(), msg, false);
                }
            }
        }
    }

    @Override
    public boolean isNeedReStart() {
        // A restart is needed until the presenter reports that it has been initialized.
        return !mPagingLoadPresenter.isInit();
    }

    @Override
    public boolean isStop() {
        // Idle only when neither the connect flag nor the presenter is loading.
        return !isConnectLoading && !mPagingLoadPresenter.isLoading();
    }

    @Override
    public void start() {
        mPagingLoadPresenter.loadData();
    }

    /**
     * Presenter bound to the all-subjects query; mIsVoice decides whether pages are fetched at
     * all.
     */
    private class SubjectPagingLoadPresenter extends PagingLoadPresenter<SpecialSubjectInfo> {
        private boolean mIsVoice;
        private Context mContext;

        public SubjectPagingLoadPresenter(Context context, int perPageCount, PagingLoadPresenter.IPagingLoadStateListener<SpecialSubjectInfo> listener, boolean isVoice) {
            super(perPageCount, listener);
            mIsVoice = isVoice;
            mContext = context;
        }

        @Override
        protected PagingLoadPresenter.DataInfo<SpecialSubjectInfo> getData(int pageIndex, int perPageCount) throws ResultCodeException, ServerErrException {
            // 如果是听书返回 null
            if (mIsVoice) {
                // Voice mode makes no request; null is returned just as for an absent response.
                return null;
            } else {
                // pageIndex and perPageCount go straight into the server query; the list and the
                // total count are wrapped for the base class.
                SubjectListRsp items = DataSaxParser.getInstance(getContext()).getAllSubject(pageIndex, perPageCount);
                if (items != null) {
                    return new PagingLoadPresenter.DataInfo<SpecialSubjectInfo>(items.specialSubjectInfoList, items.totalRecordCount);
                } else
                    return null;
            }
        }

        @Override
        protected String getGroupKey() {
            return null;
        }

        @Override
        protected String getKey() {
            return null;
        }

        /**
         * Both cache switches report off, and getGroupKey and getKey supply no keys.
         */
        @Override
        protected boolean isDataCacheEnabled() {
            return false;
        }

        @Override
        protected boolean isValidDataCacheEnabled() {
            return false;
        }
    }

    /**
     * Adapter over the activity's mDatas; the constructor keeps the reference rather than a copy,
     * so the adapter sees refreshUI's edits.
     */
    private static class SubjectListAdapter extends BaseAdapter {
        private ArrayList<SpecialSubjectInfo> mDatas;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        private SubjectListAdapter(ArrayList<SpecialSubjectInfo> datas) {
            mDatas = datas;
            // Uses the application instance as context for inflating rows and loading images, not
            // the activity.
            mContext = ZQReaderApp.getInstance();
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position serves as the ID, so a row's ID changes when a page is prepended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpecialSubjectInfo subjectInfo = (SpecialSubjectInfo) getItem(position);
            ViewHolder viewHolder;
            // Inflates the row and caches its child views in a ViewHolder the first time; recycled
            // rows reuse the holder from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.all_subject_item_lay, null);
                viewHolder.logoIV = (ImageView) convertView.findViewById(R.id.all_subject_item_logo);
                viewHolder.titileTV = (TextView) convertView.findViewById(R.id.all_subject_item_title);
                viewHolder.detailsTV = (TextView) convertView.findViewById(R.id.all_subject_item_details);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.detailsTV.setText(subjectInfo.specialSubjectDesc);
            viewHolder.titileTV.setText(subjectInfo.specialSubjectName);
            // A new ImageLoader per bind loads the logo by URL together with the subject ID, with
            // book_default as the default drawable.
            new ImageLoader(mContext).setImageViewBitmap(subjectInfo.logoUrl, subjectInfo.specialSubjectID, viewHolder.logoIV,
                    R.drawable.book_default);

            return convertView;
        }

        private class ViewHolder {
            private ImageView logoIV;
            private TextView detailsTV;
            private TextView titileTV;
        }
    }
}
