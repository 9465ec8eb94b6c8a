/*
 * Shows an enterprise cloud-reading section: a title bar that opens a drop-down of columns, and a
 * list of the files in the chosen column. enter starts the column query, and MyListener stores the
 * columns and signals 203, or 157 on failure or an empty result. On 203, notifyView queries one
 * column's files through MActionListener, which swaps in the file list and signals 204 so
 * updateCloudUI refreshes the list and the empty or error views. Picking a popup entry re-queries
 * through clickTopPopupItem, and tapping a file opens CloudReadActivity. One static instance is
 * kept per activity.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.CloudReadActivity;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryAllCloudColumnAction;
import com.brarovan.httpsdk.http.face.norsavik.QryCloudReadListByColumnIdAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.util.ImageUtil;
import logic.util.Utils;

import org.geometerplus.android.util.ScreenUtil;

/**
 * 政企云阅读UI控制页面，用于分享更多栏目下的企业云阅读板块。
 */
public class NewEnterpriseCloudReadPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 返回按钮
     */
    private Button btnBack;
    /**
     * 分栏目列表
     */
    private List<CloudReadColumn> cloudReadColumns;
    /**
     * 分栏目下图书
     */
    private List<CloudReadFile> cloudReadFiles;
    /**
     * 分栏目次级显示ListView
     */
    private ListView lvCloudRead;
    /**
     * 标题栏
     */
    private TextView tvTitle;
    /**
     * 没有阅读内容时显示的textview
     */
    private TextView tvWithoutBook;
    /**
     * 控制切换栏目的组件
     */
    private RelativeLayout rlayTopTitle;

    /**
     * 标题栏目下拉标志
     */
    private ImageView ivTopImage;

    /**
     * 点击标题时是否弹出栏目选择框
     */
    private boolean IsShowPopupWindow = true;
    /**
     * 栏目选择弹出框
     */
    private PopupWindow cloudReadTopPopup;
    /**
     * 栏目选择框listview适配器
     */
    private CloudAdapter cloudAdapter;
    /**
     * 分栏目下listview适配器
     */
    private SubCloudAdapter subCloudAdapter;

    /**
     * progress组件
     */
    private View vProgress;

    /**
     * Holder for the row that SubCloudAdapter.getView is binding; it is reassigned on every call,
     * so its value only means something during that call.
     */
    BookHolder bookHolder;

    private boolean fromFont = false;

    /**
     * Id of the column last requested through the popup. It stays empty until a popup choice is
     * made, and while it is empty case 203 loads the first column instead.
     */
    String tempId = "";

    /**
     * 返回图标
     */
    private ImageView ivback;

    /**
     * Set in the failure case 157 and cleared in updateCloudUI; it is static, so every instance
     * shares it.
     */
    private static boolean isError = false;

    private static NewEnterpriseCloudReadPage instance = null;

    /**
     * Keeps the cached page while it belongs to the same activity. A different activity, or a
     * cache cleared by pageDestory, gets a fresh page whose view and lists are built on its next
     * createView.
     */
    public static NewEnterpriseCloudReadPage getInstance(BaseBusinessActivity activity) {
        if (instance == null || instance.bActivity != activity) {
            instance = new NewEnterpriseCloudReadPage(activity);
        }
        return instance;
    }

    /**
     * Clears the cached page so the next getInstance builds a new one.
     */
    public static void pageDestory() {
        instance = null;
    }


    /**
     * 没有阅读内容是显示的控件
     */
    private View ivEmpty;
    /**
     * 网络异常时显示的控制
     */
    private View ivError;


    public void setFont(boolean font) {
        fromFont = font;
    }

    public NewEnterpriseCloudReadPage(BaseBusinessActivity activity) {
        super(activity);
    }

    @Override
    public <E extends Activity> View createView(E activity, int initialParams) {
        // The view, both lists and the adapters are built only once. Later calls return the same
        // view with whatever list and popup state it already holds.
        if (curMyView == null) {
            curMyView = bActivity.getLayoutInflater().inflate(R.layout.new_cloud_read, null);
            // The lists must exist before initView attaches SubCloudAdapter, because its getCount
            // reads cloudReadFiles.
            cloudReadColumns = new ArrayList<>();
            cloudReadFiles = new ArrayList<>();
            initView();
        } else {
            return curMyView;
        }
        return curMyView;
    }

    /**
     * 更新云阅读列表显示
     */
    private void updateCloudUI() {
        isError = false;
        vProgress.setVisibility(View.GONE);
        tvWithoutBook.setVisibility(View.GONE);
        // A non-empty file list hides both placeholder views, and an empty one shows the empty
        // view. The adapter is notified in both cases, because cloudReadFiles may have been
        // replaced by a new list object.
        if (cloudReadFiles.size() > 0) {
            ivEmpty.setVisibility(View.GONE);
            ivError.setVisibility(View.GONE);
            subCloudAdapter.notifyDataSetChanged();
        } else {
            ivError.setVisibility(View.GONE);
            subCloudAdapter.notifyDataSetChanged();
            ivEmpty.setVisibility(View.VISIBLE);
        }
    }


    void initView() {


        rlayTopTitle = (RelativeLayout) curMyView.findViewById(R.id.new_cloud_read_title_rlay);
        tvTitle = (TextView) curMyView.findViewById(R.id.new_cloud_read_top_title_tv);
        ivTopImage = (ImageView) curMyView.findViewById(R.id.new_cloud_read_top_img_iv);
        ivTopImage.setImageResource(R.drawable.new_cloud_read_top_img_down);
        ivback = (ImageView) curMyView.findViewById(R.id.common_title_back);
        lvCloudRead = (ListView) curMyView.findViewById(R.id.new_cloud_read_list);
        tvWithoutBook = (TextView) curMyView.findViewById(R.id.new_cloud_read_no_book);

        vProgress = curMyView.findViewById(R.id.new_cloud_read_progress);
        // Progress stays visible from creation until a file list or a failure arrives.
        vProgress.setVisibility(View.VISIBLE);

        ivEmpty = curMyView.findViewById(R.id.cloud_read_empty);
        ivError = curMyView.findViewById(R.id.cloud_read_error);

        tvWithoutBook.setVisibility(View.GONE);

        subCloudAdapter = new SubCloudAdapter();
        lvCloudRead.setAdapter(subCloudAdapter);

        // The title bar and the arrow go to the same branch in onClick, so tapping either one
        // toggles the popup.
        ivback.setOnClickListener(this);
        rlayTopTitle.setOnClickListener(this);
        ivTopImage.setOnClickListener(this);
        lvCloudRead.setOnItemClickListener(this);

    }

    @Override
    public void notifyView(int action, Bundle datas) {
        switch (action) {
            // 获取栏目下列表失败
            case 157:
                // Failure path: the files are cleared so the list shows nothing, and the error
                // view is shown instead of the empty view.
                isError = true;
                tvWithoutBook.setVisibility(View.VISIBLE);
                vProgress.setVisibility(View.GONE);
                cloudReadFiles.clear();
                subCloudAdapter.notifyDataSetChanged();
                ivEmpty.setVisibility(View.GONE);
                ivError.setVisibility(View.VISIBLE);

                break;
            // 栏目列表获取成功
            case 203:

                // With exactly one column there is nothing to switch to, so the arrow is hidden
                // and the title stops reacting to taps.
                if (cloudReadColumns.size() == 1) {
                    ivTopImage.setVisibility(View.GONE);
                    rlayTopTitle.setClickable(false);
                } else {
                    ivTopImage.setVisibility(View.VISIBLE);
                    rlayTopTitle.setClickable(true);
                }

                // A column chosen earlier takes priority, so reloading the columns keeps that
                // choice. The title is set from the first column only when no choice has been
                // made.
                if (Utils.isNotEmpty(tempId)) {
                    new QryCloudReadListByColumnIdAction(bActivity, ActionConstant.phone_number, tempId, 1, 100, new MActionListener()).start();
                } else {
                    tvTitle.setText(cloudReadColumns.get(0).columnName);
                    new QryCloudReadListByColumnIdAction(bActivity, ActionConstant.phone_number, cloudReadColumns.get(0).id, 1, 100, new MActionListener()).start();
                }
                break;
            // 栏目下列表获取成功
            case 204:
                updateCloudUI();
                break;
            default:
                break;
        }
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        // Each time the page is entered, the columns are queried again, tagged with the SHAREMORE
        // origin before the request starts.
        QryAllCloudColumnAction action = new QryAllCloudColumnAction(bActivity, ActionConstant.phone_number, new MyListener());
        action.BuriedPoint_Banner(From_tag_enum.SHAREMORE.getValue());
        action.start();
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * 显示栏目选择的Popupwindow
     */
    private void showPopupWindow() {
        // Setting the toggle to false makes the next title tap call closePopupWindow instead of
        // opening another popup.
        ivTopImage.setImageResource(R.drawable.new_cloud_read_top_img_up);
        IsShowPopupWindow = false;
        woinitPup();
    }

    /**
     * 关闭头部图标点击后弹出的栏目下拉框POPUPWINDOW
     */
    private void closePopupWindow() {
        // The arrow resets even if no popup was ever built, but the toggle is only reset when a
        // popup exists.
        ivTopImage.setImageResource(R.drawable.new_cloud_read_top_img_down);
        if (cloudReadTopPopup != null) {
            IsShowPopupWindow = true;
            cloudReadTopPopup.dismiss();
        }
    }

    /**
     * 初始化并弹出栏目选择布局
     */
    private void woinitPup() {

        // A new popup and adapter are built on every opening, so the entries reflect whatever
        // cloudReadColumns holds at that moment.
        View view = LayoutInflater.from(bActivity).inflate(R.layout.new_cloud_read_popup_lay, null);
        ListView subListView = (ListView) view.findViewById(R.id.new_cloud_read_popup_list);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CloudReadColumn cloudRead = (CloudReadColumn) parent.getAdapter().getItem(position);
                // Progress is shown only for a different column, matching clickTopPopupItem, which
                // sends nothing for the column already recorded in tempId.
                if (!tempId.equals(cloudRead.id)) {
                    vProgress.setVisibility(View.VISIBLE);
                }
                clickTopPopupItem(cloudRead.id);
                tvTitle.setText(cloudRead.columnName);
                cloudReadTopPopup.dismiss();
            }
        });

        subListView.setFocusable(true);
        subListView.setFocusableInTouchMode(true);
        subListView.setDivider(bActivity.getResources().getDrawable(R.color.cloud_driver));
        subListView.setCacheColorHint(0);
        subListView.setDividerHeight(1);
        cloudAdapter = new CloudAdapter();
        subListView.setAdapter(cloudAdapter);
        cloudAdapter.notifyDataSetChanged();
        cloudReadTopPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cloudReadTopPopup.setBackgroundDrawable(new BitmapDrawable());
        cloudReadTopPopup.setFocusable(true);
        // The x offset centres a popup of dip2px(200) px under the title. For example, if
        // dip2px(200) returns 400 and the title is 300 px wide, the offset is 150 - 200 = -50 px.
        cloudReadTopPopup.showAsDropDown(tvTitle, tvTitle.getMeasuredWidth() / 2
                - ScreenUtil.dip2px(200.0F) / 2, 0);// 设置弹窗在被点击控件的中间
        cloudReadTopPopup.setOutsideTouchable(true);
        cloudReadTopPopup.setTouchable(true);
        // A touch outside the popup dismisses it and is consumed, so it does not also reach the
        // views beneath.
        cloudReadTopPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consume = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_OUTSIDE:
                        cloudReadTopPopup.dismiss();
                        consume = true;
                        break;
                    default:
                        break;
                }
                return consume;
            }
        });
        // Dismissals from an item pick, an outside touch or closePopupWindow all end here. This
        // puts the arrow and the toggle back in the closed state, so the next tap opens the popup
        // again.
        cloudReadTopPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivTopImage.setImageResource(R.drawable.new_cloud_read_top_img_down);
                IsShowPopupWindow = true;
            }
        });

    }

    class ViewHolder {
        private TextView tvColumnName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_cloud_read_title_rlay:
            case R.id.new_cloud_read_top_img_iv:
                if (IsShowPopupWindow) {
                    showPopupWindow();
                } else {
                    closePopupWindow();
                }
                break;
            case R.id.common_title_back:
                bActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is cloudReadFiles at that position. Both the file and its id as text go into
        // the intent. The static CloudReadActivity.frompage is assigned before startActivity, so
        // it is already set when the activity starts.
        CloudReadFile cloudFile = (CloudReadFile) parent.getAdapter().getItem(position);
        Intent intent = new Intent(bActivity, CloudReadActivity.class);
        intent.putExtra("CloudReadFile", cloudFile);
        intent.putExtra("targetValue", cloudFile.id + "");
        CloudReadActivity.frompage = From_tag_enum.SHAREMORE.getValue();
        bActivity.startActivity(intent);

    }

    private class BookHolder {
        public TextView tvBookTitle;
        public TextView tvBookIntro;
        public ImageView ivBookCover;
        public TextView tvBookSize;
        public TextView tvcomment;
        public TextView tvproint;
    }

    /**
     * Every call reads the cloudReadFiles field, so a list swapped in by MActionListener appears
     * after notifyDataSetChanged without resetting the adapter.
     */
    private class SubCloudAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cloudReadFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return cloudReadFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates its views once and stores the holder as the tag; recycled rows
            // reuse that holder instead of calling findViewById again.
            if (convertView == null) {

                bookHolder = new BookHolder();
                convertView = bActivity.getLayoutInflater().inflate(R.layout.cloudread_list_item, null);
                bookHolder.tvBookTitle = (TextView) convertView.findViewById(R.id.cloudread_list_item_book_title);
                bookHolder.tvBookSize = (TextView) convertView.findViewById(R.id.cloudread_list_item_book_size);
                bookHolder.tvBookIntro = (TextView) convertView.findViewById(R.id.cloudread_list_item_book_introduce);
                bookHolder.ivBookCover = (ImageView) convertView.findViewById(R.id.cloudread_list_item_book_cover);
                bookHolder.tvcomment = (TextView) convertView.findViewById(R.id.qy_comment_tv);
                bookHolder.tvproint = (TextView) convertView.findViewById(R.id.qy_proint_tv);
                convertView.setTag(bookHolder);

            } else {
                bookHolder = (BookHolder) convertView.getTag();
            }

            CloudReadFile cloudReadfile = (CloudReadFile) getItem(position);

            bookHolder.tvBookTitle.setText(cloudReadfile.title);

            // The cover is tagged with its position so that a late image load can tell whether
            // this row still shows the same item.
            bookHolder.ivBookCover.setTag(position);

            // Without a cover URL, the icon is picked by substring tests on the lower-cased
            // extension, tried in order so the first matching group wins. For example, "docx"
            // contains "doc" and gets the word icon, "xlsx" the excel icon, and "zip" matches
            // nothing and gets the default icon.
            if (Utils.isEmpty(cloudReadfile.coverUrl)) {
                String fileExe = cloudReadfile.originalExt.toLowerCase();
                if (fileExe.indexOf("doc") != -1 || fileExe.indexOf("wps") != -1) {
                    bookHolder.ivBookCover.setImageResource(R.drawable.cloudread_word_icon);
                } else if (fileExe.indexOf("xls") != -1 || fileExe.indexOf("et") != -1) {
                    bookHolder.ivBookCover.setImageResource(R.drawable.cloudread_excel_icon);
                } else if (fileExe.indexOf("ppt") != -1 || fileExe.indexOf("dps") != -1) {
                    bookHolder.ivBookCover.setImageResource(R.drawable.cloudread_ppt_icon);
                } else if (fileExe.indexOf("pdf") != -1 || fileExe.indexOf("wdl") != -1 || fileExe.indexOf("pdg") != -1) {
                    bookHolder.ivBookCover.setImageResource(R.drawable.cloudread_pdf_icon);
                } else if (fileExe.indexOf("txt") != -1 || fileExe.indexOf("ini") != -1 || fileExe.indexOf("log") != -1) {
                    bookHolder.ivBookCover.setImageResource(R.drawable.cloudread_txt_icon);
                } else {
                    bookHolder.ivBookCover.setImageResource(R.drawable.cloudread_default_icon);
                }
            } else {
                final ImageView ivCover = bookHolder.ivBookCover;
                ImageUtil.loadWebUrl(cloudReadfile.coverUrl, bookHolder.ivBookCover, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Recycled rows can be rebound to another position before the download
                        // finishes. The bitmap is applied only if the tag still equals this call's
                        // position, so a stale image never overwrites a newer row.
                        Object objTag = ivCover.getTag();
                        if (objTag != null && (Integer) objTag == position) {
                            ivCover.setImageBitmap(loadedImage);
                        }
                    }
                });
            }


            String sizeStr = Utils.getFileSizeString(cloudReadfile.originalSize);
            bookHolder.tvBookSize.setText(sizeStr);
            bookHolder.tvBookIntro.setText(cloudReadfile.shortDesc);
            // Negative counts show as 0, and anything above 99 shows as "99+". For example, -3
            // shows "0", 42 shows "42" and 150 shows "99+".
            long commentNum = cloudReadfile.commentNum < 0 ? 0 : cloudReadfile.commentNum;
            long priseNum = cloudReadfile.priseNum < 0 ? 0 : cloudReadfile.priseNum;
            bookHolder.tvcomment.setText(commentNum > 99 ? "99+" : "" + commentNum);
            bookHolder.tvproint.setText(priseNum > 99 ? "99+" : priseNum + "");

            return convertView;
        }

    }

    /**
     * Handles the column-list query and reports the outcome with 203 or 157, the codes notifyView
     * switches on.
     */
    private class MyListener implements ActionListener {
        @Override
        public void OK(Object object) {
            if (object != null) {
                // The column list is replaced by the response; an empty result is reported as a
                // failure (157), a null result sends no message.
                cloudReadColumns = (List<CloudReadColumn>) object;
                if (cloudReadColumns != null && cloudReadColumns.size() > 0)
                    bActivity.getUIHandler().sendEmptyMessage(203);
                else
                    bActivity.getUIHandler().sendEmptyMessage(157);
            }
        }

        /**
         * Server errors and HTTP errors both report 157, the same code as an empty column list, so
         * each of these cases ends in the error view.
         */
        @Override
        public void ERROR(int resultCode, String message) {
            System.err.println("获取云阅读数据异常，resultCode：" + resultCode + ",message:" + message);
            bActivity.getUIHandler().sendEmptyMessage(157);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            System.err.println("获取云阅读数据异常，statusCode：" + statusCode);
            bActivity.getUIHandler().sendEmptyMessage(157);
        }
    }

    private class MActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {
            // Only a CloudReadColumn result is used. Any other result, or null, sends no message,
            // so the list, the placeholders and the progress stay as they were.
            if (obj != null && obj instanceof CloudReadColumn) {
                final CloudReadColumn cr = (CloudReadColumn) obj;
                // The swap runs on the UI handler's thread, the same one that then receives 204,
                // so the adapter reads the new list only after the swap is done.
                bActivity.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // clear empties the old list object, then the field is pointed at the
                        // response's own list, which the adapter reads from then on.
                        cloudReadFiles.clear();
                        cloudReadFiles = cr.files;
                        bActivity.getUIHandler().sendEmptyMessage(204);
                    }
                });
            }
        }

        @Override
        public void ERROR(int resultCode, String message) {
            System.err.println("获取云阅读列表数据异常，resultCode：" + resultCode + ",message:" + message);
            bActivity.getUIHandler().sendEmptyMessage(157);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            System.err.println("获取云阅读列表数据异常，statusCode：" + statusCode);
            bActivity.getUIHandler().sendEmptyMessage(157);
        }

    }

    private class CloudAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both methods return an empty result while cloudReadColumns is null, instead of
            // failing on the list.
            return cloudReadColumns == null ? 0 : cloudReadColumns.size();
        }

        @Override
        public Object getItem(int position) {
            return cloudReadColumns == null ? null : cloudReadColumns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = bActivity.getLayoutInflater().inflate(R.layout.new_cloud_read_popup_item, null);
                holder.tvColumnName = (TextView) convertView.findViewById(R.id.new_cloud_read_popup_item_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row shows only the column name; the popup click handler gets the whole column
            // through getItem.
            holder.tvColumnName.setText(cloudReadColumns.get(position).columnName);

            return convertView;
        }
    }

    /**
     * Sends a query only for an id different from the last requested one, and records that id so a
     * later 203 reloads this column. For example, tempId starts as "". Picking column "A" queries
     * A, and picking "A" again returns at once. The first column loaded by 203 does not set
     * tempId, so picking it from the popup queries it once more.
     */
    private void clickTopPopupItem(String pid) {
        if (tempId.equals(pid)) {
            return;
        }
        new QryCloudReadListByColumnIdAction(bActivity, ActionConstant.phone_number, pid, 1, 100, new MActionListener()).start();
        tempId = pid;
    }
}
