/*
 * Shows the book list for one store category: a row of sub-category tags, a text/audio switch and
 * a paged list that asks for ten books per request. handleInitData reads the category from the
 * incoming Intent, builds the tag views and starts the first query. After that, tag taps, header
 * taps and list scrolling lead either to dispatchQueryIfNeeded, which starts a new query from page
 * 1, or to onLoadMore, which fetches the next page. Results from ZQThreadDispatcher actions are
 * handed to mH, so the book list and counters are changed on the handler's thread.
 * mQueryGeneration lets late results from a replaced query be ignored.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.ZQBaseLoadMoreListView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQClassifyInfo;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryBookListBySecondColumnsIdAction;

import java.util.ArrayList;

import logic.bean.SearchBookResultColumninfos;
import logic.util.NetWorkUtil;

public class ZQCityClassifyInfoContentView extends FrameLayout {

    Context mContext = null;

    //点击书城分类到书籍列表UI
    ZQCityClassifyInfoTagViewGroup mClassifyTagViewGroup;
    ZQCityClassifyInfoTagViewGroup mClassifyTagViewGroupPopup;
    FrameLayout mClassifyTagViewLayout;
    ZQBaseLoadMoreListView mClassifyInfoListView = null;
    ZQCityClassifyInfoListAdapter mClassifyInfoListAdapter = null;
    ZQClassifyInfo mClassifyInfo = null;
    int mCurrentClassifyInfoIndex = 0;//选中的分类标签序号
    int mCurrentClassifyInfoPage = 1;//当前页码
    int mTotalClassifyInfoPages = 1;//总页数
    int mCurrentClassifyHeaderSelector = 1;//文字及听书选项,默认是文字
    /**
     * Advanced by dispatchQueryIfNeeded. Results carrying an older value belong to an earlier
     * query and are dropped.
     */
    int mQueryGeneration = 0;

    /**
     * Strip tag views in data-index order: entry 0 is the "all" tag for the parent category and
     * entry n is childList[n-1]. The "..." tag is kept apart in mClassifyTagViewMore.
     */
    ArrayList<ZQCityClassifyInfoTagView> mClassifyTagViewList = new ArrayList<ZQCityClassifyInfoTagView>();
    /**
     * Rows backing the adapter; cleared on each new query and appended to page by page.
     */
    ArrayList<ZQBookInfo> mClassifyInfoListBooks = new ArrayList<ZQBookInfo>();

    /**
     * MSG_CLASSIFY_TAG_POPUP carries arg1 -1 to open the full tag popup, or a tag's data index to
     * switch category.
     */
    static final int MSG_CLASSIFY_TAG_POPUP = 35;
    static final int MSG_BOOK_LIST_QUERY_RESULT = 4163;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the view; every change to the book list and page counters passes through it.
     */
    protected Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_BOOK_LIST_QUERY_RESULT:
                    SearchBookResultColumninfos model = (SearchBookResultColumninfos) msg.obj;
                    // arg1 holds the generation captured by FuzzyResultListener. If the tag or
                    // header changed since, the values differ and the page is dropped, so books
                    // from two queries never mix.
                    if (model != null && msg.arg1 == mQueryGeneration) {
                        //更新总页数
                        mTotalClassifyInfoPages = model.getTotalPage();

                        if (model.getBookList() != null && !model.getBookList().isEmpty()) {
                            mClassifyInfoListBooks.addAll(model.getBookList());
                            mClassifyInfoListAdapter.notifyDataSetChanged();
                            // Message 6 goes to the list view's own handler after rows were added,
                            // and 7 when the first page came back empty.
                            mClassifyInfoListView.getHandler().sendEmptyMessage(6);
                        } else {
                            mClassifyInfoListView.getHandler().sendEmptyMessage(7);
                        }
                    }
                    break;
                case MSG_CLASSIFY_TAG_POPUP:
                    int arg = msg.arg1;
                    if (-1 == arg) {
                        loadClassifyTagPopupView();
                    } else {
                        handleClassifyClickTagView(arg);
                    }
                    break;
                // Repeats every 5 s while the view is attached to a window (what 0 is mH.post's
                // runnables). The go-top button is shown only once the first visible row is at
                // position 5 or later.
                case 1:
                    if (5 <= mClassifyInfoListView.getFirstVisiblePosition()) {
                        findViewById(R.id.zqListViewGoTop).setVisibility(VISIBLE);
                    } else {
                        findViewById(R.id.zqListViewGoTop).setVisibility(GONE);
                    }
                    this.sendEmptyMessageDelayed(1, 5*1000);
                    break;
            }
        }
    };

    /**
     * The only way to create the view, since the constructor is private.
     */
    public static ZQCityClassifyInfoContentView newZQCityClassifyInfoContentView(Context context) {
        return new ZQCityClassifyInfoContentView(context);
    }

    private ZQCityClassifyInfoContentView(Context context) {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any check already queued, including the one sent by buildLayoutTree, so
        // reattaching never leaves two 5-second chains running.
        mH.removeMessages(1);
        mH.sendEmptyMessageDelayed(1, 5*1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the chain before detaching so case 1 stops touching the views once they are
        // removed.
        mH.removeMessages(1);
        super.onDetachedFromWindow();
    }

    /**
     * Inflates the layout and wires every listener. This runs before any data exists, so the
     * listeners must read mClassifyInfo and the counters only when they fire after handleInitData.
     */
    private void buildLayoutTree(final Context context) {
        View viewContent = View.inflate(context, R.layout.zq_city_classify_info, null);
        this.addView(viewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewContent.findViewById(R.id.zqListViewGoTop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mClassifyInfoListView.smoothScrollToPosition(0);
            }
        });
        viewContent.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ZQBinder.dispatchPopEvent(context, 17, null, 0L);
            }
        });

        //分类浏览标签
        findViewById(R.id.zqCityClassifyInfoHeaderText).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-querying only on a real change keeps a repeat tap from emptying the list and
                // restarting at page 1.
                if (1 != mCurrentClassifyHeaderSelector) {
                    mCurrentClassifyHeaderSelector = 1;
                    dispatchQueryIfNeeded();
                    updateClassifyHeaderSelector();
                }
            }
        });
        findViewById(R.id.zqCityClassifyInfoHeaderMusic).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (2 != mCurrentClassifyHeaderSelector) {
                    mCurrentClassifyHeaderSelector = 2;
                    dispatchQueryIfNeeded();
                    updateClassifyHeaderSelector();
                }
            }
        });

        //标签显示布局
        mClassifyTagViewLayout = (FrameLayout)viewContent.findViewById(R.id.zqCityClassifyTagFrame);
        mClassifyInfoListAdapter = new ZQCityClassifyInfoListAdapter();
        mClassifyInfoListView = (ZQBaseLoadMoreListView)viewContent.findViewById(R.id.zqCityClassifyInfoList);
        mClassifyInfoListView.setAdapter(mClassifyInfoListAdapter);
        mClassifyInfoListView.setListViewCallback(new ZQBaseLoadMoreListView.ZQBaseLoadMoreListViewCallback() {
            @Override
            public void onLoadMore() {
                // Asks for the next page only while pages remain and the network is up; otherwise
                // message 7 tells the list there is nothing more. For example, with total 3 and
                // current 1 the page becomes 2 before the request, and FuzzyResultListener2 steps
                // it back on failure so the same page is asked for again.
                if (mTotalClassifyInfoPages > mCurrentClassifyInfoPage && NetWorkUtil.isNetAvailable(context)) {
                    mCurrentClassifyInfoPage++;

                    int dataIndex = mCurrentClassifyInfoIndex;
                    // Index 0 is the "all" tag and queries by the parent id; index n queries
                    // childList[n-1], so index 2 uses childList.get(1). Both ids are cast to int
                    // for the action.
                    if (0 == dataIndex) {
                        ZQThreadDispatcher.dispatch(new QryBookListBySecondColumnsIdAction(context,
                                mCurrentClassifyHeaderSelector, (int)mClassifyInfo.id,
                                mCurrentClassifyInfoPage, 10, new FuzzyResultListener2()));
                    } else {
                        long thirdColumnId = mClassifyInfo.childList.get(dataIndex - 1).id;
                        ZQThreadDispatcher.dispatch(new QryBookListBySecondColumnsIdAction(context,
                                mCurrentClassifyHeaderSelector, (int)thirdColumnId,
                                mCurrentClassifyInfoPage, 10, new FuzzyResultListener2()));
                    }
                } else {
                    mClassifyInfoListView.getHandler().sendEmptyMessage(7);
                }
            }
        });
        mClassifyInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // pos indexes mClassifyInfoListBooks directly, the same list the adapter reads,
                // and the chosen book is sent with event 44.
                ZQBookInfo model = mClassifyInfoListBooks.get(pos);
                ZQBinder.dispatchPopEvent(context, 44, new ZQBinder.BinderData().setObject(model), 0L);
            }
        });

        // Starts the self-repeating go-top visibility check handled in case 1.
        mH.sendEmptyMessageDelayed(1, 5*1000);
    }

    /**
     * Only event 13, the initial data, is acted on; any other event is ignored.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        switch (nEvent) {
            case 13: {
                handleInitData(data);
                break;
            }
        }
    }

    /**
     * Expects data to hold an Intent whose extras carry the title under "name" and a serializable
     * ZQClassifyInfo under "data". The tag list must be filled before dispatchQueryIfNeeded runs,
     * because that call selects mClassifyTagViewList.get(mCurrentClassifyInfoIndex).
     */
    protected void handleInitData(ZQBinder.BinderData data) {
        //传入的分类浏览UI数据
        final Context context = mContext;
        Intent intent = (Intent)data.getObject();
        String title = intent.getExtras().getString("name");
        ((TextView)findViewById(R.id.common_title_tv)).setText(title);
        mClassifyInfo = (ZQClassifyInfo)intent.getExtras().getSerializable("data");

        //显示种类的Tag页面元素,第一个与后面的分类的构造不一样
        ZQCityClassifyInfoTagView viewAll = new ZQCityClassifyInfoTagView(context, 0);
        viewAll.setData("", mH);
        mClassifyTagViewList.add(viewAll);
        ArrayList<ZQClassifyInfo> classifyList = mClassifyInfo.childList;
        for (int i = 0, iSize = classifyList.size(); i < iSize; ++i) {
            ZQCityClassifyInfoTagView tagView = new ZQCityClassifyInfoTagView(context, i+1);
            tagView.setData(classifyList.get(i).name, mH);
            mClassifyTagViewList.add(tagView);
        }
        //"..."最后一个标签
        mClassifyTagViewMore = new ZQCityClassifyInfoTagView(context, -1);
        mClassifyTagViewMore.setData("", mH);
        loadClassifyTagView(context);

        updateClassifyHeaderSelector();
        dispatchQueryIfNeeded();
    }

    /**
     * Starts a fresh query for the current tag and header. It resets to page 1, raises the
     * generation so results still in flight are dropped, and empties the list before the request
     * so old rows never show under the new choice. Message 5 reaches the list view's handler
     * before the request is sent.
     */
    protected void dispatchQueryIfNeeded() {
        final Context context = mContext;

        int dataIndex = mCurrentClassifyInfoIndex;
        mCurrentClassifyInfoPage = 1;
        mQueryGeneration++;
        mClassifyInfoListBooks.clear();
        mClassifyInfoListAdapter.notifyDataSetChanged();
        //更新Tag显示效果
        mClassifyTagViewList.get(dataIndex).setSelectState();
        mClassifyInfoListView.getHandler().sendEmptyMessage(5);

        if (0 == dataIndex) {
            ZQThreadDispatcher.dispatch(new QryBookListBySecondColumnsIdAction(context,
                    mCurrentClassifyHeaderSelector, (int)mClassifyInfo.id,
                    mCurrentClassifyInfoPage, 10, new FuzzyResultListener()));
        } else {
            long thirdColumnId = mClassifyInfo.childList.get(dataIndex - 1).id;
            ZQThreadDispatcher.dispatch(new QryBookListBySecondColumnsIdAction(context,
                    mCurrentClassifyHeaderSelector, (int)thirdColumnId,
                    mCurrentClassifyInfoPage, 10, new FuzzyResultListener()));
        }
    }

    /**
     * Fits as many tags as the screen width allows into one row, counting a margin before each; if
     * not all fit, tags are dropped from the right until the "..." tag fits too. For example, with
     * margin 10, tags 200 wide and a 720 screen, the sums go 220, 430, 640, 850. The fourth
     * overflows, so breakIndex becomes 2 and prevLen returns to 640; a 60-wide "..." tag gives
     * 710, which fits, so tags 0-2 plus "..." are shown.
     */
    protected void loadClassifyTagView(final Context context) {
        int prevLen = ZQCityClassifyInfoTagViewGroup.CHILDVIEW_MARGIN_X;//起始边界距离
        // Stays at the last index when nothing overflows, which picks the show-all branch below.
        int breakIndex = mClassifyTagViewList.size() - 1;//最后一个View的序号
        int MAX_INDEX = mClassifyTagViewList.size();

        for (int i = 0; i < MAX_INDEX; ++i) {
            ZQCityClassifyInfoTagView child = mClassifyTagViewList.get(i);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            prevLen += child.getMeasuredWidth() + ZQCityClassifyInfoTagViewGroup.CHILDVIEW_MARGIN_X;
            if (prevLen > ZQUtils.getScreenWidth()) {
                breakIndex = i - 1;
                prevLen -= (child.getMeasuredWidth() + ZQCityClassifyInfoTagViewGroup.CHILDVIEW_MARGIN_X);
                break;
            }
        }

        mClassifyTagViewGroup = new ZQCityClassifyInfoTagViewGroup(context);
        if (breakIndex == MAX_INDEX-1) {//所有分类标签都显示的下
            for (int i = 0; i <= breakIndex; ++i) {
                mClassifyTagViewGroup.addView(mClassifyTagViewList.get(i));
            }
        } else {//会有"..."显示
            mClassifyTagViewMore.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            prevLen += (mClassifyTagViewMore.getMeasuredWidth() + ZQCityClassifyInfoTagViewGroup.CHILDVIEW_MARGIN_X);
            // Takes one tag off the right end per pass until the "..." tag fits.
            while (prevLen > ZQUtils.getScreenWidth()) {
                View child = mClassifyTagViewList.get(breakIndex);
                prevLen -= (child.getMeasuredWidth() + ZQCityClassifyInfoTagViewGroup.CHILDVIEW_MARGIN_X);
                breakIndex -= 1;
            }
            for (int i = 0; i <= breakIndex; ++i) {
                mClassifyTagViewGroup.addView(mClassifyTagViewList.get(i));
            }
            mClassifyTagViewGroup.addView(mClassifyTagViewMore);
        }

        mClassifyTagViewLayout.addView(mClassifyTagViewGroup);
    }

    /**
     * Builds the popup's tag group once, with every child tag and the current choice marked, then
     * reuses it; later changes of choice are copied into it by handleClassifyClickTagView.
     */
    protected void loadClassifyTagPopupView() {
        final Context context = mContext;

        if (null == mClassifyTagViewGroupPopup) {
            mClassifyTagViewGroupPopup = new ZQCityClassifyInfoTagViewGroup(context);

            //显示种类的Tag页面元素,第一个与后面的分类的构造不一样
            ZQCityClassifyInfoTagView viewAll = new ZQCityClassifyInfoTagView(context, 0);
            viewAll.setData("", mH);
            if (0 == mCurrentClassifyInfoIndex) {
                viewAll.setSelectState();
            }
            mClassifyTagViewGroupPopup.addView(viewAll);
            ArrayList<ZQClassifyInfo> classifyList = mClassifyInfo.childList;
            for (int i = 0, iSize = classifyList.size(); i < iSize; ++i) {
                ZQCityClassifyInfoTagView view = new ZQCityClassifyInfoTagView(context, i+1);
                view.setData(classifyList.get(i).name, mH);
                if (i+1 == mCurrentClassifyInfoIndex) {
                    view.setSelectState();
                }
                mClassifyTagViewGroupPopup.addView(view);
            }
        }

        // The header's measured height is passed so the popup opens below the category header.
        ZQCityClassifyInfoTagPopupWindow.show(
                findViewById(R.id.read_shelf_title),
                context, mClassifyTagViewGroupPopup, findViewById(R.id.zqCityClassifyInfoHeader).getMeasuredHeight());
    }

    //点击某一个按钮处理,清除其他按钮状态
    protected void handleClassifyClickTagView(int dataIndex) {
        // A tap on the tag already chosen does nothing, so the list is not reloaded.
        if (dataIndex != mCurrentClassifyInfoIndex) {
            mCurrentClassifyInfoIndex = dataIndex;

            int MAX_INDEX = mClassifyTagViewGroup.getChildCount();
            for (int i = 0; i < MAX_INDEX; ++i) {
                ZQCityClassifyInfoTagView view = (ZQCityClassifyInfoTagView)mClassifyTagViewGroup.getChildAt(i);
                // Strip children sit in data-index order, so child i is tag i. The "..." tag comes
                // last and is cleared on its own check, because its position can equal dataIndex
                // when the chosen tag lies beyond the visible strip.
                if (i != dataIndex || view == mClassifyTagViewMore) {
                    view.clearSelectState();
                } else {
                    view.setSelectState();
                }
            }
            mClassifyTagViewGroup.invalidate();

            // Popup children hold every tag in index order, so j matches dataIndex directly.
            if (mClassifyTagViewGroupPopup != null) {
                MAX_INDEX = mClassifyTagViewGroupPopup.getChildCount();
                for (int j = 0; j < MAX_INDEX; ++j) {
                    ZQCityClassifyInfoTagView view = (ZQCityClassifyInfoTagView)mClassifyTagViewGroupPopup.getChildAt(j);
                    if (j != dataIndex) {
                        view.clearSelectState();
                    } else {
                        view.setSelectState();
                    }
                }
                mClassifyTagViewGroupPopup.invalidate();
            }
            // Closes the popup when the choice was made there; if no popup was ever shown, dismiss
            // does nothing.
            ZQCityClassifyInfoTagPopupWindow.dismiss();

            dispatchQueryIfNeeded();
        }
    }

    /**
     * Selector 1 highlights the text tab and greys the audio tab; any other value does the
     * reverse.
     */
    protected void updateClassifyHeaderSelector() {
        if (1 == mCurrentClassifyHeaderSelector) {
            findViewById(R.id.zqCityClassifyInfoHeaderMusic).setBackgroundResource(R.drawable.zq_city_classify_info_header_bk);
            ((TextView)findViewById(R.id.zqCityClassifyInfoHeaderMusicText)).setTextColor(0xffa8a8a8);
            ((ImageView)findViewById(R.id.zqCityClassifyInfoHeaderMusicImage)).setImageResource(R.drawable.zq_city_classify_info_header_music_normal);

            findViewById(R.id.zqCityClassifyInfoHeaderText).setBackgroundColor(0xffffffff);
            ((TextView)findViewById(R.id.zqCityClassifyInfoHeaderTextText)).setTextColor(0xff333333);
            ((ImageView)findViewById(R.id.zqCityClassifyInfoHeaderTextImage)).setImageResource(R.drawable.zq_city_classify_info_header_text_focus);
        } else {
            findViewById(R.id.zqCityClassifyInfoHeaderText).setBackgroundResource(R.drawable.zq_city_classify_info_header_bk);
            ((TextView)findViewById(R.id.zqCityClassifyInfoHeaderTextText)).setTextColor(0xffa8a8a8);
            ((ImageView)findViewById(R.id.zqCityClassifyInfoHeaderTextImage)).setImageResource(R.drawable.zq_city_classify_info_header_text_normal);

            findViewById(R.id.zqCityClassifyInfoHeaderMusic).setBackgroundColor(0xffffffff);
            ((TextView)findViewById(R.id.zqCityClassifyInfoHeaderMusicText)).setTextColor(0xff333333);
            ((ImageView)findViewById(R.id.zqCityClassifyInfoHeaderMusicImage)).setImageResource(R.drawable.zq_city_classify_info_header_music_focus);
        }
    }

    //分类Tag最后一个View,用于弹出更多的分类Tag标签
    ZQCityClassifyInfoTagView mClassifyTagViewMore;
    /**
     * Reads mClassifyInfoListBooks directly, so every change to that list has to be followed by
     * notifyDataSetChanged on mH's thread.
     */
    protected class ZQCityClassifyInfoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mClassifyInfoListBooks.size();
        }

        @Override
        public Object getItem(int position) {
            return mClassifyInfoListBooks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ZQListViewHolder holder = null;
            // Rows are recycled: a row is inflated and its child views cached in a holder only
            // when no convertView is offered.
            if (null == convertView) {
                holder = new ZQListViewHolder();

                convertView = View.inflate(mContext, R.layout.zq_city_recommend_list_item_list_item, null);
                holder.ivType = (ImageView)convertView.findViewById(R.id.zqCityRecommendListItemType);
                holder.ivCover = (ImageView)convertView.findViewById(R.id.zqCityRecommendListItemCover);
                holder.tvTtitle = (TextView)convertView.findViewById(R.id.zqCityRecommendListItemTitle);
                holder.tvAuthor = (TextView)convertView.findViewById(R.id.zqCityRecommendListItemAuthor);
                holder.tvShortInfo = (TextView)convertView.findViewById(R.id.zqCityRecommendListItemShortInfo);
                convertView.setTag(holder);
            } else {
                holder = (ZQListViewHolder)convertView.getTag();
            }

            ZQBookInfo model = mClassifyInfoListBooks.get(position);
            //恢复到完全初始状态,因为会复用View,所以一些改变需要进行复原
            holder.ivCover.setImageBitmap(ZQUtils.getDefaultBookCover());
            ZQUtils.displayImageAsync(model.logoUrl, holder.ivCover, false);
            //判断是否是听书类型
            if (("2".compareToIgnoreCase("" + model.bookType2) == 0) ||
                    ("2".compareToIgnoreCase("" + model.type) == 0)) {
                holder.ivType.setVisibility(VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.readshelf_music_type);
            } else {
                holder.ivType.setVisibility(GONE);
            }
            holder.tvTtitle.setText(model.name);
            holder.tvAuthor.setText(model.author);
            holder.tvShortInfo.setText(ZQUtils.getBookDescriptor(model));

            return convertView;
        }

        private final class ZQListViewHolder {
            ImageView ivType;
            ImageView ivCover;
            TextView tvTtitle;
            TextView tvAuthor;
            TextView tvShortInfo;
        }

    }

    /**
     * Handles first-page results. mGeneration is fixed when the listener is built, right after
     * dispatchQueryIfNeeded raises the counter, so it names its own query; a success goes to mH
     * with that value in arg1.
     */
    protected class FuzzyResultListener extends ActionListenerStub {
        final int mGeneration = mQueryGeneration;

        @Override
        public void OK(Object object) {
            Message msg = mH.obtainMessage(MSG_BOOK_LIST_QUERY_RESULT, mGeneration, 0, object);
            mH.sendMessage(msg);
        }

        @Override
        public void ERROR(int code, String msg) {
            mClassifyInfoListView.getHandler().sendEmptyMessage(8);
        }

        @Override
        public void HTTPERROR(int errCode) {
            mClassifyInfoListView.getHandler().sendEmptyMessage(8);
        }
    }

    /**
     * Handles load-more pages. Results are applied through mH.post and added to the existing list
     * without changing the total page count; on failure the page is stepped back so the next
     * load-more repeats it. All of this happens only while its generation is still current.
     */
    protected class FuzzyResultListener2 extends ActionListenerStub {
        final int mGeneration = mQueryGeneration;

        @Override
        public void OK(Object object) {
            final SearchBookResultColumninfos model = (SearchBookResultColumninfos) object;

            mH.post(new Runnable() {
                @Override
                public void run() {
                    if (model != null && mGeneration == mQueryGeneration) {
                        if (model.getBookList() != null && !model.getBookList().isEmpty()) {
                            mClassifyInfoListBooks.addAll(model.getBookList());
                            mClassifyInfoListAdapter.notifyDataSetChanged();
                            mClassifyInfoListView.getHandler().sendEmptyMessage(6);
                        } else {
                            // An empty later page sends 8, while an empty first page sends 7.
                            mClassifyInfoListView.getHandler().sendEmptyMessage(8);
                        }
                    }
                }
            });
        }

        @Override
        public void ERROR(int code, String msg) {
            onLoadFailed();
        }

        @Override
        public void HTTPERROR(int errCode) {
            onLoadFailed();
        }

        private void onLoadFailed() {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    if (mGeneration == mQueryGeneration) {
                        mCurrentClassifyInfoPage--;
                        mClassifyInfoListView.getHandler().sendEmptyMessage(8);
                    }
                }
            });
        }
    }

}
