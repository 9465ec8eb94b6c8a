/*
 * Shows a list of news items for one column and lets the user switch columns from a drop-down
 * under the title. A single page per host activity is kept by getInstance, and createView must run
 * before enter, notifyView or leave, because it builds the views, the shared list and the
 * adapters. enter fetches the column list, stores it on the UI thread in cloudReadColumns and
 * sends code 203, or 157 when nothing usable came back. notifyView handles these codes and may
 * start the news query. QryActionListener refills the shared list and sends 175 or 176, which
 * toggle the progress, empty and error views. Tapping a row opens a web page or a detail page,
 * chosen by the item's bodyForms.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.widget.asyncimageview.SmartImageView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.bean.EnterpriseNewsInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryAllMemberColumnAction;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseNewsListByColumnIdAction;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

import org.geometerplus.android.util.ScreenUtil;

public class EnterpriseNewsMorePage extends AbstractUIPage<BaseBusinessActivity> implements
        View.OnClickListener {

    /**
     * Holds one page per activity; getInstance replaces it when a different activity asks.
     */
    private static EnterpriseNewsMorePage instance = null;
    private NewsAdapter adapter;
    private ImageView btnBack;
    private ListView moreList;
    private View vProgress, ivEmpty, ivError;
    private RelativeLayout rlayTopTitle;
    private TextView tvTitle, tvWithoutBook;
    private PopupWindow enterpriseNewsTopPopup, cloudReadTopPopup;
    /**
     * True means the next tap on the header opens the column popup; showPopupWindow sets it to
     * false, and the popup's dismiss listener sets it back to true.
     */
    private boolean IsShowPopupWindow = true;
    /**
     * Read only by updateCloudUI to decide whether the "no book" text is shown; a null or empty
     * list shows it.
     */
    private List<EnterpriseNewsInfo.EnterpriseNewsColumn> enterpriseNewsColumns;
    private ImageView ivTopImage;
    private List<CloudReadColumn> cloudReadColumns;
    private CloudAdapter cloudAdapter;
    private NewsAdapter subCloudAdapter;
    /**
     * Backing list for both NewsAdapter instances: QryActionListener fills it, code 176 clears it,
     * and the adapters read it directly.
     */
    private List<EnterpriseNewsInfo.EnterpriseNewsColumn> list;

    private EnterpriseNewsMorePage(BaseBusinessActivity t) {
        super(t);
    }

    /**
     * The first call, or a call with a different activity, creates a new page bound to that
     * activity; otherwise the existing page is returned.
     */
    public static EnterpriseNewsMorePage getInstance(BaseBusinessActivity t) {
        if (instance == null || instance.bActivity != t) {
            instance = new EnterpriseNewsMorePage(t);
        }
        return instance;
    }

    private String columnId;
    private String columnName;

    /**
     * A null or empty argument leaves the earlier value in place, so a call such as setData(null,
     * "x") keeps the previous column id.
     */
    public void setData (String id,String name) {
        if (Util.isNotEmpty(id)){
            columnId = id;
        }
        if (Util.isNotEmpty(name)){
            columnName = name;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends Activity> View createView(E activity, int type) {

        // The view is built once per page instance; later calls return the same tree, so the lists
        // and adapters are not recreated and keep their contents.
        if (this.curMyView != null) {
            return this.curMyView;
        }
        ScreenUtil.GetInfo(bActivity);

        this.curMyView = ((Activity) bActivity).getLayoutInflater().inflate(
                R.layout.enterprise_news_more,
                null);

        // These collections must exist before enter or notifyView run, because the callbacks and
        // handlers read them without null checks.
        list = new ArrayList<>();
        cloudReadColumns = new ArrayList<>();
        adapter = new NewsAdapter();
        initView();
        setOnListener();

        return this.curMyView;
    }
    /**
     * Set by setFont; when true, the next code 203 starts one news query for columnId and then
     * resets the flag, so it fires only once per setFont(true).
     */
    private boolean fromFront = false;

    public void setFont(boolean font) {
        fromFront = font;
    }

    private void initView() {
        tvTitle = (TextView) curMyView.findViewById(R.id.enterprise_news_top_title_tv);
        btnBack = (ImageView) curMyView.findViewById(R.id.enterprise_news_title_back);
        moreList = (ListView) curMyView.findViewById(R.id.enterprise_news_more_list);
        moreList.setAdapter(adapter);
        rlayTopTitle = (RelativeLayout) curMyView.findViewById(R.id.enterprise_news_title_rlay);
        vProgress = curMyView.findViewById(R.id.enterprise_news_progress);
        vProgress.setVisibility(View.VISIBLE);
        ivEmpty = curMyView.findViewById(R.id.enterprise_news_empty);
        ivError = curMyView.findViewById(R.id.enterprise_news_error);
        tvWithoutBook = (TextView) curMyView.findViewById(R.id.enterprise_news_no_book);
        tvWithoutBook.setVisibility(View.GONE);
        ivTopImage = (ImageView) curMyView.findViewById(R.id.enterprise_news_top_img_iv);
        // The down arrow marks the popup as closed; showPopupWindow swaps in the up arrow.
        ivTopImage.setImageResource(R.drawable.new_cloud_read_top_img_down);

        cloudAdapter = new CloudAdapter();
        subCloudAdapter = new NewsAdapter();
        // Replaces the adapter set a few lines above; both are NewsAdapter instances reading the
        // same list field, so the rows shown are the same.
        moreList.setAdapter(subCloudAdapter);

    }

    void setOnListener() {
        rlayTopTitle.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void notifyView(int linkType, Bundle data) {
        // Codes 175 and 176 come from QryActionListener, and 203 and 157 come from the column
        // query started in enter.
        switch (linkType) {
            case 175:
                vProgress.setVisibility(View.GONE);
                // On success the progress view is hidden either way, and the empty indicator shows
                // only when the refilled list has no items.
                if (list.size() > 0) {
                    ivEmpty.setVisibility(View.GONE);
                    ivError.setVisibility(View.GONE);
                    subCloudAdapter.notifyDataSetChanged();
                } else {
                    ivError.setVisibility(View.GONE);
                    subCloudAdapter.notifyDataSetChanged();
                    ivEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case 176:
                vProgress.setVisibility(View.GONE);
                // On a failed query the old rows are dropped, so the list never shows stale items
                // next to the error view.
                list.clear();
                subCloudAdapter.notifyDataSetChanged();
                ivEmpty.setVisibility(View.GONE);
                ivError.setVisibility(View.VISIBLE);
                break;
            case 203:
                // With exactly one column there is nothing to switch to, so the arrow is hidden
                // and the header ignores taps; with two or more columns the popup can open.
                if (cloudReadColumns.size() == 1) {
                    ivTopImage.setVisibility(View.GONE);
                    rlayTopTitle.setClickable(false);
                } else {
                    ivTopImage.setVisibility(View.VISIBLE);
                    rlayTopTitle.setClickable(true);
                }
                if (fromFront){
                    fromFront = false;
                    // The query uses the stored columnId with the fixed arguments "1" and "100"
                    // and the INFORMATIONMORE tag; its result reaches notifyView as 175 or 176.
                    new QryEnterpriseNewsListByColumnIdAction(context, ActionConstant.phone_number,
                            "1", "100", columnId,
                            From_tag_enum.INFORMATIONMORE,
                            new QryActionListener()).start();
                }
                break;

            case 157:
                updateCloudUI();
                break;
            default:
                break;
        }
    }

    private void updateCloudUI() {
        vProgress.setVisibility(View.GONE);
        // Visible unless enterpriseNewsColumns is non-null and has at least one element.
        tvWithoutBook.setVisibility(enterpriseNewsColumns != null && enterpriseNewsColumns.size() > 0 ? View.GONE : View.VISIBLE);
        subCloudAdapter.notifyDataSetChanged();
    }

    @Override
    public int enter(final IUIPage<?> lastPage) {
        // Falls back to a fixed default title when no column name was set through setData.
        tvTitle.setText(Util.isNotEmpty(columnName)?columnName:"企业资讯");
        QryAllMemberColumnAction action = new QryAllMemberColumnAction(context, ActionConstant.phone_number, new ActionListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void OK(Object result) {
                // The column list is swapped on the UI thread, so CloudAdapter never reads it
                // mid-change. Only a non-empty list sends 203; an empty or null result and both
                // error callbacks send 157.
                if (result != null) {
                    final List<CloudReadColumn> _obj = (List<CloudReadColumn>) result;
                    bActivity.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            cloudReadColumns = _obj;
                            if (null != cloudReadColumns && cloudReadColumns.size() > 0) {
                                bActivity.getUIHandler().sendEmptyMessage(203);
                            } else {
                                bActivity.getUIHandler().sendEmptyMessage(157);
                            }
                        }
                    });
                } else {
                    bActivity.getUIHandler().sendEmptyMessage(157);
                }
            }

            @Override
            public void HTTPERROR(int code) {
                bActivity.getUIHandler().sendEmptyMessage(157);
            }

            @Override
            public void ERROR(int code, String err) {
                bActivity.getUIHandler().sendEmptyMessage(157);
            }
        });
        // Called before start so the tag is recorded on the action before the request runs.
        action.BuriedPoint_Banner(From_tag_enum.INFORMATIONMORE.getValue());
        action.start();
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        // Empties the column list in place rather than replacing it, so CloudAdapter and the size
        // checks for code 203 keep using the same object.
        cloudReadColumns.removeAll(cloudReadColumns);
        return 0;
    }

    private void showPopupWindow() {
        ivTopImage.setImageResource(R.drawable.new_cloud_read_top_img_up);
        IsShowPopupWindow = false;
        // A new popup is built on every opening, so each one lists the current cloudReadColumns.
        woinitPup();
    }

    private void closePopupWindow() {
        ivTopImage.setImageResource(R.drawable.new_cloud_read_top_img_down);
        // Only this field is checked here; the popup opened by woinitPup resets the arrow and flag
        // through its own dismiss listener.
        if (null != cloudReadTopPopup) {
            IsShowPopupWindow = true;
            cloudReadTopPopup.dismiss();
        }
    }

    private void clickTopPopupItem(String id) {
        String tempId = "";
        if (!tempId.equals(id)) {
            // Uses the INFORMATION tag, unlike the INFORMATIONMORE query in notifyView; the result
            // reaches the list through the same QryActionListener.
            new QryEnterpriseNewsListByColumnIdAction(context, ActionConstant.phone_number,
                    "1", "100", id,
                    From_tag_enum.INFORMATION,
                    new QryActionListener()).start();
        }
    }

    private class QryActionListener implements ActionListener {

        @Override
        public void OK(final Object result) {
            // The list is cleared and refilled inside the posted Runnable, so the adapters never
            // see it half-updated; a null result leaves it empty, which code 175 then shows as the
            // empty state.
            bActivity.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    list.clear();
                    if (result != null) {
                        list.addAll((List) result);
                    }
                    bActivity.updateUIHandler.sendEmptyMessage(175);
                }
            });

        }

        @Override
        public void ERROR(int code, String err) {
            // Error paths send 176 straight away; the list itself is cleared when notifyView
            // handles that code on the UI thread.
            bActivity.updateUIHandler.sendEmptyMessage(176);
        }

        @Override
        public void HTTPERROR(int code) {
            bActivity.updateUIHandler.sendEmptyMessage(176);
        }
    }

    private void woinitPup() {
        View view = LayoutInflater.from(bActivity).inflate(
                R.layout.new_cloud_read_popup_lay, null);
        ListView changeListView = (ListView) view
                .findViewById(R.id.new_cloud_read_popup_list);
        changeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position,
                                    long id) {
                // Selecting a column starts its news query, stores its id and name through setData
                // so a later code 203 refetch uses it, closes the popup and shows progress until
                // 175 or 176 hides it.
                CloudReadColumn column = (CloudReadColumn)(parent.getAdapter().getItem(position));
                clickTopPopupItem(column.id);
                tvTitle.setText(column.columnName);
                setData(column.id,column.columnName);
                enterpriseNewsTopPopup.dismiss();
                vProgress.setVisibility(View.VISIBLE);
            }
        });
        changeListView.setFocusable(true);
        changeListView.setFocusableInTouchMode(true);
        changeListView.setDivider(new ColorDrawable(Color.parseColor("#E9E9E9")));
        changeListView.setCacheColorHint(0);
        changeListView.setDividerHeight(1);


        changeListView.setAdapter(cloudAdapter);
        cloudAdapter.notifyDataSetChanged();

        enterpriseNewsTopPopup = new PopupWindow(view,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        enterpriseNewsTopPopup.setBackgroundDrawable(new BitmapDrawable());
        enterpriseNewsTopPopup.setFocusable(true);
        // The x offset centres a 200dp span under the title: with a 300px-wide title and 200dp =
        // 400px, it is 150 - 200 = -50px.
        enterpriseNewsTopPopup.showAsDropDown(tvTitle, tvTitle.getMeasuredWidth() / 2 - ScreenUtil.dip2px(200.0F)/2 , 0);
        enterpriseNewsTopPopup.setOutsideTouchable(true);
        enterpriseNewsTopPopup.setTouchable(true);
        enterpriseNewsTopPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                int action = event.getAction();
                // Only touches outside the popup are consumed, and they close it; every other
                // event returns false and is handled as usual.
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    enterpriseNewsTopPopup.dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        // Runs for every way the popup closes, including outside taps, so the arrow and the
        // open/close flag stay in step with the screen.
        enterpriseNewsTopPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivTopImage.setImageResource(R.drawable.new_cloud_read_top_img_down);
                IsShowPopupWindow = true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enterprise_news_title_rlay:
            case R.id.enterprise_news_top_img_iv:



                // The flag alternates taps between opening and closing the popup.
                if (IsShowPopupWindow) {
                    showPopupWindow();
                } else {
                    closePopupWindow();
                }


                break;
            case R.id.enterprise_news_title_back:
            case R.id.common_title_back:
            case R.id.common_title_tv:
                bActivity.onBackPressed();
                break;
            case 204:
                updateCloudUI();
                break;

            default:
                break;
        }
    }

    class ViewHolder {
        SmartImageView ivImage;
        private TextView tvColumnName;
        TextView tvTitle, tvSource, tvTime, tvIntroduce;
    }

    /**
     * 加载Listview数据的适配器
     */
    private class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null || list.isEmpty() ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null || list.isEmpty() ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row view is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = ((Activity) bActivity).getLayoutInflater().inflate(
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

            final NewEnterpriseInfo.NewEnterpriseColumn columnInfo = (NewEnterpriseInfo.NewEnterpriseColumn) getItem(position);
            // A new click listener is set on each bind, so a recycled row opens the item it
            // currently shows, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNewsDetailPage(columnInfo);
                }
            });
            viewHolder.tvTitle.setText(columnInfo.title);
            if (Utils.isEmpty(columnInfo.source)){
                viewHolder.tvSource.setVisibility(View.GONE);
            }else {
                viewHolder.tvSource.setVisibility(View.VISIBLE);
                viewHolder.tvSource.setText(columnInfo.source);
            }

            // publicTime is parsed by Utils.getStringtoDate, and the resulting epoch millisecond
            // value is turned into display text by Utils.getTimeByDuration.
            viewHolder.tvTime.setText(Utils.getTimeByDuration(Utils.getStringtoDate(columnInfo.publicTime).getTime()));

            if (Utils.isEmpty(columnInfo.shortDesc)){
                viewHolder.tvIntroduce.setVisibility(View.GONE);
            }else {
                viewHolder.tvIntroduce.setVisibility(View.VISIBLE);
                viewHolder.tvIntroduce.setText(columnInfo.shortDesc);
            }

            if (Util.isNotEmpty(columnInfo.picUrl)) {
                String key = String.valueOf(columnInfo.picUrl.hashCode());
                viewHolder.ivImage.setVisibility( View.VISIBLE);
                // The image is loaded from picUrl with "fileDown.do" replaced by "downFile.do"; a
                // row without a picture gets no drawable and the default cover background.
                viewHolder.ivImage.setImageUrl(columnInfo.picUrl.replace("fileDown.do", "downFile.do"));
            } else {
                viewHolder.ivImage.setImageDrawable(null);
                viewHolder.ivImage.setBackgroundResource(R.drawable.information_layout_default_cover);
            }
            return convertView;
        }
    }

    /**
     * 目录下拉适配器
     */
    private class CloudAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (cloudReadColumns == null)
                return 0;
            else
                return cloudReadColumns.size();
        }

        @Override
        public Object getItem(int position) {
            if (cloudReadColumns == null)
                return null;
            else
                return cloudReadColumns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only tvColumnName is filled for popup rows; the shared ViewHolder's other fields
            // stay null here.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((Activity) bActivity).getLayoutInflater().inflate(
                        R.layout.new_cloud_read_popup_item, null);
                holder.tvColumnName = (TextView) convertView
                        .findViewById(R.id.new_cloud_read_popup_item_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvColumnName.setText(cloudReadColumns.get(position).columnName);

            return convertView;
        }
    }
    void gotoNewsDetailPage(NewEnterpriseInfo.NewEnterpriseColumn columnInfo){
        // A bodyForms value of "0" opens a new web page for the item, "1" opens the shared detail
        // page, and any other value does nothing.
        if ("0".equals(columnInfo.bodyForms)){
            //H5 webview 使用
            UrlWebViewPage webPage = new UrlWebViewPage(bActivity);
            webPage.setColumnInfo(columnInfo);
            bActivity.changePage(webPage,0);
        }else if ("1".equals(columnInfo.bodyForms)){
            EnterpriseNewsDetailPage page = EnterpriseNewsDetailPage.getInstance(bActivity);
            page.setEnterprisColumn(columnInfo);
            bActivity.changePage(page,0);
        }
    }
}
