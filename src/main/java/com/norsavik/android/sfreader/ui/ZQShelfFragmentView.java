/*
 * Builds the bookshelf screen as one shared grid view that lists shelf books, runs a trim mode for
 * selecting and deleting books, and downloads one book at a time with progress drawn on its grid
 * cell. Network actions are dispatched off the calling code and report back by posting to, or
 * sending codes through, the handler mH, which reloads the shelf, redraws rows and starts, stops
 * or cancels downloads. Download progress lives in shared fields (savePosition, saveBookId,
 * urlPath, size, bundle1, isStop) plus the global SharedStatic.isLoading, and both the adapter and
 * updateItem read them. Outside events reach only the instance kept in mTheView, through the
 * static sHandleEvent and sTryToConsumeBackPressed.
 */
package com.norsavik.android.sfreader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.norsavik.android.sfreader.activity.WebActivity;
import com.norsavik.android.sfreader.dialog.CancelLoadDialog;
import com.norsavik.android.sfreader.dialog.CustomAlertDialogClickListener;
import com.norsavik.android.sfreader.dialog.NotCanDownLoadDialog;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.page.PageExplorer;
import com.norsavik.android.sfreader.play.AudioBookDownLoadService;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.play.PlayService;
import com.norsavik.android.sfreader.play.ui.PlayerActivity;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.ui.shelf.ZQShelfPopWindow;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.ui.BaseReaderActivity;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.callback.EmptyActionListener;
import com.brarovan.httpsdk.http.face.DownloadContentAction;
import com.brarovan.httpsdk.http.face.GetContentInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.QryAudioBookDetailByColumnIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBookMsgAction;
import com.brarovan.httpsdk.http.face.norsavik.QryRecommendBookListAction;
import com.brarovan.httpsdk.http.face.norsavik.ReadMsgByViewIdAction;
import com.brarovan.httpsdk.http.face.drm.DrmTicketAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.brarovan.httpsdk.util.Util;
import com.brarovan.httpsdk.util.XmlHelper;
import com.pelrotra.sfreader.shelf.ShelfManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.action.AddReadTimeAction;
import logic.action.DownloadBookAction;
import logic.action.GetBookShelfBooksAction;
import logic.action.QryUseServiceFinishedAction;
import logic.action.RemoveBookAction;
import logic.action.SaveDrmTicketAction;
import logic.bean.ReadBook;
import logic.bean.RecommendBook;
import logic.dao.external.BookMarks_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.AudiobookDetail;
import logic.hzdracom.reader.bean.BookInfoBean;
import logic.hzdracom.reader.bean.DownloadInfo;
import logic.hzdracom.reader.bean.MessageInfo;
import logic.hzdracom.reader.data.Const;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import logic.hzdracom.reader.data.DefaultConsts;

public class ZQShelfFragmentView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * The one shared instance, set by newZQShelfFragmentView and cleared only by destroyTheView;
     * while it is null the static entry points do nothing.
     */
    static ZQShelfFragmentView mTheView;

    /**
     * Only newZQShelfFragmentView calls this. The suffix list is built before the layout so
     * getView can strip suffixes from imported book names; an extension entry "x" becomes ".x",
     * and ".umd" is always appended last.
     */
    private ZQShelfFragmentView(Context c) {
        super(c);
        mContext = c;
        for (String ext : Const.SupportExt) {
            FileSuffix.add("." + ext);// 导入书籍的文件后缀
        }
        FileSuffix.add(".umd");// 导入也会把umd放上书架

        buildLayoutTree(c);
    }

    /**
     * After this the next newZQShelfFragmentView call builds a fresh view with its new context,
     * and sHandleEvent and sTryToConsumeBackPressed become no-ops.
     */
    public static void destroyTheView() {
        mTheView = null;
    }

    /**
     * Returns the cached view when one exists and ignores the passed context in that case. It
     * first detaches the view by clearing every child of its current parent, since a view can have
     * only one parent, so the caller must add the returned view to its new container.
     */
    public static ZQShelfFragmentView newZQShelfFragmentView(Context c) {
        if (null != mTheView) {
            ViewGroup parent = (ViewGroup)mTheView.getParent();
            if (null != parent) {
                parent.removeAllViewsInLayout();
            }
        }
        else {
            mTheView = new ZQShelfFragmentView(c);
        }
        return mTheView;
    }

    /**
     * Inflates the shelf layout, binds the header and grid views, creates the shelf, download,
     * DRM, remove and read-time actions and wires the click handlers. It ends by queuing message
     * 13, which runs handleInitData on a later loop pass, and by starting the go-to-top poll.
     */
    protected void buildLayoutTree(Context c) {

        View v = View.inflate(c, R.layout.zq_shelf_list, null);
        this.addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mShelfTopFinish = v.findViewById(R.id.zqTrimShelfFinish);
        mShelfTopSelectAll = v.findViewById(R.id.zqTrimShelfSelectAll);

        mShelfHeaderTitle = (TextView)v.findViewById(R.id.zqShelfHeaderTitle);
        mShelfTopMe = v.findViewById(R.id.zqShelfTopMe);
        mShelfTopMeNewIndicator = v.findViewById(R.id.zqShelfTopMeNewIndicator);
        mShelfHeaderSelectedFrame = v.findViewById(R.id.zqShelfHeaderSelectedFrame);
        mShelfHeaderSelectedImage = v.findViewById(R.id.zqShelfHeaderSelectedImage);
        mShelfHeaderSelectedText = (TextView)v.findViewById(R.id.zqShelfHeaderSelectedText);
        mShelfTopSearch = v.findViewById(R.id.zqShelfSearch);
        mShelfTopFunction = v.findViewById(R.id.zqShelfFunction);
        mShelfDeleteButton = v.findViewById(R.id.zqShelfDelete);

        mShelfBookList = new ArrayList<BookInfoBean>();
        mBookMarksDb = new BookMarks_Dao(c);
        shelfAdInfos = new ArrayList<MessageInfo>();
        RecBook = new ArrayList<RecommendBook>();

        // These actions get the main activity and mH, so their results come back as handler
        // messages; addReadTimeAction gets no handler.
        downloadBookAction = new DownloadBookAction<BaseBusinessActivity>(
                ZQUtils.getMainActivity(), mH);
        mDrmTicketAction = new SaveDrmTicketAction<BaseBusinessActivity>(
                ZQUtils.getMainActivity(), mH);
        getBookShelfBooksAction = new GetBookShelfBooksAction<BaseBusinessActivity>(
                ZQUtils.getMainActivity(), mH);
        removeBookAction = new RemoveBookAction<BaseBusinessActivity>(ZQUtils.getMainActivity(),
                mH);
        addReadTimeAction = new AddReadTimeAction<BaseBusinessActivity>(ZQUtils.getMainActivity());
        mPrefs = SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id);

        gvGrid = (GridView)v.findViewById(R.id.read_shelf_grid);

        mShelfDeleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleDeleteShelfBooks();
            }
        });
        mShelfTopFinish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Event 24 is the code handleEvent maps to handleEndTrimShelf; back press and the
                // delete confirmation send the same code.
                ZQBinder.dispatchPushEvent(c, 24, null, 0);
            }
        });

        mShelfTopSelectAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks every entry except status 5 ones, which are never selectable. The badge
                // count is refreshed through MSG_UPDATESELECTEDFRAME, and one toast is shown if
                // any status 5 entry was skipped.
                boolean hasRecommended = false;
                int size = mShelfBookList.size();
                for (int i = 0; i < size; ++i) {
                    BookInfoBean bean = mShelfBookList.get(i);
                    if (5 != bean.getStatus()) {
                        bean.setChecked(true);
                    }
                    else {
                        hasRecommended = true;
                    }
                }
                mZQShelfDataAdapter.notifyDataSetChanged();
                mH.sendEmptyMessage(MSG_UPDATESELECTEDFRAME);
                if (hasRecommended) {
                    ToastUtil.showToast(c, R.string.zq_shelf_recommend_cannotdelete);
                }
            }
        });

        mShelfTopMe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ZQBinder.dispatchPushEvent(c, 20, null, 0);
            }
        });

        mShelfTopFunction.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ZQShelfPopWindow.show(mShelfTopFunction, ZQShelfFragmentView.this.mContext);
            }
        });

        mShelfTopSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ZQBinder.dispatchPopEvent(c, 21, null, 0);
            }
        });

        v.findViewById(R.id.zqListViewGoTop).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls the grid back to its first row; the MSG_GO_TO_TOP poll decides when this
                // button is visible.
                gvGrid.smoothScrollToPosition(0);
            }
        });

        vTip = v.findViewById(R.id.read_shelf_list);
        tvAdTitle = (TextView)vTip.findViewById(R.id.bookshelf_ad_title);
        tvAdShortMsg = (TextView)vTip.findViewById(R.id.bookshelf_ad_shortmsg);
        // The tip bar shows only the first entry of shelfAdInfos, so a click acts on that same
        // entry; an empty list does nothing.
        vTip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != shelfAdInfos && 0 != shelfAdInfos.size()) {
                    clickTipView(shelfAdInfos.get(0));
                }
            }

        });
        vTipDelete = vTip.findViewById(R.id.book_shelf_tip_delete);
        vTipDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the tip saves msgId, the id of the message being shown, so case 4159
                // keeps that same message hidden on later loads.
                vTip.setVisibility(GONE);
                mZQShelfDataAdapter.notifyDataSetChanged();
                mPrefs.setShelfNoticeId(msgId);
            }
        });
        // Measures the tip bar at exactly the root width; a height spec of 0 equals UNSPECIFIED
        // with size 0, so the bar takes its natural height.
        vTip.measure(
                MeasureSpec.makeMeasureSpec(v.getRootView().getWidth(), MeasureSpec.EXACTLY), 0);

        vService = v.findViewById(R.id.read_shelf_service_llay);
        promptContent = (TextView)vService.findViewById(R.id.service_overdue_dialog_content);
        tvContinue = (TextView)vService.findViewById(R.id.service_overdue_dialog_continue);
        cancelPrompt = (ImageView)vService.findViewById(R.id.service_overdue_dialog_cancel);
        tvContinue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        cancelPrompt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the service prompt only hides it on this view; unlike the tip bar, no id
                // is stored.
                vService.setVisibility(GONE);
                mZQShelfDataAdapter.notifyDataSetChanged();
            }
        });

        mZQShelfDataAdapter = new ZQShelfGridAdapter();
        gvGrid.setAdapter(mZQShelfDataAdapter);
        gvGrid.setOnItemClickListener(this);

        // Message 13 defers handleInitData until after construction returns; MSG_GO_TO_TOP starts
        // a poll that reschedules itself every 5 seconds.
        mH.sendEmptyMessage(13);
        mH.sendEmptyMessageDelayed(MSG_GO_TO_TOP, 5000);
    }

    /**
     * Returns false when no instance exists, so the caller handles back in its usual way.
     */
    public static boolean sTryToConsumeBackPressed() {
        return (null != mTheView) ? mTheView.tryToConsumeBackPressed() : false;
    }

    public static void sHandleEvent(int nEvent, ZQBinder.BinderData data) {
        if (null != mTheView) {
            mTheView.handleEvent(nEvent, data);
        }
    }

    /**
     * Maps binder event codes to work. Most codes, including HANDLE_RECOMMENT itself, end in a
     * full shelf reload through that message. 12299 and 12311 only refresh the recommend list,
     * 12290 does both only when its data int is -1, 23 and 24 enter and leave trim mode, and 58
     * updates the avatar indicator; other codes are ignored.
     */
    protected void handleEvent(int nEvent, ZQBinder.BinderData data) {
        if (12299 == nEvent) {
            dispatchQueryRecommendBooksIfNeeded();
        }
        else if (12311 == nEvent) {
            dispatchQueryRecommendBooksIfNeeded();
        }
        else if (12290 == nEvent) {
            // data must be non-null for this code; among the other codes only 58 reads it.
            int isOk = data.getInt();
            if (-1 == isOk) {
                dispatchQueryRecommendBooksIfNeeded();
                mH.sendEmptyMessage(HANDLE_RECOMMENT);
            }
        }
        else if (12304 == nEvent) {
            mH.sendEmptyMessage(HANDLE_RECOMMENT);
        }
        else if (12305 == nEvent) {
            mH.sendEmptyMessage(HANDLE_RECOMMENT);
        }
        else if (12306 == nEvent) {
            mH.sendEmptyMessage(HANDLE_RECOMMENT);
        }
        else if (12308 == nEvent) {
            mH.sendEmptyMessage(HANDLE_RECOMMENT);
        }
        else if (HANDLE_RECOMMENT == nEvent) {
            mH.sendEmptyMessage(HANDLE_RECOMMENT);
        }
        else if (12307 == nEvent) {
            mH.sendEmptyMessage(HANDLE_RECOMMENT);
        }
        else if (23 == nEvent) {
            handleStartTrimShelf();
        }
        else if (24 == nEvent) {
            handleEndTrimShelf();
        }
        else if (58 == nEvent) {
            updateAvatarNewIndicator(data);
        }
    }

    /**
     * While trimming, back leaves trim mode by sending event 24 and reports the press as consumed.
     */
    protected boolean tryToConsumeBackPressed() {
        if (mbIsTidyState) {
            ZQBinder.dispatchPushEvent(mContext, 24, null, 0);

            return true;
        }
        return false;
    }

    // =====================================删除书架图书例程
    protected void handleStartTrimShelf() {
        // Swaps the header into trim mode: finish and select-all show, the avatar, search and
        // function buttons hide, and the popup menu is closed.
        mbIsTidyState = true;

        ZQShelfPopWindow.dismiss();

        mShelfTopFinish.setVisibility(VISIBLE);
        mShelfTopSelectAll.setVisibility(VISIBLE);
        mShelfTopMe.setVisibility(GONE);
        mShelfTopSearch.setVisibility(GONE);
        mShelfTopFunction.setVisibility(GONE);
        mShelfHeaderTitle.setText(R.string.zq_trimshelf_title);

        // The indicator's visibility is saved before hiding it so handleEndTrimShelf can restore
        // it; updateAvatarNewIndicator writes to this saved value while trimming.
        mShelfTopMeNewIndicatorVisibility = mShelfTopMeNewIndicator.getVisibility();
        mShelfTopMeNewIndicator.setVisibility(GONE);
        mShelfDeleteButton.setVisibility(VISIBLE);

        // Every check is cleared on entry, so a new trim session starts with nothing selected.
        int size = mShelfBookList.size();
        for (int i = 0; i < size; ++i) {
            BookInfoBean bean = mShelfBookList.get(i);
            bean.setChecked(false);
        }
        mZQShelfDataAdapter.notifyDataSetChanged();
    }

    protected void handleEndTrimShelf() {
        // Restores the normal header, including the saved indicator visibility, and hides the
        // selection badge. Check flags stay set on the beans but are no longer drawn, because
        // getView shows check marks only in trim mode.
        mbIsTidyState = false;

        mShelfTopFinish.setVisibility(GONE);
        mShelfTopSelectAll.setVisibility(GONE);
        mShelfTopMe.setVisibility(VISIBLE);
        mShelfTopSearch.setVisibility(VISIBLE);
        mShelfTopFunction.setVisibility(VISIBLE);
        mShelfTopMeNewIndicator.setVisibility(mShelfTopMeNewIndicatorVisibility);
        mShelfHeaderSelectedFrame.setVisibility(GONE);
        mShelfHeaderTitle.setText(R.string.zq_column_shelf);
        mShelfDeleteButton.setVisibility(GONE);
        mZQShelfDataAdapter.notifyDataSetChanged();
    }

    protected void updateAvatarNewIndicator(ZQBinder.BinderData data) {
        // A data int of 0 hides the indicator and any other value shows it; during trim mode the
        // value is only stored, so it appears when trim mode ends.
        int visibility = (0 == data.getInt()) ? GONE : VISIBLE;
        if (mbIsTidyState) {
            mShelfTopMeNewIndicatorVisibility = visibility;
        }
        else {
            mShelfTopMeNewIndicator.setVisibility(visibility);
        }
    }

    // =====================================Components
    private GridView gvGrid;
    /**
     * Latest recommend list; isRecomment matches shelf names against it and getView reads click
     * counts from it by index.
     */
    private List<RecommendBook> RecBook;
    private GetBookShelfBooksAction<BaseBusinessActivity> getBookShelfBooksAction;
    private SaveDrmTicketAction<BaseBusinessActivity> mDrmTicketAction;
    private DownloadBookAction<BaseBusinessActivity> downloadBookAction;
    private RemoveBookAction<BaseBusinessActivity> removeBookAction;
    private AddReadTimeAction<BaseBusinessActivity> addReadTimeAction;
    private ZQShelfGridAdapter mZQShelfDataAdapter;
    /**
     * Size of the leading block of mShelfBookList that came from getObject2 of the shelf result;
     * getView shows the recent label on the two rows right after that block.
     */
    private int recommendCount = 0;
    private View vTip, vTipDelete, vService;
    private TextView tvAdTitle, tvAdShortMsg, promptContent, tvContinue;
    private ImageView cancelPrompt;
    /**
     * Dotted suffixes that getView strips from status 4 names; filled in the constructor.
     */
    private final ArrayList<String> FileSuffix = new ArrayList<>();

    /**
     * Backing list for the grid adapter, refilled in place on each shelf load so the adapter keeps
     * the same reference.
     */
    ArrayList<BookInfoBean> mShelfBookList;

    private BookMarks_Dao mBookMarksDb;
    private Dialog mConfirmDialog;
    private SESharedPerferencesUtil mPrefs;
    public List<MessageInfo> shelfAdInfos;
    /**
     * Id of the tip message now shown, written by case 4159 and saved to preferences when the user
     * closes the tip.
     */
    private int msgId = 0;

    /**
     * Set once qryRecommendBooks receives a non-null list; isRecomment refetches only when RecBook
     * is null and this is set.
     */
    private boolean isRecBookValues = false;

    protected static final int MSG_GO_TO_TOP = 1;

    protected static final int MSG_UPDATESELECTEDFRAME = 0;

    /**
     * Download state shared by the handler, the adapter and the network listeners. urlPath,
     * tickerURL and size come from the content reply, while savePosition and saveBookId name the
     * row being downloaded. Stop and cancel name the task by urlPath.
     */
    private String urlPath = "";
    private DownloadInfo info;
    private int savePosition;
    private String saveBookId;
    private CancelLoadDialog cancleLoadDialog;
    /**
     * True while the user has paused the download; the row then shows the start icon, and the next
     * tap on the toggle opens the cancel dialog.
     */
    private boolean isStop = false;
    private String fileSize;
    private String tickerURL;
    /**
     * Target file of the current download; it is deleted on cancel, on error and when size does
     * not parse.
     */
    public String localPath;
    private String size;
    /**
     * Holds the last progress value under "progressIncress" for updateItem and getView to draw.
     */
    public Bundle bundle1 = new Bundle();
    /**
     * Result of the canDownLoad tag in the content info reply; case CAN_NOT_DOWN reads it.
     */
    private boolean canDownload = false;

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. handleInitData runs the service
     * check only when more than this has passed since the time MyUseServiceFinishedAction last
     * stored.
     */
    private static final long DAY = (long)(1 * 24 * 60 * 60 * 1000);

    Context mContext;

    /**
     * Built without an explicit looper, so it uses the looper of the thread that constructs the
     * view. Network callbacks send codes here so the shelf and rows are updated on that thread.
     * msg.obj is cast to BinderData for every message, but only the shelf-load case reads it.
     */
    protected Handler mH = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Context c = mContext;
            ZQBinder.BinderData data = (ZQBinder.BinderData)msg.obj;

            switch (what) {
                case MSG_UPDATESELECTEDFRAME: {
                    updateSelectedFrame();
                }
                    break;

                // Outside trim mode the go-top button shows only when the first visible index is 5
                // or more: first visible 7 shows it and 3 hides it. Both branches reschedule, so
                // the poll keeps running.
                case MSG_GO_TO_TOP: {
                    if (mbIsTidyState) {
                        findViewById(R.id.zqListViewGoTop).setVisibility(GONE);
                        this.sendEmptyMessageDelayed(MSG_GO_TO_TOP, 5000);
                    }
                    else {
                        if (5 <= gvGrid.getFirstVisiblePosition()) {
                            findViewById(R.id.zqListViewGoTop).setVisibility(VISIBLE);
                        }
                        else {
                            findViewById(R.id.zqListViewGoTop).setVisibility(GONE);
                        }
                        this.sendEmptyMessageDelayed(MSG_GO_TO_TOP, 5000);
                    }
                }
                    break;

                case 13: {
                    handleInitData();
                }
                    break;

                // Rebuilds the list with the getObject2 entries first, whose count becomes
                // recommendCount, then the getObject entries. For example, 2 and 10 items give 12
                // rows, with the recent label on rows 2 and 3.
                case DefaultConsts.UPDATEUI_GET_BOOK_SHELF_BOOKS: {
                    mShelfBookList.clear();
                    mShelfBookList.addAll((List<BookInfoBean>)data.getObject2());
                    recommendCount = mShelfBookList.size();
                    mShelfBookList.addAll((List<BookInfoBean>)data.getObject());
                    mZQShelfDataAdapter.notifyDataSetChanged();
                }
                    break;
                // A finished download, a recommend change and a sync all reload the shelf the same
                // way.
                case CONTINUE_DOWNLOAD:
                case HANDLE_RECOMMENT:
                case SYNCHRONOUS:
                    getBookShelfBooksAction.start(null, ZQUtils.getMainActivity());
                    break;
                // Shows the first shelf message unless its id equals the one the user last closed.
                // With a stored 17 and a first id of 17 the tip stays hidden; a new id of 18 shows
                // it and sets msgId to 18 for the close button to save.
                case 4159:
                    if (shelfAdInfos.size() > 0) {
                        msgId = mPrefs.showShelfNoticeId();
                        if (msgId == shelfAdInfos.get(0).id) {
                            vTip.setVisibility(GONE);
                            mZQShelfDataAdapter.notifyDataSetChanged();
                            return;
                        }
                        vTip.setVisibility(VISIBLE);
                        tvAdTitle.setText(shelfAdInfos.get(0).title);
                        tvAdShortMsg.setText(shelfAdInfos.get(0).shortMsg);
                        msgId = shelfAdInfos.get(0).id;
                    }
                    else {
                        vTip.setVisibility(GONE);
                        mZQShelfDataAdapter.notifyDataSetChanged();
                    }
                    break;

                // The message query failed, so the tip is hidden.
                case 4160:
                    vTip.setVisibility(GONE);
                    mZQShelfDataAdapter.notifyDataSetChanged();
                    break;
                // A recommend list arrived; redrawing makes getView read popularity counts again.
                case 4234:
                    mZQShelfDataAdapter.notifyDataSetChanged();
                    break;
                // Progress tick from the download listener; only the downloading row is redrawn,
                // not the whole grid.
                case UPDATE_ITEM:
                    updateItem(savePosition);
                    break;
                // Pauses the task for urlPath; unlike CERNEL_DOWNLOAD, this case deletes nothing.
                case STOP_DOWNLOAD:
                    DLManager.getInstance(mContext).dlStop(urlPath);
                    break;
                // Cancel from the dialog: removes the partial file when its path is known, then
                // cancels the task.
                case CERNEL_DOWNLOAD:

                    if (!Utils.isEmpty(localPath)) {
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    DLManager.getInstance(mContext).dlCancel(urlPath);
                    break;
                // Starts or restarts the download for the row at savePosition with urlPath and
                // size from the last content reply. size must parse as a long; if it does not, the
                // partial file is removed, the loading flag is reset and the error path runs
                // instead.
                case START_DOWNLOAD:
                    BookInfoBean infoBean = (BookInfoBean)mZQShelfDataAdapter.getItem(savePosition);
                    localPath = FileUtil.DownloadPath(c) + infoBean.getId() + ".ceb";
                    long sizeNumber = 0;
                    try {
                        sizeNumber = Long.parseLong(size);
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                        Utils.showToast(c, "无效的书籍");
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        SharedStatic.isLoading = 0;
                        sendEmptyMessage(CONTINUE_DOWNLOAD_ERROR);
                        break;
                    }
                    // Saves to the download folder as the book id plus ".ceb". The listener
                    // reports progress through bundle1 and UPDATE_ITEM.
                    DLManager.getInstance(c).dlStart(
                            urlPath,
                            FileUtil.DownloadPath(mContext) + infoBean.getId()
                                    + ".ceb",
                            new DLTaskListener() {
                                @Override
                                public void onProgress(int progress) {
                                    bundle1.putLong("progressIncress",
                                            progress);
                                    mH.sendEmptyMessage(UPDATE_ITEM);
                                }

                                @Override
                                public void onFinish(File file) {
                                    // On success the chapter pointer is set to "1", and beans not
                                    // of status 5 become status 3 both in memory and in the
                                    // bookmark table. The file size is kept per book so
                                    // setBookTypeIcon shows the downloaded icon, and flag 2 lets
                                    // the next bind hide the progress widgets before the shelf
                                    // reloads.
                                    if (file.exists()) {
                                        BookInfoBean bookInfoBean = (BookInfoBean)mZQShelfDataAdapter
                                                .getItem(savePosition);
                                        mPrefs.setCurrentChapterId(
                                                bookInfoBean.getId(), "1");
                                        if (5 != bookInfoBean
                                                .getStatus()) {
                                            bookInfoBean
                                                    .setStatus(3);
                                            ReadBook book = new ReadBook();
                                            book.status = 3;
                                            book.bookId = bookInfoBean.getId();
                                            book.isOnline = 0;
                                            book.createTime = bookInfoBean
                                                    .getLastTime();
                                            mBookMarksDb.update(
                                                    ActionConstant.user_id,
                                                    book);
                                        }
                                        mPrefs.setDownLoadSize(
                                                bookInfoBean.getId(), fileSize);
                                        SharedStatic.isLoading = 2;
                                        mH.sendEmptyMessage(CONTINUE_DOWNLOAD);
                                    } else {
                                        mH.sendEmptyMessage(CONTINUE_DOWNLOAD_ERROR);
                                    }
                                    super.onFinish(file);
                                }

                                @Override
                                public void onError(String error) {
                                    super.onError(error);
                                    Utils.showToast(c, "下载错误,请重试");
                                    mH.sendEmptyMessage(CONTINUE_DOWNLOAD_ERROR);
                                    // The partial file at localPath is deleted after the error
                                    // handling has been queued.
                                    File file = new File(localPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            });
                    // fileSize is remembered for onFinish, which stores it per book.
                    fileSize = size;
                    String localPath = FileUtil.DownloadPath(c)
                            + infoBean.getId() + ".ceb";
                    // Records the download with status 3, passing sizeNumber for both size
                    // arguments, and hands the record to downloadBookAction.
                    info = new DownloadInfo(
                            3,
                            infoBean.getLogoUrl(), sizeNumber, sizeNumber,
                            infoBean.getName(), infoBean.getId(), localPath,
                            infoBean.getAuthor(), urlPath, tickerURL);
                    downloadBookAction.start(info);
                    break;
                // Shared failure path: shows a toast, collapses the row's progress widgets, resets
                // the loading flag and cancels the task.
                case CONTINUE_DOWNLOAD_ERROR:
                    Utils.showToast(c, "下载错误,请重试");
                    clearDownLoad(savePosition);
                    DLManager.getInstance(mContext).dlCancel(urlPath);
                    break;
                // Reply to the content info query. When downloading is allowed, the visible row is
                // reset to the pause icon and zero progress before the download address is
                // fetched. Otherwise the loading flag set by the cover-icon click is cleared and
                // the not-downloadable dialog is shown.
                case CAN_NOT_DOWN:
                    if (canDownload) {
                        int visiblePos = gvGrid.getFirstVisiblePosition();
                        int offset = savePosition - visiblePos;
                        View view = (offset >= 0) ? gvGrid.getChildAt(offset) : null;
                        if (view != null) {
                            ViewHolder holder = (ViewHolder)view.getTag();
                            holder.ivOnOff
                                    .setImageResource(R.drawable.shelf_download_stop);
                            holder.loadBar.setProgress(0);
                        }
                        downLoad();
                    }
                    else {
                        SharedStatic.isLoading = 0;
                        new NotCanDownLoadDialog(mContext).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps the adapter position to a grid child by subtracting the first visible position: with
     * first visible 6, position 8 is child 2. A negative offset or a missing child means the row
     * is off screen, so only the flag is reset, and the row picks up that state the next time
     * getView binds it.
     */
    protected void clearDownLoad(int savePosition) {
        int visiblePos = gvGrid.getFirstVisiblePosition();
        int offset = savePosition - visiblePos;
        View view = (offset >= 0) ? gvGrid.getChildAt(offset) : null;
        if (view != null) {
            ViewHolder holder = (ViewHolder)view.getTag();
            holder.vImgsfl.setVisibility(GONE);
            holder.tvDownloadPercent.setVisibility(GONE);
            holder.tvIHaveAlreadRead.setVisibility(VISIBLE);
        }
        SharedStatic.isLoading = 0;
    }

    /**
     * Runs only for a non-zero user id. It dispatches two requests: one for the content address,
     * whose listener fills urlPath, tickerURL and size and then sends START_DOWNLOAD, and one for
     * a DRM ticket, whose bytes are saved through mDrmTicketAction under the book id.
     */
    private void downLoad() {
        Context c = mContext;
        final BookInfoBean bean = (BookInfoBean)mZQShelfDataAdapter
                .getItem(savePosition);
        if (ActionConstant.user_id != 0) {

            ZQThreadDispatcher.dispatch(new DownloadContentAction(c, null, bean
                    .getId(), new DLContentActionListener()));
            ZQThreadDispatcher.dispatch(new DrmTicketAction(c, "http://203.0.113.10:80/ReadPlatform_Drm/ticket",
                    2, Utils.getNonce(), "", bean.getId(),
                    new ActionListenerStub() {

                        @Override
                        public void OK(Object obj) {
                            Bundle bundle = new Bundle();
                            bundle.putString("bookContentId", bean.getId());
                            bundle.putByteArray("drm_tickets_data", (byte[])obj);
                            mDrmTicketAction.start(bundle);
                        }
                    }));
        }
    }

    /**
     * Listener for the content address request: errors clear the loading flag through
     * resetLoadingState, and success parses the reply and continues in START_DOWNLOAD.
     */
    public class DLContentActionListener extends ActionListenerStub {

        @Override
        public void ERROR(int resultCode, String message) {
            resetLoadingState();
        }

        @Override
        public void HTTPERROR(int statusCode) {
            resetLoadingState();
        }

        @Override
        public void OK(Object obj) {
            String xml = (String)obj;

            // Reads the url, tickerURL and size tag values from the reply text; START_DOWNLOAD
            // later parses size as a long.
            urlPath = SimpleXmlHelper.getTagValue(xml, "url");
            tickerURL = SimpleXmlHelper.getTagValue(xml, "tickerURL");
            size = SimpleXmlHelper.getTagValue(xml, "size");
            mH.sendEmptyMessage(START_DOWNLOAD);
        }

    }

    /**
     * Queries the recommend list on every call; no condition is checked here. A non-null result
     * replaces RecBook on the handler's thread. A non-empty one also replaces the stored recommend
     * rows and reloads the shelf through SYNCHRONOUS, while an empty list leaves the database as
     * it was.
     */
    protected void dispatchQueryRecommendBooksIfNeeded() {
        Context c = mContext;

        ZQThreadDispatcher.dispatch(new QryRecommendBookListAction(c,
                ActionConstant.phone_number, 0, 0, 0, new ActionListenerStub() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void OK(Object o) {
                        final List<RecommendBook> r = (List<RecommendBook>)o;
                        mH.post(new Runnable() {

                            @Override
                            public void run() {
                                if (r != null) {
                                    RecBook = r;
                                    if (!r.isEmpty()) {
                                        mBookMarksDb.deleteRecommendBooks();
                                        mBookMarksDb.addRecommendBook(
                                                ActionConstant.user_id, r);
                                        mH.sendEmptyMessage(SYNCHRONOUS);
                                    }
                                }
                            }
                        });
                    }
                }));
    }

    // =====================================删除书架图书例程
    protected void updateSelectedFrame() {
        // Counts the checked beans; the badge is shown only for a positive count.
        int total = 0;
        ArrayList<BookInfoBean> list = mShelfBookList;
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            BookInfoBean bean = list.get(i);
            if (bean.getChecked()) {
                ++total;
            }
        }
        if (0 < total) {
            View b = mShelfHeaderSelectedImage;
            TextView t = mShelfHeaderSelectedText;

            t.setText("" + total);
            // The badge image is made square and 20 px wider than its text: text measuring 14 px
            // gives a 34 by 34 badge.
            int width = (int)(t.getPaint().measureText("" + total)) + 20;
            ViewGroup.LayoutParams p = b.getLayoutParams();
            p.width = width;
            p.height = width;
            b.setLayoutParams(p);

            mShelfHeaderSelectedFrame.setVisibility(VISIBLE);
        }
        else {
            mShelfHeaderSelectedFrame.setVisibility(GONE);
        }
    }

    /**
     * Refuses with a toast when nothing is checked. Otherwise it asks for confirmation; on confirm
     * it removes every checked bean from storage and files, then leaves trim mode through event
     * 24.
     */
    protected void handleDeleteShelfBooks() {
        boolean hasCheck = false;
        final Context c = mContext;
        final ArrayList<BookInfoBean> list = mShelfBookList;
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            BookInfoBean bean = list.get(i);
            if (bean.getChecked()) {
                hasCheck = true;
                break;
            }
        }
        if (!hasCheck) {
            ToastUtil.showToast(c, R.string.zq_shelf_deletebooks_empty);
            return;
        }

        mConfirmDialog = CommonUtil.createSpecialConfirmDialog2((Activity)c,
                R.string.zq_shelf_deletebooks_confirm, new CommonUtil.ConfirmListener() {

                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < size; ++i) {
                            BookInfoBean bean = list.get(i);
                            if (bean.getChecked()) {
                                removeBookInfoFromDatabase(bean);
                                // Audio entries (type 2) also lose their downloaded audio files,
                                // and playback is stopped and torn down, whichever book is
                                // playing.
                                if (bean.getType() == 2) {
                                    AudioBookDownLoadService
                                            .deleteDwonloadedAudioFiles(mContext,
                                                    bean.getId());
                                    if (PlayManager.getPlayStatus()) {
                                        PlayManager.getInstance(mContext)
                                                .sendStopCommand();
                                    }
                                    PlayManager.onDestroy();
                                    SharedStatic.clearCurrPlayInfo();
                                    PlayService.cancelService();
                                }
                                // Entries not of status 4 are marked with sync status 2 in the
                                // bookmark table, under the current phone number.
                                if (bean.getStatus() != 4) {
                                    ReadBook book = new ReadBook();
                                    book.bookId = bean.getId();
                                    book.syncStatus = 2;
                                    book.account = ActionConstant.phone_number;
                                    mBookMarksDb.updateSyncStatus(
                                            ActionConstant.user_id, book);
                                }
                                // Status 3 entries have a downloaded id-plus-".ceb" file in the
                                // download folder, which is deleted here.
                                if (bean.getStatus() == 3) {
                                    String localPath = FileUtil
                                            .DownloadPath(mContext)
                                            + bean.getId() + ".ceb";
                                    File file = new File(localPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                // Notification id 0 is cancelled once for each removed book.
                                NotificationManager manager = (NotificationManager)mContext
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                manager.cancel(0);
                            }
                        }
                        // The dialog is dismissed first; then trim mode ends with the same event
                        // the Finish button sends.
                        mConfirmDialog.dismiss();

                        ZQBinder.dispatchPushEvent(c, 24, null, 0);
                    }
                }, new CommonUtil.CancelListener() {

                    @Override
                    public void onClick(View v) {
                        mConfirmDialog.dismiss();
                    }

                }, R.string.sure, R.string.cancel);
        mConfirmDialog.show();
    }

    View mShelfTopFinish;
    View mShelfTopSelectAll;

    View mShelfTopMe;
    View mShelfTopMeNewIndicator;
    int mShelfTopMeNewIndicatorVisibility;
    View mShelfHeaderSelectedFrame;
    View mShelfHeaderSelectedImage;
    TextView mShelfHeaderSelectedText;
    View mShelfTopSearch;
    View mShelfTopFunction;

    TextView mShelfHeaderTitle;
    View mShelfDeleteButton;

    /**
     * Handler codes for the download flow and shelf reloads. They share mH's code space with 0, 1,
     * 13, 4159, 4160, 4234 and the shelf-load code, so a new code must not collide with any of
     * these; HANDLE_RECOMMENT is also accepted as an event code by handleEvent.
     */
    private static final int UPDATE_ITEM = 4236;
    private static final int STOP_DOWNLOAD = 4235;
    private static final int CERNEL_DOWNLOAD = 4237;
    private static final int START_DOWNLOAD = 4238;
    private static final int CONTINUE_DOWNLOAD = 4130;
    private static final int CONTINUE_DOWNLOAD_ERROR = 4244;
    private static final int HANDLE_RECOMMENT = 4201;
    private static final int SYNCHRONOUS = 4202;
    protected final static int CAN_NOT_DOWN = 4243;

    /**
     * True while trim mode is active; getView, the click handlers and the go-top poll all branch
     * on it.
     */
    boolean mbIsTidyState = false;

    /**
     * Redraws only the download widgets of one visible row, by the same rules getView uses, and
     * leaves an off-screen row for getView. When the row holds saveBookId, savePosition is
     * refreshed to this position.
     */
    public void updateItem(int position) {
        BookInfoBean bookInfoBean = (BookInfoBean)mZQShelfDataAdapter
                .getItem(position);
        String bookId = "";
        if (!Utils.isEmpty(bookInfoBean.getId())) {
            bookId = bookInfoBean.getId();
        }
        int visiblePos = gvGrid.getFirstVisiblePosition();
        int offset = position - visiblePos;
        if (offset >= 0) {

            View view = gvGrid.getChildAt(offset);
            if (Utils.isNullOrEmpty(view)) {
                return;
            }
            ViewHolder holder = (ViewHolder)view.getTag();
            if (bookId.equals(saveBookId)) {
                savePosition = position;
                // Flag 1 draws the bar and percentage from bundle1, with the start or pause icon
                // chosen by isStop. Flag 2 hides the widgets once and drops the flag to 0, so
                // later binds skip this branch.
                if (SharedStatic.isLoading == 1) {
                    long progressIncress = bundle1.getLong("progressIncress",
                            0);
                    if (isStop) {
                        holder.ivOnOff
                                .setImageResource(R.drawable.shelf_download_start);
                    }
                    else {
                        holder.ivOnOff
                                .setImageResource(R.drawable.shelf_download_stop);
                    }
                    holder.vImgsfl.setVisibility(VISIBLE);
                    holder.tvDownloadPercent.setVisibility(VISIBLE);
                    holder.tvIHaveAlreadRead.setVisibility(View.INVISIBLE);
                    holder.tvDownloadPercent.setText("下载中..."
                            + Utils.getPercent(progressIncress,
                                    100L, 0) + "%");

                    holder.loadBar.setProgress((int)progressIncress);
                }
                else if (SharedStatic.isLoading == 2) {
                    holder.vImgsfl.setVisibility(GONE);
                    holder.tvDownloadPercent.setVisibility(GONE);
                    holder.tvIHaveAlreadRead.setVisibility(VISIBLE);
                    SharedStatic.isLoading = 0;
                }
            }
            else {
                holder.vImgsfl.setVisibility(GONE);
                holder.tvDownloadPercent.setVisibility(GONE);
                holder.tvIHaveAlreadRead.setVisibility(VISIBLE);
            }
        }
    }

    protected void handleInitData() {
        // Restores the id of the last started download from preferences so its row keeps showing
        // progress, then starts the recommend query, the shelf load, the message query and the
        // read-time action. The service check is dispatched only when more than DAY has passed
        // since its last stored time.
        Context c = mContext;
        dispatchQueryRecommendBooksIfNeeded();
        saveBookId = mPrefs.getLoadBook();
        getBookShelfBooksAction.start(null, ZQUtils.getMainActivity());

        ZQThreadDispatcher.dispatch(new QryBookMsgAction(c,
                ActionConstant.phone_number, "1", "1",
                From_tag_enum.MSGBOOKCOLMN, new BookMsgActionListener()));

        addReadTimeAction.start(null);
        if (System.currentTimeMillis()
                - mPrefs.getQryUseServiceFinishedActionTime() > DAY) {
            ZQThreadDispatcher.dispatch(new QryUseServiceFinishedAction(c,
                    new MyUseServiceFinishedAction()));
        }
        mZQShelfDataAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over mShelfBookList; getItem returns null past the end instead of throwing.
     */
    protected class ZQShelfGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mShelfBookList.size();
        }

        @Override
        public Object getItem(int position) {
            return (position < mShelfBookList.size()) ? mShelfBookList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one cell. Recycled views reuse their ViewHolder, and the cover, check mark, name,
         * labels, reading progress, type icon, click handlers and download widgets are all set on
         * each bind, so no state carries over from a previous row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Context c = mContext;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(c, R.layout.read_shelf_grid_item,
                        null);

                holder.itemView = convertView
                        .findViewById(R.id.readshelf_item_layout);
                holder.ivCover = (ImageView)convertView
                        .findViewById(R.id.zqShelfItemCover);

                holder.ivRecommend = (ImageView)convertView
                        .findViewById(R.id.read_shelf_grid_item_recommend);
                holder.tvRecent = (TextView)convertView
                        .findViewById(R.id.read_shelf_grid_item_recent_books);
                holder.tvName = (TextView)convertView
                        .findViewById(R.id.zqShelfItemBookName);
                holder.Book_type = (ImageView)convertView
                        .findViewById(R.id.zqShelfItemBookType);
                holder.vPlaying = convertView
                        .findViewById(R.id.bookshelf_play_flag);
                holder.ivPlay = (ImageView)convertView
                        .findViewById(R.id.bookself_page_play_iv);
                holder.ivPlay.setImageResource(R.drawable.music_playing_flag);
                holder.tvIHaveAlreadRead = (TextView)convertView
                        .findViewById(R.id.zqShelfItemIHaveAlreadyRead);
                holder.tvHowManyPeopleReading = (TextView)convertView
                        .findViewById(R.id.zqShelfItemHowManyPeopleReading);
                holder.vImgsfl = convertView.findViewById(R.id.download_imgs);
                holder.ivOnOff = (ImageView)convertView
                        .findViewById(R.id.download_start_stop);
                holder.loadBar = (ProgressBar)convertView
                        .findViewById(R.id.download_progress_bar);
                holder.tvDownloadPercent = (TextView)convertView
                        .findViewById(R.id.zqShelfItemDownloadPercent);
                holder.llOnOff = convertView.findViewById(R.id.download_start);

                holder.ivCheckState = (ImageView)convertView
                        .findViewById(R.id.zqShelfItemCheckState);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            // The cover's tag records the position it belongs to; the async image load below runs
            // only when the tag matches.
            holder.ivCover.setTag(position);
            final BookInfoBean bean = (BookInfoBean)getItem(position);

            // The default cover is set first, so a recycled view does not keep the previous book's
            // image while a new one loads.
            holder.ivCover.setImageBitmap(ZQUtils.getDefaultBookCover());
            // Check marks appear only in trim mode and never on status 5 entries, matching which
            // entries select-all and item taps may check.
            if (mbIsTidyState && 5 != bean
                    .getStatus()) {
                holder.ivCheckState.setVisibility(VISIBLE);
                if (bean.getChecked()) {
                    holder.ivCheckState
                            .setImageResource(R.drawable.zq_shelf_item_checked);
                }
                else {
                    holder.ivCheckState
                            .setImageResource(R.drawable.zq_shelf_item_unchecked);
                }
            }
            else {
                holder.ivCheckState.setVisibility(GONE);
            }

            // Type 2 entries get the listening label and the others the reading label; visibility
            // is decided further down.
            if (2 == bean.getType()) {
                holder.tvRecent.setText("最近收听");
            }
            else {
                holder.tvRecent.setText("最近阅读");
            }
            holder.ivRecommend
                    .setVisibility((5 == bean
                            .getStatus() ? VISIBLE : GONE));
            // Status 4 names lose the first listed suffix they end with, and replace removes every
            // occurrence of that text, so "story.umd" shows as "story".
            if (4 == bean.getStatus()) {

				String name=bean.getName();
				for (String s : FileSuffix) {
					if(name.endsWith(s)){
						name=name.replace(s, "");
						break;
					}
				}
				holder.tvName.setText(name);// 去掉书名的文件后缀
            }
            else {
                holder.tvName.setText(bean.getName());
                int tagPosition;
                // The tag was set to position just above, so it parses back to the same number; -1
                // is used if it is missing or not a number.
                try {
                	if(holder.ivCover.getTag()==null){
                       tagPosition = -1;
                	}else{
                		tagPosition = Integer.valueOf(holder.ivCover
                                .getTag().toString());
                	}
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tagPosition = -1;
                }
                if (Util.isNotEmpty(bean.getLogoUrl())
                        && tagPosition == position) {
                    ZQUtils.displayImageAsync(bean.getLogoUrl(),
                            holder.ivCover, false);
                }
            }
            setBookTypeIcon(bean, holder.Book_type, holder.vPlaying,
                    holder.ivPlay);
            // With recommendCount 3, rows 3 and 4 show the recent label and every other row hides
            // it.
            if ((position == recommendCount)
                    || (position == recommendCount + 1)) {
                holder.tvRecent.setVisibility(VISIBLE);
            }
            else {
                holder.tvRecent.setVisibility(GONE);
            }
            // isRecomment leaves the matching RecBook index in holld, and the click count is read
            // from that index right away.
            if (isRecomment(bean)) {
                holder.tvHowManyPeopleReading.setVisibility(VISIBLE);
                RecommendBook recommendBook = RecBook.get(holld.getId());
                holder.tvHowManyPeopleReading.setText(ZQUtils
                        .getFinalPopularity("" + recommendBook.clicknum)
                        + "在阅读");
            }
            else {
                holder.tvHowManyPeopleReading.setVisibility(GONE);
            }
            // Progress is stored zero-based and shown plus one: a saved audio index of 4 displays
            // 5, and -1 means not started.
            if (bean.getType() == 2) {
                long chaid = mPrefs.getAudioId(Integer.valueOf(bean.getId()));
                if (chaid == -1) {
                    holder.tvIHaveAlreadRead.setText("未听");
                }
                else {
                    long currpage = chaid+1;
                    holder.tvIHaveAlreadRead.setText("已收听" + currpage + "章");
                }

            }
            else if (4 == bean.getStatus()) {
                // Local entries key progress by name without its last dotted part, so "story.umd"
                // reads the key "story".
                String str = bean.getName().subSequence(0,
                        bean.getName().lastIndexOf(".")).toString();// 去掉名字后缀
                int currpage = mPrefs.getCurrentChapterIndex(str);
                if (currpage < 0){
                	 holder.tvIHaveAlreadRead.setText("未读");
                }
                else{
                    currpage=currpage+1;
                    holder.tvIHaveAlreadRead.setText("已阅读" + currpage + "页");
                }
            }
            else {
                // Other entries key progress by book id. Type 3 counts pages and the rest count
                // chapters; a negative index means unread.
                int currpage = mPrefs.getCurrentChapterIndex("" + bean.getId());
                if (currpage < 0) {
                    holder.tvIHaveAlreadRead.setText("未读");
                }
                else {
                    currpage = currpage + 1;
                    if (3 == bean.getType()) {
                        holder.tvIHaveAlreadRead.setText("已阅读" + currpage + "页");
                    }
                    else {
                        holder.tvIHaveAlreadRead.setText("已阅读" + currpage + "章");
                    }
                }

            }
            // The type icon starts a download. It is ignored in trim mode, for status 3 or 4, for
            // audio, and while the loading flag is 1. Otherwise the content info query decides
            // whether downloading is allowed.
            holder.Book_type.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mbIsTidyState) {
                        return;
                    }
                    else {
                        if (3 == bean
                                .getStatus()
                                || SharedStatic.isLoading == 1
                                || bean.getStatus() == 4
                                || bean.getType() == 2) {
                            return;
                        }
                        // The flag is set before the query so a second tap is ignored while the
                        // query is pending; the error listeners and the not-downloadable path set
                        // it back to 0.
                        SharedStatic.isLoading = 1;
                        // A new book replaces savePosition and saveBookId and is saved to
                        // preferences; tapping the book already tracked keeps them as they are.
                        if (!bean.getId().equals(saveBookId)) {
                            savePosition = position;
                            saveBookId = bean.getId();
                            mPrefs.setLoadBook(bean.getId());
                        }
                        ZQThreadDispatcher.dispatch(new GetContentInfoAction(c,
                                null, bean.getId(), 0, 1,
                                new MActionListener()));
                    }
                }
            });

            // The download toggle: the first tap pauses and shows the start icon. A tap while
            // paused opens the dialog: confirm resets the bar and sends START_DOWNLOAD, and cancel
            // collapses the row, clears the flag and sends CERNEL_DOWNLOAD to delete the partial
            // file.
            holder.llOnOff.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mbIsTidyState) {
                        int visiblePos = gvGrid.getFirstVisiblePosition();
                        int offset = position - visiblePos;
                        if (offset >= 0) {
                            View view = gvGrid.getChildAt(offset);
                            ViewHolder holder = (ViewHolder)view.getTag();
                            if (isStop == false) {
                                isStop = true;
                                holder.ivOnOff
                                        .setImageResource(R.drawable.shelf_download_start);
                                mH.sendEmptyMessage(STOP_DOWNLOAD);
                            }
                            else {
                                showDialog();
                            }

                        }
                    }
                }

                private void showDialog() {
                    cancleLoadDialog = new CancelLoadDialog(
                            ZQUtils.getMainActivity());
                    cancleLoadDialog
                            .setPageListener(new CustomAlertDialogClickListener() {

                                @Override
                                public void okListener(View v) {
                                    cancleLoadDialog.dismiss();
                                    isStop = false;
                                    int visiblePos = gvGrid
                                            .getFirstVisiblePosition();
                                    int offset = position - visiblePos;
                                    if (offset >= 0) {
                                        View view = gvGrid.getChildAt(offset);
                                        ViewHolder holder = (ViewHolder)view
                                                .getTag();
                                        holder.ivOnOff
                                                .setImageResource(R.drawable.shelf_download_stop);
                                        holder.loadBar.setProgress(0);
                                        mH.sendEmptyMessage(START_DOWNLOAD);
                                    }

                                }

                                @Override
                                public void cancelListener(View v) {
                                    cancleLoadDialog.dismiss();
                                    isStop = false;
                                    int visiblePos = gvGrid
                                            .getFirstVisiblePosition();
                                    int offset = position - visiblePos;
                                    if (offset >= 0) {
                                        View view = gvGrid.getChildAt(offset);
                                        ViewHolder holder = (ViewHolder)view
                                                .getTag();
                                        holder.vImgsfl.setVisibility(GONE);
                                        holder.tvDownloadPercent
                                                .setVisibility(GONE);
                                        holder.tvIHaveAlreadRead
                                                .setVisibility(VISIBLE);
                                        holder.tvDownloadPercent.setText("下载中...0%");
                                        SharedStatic.isLoading = 0;
                                        mH.sendEmptyMessage(CERNEL_DOWNLOAD);

                                    }
                                }
                            });
                    cancleLoadDialog.show();
                }

            });
            // Same download drawing as updateItem, except that missing progress defaults to -1
            // here instead of 0.
            String bookId = bean.getId();
            if (!TextUtils.isEmpty(bookId) && bookId.equals(saveBookId)) {
                savePosition = position;
                if (SharedStatic.isLoading == 1) {
                    long progressIncress = bundle1.getLong("progressIncress",
                            -1);
                    if (isStop) {
                        holder.ivOnOff
                                .setImageResource(R.drawable.shelf_download_start);
                    }
                    else {
                        holder.ivOnOff
                                .setImageResource(R.drawable.shelf_download_stop);
                    }
                    holder.vImgsfl.setVisibility(VISIBLE);
                    holder.tvDownloadPercent.setVisibility(VISIBLE);
                    holder.tvIHaveAlreadRead.setVisibility(View.INVISIBLE);
                    holder.tvDownloadPercent.setText("下载中..."
                            + Utils.getPercent(progressIncress,
                                    100L, 0) + "%");

                    holder.loadBar.setProgress((int)progressIncress);
                }
                else if (SharedStatic.isLoading == 2) {
                    holder.vImgsfl.setVisibility(GONE);
                    holder.tvDownloadPercent.setVisibility(GONE);
                    holder.tvIHaveAlreadRead.setVisibility(VISIBLE);
                    SharedStatic.isLoading = 0;
                }
            }
            else {
                holder.vImgsfl.setVisibility(GONE);
                holder.tvDownloadPercent.setVisibility(GONE);
                holder.tvIHaveAlreadRead.setVisibility(VISIBLE);
            }
            // Flags 0 and 2 always hide the download widgets, whichever book the row holds.
            if ((SharedStatic.isLoading == 2)
                    || SharedStatic.isLoading == 0) {
                holder.vImgsfl.setVisibility(GONE);
                holder.tvDownloadPercent.setVisibility(GONE);
                holder.tvIHaveAlreadRead.setVisibility(VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Posts to mH so the flag reset and the redraw run on the handler's thread, and no row keeps
     * showing progress.
     */
    private void resetLoadingState() {
        mH.post(new Runnable() {

            @Override
            public void run() {
                SharedStatic.isLoading = 0;
                mZQShelfDataAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles the content info reply that decides whether the chosen book may be downloaded;
     * errors clear the loading flag.
     */
    private class MActionListener extends ActionListenerStub {

        @Override
        public void ERROR(int resultCode, String message) {
            resetLoadingState();
        }

        @Override
        public void HTTPERROR(int statusCode) {
            resetLoadingState();
        }

        @Override
        public void OK(Object obj) {
            String xml = (String)obj;

            // Descends two levels from the root element, stepping past one non-element sibling at
            // each level, to reach the element whose children hold the content fields.
            Element e = XmlHelper.getElement(xml);
            Node node = e;
            for (int i = 0; i < 2; i++) {
                node = node.getFirstChild();
                if (Node.ELEMENT_NODE != node.getNodeType()) {
                    node = node.getNextSibling();
                }
            }

            // Keeps only the tags named in Tag, each mapped to its first child's text; tags with
            // no child are skipped.
            Map<String, String> map = new HashMap<String, String>();

            NodeList nodeList = node.getChildNodes();

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node n = nodeList.item(i);
                if (n.getNodeName().equals(
                        Tag.contentName)
                        || n.getNodeName()
                                .equals(
                                        Tag.contentType)
                        || n.getNodeName().equals(
                                Tag.authorName)
                        || n.getNodeName().equals(
                                Tag.clickValue)
                        || n.getNodeName().equals(
                                Tag.canDownLoad)
                        || n.getNodeName().equals(
                                Tag.description)
                        || n.getNodeName().equals(
                                Tag.bigLogo)
                        || n.getNodeName().equals(
                                Tag.smallLogo)
                        || n.getNodeName().equals(
                                Tag.catalogName)
                        || n.getNodeName().equals(
                                Tag.mark)
                        || n.getNodeName().equals(
                                Tag.isFinish)
                        || n.getNodeName().equals(
                                Tag.totalChapterCount)) {
                    if (null != n.getFirstChild()) {
                        map.put(n.getNodeName(), n.getFirstChild()
                                .getNodeValue());
                    }
                }
            }

            // Only the exact text "true" allows downloading; a missing tag or any other value
            // gives false. Case CAN_NOT_DOWN then acts on the result on the handler's thread.
            canDownload = "true".equals(map
                    .get(Tag.canDownLoad)) ? true : false;
            mH.sendEmptyMessage(CAN_NOT_DOWN);
        }
    }

    /**
     * Refreshes RecBook. A non-null reply sets isRecBookValues, and a non-empty one redraws the
     * grid through 4234. Unlike dispatchQueryRecommendBooksIfNeeded, it writes nothing to the
     * database.
     */
    private void qryRecommendBooks() {

        ZQThreadDispatcher.dispatch(new QryRecommendBookListAction(mContext,
                ActionConstant.phone_number, 0, 0, 0, new ActionListenerStub() {

                    @Override
                    public void OK(Object o) {
                        mH.post(new Runnable() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                if (o != null) {

                                    List<RecommendBook> data = (List<RecommendBook>)o;
                                    RecBook = data;
                                    isRecBookValues = true;
                                    if (data == null || data.isEmpty()) {
                                        return;
                                    }
                                    mH.sendEmptyMessage(4234);
                                }
                                else {
                                    isRecBookValues = false;
                                }
                            }
                        });
                    }
                }));
    }

    /**
     * Holds the RecBook index found by the latest isRecomment call.
     */
    Holld holld = new Holld();

    class Holld {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }

    /**
     * Returns true when some RecBook entry has exactly this bean's name, leaving that entry's
     * index in holld. For status 5 beans with no match a fresh recommend query is also started.
     * The list is then searched a second time, and only the second search sets the result.
     */
    public boolean isRecomment(BookInfoBean bean) {
        boolean falg = false;
        if (null == RecBook && isRecBookValues) {
            qryRecommendBooks();
        }
        String name = bean.getName();
        if (bean.getStatus() == 5) {
            for (int i = 0; i < RecBook.size(); i++) {
                if (RecBook.get(i).name.equals(name)) {
                    falg = true;
                    holld.setId(i);
                    break;
                }
                falg = false;
            }
            if (!falg) {
                qryRecommendBooks();
            }
        }
        for (int i = 0; i < RecBook.size(); i++) {
            if (RecBook.get(i).name.equals(name)) {
                falg = true;
                holld.setId(i);
                break;
            }
            falg = false;
        }

        return falg;

    }

    /**
     * Child views of one grid cell, kept in the cell's tag so getView and the download handlers
     * skip repeated lookups.
     */
    static class ViewHolder {
        View itemView;
        ImageView ivCover;

        ImageView ivRecommend;
        TextView tvRecent;
        TextView tvName;
        TextView tvIHaveAlreadRead;
        TextView tvHowManyPeopleReading;
        ImageView type;
        ImageView Book_type;
        View vPlaying;
        ImageView ivPlay;

        TextView backLoad;
        View addView;

        View vImgsfl;
        ImageView ivOnOff;
        ProgressBar loadBar;
        TextView tvDownloadPercent;

        View llOnOff;

        ImageView ivCheckState;
    }

    /**
     * Element names copied from the content info reply into the map; among them only canDownLoad
     * is read afterwards.
     */
    interface Tag {
        String contentName = "contentName";
        String contentType = "contentType";
        String authorName = "authorName";
        String clickValue = "clickValue";
        String canDownLoad = "canDownLoad";
        String description = "description";
        String bigLogo = "bigLogo";
        String smallLogo = "smallLogo";
        String catalogName = "catalogName";
        String mark = "mark";
        String isFinish = "isFinish";
        String totalChapterCount = "totalChapterCount";

    }

    /**
     * Picks the type icon. Audio always shows the music icon; status 3 and 4 show the downloaded
     * icon; status 2 and 5 show it only when a download size is stored for the book, and the cloud
     * icon otherwise. Any other status hides the icon, and the playing marker is always hidden
     * here.
     */
    private void setBookTypeIcon(final BookInfoBean bean, ImageView img,
            View vPlaying, ImageView ivPlay) {
        img.setVisibility(View.VISIBLE);
        vPlaying.setVisibility(GONE);
        if (2 == bean.getType()) {
            img.setBackgroundResource(R.drawable.readshelf_music_type);
        }
        else {
            if (3 == bean.getStatus()
                    || 4 == bean.getStatus()) {
                img.setBackgroundResource(R.drawable.readshelf_download_type);
            }
            else if (2 == bean.getStatus()
                    || 5 == bean.getStatus()) {
                if (!Util.isEmpty(mPrefs.getDownLoadSize(bean.getId()))) {
                    img.setBackgroundResource(R.drawable.readshelf_download_type);
                }
                else {
                    img.setBackgroundResource(R.drawable.cloud_download);
                }
            }
            else {
                img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the book from the page explorer if loadLocalBook created one, through
     * removeBookAction with the id under "bookid", and from ShelfManager. For status 3 it also
     * clears the stored download size, which setBookTypeIcon reads.
     */
    void removeBookInfoFromDatabase(BookInfoBean bean) {
        if (pageExplorer != null) {
            pageExplorer.removeBookInfo(bean);
        }
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bean.getId());
        removeBookAction.start(bundle);

        if (3 == bean.getStatus()) {
            mPrefs.setDownLoadSize(bean.getId(), "");
        }

        ShelfManager.getInstance().removeFromShelf(bean.getId(), 0, false);
    }

    /**
     * Marks the message read, then opens its address page when one is set. Otherwise type 1 opens
     * its first listed book through event 44, type 4 passes its content through event 55, type 5
     * opens the web page, and other types do nothing.
     */
    void clickTipView(MessageInfo info) {
        if ((info != null)) {
            Context c = mContext;
            ZQThreadDispatcher.dispatch(new ReadMsgByViewIdAction(c, String
                    .valueOf(info.msgViewId), From_tag_enum.BOOKREADSHELF,
                    new EmptyActionListener()));

            if (Utils.isNotEmpty(info.addressUrl)) {
                gotoUrlPage(info.title, info.addressUrl);
                return;
            }

            switch (info.type) {
                case 1: {
                    if (info.booklist != null && info.booklist.size() > 0) {
                        ZQBookInfo bookInfo = info.booklist.get(0);
                        ZQBinder.dispatchPopEvent(c,
                                44, new ZQBinder.BinderData()
                                        .setString(From_tag_enum.MSGBOOKCOLMN.getValue())
                                        .setObject(bookInfo),
                                0);
                    }
                }
                    return;

                case 4: {
                    ZQBinder.dispatchPopEvent(c, 55,
                            new ZQBinder.BinderData().setString(info.content), 0);
                }
                    return;
                case 5:
                    gotoUrlPage(info.title, info.addressUrl);
                    return;
                default: {

                    return;
                }
            }
        }
    }

    /**
     * Opens the web page activity with the title, the URL and the shelf origin tag as extras.
     */
    void gotoUrlPage(String title, String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("from_tag", From_tag_enum.BOOKREADSHELF.getValue());
        mContext.startActivity(intent);
    }

    private PageExplorer pageExplorer;

    /**
     * Creates the page explorer only once and seeds it with the shelf list; later calls do
     * nothing.
     */
    public void loadLocalBook() {
        if (pageExplorer == null) {
            pageExplorer = PageExplorer.getInstance(ZQUtils.getMainActivity());
            pageExplorer.AddBookInfo(mShelfBookList);
        }
    }

    /**
     * Listener for the shelf message query. A reply is posted to mH, so view changes run on its
     * thread; failures hide the tip through 4160.
     */
    public class BookMsgActionListener implements ActionListener {

        @Override
        public void OK(Object o) {
            mH.post(new Runnable() {

                @Override
                public void run() {
                    if (o == null) {
                        vTip.setVisibility(GONE);
                    }
                    else {
                        // The old list is cleared before shelfAdInfos is pointed at the new one.
                        shelfAdInfos.clear();
                        shelfAdInfos = (List<MessageInfo>)o;
                        mH.sendEmptyMessage(4159);
                    }
                }
            });
        }

        @Override
        public void ERROR(int resultCode, String message) {
            mH.sendEmptyMessage(4160);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            mH.sendEmptyMessage(4160);
        }

    }

    /**
     * Plays a book from local data only, building the detail from the bean with status 4.
     */
    private void readLocalAudioBook(BookInfoBean bookInfoBean) {
        AudiobookDetail detail = new AudiobookDetail();
        detail.status = 4;
        detail.cover = bookInfoBean.getCover();
        detail.bookName = bookInfoBean.getName();
        detail.authorName = bookInfoBean.getAuthor();
        PlayerActivity.start(mContext, bookInfoBean.getId(), detail, 0);
    }

    /**
     * Local audio (status 4) plays directly. Without a network, a book plays only if its audio
     * files were downloaded, and a toast is shown otherwise. With a network, its detail is fetched
     * and the player starts from the reply.
     */
    private void readAudioBook(BookInfoBean bookInfoBean) {
        if (bookInfoBean.getStatus() == 4) {
            readLocalAudioBook(bookInfoBean);
        }
        else {
            if (!NetUtil.isNetworkConnected(mContext)) {
                if (!AudioBookDownLoadService.isDownloadFiles(mContext,
                        bookInfoBean.getId())) {
                    Utils.showToast(mContext, "没有下载的本地文件");
                }
                else {
                    readLocalAudioBook(bookInfoBean);
                }
            }
            else {
                ZQThreadDispatcher.dispatch(new QryAudioBookDetailByColumnIdAction(
                        mContext, bookInfoBean.getId(),
                        new AudioInfoActionListener(bookInfoBean.getId())));
            }
        }
    }

    /**
     * Keeps the book id so the player starts for the book that was queried; both the start and the
     * error toasts are posted to mH.
     */
    protected class AudioInfoActionListener implements ActionListener {

        private String bookId = "";

        public AudioInfoActionListener(String bookId) {
            super();
            this.bookId = bookId;
        }

        @Override
        public void OK(Object obj) {
            final AudiobookDetail audioBookinfo = (AudiobookDetail)obj;
            mH.post(new Runnable() {

                @Override
                public void run() {
                    PlayerActivity.start(mContext, bookId, audioBookinfo, 0);

                }
            });
        }

        @Override
        public void ERROR(int resultCode, String message) {
            mH.post(new Runnable() {

                @Override
                public void run() {
                    Utils.showToast(mContext, "获取有声书籍的详细信息出错");
                }
            });
        }

        @Override
        public void HTTPERROR(int statusCode) {

            mH.post(new Runnable() {

                @Override
                public void run() {
                    Utils.showToast(mContext, "获取有声书籍的详细信息出错");
                }
            });
        }

    }

    /**
     * Before a status 5 book opens, the bean becomes status 2, and its bookmark row is written as
     * 3 if the id-plus-".ceb" file exists in the download folder, or as 2 if it does not. Other
     * statuses are left as they are.
     */
    protected void confirmBookReaderStatus(BookInfoBean bean) {
        int status = bean.getStatus();

        ReadBook book = new ReadBook();
        book.bookId = bean.getId();
        book.createTime = bean.getLastTime();
        book.isOnline = 0;
        if (5 == status) {
            bean.setStatus(2);
            File bookPath = new File(FileUtil.DownloadPath(mContext) + bean.getId()
                    + ".ceb");
            if (bookPath.exists()) {
                book.status = 3;
            }
            else {
                book.status = 2;
            }
            mBookMarksDb.update(ActionConstant.user_id, book);
        }
    }

    /**
     * A non-empty reply stores the check time and shows the service prompt. The condition reduces
     * to getRegistShow true with getEcardShow false; in that case the continue link is hidden and
     * the bare text is shown. Otherwise a suffix is appended before the continue link.
     */
    private class MyUseServiceFinishedAction extends ActionListenerStub {

        @Override
        public void OK(final Object obj) {
            if (null != obj && !Util.isEmpty(obj.toString())) {
                mH.post(new Runnable() {

                    @Override
                    public void run() {
                        mPrefs.setQryUseServiceFinishedActionTime(System
                                .currentTimeMillis());
                        if (!AppConfig.getEcardShow()
                                && (AppConfig.getRegistShow() || AppConfig
                                        .getEcardShow())) {
                            promptContent.setText(obj.toString());
                            tvContinue.setVisibility(GONE);
                        }
                        else {
                            promptContent.setText(obj.toString() + ",请");
                        }
                        vService.setVisibility(VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Blocks a status 2 book that is not audio when no network is available. Audio goes to
     * readAudioBook. Other books set the cover for the open animation, update their status, then
     * open the reader with a mode string chosen by type: 1 gives "1", 3 gives "3", 4 gives "6",
     * and an empty or "0" content type gives "10"; any other combination opens nothing.
     */
    private void readReadShelfBook(final BookInfoBean bean, View cover, int position) {
        Context c = mContext;
        if ((2 == bean.getStatus())
                && !(NetWorkUtil.isNetAvailable(c))
                && 2 != bean.getType()) {
            Utils.showToast(c, "网络未连接，请检查网络设置");
            return;
        }

        ZQUtils.confirmClickOfReadingThisBook(c, mH, bean.getId());
        if (2 == bean.getType()) {
            readAudioBook(bean);
        }
        else {
            ImageView bookCover = (ImageView)cover
                    .findViewById(R.id.zqShelfItemCover);
            if (bookCover != null) {
                OpenBookAnimManagement.getInstance().setOpenBookAnimVIew(
                        bookCover);
            }
            confirmBookReaderStatus(bean);
            ZQBookInfo info = new ZQBookInfo();
            info.bookId = bean.getId();
            info.name = bean.getName();
            if (1 == bean.getType()) {
                BaseReaderActivity.openReader(c, bean.getId(), bean.getName(), "1",
                        "", true, info);
            }
            else if (3 == bean.getType()) {
                BaseReaderActivity.openReader(c, bean.getId(), bean.getName(), "3",
                        "", true, info);
            }
            else if (4 == bean.getType()) {
                BaseReaderActivity.openReader(c, bean.getId(), bean.getName(), "6",
                        "", true, info);
            }
            else if (TextUtils.isEmpty(bean.getContentType())
                    || String.valueOf(bean.getContentType()).equals("0")) {
                BaseReaderActivity.openReader(c, bean.getId(), bean.getName(), "10",
                        "", true, info);
            }
        }
    }

    /**
     * In trim mode a tap toggles the check of an entry not of status 5 and refreshes the badge.
     * Otherwise the book opens unless it is the row at savePosition while the flag is 1 or 2: with
     * savePosition 4 and flag 1, taps on row 4 are ignored but row 5 opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookInfoBean bean = mShelfBookList.get(position);
        if (mbIsTidyState) {
            if (5 != bean.getStatus()) {
                bean.setChecked(!bean.getChecked());
                mZQShelfDataAdapter.notifyDataSetChanged();
                mH.sendEmptyMessage(MSG_UPDATESELECTEDFRAME);
            }
        }
        else {
            if (position != savePosition
                    || (SharedStatic.isLoading != 2 && SharedStatic.isLoading != 1)) {
                readReadShelfBook(bean, view, position);
            }
        }
    }

}
