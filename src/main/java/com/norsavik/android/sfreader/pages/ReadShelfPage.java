package com.norsavik.android.sfreader.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.norsavik.android.sfreader.activity.QyCardLoginedActivity;
import com.norsavik.android.sfreader.activity.ReadBookstoreDetailActivity;
import com.norsavik.android.sfreader.activity.WebActivity;
import com.norsavik.android.sfreader.dialog.CancelLoadDialog;
import com.norsavik.android.sfreader.dialog.CustomAlertDialogClickListener;
import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.dialog.NotCanDownLoadDialog;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.page.PageExplorer;
import com.norsavik.android.sfreader.play.AudioBookDownLoadService;
import com.norsavik.android.sfreader.play.ui.PlayerActivity;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.BookShelfMenuDialog.OnBookShelfMenuClickListener;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.EmptyActionListener;
import com.brarovan.httpsdk.http.face.AddClickAction;
import com.brarovan.httpsdk.http.face.DownloadContentAction;
import com.brarovan.httpsdk.http.face.GetChapterInfoAction;
import com.brarovan.httpsdk.http.face.GetChapterListAction;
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
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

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
import logic.hzdracom.reader.bean.TOCItem;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;
import logic.xml.parser.NCXHandler;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UpdateIconUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import logic.hzdracom.reader.data.DefaultConsts;

public class ReadShelfPage extends AbstractUIPage<BaseBusinessActivity> implements OnBookShelfMenuClickListener, OnClickListener {

    /**
     * Suffixes removed from the displayed title of status-4 entries; the first suffix the title
     * ends with is removed, so "story.txt" shows as "story".
     */
    private final ArrayList<String> FileSuffix = new ArrayList<String>();

    private View vTip;

    private TextView tvAdTitle;
    private TextView tvAdShortMsg;

    private View vTipDelete;

    /**
     * Id of the notice currently in the banner. The delete button writes it to preferences as the
     * dismissed id, and code 4159 compares it with the first notice so a dismissed notice stays
     * hidden.
     */
    private int msgId = 0;

    private PageExplorer pageExplorer;

    private ImageView ivSet;
    private ImageView ivSearch;
    private ImageView ivAdd;
    private GridView gvGrid;
    private SESharedPerferencesUtil perferencesUtil;

    private GridAdapter gridAdapter;

    public List<MessageInfo> shelfAdInfos;

    /**
     * Backing list of the grid adapter, rebuilt on UPDATEUI_GET_BOOK_SHELF_BOOKS as recommendBooks
     * followed by bookList. It is static, so it outlives the page object until pageDestory empties
     * it.
     */
    public static List<BookInfoBean> allData;

    /**
     * Concatenated into allData, recommended entries first, when the shelf-books update code
     * arrives.
     */
    public static List<BookInfoBean> bookList;
    public static List<BookInfoBean> recommendBooks;
    /**
     * Number of leading recommended entries; getView uses it to put the recent-books label on the
     * two cells right after them. pageDestory resets it to 0.
     */
    public static int recommendCount = 0;

    private GetBookShelfBooksAction<BaseBusinessActivity> getBookShelfBooksAction;

    /**
     * Single page object handed out by getInstance; pageDestory clears it so the next getInstance
     * builds a new page.
     */
    private static ReadShelfPage instance;

    private AddReadTimeAction<BaseBusinessActivity> addReadTimeAction;

    /**
     * Id of the book whose download state the grid shows. enter reloads it from preferences, and
     * tapping another book's download icon replaces it and saves it back.
     */
    private String saveBookId;
    private DownloadBookAction<BaseBusinessActivity> downloadBookAction;
    private SaveDrmTicketAction<BaseBusinessActivity> drmTicketAction;
    private RemoveBookAction<BaseBusinessActivity> removeBookAction;

    private GetContentInfoAction getContentInfoAction;

    /**
     * Target .ceb file of the current download, set on code 4238. It is deleted when size cannot
     * be parsed, when the transfer fails, and on cancel (code 4237).
     */
    public String localPath;
    /**
     * Size text from the download-content reply. Code 4238 parses it with Long.parseLong and
     * copies it into fileSize, which onFinish stores as the book's downloaded size.
     */
    private String size;
    private View vService;
    private TextView promptContent, tvContinue;// 提示文字
    private ImageView cancelPrompt;// 取消提示
    /**
     * Download URL from the download-content reply; it is the key for the DLManager start, stop
     * and cancel calls, so all three must see the same value.
     */
    private String urlPath = "";

    /**
     * Only the suffix list is set up here; views, lists and actions are created in createView.
     */
    public ReadShelfPage(BaseBusinessActivity activity) {
        super(activity);

        FileSuffix.add(".txt");
        FileSuffix.add(".pdf");

    }

    /**
     * Creates the page on first use; later calls return the same object and ignore the activity
     * argument until pageDestory resets instance.
     */
    public static ReadShelfPage getInstance(BaseBusinessActivity activity) {

        if (instance == null) {
            instance = new ReadShelfPage(activity);
        }

        return instance;
    }

    /**
     * Drops the singleton and empties the shared static lists so a later page starts from an empty
     * shelf. The lists are created in createView, so this expects createView to have run at least
     * once.
     */
    public static void pageDestory() {
        instance = null;
        allData.removeAll(allData);
        recommendBooks.removeAll(recommendBooks);
        bookList.removeAll(bookList);
        recommendCount = 0;
    }

    /**
     * When true, a non-empty recommend-list reply replaces the recommended rows stored in
     * BookMarks_Dao and sends 4202 to reload the shelf.
     */
    public static boolean isAddRecBook = false;
    /**
     * Latest recommend list from the server. isRecomment matches book names against it, and
     * getView reads click counts from it by the index that isRecomment left in holld.
     */
    private List<RecommendBook> RecBook;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Activity> View createView(T activity, int initIdentify) {
        // The view is built once; repeated calls return the cached view without resetting the
        // lists or actions.
        if (curMyView != null){
            return curMyView;
        }
        // New static lists for each build, since pageDestory may have emptied or dropped the
        // earlier ones.
        allData = new ArrayList<BookInfoBean>();
        bookList = new ArrayList<BookInfoBean>();
        recommendBooks = new ArrayList<BookInfoBean>();
        shelfAdInfos = new ArrayList<MessageInfo>();
        RecBook = new ArrayList<RecommendBook>();
        // Download and ticket-saving actions get handlers created here; the shelf-books action
        // below uses the activity's UI handler instead.
        downloadBookAction = new DownloadBookAction<BaseBusinessActivity>(bActivity, new Handler());
        drmTicketAction = new SaveDrmTicketAction<BaseBusinessActivity>(bActivity, new Handler());

        logList = new ArrayList<TOCItem>();

        // Queries the recommend list in the background; the reply replaces RecBook and sets
        // isRecBookValues.
        addRecommendBooks();

        addReadTimeAction = new AddReadTimeAction<BaseBusinessActivity>(bActivity);
        getBookShelfBooksAction = new GetBookShelfBooksAction<BaseBusinessActivity>(bActivity, bActivity.getUIHandler());
        perferencesUtil = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id);
        // findViews inflates curMyView, so it must run before any findViewById call on curMyView
        // below.
        findViews();
        vTip = curMyView.findViewById(R.id.read_shelf_list);
        tvAdTitle = (TextView) vTip.findViewById(R.id.bookshelf_ad_title);
        tvAdShortMsg = (TextView) vTip.findViewById(R.id.bookshelf_ad_shortmsg);
        vTip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the banner opens the first notice; with no notices the tap is ignored.
                if (shelfAdInfos == null || shelfAdInfos.size() == 0) {

                    return;
                }

                clickTipView(shelfAdInfos.get(0));

            }

        });
        vTipDelete = vTip.findViewById(R.id.book_shelf_tip_delete);
        vTipDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides the banner and stores the shown notice id as dismissed, so code 4159 keeps
                // the banner hidden while the first notice still has this id.
                vTip.setVisibility(View.GONE);

                gridAdapter.notifyDataSetChanged();

                SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setShelfNoticeId(msgId);
            }
        });
        // MeasureSpec.EXACTLY is a mode bit, so adding the root view's width gives an exact-width
        // spec; the height spec is 0.
        vTip.measure(View.MeasureSpec.EXACTLY + curMyView.getRootView().getWidth(), 0);

        // Service banner controls: the continue link opens the card activity, and the cancel icon
        // only hides the banner.
        vService = curMyView.findViewById(R.id.read_shelf_service_llay);
        promptContent = (TextView) vService.findViewById(R.id.service_overdue_dialog_content);
        tvContinue = (TextView) vService.findViewById(R.id.service_overdue_dialog_continue);

        cancelPrompt = (ImageView) vService.findViewById(R.id.service_overdue_dialog_cancel);
        tvContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bActivity, QyCardLoginedActivity.class);
                bActivity.startActivity(intent);
            }
        });
        cancelPrompt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vService.setVisibility(View.GONE);
                gridAdapter.notifyDataSetChanged();
            }
        });

        // Adapter and click handlers are attached last, after every view the handlers touch has
        // been looked up.
        gridAdapter = new GridAdapter();
        gvGrid.setAdapter(gridAdapter);
        gvGrid.setOnItemClickListener(new ItemClick());
        gvGrid.setOnItemLongClickListener(new ItemLongClick());

        return curMyView;
    }

    private void findViews() {

        // Inflated without a parent; the cached curMyView is what createView returns on every
        // later call.
        curMyView = bActivity.getLayoutInflater().inflate(R.layout.zq_shelf_list, null);

        gvGrid = (GridView) curMyView.findViewById(R.id.read_shelf_grid);
        ivSet = (ImageView) curMyView.findViewById(R.id.common_right_set);
        ivAdd = (ImageView) curMyView.findViewById(R.id.common_right_add);
        ivSearch = (ImageView) curMyView.findViewById(R.id.common_right_search);
        // The search icon is hidden and the add icon shown; all three icons share this page's
        // onClick, whose body is empty.
        ivSearch.setVisibility(View.GONE);
        ivAdd.setVisibility(View.VISIBLE);
        ivSet.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {

        // Each case handles one message code sent to the activity's UI handler by this page's
        // listeners, dialogs or actions.
        switch (cmd) {
        // 4234 follows a recommend-list refresh so click counts are redrawn.
        case 4234:
            gridAdapter.notifyDataSetChanged();
            break;
        // 4235 pauses: the transfer for urlPath stops and the partial file stays on disk for a
        // later restart.
        case 4235:
            DLManager.getInstance(bActivity).dlStop(urlPath);

            break;
        // 4236 comes from onProgress and redraws only the downloading cell from bundle1.
        case 4236:
            updateItem(savePosition);

            break;
        // 4237 comes from the cancel button of the pause dialog: the partial file is removed, then
        // the task is cancelled.
        case 4237:
            //如果下载的文件存在
            if (!Utils.isEmpty(localPath)) {
                File file2 = new File(localPath);
                if (file2.exists()) {
                    file2.delete();
                }
            }
            DLManager.getInstance(bActivity).dlCancel(urlPath);
            break;
        // 4238 starts or restarts the download with the urlPath, tickerURL and size stored by
        // DLContentActionListener. The target is the download folder plus the book id plus ".ceb".
        case 4238:
            BookInfoBean infoBean = (BookInfoBean) gridAdapter.getItem(savePosition);
            localPath = FileUtil.DownloadPath(bActivity) + infoBean.getId() + ".ceb";
            long sizeNumber;
            // A size that is not a number, for example an empty tag, stops before any transfer:
            // toast, partial file removed, loading cleared and 4244 sent.
            try {
                sizeNumber = Long.parseLong(size);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Utils.showToast(bActivity, "无效的书籍");
                File file = new File(localPath);
                if (file.exists())
                    file.delete();
                SharedStatic.isLoading = 0;
                bActivity.getUIHandler().sendEmptyMessage(4244);
                return;
            }
            DLManager.getInstance(bActivity).dlStart(urlPath, FileUtil.DownloadPath(bActivity) + infoBean.getId() + ".ceb", new DLTaskListener() {

                @Override
                public void onProgress(int progress) {
                    // Progress goes through the shared bundle1 rather than the message, so
                    // updateItem and getView both read the latest value.
                    bundle1.putLong("progressIncress", progress);
                    bActivity.getUIHandler().sendEmptyMessage(4236);

                }

                @Override
                public void onStart(String fileName, String realUrl) {
                    super.onStart(fileName, realUrl);
                }

                @Override
                public boolean onConnect(int connectType, String connectUrl) {
                    return super.onConnect(connectType, connectUrl);
                }

                @Override
                public void onFinish(File file) {
                    // On success a book whose status is not 5 is stored as status 3 and offline in
                    // BookMarks_Dao. Its downloaded size is saved, which getView, setBookTypeIcon
                    // and read use to treat it as downloaded.
                    if (file.exists()) {
                        BookInfoBean infoBean = (BookInfoBean) gridAdapter.getItem(savePosition);
                        if (infoBean.getStatus() != 5) {
                            ReadBook book = new ReadBook();
                            book.bookId = infoBean.getId();
                            book.bookType2 = infoBean.getType();
                            book.isOnline = 0;
                            book.createTime = infoBean.getLastTime();
                            book.status = 3;
                            new BookMarks_Dao(bActivity).update(ActionConstant.user_id, book);
                            infoBean.setStatus(book.status);
                        }
                        if (infoBean.getId().equals(infoBean.getId())) {
                            SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setDownLoadSize(infoBean.getId(), fileSize);
                        } else {
                            SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setDownLoadSize(infoBean.getId(), fileSize);
                        }
                        // Value 2 makes the cell hide its progress views on the next redraw, which
                        // then resets the value to 0; 4130 reloads the shelf.
                        SharedStatic.isLoading = 2;

                        bActivity.getUIHandler().sendEmptyMessage(4130);
                    } else {
                        // The callback reported a file that does not exist, so the cell is reset
                        // through 4244.
                        bActivity.getUIHandler().sendEmptyMessage(4244);
                    }
                    super.onFinish(file);
                }

                @Override
                public void onError(String msg) {
                    // A failed transfer shows a toast, resets the cell through 4244 and deletes
                    // the partial file.
                    Utils.showToast(bActivity, "下载错误,请重试");
                    bActivity.getUIHandler().sendEmptyMessage(4244);

                    //如果下载的文件存在
                    File file = new File(localPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    super.onError(msg);
                }
            });
            //获取DRM票据
            ZQThreadDispatcher.dispatch(new DrmTicketAction(bActivity, "http://203.0.113.10:80/ReadPlatform_Drm/ticket", 2, Utils.getNonce(), "", infoBean.getId(),new DrmTicketListener(infoBean)));
            // fileSize is the value that onFinish saves as the book's downloaded size; the DRM
            // ticket request above goes to DrmTicketListener, which hands the bytes to
            // drmTicketAction.
            fileSize = size;
            String localPath = FileUtil.DownloadPath(bActivity) + infoBean.getId() + ".ceb";
            // Total and current size both get the parsed size; status 3, the cover URL, name, id,
            // local path, author, URL and ticket URL go with it to downloadBookAction.
            info = new DownloadInfo(
                    3, infoBean.getLogoUrl(), sizeNumber, sizeNumber,
                    infoBean.getName(), infoBean.getId(), localPath,
                    infoBean.getAuthor(), urlPath, tickerURL);

            downloadBookAction.start(info);
            break;
        // 4243 restarts a download from a reset bar only when canDownload is set; otherwise
        // loading is cleared and a dialog says the book cannot be downloaded.
        case 4243:
            if (canDownload) {
                // Maps the adapter position to a grid child: with first visible 4 and savePosition
                // 7 the child index is 3; a negative offset means the cell is above the visible
                // rows and nothing happens.
                int visiblePos = gvGrid.getFirstVisiblePosition();
                int offset = savePosition - visiblePos;
                if (offset >= 0) {
                    View view = gvGrid.getChildAt(offset);
                    ViewHolder holder = (ViewHolder) view.getTag();
                    holder.ivOnOff.setImageResource(R.drawable.shelf_download_stop);
                    holder.loadBar.setProgress(0);
                    downLoad();
                }

                break;
            } else {
                SharedStatic.isLoading = 0;
                new NotCanDownLoadDialog(bActivity).show();
            }
            break;
        // 4244 resets the cell and cancels the transfer after the failure paths above.
        case 4244:
            Utils.showToast(bActivity, "下载错误,请重试");
            clearDownLoad(savePosition);
            DLManager.getInstance(bActivity).dlCancel(urlPath);
            break;
        // 4130, 4201 and 4202 rerun the shelf-books action so allData is rebuilt from storage.
        case 4130:
        case 4201:
        case 4202:
            getBookShelfBooksAction.start(null,bActivity);
            break;
        case DefaultConsts.UPDATEUI_GET_BOOK_SHELF_BOOKS: {
            // Recommended entries go first, so the first recommendCount positions hold them; the
            // recent-books label in getView relies on this order.
            allData.clear();
            allData.addAll(recommendBooks);
            allData.addAll(bookList);
            gridAdapter.notifyDataSetChanged();
            break;
        }
        case 4159: {// 消息
            // No notices hides the banner.
            if (shelfAdInfos.size() <= 0) {
                vTip.setVisibility(View.GONE);
                gridAdapter.notifyDataSetChanged();
                break;
            }
            // Reads the last dismissed notice id; if it matches the first notice the banner stays
            // hidden.
            msgId = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).showShelfNoticeId();
            if (msgId == shelfAdInfos.get(0).id) {
                vTip.setVisibility(View.GONE);
                gridAdapter.notifyDataSetChanged();
                break;
            }
            vTip.setVisibility(View.VISIBLE);
            tvAdTitle.setText(shelfAdInfos.get(0).title);
            tvAdShortMsg.setText(shelfAdInfos.get(0).shortMsg);

            // Remembers the shown notice so the delete button can store it as dismissed.
            msgId = shelfAdInfos.get(0).id;
        }
        break;
        // 4160 follows a failed notice query and hides the banner.
        case 4160: {
            vTip.setVisibility(View.GONE);
            gridAdapter.notifyDataSetChanged();
        }
        break;
        default:
            break;
        }
    }

    /**
     * Hides the progress views of the download cell and clears loading. If the cell is above the
     * visible rows, nothing changes, SharedStatic.isLoading included.
     */
    private void clearDownLoad(int savePosition) {
        int visiblePos = gvGrid.getFirstVisiblePosition();
        int offset = savePosition - visiblePos;
        if (offset >= 0) {
            View view = gvGrid.getChildAt(offset);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.vImgsfl.setVisibility(View.GONE);
            holder.tvLoad.setVisibility(View.GONE);
            holder.tvsch.setVisibility(View.VISIBLE);
            SharedStatic.isLoading = 0;
        }
    }

    /**
     * Requests the download URL, ticket URL and size for the book at savePosition.
     * DLContentActionListener handles the reply and sends 4238. Nothing is requested while user_id
     * is 0.
     */
    private void downLoad() {
        BookInfoBean infoBean = (BookInfoBean) gridAdapter.getItem(savePosition);
        if (ActionConstant.user_id != 0) {
            downloadContentAction = new DownloadContentAction(context, null, infoBean.getId(), new DLContentActionListener(savePosition));
            ZQThreadDispatcher.dispatch(downloadContentAction);
        }
    }

    private String fileSize;
    private String tickerURL;
    private DownloadInfo info;
    private int savePosition;
    /**
     * True while the current download is paused; it picks the cell icon and decides whether the
     * pause button pauses or opens the resume/cancel dialog.
     */
    private boolean isStop = false;
    private boolean canDownload = false;
    /**
     * Carries the latest progress value under the key progressIncress; onProgress writes it and
     * cell redraws read it.
     */
    public Bundle bundle1 = new Bundle();
    private CancelLoadDialog cancleLoadDialog;

    /**
     * Redraws one cell without rebinding the grid. Only the cell whose book id equals saveBookId
     * shows progress views; any other cell has them hidden. Cells above the visible rows are
     * skipped, and an empty child lookup returns early.
     */
    public void updateItem(int position) {
        BookInfoBean infoBean = (BookInfoBean) gridAdapter.getItem(position);
        String bookId = "";
        if (!Utils.isEmpty(infoBean.getId())) {
            bookId = infoBean.getId();
        }
        int visiblePos = gvGrid.getFirstVisiblePosition();
        int offset = position - visiblePos;

        if (offset >= 0) {
            View view = gvGrid.getChildAt(offset);
            if (Utils.isNullOrEmpty(view))
                return;
            ViewHolder holder = (ViewHolder) view.getTag();
            // A match re-syncs savePosition, since the same book can sit at another position after
            // a reload.
            if (bookId.equals(saveBookId)) {
                savePosition = position;
                // Loading 1 shows the percent text and bar from bundle1 (default 0), with the
                // start icon while paused and the stop icon otherwise.
                if (SharedStatic.isLoading == 1) {
                    long progressIncress = bundle1.getLong("progressIncress", 0);
                    if (isStop) {
                        holder.ivOnOff.setImageResource(R.drawable.shelf_download_start);
                    } else {
                        holder.ivOnOff.setImageResource(R.drawable.shelf_download_stop);
                    }
                    holder.vImgsfl.setVisibility(View.VISIBLE);
                    holder.tvLoad.setVisibility(View.VISIBLE);
                    holder.tvsch.setVisibility(View.GONE);
                    holder.tvLoad.setText("下载中..." + Utils.getPercent(progressIncress, 100, 0) + "%");
                    holder.loadBar.setProgress((int) progressIncress);
                } else if (SharedStatic.isLoading == 2) {
                    holder.vImgsfl.setVisibility(View.GONE);
                    holder.tvLoad.setVisibility(View.GONE);
                    holder.tvsch.setVisibility(View.VISIBLE);
                    SharedStatic.isLoading = 0;
                    LogUtil.d("hss", "下载书籍完成了");
                } else if (SharedStatic.isLoading == 0) {
                }
            } else {
                holder.vImgsfl.setVisibility(View.GONE);
                holder.tvLoad.setVisibility(View.GONE);
                holder.tvsch.setVisibility(View.VISIBLE);
            }
        }
    }

    public View getPageView() {
        return curMyView;
    }

    @Override
    public int enter(IUIPage<?> prePage) {

        // On each entry the saved download id is reloaded and the recommend list and shelf books
        // are queried again; the notice, read-time and service queries run only with a network.
        UpdateIconUtil.setVisibility(curMyView);

        saveBookId = perferencesUtil.getLoadBook();
        addRecommendBooks();
        getBookShelfBooksAction.start(null, bActivity);
        if (!NetWorkUtil.isNetAvailable(bActivity)) {
            Utils.showToast(bActivity, "网络已断开");
        } else {

            ZQThreadDispatcher.dispatch(new QryBookMsgAction(context, ActionConstant.phone_number, "1", "1", From_tag_enum.MSGBOOKCOLMN, new BookMsgActionListener()));
            addReadTimeAction.start(null);
            // The service-expiry query runs at most once per 24 hours: 1000*60*60*24 is 86,400,000
            // ms since the time MyUseServiceFinishedAction last saved. The time is saved only
            // after a non-empty reply, so an empty reply lets the query run again on the next
            // entry.
            if (System.currentTimeMillis() - SESharedPerferencesUtil.getInstance(bActivity, Long.valueOf(ActionConstant.phone_number)).getQryUseServiceFinishedActionTime() > 1000 * 60 * 60 * 24) {
                ZQThreadDispatcher.dispatch(new QryUseServiceFinishedAction(bActivity, new MyUseServiceFinishedAction()));
            }
            gridAdapter.notifyDataSetChanged();
        }

        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {

        return 0;
    }

    /**
     * Adapter over the static allData list; getItem returns null past the end.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return allData.size();
        }

        @Override
        public Object getItem(int position) {

            if (position < allData.size()) {
                return allData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Holder of the cell being bound, kept as an adapter field and reassigned on every getView
         * call.
         */
        ViewHolder holder;

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new cell is inflated and its views cached in a ViewHolder tag; recycled cells
            // reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = bActivity.getLayoutInflater().inflate(R.layout.read_shelf_grid_item, null);
                holder.itemView = convertView.findViewById(R.id.readshelf_item_layout);
                holder.ivCover = (ImageView) convertView.findViewById(R.id.zqShelfItemCover);
                holder.tvName = (TextView) convertView.findViewById(R.id.zqShelfItemBookName);
                holder.ivRecommend = (ImageView) convertView.findViewById(R.id.read_shelf_grid_item_recommend);
                holder.tvRecent = (TextView) convertView.findViewById(R.id.read_shelf_grid_item_recent_books);
                holder.type = (ImageView) convertView.findViewById(R.id.zqShelfItemBookType);
                holder.Book_type = (ImageView) convertView.findViewById(R.id.zqShelfItemBookType);
                holder.vPlaying = convertView.findViewById(R.id.bookshelf_play_flag);
                holder.ivPlay = (ImageView) convertView.findViewById(R.id.bookself_page_play_iv);
                holder.ivPlay.setImageResource(R.drawable.music_playing_flag);

                holder.tvsch = (TextView) convertView.findViewById(R.id.zqShelfItemIHaveAlreadyRead);
                holder.tvSchedule = (TextView) convertView.findViewById(R.id.zqShelfItemHowManyPeopleReading);
                holder.vImgsfl = convertView.findViewById(R.id.download_imgs);
                holder.ivOnOff = (ImageView) convertView.findViewById(R.id.download_start_stop);
                holder.loadBar = (ProgressBar) convertView.findViewById(R.id.download_progress_bar);
                holder.tvLoad = (TextView) convertView.findViewById(R.id.zqShelfItemDownloadPercent);
                holder.llOnOff = convertView.findViewById(R.id.download_start);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.ivCover.setTag(position);

            final BookInfoBean bookInfoBean = (BookInfoBean) getItem(position);

            // A book with a stored downloaded size and a status other than 5 is written to
            // BookMarks_Dao as status 3 and offline during binding, so the icon, progress text and
            // later taps treat it as downloaded.
            if (!Util.isEmpty(SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getDownLoadSize(bookInfoBean.getId())) && bookInfoBean.getStatus() != 5) {
                ReadBook book = new ReadBook();
                book.bookId = bookInfoBean.getId();
                book.bookType2 = bookInfoBean.getType();
                book.contentType = bookInfoBean.getContentType();
                book.isOnline = 0;
                book.createTime = bookInfoBean.getLastTime();
                book.status = 3;
                new BookMarks_Dao(bActivity).update(ActionConstant.user_id, book);
                bookInfoBean.setStatus(book.status);
            }

            // With recommendIndex -1, every position passes the check, so the badge depends only
            // on status 5.
            int recommendIndex = -1;
            boolean showRecommend = position > recommendIndex;
            holder.ivRecommend.setVisibility(showRecommend && bookInfoBean.getStatus() == 5 ? View.VISIBLE : View.GONE);
            // Status-4 entries show the title without a listed file suffix and the default cover.
            if (bookInfoBean.getStatus() == 4) {
                String title = bookInfoBean.getName();

                for (String f : FileSuffix) {
                    if (title.endsWith(f)) {
                        title = title.replace(f, "");
                        break;
                    }
                }

                holder.tvName.setText(title);
                holder.ivCover.setImageResource(R.drawable.zq_book_cover_default);
            } else {
                holder.tvName.setText(bookInfoBean.getName());
                try {
                    if (holder.ivCover.getTag() != null) {
                        int tag = Integer.valueOf(holder.ivCover.getTag().toString());
                    }

                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }

            }

            setBookTypeIcon(bookInfoBean, holder.Book_type, holder.vPlaying,
                    holder.ivPlay);

            // The recent label goes on the two cells right after the recommended block: with
            // recommendCount 3 these are positions 3 and 4 (3 - 1 + 1 and 3 - 1 + 2).
            if (position == recommendCount + recommendIndex + 1
                    || position == recommendCount + recommendIndex + 2) {
                holder.tvRecent.setVisibility(View.VISIBLE);
            } else {
                holder.tvRecent.setVisibility(View.GONE);
            }
            // Type 2 labels the cell as recently listened; any other type as recently read.
            if (bookInfoBean.getType() == 2) {
                holder.tvRecent.setText("最近收听");
            } else {
                holder.tvRecent.setText("最近阅读");
            }

            // isRecomment must run before RecBook.get because it leaves the matching index in
            // holld.
            if (isRecomment(bookInfoBean)) {
                holder.tvSchedule.setVisibility(View.VISIBLE);
                RecommendBook recommendbook = RecBook.get(holld.getId());
                int clicknum = recommendbook.clicknum;
                // Counts under 10000 show as is, for example 523 people have read. Larger counts
                // drop the last four digits and show in units of ten thousand, so 123456 becomes
                // 12.
                if (clicknum < 10000) {
                    holder.tvSchedule.setText(clicknum + "人已阅");
                } else if (clicknum > 10000) {
                    String valueOf = String.valueOf(clicknum);
                    String substring = valueOf.substring(0, valueOf.length() - 4);
                    holder.tvSchedule.setText(substring + "万人已阅");
                }
            } else {
                holder.tvSchedule.setVisibility(View.GONE);
            }
            // Audio books show chapters listened. A stored audio id of -1 means not yet listened;
            // otherwise id + 1 is shown, so 4 shows as 5 chapters. The book id must parse as an
            // int.
            if (bookInfoBean.getType() == 2) {
                long chaid = perferencesUtil.getAudioId(Integer.valueOf(bookInfoBean.getId()));
                if (chaid == -1) {
                    holder.tvsch.setText("未听");
                } else {
                    long currpage = chaid + 1;
                    holder.tvsch.setText("已收听" + currpage +"章");
                }

            } else {
                // For statuses 2 and 5, progress comes from the stored current chapter id.
                if (bookInfoBean.getStatus() == 2 || bookInfoBean.getStatus() == 5) {
                    String chapterid = perferencesUtil.getCurrentChapterId(bookInfoBean.getId());
                    // For status 2 with no saved chapter the cached .ceb file is removed; in
                    // either case the table of contents is parsed into logList.
                    if (bookInfoBean.getStatus() == 2) {
                        if (chapterid.isEmpty()) {
                            String localPath = FileUtil.DownloadPath(bActivity) + bookInfoBean.getId() + ".ceb";
                            File file1 = new File(localPath);
                            if (file1.exists()) {
                                file1.delete();
                            }
                        }

                        TOC(bookInfoBean.getId(), bookInfoBean.getStatus());
                    }
                    // For statuses other than 5, a non-empty chapter id is replaced by the stored
                    // chapter index plus one, so index 0 shows as chapter 1.
                    if (bookInfoBean.getStatus() != 5 && !chapterid.isEmpty()) {
                        chapterid = String.valueOf(perferencesUtil.getCurrentChapterIndex(bookInfoBean.getId()) + 1);
                    }
                    // No progress, or status 5, shows unread. The cached .ceb is deleted only
                    // while the per-book first flag is unset, and the flag is set at that point,
                    // so deletion happens once.
                    if (chapterid.isEmpty() || bookInfoBean.getStatus() == 5 ) {
                        String localPath = FileUtil.DownloadPath(bActivity) + bookInfoBean.getId() + ".ceb";
                        File file1 = new File(localPath);
                        boolean isFrist = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getIsFrist(bookInfoBean.getId());
                        if (file1.exists() && !isFrist) {
                            SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setIsFrist(bookInfoBean.getId(), true);
                            file1.delete();
                        }
                        holder.tvsch.setText("未读");
                    } else {
                        // Type 3 counts pages; other types count chapters.
                        if (bookInfoBean.getType() == 3) {
                            holder.tvsch.setText("已阅读" + chapterid + "页");
                        } else {
                            holder.tvsch.setText("已阅读" + chapterid + "章");
                        }

                    }
                } else if (bookInfoBean.getStatus() == 4) {
                    // Status-4 progress is stored under the file name without its extension, so
                    // "story.txt" uses "story"; the name must contain a dot.
                    String bookname = bookInfoBean.getName();
                    int zhang = bookname.lastIndexOf(".");
                    CharSequence name = bookname.subSequence(0, zhang);
                    String str = (String) name;
                    String chid = perferencesUtil.getCurrentChapterId(str);
                    if (chid.isEmpty()) {
                        holder.tvsch.setText("未读");
                    } else {
                        holder.tvsch.setText("已阅读" + chid + "页");
                    }
                } else if (bookInfoBean.getStatus() == 3) {
                    // Status 3 shows the stored chapter id as the chapter count.
                    String chapterid = perferencesUtil.getCurrentChapterId(bookInfoBean.getId());
                    if (chapterid.isEmpty()) {
                        holder.tvsch.setText("未读");
                    } else {
                        holder.tvsch.setText("已阅读" + chapterid + "章");
                    }
                }
            }
            // The type icon also serves as the download button. Taps are ignored for status 3 or
            // 4, for types 2 and 3, and while a download is loading, so only one download runs at
            // a time.
            holder.Book_type.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bookInfoBean.getStatus() == 3 || bookInfoBean.getType() == 3 || SharedStatic.isLoading == 1 || bookInfoBean.getStatus() == 4 || bookInfoBean.getType() == 2) {

                        return;
                    }
                    // Loading is set before the request so further taps are blocked. A different
                    // book becomes the download target and is saved to preferences.
                    SharedStatic.isLoading = 1;
                    if (!(bookInfoBean.getId()).equals(saveBookId)) {
                        savePosition = position;
                        saveBookId = bookInfoBean.getId();
                        perferencesUtil.setLoadBook(bookInfoBean.getId());
                    }

                    // The content-info reply is parsed by MActionListener.
                    getContentInfoAction = new GetContentInfoAction(bActivity, null, bookInfoBean.getId(), 0, 1, new MActionListener());
                    ZQThreadDispatcher.dispatch(getContentInfoAction);
                }
            });
            // The pause button toggles. The first tap pauses with 4235 and shows the start icon; a
            // tap while paused opens the resume/cancel dialog.
            holder.llOnOff.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    int visiblePos = gvGrid.getFirstVisiblePosition();
                    int offset = position - visiblePos;
                    if (offset >= 0) {
                        View view = gvGrid.getChildAt(offset);
                        ViewHolder holder = (ViewHolder) view.getTag();
                        if (!isStop) {
                            isStop = true;
                            holder.ivOnOff.setImageResource(R.drawable.shelf_download_start);
                            bActivity.getUIHandler().sendEmptyMessage(4235);
                        } else {
                            showDialog();
                        }
                    }

                }

                // OK resumes: it resets the bar and sends 4238, which restarts the transfer for
                // urlPath. Cancel hides the progress views, clears loading and sends 4237 to
                // delete the partial file. Both clear isStop, but send their code only when the
                // cell is not above the visible rows.
                private void showDialog() {
                    cancleLoadDialog = new CancelLoadDialog(bActivity);
                    cancleLoadDialog.setPageListener(new CustomAlertDialogClickListener() {
                        @Override
                        public void okListener(View v) {
                            cancleLoadDialog.dismiss();
                            isStop = false;
                            int visiblePos = gvGrid.getFirstVisiblePosition();
                            int offset = position - visiblePos;
                            if (offset >= 0) {
                                View view = gvGrid.getChildAt(offset);
                                ViewHolder holder = (ViewHolder) view.getTag();
                                holder.ivOnOff.setImageResource(R.drawable.shelf_download_stop);
                                holder.loadBar.setProgress(0);
                                bActivity.getUIHandler().sendEmptyMessage(4238);
                            }
                        }

                        @Override
                        public void cancelListener(View v) {
                            cancleLoadDialog.dismiss();
                            isStop = false;
                            int visiblePos = gvGrid.getFirstVisiblePosition();
                            int offset = position - visiblePos;
                            if (offset >= 0) {
                                View view = gvGrid.getChildAt(offset);
                                ViewHolder holder = (ViewHolder) view.getTag();
                                holder.vImgsfl.setVisibility(View.GONE);
                                holder.tvLoad.setVisibility(View.GONE);
                                holder.tvsch.setVisibility(View.VISIBLE);
                                holder.tvLoad.setText("下载中...0%");
                                SharedStatic.isLoading = 0;
                                bActivity.getUIHandler().sendEmptyMessage(4237);
                            }
                        }
                    });
                    cancleLoadDialog.show();
                }

            });
            // Same progress drawing as updateItem, except the progress default here is -1 when
            // nothing was stored.
            String bookId = "";
            if (!Utils.isEmpty(bookInfoBean.getId())) {
                bookId = bookInfoBean.getId();
            }
            if (bookId.equals(saveBookId)) {
                savePosition = position;
                if (SharedStatic.isLoading == 1) {
                    long progressIncress = bundle1.getLong("progressIncress", -1);
                    if (isStop) {
                        holder.ivOnOff.setImageResource(R.drawable.shelf_download_start);
                    } else {
                        holder.ivOnOff.setImageResource(R.drawable.shelf_download_stop);
                    }
                    holder.vImgsfl.setVisibility(View.VISIBLE);
                    holder.tvLoad.setVisibility(View.VISIBLE);
                    holder.tvsch.setVisibility(View.GONE);
                    holder.tvLoad.setText("下载中..." + Utils.getPercent(progressIncress, 100, 0) + "%");
                    holder.loadBar.setProgress((int) progressIncress);
                } else if (SharedStatic.isLoading == 2) {
                    holder.vImgsfl.setVisibility(View.GONE);
                    holder.tvLoad.setVisibility(View.GONE);
                    holder.tvsch.setVisibility(View.VISIBLE);
                    SharedStatic.isLoading = 0;
                    LogUtil.d("hss", "下载书籍完成了");
                }
            } else {
                holder.vImgsfl.setVisibility(View.GONE);
                holder.tvLoad.setVisibility(View.GONE);
                holder.tvsch.setVisibility(View.VISIBLE);
            }
            // While nothing is loading or a download has just finished, progress views are hidden
            // on every cell, the download cell included.
            if (SharedStatic.isLoading == 2 || SharedStatic.isLoading == 0) {
                holder.vImgsfl.setVisibility(View.GONE);
                holder.tvLoad.setVisibility(View.GONE);
                holder.tvsch.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Receives the DRM ticket bytes for a book and passes them, with the book id, to
     * drmTicketAction for saving; errors are ignored.
     */
    private class DrmTicketListener implements ActionListener {
        private BookInfoBean infoBean;

        public DrmTicketListener(BookInfoBean infoBean) {
            this.infoBean = infoBean;
        }

        @Override
        public void OK(Object obj) {
            Bundle bundle = new Bundle();
            bundle.putString("bookContentId", (infoBean.getId()));
            bundle.putByteArray("drm_tickets_data", (byte[]) obj);
            drmTicketAction.start(bundle);
        }

        @Override
        public void ERROR(int resultCode, String message) {

        }

        @Override
        public void HTTPERROR(int statusCode) {

        }
    }

    /**
     * Type 2 gets the audio icon and is checked first, so audio entries do not get download icons.
     * Status 3 or 4 gets the downloaded icon. Status 2 or 5 gets the cloud icon until a downloaded
     * size is stored, except type 3, which hides the icon. Other statuses hide it.
     */
    private void setBookTypeIcon(BookInfoBean bookInfoBean, ImageView img,
                                 View vPlaying, ImageView ivPlay) {

        img.setVisibility(View.VISIBLE);
        vPlaying.setVisibility(View.GONE);

        if (bookInfoBean.getType() == 2) {

            img.setBackgroundResource(R.drawable.readshelf_music_type);

        } else if (bookInfoBean.getStatus() == 3 || bookInfoBean.getStatus() == 4) {
            img.setBackgroundResource(R.drawable.readshelf_download_type);
        } else if (bookInfoBean.getStatus() == 2
                || bookInfoBean.getStatus() == 5) {
            if (bookInfoBean.getType() == 3) {
                img.setVisibility(View.GONE);

            } else {

                if (Util.isEmpty(SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getDownLoadSize(bookInfoBean.getId()))) {
                    img.setBackgroundResource(R.drawable.cloud_download);
                } else {
                    img.setBackgroundResource(R.drawable.readshelf_download_type);
                }
            }
        } else {

            img.setVisibility(View.GONE);
        }
    }

    /**
     * Cached child views of one grid cell; type and Book_type point to the same ImageView.
     */
    class ViewHolder {
        View itemView;
        ImageView ivCover;
        TextView tvName;
        TextView tvRecent;
        TextView tvLoad;
        TextView tvSchedule;

        ProgressBar loadBar;
        ImageView ivOnOff, type, Book_type;
        View vImgsfl, vPlaying, llOnOff;
        ImageView ivPlay;
        ImageView ivRecommend;
        TextView tvsch;
        View addView;
    }

    /**
     * Parses the content-info XML: walks two levels down from the root element, then collects the
     * text of the listed child elements into a map.
     */
    private class MActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {

            String xmlString = (String) obj;
            Element eBookContentNode = XmlHelper.getElement(xmlString);
            Node aBookCOntentNode = eBookContentNode;
            // Each step takes the first child and, if that is not an element (for example
            // whitespace text), its next sibling; this expects at most one non-element node before
            // each element.
            for (int i = 0; i < 2; i++) {
                aBookCOntentNode = aBookCOntentNode.getFirstChild();
                if (Node.ELEMENT_NODE != aBookCOntentNode.getNodeType()) {
                    aBookCOntentNode = aBookCOntentNode.getNextSibling();
                }
            }
            Map<String, String> mapXMLValues = new HashMap<String, String>();
            NodeList lst = aBookCOntentNode.getChildNodes();
            for (int i = 0; i < lst.getLength(); i++) {
                Node aNode = lst.item(i);
                if (aNode.getNodeName().equals("contentName")
                        || aNode.getNodeName().equals(
                                "contentType")
                        || aNode.getNodeName().equals(
                                "authorName")
                        || aNode.getNodeName().equals(
                                "clickValue")
                        || aNode.getNodeName().equals(
                                "canDownLoad")
                        || aNode.getNodeName().equals(
                                "description")
                        || aNode.getNodeName().equals(
                                "bigLogo")
                        || aNode.getNodeName().equals(
                                "smallLogo")
                        || aNode.getNodeName().equals(
                                "catalogName")
                        || aNode.getNodeName().equals("mark")
                        || aNode.getNodeName().equals(
                                "isFinish")
                        || aNode.getNodeName().equals(
                                "totalChapterCount")) {
                    Log.d("MyLog", "item.getNodeName: " + aNode.getNodeName());
                    // Elements without a child node are left out of the map.
                    if (aNode.getFirstChild() != null) {
                        Log.d("MyLog", "item.getFirstChild().getNodeValue(): " + aNode.getFirstChild().getNodeValue());
                        mapXMLValues.put(aNode.getNodeName(), aNode.getFirstChild().getNodeValue());
                    }

                }
            }
        }

        @Override
        public void HTTPERROR(int statusCode) {

        }

        @Override
        public void ERROR(int resultCode, String message) {

        }
    }

    /**
     * Returning true consumes the long press; the position equal to the list size and status-5
     * entries are not consumed.
     */
    private class ItemLongClick implements android.widget.AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            BookInfoBean infoBean = (BookInfoBean) parent.getAdapter().getItem(position);
            return position != allData.size() && infoBean.getStatus() != 5;
        }
    }

    /**
     * Opens a book unless the tap is past the list, the item is null, or the cell is the one whose
     * download is loading or has just finished.
     */
    private class ItemClick implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == allData.size()) {
                    return;
                }
                BookInfoBean bookInfoBean = (BookInfoBean) parent.getAdapter().getItem(position);
                if (bookInfoBean == null) {
                    return;
                }
                if (position == savePosition&&(SharedStatic.isLoading==2||SharedStatic.isLoading==1)) {
                    return;
                }

                read(bookInfoBean, position);
        }
    }

    /**
     * catalogList is filled by initTOC and used to open and prefetch chapters; logList is filled
     * by TOC while cells bind.
     */
    private ArrayList<TOCItem> catalogList;
    private ArrayList<TOCItem> logList;

    /**
     * Linear search of catalogList for a chapter id, with ids parsed by Long.valueOf. It returns 0
     * when the list is empty or no id matches, so an unknown id opens the first chapter.
     */
    public int getChapterIndex(long chapterId) {
        int chapterIndex = 0;
        if (catalogList == null || catalogList.isEmpty()) {
            return chapterIndex;
        }
        for (int i = 0; i < catalogList.size(); i++) {
            if (Long.valueOf(catalogList.get(i).getId()) == chapterId) {
                chapterIndex = i;
                break;
            }
        }
        return chapterIndex;
    }

    /**
     * Same search over logList; it returns the index, not an id, and 0 when nothing matches.
     */
    public int getChapterId(long chapterId) {
        int chapterIndex = 0;
        if (logList == null || logList.isEmpty()) {
            return chapterIndex;
        }
        for (int i = 0; i < logList.size(); i++) {
            if (Long.valueOf(logList.get(i).getId()) == chapterId) {
                chapterIndex = i;
                break;
            }
        }
        return chapterIndex;
    }

    /**
     * Counts the click, then routes by type first and status second.
     */
    private void read(final BookInfoBean bookInfoBean, final int position) {

        String bookname = bookInfoBean.getName();
        // Recommended books report the click to the server when online; otherwise the local count,
        // keyed by book name, goes up by one.
        int clicknum = perferencesUtil.getClickNum(bookname);
        boolean falg = isRecomment(bookInfoBean);
        if (falg) {
            if (!NetWorkUtil.isNetAvailable(bActivity)) {
                perferencesUtil.setClickNum(bookname, clicknum + 1);
            } else {
                ZQThreadDispatcher.dispatch(new AddClickAction(context, bookInfoBean.getId(), "1", 2, new AddClick()));
            }
        } else {
            perferencesUtil.setClickNum(bookname, clicknum + 1);
        }
        // Type 3 needs the network and opens through goMagazinePage; type 2 goes to audio
        // playback.
        if (bookInfoBean.getType() == 3) {
            if (checkNetToast()) {
                return;
            }
            goMagazinePage(bookInfoBean);
        } else if (bookInfoBean.getType() == 2) {
            readAudioBook(bookInfoBean);
        } else {
            int status = bookInfoBean.getStatus();
            switch (status) {
            case 3:
                readDownloadBook(bookInfoBean);
                break;
            case 4:
                readLocalBook(bookInfoBean,position);
                break;
            // Status 5 without a downloaded size clears the online cache and fetches up to 1000
            // chapters. With a downloaded size it is stored as status 3 in BookMarks_Dao and
            // opened as a downloaded book.
            case 5:
                if(Util.isEmpty(SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getDownLoadSize(bookInfoBean.getId()))) {
                    if (checkNetToast()) {
                        return;
                    }
                    deleteFile(bookInfoBean);
                    boolean isMagazine = bookInfoBean.getType() == 3;
                    getChapterListAction = new GetChapterListAction(bActivity, bookInfoBean.getId(), 0, 1000, new ChapterListActionListener(bookInfoBean, isMagazine));
                    ZQThreadDispatcher.dispatch(getChapterListAction);
                } else {
                    ReadBook book = new ReadBook();
                    book.bookId = bookInfoBean.getId();
                    book.bookType2 = bookInfoBean.getType();
                    book.isOnline = 0;
                    book.status = 3;
                    new BookMarks_Dao(bActivity).update(ActionConstant.user_id, book);
                    bookInfoBean.setStatus(book.status);
                    readDownloadBook(bookInfoBean);
                }
                break;
            default:
                // Other statuses need the network. A missing cached toc.ncx triggers a
                // chapter-list fetch; a book without a path opens through initChapterInfo;
                // otherwise checkChapterIndex decides whether go runs now or after a chapter
                // fetch.
                if (checkNetToast()) {
                    return;
                }
                String toc = FileUtil.readOnlineXML(bActivity, bookInfoBean.getId(), "toc.ncx");
                if (toc == null) {
                    getChapterListAction = new GetChapterListAction(bActivity, bookInfoBean.getId(), 0, 1000, new ChapterListActionListener(bookInfoBean, false));
                    ZQThreadDispatcher.dispatch(getChapterListAction);
                    break;
                }
                if (Util.isEmpty(bookInfoBean.getPath())) {
                    initChapterInfo(bookInfoBean, false);
                    break;
                } else {
                    if (checkChapterIndex(false, bookInfoBean, true)) {
                        go(false, bookInfoBean);
                    }
                }
                break;
            }
        }
    }

    private GetChapterListAction getChapterListAction;

    /**
     * Cancels the notification with id 0.
     */
    private void clearNotification() {

        NotificationManager nManager = (NotificationManager) bActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(0);
    }

    class AddClick implements ActionListener {
        @Override
        public void OK(Object obj) {

        }

        @Override
        public void HTTPERROR(int statusCode) {

        }

        @Override
        public void ERROR(int resultCode, String message) {

        }
    }

    /**
     * Clears the book's online cache folder if it exists; exceptions are printed and swallowed.
     */
    private void deleteFile(BookInfoBean bookInfoBean) {
        String path = FileUtil.OnlinePath(bActivity, bookInfoBean.getId());
        File file = null;
        try {
            file = new File(path);
            if (file.exists()) {
                FileUtil.deleteFolderFile(path, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a network dialog and returns true when there is no connection; callers stop on true.
     */
    private boolean checkNetToast() {

        if (!NetUtil.isNetworkConnected(bActivity)) {
            new NetworkDialog(bActivity).show();
            return true;
        }
        return false;
    }

    @Override
    public void getMore() {

    }

    @Override
    public void managerBookSelf() {


    }

    @Override
    public void checkNetBookUpdate() {


    }

    /**
     * Carries the index of the last recommend-list match from isRecomment to getView.
     */
    Holld holld = new Holld();

    class Holld {

        public int getId() {

            return id;
        }

        public void setId(int id) {

            this.id = id;
        }

        private int id;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Parses the table of contents and picks the saved server chapter, or the first one when it is
     * unknown. It stores the chapter path (online path + chapter id + ".html") on the bean and in
     * BookMarks_Dao, then fetches that chapter. An empty table shows the taken-off-shelf toast.
     */
    private void initChapterInfo(BookInfoBean bookInfoBean, boolean isMagazine) {
        initTOC(bookInfoBean.getId(), bookInfoBean.getStatus());
        if (catalogList == null || catalogList.isEmpty() || catalogList.size() <= 0) {
            Utils.showToast(bActivity, "该书已下架");
            return;
        }
        int chapterIndex = getChapterIndex(bookInfoBean.getServer_chapterid());

        String path = FileUtil.OnlinePath(bActivity, bookInfoBean.getId()) + catalogList.get(chapterIndex).getId() + ".html";
        bookInfoBean.setPath(path);
        BookMarks_Dao book_dao = new BookMarks_Dao(bActivity);
        book_dao.updateBookPath(ActionConstant.user_id, bookInfoBean.getId(), path);
        GetChapterInfoAction go = new GetChapterInfoAction(bActivity, isMagazine, "", bookInfoBean.getId(), catalogList.get(chapterIndex).getId(), -1, -1, new GetChapterInfoActionListener(bookInfoBean, isMagazine, chapterIndex));
        go.BuriedPoint_Banner(From_tag_enum.BOOKREADSHELF.getValue());
        ZQThreadDispatcher.dispatch(go);
    }

    // 获取当前章节后，再预取前后两章
    private class GetChapterInfoActionListener implements ActionListener {

        BookInfoBean bean;
        boolean isMagazine;
        int chapterIndex;

        /**
         * A null bean leaves the fields at their defaults, so OK returns at once; the prefetch
         * requests use this so they do not prefetch further.
         */
        public GetChapterInfoActionListener(BookInfoBean bean, boolean isMagazine, int chapterIndex) {
            if (bean != null) {
                this.bean = bean;
                this.isMagazine = isMagazine;
                this.chapterIndex = chapterIndex;
            }

        }

        @Override
        public void OK(Object obj) {
            if (bean == null) {
                return;
            }
            // Status 5 opens at once. Other statuses re-check the chapter index with the last flag
            // false, so checkChapterIndex cannot dispatch another fetch and loop.
            boolean isOk = false;
            if (bean.getStatus() == 5) {
                isOk = true;
            } else {
                isOk = checkChapterIndex(isMagazine, bean, false);
            }
            if (!isOk) {
                return;
            }
            // Neighbours are prefetched only inside bounds: with 10 chapters, index 0 fetches only
            // chapter 1 and index 9 only chapter 8.
            if (chapterIndex < catalogList.size() - 1) {
                ZQThreadDispatcher.dispatch(new GetChapterInfoAction(bActivity, isMagazine, "", bean.getId(), catalogList.get(chapterIndex + 1).getId(), -1, -1,
                        new GetChapterInfoActionListener(null, false, 0)));
            }
            if (chapterIndex > 0) {
                ZQThreadDispatcher.dispatch(new GetChapterInfoAction(bActivity, isMagazine, "", bean.getId(), catalogList.get(chapterIndex - 1).getId(), -1, -1,
                        new GetChapterInfoActionListener(null, false, 0)));
            }
            // go runs through the UI handler after the prefetches are dispatched.
            bActivity.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    go(isMagazine, bean);
                }
            });

        }

        @Override
        public void ERROR(int resultCode, String message) {

        }

        @Override
        public void HTTPERROR(int statusCode) {

        }
    }

    /** Caches the chapter list as toc.ncx, then opens the book on the UI thread. */
    private class ChapterListActionListener extends EmptyActionListener {
        private final BookInfoBean bean;
        private final boolean isMagazine;

        ChapterListActionListener(BookInfoBean bean, boolean isMagazine) {
            this.bean = bean;
            this.isMagazine = isMagazine;
        }

        @Override
        public void OK(Object obj) {
            // The reply string is wrapped by Util.tocNcx with the book's name, author, id and type
            // and written as toc.ncx, which readOnlineXML and initTOC later read for statuses 2
            // and 5.
            FileUtil.writeOnlineXML(bActivity, bean.getId(), "toc.ncx",
                    Util.tocNcx(bean.getName(), bean.getAuthor(), bean.getId(), String.valueOf(bean.getType()), (String) obj));
            bActivity.getUIHandler().post(new Runnable() {
                public void run() {
                    initChapterInfo(bean, isMagazine);
                }
            });
        }
    }

    private void go(boolean isMagazine, BookInfoBean bean) {

    }

    /**
     * Magazines fetch the chapter list when no toc.ncx is cached, or open through initChapterInfo
     * when the bean has no path; when both are present nothing happens here.
     */
    private void goMagazinePage(final BookInfoBean bookInfoBean) {

        String toc = FileUtil.readOnlineXML(bActivity, bookInfoBean.getId(), "toc.ncx");
        if (toc == null) {
            getChapterListAction = new GetChapterListAction(bActivity, bookInfoBean.getId(), 0, 1000, new ChapterListActionListener(bookInfoBean, true));
            ZQThreadDispatcher.dispatch(getChapterListAction);
        } else if (Util.isEmpty(bookInfoBean.getPath())) {
            initChapterInfo(bookInfoBean, true);
        }

    }

    /**
     * Parses a book's NCX into catalogList. Statuses 2 and 5 read the online toc.ncx; other
     * statuses read the downloaded book's META-INF/book.ncx; status 4 is skipped. On any file or
     * parse error catalogList keeps its earlier value.
     */
    private void initTOC(String bookId, int bookstatus) {
        if (bookstatus == 4) {
            return;
        }
        String dirctory;
        if (bookstatus == 2 || bookstatus == 5) {
            dirctory = FileUtil.OnlinePath(bActivity, bookId) + "toc.ncx";
        } else {
            dirctory = FileUtil.DownloadPath(bActivity) + bookId + "/META-INF/book.ncx";
        }
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        InputStream is = null;
        try {
            SAXParser parser = factory.newSAXParser();
            is = new FileInputStream(new File(dirctory));
            NCXHandler handle = new NCXHandler();
            parser.parse(is, handle);
            catalogList = handle.getNavPointList();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when the book can open at its current chapter. It reloads the table; an empty
     * table shows a toast and returns false.
     */
    private boolean checkChapterIndex(boolean isMagazine, BookInfoBean bean, boolean ismagainzine123) {
        initTOC(bean.getId(), bean.getStatus());
        if (catalogList.size() <= 0) {
            Utils.showToast(bActivity, "该书已下架");
            return false;
        }
        int chapterIndex = 0;
        long tempId = Long.valueOf(catalogList.get(chapterIndex).getId());

        if (chapterIndex == -1 && bean.getServer_chapterid() < tempId && ismagainzine123) {
            ReadBook book = new ReadBook();
            book.bookId = bean.getId();
            book.bookType2 = bean.getType();
            book.createTime = System.currentTimeMillis();
            book.isOnline = 1;
            book.status = 2;
            book.chapterId = tempId;
            bean.setServer_chapterid(book.chapterId);
            BookMarks_Dao book_dao = new BookMarks_Dao(bActivity);
            book_dao.update(ActionConstant.user_id, book);
            GetChapterInfoAction go = new GetChapterInfoAction(bActivity, isMagazine, "", bean.getId(), catalogList.get(0).getId(), -1, -1,
                    new GetChapterInfoActionListener(bean, isMagazine, 0));
            go.BuriedPoint_Banner(From_tag_enum.BOOKREADSHELF.getValue());
            ZQThreadDispatcher.dispatch(go);
            return false;
        }

        // When the saved chapter differs from the first one and the last flag is set, that chapter
        // is fetched and the listener opens the book later. For example, with first chapter 1001
        // and saved 1005, the index of 1005 is fetched; an id missing from the table falls back to
        // index 0.
        if (tempId != bean.getServer_chapterid() && ismagainzine123) {
            int newIndex = getChapterIndex(bean.getServer_chapterid());
            chapterIndex = newIndex;
            System.err.println("update chapterIndex:" + chapterIndex + ",newIndex:" + newIndex + ",tempId:" + tempId + ",chapterId:" + bean.getServer_chapterid());

            GetChapterInfoAction go = new GetChapterInfoAction(bActivity, isMagazine, "", bean.getId(), catalogList.get(chapterIndex).getId(), -1, -1,
                    new GetChapterInfoActionListener(bean, isMagazine, chapterIndex));
            go.BuriedPoint_Banner(From_tag_enum.BOOKREADSHELF.getValue());
            ZQThreadDispatcher.dispatch(go);
            return false;

        }

        return true;
    }

    private void readDownloadBook(BookInfoBean bookInfoBean) {
    }

    /**
     * Opens the player with the fetched audio detail, posted to updateUIHandler; failures show a
     * toast saying the audio book details could not be fetched.
     */
    private class AudioInfoActionListener implements ActionListener {

        private String bookId;

        public AudioInfoActionListener(String bookId) {
            this.bookId = bookId;
        }

        @Override
        public void OK(Object obj) {
            final AudiobookDetail audioBookinfo = (AudiobookDetail) obj;
            bActivity.updateUIHandler.post(new Runnable() {

                @Override
                public void run() {

                    PlayerActivity.start(bActivity, bookId, audioBookinfo, 0);
                }
            });
        }

        @Override
        public void ERROR(int resultCode, String message) {
            Utils.showToast(bActivity, "获取有声书籍的详细信息出错");
        }

        @Override
        public void HTTPERROR(int statusCode) {
            Utils.showToast(bActivity, "获取有声书籍的详细信息出错");

        }
    }

    /**
     * Builds a minimal detail with status 4 from the shelf entry so the player opens without a
     * network query.
     */
    private void readLocalAudioBook(BookInfoBean bookInfoBean) {
        AudiobookDetail info = new AudiobookDetail();
        info.bookName = bookInfoBean.getName();
        info.authorName = bookInfoBean.getAuthor();
        info.cover = bookInfoBean.getCover();
        info.status = 4;
        PlayerActivity.start(bActivity, bookInfoBean.getId(), info, 0);
    }

    /**
     * Status 4 plays locally. Offline books play from downloaded files if present and toast
     * otherwise; online books fetch the detail first.
     */
    private void readAudioBook(BookInfoBean bookInfoBean) {

        if (bookInfoBean.getStatus() == 4) {
            readLocalAudioBook(bookInfoBean);
        } else if (!NetUtil.isNetworkConnected(bActivity)) {
            if (!AudioBookDownLoadService.isDownloadFiles(bActivity, bookInfoBean.getId())) {
                Utils.showToast(bActivity, "没有下载的本地文件");
            } else {


                readLocalAudioBook(bookInfoBean);
            }
        } else {
            final String bookId = bookInfoBean.getId();
            ZQThreadDispatcher.dispatch(new QryAudioBookDetailByColumnIdAction(bActivity, bookId,new AudioInfoActionListener(bookId)));
        }
    }

    /**
     * When the local file is missing, a bottom popup offers to drop the entry. With the checkbox
     * ticked ClearNoExistsBooks runs; otherwise only this position is removed from allData.
     */
    private void readLocalBook(BookInfoBean bookInfoBean,final int position) {
        final File file = new File(bookInfoBean.getPath());
        if (!file.exists()) {
            final PopupWindow p = new PopupWindow(bActivity);
            View v = View.inflate(bActivity, R.layout.readshelf_localbook_no_exists_popup, null);
            p.setContentView(v);
            p.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
            p.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            p.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setOutsideTouchable(true);
            p.showAtLocation(curMyView, Gravity.BOTTOM, 0, 0);
            View ok = v.findViewById(R.id.readshelf_file_no_exists_ok);
            View cancel = v.findViewById(R.id.readshelf_file_no_exists_cancel);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.readshelf_check_all_clear);
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(checkBox.isChecked()){//是否清空本地书籍
                        ClearNoExistsBooks();
                    }else {
                        allData.remove(position);
                    }
                    gridAdapter.notifyDataSetChanged();
                    p.dismiss();
                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    p.dismiss();
                }
            });
            return;
        }
    }

    void ClearNoExistsBooks(){
        for (int i = 0; i < allData.size(); i++) {
            BookInfoBean info=allData.get(i);
            if(info!=null &&info.getStatus()==4&&!new File(info.getPath()).exists()){
            }
        }
    }

    /**
     * Handles the notice query: null hides the banner, a list replaces shelfAdInfos and sends
     * 4159, and failures send 4160.
     */
    public class BookMsgActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {

            if (obj == null) {
                bActivity.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        vTip.setVisibility(View.GONE);
                    }
                });


            } else {
                if (shelfAdInfos.size() > 0) {
                    shelfAdInfos.removeAll(shelfAdInfos);
                }
                shelfAdInfos = (List<MessageInfo>) obj;
                bActivity.updateUIHandler.sendEmptyMessage(4159);
            }

        }

        @Override
        public void HTTPERROR(int statusCode) {
            bActivity.updateUIHandler.sendEmptyMessage(4160);

        }

        @Override
        public void ERROR(int resultCode, String message) {
            bActivity.updateUIHandler.sendEmptyMessage(4160);

        }
    }

    /**
     * Reports the notice as viewed, then opens its URL if it has one. Otherwise it acts on the
     * type: 1 opens the detail page of the first listed book, 4 builds a system notice page, and 5
     * opens the URL page.
     */
    void clickTipView(MessageInfo info) {
        if (info != null) {

            ZQThreadDispatcher.dispatch(new ReadMsgByViewIdAction(bActivity, String.valueOf(info.msgViewId),From_tag_enum.BOOKREADSHELF, new EmptyActionListener()));

            if (Utils.isNotEmpty(info.addressUrl)) {
                gotoUrlPage(info.title, info.addressUrl);
            } else {
                switch (info.type) {
                case 1:
                    if (info.booklist != null && info.booklist.size() > 0) {
                        ZQBookInfo bookInfo = info.booklist.get(0);
                        Intent intent = new Intent();
                        intent.putExtra("bookName", bookInfo.name);
                        intent.setClass(bActivity, ReadBookstoreDetailActivity.class);
                        intent.putExtra("bookContentId", bookInfo.bookId);
                        // bookType2 is compared as text, so a value of 2 sets musicBook to true
                        // for the detail page.
                        if ("2".equalsIgnoreCase(bookInfo.bookType2 + "")) {
                            intent.putExtra("musicBook", true);
                        } else {
                            intent.putExtra("musicBook", false);
                        }
                        intent.putExtra("fromPage", From_tag_enum.MSGBOOKCOLMN.getValue());
                        bActivity.startActivity(intent);
                    }
                    break;

                case 4:
                    SystemNoticePage smsNoticePage = new SystemNoticePage(bActivity);
                    smsNoticePage.setSysMsg(info.content);
                    break;

                case 5:
                    gotoUrlPage(info.title, info.addressUrl);
                    break;

                default:
                    break;
                }
            }

        }
    }

    /**
     * Opens the web activity with the title and URL, tagged with the shelf page as its source.
     */
    void gotoUrlPage(String title, String url) {
        Intent intent = new Intent(bActivity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("from_tag", From_tag_enum.BOOKREADSHELF.getValue());
        bActivity.startActivity(intent);
    }

    @Override
    public void loadLocalBook() {

        // Only the first call hands allData to PageExplorer.
        if (pageExplorer == null) {
            pageExplorer = PageExplorer.getInstance(bActivity);
            pageExplorer.AddBookInfo(allData);
        }

    }

    /**
     * A non-empty reply saves the check time used by the 24-hour gate in enter, then shows the
     * service banner.
     */
    private class MyUseServiceFinishedAction implements ActionListener{
        @Override
        public void OK(final Object obj) {
            if(obj==null||Util.isEmpty(obj.toString())){
                return;
            }
            bActivity.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    SESharedPerferencesUtil.getInstance(bActivity,Long.valueOf(ActionConstant.phone_number)).setQryUseServiceFinishedActionTime(System.currentTimeMillis());
                    // The continue link stays, with a trailing "please" prompt, when
                    // AppConfig.getEcardShow is true or getRegistShow is false; otherwise the
                    // plain text shows and the link is hidden.
                    if(AppConfig.getEcardShow()||!AppConfig.getRegistShow()) {
                        promptContent.setText(obj.toString()+",请");//提示要延长的文字
                    }else{
                        promptContent.setText(obj.toString());//提示要延长的文字
                        tvContinue.setVisibility(View.GONE);
                    }
                    vService.setVisibility(View.VISIBLE);

                }
            });

        }

        @Override
        public void HTTPERROR(int statusCode) {

        }

        @Override
        public void ERROR(int resultCode, String message) {

        }
    }

    //网络请求书籍是否为推荐书籍
    private void addRecommendBooks() {
        // The reply replaces RecBook, and isRecBookValues records whether a list came back.
        ZQThreadDispatcher.dispatch(new QryRecommendBookListAction(bActivity, ActionConstant.phone_number, 0, 0, 0, new ActionListener() {
            @Override
            public void OK(Object obj) {
                if (obj != null) {
                    List<RecommendBook> booklist = (List<RecommendBook>) obj;
                    RecBook = booklist;
                    isRecBookValues = true;
                    if (booklist != null && booklist.isEmpty() == false) {
                        // When isAddRecBook is set, the stored recommended rows are replaced and
                        // 4202 reloads the shelf.
                        if (isAddRecBook) {
                            BookMarks_Dao daos = new BookMarks_Dao(bActivity);
                            daos.deleteRecommendBooks();
                            daos.addRecommendBook(ActionConstant.user_id, (List<RecommendBook>) obj);
                            bActivity.getUIHandler().sendEmptyMessage(4202);
                        }

                    }
                } else {
                    isRecBookValues = false;
                }

            }

            @Override
            public void HTTPERROR(int statusCode) {
            }

            @Override
            public void ERROR(int resultCode, String message) {

            }
        }));
    }

    boolean isRecBookValues = false;

    //更新书籍阅读量
    private void qryRecommendBooks() {
        // Like addRecommendBooks, but a non-empty list only refreshes the grid with 4234 and
        // stored rows are left alone.
        ZQThreadDispatcher.dispatch(new QryRecommendBookListAction(bActivity, ActionConstant.phone_number, 0, 0, 0, new ActionListener() {
            @Override
            public void OK(Object obj) {
                if (obj != null) {
                    List<RecommendBook> booklist = (List<RecommendBook>) obj;
                    RecBook = booklist;
                    isRecBookValues = true;
                    if (booklist != null && booklist.isEmpty() == false) {
                        bActivity.getUIHandler().sendEmptyMessage(4234);
                    }
                } else {
                    isRecBookValues = false;
                }

            }

            @Override
            public void HTTPERROR(int statusCode) {
            }

            @Override
            public void ERROR(int resultCode, String message) {

            }
        }));
    }

    //判断书籍是不是推荐书籍
    public boolean isRecomment(BookInfoBean bookInfoBean) {
        // Returns true when a recommend entry has exactly the same name, leaving its index in
        // holld. A status-5 book with no match starts a new recommend query.
        String bookname = bookInfoBean.getName();
        boolean falg = false;
        if (RecBook == null && isRecBookValues) {
            qryRecommendBooks();
        }
        if (bookInfoBean.getStatus() == 5) {
            for (int i = 0; i < RecBook.size(); i++) {
                if (RecBook.get(i).name.equals(bookname)) {
                    falg = true;
                    holld.setId(i);
                    break;
                } else {
                    falg = false;
                }
            }
            if (falg == false) {
                qryRecommendBooks();
            }

        }
        for (int i = 0; i < RecBook.size(); i++) {
            if (RecBook.get(i).name.equals(bookname)) {
                falg = true;
                holld.setId(i);
                break;
            } else {
                falg = false;
            }
        }
        return falg;
    }

    /**
     * Same NCX parse as initTOC, but into logList, which cells use while binding.
     */
    private void TOC(String bookId, int bookstatus) {
        if (bookstatus == 4) {
            return;
        }
        String dirctory;
        if (bookstatus == 2 || bookstatus == 5) {
            dirctory = FileUtil.OnlinePath(bActivity, bookId) + "toc.ncx";
        } else {
            dirctory = FileUtil.DownloadPath(bActivity) + bookId + "/META-INF/book.ncx";
        }
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        InputStream is = null;
        try {
            SAXParser parser = factory.newSAXParser();
            is = new FileInputStream(new File(dirctory));
            NCXHandler handle = new NCXHandler();
            parser.parse(is, handle);
            logList = handle.getNavPointList();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Latest download-content request, started by downLoad.
     */
    private DownloadContentAction downloadContentAction;

    public class DLContentActionListener implements ActionListener {
        DLContentActionListener(int position) {
        }

        @Override
        public void OK(Object obj) {
            // Stores the url, tickerURL and size tags from the reply, then sends 4238 so the
            // transfer starts from the UI handler.
            String result = (String) obj;
            urlPath = SimpleXmlHelper.getTagValue(result, "url");
            tickerURL = SimpleXmlHelper.getTagValue(result, "tickerURL");
            size = SimpleXmlHelper.getTagValue(result, "size");
            BookInfoBean infoBean = (BookInfoBean) gridAdapter.getItem(savePosition);
            bActivity.getUIHandler().sendEmptyMessage(4238);
        }

        @Override
        public void HTTPERROR(int statusCode) {
        }

        @Override
        public void ERROR(int resultCode, String message) {
        }
    }
}
