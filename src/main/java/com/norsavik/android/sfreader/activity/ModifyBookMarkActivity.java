/*
 * Edits the text of an existing book note whose note id, detail id and current text arrive as
 * intent extras. The text is shown in an edit field. Pressing save sends the trimmed text to the
 * server by detail id. Only after the server accepts it is the local note row updated through
 * SQLiteBooksDatabase and the screen closed. A failed reply only shows a toast and leaves the
 * screen open for another try.
 */
package com.norsavik.android.sfreader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.UpdateBookNoteByNoteDetailIdAction;

import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;
import logic.util.Utils;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;

public class ModifyBookMarkActivity extends BaseBusinessActivity implements View.OnClickListener {
    private ImageView mBackBtn;
    private TextView mTitleTv;
    private TextView mRightView;
    private EditText mRemarkText;

    private String noteId;
    private String noteDetailId;
    private String remark;
    /**
     * Local note store, written only after a successful server save.
     */
    SQLiteBooksDatabase myDatabase;

    /**
     * Bound to the thread that constructs the activity; every server callback posts its UI and
     * database work here.
     */
    private Handler receivedHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_view);
        // The launching intent must carry extras; a missing key here only yields null.
        noteId = getIntent().getExtras().getString("noteId");
        noteDetailId = getIntent().getExtras().getString("noteDetailId");
        remark = getIntent().getExtras().getString("remark");
        initView();
        initDate();
        addListener();

    }

    void initView() {
        mBackBtn = (ImageView) findViewById(R.id.common_title_back);
        mTitleTv = (TextView) findViewById(R.id.common_title_tv);
        mRightView = (TextView) findViewById(R.id.common_right_tv);
        mRightView.setVisibility(View.VISIBLE);
        mRemarkText = (EditText) findViewById(R.id.remark_edit_text);
    }

    void initDate() {
        myDatabase = (SQLiteBooksDatabase) SQLiteBooksDatabase.Instance(this);
        mTitleTv.setText("笔记");
        mRightView.setText("保存");
        mRightView.setVisibility(View.VISIBLE);
        mRemarkText.setText(remark);
    }

    void addListener() {
        mBackBtn.setOnClickListener(this);
        mTitleTv.setOnClickListener(this);
        mRightView.setOnClickListener(this);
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
        // Surrounding whitespace is dropped, so a note of only spaces counts as empty and is not
        // sent.
        final String remarkText = mRemarkText.getText().toString().trim();
        if (Utils.isEmpty(remarkText)) {
            Utils.showToast(this, "请输入笔记");
        } else {
            new UpdateBookNoteByNoteDetailIdAction(this, ActionConstant.phone_number, AppConfig.getEnterpriseId(), this.noteDetailId, remarkText, new ActionListener() {

                @Override
                public void OK(Object obj) {
                    receivedHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The local row is changed only once the server has accepted the new
                            // text, so the two stay in step.
                            myDatabase.modifyNoteByDetailId(noteId, noteDetailId,
                                    remarkText);
                            Utils.showToast(ModifyBookMarkActivity.this, "修改成功");
                            finish();
                        }
                    });

                }

                // HTTP and server errors alike keep the screen open with the typed text, so the
                // user can save again.
                @Override
                public void HTTPERROR(int statusCode) {
                    receivedHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Utils.showToast(ModifyBookMarkActivity.this, "修改失败");

                        }
                    });

                }

                @Override
                public void ERROR(int resultCode, String message) {
                    receivedHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Utils.showToast(ModifyBookMarkActivity.this, "修改失败");

                        }
                    });

                }
            }).start();
        }
    }
}
