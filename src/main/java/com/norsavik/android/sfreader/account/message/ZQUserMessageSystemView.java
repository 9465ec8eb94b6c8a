/*
 * Shows the user's message list. It starts a background query when the view is built, and again on
 * event 12304, then applies the result through the supplied Handler. Tapping a row marks an unread
 * message as read, then opens its URL, its first book or its system text. A long press opens
 * ZQUserMessagePopWindow with the row position; event 56 then asks for confirmation and deletes
 * one message or all of them. mMessageList is shared by the adapter, the click handlers and the
 * query result, and each change to it is followed by notifyDataSetChanged.
 */
package com.norsavik.android.sfreader.account.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.WebActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQUserMessageBean;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.DelMsgByViewIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryMsgListAction;
import com.brarovan.httpsdk.http.face.norsavik.ReadMsgByViewIdAction;

import java.util.ArrayList;

import logic.hzdracom.reader.bean.MessageInfo;
import logic.util.Utils;

public class ZQUserMessageSystemView extends FrameLayout {

    Context mContext;
    /**
     * Handler supplied by the creator. Query results are posted to it, and the bare messages 0 and
     * 4178 are sent to it for its owner to handle.
     */
    Handler mH;
    /**
     * Kept in a field so the confirm and cancel listeners, created before the dialog exists, can
     * dismiss it.
     */
    Dialog mConfirmDialog;
    ZQUserMessageListAdapter mListAdapter;
    /**
     * Backing list for the adapter. A successful query replaces it, so positions from a long press
     * refer to the list as it was then.
     */
    ArrayList<MessageInfo> mMessageList = new ArrayList<MessageInfo>();
    private ZQUserMessageSystemView(Context c, Handler h) {
        super(c);

        mH = h;
        mContext = c;
        buildLayoutTree(c);
    }

    public static ZQUserMessageSystemView newZQUserMessageSystemView(Context c, Handler h) {
        return new ZQUserMessageSystemView(c, h);
    }

    protected void buildLayoutTree(final Context c) {
        View v = View.inflate(c, R.layout.zq_user_message_list, null);
        addView(v, new FrameLayout.LayoutParams(-1, -1));

        ListView listView = (ListView) v.findViewById(R.id.zqUserMessageList);
        mListAdapter = new ZQUserMessageListAdapter();
        listView.setAdapter(mListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Context c = mContext;
                // The list view's position indexes mMessageList directly.
                MessageInfo info = mMessageList.get(position);
                // A read value of 0 means unread; it is also what shows the "new" marker in
                // getView. Marking happens before any navigation.
                if (0 == info.read) {
                    handleReadMessage(info);
                }
                // A non-empty addressUrl wins over type, so a type 1 message with a URL opens the
                // web page, not the book.
                if (Utils.isNotEmpty(info.addressUrl)) {
                    handleOpenUrlPage(info);
                }
                else
                if (1 == info.type) { //books
                    // Only the first book in booklist is opened; a null or empty list shows a
                    // toast instead.
                    if (null != info.booklist && info.booklist.size() > 0) {
                        ZQBookInfo bookInfo = info.booklist.get(0);
                        ZQBinder.dispatchPopEvent(c, 44, new ZQBinder.BinderData().setObject(bookInfo), 0L);
                    }
                    else {
                        Utils.showToast(c, "该书已下架");
                    }
                }
                else
                if (4 == info.type) { //system
                    ZQBinder.dispatchPopEvent(c, 55, new ZQBinder.BinderData().setString(info.content), 0L);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // The row position becomes the popup's index. Row 0 returns it with event 56, the
                // event that handleEvent routes here; row 1 returns -1.
                ZQUserMessagePopWindow.show(view, c, 56, position);

                // Returning true consumes the long press, so onItemClick does not also fire.
                return true;
            }
        });

        // dispatchQueryIfNeeded has no condition, so each call, including this one during
        // construction, starts a query.
        dispatchQueryIfNeeded();
    }

    public void handleEvent(int nEvent, final ZQBinder.BinderData data) {
        // Only events 12304 and 56 are handled; any other event is ignored.
        if (12304 == nEvent) {
            dispatchQueryIfNeeded();
        }
        else
        if (56 == nEvent) {
            handleConfirmDelete(data);
        }
    }

    protected void handleConfirmDelete(final ZQBinder.BinderData data) {
        int deleteRes = R.string.zq_user_message_pop_delete_confirm;
        if (-1 == data.getInt()) { //delete all
            deleteRes = R.string.zq_user_message_pop_deleteall_confirm;
        }

        // The context is cast to Activity, so this view must be created with an Activity context.
        mConfirmDialog = CommonUtil.createSpecialConfirmDialog2((Activity) mContext, deleteRes,
                new CommonUtil.ConfirmListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before deleting; cancel only dismisses and
                        // leaves the list unchanged.
                        mConfirmDialog.dismiss();

                        handleDeleteMessage(data);
                    }
                }, new CommonUtil.CancelListener() {

                    @Override
                    public void onClick(View v) {
                        mConfirmDialog.dismiss();
                    }
                }, R.string.sure, R.string.cancel);

        mConfirmDialog.show();
    }

    /**
     * Each server delete is fire-and-forget with a stub listener. The local list is changed at
     * once and does not wait for, or depend on, the server's reply.
     */
    protected void handleDeleteMessage(ZQBinder.BinderData data) {
        Context c = mContext;
        int index = data.getInt();
        if (-1 == index) { //delete all
            int size = mMessageList.size();
            // One delete action per message; for example, 3 messages send 3 actions, then clear
            // empties the list.
            for (int i = 0; i < size; i++) {
                MessageInfo info = mMessageList.get(i);
                ZQThreadDispatcher.dispatch(
                        new DelMsgByViewIdAction(c, String.valueOf(info.msgViewId),
                                new ActionListenerStub()));
            }

            mMessageList.clear();
        }
        else {
            MessageInfo info = mMessageList.get(index);
            ZQThreadDispatcher.dispatch(
                    new DelMsgByViewIdAction(c, String.valueOf(info.msgViewId),
                            new ActionListenerStub()));

            // index is an int, so remove(int) is used and removes by position rather than by
            // object.
            mMessageList.remove(index);
        }

        Utils.showToast(c, "成功删除消息");

        mListAdapter.notifyDataSetChanged();
        // Message 0 is sent 50ms after the list update.
        mH.sendEmptyMessageDelayed(0, 50);
    }

    protected void dispatchQueryIfNeeded() {
        Context c = mContext;
        ZQThreadDispatcher.dispatch(
                new QryMsgListAction(c, ActionConstant.phone_number, 2, 4, 1, "100",
                        From_tag_enum.MSGNEWS, new ActionListenerStub() {

                    @Override
                    public void OK(Object object) {
                        // The list and views are changed only inside the Runnable posted to mH, so
                        // the adapter's data changes on the Handler's thread.
                        final ZQUserMessageBean data = (ZQUserMessageBean) object;

                        mH.post(new Runnable() {

                            @Override
                            public void run() {
                                // On a null or empty result, the empty placeholder is shown and
                                // 4178 is sent. The previous mMessageList stays as it was.
                                if (null == data || data.columns.isEmpty()) {
                                    mH.sendEmptyMessage(4178);
                                    findViewById(R.id.zqUserMessageEmpty).setVisibility(View.VISIBLE);
                                    return;
                                }

                                findViewById(R.id.zqUserMessageEmpty).setVisibility(View.GONE);
                                // Assigns the bean's own list; the adapter reads through this
                                // field, so the notify that follows shows it.
                                mMessageList = data.columns;
                                mListAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void ERROR(int resultCode, String message) {
                        // Failures send the same 4178 as an empty result but leave the empty
                        // placeholder's visibility unchanged.
                        mH.sendEmptyMessage(4178);
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        mH.sendEmptyMessage(4178);
                    }
                }));
    }

    protected void handleOpenUrlPage(MessageInfo info) {
        Context c = mContext;
        Intent intent = new Intent(c, WebActivity.class);
        intent.putExtra("title", info.title);
        intent.putExtra("url", info.addressUrl);
        // The extras keys are "title", "url" and "from_tag".
        intent.putExtra("from_tag", From_tag_enum.MSGNEWS.getValue());
        c.startActivity(intent);
    }

    protected void handleReadMessage(MessageInfo info) {
        final Context c = mContext;
        ReadMsgByViewIdAction action = new ReadMsgByViewIdAction(c, String.valueOf(info.msgViewId),
                From_tag_enum.MSGNEWSNOTICE, new ActionListenerStub());
        ZQThreadDispatcher.dispatch(action);

        // Set locally right away, so the "new" marker hides on refresh without waiting for the
        // server call.
        info.read = 1;
        mListAdapter.notifyDataSetChanged();
        // Message 0 again, this time after 1000ms.
        mH.sendEmptyMessageDelayed(0, 1000);
    }

    protected class ZQUserMessageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: each inflated row looks up its views once and caches them in
            // its tag for reuse.
            ZQMessageHolder holder;
            if (null == convertView) {
                holder = new ZQMessageHolder();
                convertView = View.inflate(mContext, R.layout.zq_user_message_list_item, null);

                holder.ivImage = (ImageView) convertView.findViewById(R.id.zqUserMessageListItemImage);
                holder.tvContent = (TextView) convertView.findViewById(R.id.zqUserMessageListItemContent);
                holder.tvNew = (TextView) convertView.findViewById(R.id.zqUserMessageListItemNew);
                holder.tvTime = (TextView) convertView.findViewById(R.id.zqUserMessageListItemTime);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.zqUserMessageListItemTitle);

                convertView.setTag(holder);
            }
            else {
                holder = (ZQMessageHolder) convertView.getTag();
            }

            MessageInfo info = mMessageList.get(position);
            // Types 2 and 5 share the live icon. Any other type sets no icon, so a recycled row
            // keeps the icon it last showed.
            switch (info.type) {
            case 1: //books
                holder.ivImage.setBackgroundResource(R.drawable.msgcenter_books);
                break;

            case 5:
            case 2: //live
                holder.ivImage.setBackgroundResource(R.drawable.msgcenter_lives);
                break;

            case 3: //banner
                holder.ivImage.setBackgroundResource(R.drawable.msgcenter_banner);
                break;

            case 4: //system
                holder.ivImage.setBackgroundResource(R.drawable.msgcenter_system);
                break;
            }

            holder.tvTitle.setText(info.title);
            holder.tvContent.setText(info.shortMsg);
            // INVISIBLE rather than GONE keeps the marker's space, so row layout does not shift
            // between read and unread.
            holder.tvNew.setVisibility(0 == info.read ? View.VISIBLE : View.INVISIBLE);
            // lastMsgTime is parsed into a Date by Utils.getStringtoDate, and its milliseconds are
            // passed to Utils.getTimeByDuration for the shown text.
            holder.tvTime.setText(Utils.getTimeByDuration(Utils.getStringtoDate(info.lastMsgTime).getTime()));
            return convertView;
        }
    }

    private static final class ZQMessageHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvNew;
    }
}
