/*
 * A TextView that ignores setPressed calls while its parent View reports isPressed() as true. With
 * no View parent, it behaves like a plain TextView.
 */
package com.pelrotra.sfreader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * 父控件处于按下状态时，不再改变自身的按下状态
 */
public class BlockParentPressTextView extends TextView {

	public BlockParentPressTextView(Context context) {
		super(context);
	}
	
	public BlockParentPressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BlockParentPressTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		ViewParent parent = getParent();
		if(parent instanceof View){
			View parentView = (View) parent;
			// While the parent is pressed, the change is dropped rather than deferred, so this
			// view keeps whatever pressed state it had before.
			if(!parentView.isPressed()){
				super.setPressed(pressed);
			}
		}else{
			super.setPressed(pressed);
		}
	}

}
