/*
 * Shows a play or pause drawable as its own background and swaps between them each time
 * switch_State is called.
 */
package com.norsavik.android.sfreader.curstom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norsavik.android.sfreader10000492.R;

public class Image extends ImageView{
	private int Play_bg=R.drawable.lock_screen_play;
	private int Pause_bg=R.drawable.lock_screen_pause;
	/**
	 * Starts true under every constructor; switch_State flips it first, so a true result shows the
	 * pause drawable and false the play drawable.
	 */
	private boolean Play_State=true;
	public Image(Context context) {
		super(context);
		
		
	}
	public Image(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPause_State();
	}
	public Image(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		setPlay_State();
	}
	
	
	public void switch_State(){//调用后切换播放暂停状态
		Play_State=!Play_State;
		if(Play_State==true){
			setPause_State();
		}else{
			setPlay_State();
		}
	}
	/**
	 * 设置播放状态
	 */
	public void setPlay_State(){
		setBackgroundResource(Play_bg);
	
	}
	/**
	 * 设置暂停状态
	 */
	public void setPause_State(){
		setBackgroundResource(Pause_bg);
	}
	
}
