/*
 * Shows a book's table of contents. The init event brings an Intent carrying the book info. A
 * background task parses the book's toc.ncx with NCXHandler into a list of labels and a list of
 * nav points, then posts a message to mH. On the thread that built the view, mH fills the
 * ListView. Tapping a row takes the nav point at the same position and opens the reader at that
 * chapter, with the mode chosen by book type.
 */
package com.norsavik.android.sfreader.book;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.ui.BaseReaderActivity;
import com.brarovan.httpsdk.bean.ZQBookInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logic.hzdracom.reader.bean.TOCItem;
import logic.util.FileUtil;
import logic.xml.parser.NCXHandler;

public class ZQBookCatalogContentView extends FrameLayout{



    Context mContext;
    private ZQBookCatalogContentView(Context context) {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    public static ZQBookCatalogContentView newZQBookCatalogContentView(Context context){
        return new ZQBookCatalogContentView(context);
    }

    private void buildLayoutTree(Context context) {

        View v = View.inflate(context, R.layout.zq_book_catalog_layout, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Event 17 is the pop event on which ZQBookCatalogActivity.handlePopEvent finishes.
        v.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 17: back event
                ZQBinder.dispatchPopEvent(context, 17, null, 0);
            }
        });
        ((TextView)v.findViewById(R.id.common_title_tv)).setText(R.string.btn_text_catalog);
    }

    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        switch (nEvent){
            case 13: // init data event
                handleInitData(data);
                break;
        }
    }


    ZQBookInfo mBookInfo;
    /**
     * The two lists are parallel: index i holds a row label and its nav point. Both are replaced
     * whole by the parser's results and stay empty if parsing fails, which leaves the list with no
     * rows.
     */
    ArrayList<String> mDirectoryList = new ArrayList<String>();
    ArrayList<TOCItem> mCatalogList = new ArrayList<TOCItem>();
    protected void handleInitData(ZQBinder.BinderData data) {
        Intent i = (Intent) data.getObject();
        // The Intent's extras must carry a serialized ZQBookInfo under "zq_bookinfo".
        mBookInfo = (ZQBookInfo) i.getExtras().getSerializable("zq_bookinfo");
        ((TextView)findViewById(R.id.zqBookCatalogBookName)).setText(mBookInfo.name);

        ZQThreadDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                String dir = FileUtil.OnlinePath(mContext, mBookInfo.bookId)+"toc.ncx";
                try {
                    SAXParser parser = factory.newSAXParser();
                    // The stream is closed in the finally block even when parsing throws.
                    InputStream is = new FileInputStream(new File(dir));
                    try {
                        NCXHandler handle = new NCXHandler();
                        parser.parse(is, handle);
                        mDirectoryList = handle.getNavLabels();
                        mCatalogList = handle.getNavPointList();
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This is the message that mH turns into updateCatalogList.
                mH.sendEmptyMessage(0x1013);
            }
        });
    }

    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, so
     * updateCatalogList runs there rather than on the worker thread.
     */
    protected Handler mH = new Handler()
    {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what){
                case 0x1013:
                {
                    updateCatalogList();
                    break;
                }
            }
        }
    };

    /**
     * Hides the spinner, then installs the adapter and the click listener before the list is
     * shown.
     */
    protected void updateCatalogList() {
        findViewById(R.id.zqBookCatalogProgressBar).setVisibility(View.GONE);
        ListView catalogs =  (ListView) findViewById(R.id.zqBookCatalogListView);
        catalogs.setAdapter(new ZQBookCatalogListAdapter());
        catalogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleOpenCatalog(position);
            }
        });
        catalogs.setVisibility(View.VISIBLE);
    }

    protected class ZQBookCatalogListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mDirectoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDirectoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and rows are addressed by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                convertView = View.inflate(mContext, R.layout.zq_book_catalog_list_item, null);
            }

            TextView tvText = (TextView) convertView.findViewById(R.id.zqBookCatalogListItemText);

            String catalog = (String) getItem(position);
            // Removes surrounding whitespace and all CR and LF characters, so " Chapter 1\r\n"
            // shows as "Chapter 1".
            catalog = catalog.trim().replace("\r", "").replace("\n", "");
            tvText.setText(catalog);

            return convertView;
        }
    }

    /**
     * The position indexes mCatalogList, so it relies on the two lists having the same length.
     * Book type "5" maps to reader mode "2", "3" to "3", "4" to "6", and any other type to "1",
     * compared ignoring case.
     */
    protected void handleOpenCatalog(int position){
        Context context = mContext;
        ZQBookInfo info = mBookInfo;
        String chapterId = mCatalogList.get(position).getId();
        if (info.type.equalsIgnoreCase("5")) {
            BaseReaderActivity.openReader(context, info.bookId, info.name, "2",
                    chapterId, true, info);
        } else if (info.type.equalsIgnoreCase("3")) {
            BaseReaderActivity.openReader(context, info.bookId, info.name, "3",
                    chapterId, true, info);
        } else if (info.type.equalsIgnoreCase("4")) {
            BaseReaderActivity.openReader(context, info.bookId, info.name, "6",
                    chapterId, true, info);
        }else {
            BaseReaderActivity.openReader(context, info.bookId, info.name, "1",
                    chapterId, true, info);
        }
    }
}
