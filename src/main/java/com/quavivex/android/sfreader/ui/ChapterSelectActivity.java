/*
 * Bottom-aligned, full-width activity for choosing how many chapters to buy in one batch. onCreate
 * inflates the layout, applies the window attributes, binds the views with the root layout hidden,
 * then reads the launch extras into fields. initDiscountData turns the parcelled discount policies
 * into a chapter-count to percent map. Task bits are OR-ed into mAllTaskFlag (registered) and
 * mRunFlag (done), and work counts as finished only when the two are equal. Tapping any grid item
 * finishes the activity.
 */
package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.AbsContextActivity;
import com.quavivex.android.sfreader.data.BestBatchChaptersDiscountPolicy;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 章节批量订购Activity*/
public class ChapterSelectActivity extends AbsContextActivity {
	/** 启动参数.折扣策略列表的ArrayList*/
	public static final String EXTRA_CHAPTER_DISCOUNT_LIST = "EXTRA_CHAPTER_DISCOUNT_LIST";
	/** 启动参数.选择的起始位置*/
	public static final String EXTRA_CHAPTER_START_INDEX = "EXTRA_CHAPTER_START_INDEX";
	/** 启动参数.是否是startActivityForResult*/
	public static final String EXTRA_IS_START_FOR_RESULT = "EXTRA_IS_START_FOR_RESULT";
	/** 启动参数.最大可选择章节数*/
	public static final String EXTRA_MAX_SELECTABLE_CHAPTER_COUNT = "EXTRA_MAX_SELECTABLE_CHAPTER_COUNT";
	/** 启动参数.书籍模式*/
	public static final String EXTRA_BOOK_MODE = "EXTRA_BOOK_MODE";
	/** 返回的extra.折扣百分比*/
	public static final String EXTRA_RESULT_DISCOUNT_PERCENT = "EXTRA_RESULT_DISCOUNT_PERCENT";
	/** 返回的extra.选择的章节数*/
	public static final String EXTRA_RESULT_SELECTED_CHAPTER_COUNT = "EXTRA_RESULT_SELECTED_CHAPTER_COUNT";
	
	/**
	 * Each task is a distinct power of two (1, 2, 4), so tasks can be combined with bitwise OR in
	 * the flag fields without overlapping.
	 */
	public static final int TASK_LOAD_CHAPTER_LIST = 1 << 0;
	public static final int TASK_LOAD_DISCOUNT_LIST = 1 << 1;
	public static final int TASK_LOAD_CONTENT_INFO = 1 << 2;
	
	
	private Context mContext;
	/** 列表的ArrayList*/
	private ArrayList<BestBatchChaptersDiscountPolicy> discountList;
	/** 启动参数.旧的价格*/
	public static final String EXTRA_OLD_PRICE = "EXTRA_OLD_PRICE";
	private boolean isStartForResult = false;
	/** 最大可选择章节数*/
	private int mMaxSelectableChapterCount = 0;
	private SparseIntArray mDiscountMap = null;
	private String mOldPrice;
	private ViewGroup mRootLay;
	private GridView mChapterSelecteGridview;
	private ChapterSelectAdapter mChapterSelectAdapter;
	private TextView mChapterSelectStartTv;
	private ContentInfo mContentInfo;
	private int mRunFlag;//用来标识一些任务是否已经完成(按位或的方式来标识某一位)
	/**
	 * Union of every task registered through addTaskFlag, compared against mRunFlag by
	 * isAllRunFlagSet.
	 */
	private int mAllTaskFlag;
	private String mRecentPrice;
	/** 传入的起始章节位置的整数序号(从0开始。eg:第4章就是3)*/
	private int mChapterStartIndex;
	private boolean mIsSerialDownload = false;


 	private ChapterInfoListData chaperListData;
	private Dialog mWaitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.chapter_select_activity);
		setDialogAttributes();
		
		initView();
		initData();
	}
	
	private void setDialogAttributes(){
        // Bottom gravity plus a width equal to the display width makes the window span the screen
        // along its bottom edge.
        setGravity(getDefaultGravity());
        Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(lp);
    }
	
    private void setGravity(int gravity){
    	Window window = getWindow();
    	window.setGravity(gravity);
    }

    /**
     * 获取Dialog的gravity
     * 
     * @return 默认为Gravity.BOTTOM
     */
    private int getDefaultGravity(){
    	return Gravity.BOTTOM;
    }
    
    @Override
    public void onBackPressed() {
    	// RESULT_CANCELED is set after super.onBackPressed() and finish() is called explicitly, so
    	// a back press always reports cancellation.
    	super.onBackPressed();
    	setResult(RESULT_CANCELED);
    	finish();
    }
	
 	private void initDiscountData() {
		// A null or empty policy list returns early and leaves any existing map untouched.
		if(discountList == null || discountList.isEmpty()){
			return;
		}
		if(mDiscountMap == null){
			mDiscountMap = new SparseIntArray();
		}
		mDiscountMap.clear();
		for(BestBatchChaptersDiscountPolicy tempDiscountInfo : discountList){
			int tempChapterCount = tempDiscountInfo.getChapterCount();
			// The discount string is parsed as a float, multiplied by 10 and truncated to an int:
			// "8.5" becomes 85. A non-numeric string makes Float.valueOf throw
			// NumberFormatException.
			int tempDiscountPercent = (int)(Float.valueOf(tempDiscountInfo.getDiscount()) * 10);
			// SparseIntArray.append falls back to put when a key is not greater than the last key,
			// so a repeated chapter count keeps the value from the later policy.
			mDiscountMap.append(tempChapterCount, tempDiscountPercent);
		}
	}

	private boolean isAllRunFlagSet(){
		// Requires exact equality: with nothing registered and nothing done, 0 == 0 is true, and a
		// done bit that was never registered keeps the two from ever matching.
		return mRunFlag == mAllTaskFlag;
	}
	
	private void addTaskFlag(int newTaskFlag){
		mAllTaskFlag |= newTaskFlag;
	}
	

	private void addDoneFlag(int taskFlag){
		mRunFlag |= taskFlag;
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any item tap closes the activity without calling setResult.
			finish();

		}
	};

	private void initView() {
		mRootLay = (ViewGroup) findViewById(R.id.root_lay);
		mChapterSelecteGridview = (GridView) findViewById(R.id.chapter_selecte_gridview);
		mChapterSelectStartTv = (TextView) findViewById(R.id.chapter_select_start_tv);
		mChapterSelecteGridview.setOnItemClickListener(onItemClickListener);

		// The root layout starts hidden, so nothing is visible until other code shows it.
		mRootLay.setVisibility(View.GONE);
	}

	private void initData() {
		// Missing extras fall back to false, index 0 and a maximum of 0. A missing discount list
		// leaves discountList null, which initDiscountData treats as empty.
		isStartForResult = getIntent().getBooleanExtra(EXTRA_IS_START_FOR_RESULT, false);
		mChapterStartIndex = getIntent().getIntExtra(EXTRA_CHAPTER_START_INDEX, 0);
		mMaxSelectableChapterCount = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE_CHAPTER_COUNT, 0);
		discountList = getIntent().getParcelableArrayListExtra(EXTRA_CHAPTER_DISCOUNT_LIST);
	}
	
	/** 章节信息列表*/
	public static class ChapterInfoListData implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<ChapterInfo> chapterList;
	}
	
	/**
	 * 功能介绍: 批量价格视图Adapter
	 */
	class ChapterSelectAdapter extends BaseAdapter {
		/** 当前被选中的项(以0开始的坐标)*/
		private int selectedIndex = -1;
		
		/**
		 * -1 means no item is selected, and other values are 0-based grid positions.
		 */
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}
		
		public int getSelectedIndex() {
			return selectedIndex;
		}
		
		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// A recycled convertView is reused as is. A new one is inflated with a null
				// parent, so its root layout params are not applied.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chapter_select_item_view, null);
			}
			TextView chapterCountTv = (TextView) convertView.findViewById(R.id.chapter_count_tv);
			ViewGroup discountLay = (ViewGroup) convertView.findViewById(R.id.discount_lay);
			TextView discountTv = (TextView) convertView.findViewById(R.id.discount_tv);
			return convertView;
		}
	}
}
