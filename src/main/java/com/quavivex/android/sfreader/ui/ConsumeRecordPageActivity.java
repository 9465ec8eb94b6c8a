/*
 * Shows consumption records on two swipeable tabs, one for ordinary book purchases and one for
 * monthly-package items. newContentView inflates the pager, and the adapter creates the two
 * ConsumeRecordPageView pages lazily, storing them in mConsumeBook and mConsumeMonth. loadData
 * splits the fetched items between two lists on a worker thread. It also sums fees and read points
 * per list with BigDecimal, then hands everything to both pages on the UI thread. The pages must
 * already have been created by the adapter when the result arrives.
 */
package com.quavivex.android.sfreader.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.ConsumeHistory;
import com.quavivex.android.sfreader.data.ConsumeRecordItem;
import com.quavivex.android.sfreader.entity.MyBuyInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.QASNetStat;
import com.quavivex.android.widget.BaseViewPagerTabHostAdapter;
import com.quavivex.android.widget.ViewPagerTabHost;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 消费记录页
 */
public class ConsumeRecordPageActivity extends BaseActivity implements INetAsyncTask{
	/**
	 * Tab ids returned by getTab; the listener compares them to tell which tab was selected.
	 */
	public static final String  TAB_ID_CONSUMERECORD_BOOKS="books";
	public static final String	TAB_ID_CONSUMERECORD_MONTH_BOOKS="monthbooks";
	/**
	 * Page indices used both as the switch cases in newTabView and as the view ids.
	 */
	public static final int	TAB_ID_CONSUMERECORD_BOOKS_INDEX = 0;
	public static final int	TAB_ID_CONSUMERECORD_MONTH_BOOKS_INDEX = 1;
	/** 书籍 月书籍*/
	private ConsumeRecordPageView mConsumeBook, mConsumeMonth;
	private ViewPagerTabHost mTabHost;
	private View view;
	private ViewPagerAdapter mViewPagerAdapter;
	private ArrayList<ConsumeRecordItem> list;
	/**
	 * Collect the items moved to the other tab, so removeAll can take them out of the list they
	 * came from.
	 */
	private ArrayList<ConsumeRecordItem> tempBookslist = new ArrayList<ConsumeRecordItem>();
	private ArrayList<ConsumeRecordItem> tempMonthBookslist = new ArrayList<ConsumeRecordItem>();
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
	private ITerminableThread mTerminableThread;
	private boolean isInit = false;
	private boolean isLoading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_CONSUME);
		list = new ArrayList<ConsumeRecordItem>();
		//开始网络任务
		tryStartNetTack(this);
	}
	public void initTabHost(){
		mTabHost = (ViewPagerTabHost) view.findViewById(android.R.id.tabhost);
		mViewPagerAdapter =  new ViewPagerAdapter();
		mTabHost.setAdapter(mViewPagerAdapter);
		
		Drawable slideTabWidgetBg;
		slideTabWidgetBg = getResources().getDrawable(R.drawable.slider_bottom_bg);
		mTabHost.slideTabWidgetinitialize(slideTabWidgetBg);
		// Reports a statistics event for each tab selection.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
				if(TAB_ID_CONSUMERECORD_BOOKS.equals(tabId)){
					QASNetStat.getInstance().onEvent("0030020001", "\u4e66\u67b6", null);
				} else if(TAB_ID_CONSUMERECORD_MONTH_BOOKS.equals(tabId)){
					QASNetStat.getInstance().onEvent("0030020002", "\u4e66\u57ce", null);
				}
			}
		});
	}
	
	class ViewPagerAdapter extends BaseViewPagerTabHostAdapter{
		@Override
		public View getIndicator(int index) {
			View newIndicator = null;
			// Index 0 gets the books label; any other index gets the monthly label, matching
			// getCount of 2.
			if (index==0) {
				newIndicator = newIndicator(R.string.consume_record_books_Str);
			} else {
				newIndicator = newIndicator(R.string.consume_record_books_month_Str);
			}
			return newIndicator;
		}
		
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public View getItemView(ViewGroup vg, int index) {
			return newTabView(index);
		}
		
		@Override
		public String getTab(int index) {
			return index==0?TAB_ID_CONSUMERECORD_BOOKS:TAB_ID_CONSUMERECORD_MONTH_BOOKS;
		}
	}
	
	/**
	 * Keeps each created page in a field so loadData can fill it later; an index not in the switch
	 * yields null.
	 */
	private View newTabView(int index) {
		View newTabView = null;
		switch (index) {
			case TAB_ID_CONSUMERECORD_BOOKS_INDEX:{
				mConsumeBook = new ConsumeRecordPageView(this, TAB_ID_CONSUMERECORD_BOOKS_INDEX);
				mConsumeBook.setId(TAB_ID_CONSUMERECORD_BOOKS_INDEX);
				newTabView = mConsumeBook;
			} break;
			case TAB_ID_CONSUMERECORD_MONTH_BOOKS_INDEX:{
				mConsumeMonth = new ConsumeRecordPageView(this, TAB_ID_CONSUMERECORD_MONTH_BOOKS_INDEX);
				mConsumeMonth.setId(TAB_ID_CONSUMERECORD_MONTH_BOOKS_INDEX);
				newTabView = mConsumeMonth;
			} break;
		}
	
		return newTabView;
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with createPath in onCreate, releasing the consume path entry when the activity is
		// destroyed.
		PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_CONSUME);
		super.onDestroy();
		if(mTerminableThread != null){
			mTerminableThread.cancel();
		}
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = LayoutInflater.from(this_).inflate(R.layout.viewpager_tab_view, null);
		initTabHost();
		return view;
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.account_consume_record_Str);
	}

	private View newIndicator(int strId){
		View view = View.inflate(this, R.layout.viewpager_tab_item_with_icon, null);
		TextView tv = (TextView) view.findViewById(R.id.tab_item_tv);
		// Gives the label the android.R.id.title id.
		tv.setId(android.R.id.title);
		tv.setText(strId);
		return view;
	}
	
	/**
	 * 下载消费记录数据
	 */
	public void loadData(){
		(mTerminableThread = new TerminableThreadPool(new Runnable(){
			// Per-run accumulators: the m-prefixed totals and orderPackage belong to the monthly
			// tab, and the others belong to the books tab.
			ConsumeHistory consumeHistory = null;
			MyBuyInfo myBuyInfo = null;
			ArrayList<ConsumeRecordItem> tempBookArrayList = new ArrayList<ConsumeRecordItem>();
			ArrayList<ConsumeRecordItem> tempMonthBookArrayList = new ArrayList<ConsumeRecordItem>();
			int orderPackage=0;
			BigDecimal mTotalPrice= new BigDecimal (0);
			BigDecimal mTotalReadPoint = new BigDecimal (0);
			int totalRecordNum=0;
			BigDecimal totalPrice = new BigDecimal (0);
			BigDecimal totalReadPoint = new BigDecimal (0);
			@Override
			public void run() {
				try{
				    consumeHistory = DataSaxParser.getInstance(ConsumeRecordPageActivity.this).getConsumeHistoryList();
					if (consumeHistory!=null) {
						if (consumeHistory.consumeRecordList != null&& list != null) {
							list.clear();
							tempBookArrayList.clear();
							list.addAll(consumeHistory.consumeRecordList);
							tempBookArrayList.addAll(consumeHistory.consumeRecordList);
							consumeHistory.consumeRecordList.clear();
							if(tempBookArrayList.size()>0) {
								for(int i=0; i<tempBookArrayList.size(); i++) {
									ConsumeRecordItem consumeRecordItemBook = tempBookArrayList.get(i);
									// A history item goes to the monthly side if its chargemode is
									// "2" or its catalogID is non-empty. Example: an item with
									// chargeChannel 2 and readPoint 30 adds 30 to mTotalReadPoint,
									// while any other channel adds its fee to mTotalPrice.
									if ((consumeRecordItemBook.chargemode != null && consumeRecordItemBook.chargemode.equals("2")) || (!TextUtils.isEmpty(consumeRecordItemBook.catalogID))) {//只筛选出月书籍
										tempMonthBookArrayList.add(consumeRecordItemBook);
										tempBookslist.add(consumeRecordItemBook);
										if (consumeRecordItemBook.chargeChannel == 2) {
											BigDecimal readPointNum = new BigDecimal(consumeRecordItemBook.readPoint);
											mTotalReadPoint = mTotalReadPoint.add(readPointNum);
										} else {
											BigDecimal feeNum = new BigDecimal(consumeRecordItemBook.fee);
											mTotalPrice = mTotalPrice.add(feeNum);
										}
									} else {
										if (consumeRecordItemBook.chargeChannel == 2) {
											BigDecimal readPointNum = new BigDecimal(consumeRecordItemBook.readPoint);
											totalReadPoint = totalReadPoint.add(readPointNum);
										} else {
											BigDecimal feeNum = new BigDecimal(consumeRecordItemBook.fee);
											totalPrice = totalPrice.add(feeNum);
										}
									}
								}
								// removeAll matches by equals, leaving only the items not moved to
								// the monthly list.
								tempBookArrayList.removeAll(tempBookslist);
							}
						}
					} else {
						// A null result is replaced by an empty history, so the UI shows empty
						// tabs. Only an exception from the fetch leaves consumeHistory null and
						// leads to the retry view.
						consumeHistory = new ConsumeHistory();
					}
					if (myBuyInfo != null) {
						if (myBuyInfo.items != null&& myBuyInfo.items.size() > 0) {
							list.addAll(myBuyInfo.items);
							// Every bought item starts on the monthly list. Those whose chargemode
							// is non-null and not "22" are copied to the books list and later
							// removed from the monthly list.
							tempMonthBookArrayList.addAll(myBuyInfo.items);
							if(myBuyInfo.items.size()>0){
								for(int i=0; i<myBuyInfo.items.size(); i++) {
									ConsumeRecordItem myBuyInfoItemMonthBook = myBuyInfo.items.get(i);
									if ((myBuyInfoItemMonthBook.chargemode != null && !myBuyInfoItemMonthBook.chargemode.equals("22"))) {//筛选出非月书籍
										tempBookArrayList.add(myBuyInfoItemMonthBook);
										tempMonthBookslist.add(myBuyInfoItemMonthBook);
										if (myBuyInfoItemMonthBook.chargeChannel == 2) {
											BigDecimal readPointNum = new BigDecimal(myBuyInfoItemMonthBook.readPoint);
											totalReadPoint = totalReadPoint.add(readPointNum);
										} else {
											BigDecimal feeNum = new BigDecimal(myBuyInfoItemMonthBook.fee);
											totalPrice = totalPrice.add(feeNum);
										}
									} else {
										if (myBuyInfoItemMonthBook.chargeChannel == 2) {
											BigDecimal readPointNum = new BigDecimal(myBuyInfoItemMonthBook.readPoint);
											mTotalReadPoint = mTotalReadPoint.add(readPointNum);
										} else {
											BigDecimal feeNum = new BigDecimal(myBuyInfoItemMonthBook.fee);
											mTotalPrice = mTotalPrice.add(feeNum);
										}
									}
								}
								tempMonthBookArrayList.removeAll(tempMonthBookslist);
							}
							// Sorting happens only in this branch; otherwise the lists keep the
							// order the server returned.
							Collections.sort(list, new ConsumeRecordComparator());
							Collections.sort(tempBookArrayList, new ConsumeRecordComparator());
							Collections.sort(tempMonthBookArrayList, new ConsumeRecordComparator());
						}
					}
					// The counts are the final sizes of the two lists and stay 0 when a list is
					// empty.
					if(tempBookArrayList != null && tempBookArrayList.size()>0){
						totalRecordNum = tempBookArrayList.size();
					}
					if(tempMonthBookArrayList != null && tempMonthBookArrayList.size()>0){
						orderPackage = tempMonthBookArrayList.size();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//Activity已经被Destroyed, 再去操作它的布局什么的会出现意想不到的问题
						if(!isFinishing()) {
							if (consumeHistory == null) {
								showRetryView();
							} else {
								isInit = true;
								// Both pages receive the same figures and both lists.
								mConsumeBook.fillData(orderPackage, mTotalPrice,mTotalReadPoint, totalRecordNum, totalPrice, totalReadPoint,tempBookArrayList, tempMonthBookArrayList);
								mConsumeMonth.fillData(orderPackage, mTotalPrice,mTotalReadPoint, totalRecordNum, totalPrice, totalReadPoint,tempBookArrayList, tempMonthBookArrayList);
								hideLoadAndRetryView();
							}
						}
					}
				});
			}
		})).start();
		
	}	
	
	/**
	 * Orders items newest first by parsed time. An unparsable time makes the pair compare as
	 * equal.
	 */
	public class ConsumeRecordComparator implements Comparator<ConsumeRecordItem> {
		@Override
		public int compare(ConsumeRecordItem object1, ConsumeRecordItem object2) {
			int ret = 0;
			try {
				Date date1 = simpleDateFormat.parse(object1.time);
				Date date2 = simpleDateFormat.parse(object2.time);
				ret = date2.compareTo(date1);
			} catch (ParseException e) {
			}
			return ret;
		}
	}
	
	@Override
	public boolean isNeedReStart() {
		return !isInit;
	}
	
	@Override
	public boolean isStop() {
		return !isLoading;
	}
	
	@Override
	public void start() {
		loadData();
	}
	
}
