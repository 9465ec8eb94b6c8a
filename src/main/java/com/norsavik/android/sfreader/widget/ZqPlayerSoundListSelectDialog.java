/*
 * Shows a grid of 50-chapter ranges for a book with count chapters and reports the tapped range to
 * a SoundListSelectClickListener. initData builds the list of ItemWrapper cells, pads it to full
 * rows of four, and hands that list to GridViewAdapter. The adapter keeps the same list, so the
 * selection flags set through it are the ones it draws. A tap on a real cell clears every flag,
 * marks that cell, redraws the grid and then calls the listener; blank cells do nothing.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import java.util.ArrayList;
import java.util.List;

public class ZqPlayerSoundListSelectDialog extends Dialog {

    private Context mContext;
    private GridView mGridView;
    private GridViewAdapter mAdapter;
    private List<ItemWrapper> mItemWrapperList;

    /**
     * Chapter count from the constructor; zero or less leaves the grid empty.
     */
    private int mCount = 0;
    SoundListSelectClickListener listener;

    public ZqPlayerSoundListSelectDialog(Context context, int count) {
        super(context, R.style.common_dialog);
        mContext = context;
        mCount = count;

        // findViews must come before initData, which sets the adapter on the grid that findViews
        // finds.
        findViews();
        initData();

        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        // The window spans the display width in pixels and is centred.
        int dialogWidth = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = dialogWidth; // 宽度

        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setSoundListSelectClick(SoundListSelectClickListener listener) {
        this.listener = listener;
    }

    public interface SoundListSelectClickListener {
        void SoundListSelectClick(int start, int end);
    }

    private void findViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.zq_player_read_book_sound_list_select_dialog, null);
        mGridView = (GridView) v.findViewById(R.id.read_book_sound_list_select_dialog_gridview);

        setContentView(v);
    }

    private void initData() {
        mItemWrapperList = new ArrayList<ZqPlayerSoundListSelectDialog.ItemWrapper>();
        // A count of 50 or fewer still yields one cell labelled 1-50, whatever the real count.
        if (mCount > 0) {
            if (mCount <= 50) {
                ItemWrapper iw = new ItemWrapper();
                iw.startDownload = 1;
                iw.endDownload = 50;
                mItemWrapperList.add(iw);
            } else {
                // Makes one cell per started block of 50. With 120 chapters, ceil(2.4) gives 3
                // cells: 1-50, 51-100 and 101-150. In this branch the last range always ends on a
                // multiple of 50.
                int count = (int) Math.ceil(mCount / 50.0);
                int tempStart = 0;
                int tempEnd = 0;

                for (int i = 0; i < count; i++) {
                    tempStart = tempEnd + 1;
                    tempEnd += 50;
                    ItemWrapper iw = new ItemWrapper();
                    iw.startDownload = tempStart;
                    iw.endDownload = tempEnd;
                    mItemWrapperList.add(iw);
                }
            }
        }

        // pad the list with empty cells so the last grid row of 4 is full
        if (mItemWrapperList.size() > 0) {
            // With those 3 cells, 3 % 4 is 3, so one blank cell is added to make 4; a size that is
            // already a multiple of 4 adds none.
            int result = mItemWrapperList.size() % 4;
            if (result > 0) {
                int resultCount = 4 - result;
                for (int i = 0; i < resultCount; i++) {
                    ItemWrapper iw = new ItemWrapper();
                    mItemWrapperList.add(iw);
                }
            }
        }
        mAdapter = new GridViewAdapter(mContext, mItemWrapperList);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemWrapper tapped = mAdapter.getItem(position);
                // Padding cells keep 0 in both fields, so this return stops taps on them before
                // any selection changes.
                if (tapped.startDownload == 0 || tapped.endDownload == 0) {
                    return;
                }
                // Clearing all flags first keeps at most one cell selected.
                mAdapter.setAllUnSelected();
                mAdapter.setSelected(position);
                mAdapter.notifyDataSetChanged();
                ItemWrapper item = mAdapter.getItem(position);
                // getItem never returns null for these positions, and blank padding cells are
                // ignored above. The listener is called without a null check
                // and must be set before the grid is tapped.
                if (item != null) {
                    listener.SoundListSelectClick(item.startDownload, item.endDownload);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog, and the event still reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One grid cell. A 0 in start or end marks a blank padding cell, and isSelected drives its
     * highlight.
     */
    public class ItemWrapper {
        public int startDownload;
        public int endDownload;
        public boolean isSelected;

        public ItemWrapper() {
            isSelected = false;
            startDownload = 0;
            endDownload = 0;
        }

    }

    /**
     * Caches the two child views of a cell so that getView skips findViewById when a view is
     * reused.
     */
    private class GridViewHolder {
        ImageView ivTip;
        TextView tvTitle;
    }

    public class GridViewAdapter extends BaseAdapter {

        private Context context;
        private List<ItemWrapper> list;

        public GridViewAdapter(Context context, List<ItemWrapper> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Only sets the flag; the caller must clear the others and call notifyDataSetChanged
         * itself.
         */
        public void setSelected(int position) {
            ItemWrapper item = getItem(position);
            if (item != null) {
                item.isSelected = true;
            }
        }

        public void setAllUnSelected() {
            if (list != null) {
                for (ItemWrapper item : list) {
                    item.isSelected = false;
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ItemWrapper getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder viewHolder = null;
            // A null convertView means there is no view to reuse, so a new one is inflated and its
            // holder stored as the tag. Otherwise the tag holds the holder made earlier.
            if (convertView == null) {
                viewHolder = new GridViewHolder();
                convertView = getLayoutInflater()
                        .inflate(R.layout.zq_player_read_book_sound_list_select_dialog_item, null);
                viewHolder.tvTitle = (TextView) convertView
                        .findViewById(R.id.read_book_sound_list_select_dialog_item_tv);
                viewHolder.ivTip = (ImageView) convertView
                        .findViewById(R.id.read_book_sound_list_select_dialog_item_tip_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridViewHolder) convertView.getTag();
            }

            ItemWrapper item = getItem(position);
            // Blank cells get empty text; real cells read like "51-100".
            if (item.startDownload == 0 || item.endDownload == 0) {
                viewHolder.tvTitle.setText("");
            } else {
                viewHolder.tvTitle.setText(item.startDownload + "-" + item.endDownload);
            }

            // Both branches set the colour and icon visibility because a reused view still carries
            // the previous cell's state.
            if (item.isSelected) {
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(
                        R.color.recharge_area_selected_border_color));
                viewHolder.ivTip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.ivTip.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

}
