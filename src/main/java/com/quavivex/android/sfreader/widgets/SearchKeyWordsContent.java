/*
 * Shows a cloud of up to ten hot search keywords inside a supplied container and rebuilds it on
 * demand. Keywords come from DataCache when it already holds some; otherwise they come from
 * BookSearchPresenter through the panel's network start path. The handler routes three message
 * types: redraw the saved arrangement, draw a new random one, or draw a new one with a pop-in
 * animation. prepareData draws random sizes, colours, left offsets and a 7-book/3-voice keyword
 * sample and copies them into the static *_state fields, and SearchKeywordsFlow turns the data
 * into rows. The change button hides the keyboard, waits on a one-second animation, then asks for
 * a new animated arrangement.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.HotSearchItem;
import com.quavivex.android.sfreader.presenter.BookSearchPresenter;
import com.quavivex.android.sfreader.ui.BaseNetPanelView;
import com.quavivex.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SearchKeyWordsContent extends BaseNetPanelView implements INetAsyncTask{	
	/**
	 * Static snapshot of the last arrangement built after a handler message: offsets, colours,
	 * sizes and keywords. Being static it outlives this view, and it is what the HOTKEY_LAST_STATE
	 * path redraws; each field is null until prepareData first runs.
	 */
	public static ArrayList<Integer> where_state;
	public static int[] color_state;
	public static int[] size_state;
	public static ArrayList<HotSearchItem> hotkey_state;
	/**
	 * Ten slots per arrangement, equal to HOTKEY_READ_NUM plus HOTKEY_LISTEN_NUM; the arrays built
	 * in showHotKey and the fixed 10-element snapshots rely on this size.
	 */
	private static int HOTKEY_NUM = 10;
	public static final int HOTKEY_READ_NUM = 7;
	public static final int HOTKEY_LISTEN_NUM = 3;
	private static final int[] colors = new int[]{-3789266,-5519826,-3180243,-1996337,
		-11774249,-6122199,-11741227,-15556594};
	/**
	 * Text sizes in dip for screens up to 480 pixels tall; textSize3 covers 481 to 800 and
	 * textSize2 anything taller.
	 */
	private static final int[] textSize = new int[]{12,13,14};
	private Activity mContext;
	private SearchKeywordsFlow vLinearLayout;
	private int WINDOW_WIDTH;
	private Button changTagBtn;
	private LinearLayout extraHotWordsAndSearchResultLay;
	private ArrayList<HotSearchItem> list;
	/** 默认不加载数据 */
	private boolean isFirst = false;
	private OnClickListener onHotKeyListener;
	public final static int HANDLER_MSG_TYPE_HOTKEY_NOT_ANIMAT = 1;// 不带动画的更新推荐标签列表
	public final static int HANDLER_MSG_TYPE_HOTKEY_ANIMAT = 2;// 带动画的更新推荐标签列表
	public final static int HANDLER_MSG_TYPE_HOTKEY_LAST_STATE = 3;// 保持轮播前的标签列表
	private View hotKeyContentLay;// 热词内容布局,
	private View searchContentView;
	private int WINDOW_HEIGHT;
	private static final int[] textSize2 = new int[]{16,20,23};
	private static final int[] textSize3 = new int[]{15,17,19};
	private ITerminableThread connectPresenter;
	private boolean isConnectLoading = false;
	/** 为0时保存本次生成的标签数据 */
	private int state = 0;
	/**
	 * Every message first resets state to 0, so the prepareData run it triggers overwrites the
	 * static snapshot; LAST_STATE redraws that snapshot unchanged.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			state = 0;
			if(what == HANDLER_MSG_TYPE_HOTKEY_NOT_ANIMAT){
				showHotKeyWithoutAnimat(false);
			}else if(what == HANDLER_MSG_TYPE_HOTKEY_ANIMAT){
				showHotKeyWithAnimat(false);
			}else if(what == HANDLER_MSG_TYPE_HOTKEY_LAST_STATE){
				showHotKeyWithoutAnimat(true);
			}
		};
	};
	
	private OnClickListener changeBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startRecord();
		}
	};

	/**
	 * Inflating hot_keyword with this as root and attachToRoot true returns this view itself, so
	 * the container is emptied and given this panel. Display metrics are read here because
	 * prepareData needs them to size text and offsets.
	 */
	public SearchKeyWordsContent(Activity context, LinearLayout hotWordsAndSearchResultLay, View searchContentView) {
		super(context);
		mContext = context;
		extraHotWordsAndSearchResultLay = hotWordsAndSearchResultLay;
		this.searchContentView = searchContentView;
		hotKeyContentLay = LayoutInflater.from(mContext).inflate(R.layout.hot_keyword, this, true);
		extraHotWordsAndSearchResultLay.removeAllViews();
		extraHotWordsAndSearchResultLay.addView(hotKeyContentLay,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		getDisplayMetrics();
		findViewsById();
		addListeners();
	}
	
	private void findViewsById(){
		vLinearLayout = (SearchKeywordsFlow) hotKeyContentLay
				.findViewById(R.id.HotKeyLayout);
		changTagBtn = (Button)hotKeyContentLay.findViewById(R.id.changtag_btn);
	}
	
	private void addListeners(){
		vLinearLayout.setLongClickable(true);
		changTagBtn.setOnClickListener(changeBtnListener);
	}

	/**获取推荐标签信息*/
	private void getHotkey(){
		// A non-empty cache is used directly; otherwise the presenter is asked. On success it
		// stores the list, marks data as loaded and asks for a fresh arrangement without
		// animation; on failure it shows the retry view.
		showHotWords(new IShowHotWords() {
			@Override
			public void showHotWords(INetAsyncTask lastTask) {
				BookSearchPresenter.getHotKey(new BookSearchPresenter.IGetHotKeyRunnadle(){

					@Override
					public void onPostRunUI(ArrayList<HotSearchItem> hotKeys) {
						hideLoadAndRetryView();
						isFirst = true;
						list = hotKeys;
						handler.sendEmptyMessage(HANDLER_MSG_TYPE_HOTKEY_NOT_ANIMAT);
					}

					@Override
					public void onLoadData(Runnable runnable) {
						connectPresenter = loadDataWithView(runnable);
					}

					@Override
					public void onFailUI() {
						showRetryView();
					}
				});
			}
		});
	}
	
	/**显示推荐标签的动感效果*/
	public void showHotKeyWithAnimat(boolean isBack){
		showHotKey(isBack, new IStartHotKeyAnimat() {
			@Override
			public void showAnimat() {
				vLinearLayout.setAnimation(SearchKeywordsFlow.getAnimationSet());
			}
		});
	}
	
	/**显示推荐标签的无动感效果*/
	public void showHotKeyWithoutAnimat(boolean isBack){
		showHotKey(isBack, null);
	}
	
	/**
	 * Does nothing unless the cache holds keywords. With isBack it redraws the static snapshot and
	 * passes it to both setters, because go2Show counts rows from the first set and reads values
	 * from the last; if no snapshot exists yet it returns before clearing, so the old rows stay.
	 * Otherwise it builds new data and may start the animation, then the rows are cleared and
	 * rebuilt and focus is moved to searchContentView.
	 */
	public void showHotKey(boolean isBack, IStartHotKeyAnimat startHotKeyAnimat){
		if (DataCache.getInstance().getHotSearchItemList().size() > 0) {
			ArrayList<Integer> distancelist = new ArrayList<Integer>();
			ArrayList<HotSearchItem> sample = new ArrayList<HotSearchItem>();
			int[] rancolor = new int[HOTKEY_NUM];
			int[] ranTextSize = new int[HOTKEY_NUM];
			
			vLinearLayout.setWindwoRect(WINDOW_WIDTH, WINDOW_HEIGHT);
			// Row heights in the flow come from this height minus the button allowance, so the
			// container must already be laid out; before that getHeight() is 0.
			vLinearLayout.setHotKeyContentHeight(extraHotWordsAndSearchResultLay.getHeight());
			vLinearLayout.setOnItemClickListener(onHotKeyListener);
			vLinearLayout.isBack(isBack);
			/**返回轮播前的推荐排列*/
			if (isBack) {
				if(hotkey_state == null) return;
				vLinearLayout.setFirstHotKeyData(hotkey_state,
						where_state, color_state, size_state);
				vLinearLayout.setLastHotKeyData(hotkey_state,
						where_state, color_state, size_state);
			} else {
			/**显示热词列表或更新热词列表(加载新数据)*/
				prepareData(distancelist,sample,rancolor,ranTextSize);
				vLinearLayout.setFirstHotKeyData(sample,
						distancelist, rancolor, ranTextSize);
				if(startHotKeyAnimat != null){
					startHotKeyAnimat.showAnimat();
				}
			}
			vLinearLayout.removeItem();
			vLinearLayout.go2Show();
			vLinearLayout.setFocusable(false);// 确保点击搜索栏时上一个获取焦点的控件例如搜索结果项在返回标签云界面是都处于获取焦点状态
			/** 清除或获取焦点状态需要在vLinearLayout.go2Show()之后，否则Listview中的选中效果会停留下来 */
			if (!searchContentView.hasFocus()) {
				searchContentView.requestFocus();
				searchContentView.setFocusable(true);// 这句才能清除listview中的选中效果
			}
		}
	
	}
	
	/**
	 * Fills the four caller-supplied outputs in place. While state is 0 it copies each output into
	 * the static snapshot, then sets state to 1, so later calls before the next handler message
	 * leave the snapshot unchanged.
	 */
	private void prepareData(List<Integer> distancelist,ArrayList<HotSearchItem> sample,int[] rancolor,int[] size){
		Random colorran = new Random();
		int i = 0;
		for (i = 0; i < HOTKEY_NUM; i++) {// 创建文字大小
			int tempTextSize = 10;
			// The size table is picked by screen height in pixels; for example, a 1280-pixel-tall
			// screen is past 1024 and draws from 16, 20 or 23. One of the branches covers every
			// height, so the initial 10 is always replaced.
			if (WINDOW_HEIGHT <= 480) {
				tempTextSize = textSize[colorran.nextInt(textSize.length)];
			} else if (WINDOW_HEIGHT > 480 && WINDOW_HEIGHT <= 800) {
				tempTextSize = textSize3[colorran.nextInt(textSize3.length)];
			} else if (WINDOW_HEIGHT > 800 && WINDOW_HEIGHT <= 1024) {
				tempTextSize = textSize2[colorran.nextInt(textSize2.length)];
			} else if (WINDOW_HEIGHT > 1024) {// 大于1024
				tempTextSize = textSize2[colorran.nextInt(textSize2.length)];
			}
			size[i] = tempTextSize;
		}
		//没有保存旧数据时,保存旧数据
		if (state == 0) {
			size_state = new int[10];
			if (size != null && size.length > 0) {
				for(i = 0;i < size.length;i++){
					size_state[i] = size[i];
				}
			}
		}
		for (i = 0; i < HOTKEY_NUM; i++) {
			rancolor[i] = colors[colorran.nextInt(colors.length)];
		}
	    //没有保存旧数据时,保存旧数据
		if (state == 0) {
			color_state = new int[10];
			if (rancolor != null && rancolor.length > 0) {
				for(i = 0;i < rancolor.length;i++){
					color_state[i] = rancolor[i];
				}
			}
		}
		/**用来标题距左右的偏移*/
		distancelist.add((int) (WINDOW_WIDTH - 0.05 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.15 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.25 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.35 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.45 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.55 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.65 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.75 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.85 * WINDOW_WIDTH));
		distancelist.add((int) (WINDOW_WIDTH - 0.95 * WINDOW_WIDTH));
		/**求标题距左右的偏移的排列组合*/
		Collections.shuffle(distancelist);
		//没有保存旧数据时,保存旧数据
		if (state == 0) {
			where_state = new ArrayList<Integer>();
			if (list != null && distancelist.size() > 0) {
				for(i = 0;i < distancelist.size();i++){
					where_state.add(distancelist.get(i));
				}
			}
		}
		// The sample holds 0, 3, 7 or 10 keywords, depending on which source lists are long enough
		// for getDiffHotKey.
		sample.addAll(getHotKeyList());
		/**求标题内容，通过随机shuffle数据*/
		Collections.shuffle(sample);
		LogUtil.v("sample", ""+sample.size());
		//没有保存旧数据时,保存旧数据
		if (state == 0) {
			hotkey_state = new ArrayList<HotSearchItem>();
			hotkey_state.clear();
			hotkey_state.addAll(sample);
			LogUtil.v("hotkey_state_dadafd", ""+hotkey_state.size());
		}
		state = 1;
	}
	
	/**获取7个阅读热词和3个听书热词*/
	
	private List<HotSearchItem> getHotKeyList() {
		// Voice keywords are added before book keywords, but prepareData shuffles the result, so
		// this order never reaches the display.
		List<HotSearchItem> total = new ArrayList<HotSearchItem>();
		List<HotSearchItem> read = new ArrayList<HotSearchItem>();
		List<HotSearchItem> listen = new ArrayList<HotSearchItem>();
		read.addAll(getDiffHotKey(HOTKEY_READ_NUM,DataCache.getInstance().getHotSearchItemListBook()));
		LogUtil.v("read", ""+read.size());
		listen.addAll(getDiffHotKey(HOTKEY_LISTEN_NUM,DataCache.getInstance().getHotSearchItemListVoice()));
		LogUtil.v("listen", ""+listen.size());
		total.addAll(listen);
		total.addAll(read);
		return total;
		
	}
	/**随机获取一部分的热词*/
	private List<HotSearchItem> getDiffHotKey(int hotkeynum,ArrayList<HotSearchItem> list){
		// Picks hotkeynum distinct entries without replacement. It copies the source, takes a
		// random index, and removes that item from the copy, repeating until enough have been
		// taken.
		List<HotSearchItem> tempList = new ArrayList<HotSearchItem>(hotkeynum);
		Random hotkeyran = new Random();
		List<HotSearchItem> tempHotKey = new ArrayList<HotSearchItem>();
		// A null source, or one shorter than hotkeynum, gives an empty list rather than a partial
		// one; for example, 5 book keywords against a request for 7 give none.
		if(list == null || list.size() < hotkeynum) return tempList;
		tempHotKey.addAll(list);
		while(!tempHotKey.isEmpty()){
			int hotKeyNum = tempHotKey.size();
			int ranCount = hotkeyran.nextInt(Math.abs(hotKeyNum));
			tempList.add(tempHotKey.get(ranCount));
			tempHotKey.remove(ranCount);
			if(tempList.size() == hotkeynum) return tempList;
		}
		return tempList;
	}

	public ITerminableThread loadDataWithView(Runnable runnable) {
		return null;
	}
	
	/**
	 * Runs from the change button. The AnimationSet has no child animations, so it changes nothing
	 * on screen and only delays for one second; when it ends, HOTKEY_ANIMAT asks for a new random
	 * arrangement with the pop-in animation.
	 */
	public void startRecord() {
		keyBoardCancle();
	       AnimationSet animSet = new AnimationSet(true);
	       animSet.setDuration(1000);
	       this.startAnimation(animSet);
	       animSet.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						handler.sendEmptyMessage(HANDLER_MSG_TYPE_HOTKEY_ANIMAT);						
					}
				});
	}
	
	/**
	 * Full display size in pixels; the height selects the text size table, and the width scales
	 * the left offsets and clamps long keywords in the flow.
	 */
	private void getDisplayMetrics(){
		DisplayMetrics outMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		WINDOW_WIDTH = outMetrics.widthPixels;
		WINDOW_HEIGHT = outMetrics.heightPixels;
	}
	
	/**
	 * A non-empty cache skips the network: the saved arrangement is redrawn through
	 * HOTKEY_LAST_STATE. The callback runs only when the cache is null or empty, and onCreate and
	 * start each supply their own.
	 */
	private void showHotWords(IShowHotWords onShowHotWords) {
		// 加载推荐热词
		ArrayList<HotSearchItem> cacheList = DataCache.getInstance()
				.getHotSearchItemList();
		if (cacheList != null && cacheList.size() > 0) {
			isFirst = true;// 没有其他界面生命周期控制时修改为true
			list = cacheList;
			handler.sendEmptyMessage(HANDLER_MSG_TYPE_HOTKEY_LAST_STATE);
		} else if(onShowHotWords != null){
			onShowHotWords.showHotWords(this);
		}
	}
	
	public boolean keyBoardCancle() {
		boolean hidden = false;
		View view = mContext.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			hidden = inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
		return hidden;

	}
	
	public void setOnHotKeyItemClickListener(OnClickListener onHotKeyListener){
		this.onHotKeyListener = onHotKeyListener;
	}

	
	
	@Override
	public void onCreate() {
		// With an empty cache, this panel is handed to the base class's tryStartNetTack; start()
		// is the entry that runs getHotkey.
		showHotWords(new IShowHotWords() {
			@Override
			public void showHotWords(INetAsyncTask lastTask) {
				tryStartNetTack(lastTask);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		if(connectPresenter != null){
			connectPresenter.cancel();
		}
	}
	
	@Override
	public boolean isNeedReStart() {
		// Asks for a restart until keywords have been shown once, whether they came from the cache
		// or from the presenter.
		return !isFirst;
	}

	@Override
	public void start() {
		getHotkey();
	}

	@Override
	public boolean isStop() {
		return !isConnectLoading;
	}
	
	/**
	 * Hook that showHotKey runs after new data is set and before the rows are rebuilt; passing
	 * null means no animation.
	 */
	interface IStartHotKeyAnimat{
		void showAnimat();
	}
	
	interface IShowHotWords{
		void showHotWords(INetAsyncTask lastTask);
	}
}
