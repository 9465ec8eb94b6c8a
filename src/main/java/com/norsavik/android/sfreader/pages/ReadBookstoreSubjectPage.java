/*
 * Shows the books of one special subject in a list, with the subject's introduction as the list
 * header. A caller fills the name, description and subject id on the single shared instance, then
 * switches to it. Each enter() shows the progress view, sets the title and introduction, and
 * starts a subject request. The listener swaps in the returned book list and refreshes the adapter
 * on the UI handler. Tapping a book row clears some of its fields and opens the detail page.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.GetSpecialSubjectInfoAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

/**
 * @description : 数字图书馆=《专题》--点击某一个专题--进入画面
 */
public class ReadBookstoreSubjectPage extends AbstractUIPage<BaseBusinessActivity> {

    /**
     * Single page shared by every caller through getInstance; the setters below write route data
     * into it before the page is entered.
     */
    private static ReadBookstoreSubjectPage instance;
    // -------------------------路由 数据共享--------------------------
    private String name;
    /**
     * Route values are read only in enter(), so each must be set before changing to this page or
     * the previous subject's values are shown and requested.
     */
    private String description;
    private String specialSubjectId;
    // -------------------------视图控件--------------------------
    private ImageView ivTitleBack;
    private TextView tvTitleName, tvIntroduce;
    private View vProgress;
    private ListView lvList;
    // -------------------------其他--------------------------
    private GetSpecialSubjectInfoAction getSpecialSubjectInfoAction;
    /**
     * Built empty in createView so the adapter reports zero rows before any reply; OK replaces the
     * whole reference rather than filling the list.
     */
    private List<BookInfo> contentInfos;
    private Adapter adapter;

    /**
     * Creates the page lazily on first call; later calls ignore the context argument and return
     * the page built from the first one.
     */
    public static ReadBookstoreSubjectPage getInstance(BaseBusinessActivity context) {
        if (null == instance) {
            instance = new ReadBookstoreSubjectPage(context);
        }
        return instance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSpecialSubjectId(String specialSubjectId) {
        this.specialSubjectId = specialSubjectId;
    }

    public ReadBookstoreSubjectPage(BaseBusinessActivity context) {
        super(context);
    }

    @Override
    public <T extends Activity> View createView(T activity, int currentThemeID) {
        // The view tree, list and adapter are built once and reused on later calls. contentInfos
        // must exist before the adapter is attached, since getCount reads its size.
        if (null != curMyView) return curMyView;
        contentInfos = new ArrayList<>();
        findViews();
        setListeners();
        adapter = new Adapter();
        lvList.setAdapter(adapter);
        return curMyView;
    }

    @Override
    public void notifyView(int arg0, Bundle arg1) {
    }

    @Override
    public int enter(IUIPage<?> arg0) {
        vProgress.setVisibility(View.VISIBLE);
        tvTitleName.setText(name);
        tvIntroduce.setText(description);
        // A new request starts on every entry, even for the same subject id; the string and two
        // numeric arguments are passed exactly as written.
        getSpecialSubjectInfoAction = new GetSpecialSubjectInfoAction(bActivity, specialSubjectId, "0", 0, 0, new MActionListener());
        getSpecialSubjectInfoAction.start();
        return 0;
    }

    @Override
    public int leave(IUIPage<?> arg0) {
        return 0;
    }

    private void findViews() {
        // Inflated with no parent; this view becomes curMyView, which createView returns and
        // caches.
        curMyView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_subject, null);
        ivTitleBack = (ImageView) curMyView.findViewById(R.id.read_bookstore_subject_title_back);
        tvTitleName = (TextView) curMyView.findViewById(R.id.read_bookstore_subject_title_name);

        vProgress = curMyView.findViewById(R.id.read_bookstore_subject_progress);

        lvList = (ListView) curMyView.findViewById(R.id.read_bookstore_subject_list);
        // The header carries the introduction text and shifts every book row down by one ListView
        // position.
        View vHeader = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_subject_list_header, null);
        tvIntroduce = (TextView) vHeader.findViewById(R.id.read_bookstore_subject_list_header_introduce);
        // findViews runs before setAdapter in createView, so the header is in place before the
        // adapter is attached.
        lvList.addHeaderView(vHeader);
    }

    private void setListeners() {
        ClickListener l = new ClickListener();
        ivTitleBack.setOnClickListener(l);
        lvList.setOnItemClickListener(new ItemClickListener());
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.read_bookstore_subject_title_back:
                    bActivity.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position:点击项在集合中的位置;id:点击项的id;
            // 点击的是列表头，没有对应的书
            if (position < 1) {
                return;
            }
            BookInfo contentInfo = (BookInfo) adapter.getItem(position - 1);//lvList.addHeaderView(View)添加列表头后，表头也算作其中一项，所以此处要position - 1
            // These writes change the BookInfo object held in contentInfos itself, before it is
            // handed to the detail page.
            contentInfo.editorRecommend = "";
            contentInfo.firstSortId = -1;
            contentInfo.secondSortId = -1;
            contentInfo.columnId = -1;
            // The detail page is also a shared instance, so its book and fromPage are set before
            // changePage shows it.
            ReadBookstoreDetailPage readBookstoreDetailPage = ReadBookstoreDetailPage.getInstance(bActivity);
            readBookstoreDetailPage.setBookInfo(contentInfo);
            readBookstoreDetailPage.fromPage = From_tag_enum.BOOKCITY.getValue();
            bActivity.changePage(readBookstoreDetailPage, 0);
        }
    }

    private class MActionListener implements ActionListener {
        @Override
        public void OK(Object obj) {
            vProgress.setVisibility(View.GONE);
            // The reply is cast to a list of BookInfo; the adapter reads contentInfos on each
            // call, so notifyDataSetChanged picks up the new list.
            contentInfos = (List<BookInfo>) obj;
            bActivity.updateUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void ERROR(int resultCode, String resultInfo) {
            // On either failure the previous list stays on screen; only the progress view is
            // hidden and a toast is shown.
            showError(resultInfo);
        }

        @Override
        public void HTTPERROR(int responseCode) {
            showError("网络请求失败：" + responseCode);
        }

        private void showError(final String msg) {
            // Posted to the UI handler because view and Toast calls must run on the main thread.
            bActivity.updateUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    vProgress.setVisibility(View.GONE);
                    Toast.makeText(bActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contentInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions here are list indexes without the header; the item click handler subtracts
            // one before calling this.
            return contentInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and the passed convertView is not reused.
            convertView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_more_list_item, null);
            ImageView ivCover = (ImageView) convertView.findViewById(R.id.read_bookstore_more_list_item_cover);
            TextView tvName = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_name);
            TextView tvAuthor = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_author);
            TextView tvIntroduce = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_introduce);

            BookInfo contentInfo = (BookInfo) getItem(position);
            // The cover is passed to Utils.loadImg together with the book id and its logo URL.
            Utils.loadImg(bActivity, contentInfo.bookId, contentInfo.logoUrl, ivCover);
            tvName.setText(contentInfo.name);
            tvAuthor.setText("作者：" + contentInfo.author);
            tvIntroduce.setText(contentInfo.recommend);
            return convertView;
        }
    }
}
