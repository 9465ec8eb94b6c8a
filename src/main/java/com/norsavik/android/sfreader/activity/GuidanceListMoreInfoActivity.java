/*
 * Lists guidance articles for the ids returned by getGuidanceSubscribeIds, with refresh and
 * load-more driven through ZQBaseListView callbacks. A refresh asks for 20 items starting at 1 and
 * replaces mGuideReadInfoList; load more appends the next batch. Both listeners post to mH to
 * notify the adapter and then message the list view's own handler to close its refresh or load
 * state. The subscribe button opens GuidanceSubscribeActivity for a result; an OK result refreshes
 * the list and makes this activity return RESULT_OK when it closes. Tapping a row opens
 * GuidanceContentDetailActivity.
 */
package com.norsavik.android.sfreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.android.sfreader.widget.ZQBaseListView;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.GuidanceListItemInfo;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.GuidanceQueryContentListAction;

import java.util.ArrayList;

import logic.external.base.BaseBusinessActivity;
import logic.util.ImageUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class GuidanceListMoreInfoActivity extends BaseBusinessActivity implements View.OnClickListener {

    /**
     * Request code for the subscribe screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQE_SUBSCRIBE = 1;

    private Context mContext;
    private ZQBaseListView mListView;
    /**
     * The list view's own handler. Load more sends it message 4099 with arg1 set to 0 after a
     * non-empty batch, 1 after an empty one, and 2 on failure or when no rows are loaded yet.
     */
    private Handler mListViewHandler;

    /**
     * Set once a subscription change has triggered a refresh; it decides the result that
     * willBeTerminated returns.
     */
    private boolean mAfterSubscribeRefresh = false;
    private ListViewAdapter mListAdapter = new ListViewAdapter();
    /**
     * Replaced whole by each successful refresh and extended by load more. The adapter reads this
     * field on every call, so it sees the new list after a replacement.
     */
    private ArrayList<GuidanceListItemInfo> mGuideReadInfoList = new ArrayList<GuidanceListItemInfo>();

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;

        setContentView(R.layout.guidance_listview_more_info);
        initViews();
    }

    /**
     * firstIn suppresses the success toast: it is true for the first load and after subscriptions
     * change, and false for a user refresh. With no stored ids, the list is hidden, a toast is
     * shown and no request is made.
     */
    protected void onListViewRefresh(boolean firstIn) {
        String ids = SESharedPerferencesUtil.getInstance(this, 0).getGuidanceSubscribeIds();
        if (ids.isEmpty()) {
            mListView.setVisibility(View.INVISIBLE);
            Utils.ToastShow(this, R.string.guidance_moreinfo_empty);
        } else {
            mListView.setVisibility(View.VISIBLE);
            new GuidanceQueryContentListAction(this, ids, 1, 20, new GuidanceQueryContentListActionListener_Refresh(firstIn)).start();
        }
    }

    /**
     * With an empty list there is nothing to continue from, so the list view is answered at once
     * with arg1 2. Otherwise the loaded count plus one goes where refresh passes 1: with 20 rows
     * loaded, the request starts at 21, again for 20 items.
     */
    protected void onListViewLoadMore() {
        Handler mH = this.mListViewHandler;
        int pageinstance = this.mGuideReadInfoList.size();

        if (pageinstance <= 0) {
            Message msg = mH.obtainMessage(4099, 2, 0);
            mH.sendMessage(msg);
        } else {
            String ids = SESharedPerferencesUtil.getInstance(this, 0).getGuidanceSubscribeIds();
            new GuidanceQueryContentListAction(this, ids, pageinstance + 1, 20, new GuidanceQueryContentListActionListener_LoadMore()).start();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQE_SUBSCRIBE == requestCode && Activity.RESULT_OK == resultCode) {
            this.onListViewRefresh(true);
            mAfterSubscribeRefresh = true;
        }
    }

    /**
     * Sets the result from mAfterSubscribeRefresh before finishing, so the caller learns whether
     * subscriptions changed while this screen was open.
     */
    private void willBeTerminated(){
        // 这里要返回的。
        if (mAfterSubscribeRefresh) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    private void initViews() {
        View backView = this.findViewById(R.id.guidance_moreinfo_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                willBeTerminated();
            }
        });

        View subscribeEditView = this.findViewById(R.id.guidance_moreinfo_subscribe);
        subscribeEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GuidanceSubscribeActivity.class);
                GuidanceListMoreInfoActivity.this.startActivityForResult(intent, REQE_SUBSCRIBE);
            }
        });

        mListView = (ZQBaseListView) this.findViewById(R.id.guidance_moreinfo_listview);
        // Read once here; the load-more paths use this stored handler, while the refresh listener
        // calls getHandler again.
        mListViewHandler = mListView.getHandler();
        mListView.setListViewCallback(new ZQBaseListView.ZQBaseListViewCallback() {
            @Override
            public void onRefresh() {
                GuidanceListMoreInfoActivity.this.onListViewRefresh(false);
            }

            @Override
            public void onLoadMore() {
                GuidanceListMoreInfoActivity.this.onListViewLoadMore();
            }
        });
        // The first refresh starts before the adapter is attached. Its reply is posted to mH, and
        // the adapter reads the list field when it is notified.
        this.onListViewRefresh(true);
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Created with the activity on its thread; it handles no messages, and the listeners post
     * their UI work to it.
     */
    private Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onBackPressed() {
        this.willBeTerminated();
        super.onBackPressed();
    }

    @Override
    public Handler getUIHandler() {
        return mH;
    }

    private void gotoGuideReadDetailActivity(String id) {
        Intent intent = new Intent(this, GuidanceContentDetailActivity.class);
        intent.putExtra("guidance_id", id);
        startActivity(intent);
    }

    /**
     * Appends a batch, then reports the outcome to the list view's handler as message 4099: arg1
     * is 0 when rows arrived and 1 when the batch was empty.
     */
    protected class GuidanceQueryContentListActionListener_LoadMore implements ActionListener {
        @Override
        @SuppressWarnings("unchecked")
        public void OK(Object obj) {
            final ArrayList<GuidanceListItemInfo> listInfo = (ArrayList<GuidanceListItemInfo>) obj;
            // The list grows inside the callback, before the post; the adapter is notified only
            // inside the posted runnable.
            if (!listInfo.isEmpty())
                GuidanceListMoreInfoActivity.this.mGuideReadInfoList.addAll(listInfo);

            GuidanceListMoreInfoActivity.this.mH.post(new Runnable() {
                @Override
                public void run() {
                    GuidanceListMoreInfoActivity.this.mListAdapter.notifyDataSetChanged();

                    Handler mH = GuidanceListMoreInfoActivity.this.mListViewHandler;
                    Message msg = null;
                    if (listInfo.isEmpty())
                        msg = mH.obtainMessage(4099, 1, 0);
                    else
                        msg = mH.obtainMessage(4099, 0, 0);
                    mH.sendMessage(msg);
                }
            });
        }

        /**
         * Failures report arg1 2 directly from the callback, without going through mH.
         */
        @Override
        public void ERROR(int resultCode, String message) {
            Handler mH = GuidanceListMoreInfoActivity.this.mListViewHandler;
            Message msg = mH.obtainMessage(4099, 2, 0);
            mH.sendMessage(msg);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            Handler mH = GuidanceListMoreInfoActivity.this.mListViewHandler;
            Message msg = mH.obtainMessage(4099, 2, 0);
            mH.sendMessage(msg);
        }
    }

    /**
     * Replaces the whole list with the reply and, once mH has run the update, sends 4098 to the
     * list view's handler. On failure it shows a toast and sends 4098 10 ms later.
     */
    protected class GuidanceQueryContentListActionListener_Refresh implements ActionListener {

        boolean mbFirstIn = false;

        GuidanceQueryContentListActionListener_Refresh(boolean bFirstIn) {
            mbFirstIn = bFirstIn;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void OK(Object obj) {
            GuidanceListMoreInfoActivity.this.mGuideReadInfoList = (ArrayList<GuidanceListItemInfo>) obj;
            GuidanceListMoreInfoActivity.this.mH.post(new Runnable() {
                @Override
                public void run() {
                    GuidanceListMoreInfoActivity.this.mListAdapter.notifyDataSetChanged();
                    // 更新完毕应提示
                    if (! mbFirstIn)
                        Toast.makeText(mContext, R.string.guidance_update_ok, Toast.LENGTH_SHORT).show();

                    GuidanceListMoreInfoActivity.this.mListView.getHandler().sendEmptyMessage(4098);
                }
            });
        }

        @Override
        public void ERROR(int resultCode, String message) {
            // 更新失败Toast fail.
            Toast.makeText(mContext, R.string.guidance_update_fail, Toast.LENGTH_SHORT).show();
            // 错误恢复
            GuidanceListMoreInfoActivity.this.mListView.getHandler().sendEmptyMessageDelayed(4098, 10);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            // 更新失败Toast fail.
            Toast.makeText(mContext, R.string.guidance_update_fail, Toast.LENGTH_SHORT).show();
            // 错误恢复
            GuidanceListMoreInfoActivity.this.mListView.getHandler().sendEmptyMessageDelayed(4098, 10);
        }

    }

    /**
     * Rows for mGuideReadInfoList, read through the field on every call; each position doubles as
     * its item id.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGuideReadInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGuideReadInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.guidance_listview_item, null);
            }

            TextView titleTV = (TextView) view.findViewById(R.id.guidance_listview_item_title);
            TextView shortTV = (TextView) view.findViewById(R.id.guidance_listview_item_shortinfo);
            TextView fromTV = (TextView) view.findViewById(R.id.guidance_listview_item_from);
            TextView timeTV = (TextView) view.findViewById(R.id.guidance_listview_item_time);
            ImageView coverIV = (ImageView) view.findViewById(R.id.guidance_listview_item_cover);

            final GuidanceListItemInfo info = (GuidanceListItemInfo) this.getItem(position);
            // The listener is replaced on each bind, so a reused row opens the article now at its
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuidanceListMoreInfoActivity.this.gotoGuideReadDetailActivity(info.guidanceId);
                }
            });

            titleTV.setText(info.title);
            fromTV.setText(info.fromSource);
            shortTV.setText(info.shorInfo);
            // The default cover is set before the asynchronous load, so a reused row does not keep
            // the previous article's image while the new one loads.
            coverIV.setImageResource(R.drawable.guidance_list_default_cover);
            timeTV.setText(Utils.getTimeByDuration(Utils.getStringtoDate(info.modifyTime).getTime()));

            ImageUtil.loadWebUrl(info.infoImgUrl, coverIV, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) { }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }

                @Override
                public void onLoadingCancelled(String imageUri, View view) { }
            });

            return view;
        }

    }

}
