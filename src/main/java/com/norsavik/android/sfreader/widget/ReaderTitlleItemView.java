/*
 * One entry of the reader's title menu, a text with an underline that is drawn as selected or not.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

/**
 * 类描述：阅读器标题菜单条目
 */
public class ReaderTitlleItemView extends RelativeLayout {

    private TextView content;

    private View line;

    public ReaderTitlleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        content = (TextView) findViewById(R.id.reader_title_item_text);
        line = findViewById(R.id.reader_title_item_line);
    }

    /**
     * 设置标题内容
     *
     * @param titleContent 标题内容
     */
    public void setTitleContent(String titleContent) {
        // The views are looked up here, so this must be called before changeStatus.
        initView();
        content.setText(titleContent);
    }

    public void changeStatus(boolean onFocused) {
        // INVISIBLE keeps the line's space, so the text does not shift when focus changes.
        line.setVisibility(onFocused ? VISIBLE : INVISIBLE);
        content.setTextColor(
                onFocused ? 0xff3366ff : 0xff000000
        );
    }
}
