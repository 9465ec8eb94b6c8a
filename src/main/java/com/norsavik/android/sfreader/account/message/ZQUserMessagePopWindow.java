/*
 * Shows a 90dp-wide popup menu with two rows, dropped down from a given anchor view. The menu has
 * no list data: the row position alone picks its label and its action. Tapping row 0 dispatches
 * the caller's event with the caller's index, and tapping row 1 dispatches it with -1. Either tap
 * then closes the popup.
 */
package com.norsavik.android.sfreader.account.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;

public class ZQUserMessagePopWindow {
    /**
     * Negative, so the popup is pulled 30dp upward from the anchor's bottom edge and overlaps it.
     */
    static int Y_OFFSET = -ZQUtils.dp2px(30);
    /**
     * Horizontal offset that centres a 90dp-wide popup on the screen, measured from the anchor's
     * left edge. For example, at 3x density on a 1080px screen, (1080 - 270) / 2 = 405px. Both
     * offsets are computed once, when the class loads.
     */
    static int X_OFFSET = (ZQUtils.getScreenWidth() - ZQUtils.dp2px(90)) / 2;
    public static void show(View parent, final Context c, final int event, final int index) {
        View v = View.inflate(c, R.layout.zq_user_message_popwin_layout, null);

        ListView list = (ListView) v.findViewById(R.id.popwinList);
        list.setAdapter(new ListViewAdapter(c));

        final PopupWindow win = new PopupWindow(ZQUtils.dp2px(90), ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setContentView(v);
        // With a background drawable set, the focusable and outside-touchable flags let a tap
        // outside the popup or the back key close it.
        win.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.zq_shelf_pop_bk));
        win.setOutsideTouchable(true);
        win.setFocusable(true);
        win.showAsDropDown(parent, X_OFFSET, Y_OFFSET);

        // The listener is attached after the popup is shown; it captures c, event and index from
        // this call.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (0 == position) {
                    ZQBinder.dispatchPushEvent(c, event, new ZQBinder.BinderData().setInt(index), 0L);
                }
                else
                if (1 == position) {
                    // -1 is the sentinel that ZQUserMessageSystemView.handleDeleteMessage reads as
                    // "delete all".
                    ZQBinder.dispatchPushEvent(c, event, new ZQBinder.BinderData().setInt(-1), 0L);
                }

                // Runs for every tap, so the popup closes whichever row was chosen.
                win.dismiss();
            }
        });
    }

    protected static class ListViewAdapter extends BaseAdapter {
        Context mContext;
        ListViewAdapter(Context c) {
            mContext = c;
        }
        @Override
        public int getCount() {
            // Always exactly two rows: single delete and delete all.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no data object; getView picks each label by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rView = convertView;
            if (null == convertView) {
                // Inflates only when there is no recycled row, and keeps rView and convertView
                // pointing at the same view.
                convertView = rView = View.inflate(mContext, R.layout.zq_message_popwin_listitem, null);
            }

            TextView tv = (TextView) rView.findViewById(R.id.winItemText);

            if (0 == position) {
                tv.setText(R.string.zq_user_message_pop_delete);
            }
            else
            if (1 == position) {
                tv.setText(R.string.zq_user_message_pop_deleteall);
            }

            return rView;
        }
    }
}
