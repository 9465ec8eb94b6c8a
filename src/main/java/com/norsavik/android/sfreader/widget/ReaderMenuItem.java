/*
 * A pressable menu entry made of an icon and a label found among its children; init fills them,
 * and touch handling keeps the icon's pressed state matching whether the finger is over the item.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class ReaderMenuItem extends LinearLayout {

    private TextView textView;
    private ImageView imageView;

    public ReaderMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child views must already exist when this runs, and changeTextRes and changeImageRes rely
     * on it having run.
     */
    public void init(String text, int imageRes) {
        imageView = (ImageView) findViewById(R.id.reader_menu_item_iv);
        textView = (TextView) findViewById(R.id.reader_menu_item_tv);
        textView.setText(text);
        imageView.setImageResource(imageRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before init the item behaves like a plain LinearLayout.
        if(textView == null)
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textView.setTextColor(0xfff3f3f3);
                imageView.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                textView.setTextColor(0xfff3f3f3);
                imageView.setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Bounds are strict: with a width of 200, x at 0 or at 200 counts as outside and
                // the icon is released.
                boolean inX = event.getX() > 0 && event.getX() < getWidth();
                boolean inY = event.getY() > 0 && event.getY() < getHeight();
                if (inX && inY) {
                    textView.setTextColor(0xfff3f3f3);
                    imageView.setPressed(true);
                } else {
                    textView.setTextColor(0xfff3f3f3);
                    imageView.setPressed(false);
                }
                break;
        }

        // Always defers to the parent afterwards, so click handling is unchanged.
        return super.onTouchEvent(event);
    }

    public void changeTextRes(int txtRes) {
        textView.setText(txtRes);
    }

    public void changeImageRes(int imageRes) {
        imageView.setImageResource(imageRes);
    }
}
