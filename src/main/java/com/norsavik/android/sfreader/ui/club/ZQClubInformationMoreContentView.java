/*
 * Shows the news entries of one column as a list, loaded when event 13 arrives carrying an Intent
 * with the column id and name. handleInitData sets the title and hands a query to
 * ZQThreadDispatcher. QryActionListener reports back through the handler mH: a result replaces the
 * contents of enterpriseNewsColumns and is followed by message 4171, while a failure sends message
 * 4172. The handler then switches the progress, empty and error views. NewsAdapter reads the same
 * list. Tapping a row stores that entry through ZQUtils and dispatches pop event 42 or 41,
 * depending on its bodyForms.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.asyncimageview.SmartImageView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.EnterpriseNewsInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseNewsListByColumnIdAction;
import com.brarovan.httpsdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import logic.util.Utils;

public class ZQClubInformationMoreContentView extends FrameLayout {
    /**
     * Backing list that both NewsAdapter and mH read; it is cleared and refilled only in code
     * posted to mH, so the adapter never sees it change between its own calls.
     */
    ArrayList<EnterpriseNewsInfo.EnterpriseNewsColumn> enterpriseNewsColumns;
    ListView mListView;
    NewsAdapter mListAdapter;
    View vProgress;
    View ivError;
    View ivEmpty;
    TextView tvWithoutBook;
    Context mContext;

    public static ZQClubInformationMoreContentView newZQClubInformationMoreContentView(Context c) {
        return new ZQClubInformationMoreContentView(c);
    }

    private ZQClubInformationMoreContentView(Context c) {
        super(c);
        mContext = c;
        buildLayoutTree(c);
    }

    private void buildLayoutTree(Context c) {
        View v = View.inflate(c, R.layout.enterprise_news_more, null);
        // The inflated layout fills this frame (-1 is MATCH_PARENT for both dimensions).
        addView(v, new LayoutParams(-1, -1));
        v.findViewById(R.id.common_title_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back button only dispatches pop event 17 and leaves all other
                        // handling to ZQBinder.
                        ZQBinder.dispatchPopEvent(c, 17, null,
                                0);
                    }
                });
        enterpriseNewsColumns = new ArrayList<EnterpriseNewsInfo.EnterpriseNewsColumn>();
        mListAdapter = new NewsAdapter();
        mListView = (ListView) v.findViewById(R.id.enterprise_news_more_list);
        mListView.setAdapter(mListAdapter);
        vProgress = v.findViewById(R.id.enterprise_news_progress);
        // Progress starts visible and is hidden by whichever of messages 4171, 4172 or 4153
        // arrives first.
        vProgress.setVisibility(VISIBLE);
        ivEmpty = v.findViewById(R.id.enterprise_news_empty);
        ivError = v.findViewById(R.id.enterprise_news_error);
        tvWithoutBook = (TextView) v
                .findViewById(R.id.enterprise_news_no_book);
        tvWithoutBook.setVisibility(GONE);
    }

    /**
     * Any event other than 13 is ignored, so nothing loads until an event 13 with an Intent
     * arrives.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        if (13 == nEvent) {
            handleInitData(data);
        }
    }

    protected void handleInitData(ZQBinder.BinderData data) {
        final Context c = mContext;
        Intent intent = (Intent) data.getObject();
        // Missing extras fall back to the empty string, so a missing column id is still sent to
        // the query as "" and a missing name brings up the default title below.
        String id = intent.getExtras().getString("column_id", "");
        String name = intent.getExtras().getString("column_name", "");
        ((TextView) findViewById(R.id.common_title_tv)).setText(Util.isNotEmpty(name) ? name : "企业资讯");
        // The query runs off the UI thread, and its results come back only through
        // QryActionListener.
        ZQThreadDispatcher.dispatch(new QryEnterpriseNewsListByColumnIdAction(c,
                ActionConstant.phone_number, "1", "100", id, From_tag_enum.INFORMATION,
                new QryActionListener()));
    }
    private class QryActionListener extends ActionListenerStub {
        @Override
        public void OK(final Object o) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    // The list is replaced on the handler's thread, not on the worker that calls
                    // OK, so the adapter is never notified while the list is being changed. A null
                    // result leaves it empty, which then shows the empty view.
                    enterpriseNewsColumns.clear();
                    if (o != null) {
                        enterpriseNewsColumns.addAll((List) o);
                    }
                    mH.sendEmptyMessage(4171);
                }
            });

        }

        @Override
        public void ERROR(int resultCode, String message) {
            // A failure sends 4172 directly, and 4172 clears the list, so an earlier result never
            // stays on screen beside the error view.
            mH.sendEmptyMessage(4172);

        }

        @Override
        public void HTTPERROR(int statusCode) {
            mH.sendEmptyMessage(4172);

        }
    }

    /**
     * This Handler() has no explicit Looper, so it binds to the looper of the thread that
     * constructs the view. All list and view updates below run on that thread.
     */
    protected Handler mH = new Handler() {
        @Override
        public void handleMessage(Message m) {
            int what = m.what;
            // 4171: list loaded, 4172: query failed, 4153: refresh cloud state
            if (4171 == what) {
                vProgress.setVisibility(GONE);
                if (enterpriseNewsColumns.size() > 0) {
                    ivEmpty.setVisibility(View.GONE);
                    ivError.setVisibility(View.GONE);
                    mListAdapter.notifyDataSetChanged();
                } else {
                    ivError.setVisibility(View.GONE);
                    mListAdapter.notifyDataSetChanged();
                    ivEmpty.setVisibility(View.VISIBLE);
                }
            } else if (4172 == what) {
                vProgress.setVisibility(GONE);
                enterpriseNewsColumns.clear();
                mListAdapter.notifyDataSetChanged();
                ivEmpty.setVisibility(View.GONE);
                ivError.setVisibility(View.VISIBLE);
            } else if (4153 == what) {
                updateCloudUI();
            }
        }
    };

    /**
     * Runs for message 4153. It shows the "no book" text only while the list is empty.
     */
    protected void updateCloudUI() {
        vProgress.setVisibility(GONE);
        tvWithoutBook.setVisibility(enterpriseNewsColumns.size() <= 0 ? VISIBLE
                : GONE);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Row views found once per inflated row and kept in the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        SmartImageView ivImage;
        TextView tvTitle;
        TextView tvSource;
        TextView tvTime;
        TextView tvIntroduce;
    }

    protected class NewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return enterpriseNewsColumns.isEmpty() ? 0 : enterpriseNewsColumns
                    .size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list; any other position goes straight to get, which
            // throws if the position is out of range.
            return enterpriseNewsColumns.isEmpty() ? null
                    : enterpriseNewsColumns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.information_layout, null);
                viewHolder.ivImage = (SmartImageView) convertView
                        .findViewById(R.id.information_layout_rlay_cover_iv);
                viewHolder.tvTitle = (TextView) convertView
                        .findViewById(R.id.information_layout_rlay_title_tv);
                viewHolder.tvSource = (TextView) convertView
                        .findViewById(R.id.information_layout_rlay_type_tv);
                viewHolder.tvTime = (TextView) convertView
                        .findViewById(R.id.information_layout_rlay_time_tv);
                viewHolder.tvIntroduce = (TextView) convertView
                        .findViewById(R.id.information_layout_rlay_introduce_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NewEnterpriseInfo.NewEnterpriseColumn columnInfo = (NewEnterpriseInfo.NewEnterpriseColumn) getItem(position);
            // A new listener is set on every bind, so a recycled row opens the entry it now shows,
            // not the one it was built for.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNewsDetailPage(columnInfo);
                }
            });
            viewHolder.tvTitle.setText(columnInfo.title);
            // Source and introduction are set back to VISIBLE when present because a recycled row
            // may have hidden them for an earlier entry.
            if (Utils.isEmpty(columnInfo.source))
                viewHolder.tvSource.setVisibility(View.GONE);
            else {
                viewHolder.tvSource.setVisibility(View.VISIBLE);
                viewHolder.tvSource.setText("来源: " + columnInfo.source);
            }
            // The default cover is set before any URL load so that a recycled row never keeps the
            // previous entry's image; with an empty picUrl the default stays.
            viewHolder.ivImage.setImageBitmap(ZQUtils.getDefaultBookCover());
            // publicTime is parsed to a Date, and its millisecond value is turned into a duration
            // text by Utils.getTimeByDuration.
            viewHolder.tvTime.setText(Utils.getTimeByDuration(Utils
                    .getStringtoDate(columnInfo.publicTime).getTime()));
            if (Utils.isEmpty(columnInfo.shortDesc))
                viewHolder.tvIntroduce.setVisibility(View.GONE);
            else {
                viewHolder.tvIntroduce.setVisibility(View.VISIBLE);
                viewHolder.tvIntroduce.setText(columnInfo.shortDesc);
            }

            if (Util.isNotEmpty(columnInfo.picUrl)) {
                viewHolder.ivImage.setVisibility(View.VISIBLE);
                // images are fetched through the download endpoint
                viewHolder.ivImage.setImageUrl(columnInfo.picUrl
                        .replace("fileDown.do", "downFile.do"));
            }
            return convertView;
        }

    }

    /**
     * The entry is stored through ZQUtils before the event goes out. bodyForms "0" dispatches
     * event 42 and "1" dispatches event 41; any other value stores the entry but dispatches
     * nothing.
     */
    void gotoNewsDetailPage(NewEnterpriseInfo.NewEnterpriseColumn columnInfo) {
        ZQUtils.setClubEnterpriseColumnInfo(columnInfo);
        if ("0".equals(columnInfo.bodyForms)) {
            ZQBinder.dispatchPopEvent(mContext, 42,
                    null, 0);
        } else if ("1".equals(columnInfo.bodyForms)) {
            ZQBinder.dispatchPopEvent(mContext, 41,
                    null, 0);
        }
    }
}
