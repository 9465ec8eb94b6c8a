/*
 * A one-line tag label whose text colour and background are taken in turn from two parallel
 * ten-entry tables, so tags created one after another look different. setData sets the text and
 * makes a click send message 37, carrying that text, to the given Handler.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;

public class ZQBookInfoTagView extends TextView {
    /**
     * Entry i is always used together with COLORS_SELECT[i], so both arrays must keep the same
     * length.
     */
    private static final int[] BKS_SELECT   = new int[] {
            R.drawable.zq_book_info_tag_bk_0,
            R.drawable.zq_book_info_tag_bk_1,
            R.drawable.zq_book_info_tag_bk_2,
            R.drawable.zq_book_info_tag_bk_3,
            R.drawable.zq_book_info_tag_bk_4,
            R.drawable.zq_book_info_tag_bk_5,
            R.drawable.zq_book_info_tag_bk_6,
            R.drawable.zq_book_info_tag_bk_7,
            R.drawable.zq_book_info_tag_bk_8,
            R.drawable.zq_book_info_tag_bk_9,
    };
    // cycles through the background/colour pairs for successive tags
    private static int         S_selector   =   0;

    private static final int TEXTVIEW_FONT_SIZE  = 14;
    private static final int TEXT_LEFT_PAD   =  ZQUtils.dp2px(12);
    private static final int TEXT_RIGHT_PAD   = ZQUtils.dp2px(12);
    private static final int TEXT_TOP_PAD   =   ZQUtils.dp2px(5);
    private static final int TEXT_BOTTOM_PAD   =   ZQUtils.dp2px(5);

    private static final int[]  COLORS_SELECT =    new int[] {0xFFFFA200,0xFF23C7B2,0xFFA4DD40,0xFF6D93D7,0xFFAB6566,0xFF2723C7,0xFFC540DD,0xFF42A0DB,0xFFDD4047,0xFF23C73A};

    public ZQBookInfoTagView(Context context) {
        super(context);
        setSingleLine(true);
        setMaxEms(10);
        setTextSize(TEXTVIEW_FONT_SIZE);
        setGravity(Gravity.CENTER);
        // The counter is static, so every tag in the process shares it. The eleventh tag created
        // wraps back to index 0, and tags on a new page continue from where the last tag left off.
        if(S_selector>=BKS_SELECT.length){
            S_selector = 0;
        }
        setTextColor(COLORS_SELECT[S_selector]);
        setBackgroundResource(BKS_SELECT[S_selector]);
        S_selector++;

        // Together with setMaxEms(10), text wider than ten ems is cut in the middle rather than at
        // the end.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setPadding(TEXT_LEFT_PAD,TEXT_TOP_PAD,TEXT_RIGHT_PAD,TEXT_BOTTOM_PAD);
    }
    public void setData(final String text,final Handler handler){
        setText(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag's text travels as msg.obj with what set to 37.
                Message msg =   handler.obtainMessage(37,text);
                handler.sendMessage(msg);
            }
        });
    }
}
