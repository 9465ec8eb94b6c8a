/*
 * Shows the user's book notes in a load-more list with a total note count. Event 13 resets to page
 * 1 and requests that page with willClearBefore true. Scrolling to the end requests the next page
 * while more pages remain. Results are posted through mH to updateNoteUI. It replaces or appends
 * to mUserNoteData, refreshes the adapter and count, and signals the list through its own handler
 * with message 6 on success or 8 on error. A tap pops event 52 with the chosen ZQBookNoteInfo so
 * the activity can open its details.
 */
package com.norsavik.android.sfreader.account.note;

import android.content.Context;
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
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryBookNoteListAction;

import java.util.ArrayList;

import logic.bean.MyBookNoteResult;
import logic.bean.ZQBookNoteInfo;
import logic.util.AppConfig;
import logic.util.DateUtil;
import logic.util.NetWorkUtil;

public class ZQUserNoteContentView extends FrameLayout
{
    public static ZQUserNoteContentView newZQUserNoteContentView(Context context)
    {
        return new ZQUserNoteContentView(context);
    }

    /**
     * Serves only as a post() target, returning server results to the thread that built this view;
     * no messages are handled.
     */
    protected Handler mH = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        }
    };

    private ZQUserNoteContentView(Context context)
    {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    private void buildLayoutTree(final Context context)
    {
        View noteView = View.inflate(context, R.layout.zq_user_note_layout, null);
        addView(noteView, new FrameLayout.LayoutParams(-1, -1));
        noteView.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ZQBinder.dispatchPopEvent(context, 17, null, 0L);
            }
        });
        ((TextView) noteView.findViewById(R.id.common_title_tv)).setText(R.string.zq_user_note_title);
        mUserNoteListAdapter = new ZQUserNoteListAdapter();
        mListView = (ZQBaseLoadMoreListView) noteView.findViewById(R.id.zqUserNoteListView);
        mListView.setAdapter(mUserNoteListAdapter);
        mListView.setListViewCallback(new ZQBaseLoadMoreListView.ZQBaseLoadMoreListViewCallback()
        {
            @Override
            public void onLoadMore()
            {
                // Loads more only while the last known total page count exceeds the current page
                // and the network is up. For example, with 3 total pages and page 2 loaded it
                // requests page 3. At page 3, or when offline, it sends message 7 instead.
                if (mTotalUserNotePages > mCurrentUserNotePage && NetWorkUtil.isNetAvailable(context))
                {
                    mCurrentUserNotePage++;
                    dispatchQueryIfNeeded(false);
                }
                else
                {
                    mListView.getHandler().sendEmptyMessage(7);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position indexes mUserNoteData directly, the same list the adapter reads, so a
                // row and its click refer to the same entry.
                ZQBookNoteInfo info = mUserNoteData.get(position);
                ZQBinder.dispatchPopEvent(context, 52,
                        new ZQBinder.BinderData().setObject(info), 0L);
            }
        });
    }

    ZQBaseLoadMoreListView mListView;

    /**
     * Starts at 1 so load-more stays off until the first response sets the real total from
     * getTotalPage.
     */
    int mTotalUserNotePages = 1;

    int mCurrentUserNotePage = 1;

    ArrayList<ZQBookNoteInfo> mUserNoteData = new ArrayList<ZQBookNoteInfo>();

    ZQUserNoteListAdapter mUserNoteListAdapter;

    public void handleEvent(int nEvent, ZQBinder.BinderData binderData)
    {
        if (13 == nEvent)
        {
            // Resetting the page before the request makes a reload, such as after returning from
            // details, start again from page 1.
            mCurrentUserNotePage = 1;
            dispatchQueryIfNeeded(true);
        }
    }

    Context mContext;

    /**
     * Requests mCurrentUserNotePage with a page size of 1000. willClearBefore is captured so the
     * result knows whether to replace or append.
     */
    protected void dispatchQueryIfNeeded(final boolean willClearBefore)
    {
        final Context context = mContext;
        ZQThreadDispatcher.dispatch(new QryBookNoteListAction(context, ActionConstant.phone_number, AppConfig.getEnterpriseId(), mCurrentUserNotePage,
                1000, new ActionListenerStub()
                {
                    @Override
                    public void OK(Object obj)
                    {
                        final MyBookNoteResult result = (MyBookNoteResult) obj;
                        // A null result posts nothing, so neither the data nor the list gets an
                        // update for that request.
                        if (null != result)
                        {
                            mH.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    updateNoteUI(result, willClearBefore);
                                }
                            });
                        }
                    }

                    @Override
                    public void ERROR(int resultCode, String message)
                    {
                        // Handler.sendEmptyMessage may be called from any thread, so the error
                        // signal needs no post through mH.
                        mListView.getHandler().sendEmptyMessage(8);
                    }

                    @Override
                    public void HTTPERROR(int statusCode)
                    {
                        mListView.getHandler().sendEmptyMessage(8);
                    }
                }));
    }

    /**
     * Must run on the UI thread, because it changes the adapter's backing list and views. The
     * count sums getNoteDetailCount over all loaded books, not just the new page. Each value must
     * parse as a decimal int. For example, books with "3" and "5" give the text 8条读书笔记.
     */
    protected void updateNoteUI(MyBookNoteResult result, boolean willClearBefore)
    {
        int totalNoteCount = 0;
        if (willClearBefore)
        {
            mUserNoteData.clear();
        }
        // The total is taken from every response, so it can shrink or grow between pages and
        // load-more follows the latest value.
        mTotalUserNotePages = result.getTotalPage();
        if (null != result.getBookNoteInfos())
        {
            mUserNoteData.addAll(result.getBookNoteInfos());

        }
        for (ZQBookNoteInfo info : mUserNoteData)
        {
            totalNoteCount += Integer.parseInt(info.getNoteDetailCount());
        }
        ((TextView) findViewById(R.id.zqUserNoteCount)).setText(totalNoteCount + "条读书笔记");
        mUserNoteListAdapter.notifyDataSetChanged();
        mListView.getHandler().sendEmptyMessage(6);
    }

    protected class ZQUserNoteListAdapter extends BaseAdapter
    {
        public int getCount()
        {
            return mUserNoteData.size();
        }

        public Object getItem(int position)
        {
            return mUserNoteData.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Reuses convertView with the tagged holder to avoid repeated inflation and lookups.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ZQListViewHolder viewHolder = null;
            if (null == convertView)
            {
                viewHolder = new ZQListViewHolder();
                convertView = View.inflate(mContext, R.layout.zq_user_note_list_item, null);
                viewHolder.ivCover = (ImageView) convertView.findViewById(R.id.zqUserNoteItemCover);
                viewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.zqUserNoteItemAuthor);
                viewHolder.tvCount = (TextView) convertView.findViewById(R.id.zqUserNoteItemCount);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.zqUserNoteItemName);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.zqUserNoteItemTime);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ZQListViewHolder) convertView.getTag();
            }
            ZQBookNoteInfo info = mUserNoteData.get(position);
            // The default cover is set before the async load so a recycled row never shows the
            // previous book's cover while the new one loads.
            viewHolder.ivCover.setImageBitmap(ZQUtils.getDefaultBookCover());
            ZQUtils.displayImageAsync(info.getLogoUrl(), viewHolder.ivCover, false);
            viewHolder.tvAuthor.setText(info.getAuthor());
            viewHolder.tvCount.setText(info.getNoteDetailCount());
            viewHolder.tvName.setText(info.getName());
            // getCreateTime must hold a numeric string, since it is parsed as a long before
            // formatting.
            viewHolder.tvTime.setText("上次记录: " + DateUtil.getRegionTime(Long.parseLong(info.getCreateTime())));
            return convertView;
        }

    }

    private static final class ZQListViewHolder
    {
        ImageView ivCover;

        TextView tvName;

        TextView tvCount;

        TextView tvTime;

        TextView tvAuthor;
    }
}
