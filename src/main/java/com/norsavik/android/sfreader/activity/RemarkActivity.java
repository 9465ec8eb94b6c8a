/*
 * Collects a note for the bookmark held in the static myBookmark and saves it to the server and to
 * the book collection service. Once the service is bound, an existing note fills the edit field
 * and turns saving into an update. Saving takes one of three paths. With no network, message 107
 * is sent locally. In update mode, the server note is updated by detail id and the bookmark is
 * saved again. Otherwise a new server note is added and its ids come back through message 107,
 * whose handler fills in the bookmark, saves it and closes the screen.
 */
package com.norsavik.android.sfreader.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.AddBookNoteDetailAction;
import com.brarovan.httpsdk.http.face.norsavik.UpdateBookNoteByNoteDetailIdAction;

import logic.action.AddBookRemarkAction;
import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.zlibrary.core.util.ZLColor;

public class RemarkActivity extends BaseBusinessActivity implements View.OnClickListener {
    private ImageView mBackBtn;
    private TextView mTitleTv;
    private TextView mRightView;
    private EditText mRemarkText;

    // chapter name
    public static final String CHAPTERNAME = "chapterName";

    // bookMark
    public static Bookmark myBookmark;

    // annotation has mark
    public static Bookmark annotationsBookMark;

    private String chapterName;
    /**
     * Set when the bookmark already carries a note, so saving updates the server note by detail id
     * instead of adding one.
     */
    private boolean isUpdate;

    public static final String EXISTING_BOOKMARK_KEY = "existing.bookmark";

    private boolean myExistingBookmark;

    /**
     * Bound in onCreate, in the 107 handler and in the update path; onDestroy unbinds it.
     */
    private final BookCollectionShadow myCollection = new BookCollectionShadow();

    /**
     * Message 107 is the code both the offline path and the add-note reply send, and it is handled
     * on the thread that owns this handler.
     */
    private Handler receivedHandler = new Handler() {

        @SuppressLint("NewApi")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // note saved, either offline or after the server returned its ids
                case 107:
                    Utils.showToast(RemarkActivity.this, "笔记已保存");
                    Bundle bundle = msg.getData();
                    // Absent on the offline path, so server ids already held are kept, else stored
                    // as "". On the online path it holds "serverId,detailId", and both parts are
                    // needed for ids[1].
                    String strIds = bundle.getString("obj", null);
                    String[] ids = null;
                    if (!Utils.isEmpty(strIds)) {
                        ids = strIds.split(",");
                    }

                    // The note as typed and trimmed in saveBookRemark.
                    String remarkText = bundle.getString("remarkText");
                    myBookmark.setChapterName(chapterName);
                    myBookmark.setBookNote(remarkText);
                    if (ids != null) {
                        myBookmark.setServerID(ids[0]);
                        myBookmark.setServerDetailID(ids[1]);
                    } else if (Utils.isEmpty(myBookmark.getServerDetailID())) {
                        myBookmark.setServerID("");
                        myBookmark.setServerDetailID("");
                    }
                    // Style id 3 when the note has text, 2 otherwise; the id is copied onto the
                    // bookmark inside the bind callback.
                    final HighlightingStyle highStyle = new HighlightingStyle(Utils.isNotEmpty(remarkText)?3:2, "",
                            new ZLColor(16087296));
                    // The user id and style id are set inside the callback, just before the
                    // bookmark is saved.
                    myCollection.bindToService(RemarkActivity.this, new Runnable() {

                        @Override
                        public void run() {
                            myBookmark.setUserId(String.valueOf(ActionConstant.user_id));
                            myBookmark.setStyleId(highStyle.Id);
                            myCollection.saveBookmark(myBookmark);

                        }
                    });
                    finish();

                    break;

                default:
                    break;
            }
        }

    };

    private UpdateBookNoteByNoteDetailIdAction updateBookRemarkAction;
    private AddBookRemarkAction<BaseBusinessActivity> addBookRemarkAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_view);

        // The chapter-name extra must be present; every carriage return and line feed is removed,
        // so "Ch 1\r\nStart" becomes "Ch 1Start".
        chapterName = getIntent().getStringExtra(CHAPTERNAME).replaceAll("\r|\n", "");
        // The callback writes to mRemarkText, so initView must have assigned it by the time the
        // callback runs.
        myCollection.bindToService(this, new Runnable() {

            @Override
            public void run() {
                myExistingBookmark = getIntent().getBooleanExtra(EXISTING_BOOKMARK_KEY, false);
                if (myBookmark == null) {
                    finish();
                } else {
                    // A note stored as the literal text "null" counts as no note, so the bookmark
                    // is treated as new.
                    if (myBookmark.getBookNote() != null && !"null".equals(myBookmark.getBookNote())) {
                        mRemarkText.setText(myBookmark.getBookNote());
                        isUpdate = true;
                    }
                }

            }
        });
        initView();
        initDate();
        addListener();
        initConst();

    }

    void initView() {
        mBackBtn = (ImageView) findViewById(R.id.common_title_back);
        mTitleTv = (TextView) findViewById(R.id.common_title_tv);
        mRightView = (TextView) findViewById(R.id.common_right_tv);
        mRightView.setVisibility(View.VISIBLE);
        mRemarkText = (EditText) findViewById(R.id.remark_edit_text);
    }

    void initDate() {
        mTitleTv.setText("笔记");
        mRightView.setText("保存");
        mRightView.setVisibility(View.VISIBLE);
        mRemarkText.setHint("请输入您的笔记…");
    }

    void addListener() {
        mBackBtn.setOnClickListener(this);
        mTitleTv.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    void initConst() {
        addBookRemarkAction = new AddBookRemarkAction<BaseBusinessActivity>(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public Handler getUIHandler() {
        return receivedHandler;
    }

    @Override
    protected void onDestroy() {
        // Releases the collection service before the activity goes away.
        myCollection.unbind();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv:
            case R.id.common_title_back:
                finish();
                break;
            // Falls through to default, which only breaks.
            case R.id.common_right_tv:
                saveBookRemark();
            default:
                break;
        }
    }

    void saveBookRemark() {
        final String remarkText = mRemarkText.getText().toString().trim();
        // Empty text after trimming is rejected with a prompt, and nothing is saved.
        if (Utils.isEmpty(remarkText)) {
            Utils.showToast(this, "请输入笔记");
        } else if (!NetWorkUtil.isNetAvailable(getApplicationContext())) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("remarkText", remarkText);
            msg.setData(bundle);
            msg.what = 107;
            receivedHandler.sendMessage(msg);

        } else if(isUpdate){
            updateBookNote(remarkText);
        }else{
            // A new server note is created from the bookmark's content id, selected text and
            // chapter id.
            new AddBookNoteDetailAction(this, ActionConstant.phone_number, AppConfig.getEnterpriseId(), myBookmark.getContentID(), myBookmark.getText(), remarkText,
                    myBookmark.getChapterID(), "", "", new ActionListener() {

                        @Override
                        public void OK(Object obj) {
                            Message msg = Message.obtain();
                            Bundle bundle = new Bundle();
                            bundle.putString("remarkText", remarkText);
                            // Going through the handler moves the bookmark update and finish onto
                            // the handler's thread.
                            bundle.putString("obj", (String) obj);
                            msg.setData(bundle);
                            msg.what = 107;
                            receivedHandler.sendMessage(msg);

                        }

                        @Override
                        public void HTTPERROR(int statusCode) {

                        }

                        @Override
                        public void ERROR(int resultCode, String message) {
                        }
                    }).start();
        }
    }

    /**
     * Unlike message 107, this path changes only the note text, leaving the chapter name, server
     * ids and highlight style as they were.
     */
    private void updateBookNote(final String newBookNote) {
        new UpdateBookNoteByNoteDetailIdAction(this, ActionConstant.phone_number, AppConfig.getEnterpriseId(), myBookmark.getServerDetailID(), newBookNote,
                new ActionListener() {

                    @Override
                    public void OK(Object obj) {
                        myBookmark.setBookNote(newBookNote);
                        // The updated bookmark is written through the collection service once its
                        // bind callback runs.
                        myCollection.bindToService(RemarkActivity.this, new Runnable() {

                            @Override
                            public void run() {
                                myCollection.saveBookmark(myBookmark);

                            }
                        });
                        finish();

                    }

                    @Override
                    public void HTTPERROR(int statusCode) {

                    }

                    @Override
                    public void ERROR(int resultCode, String message) {

                    }
                }).start();
    }
}
