/*
 * Lets the user pick which content columns to subscribe to from a grid of tap-to-toggle tiles,
 * three to a row. The column list is a comma-separated string of id-name pairs. It is read from
 * shared preferences or, when that cache is empty, fetched with GuidanceQueryColumnListAction and
 * cached once the grid is built. Tiles whose id is among the saved subscribed ids start checked,
 * and those ids are gathered into mStrNewSubscribeIds. On submit the checked ids are sent with
 * GuidanceSubscribeAction unless they equal that starting set; a successful reply saves them as
 * the new subscribed ids and closes with RESULT_OK.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.GuidanceQueryColumnListAction;
import com.brarovan.httpsdk.http.face.norsavik.GuidanceSubscribeAction;

import java.util.ArrayList;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class GuidanceSubscribeActivity extends BaseBusinessActivity {
    private View mViewBack;
    private View mViewSubscribe;

    private Context mContext;
    /**
     * Comma-separated "id-name" pairs such as "7-News,9-Sports"; empty means no list has been
     * loaded yet.
     */
    private String mStrSubscribeColumns = "";
    /**
     * Ids of the tiles that were checked when the grid was built, comma-joined in tile creation
     * order; subscribeAtOnce compares the new selection against it to skip an unchanged submit.
     */
    private String mStrNewSubscribeIds = "";
    /**
     * Column ids in list order; each tile's Integer tag is an index into this list.
     */
    private ArrayList<String> mColumnIds;
    /**
     * Every tile in creation order; subscribeAtOnce walks it in the same order, so its id string
     * lines up with mStrNewSubscribeIds.
     */
    private ArrayList<View> mCheckList = new ArrayList<View>();

    /**
     * Handles no messages; it is only used to post work and is handed out by getUIHandler.
     */
    private Handler mH = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

        }
    };

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.guidance_subscribe_layout);
        // initViews looks up the back and submit views, so the layout has to be set first.
        initViews();
    }

    protected void setCheckText(View check, String strText) {
        TextView tv = (TextView) check.findViewById(R.id.guidance_check_text);
        tv.setText(strText);
    }

    /**
     * The check image's visibility is the tile's only checked state, which isChecked reads back;
     * text is opaque white on the checked background and opaque black on the unchecked one.
     */
    protected void setChecked(View check, boolean bSet) {
        TextView tv = (TextView) check.findViewById(R.id.guidance_check_text);
        ImageView iv = (ImageView) check.findViewById(R.id.guidance_check_image);

        if (bSet) {
            iv.setVisibility(View.VISIBLE);
            tv.setTextColor(0xFFFFFFFF);
            check.setBackgroundResource(R.drawable.guidance_subscribe_checked_bg);
        } else {
            iv.setVisibility(View.INVISIBLE);
            tv.setTextColor(0xFF000000);
            check.setBackgroundResource(R.drawable.guidance_subscribe_unchecked_bg);
        }
    }

    protected boolean isChecked(View check) {
        ImageView iv = (ImageView) check.findViewById(R.id.guidance_check_image);
        return (iv.getVisibility()==View.VISIBLE);
    }

    protected void updateColumnUI() {
        // With no column list there is nothing to lay out, so the empty message is shown and no
        // tiles are added.
        if (mStrSubscribeColumns.isEmpty()) {
            Utils.showToast(this, R.string.guidance_subscribe_empty);
            return;
        }

        ArrayList<String> colmunIds = new ArrayList<String>();
        ArrayList<String> columnNames = new ArrayList<String>();

        String[] columns = mStrSubscribeColumns.split(",");
        int columnCount = columns.length;

        for (String subs : columns) {
            // Each entry must contain a '-' between id and name; only the first two parts are
            // used, so "3-A-B" gives id "3" and name "A".
            String[] group = subs.split("-");
            colmunIds.add(group[0]);
            columnNames.add(group[1]);
        }
        mColumnIds = colmunIds;
        // The saved subscribed ids, split on commas, decide which tiles start checked.
        String strSubscribedIds = SESharedPerferencesUtil.getInstance(mContext, 0L).getGuidanceSubscribeIds();
        String[] subscribedIds = strSubscribedIds.split(",");
        int checksInRow = 0;

        LinearLayout layout = (LinearLayout) findViewById(R.id.guide_read_subscribe_layout);
        // Rows are filled from the end of the list backwards: with 5 columns the first row gets
        // tags 4, 3 and 2, columnCount drops to 2, and the second row gets tags 1 and 0 with its
        // third tile hidden.
        while (columnCount > 0) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.guidance_subscribe_checkbox, null);
            View vCheck1 = v.findViewById(R.id.guidance_check1);
            View vCheck2 = v.findViewById(R.id.guidance_check2);
            View vCheck3 = v.findViewById(R.id.guidance_check3);
            View[] arrayV;
            // A full row takes three columns; with two or one left, the unused tiles are made
            // INVISIBLE so the shown ones keep their places in the row.
            if ((columnCount - 3) >= 0) {
                arrayV = new View[]{vCheck1, vCheck2, vCheck3};
            } else if ((columnCount - 2) >= 0) {
                arrayV = new View[]{vCheck1, vCheck2};
                vCheck3.setVisibility(View.INVISIBLE);
            } else {
                arrayV = new View[]{vCheck1};
                vCheck2.setVisibility(View.INVISIBLE);
                vCheck3.setVisibility(View.INVISIBLE);
            }

            checksInRow = arrayV.length;
            for (int i = 0; i < checksInRow; i++) {
                View checkView = arrayV[i];
                // The tag is the column's index in colmunIds, which subscribeAtOnce uses to map a
                // checked tile back to its id.
                checkView.setTag(columnCount - 1 - i);
                mCheckList.add(checkView);
                setCheckText(checkView, columnNames.get(columnCount - 1 - i));

                if (isSubscribedId(colmunIds.get(columnCount - 1 - i), subscribedIds)) {
                    setChecked(checkView, true);
                    // Builds the starting set in tile order, the same order subscribeAtOnce later
                    // produces, so the two strings can be compared directly.
                    if (!mStrNewSubscribeIds.isEmpty()) mStrNewSubscribeIds += ",";
                    mStrNewSubscribeIds += colmunIds.get(columnCount - 1 - i);
                } else {
                    setChecked(checkView, false);
                }

                // Tapping only flips the tile's look; nothing is sent until the submit button is
                // pressed.
                checkView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isChecked(v)) {
                            setChecked(v, false);
                        } else {
                            setChecked(v, true);
                        }
                    }
                });
            }

            // checksInRow is always 1 to 3, so the loop ends once every column has a view.
            columnCount -= checksInRow;
            layout.addView(v);
        }
    }

    /**
     * Compares case-insensitively, as the unchanged-selection check in subscribeAtOnce does.
     */
    private boolean isSubscribedId(String id, String[] subscribedIds) {
        int count = subscribedIds.length;
        for (int i = 0; i < count; i++) {
            if (id.compareToIgnoreCase(subscribedIds[i]) == 0) {
                // 已经订阅
                return true;
            }
        }
        return false;
    }

    private void initViews() {
        mViewBack = findViewById(R.id.guidance_subscribe_back);
        mViewSubscribe = findViewById(R.id.guidance_subscribe_atonce);
        mViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mViewSubscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subscribeAtOnce();
            }
        });
        // A cached list is used as is; otherwise the server is asked and the grid is built when
        // its reply arrives.
        mStrSubscribeColumns = SESharedPerferencesUtil.getInstance(mContext, 0L).getGuidanceColumnList();
        if (mStrSubscribeColumns.isEmpty()) {
            new GuidanceQueryColumnListAction(this, 0, -1, new GuidanceQueryColumnListActionListener()).start();
        } else {
            updateColumnUI();
        }
    }

    @Override
    public Handler getUIHandler() {
        return mH;
    }

    /**
     * Posts to mH so the toast is raised on the thread that owns mH, whatever thread calls this.
     */
    private void showSubscribeFailure(final String text) {
        mH.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected class GuidanceQueryColumnListActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {
            // The reply is taken as the same comma-separated id-name string the cache holds.
            mStrSubscribeColumns = (String) obj;

            mH.post(new Runnable() {

                @Override
                public void run() {
                    // The grid is built before the list is cached, and a non-empty cached list
                    // lets the next launch skip the request.
                    updateColumnUI();
                    SESharedPerferencesUtil.getInstance(mContext, 0L).setGuidanceColumnList(mStrSubscribeColumns);
                }
            });
        }

        @Override
        public void HTTPERROR(int statusCode) {
        }

        @Override
        public void ERROR(int resultCode, String message) {
        }
    }

    protected void subscribeAtOnce() {
        ArrayList<View> checkList = mCheckList;
        // Empty when the grid was never built, for example when no column list has arrived.
        if (checkList.isEmpty()) {
            Utils.showToast(this, R.string.guidance_subscribe_empty);
            return;
        }

        ArrayList<String> columnIds = mColumnIds;
        int checkCount = checkList.size();
        int index = 0;
        String subscribeIds = "";

        for (int i = 0; i < checkCount; i++) {
            View v = checkList.get(i);
            if (isChecked(v)) {
                // With columns "1-A,2-B,3-C" the tiles carry tags 2, 1, 0; if the tiles for ids 3
                // and 1 are checked, the loop yields "3,1," in tile order.
                index = (Integer) v.getTag();
                subscribeIds += columnIds.get(index);
                subscribeIds += ",";
            }
        }

        // An empty selection is still sent; its listener then shows the cancel-all message and
        // saves the empty id list.
        if (subscribeIds.isEmpty()) {
            // 订阅列表为空，全部取消吧
            new GuidanceSubscribeAction(this, subscribeIds, new GuidanceSubscribeActionListener(subscribeIds))
                    .start();
        } else {
            // 去掉最后一个','字符
            subscribeIds = subscribeIds.substring(0, subscribeIds.length() - 1);
            // Continuing the example, if "3,1" was also the starting set, no request is made and
            // the unchanged message is shown instead.
            if (mStrNewSubscribeIds.compareToIgnoreCase(subscribeIds) == 0) {
                Utils.showToast(this, R.string.guidance_subscribe_override);
            } else {
                new GuidanceSubscribeAction(this, subscribeIds, new GuidanceSubscribeActionListener(subscribeIds))
                        .start();
            }
        }
    }

    protected class GuidanceSubscribeActionListener implements ActionListener {
        /**
         * The ids as sent, kept so a successful reply can pick its message and save exactly what
         * the server accepted.
         */
        String mStrSubscribeIds;

        GuidanceSubscribeActionListener(String ids) {
            mStrSubscribeIds = ids;
        }

        @Override
        public void OK(Object obj) {
            mH.post(new Runnable() {

                @Override
                public void run() {
                    if (mStrSubscribeIds.isEmpty()) {
                        Utils.showToast(mContext, R.string.guidance_subscribe_cancelall);
                    } else {
                        Utils.showToast(mContext, R.string.guidance_subscribe_ok);
                    }
                    // finish only schedules the close, so the ids below are still written after
                    // it.
                    setResult(RESULT_OK);
                    finish();
                    SESharedPerferencesUtil.getInstance(mContext, 0L).setGuidanceSubscribeIds(mStrSubscribeIds);
                }
            });
        }

        @Override
        public void HTTPERROR(int statusCode) {
            showSubscribeFailure("订阅失败(" + statusCode + ")");
        }

        @Override
        public void ERROR(int resultCode, String message) {
            // Falls back to the result code when the server gives no message text.
            if (message == null || message.isEmpty()) {
                showSubscribeFailure("订阅失败(" + resultCode + ")");
            } else {
                showSubscribeFailure(message);
            }
        }
    }
}
