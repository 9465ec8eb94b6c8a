/*
 * Shows one guidance article fetched by the id in the "guidance_id" extra. onCreate inflates the
 * layout and initViews starts a detail query. Its listener stores the reply in mDetailItemInfo and
 * posts updateDetailUI to mH, which fills the title, source, time and HTML body and lays out the
 * recommended books. With exactly one book, a second query fetches that book's info XML, and its
 * mark value is posted back to updateMarkUI; with two or more, a grid adapter lists them. Tapping
 * a book opens ReadBookstoreDetailActivity.
 */
package com.norsavik.android.sfreader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.widget.MyGridView;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.GuidanceDetailItemInfo;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.GetContentInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.GuidanceQueryContentListDetailAction;
import com.brarovan.httpsdk.util.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.external.base.BaseBusinessActivity;
import logic.util.ImageUtil;
import logic.util.Utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GuidanceContentDetailActivity extends BaseBusinessActivity {

    /**
     * Set to the activity itself in onCreate; GridAdapter inflates its cells through it.
     */
    Context mContext;
    /**
     * Null until the detail query succeeds; updateDetailUI reads it and is scheduled only after
     * this field has been set.
     */
    GuidanceDetailItemInfo mDetailItemInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;

        setContentView(R.layout.guidance_detail_layout);
        initViews();
    }

    private void initViews() {
        View backView = this.findViewById(R.id.guidance_detail_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidanceContentDetailActivity.this.finish();
            }
        });


        // The request runs asynchronously; nothing on screen is filled until its listener posts
        // updateDetailUI.
        String guidanceid = getIntent().getStringExtra("guidance_id");
        new GuidanceQueryContentListDetailAction(this, guidanceid, new GuidanceQueryContentListDetailActionListener()).start();
    }

    /**
     * Shows a mark both as text and as stars at half its value, so a mark of 8.6 shows as "(8.6分)"
     * and a rating of 4.3. A null mark, as when the info XML had no mark element with a value,
     * leaves both views as they were.
     */
    private void updateMarkUI(String mark) {
        if (mark == null) {
            return;
        }
        TextView scoreView = (TextView) this.findViewById(R.id.guidance_detail_bookscore);
        RatingBar gradeView = (RatingBar) this.findViewById(R.id.guidance_detail_bookgrade);

        scoreView.setText("(" + mark + "分)");
        gradeView.setRating(Float.parseFloat(mark) / 2);
    }

    /**
     * Fills the screen from mDetailItemInfo; it runs on mH's thread after the detail query has set
     * that field.
     */
    private void updateDetailUI() {
        GuidanceDetailItemInfo dinfo = mDetailItemInfo;
        final ArrayList<BookInfo> binfos = dinfo.bookList;

        TextView titleView = (TextView) this.findViewById(R.id.guidance_detail_title);
        TextView fromView = (TextView) this.findViewById(R.id.guidance_detail_from);
        TextView timeView = (TextView) this.findViewById(R.id.guidance_detail_time);
        WebView webView = (WebView) this.findViewById(R.id.guidance_detail_web);

        // 获取一些资源id
        View bookView = this.findViewById(R.id.guidance_detail_book);
        MyGridView gridGV = (MyGridView) this.findViewById(R.id.guidance_detail_grid);
        View recommendView = this.findViewById(R.id.guidance_detail_recommendbooks);

        // 推荐书籍绘制
        int bsize = binfos.size();
        // The count picks the layout: 0 books makes neither the single-book panel nor the grid
        // visible, 1 shows the panel and fetches its mark, and 2 or more shows the grid with its
        // header.
        if (1 == bsize) {
            // 单本推荐图书
            bookView.setVisibility(View.VISIBLE);
            final BookInfo binfo = binfos.get(0);
            // Fetches this book's info separately; the mark from that reply reaches updateMarkUI
            // later, so the score views fill in after the rest of the panel.
            new GetContentInfoAction(this, null, binfo.bookId, 0, 1, new GetContentInfoActionListener()).start();

            TextView bookintroView = (TextView) this.findViewById(R.id.guidance_detail_bookintro);
            ImageView bookcoverView = (ImageView) this.findViewById(R.id.guidance_detail_bookcover);
            TextView bookauthorView = (TextView) this.findViewById(R.id.guidance_detail_bookauthor);
            TextView booksortView = (TextView) this.findViewById(R.id.guidance_detail_booksort);
            TextView booknameView = (TextView) this.findViewById(R.id.guidance_detail_bookname);

            bookintroView.setText(binfo.shortIntro);
            bookauthorView.setText("作者: " + binfo.author);
            booksortView.setText("分类: " + binfo.firstSortName);
            booknameView.setText(binfo.name);
            // All image listener callbacks are empty; the loader just puts the cover into the
            // view.
            ImageUtil.loadWebUrl(binfo.logoUrl, bookcoverView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) { }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }

                @Override
                public void onLoadingCancelled(String imageUri, View view) { }
            });

            View bookinfoView = this.findViewById(R.id.guidance_detail_bookinfo);
            // binfo is final, so the click handler opens the same book that the panel shows.
            bookinfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuidanceContentDetailActivity.this.gotoBookDetailPage(binfo);
                }
            });

        } else if (2 <= bsize) {
            // 2本以上
            gridGV.setVisibility(View.VISIBLE);
            recommendView.setVisibility(View.VISIBLE);
            gridGV.setAdapter(new GridAdapter(binfos));
        }


        // 内容绘制
        this.initWebViewConfig(webView);
        titleView.setText(dinfo.title);
        fromView.setText(dinfo.fromSource);
        // modifyTime is parsed to a Date, and its milliseconds are passed to
        // Utils.getTimeByDuration to produce the displayed time text.
        timeView.setText(Utils.getTimeByDuration(Utils.getStringtoDate(dinfo.modifyTime).getTime()));
        // The body is HTML text from the reply, loaded with no base URL and read as UTF-8.
        webView.loadDataWithBaseURL(null, dinfo.infoContent, "text/html", "utf-8", null);
    }

    /**
     * Created with the activity on its thread; it handles no messages, and the listeners post
     * their UI work to it. getUIHandler also returns it.
     */
    private Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public Handler getUIHandler() {
        return mH;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewConfig(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);  // 网络链接也不能放大。
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    /**
     * Opens ReadBookstoreDetailActivity with the book's name and id. bookType2 is turned into a
     * string by concatenation, so a value of 2 or "2" sets musicBook true, and anything else sets
     * it false, including null, which becomes "null".
     */
    protected void gotoBookDetailPage(BookInfo binfo) {
        Intent intent = new Intent();
        intent.putExtra("bookName", binfo.name);
        intent.setClass(this, ReadBookstoreDetailActivity.class);
        intent.putExtra("bookContentId", binfo.bookId);
        if ("2".equalsIgnoreCase("" + binfo.bookType2)) {
            intent.putExtra("musicBook", true);
        } else {
            intent.putExtra("musicBook", false);
        }
        startActivity(intent);
    }

    /**
     * Receives the detail query result; only OK is overridden, and the UI update is posted to mH
     * instead of being done inside the callback.
     */
    protected class GuidanceQueryContentListDetailActionListener extends ActionListenerStub {
        @Override
        public void OK(Object obj) {
            mDetailItemInfo = (GuidanceDetailItemInfo) obj;
            GuidanceContentDetailActivity.this.mH.post(new Runnable() {
                @Override
                public void run() {
                    GuidanceContentDetailActivity.this.updateDetailUI();
                }
            });
        }
    }

    /**
     * Reads the mark from the book info XML. It takes the root's first child, then that node's
     * first child, and scans that node's children for an element named mark that has a child.
     */
    protected class GetContentInfoActionListener extends ActionListenerStub {
        @Override
        public void OK(Object obj) {
            String xml = (String) obj;
            Element element = XmlHelper.getElement(xml);
            Node info = element.getFirstChild();
            Node viewinfo = info.getFirstChild();

            Map<String, String> infomap = new HashMap<String, String>();

            NodeList nodelist = viewinfo.getChildNodes();
            int length = nodelist.getLength();
            for (int i = 0; i < length; i++) {
                Node node = nodelist.item(i);
                String nodeName = node.getNodeName();
                // A mark element with no child is skipped and the scan goes on. The first one with
                // a value ends the loop, so any later mark elements are ignored.
                if (nodeName.equals("mark")) {
                    Node nodeValue = node.getFirstChild ();
                    if (nodeValue == null)
                        continue;
                    infomap.put(nodeName, nodeValue.getNodeValue());
                    break;
                }
            }

            // Null when no usable mark was found, which updateMarkUI treats as nothing to show.
            final String mark = infomap.get("mark");
            GuidanceContentDetailActivity.this.mH.post(new Runnable() {
                @Override
                public void run() {
                    GuidanceContentDetailActivity.this.updateMarkUI(mark);
                }
            });
        }
    }


    /**
     * Grid of recommended books backed by the list passed in; each position doubles as its item
     * id.
     */
    protected class GridAdapter extends BaseAdapter {

        final ArrayList<BookInfo> mBookInfos;

        GridAdapter(ArrayList<BookInfo> bookinfos) {
            mBookInfos = bookinfos;
        }

        @Override
        public int getCount() {
            return mBookInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mBookInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are inflated once and then reused. Every field and the click listener are set
            // again on each call, so a reused cell shows and opens the book at its new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.guidance_detail_grid_item, null);
            }

            final BookInfo binfo = mBookInfos.get(position);

            TextView nameTV = (TextView) convertView.findViewById(R.id.guidance_detail_grid_item_text);
            ImageView coverIV = (ImageView) convertView.findViewById(R.id.guidance_detail_grid_item_cover);
            ImageUtil.loadWebUrl(binfo.logoUrl, coverIV, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) { }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }

                @Override
                public void onLoadingCancelled(String imageUri, View view) { }
            });

            // 跳转事件设置
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuidanceContentDetailActivity.this.gotoBookDetailPage(binfo);
                }
            });
            nameTV.setText(binfo.name);

            return convertView;
        }
    }
}
