/*
 * Builds one single-line tag label for a row of classify tags, and the index given at construction
 * picks its look. An index of -1 becomes a right-aligned "more" label with a drawable on its
 * right, 0 gets the catalog-total text, and any other index has no text until setData supplies it.
 * setData installs a click listener that highlights the tag (except for -1) and sends the index as
 * arg1 of MSG_CLASSIFY_TAG_POPUP to the caller's Handler. clearSelectState removes the highlight
 * again.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;

/**
 * 书城-分类频道-其它推荐主题内容Tag
 *
 */
public class ZQCityClassifyInfoTagView extends TextView {

    private static final int TEXTVIEW_FONT_SIZE = 16;
    
    /**
     * Padding values are converted from dp once, when the class loads, so they follow the density
     * in effect at that time.
     */
    private static final int TEXT_LEFT_PAD = ZQUtils.dp2px(10);//单位:px
    private static final int TEXT_RIGHT_PAD = ZQUtils.dp2px(10);//单位:px
    private static final int TEXT_TOP_PAD = ZQUtils.dp2px(10);//单位:px
    private static final int TEXT_BOTTOM_PAD = ZQUtils.dp2px(10);//单位:px
	
	/**
	 * Kept after construction because the click listener reads it to decide on highlighting and to
	 * fill the message argument.
	 */
	private int mClassifyInfoTagIndex = 0;

    public ZQCityClassifyInfoTagView(Context c, int Index) {

        super(c);
        
        this.setMaxEms(10);
        this.setSingleLine(true);
        this.setTextSize(TEXTVIEW_FONT_SIZE);
        this.setTextColor(0xff999999);
      
        mClassifyInfoTagIndex = Index;

        if (-1 == Index) {
        	this.setTextColor(0xff65c9e4);
        	this.setGravity(Gravity.RIGHT);
        	this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zq_city_classify_info_more_bg, 0);
        }else{
            this.setGravity(Gravity.CENTER);
        }

        // Indexes other than -1 and 0 fall through with empty text; their label must come from
        // setData.
        if (-1 == Index) {
        	this.setText(R.string.more);
        }else if(0 == Index){
        	this.setText(R.string.tab_item_catalog_total);
        }
        
        // Combined with setMaxEms(10) and a single line, a label too long for that width is
        // shortened in the middle.
        this.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        
        this.setPadding(TEXT_LEFT_PAD, TEXT_TOP_PAD, TEXT_RIGHT_PAD, TEXT_BOTTOM_PAD);
    }

    /**
     * [设置数据]
     */
    public void setData(String string, final Handler h) {
        // An empty string leaves the constructor's text in place, such as the "more" label for -1;
        // the string must not be null, because isEmpty is called on it.
        if (!string.isEmpty()) {
        	this.setText(string);
        }

        // Each call replaces any earlier listener, and the Handler captured here is the one used
        // on every later click.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// The -1 tag never takes the focus background; this view does not clear the
            	// highlight on any other tag.
            	if(-1 != mClassifyInfoTagIndex){
            		setSelectState();
            	}

                // arg1 carries this tag's index and arg2 is always 0.
                Message m = h.obtainMessage(ZQCityClassifyInfoContentView.MSG_CLASSIFY_TAG_POPUP, mClassifyInfoTagIndex, 0);
                h.sendMessage(m);
            }
        });
    }
    
	public void setSelectState() {
		this.setBackgroundResource(R.drawable.zq_city_classify_info_tag_focus);
	}

	public void clearSelectState() {
		setBackgroundColor(0xfff7f7f7);
	}
}
