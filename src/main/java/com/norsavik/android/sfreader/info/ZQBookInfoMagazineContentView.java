/*
 * Shows a periodical's detail page and drives its reading and download actions. Event 13 reads the
 * book from an intent and requests its content info. The returned markup is flattened with Jsoup
 * into mXmlData, and updateBookInfoUI fills the page from that map. A local toc.ncx is then
 * ensured, fetched and written if absent. Handler message 4115 makes updateCatalogUI parse it into
 * mDirectoryList and mCatalogList and build mOnlineBookMark, while comments load alongside.
 * Opening and downloading both need a non-empty mCatalogList; download progress comes back through
 * the IoTaskProgress callbacks, which update the button and a notification through mH.
 */
package com.norsavik.android.sfreader.info;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import base.tina.core.task.infc.ITaskProgress;

import com.norsavik.android.sfreader.activity.MainActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.ui.city.ZQCityClassifyInfoTagViewGroup;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.ui.BaseReaderActivity;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.callback.IoTaskProgress;
import com.brarovan.httpsdk.http.face.DownloadContentAction;
import com.brarovan.httpsdk.http.face.GetChapterListAction;
import com.brarovan.httpsdk.http.face.QryCommentListAction;
import com.brarovan.httpsdk.http.face.QryCommentListCountAction;
import com.brarovan.httpsdk.http.face.ZQGetContentInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBooksForFuzzyAction2;
import com.brarovan.httpsdk.http.face.drm.DrmTicketAction;
import com.brarovan.httpsdk.http.face.self.DownloadForProgressAction;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.brarovan.httpsdk.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logic.action.DownloadBookAction;
import logic.action.SaveDrmTicketAction;
import logic.action.SaveOnlineReadAction;
import logic.bean.SearchBookResultColumninfos;
import logic.bean.ZQCommentBean;
import logic.dao.external.BookMarks_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.DownloadInfo;
import logic.hzdracom.reader.bean.TOCItem;
import logic.hzdracom.reader.data.OnlineBookMark;
import logic.util.DateUtil;
import logic.util.FileUtil;
import logic.util.ImageUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.xml.parser.NCXHandler;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

// 期刊详情页控件-整体内容
@SuppressWarnings("rawtypes")
public class ZQBookInfoMagazineContentView extends FrameLayout implements IoTaskProgress {
    /**
     * Cast to BaseBusinessActivity in handleInitData and to Activity in showDownloadConfirmDialog,
     * so the view must be created with an activity of both kinds.
     */
    Context mContext;
    /**
     * Set only by handleInitData from the "zq_bookinfo" extra; nearly every other method
     * dereferences it, so event 13 must arrive before any other use.
     */
    ZQBookInfo mBookInfo;
    String mStrFromPage;
    /**
     * Made visible in handleInitData and hidden only by updateCatalogUI, so it stays up until the
     * catalog step finishes, whether or not parsing succeeded.
     */
    View mProgressView;
    TextView mViewActionDownload;
    /**
     * Set true by DLContentActionListener; after that, download taps reuse mConfirmDialog instead
     * of requesting the download url again.
     */
    boolean mHasGetDownloadInfo = false;
    Dialog mConfirmDialog;
    HashMap<String, String> mXmlData = new HashMap<>();
    Element mJsoupBody;
    /**
     * Per-user preferences; a non-empty stored download size for a book id is what marks that book
     * as already downloaded.
     */
    SESharedPerferencesUtil mPreferencesUtil;
    /**
     * Created fresh in tryDownloadThisBook and reused by every progress callback under
     * notification id 0.
     */
    Notification mNotification;
    NotificationManager mNotificationManager;
    BookMarks_Dao mBookMarksDao;
    /**
     * Built from the first catalog entry in updateCatalogUI; it stays null until a toc with at
     * least one nav point has been parsed.
     */
    OnlineBookMark mOnlineBookMark;
    DownloadBookAction<BaseBusinessActivity> mDownloadBookAction;
    SaveOnlineReadAction<BaseBusinessActivity> mSaveOnlineReadAction;
    SaveDrmTicketAction<BaseBusinessActivity> mDrmTicketAction;
    /**
     * Nav points parsed from toc.ncx; an empty list makes both the open and download buttons
     * report the book as unavailable.
     */
    ArrayList<TOCItem> mCatalogList = new ArrayList<>();
    /**
     * Nav labels from toc.ncx; only the first three are shown on this page.
     */
    ArrayList<String> mDirectoryList = new ArrayList<>();
    /**
     * Backing list of ZQBookCommentListAdapter, replaced wholesale each time the comment request
     * returns.
     */
    List<ZQCommentBean> mCommentBeanList;
    ZQCityClassifyInfoTagViewGroup mClassifyInfoTagGroup;

    /**
     * Dispatches message 4115, sent once toc.ncx is in place, to updateCatalogUI; it also runs
     * every callback Runnable that touches views.
     */
    protected Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nEvent = msg.what;
            // 目录文件已就绪
            if (4115 == nEvent) {
                updateCatalogUI();
            }
        }
    };

    /**
     * The constructor is private, so this factory is the only way to create the view.
     */
    public static ZQBookInfoMagazineContentView newZQBookInfoMagazineContentView(Context context) {
        return new ZQBookInfoMagazineContentView(context);
    }

    private ZQBookInfoMagazineContentView(Context context) {
        super(context);

        mContext = context;
        buildLayoutTree(context);
    }

    /**
     * Inflates the page and wires the back, open and download buttons. The tag group is only
     * created here and gets attached later by updateBookTagFrame.
     */
    private void buildLayoutTree(final Context context) {
        View rootView = View.inflate(context, R.layout.zq_book_info_magazine_layout, null);
        this.addView(rootView, new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View back = rootView.findViewById(R.id.common_title_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back dispatches pop event 17 with no payload.
                ZQBinder.dispatchPopEvent(
                        context, 17, null, 0);
            }
        });

        View actionOpen = rootView.findViewById(R.id.zqBookInfoActionOpen);
        actionOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOpenIt();
            }
        });

        mViewActionDownload = rootView.findViewById(R.id.zqBookInfoActionDownload);
        mViewActionDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDownloadIt();
            }
        });

        mClassifyInfoTagGroup = new ZQCityClassifyInfoTagViewGroup(context);
        mProgressView = rootView.findViewById(R.id.zqBookInfoProgress);
    }

    /**
     * Event 13 carries the launching intent and starts the whole load; event 4116 only refreshes
     * comments. Other event codes are ignored.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        if (13 == nEvent) {
            handleInitData(data);
        } else if (4116 == nEvent) {
            loadCommentData();
        }
    }

    /**
     * Expects the BinderData object to be an Intent whose extras hold "zq_frompage" and a
     * serialized ZQBookInfo under "zq_bookinfo".
     */
    protected void handleInitData(ZQBinder.BinderData data) {
        final Context context = mContext;

        Intent intent = (Intent) data.getObject();
        mStrFromPage = intent.getExtras().getString("zq_frompage");
        mBookInfo = (ZQBookInfo) intent.getExtras().getSerializable("zq_bookinfo");
        // 1.画面创建时显示过度圈
        mProgressView.setVisibility(View.VISIBLE);
        TextView tvTitle = findViewById(R.id.common_title_tv);
        tvTitle.setText(R.string.catalog_book_info);

        mBookMarksDao = new BookMarks_Dao(context);
        mPreferencesUtil = SESharedPerferencesUtil.getInstance(
                context, ActionConstant.user_id);
        // The button is marked downloaded from stored preferences before any network reply, so it
        // shows correctly even while info is still loading.
        if (!Util.isEmpty(mPreferencesUtil.getDownLoadSize(mBookInfo.bookId))) {
            updateOfAlreadyDownloaded();
        }

        // 2.初始化书籍信息
        ZQGetContentInfoAction action = new ZQGetContentInfoAction(context, null, mBookInfo.bookId, 0, 1, new ActionListenerStub() {
            @Override
            public void OK(final Object content) {
                // Parsing and the UI update are posted to mH so that view changes run through the
                // handler rather than the request callback.
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        Document doc = Jsoup.parse((String) content, "utf-8");
                        mJsoupBody = doc.body();

                        // Flattens two levels: for
                        // <contentInfo><contentName>X</contentName></contentInfo> it stores
                        // "contentname" → "X". A child whose first node is an element, not text,
                        // is skipped.
                        String[] needCheck = {"contentInfo", "Copyright"};
                        for (int i = 0; i < needCheck.length; ++i) {
                            Elements eles = mJsoupBody.select(needCheck[i]);
                            Iterator<Element> eleItr = eles.iterator();
                            while (eleItr.hasNext()) {
                                Element ele = eleItr.next();
                                List<Node> nodeList = ele.childNodes();
                                Iterator<Node> nodeItr = nodeList.iterator();
                                while (nodeItr.hasNext()) {
                                    Node node = nodeItr.next();
                                    String key = node.nodeName().toLowerCase();

                                    if (node.childNodeSize() > 0) {
                                        Node firstChild = node.childNode(0);
                                        if (firstChild instanceof TextNode) {
                                            mXmlData.put(key, ((TextNode) firstChild).text());
                                        }
                                    }
                                }
                            }
                        }
                        updateBookInfoUI();
                    }
                });
            }
        });
        // Both tracking calls are made on the action before it is dispatched.
        action.BuriedPoint_Banner(mStrFromPage);
        action.BuriedPoint(mBookInfo.firstSortId, mBookInfo.secondSortId, mBookInfo.columnId);
        ZQThreadDispatcher.dispatch(action);

        // 3.初始化action实例，便于之后使用
        mDrmTicketAction = new SaveDrmTicketAction<>(
                (BaseBusinessActivity)context, mH);
        mDownloadBookAction = new DownloadBookAction<>(
                (BaseBusinessActivity)context, mH);
        mSaveOnlineReadAction = new SaveOnlineReadAction<>(
                (BaseBusinessActivity)context, mH);
    }

    /**
     * Changes only text, color and background; the view stays clickable, and handleDownloadIt
     * returns early on the stored size instead.
     */
    protected void updateOfAlreadyDownloaded() {
        mViewActionDownload.setText("已下载");
        mViewActionDownload.setTextColor(0xFF999999);
        mViewActionDownload.setBackgroundResource(R.drawable.zq_book_info_download_disable);
    }

    // 3.书籍信息加载结束后更新ui
    protected void updateBookInfoUI() {
        final Context context = mContext;
        final ZQBookInfo info = mBookInfo;
        final HashMap<String, String> xml = mXmlData;

        ImageView imgViewBookPic = (ImageView)this.findViewById(R.id.zqBookInfoBookCover);
        // The default cover is set first so something shows while biglogo loads asynchronously.
        imgViewBookPic.setImageBitmap(ZQUtils.getDefaultBookCover());
        ZQUtils.displayImageAsync(xml.get("biglogo"), imgViewBookPic, false);

        TextView textViewBookTitle = (TextView)findViewById(R.id.zqBookInfoBookName);
        String name = xml.get("contentname");
        textViewBookTitle.setText(name);

        // A missing or empty period count shows as 1.
        String periods = xml.get("periodcontentcount");
        if (null != periods && !periods.isEmpty()) {
            ((TextView) this.findViewById(R.id.zqBookInfoBookPeriods)).setText("期数:  " + periods);
        } else {
            ((TextView) this.findViewById(R.id.zqBookInfoBookPeriods)).setText("期数:  1");
        }

        String catalog = xml.get("catalogname");
        if (null != catalog && !catalog.isEmpty()) {
            ((TextView) this.findViewById(R.id.zqBookInfoBookClassify)).setText("分类:  " + catalog);
        } else {
            ((TextView) this.findViewById(R.id.zqBookInfoBookClassify)).setText("分类:  杂志");
        }

        // The mark is halved for the star bar; for example a mark of "8.0" gives 4 stars and the
        // text "(8.0分)". Without a mark the bar shows 5 stars and the score text is left
        // unchanged.
        String rate = xml.get("mark");
        // 3.1 rating
        if (null == rate) {
            RatingBar ratingBook = (RatingBar)this.findViewById(R.id.zqBookInfoBookRate);
            ratingBook.setRating(5);
        } else {
            float ratingScore = Float.parseFloat(rate);
            RatingBar ratingBook = (RatingBar)this.findViewById(R.id.zqBookInfoBookRate);
            ratingBook.setRating(ratingScore / 2);
        }
        if (null != rate) {
            float ratingScore = Float.parseFloat(rate);
            ((TextView) this.findViewById(R.id.zqBookInfoBookRateScore))
                    .setText("(" + ratingScore + "分)");
        }

        // Author falls back to publisher, then to the fixed "未名" text.
        String strAuthor = xml.get("authorname");
        if (strAuthor == null || strAuthor.isEmpty()) {
            strAuthor = xml.get("publisher");
        }
        if (null != strAuthor && !strAuthor.isEmpty()) {
            ((TextView) this.findViewById(R.id.zqBookInfoBookAuthor)).setText("作者:  " + strAuthor);
        } else {
            ((TextView) this.findViewById(R.id.zqBookInfoBookAuthor)).setText("作者:  未名");
        }

        TextView textViewBookStatus = (TextView)this.findViewById(R.id.zqBookInfoBookStatus);
        // Only the exact string "true" counts as finished.
        String status = xml.get("isfinish");
        if (0 == status.compareTo("true")) {
            textViewBookStatus.setText("状态:  已完结");
        } else {
            textViewBookStatus.setText("状态:  未完结");
        }

        ((TextView)this.findViewById(R.id.zqBookInfoBookSize)).setText(
                "大小:  " + ZQUtils.getFinalFileSize(xml.get("filesize")));
        ((TextView)this.findViewById(R.id.zqBookInfoBookPopularity)).setText(
                ZQUtils.getFinalPopularity(xml.get("popularitycount")) + "阅读");

        // The tag section starts hidden; updateBookTagFrame is the only place that shows it.
        // Keywords come from the markup, then from mBookInfo, then from a fuzzy search by title.
        this.findViewById(R.id.zqBookInfoTagLayout).setVisibility(View.GONE);
        String keywords = xml.get("keywords");
        if (null == keywords || keywords.isEmpty()) {
            keywords = info.keyWords;
        }
        if (null != keywords && !keywords.isEmpty()) {
            updateBookTagFrame(keywords);
        } else {
            trySearchKeywordsOfThisBook(xml.get("contentname"));
        }

        View viewMemo = this.findViewById(R.id.zqBookInfoRecommmendLayout);
        // The recommendation comes from the intent's ZQBookInfo, not from the markup.
        if (mBookInfo.editorRecommend == null || mBookInfo.editorRecommend.isEmpty()) {
            viewMemo.setVisibility(GONE);
        } else {
            TextView textRecommend = (TextView) this.findViewById(R.id.zqBookInfoRecommmend);
            textRecommend.setText(info.editorRecommend);
        }

        String brief = xml.get("description");
        final TextView content = (TextView) findViewById(R.id.zqBookInfoContent);
        final View expandAll = this.findViewById(R.id.zqBookInfoContentExpandAll);
        TextPaint tp = content.getPaint();
        // The description is measured in the TextView's own paint. If it is at least screen width
        // minus 20 pixels (1060 on a 1080-wide screen), it is cut to one ellipsized line and the
        // expand link stays. Otherwise the link is hidden.
        int length = (int) tp.measureText(brief);
        if (length >= (ZQUtils.getScreenWidth() - 20)) {
            content.setSingleLine();
            content.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            expandAll.setVisibility(View.GONE);
        }
        content.setText(brief);
        // Expanding lifts the single-line limit and hides the link, so it works only once.
        expandAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setSingleLine(false);
                expandAll.setVisibility(View.GONE);
            }
        });

        // 4.获取章节信息
        if (null == FileUtil.readOnlineXML(context, info.bookId, "toc.ncx")) {
            String strTotalCount = xml.get("totalchaptercount");
            GetChapterListAction getChapterListAction = new GetChapterListAction(
                    context, info.bookId, 0, Integer.parseInt(strTotalCount),
                    new ChapterListActionListener());
            ZQThreadDispatcher.dispatch(getChapterListAction);
        } else {
            mH.sendEmptyMessage(4115);
        }
        // 5.获取评论信息
        loadCommentData();
    }

    /**
     * Sends two independent requests, the total count and the first three comments; their replies
     * may arrive in either order, and each is posted to mH.
     */
    protected void loadCommentData() {
        final Context context = mContext;

        QryCommentListCountAction qryCommentListCountAction = new QryCommentListCountAction(
                context, "1", mBookInfo.bookId, 0, 10, new ActionListenerStub() {
            @Override
            public void OK(Object result) {
                // The result is unboxed straight to int, so the count request must deliver an
                // Integer.
                final int count = (int)result;
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView)findViewById(R.id.zqBookInfoCommentCount))
                                .setText("评论  (" + count + ")");
                    }
                });
            }
        });
        ZQThreadDispatcher.dispatch(qryCommentListCountAction);

        QryCommentListAction qryCommentListAction = new QryCommentListAction(
                context, "1", mBookInfo.bookId, 0, 3, new ActionListenerStub() {
            @Override
            public void OK(Object obj) {
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        mCommentBeanList = (List<ZQCommentBean>) obj;
                        updateCommentUI();
                    }
                });
            }
        });
        ZQThreadDispatcher.dispatch(qryCommentListAction);
    }

    // 5.章节信息加载结束后更新目录ui，并创建书签以备之后书籍打开使用
    protected void updateCatalogUI() {
        final Context context = mContext;
        // 5.1 从本地目录文件解析目录
        SAXParserFactory sax = SAXParserFactory.newInstance();
        try {
            String filePath = FileUtil.OnlinePath(context, mBookInfo.bookId) + "toc.ncx";
            SAXParser parser = sax.newSAXParser();
            InputStream input = new FileInputStream(new File(filePath));
            try {
                // NCXHandler collects labels and nav points in one pass.
                NCXHandler h = new NCXHandler();
                parser.parse(input, h);
                mDirectoryList = h.getNavLabels();
                mCatalogList = h.getNavPointList();
            } finally {
                // Closes the stream even when parsing throws.
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 6.加载结束后关闭过度动画
        mProgressView.setVisibility(View.GONE);
        // 6.1内容显示
        if (!mDirectoryList.isEmpty()) {
            // Up to three labels are shown, each trimmed and stripped of CR and LF; with two
            // labels only the first two views are made visible and the third is left as the layout
            // has it.
            TextView[] textViews = new TextView[3];
            textViews[0] = findViewById(R.id.zqBookInfoCatalog1);
            textViews[1] = findViewById(R.id.zqBookInfoCatalog2);
            textViews[2] = findViewById(R.id.zqBookInfoCatalog3);
            int count = Math.min(textViews.length, mDirectoryList.size());
            for (int i = 0; i < count; ++i) {
                String catalog = mDirectoryList.get(i).trim();
                catalog = catalog.replace("\r", "");
                catalog = catalog.replace("\n", "");
                textViews[i].setVisibility(View.VISIBLE);
                textViews[i].setText(catalog);
            }
            // "More" opens the full catalog via event 45, carrying mBookInfo.
            findViewById(R.id.zqBookInfoCatalogMore).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZQBinder.dispatchPopEvent(
                            context, 45,
                            new ZQBinder.BinderData().setObject(mBookInfo), 0);
                }
            });
        } else {
            findViewById(R.id.zqBookInfoCatalogLayout).setVisibility(View.GONE);
        }
        // 6.2 创建本地书库的书籍信息bean-用于判定之后是否需要保存当前书籍为最新阅读操作
        if (mCatalogList.size() > 0) {
            String filePath = FileUtil.OnlinePath(mContext, mBookInfo.bookId);
            mOnlineBookMark = BookMarks_Dao.newLocalSystemBookmark(
                    mBookInfo.bookId, mCatalogList.get(0).getId(), mCatalogList.get(0)
                            .getContentSrc(), 0, "3", mXmlData
                            .get("contentname"), mXmlData.get("authorname"), mXmlData
                            .get("biglogo"), filePath + mCatalogList.get(0).getId() + ".html");
        }
    }

    // 7.更新tag相关的ui
    protected void updateBookTagFrame(String strKeywords) {
        Context context = mContext;
        final String[] tagList = strKeywords.split(";");
        FrameLayout viewTagGroup = (FrameLayout)findViewById(R.id.zqBookInfoTagGroup);
        // 7.1 添加标签容器
        viewTagGroup.addView(mClassifyInfoTagGroup);
        // 7.2 添加标签
        for (int i = 0; i < tagList.length; ++i) {
            ZQBookInfoTagView tagView = new ZQBookInfoTagView(context);
            // Each tag view gets mH to post its own events.
            tagView.setData(tagList[i], mH);
            mClassifyInfoTagGroup.addView(tagView);
        }
        // 7.3 标签相关显示
        findViewById(R.id.zqBookInfoTagLayout).setVisibility(View.VISIBLE);
    }

    // 8.更新评论相关的ui
    protected void updateCommentUI() {
        final Context context = mContext;
        TextView viewCommentAll = (TextView)this.findViewById(R.id.zqBookInfoCommentAll);
        ListView listView = (ListView)this.findViewById(R.id.zqBookInfoCommentList);

        findViewById(R.id.zqBookInfoCommentLayout).setVisibility(View.VISIBLE);
        if (mCommentBeanList.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.zqBookInfoCommentEmpty).setVisibility(View.VISIBLE);
            viewCommentAll.setText("我要评论");
        } else {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.zqBookInfoCommentEmpty).setVisibility(View.GONE);
            ZQBookCommentListAdapter adapter = new ZQBookCommentListAdapter();
            listView.setAdapter(adapter);
            // Must follow setAdapter, since the height is computed from the adapter's children.
            ZQUtils.setListViewHeightBasedOnChildren(listView);
            viewCommentAll.setText("查看全部评论");
        }
        viewCommentAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pseudo users get event 11 instead of the full comment page (event 46 with the
                // book).
                if (ZQUtils.isPseudoUser()) {
                    ZQBinder.dispatchPopEvent(context, 11, null, 0);
                } else {
                    ZQBinder.dispatchPopEvent(
                        context, 46,
                        new ZQBinder.BinderData().setObject(mBookInfo), 0);
                }
            }
        });
    }

    // 9.开始阅读-打开阅读页
    protected void handleOpenIt() {
        Context context = mContext;
        ZQBookInfo info = mBookInfo;

        // 9.1 若网络不可用
        if (!NetWorkUtil.isNetAvailable(context)) {
            Utils.showToast(context, "网络未连接，请检查网络设置！");
            return;
        }
        // 9.2 目录未加载完成\目录为空
        if (mCatalogList.size() <= 0) {
            Utils.showToast(context, "该书已下架");
            return;
        }

        // 9.3 更新动画大图
        OpenBookAnimManagement.getInstance().setOpenBookAnimVIew(
                (ImageView) findViewById(R.id.zqBookInfoBookCover));
        // 9.4 保存书籍阅读操作
        mSaveOnlineReadAction.start(mOnlineBookMark);
        // 9.5 打开阅读页
        BaseReaderActivity.openReader(context, info.bookId, info.name,
                "3", "", true, info);

        // 9.6 确认本书的阅读点击
        ZQUtils.confirmClickOfReadingThisBook(context, mH, info.bookId);
    }

    // 10.书籍下载
    protected void handleDownloadIt() {
        Context context = mContext;
        ZQBookInfo info = mBookInfo;

        // 10.1 伪用户无法下载
        if (ZQUtils.isPseudoUser()) {
            ZQBinder.dispatchPopEvent(
                context, 11, null, 0);
            return;
        }
        // 10.2 是否已经下载存在
        if (!Util.isEmpty(mPreferencesUtil.getDownLoadSize(info.bookId))) {
            // 书籍已经在本地存在
            return;
        }
        // 10.3 无网络
        if (!NetWorkUtil.isNetAvailable(context)) {
            Utils.showToast(context, "网络未连接，请检查网络设置！");
            return;
        }
        // 10.4 目录未准备好
        if (mCatalogList.size() <= 0) {
            Utils.showToast(context, "该书已下架");
            return;
        }
        // 10.5 第一次获取下载url--即第一次下载，还未弹出框
        if (!mHasGetDownloadInfo) {
            // 10.5.1 获取下载url
            DownloadContentAction downloadContentAction = new DownloadContentAction(
                    context, null, info.bookId,
                    new DLContentActionListener());
            ZQThreadDispatcher.dispatch(downloadContentAction);
        } else {
            // 10.6 直接弹出书籍下载的对话框
            if (null != mConfirmDialog) {
                mConfirmDialog.show();
            }
        }
    }

    // 11.书籍下载-展示下载书籍的对话框
    protected void showDownloadConfirmDialog() {
        mConfirmDialog = CommonUtil.createSpecialConfirmDialog2(
            (Activity) mContext,
            R.string.zq_book_detail_downloadconfirm,
            new CommonUtil.ConfirmListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDialog.dismiss();
                    tryDownloadThisBook();
                }
            }, new CommonUtil.CancelListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDialog.dismiss();
                }
            }, R.string.sure, R.string.cancel);
        mConfirmDialog.show();
    }

    // 12.书籍下载-进行下载操作
    protected void tryDownloadThisBook() {
        Context context = mContext;
        final ZQBookInfo info = mBookInfo;
        // 12.1 设置快速下载通知-切入阅读页面
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("zq_from_noti_d", true);
        intent.putExtra("bookName", info.name);
        intent.putExtra("bookContentId", info.bookId);
        intent.putExtra("bookContentType", "3");
        intent.putExtra("bookChapterId",
                mPreferencesUtil.getCurrentChapterId(info.bookId));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later download replaces the extras of an
        // existing pending intent rather than creating a second one.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification = new Notification();
        mNotificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        mNotification.icon = R.drawable.ic_launcher;
        // FLAG_ONLY_ALERT_ONCE stops the repeated notify calls for progress from alerting again
        // each time.
        mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        mNotification.tickerText = "下载";
        mNotification.contentView = new RemoteViews(
                context.getPackageName(), R.layout.notice_dialog_xml);
        mNotification.contentView.setTextViewText(R.id.mobile_kan_dian, mBookInfo.name);
        mNotification.contentIntent = pIntent;

        // 12.2 按钮失效
        mViewActionDownload.setEnabled(false);
        // 12.3 显示通知
        mNotificationManager.notify(0, mNotification);

        // 12.4 获取TICKET
        DrmTicketAction ticketAction = new DrmTicketAction(context,
                "http://203.0.113.1:80/ReadPlatform_Drm/ticket", 2, Utils.getNonce(), "",
                info.bookId, new ActionListenerStub() {
            @Override
            public void OK(Object obj) {
                Bundle bundle = new Bundle();
                bundle.putString("bookContentId", info.bookId);
                bundle.putByteArray("drm_tickets_data", (byte[]) obj);

                // The ticket bytes and book id are passed on to mDrmTicketAction in a Bundle.
                mDrmTicketAction.start(bundle);
            }
        });
        ZQThreadDispatcher.dispatch(ticketAction);

        // 12.5 设置下载url和路径
        DownloadForProgressAction action = new DownloadForProgressAction(
                context, info.bookId, mXmlData.get("dlurl"),
                FileUtil.DownloadPath(context) + info.bookId + ".ceb",
                ZQBookInfoMagazineContentView.this);
        // Progress is reported back to this view through the IoTaskProgress methods below.
        ZQThreadDispatcher.dispatch(action);
    }

    /**
     * Turns the chapter list string into NCX markup using the book's name, author, id and type,
     * and writes it as toc.ncx. It then sends 4115 so parsing and view work run on mH.
     */
    protected class ChapterListActionListener extends ActionListenerStub {
        @Override
        public void OK(Object obj) {
            String strToc = (String) obj;
            String strTocNcx = Util.tocNcx(mBookInfo.name, mBookInfo.author,
                    mBookInfo.bookId, mBookInfo.type, strToc);
            FileUtil.writeOnlineXML(mContext, mBookInfo.bookId, "toc.ncx", strTocNcx);
            mH.sendEmptyMessage(4115);
        }
    }

    /**
     * Reads url and tickerURL from the reply, sets the flag, hands a DownloadInfo to
     * mDownloadBookAction, and stores dlurl before posting the confirm dialog, so confirming can
     * read it.
     */
    protected class DLContentActionListener extends ActionListenerStub {
        @Override
        public void OK(Object obj) {
            String strResult = (String) obj;
            mHasGetDownloadInfo = true;
            String dlUrl = SimpleXmlHelper.getTagValue(strResult, "url");
            String dlUrlTicket = SimpleXmlHelper.getTagValue(strResult, "tickerURL");

            // 1.开始下载
            String localPath = FileUtil.DownloadPath(mContext) + mBookInfo.bookId + ".ceb";
            // filesize is parsed with Long.parseLong and passed for both size arguments.
            DownloadInfo downloadInfo = new DownloadInfo(
                    3, mXmlData.get("biglogo"),
                    Long.parseLong(mXmlData.get("filesize")), Long.parseLong(mXmlData.get("filesize")),
                    mBookInfo.name, mBookInfo.bookId, localPath,
                    mXmlData.get("authorname"), dlUrl, dlUrlTicket);

            mDownloadBookAction.start(downloadInfo);
            mXmlData.put("dlurl", dlUrl);

            // 2.显示之后询问是否下载的对话框
            mH.post(new Runnable() {
                @Override
                public void run() {
                    showDownloadConfirmDialog();
                }
            });
        }
    }

    // 13.ADAPTER: 评论列表由adapter支撑
    protected class ZQBookCommentListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCommentBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // 13.1 构造列表项
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no view to recycle; the text fields below are set on
            // every call, so recycled rows get the new comment's values.
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.zq_book_comment_list_item, null);
            }

            ZQCommentBean bean = mCommentBeanList.get(position);
            ImageView ivAvatar = convertView.findViewById(R.id.zqBookCommentListItemAvatar);
            TextView tvTime = convertView.findViewById(R.id.zqBookCommentListItemTime);
            TextView tvName = convertView.findViewById(R.id.zqBookCommentListItemName);
            TextView tvContent = convertView.findViewById(R.id.zqBookCommentListItemContent);

            // 13.1.1 动态获取设置头像
            if (null == bean.commentUserHeadImage || bean.commentUserHeadImage.isEmpty()) {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        mContext.getResources(), R.drawable.zq_nim_avatar_default);
                bitmap = Utils.getRoundBitmap(bitmap);
                ivAvatar.setImageBitmap(bitmap);
            } else {
                ImageUtil.loadWebUrl(bean.commentUserHeadImage, ivAvatar, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                          Bitmap loadedImage) {
                        // Only completion is handled; on failure or cancel the view keeps whatever
                        // image it already had.
                        Bitmap bitmap = Utils.getRoundBitmap(loadedImage);
                        ImageView imageView = (ImageView) view;
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }

            tvContent.setText(bean.commentContent);
            tvTime.setText(DateUtil.getRegionTime(bean.timestamp));
            tvName.setText(ZQUtils.getCommentPublisherName(bean));

            return convertView;
        }
    }

    /**
     * No setup is needed; the notification and button are prepared in tryDownloadThisBook.
     */
    @Override
    public void createProgress(IoTaskProgress.HttpType httpType, ITaskProgress.TaskProgressType type, long max) {
    }

    /**
     * Posts to mH. The button text changes only when the reported bookId matches this page, but
     * the shared notification always changes. The percent string comes from Utils.getPercent with
     * 0 as its last argument and is parsed back with Integer.valueOf for the bar's 0-100 range.
     */
    @Override
    public void updateProgress(final String bookId, IoTaskProgress.HttpType httpType, final ITaskProgress.TaskProgressType type, final long increase, final long totle) {
        mH.post(new Runnable() {
            @Override
            public void run() {
                if (mBookInfo.bookId.equals(bookId)) {
                    mViewActionDownload.setText("已下载" + Utils.getPercent(increase, totle, 0) + "%");
                }
                mNotification.contentView.setTextViewText(R.id.content_view_text1, Utils.getPercent(increase, totle, 0) + "%");
                mNotification.contentView
                        .setProgressBar(R.id.content_view_progress, 100, Integer.valueOf(Utils.getPercent(increase, totle, 0)), false);
                mNotificationManager.notify(0, mNotification);
            }
        });
    }

    /**
     * Re-enables the button for every outcome and branches on the enum constant's name. Names
     * other than "complete", "cancel" and "error" only re-enable.
     */
    @Override
    public void finishProgress(final String bookId, final IoTaskProgress.HttpType httpType, final ITaskProgress.TaskProgressType type) {
        mH.post(new Runnable() {
            @Override
            public void run() {
                mViewActionDownload.setEnabled(true);
                if (type.name().equals("complete")) {
                    updateOfAlreadyDownloaded();

                    // Unless the stored book status is 5, the bookmark is saved again as type 3.
                    if (5 != mBookMarksDao.getBookStatus(bookId)) {
                        mOnlineBookMark.bookmarkType = 3;
                        mSaveOnlineReadAction.start(mOnlineBookMark);
                    }

                    // 到此处方才记录已经下载
                    SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id)
                            .setDownLoadSize(bookId, mXmlData.get("filesize"));
                    mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
                    mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载完成");
                    // On success the notification clears itself when tapped; the failure branch
                    // leaves it in place.
                    mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    mNotificationManager.notify(0, mNotification);
                } else if (type.name().equals("cancel") || type.name().equals("error")) {
                    mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载失败");
                    mNotificationManager.notify(0, mNotification);
                }
            }
        });
    }

    /**
     * Searches by title, page 1 with size 10, and uses only the first result's keywords; with no
     * result or no keywords, the tag section stays hidden.
     */
    protected void trySearchKeywordsOfThisBook(String name) {
        Context context = mContext;

        // 1.查询当前相关的搜索记录
        QryBooksForFuzzyAction2 qryAction = new QryBooksForFuzzyAction2(
            context, name, 1, 10, new ActionListenerStub() {
                @Override
                public void OK(Object o) {
                final SearchBookResultColumninfos r = (SearchBookResultColumninfos) o;

                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        // 2.完成查询则进行Tag标签的生成
                        if (null != r && null != r.getBookList() && !r.getBookList().isEmpty()) {
                            String keywords = r.getBookList().get(0).keyWords;
                            if (null != keywords && !keywords.isEmpty()) {
                                updateBookTagFrame(keywords);
                            }
                        }
                    }
                });
            }
        });
        ZQThreadDispatcher.dispatch(qryAction);
    }
}
