/*
 * A text field that switches among unfocused, focused and error background drawables and opens the
 * soft keyboard when it gains focus. The padding read at construction is reapplied after every
 * background change, because setting a background resource can replace the padding with the
 * drawable's own.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norsavik.android.sfreader10000492.R;

public class DefferentBgETViewByFocus extends EditText {

    private InputMethodManager imm;

    public DefferentBgETViewByFocus(Context context) {
        super(context);
        initDefaultBg();
    }

    public DefferentBgETViewByFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultBg();
    }

    /**
     * Captured once in initDefaultBg, so padding set later by other code is overwritten at the
     * next focus or error change.
     */
    private int mLeft, mTop, mRight, mBottom;

    private void initDefaultBg() {

        mLeft = getPaddingLeft();
        mTop = getPaddingTop();
        mRight = getPaddingRight();
        mBottom = getPaddingBottom();
        setBackgroundResource(R.drawable.input_unfocus_et);
        setPadding(mLeft, mTop, mRight, mBottom);
    }

    private void showSoftKeyBoard() {
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // A toggle rather than a plain show, so the outcome depends on whether the keyboard is
        // already visible.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 此方法必须是输入合法性验证的方法被调用后调用此方法，以上报错误状态的提示 view
     * 
     * @param error
     */
    public void dispatchErrorState(boolean error) {
        // An error turns the text red with the error background; clearing it applies black text
        // with the focused background, whether or not the field has focus.
        if (error) {
            setTextColor(getResources().getColor(R.color.red));
            setBackgroundResource(R.drawable.input_error_et);
            setPadding(mLeft, mTop, mRight, mBottom);
        } else {
            setTextColor(getResources().getColor(R.color.black));
            setBackgroundResource(R.drawable.input_focus_et);
            setPadding(mLeft, mTop, mRight, mBottom);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {

        // Only the background changes here, so a red error colour stays until
        // dispatchErrorState(false) is called.
        if (focused) {
            setBackgroundResource(R.drawable.input_focus_et);
            setPadding(mLeft, mTop, mRight, mBottom);
            showSoftKeyBoard();
        } else {
            setBackgroundResource(R.drawable.input_unfocus_et);
            setPadding(mLeft, mTop, mRight, mBottom);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

}
