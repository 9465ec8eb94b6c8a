/*
 * A menu row built on a LinearLayout from child views: a logo, a title and a badge point. The
 * child views are looked up only inside initDate. initDate must therefore run before showPoint or
 * setTitleTxt, or their fields are still null.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class MenuItem  extends  LinearLayout{
	private  ImageView ivLogo;
	private  TextView  tvTitle;
	private  TextView  point;
	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void initView() {
		ivLogo = (ImageView) this.findViewById(R.id.menu_list_item_logo);
		tvTitle = (TextView) this.findViewById(R.id.menu_list_item_title);
		point = (TextView) this.findViewById(R.id.menu_list_item_point);
	}
	
	/**
	 * logoRes is a drawable resource id; title is the title text itself.
	 */
	public void  initDate(int logoRes,String title){
		// The child views are found here, not in the constructor, because they are looked up on
		// every call.
		initView();
		
		ivLogo.setImageResource(logoRes);
		tvTitle.setText(title);
	}
	/**
	 * 设置提示点是否显示及其数字
	 * @param visible
	 * @param num
	 */
	public  void  showPoint(boolean visible,String num){
		// GONE also removes the badge's space from the row. The text is set even while the badge
		// is hidden.
		point.setVisibility(visible ? View.VISIBLE : View.GONE);
		point.setText(num);
	}

	public void setTitleTxt(String name){
    	tvTitle.setText(name);
	}
}
