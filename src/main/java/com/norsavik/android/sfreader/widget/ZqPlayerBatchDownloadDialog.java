/*
 * Asks the user for a first and last chapter number out of bookSize, checks the range, and passes
 * the two numbers to a BatchDownloadClickListener. The constructor builds the views, fills in the
 * chapter count and the free-storage line, and makes the window screen-wide and centred. A tap on
 * the download button runs validate, which stores the trimmed texts in leftNum and rightNum.
 * beginDownload then parses those same fields, so the two calls must stay in that order.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import logic.util.MultiCard;
import logic.util.Utils;

public class ZqPlayerBatchDownloadDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private InputMethodManager mInputMethodManager;

    private TextView tvBookSize;
    private EditText etBatchLeft;
    private EditText etBatchRight;
    private TextView tvAvailableMemory;
    private TextView btnDownload;
    private int bookSize;
    private String leftNum;
    private String rightNum;

    /**
     * Stays empty, so the memory line shows no text, unless a card is present and the summed space
     * is above zero.
     */
    private String mAvailableMegs = "";

    BatchDownloadClickListener listener;

    public ZqPlayerBatchDownloadDialog(Context context, int bookSize) {
        super(context, R.style.common_dialog);
        mContext = context;
        this.bookSize = bookSize;

        findViews();
        setListeners();

        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        tvBookSize.setText("共" + bookSize + "集，输入要下载章节：");

        if (MultiCard.getInstance().isSDCardExist()) {
            // Adds the external and internal space reported by MultiCard into one figure before it
            // is formatted.
            long size = MultiCard.getInstance().getExternalSDCardSpace()
                    + MultiCard.getInstance().getInternalSDCardSpace();
            if (size > 0) {
                mAvailableMegs = "手机可用空间" + Utils.formatFileSize(size);
            }
        }
        tvAvailableMemory.setText(mAvailableMegs);

        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        int dialogWidth = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Full display width in pixels; the height keeps whatever the dialog style gives.
        p.width = dialogWidth;

        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * May be left unset; beginDownload then only closes the dialog.
     */
    public void setBatchDownloadClick(BatchDownloadClickListener listener) {
        this.listener = listener;
    }

    public interface BatchDownloadClickListener {
        void BatchDownloadClick(int start, int end);
    }

    private void findViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.zq_player_read_book_sound_batch_download_dialog, null);
        tvBookSize = (TextView) v.findViewById(R.id.read_book_sound_batch_download_dialog_book_size_tv);
        etBatchLeft = (EditText) v.findViewById(R.id.read_book_sound_batch_download_dialog_left_et);
        etBatchRight = (EditText) v.findViewById(R.id.read_book_sound_batch_download_dialog_right_et);
        tvAvailableMemory = (TextView) v.findViewById(R.id.read_book_sound_batch_download_dialog_available_memory);
        btnDownload = (TextView) v.findViewById(R.id.read_book_sound_batch_download_dialog_download);

        setContentView(v);
    }

    private void setListeners() {
        btnDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.read_book_sound_batch_download_dialog_download:
            beginDownload();
            break;
        default:
            break;
        }
    }

    private void beginDownload() {
        if (validate()) {
            // Hides the keyboard through the left field before the dialog closes and the listener
            // runs.
            Utils.hideInputMethodManager(mInputMethodManager, etBatchLeft);
            dismiss();
            if (listener != null) {
                listener.BatchDownloadClick(Integer.parseInt(leftNum), Integer.parseInt(rightNum));
            }
        }
    }

    /**
     * Runs the checks in order and shows a toast only for the first one that fails, so one tap
     * gives at most one message. Input passes when both fields are filled, both are at least 1,
     * left is not above right, neither exceeds bookSize, and together they span at most 30
     * chapters inclusive.
     */
    private boolean validate() {
        boolean result = false;

        leftNum = etBatchLeft.getText().toString().trim();
        rightNum = etBatchRight.getText().toString().trim();

        boolean isValid = true;

        if (TextUtils.isEmpty(leftNum) || TextUtils.isEmpty(rightNum)) {
            isValid = false;
            Utils.showToast(mContext, "请输入下载范围");
        } else if (!(Integer.parseInt(leftNum) >= 1 && Integer.parseInt(rightNum) >= 1)) {
            isValid = false;
            Utils.showToast(mContext, "请确认下载范围");
        } else if (!(Integer.parseInt(leftNum) <= Integer.parseInt(rightNum))) {
            isValid = false;
            Utils.showToast(mContext, "请确认下载范围");
        } else if (!(Integer.parseInt(leftNum) <= bookSize && Integer.parseInt(rightNum) <= bookSize)) {
            isValid = false;
            Utils.showToast(mContext, "请确认下载范围");
        } else if (!(Integer.parseInt(rightNum) - Integer.parseInt(leftNum) < 30)) {
            isValid = false;
            Utils.showToast(mContext, "建议一次添加不超过30章");
        }

        if (isValid) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog, and the event still reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public so callers can close the keyboard without dismissing the dialog.
     */
    public void hideInputMothed() {
        Utils.hideInputMethodManager(mInputMethodManager, etBatchLeft);
    }
}
