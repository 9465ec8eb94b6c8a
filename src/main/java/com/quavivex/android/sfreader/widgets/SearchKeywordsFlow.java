/*
 * Lays out keyword rows for the hot-search cloud. The owner passes window size, container height,
 * click listener, mode and data through the setters, then calls removeItem and go2Show. go2Show
 * adds one empty spacer row, then one row per entry in the first data set, each row a fixed share
 * of the free height holding a single keyword view placed by its left margin. In back mode the
 * values come from the last data set instead, so both sets must be supplied and the last must have
 * at least as many entries.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.HotSearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordsFlow extends LinearLayout {
	/** 推荐热词条目与周围的控件的距离 */
	private static final int HOTKEY_RELATIVE_DISTANCE = 12;
	/** 动画时间 */
	private static final long ANIMAT_DURATION = 800;
	/** 上层推荐热词的数量 */
	private static final int HOTKEY_NUM = 10;
	private static final int FP = LayoutParams.FILL_PARENT;
	private static final int WC = LayoutParams.WRAP_CONTENT;
	/** 布局声明 */
	ImageView voiceTagIV;
	private TextView hotWordTV;
	LinearLayout.LayoutParams layoutParams;
	/** 推荐标签常规信息，记录窗口屏幕宽度，热词距离，热词颜色，字体大小，提示栏高度 */
	private int window_widht, window_height;
	private ArrayList<Integer> distancelist;
	private int[] rancolor, textSize;
	private int hotKeyContentHeight;
	private ArrayList<HotSearchItem> sample;
	private boolean isBack;
	/** 标签云最后的数据，轮询时更新使用 */
	private List<HotSearchItem> hotkey_state;
	private int[] size_state, color_state;
	private ArrayList<Integer> where_state;
	private OnClickListener onHotKeyListener;

	public SearchKeywordsFlow(Context context) {
		super(context);
		init();
	}

	public SearchKeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Empty defaults, so the snapshot fields are non-null before setLastHotKeyData is called.
	 */
	public void init() {
		where_state = new ArrayList<Integer>();
		color_state = new int[HOTKEY_NUM];
		size_state = new int[HOTKEY_NUM];
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
       super.onSizeChanged(w, h, oldw, oldh);      
    }   

	/**展示数据*/
	public void go2Show(){
		// Example: density 2 and a 1000-pixel container give a 105-pixel button allowance, 895
		// free pixels and rows of 895/12 = 74 pixels; the spacer plus ten keywords then take 814
		// pixels.
		final float scale = this.getResources().getDisplayMetrics().density;

		int changBtnHeight = (int) (52.5f * scale);
		int freeHeight = hotKeyContentHeight - changBtnHeight;

		// The row count comes from sample even in back mode, where the values are read from
		// hotkey_state at the same index.
		int hotKeyNum = sample.size();// 加载推荐热词的框
		
		// An empty row of the same height is added first, so the keywords start one row down.
		leaveFirstPlace(freeHeight);
		
		/**显示初始标签列表*/
		for (int i = 0; i < hotKeyNum; i++) {
			LinearLayout.LayoutParams hLayoutParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, freeHeight/ HOTKEY_RELATIVE_DISTANCE);
			final LinearLayout hLinearLayout = new LinearLayout(getContext());
			hLinearLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			hLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
			final View hotWordView = LayoutInflater.from(getContext()).inflate(R.layout.hot_words_lay, null);
			final RelativeLayout hotWordLay = (RelativeLayout) hotWordView.findViewById(R.id.hot_word_lay);
			hotWordTV = (TextView) hotWordView.findViewById(R.id.hot_word_tv);
			voiceTagIV = (ImageView) hotWordView.findViewById(R.id.voice_tag_iv);
			hotWordLay.setOnClickListener(onHotKeyListener);
			
			layoutParams = new LinearLayout.LayoutParams(WC,WC);
			
			/**在动画执行是一下子加载所有数据，轮播是不执行*/
			if (!isBack) {
				setHotWordsState(sample, distancelist, rancolor, textSize, i);
			} else {
				setHotWordsState(hotkey_state, where_state, color_state,
						size_state, i);
			}
			
			hotWordTV.requestFocus();
			// The text is measured after setTextSize, so the width matches the chosen size. If
			// leftMargin + width reaches window width − width, the margin is pulled in to window
			// width − width − 55; for example, width 720, text 120 and margin 612 give 732 ≥ 600,
			// so the margin becomes 545.
			final TextPaint tPaint = hotWordTV.getPaint();
			float textlength = tPaint.measureText(hotWordTV.getText()
					.toString());
			float text_xscale = (layoutParams.leftMargin + textlength);
			if (text_xscale >= (window_widht - (textlength))) {
				layoutParams.leftMargin = (int) (window_widht - textlength - 40.0F - 15.0F);
			}

			hLinearLayout.addView(hotWordView,layoutParams);

			addView(hLinearLayout, hLayoutParams);

		}
	}
	private void leaveFirstPlace(int hotKeyHight){
		LinearLayout.LayoutParams hLayoutParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, hotKeyHight/ HOTKEY_RELATIVE_DISTANCE);
		final LinearLayout hLinearLayout = new LinearLayout(getContext());
		hLinearLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		hLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		addView(hLinearLayout, hLayoutParams);
	}
	
	/**设置热词标签项的参数：位置、大小、颜色、内容等*/
	@SuppressWarnings("deprecation")
	private void setHotWordsState(List<HotSearchItem> hotSearchItem,ArrayList<Integer> distanse,int[] color, int[] size,int which){
		layoutParams.leftMargin = distanse.get(which);
		// Type 2 keeps the voice tag as inflated and pads the text with a space; type 1 hides the
		// tag. Any other type keeps the layout's default text, but margin, size in dip and colour
		// are still applied from index which.
		if(2 == hotSearchItem.get(which).keywordType){
			hotWordTV.setText(hotSearchItem.get(which).value + " ");
		}else if(1 == hotSearchItem.get(which).keywordType){
			hotWordTV.setText(hotSearchItem.get(which).value);
			voiceTagIV.setVisibility(View.GONE);
		}
		hotWordTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size[which]);
		hotWordTV.setTextColor(color[which]);
	}
	
	/**返回标签列表动画效果显示*/
	public static AnimationSet getAnimationSet() {
		// Fades in from transparent while growing from zero to full size around the view's centre,
		// both over 800 ms; each call returns a new set.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation;
	    ScaleAnimation scaleAnimation;
		alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		scaleAnimation = new ScaleAnimation(0.0F, 1.0F, // float fromX, float toX
				0.0F, // float fromY,
				1.0F, // float toY,
				Animation.RELATIVE_TO_SELF, 0.5F, // int pivotXType, float pivotXValue
				Animation.RELATIVE_TO_SELF, 0.5F // int pivotYType, float pivotYValue
				);
		alphaAnimation.setDuration(ANIMAT_DURATION);
		scaleAnimation.setDuration(ANIMAT_DURATION);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		return animationSet;
	}
	
	/************************************** 外部Set接口 **********************************/
	/** 
	 * 设置热词提示框高度，在外面已经设置好
	 * @param hotKeyContentHeight 热词提示框高度参数
	 * */
	public void setHotKeyContentHeight(int hotKeyContentHeight){
		this.hotKeyContentHeight = hotKeyContentHeight;
	}
	
	/**热词点击事件*/
	public void setOnItemClickListener(OnClickListener onHotKeyListener){
		this.onHotKeyListener = onHotKeyListener;
	}
	
	/**设置窗口宽度和高度*/
	public void setWindwoRect(int width,int height){
		window_widht = width;
		window_height = height;
	}
	
	/**为标签控件设置 是否是动画还是轮判断参数*/
	public void isBack(boolean isBack){
		this.isBack = isBack;
	}
	/**设置首页热词数据 */
	public void setFirstHotKeyData(ArrayList<HotSearchItem> sample,ArrayList<Integer> distancelist,int[] rancolor,int[] size){
		// The arrays and lists are kept by reference, not copied.
		this.sample = sample;
		this.distancelist = distancelist;
		this.rancolor = rancolor;
		this.textSize = size;
	}
	
	/**设置显示热词数据项*/
	public void setLastHotKeyData(List<HotSearchItem> hotkey_state,ArrayList<Integer> where_state,int[] color_state,int[] size_state){
		this.hotkey_state = hotkey_state;
		this.where_state = where_state;
		this.color_state = color_state;
		this.size_state = size_state;
	}
	
	/**清空标签控件数据 */
	public void removeItem() {
		// Must run before go2Show, which only appends rows.
		removeAllViews();
	}
}
