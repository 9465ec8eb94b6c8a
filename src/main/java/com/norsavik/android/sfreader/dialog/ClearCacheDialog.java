/*
 * Confirmation dialog that, on OK, deletes the image cache folder returned by SDcardUtil and
 * reports the outcome with a toast. Its content view is built in the constructor, and one
 * ClickListener routes the OK and cancel views to clickOk and clickCancel. After a successful
 * delete it sends message 123 to the host activity's UI handler, so the context passed in must be
 * a BaseBusinessActivity.
 */
package com.norsavik.android.sfreader.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import java.io.File;
import java.io.IOException;

import logic.external.base.BaseBusinessActivity;
import logic.util.FileUtil;
import logic.util.SDcardUtil;
import logic.util.Utils;

public class ClearCacheDialog extends CommonDialog
{

    protected TextView vTitle;

    protected View vDivider;

    protected TextView tvOk;

    protected View vCancel;

    protected TextView tvText;

    private Context context;

    public ClearCacheDialog(Context context)
    {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(true);

        findViews();
        setListeners();
    }
    /**
     * Read again from SDcardUtil on each OK click.
     */
    private File diskCachePath;
    private void findViews()
    {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);

        tvText = (TextView) dialogView.findViewById(R.id.common_dialog_text); // 提示信息
        tvText.setText("确认清除缓存吗？");
        tvOk = (TextView) dialogView.findViewById(R.id.common_dialog_ok); // 确定按钮
        vDivider = dialogView.findViewById(R.id.common_dialog_divider);
        vCancel = dialogView.findViewById(R.id.common_dialog_cancel); // 取消按钮
        vTitle = (TextView) dialogView.findViewById(R.id.common_dialog_title); // 标题

        setContentView(dialogView);
    }

    private void setListeners()
    {
        ClickListener l = new ClickListener();
        tvOk.setOnClickListener(l);
        vCancel.setOnClickListener(l);
    }

    /**
     * Clicks on any id other than OK and cancel are ignored.
     */
    private class ClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.common_dialog_cancel:
                    clickCancel(v);
                    break;
                case R.id.common_dialog_ok:
                    clickOk(v);
                    break;
            }
        }

    }

    @Override
    protected void clickOk(View v)
    {
    	diskCachePath = SDcardUtil.getImagePath();
        // Both outcomes dismiss the dialog; an IOException is printed and shown as a failure
        // toast, and message 123 is not sent.
        try {
			FileUtil.deleteFolderFile(diskCachePath.getPath(), false);
			Utils.showToast(context, "清除缓存成功！");
			((BaseBusinessActivity)context).getUIHandler().sendEmptyMessage(123);
			dismiss();
		} catch (IOException e) {
			e.printStackTrace();
			Utils.showToast(context, "清除缓存失败！");
			dismiss();
		}
		
    }

    @Override
    protected void clickCancel(View v)
    {
        dismiss();
    }
}
