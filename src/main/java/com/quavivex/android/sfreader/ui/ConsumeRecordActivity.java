/*
 * Shows the user's consumption history as month-by-month record blocks under a coloured summary.
 * The work is started through INetAsyncTask, whose start() calls loadData. loadData fetches the
 * history on a TerminableThreadPool worker and stores the totals and the merged item list in
 * activity fields. It then posts a runnable through the Handler to build the views on the thread
 * that created the Handler. The runnable uses lvLayout, consumeTotalTV and res, which
 * newContentView assigns, so those must exist before the post runs.
 */
package com.quavivex.android.sfreader.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.ConsumeHistory;
import com.quavivex.android.sfreader.data.ConsumeRecordItem;
import com.quavivex.android.sfreader.entity.MyBuyInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.widgets.RecordLayout;
import com.quavivex.android.util.PriceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 消费记录界面
 */
public class ConsumeRecordActivity extends BaseActivity implements INetAsyncTask{
	/**数据*/
	private ArrayList<ConsumeRecordItem> list;
	private Handler handler;
	/** 结果布局 */
	private View consumeRecordView;
	private LinearLayout lvLayout;
	private int totalRecordNum;
	private int vocietotalRecordNum;
	private int bookAreaCount;
	private int orderPackage;
	private int totalPrice;
	private int totalReadPoint;
	private TextView consumeTotalTV;
	/**
	 * Builds the year-month-day text for the summary line from the current date.
	 */
	SimpleDateFormat dd = new SimpleDateFormat("yyyy年MM月dd日");
	private Resources res;
	/**
	 * Parses item times for ConsumeRecordComparator; the month grouping relies on the same layout,
	 * whose first seven characters are "yyyy-MM".
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ITerminableThread mTerminableThread;
	/**
	 * Set true only after a load is rendered; isNeedReStart returns its inverse, so a failed load
	 * leaves the task eligible to run again.
	 */
	private boolean isInit = false;
	private boolean isLoading = false;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		consumeRecordView = LayoutInflater.from(this).inflate(R.layout.consume_record, null);
		res = getResources();
		lvLayout = (LinearLayout) consumeRecordView.findViewById(R.id.consumeitemlayout);
		consumeTotalTV = (TextView)consumeRecordView.findViewById(R.id.consumesum_total_tv);
		list = new ArrayList<ConsumeRecordItem>();
		handler = new Handler();
		return consumeRecordView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//开始网络任务
		tryStartNetTack(this);
		PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_CONSUME);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Pairs with createPath in onCreate so the consume path entry is removed when the screen
		// closes.
		PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_CONSUME);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mTerminableThread != null){
			// Stops the background load when the activity is destroyed.
			mTerminableThread.cancel();
		}
	}
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.menu_consume_title);
	}
	/**
	 * 下载消费记录数据
	 */
	private void loadData(){
		(mTerminableThread = new TerminableThreadPool(new Runnable(){
			ConsumeHistory consumeHistory;
			MyBuyInfo myBuyInfo;
			@Override
			public void run() {
				try{
				    // Runs synchronously on the worker thread; if it throws either caught
				    // exception, consumeHistory stays null and the posted runnable shows the retry
				    // view.
				    consumeHistory = DataSaxParser.getInstance(ConsumeRecordActivity.this).getConsumeHistoryList();
					if (consumeHistory != null) {
						totalRecordNum = consumeHistory.totalRecordCount;
						totalPrice = consumeHistory.totalPrice;
						totalReadPoint = consumeHistory.totalReadPoint;
						// Reset on each load; counts items with a non-empty catalogID, which the
						// summary moves from the record count to the package count.
						bookAreaCount=0;
						if (consumeHistory.consumeRecordList != null
								&& list != null) {
							for(ConsumeRecordItem consumeRecordItem:consumeHistory.consumeRecordList){
								if(!TextUtils.isEmpty(consumeRecordItem.catalogID)){
									bookAreaCount++;
								}
							}
							// Replaces the previous contents, then empties the parsed list so the
							// items live only in the activity's list.
							list.clear();
							list.addAll(consumeHistory.consumeRecordList);
							consumeHistory.consumeRecordList.clear();
						}
					}
					// When present, its counts and sums are added to the history totals, and the
					// combined list is re-sorted newest first.
					if (myBuyInfo != null) {
						vocietotalRecordNum=myBuyInfo.orderBook;
						orderPackage=myBuyInfo.orderPackage;
						totalReadPoint = totalReadPoint + myBuyInfo.totalReadPoint;
						totalPrice = totalPrice + myBuyInfo.totalMonney;
						if (myBuyInfo.items != null
								&& myBuyInfo.items.size() > 0) {
							list.addAll(myBuyInfo.items);
							Collections.sort(list, new ConsumeRecordComparator());
						}
					}
				}catch(ServerErrException | ResultCodeException e){
				}
				// handler was created in newContentView, so the view building below runs on that
				// thread and not on the worker.
				handler.post(new Runnable(){
					@Override
					public void run() {
						if (consumeHistory==null){
							showRetryView();
						} else {
							isInit = true;
							hideLoadAndRetryView();
							String temptime = "";
							ArrayList<ConsumeRecordItem> monthArrayList = new ArrayList<ConsumeRecordItem>();
							boolean isNeedDrawLine = false;
							// Groups adjacent items that share a "yyyy-MM" prefix. For items in
							// months M1, M1, M2, the two M1 items are flushed as one block when
							// the M2 item arrives, and the M2 block is flushed after the loop.
							for (ConsumeRecordItem consumeRecordItem : list) {
								// contains("") is true for any string, so the first item always
								// takes the else branch, which records its month.
								if (!consumeRecordItem.time.contains(temptime)) {
									if (!TextUtils.equals(temptime, "")) {
										getConsumeList(monthArrayList, temptime,isNeedDrawLine);
										monthArrayList.clear();
										// Only the first block has no separator line above it;
										// every later block gets one.
										isNeedDrawLine = true;
									}
									// 保存新的时间
									temptime = consumeRecordItem.time.substring(0,7);
								} else {
									if (TextUtils.equals(temptime, "")) {
										// 保存第一条数据的时间
										temptime = consumeRecordItem.time.substring(0,7);
									}
								}
								monthArrayList.add(consumeRecordItem);
							}
							if (monthArrayList.size() > 0) {
								getConsumeList(monthArrayList, temptime,isNeedDrawLine);
							}
							// The formatted text must have three lines, and lines two and three
							// must each hold two space-separated parts, because modifyConsumeinfos
							// splits on that layout. Example: 10 records with 3 catalog items and
							// 0 extra give a record count of 7 and a package count of 3.
							String consumeTotal=res.getString(R.string.menu_consume_total,
									dd.format(new Date()),
									PriceUtil.formatPrice(totalPrice),
									totalReadPoint,
									totalRecordNum-bookAreaCount+vocietotalRecordNum,
									orderPackage+bookAreaCount);
							SpannableStringBuilder	sb = modifyConsumeinfos(consumeTotal);
							consumeTotalTV.setText(sb);
						}
					}
				});
			}
		})).start();
		
	}
	
	/**
	 * Sorts newest first by comparing the parsed dates in reverse. A time that fails to parse
	 * makes the pair compare as equal.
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
	/**
	 * 显示每个月的消费记录
	 * @param records
	 * @param date
	 */
	public void getConsumeList(ArrayList<ConsumeRecordItem> records, String date, boolean isNeekDrawLine) {
		// Draws a full-width divider above the block when the caller asks for one.
		if (isNeekDrawLine) {
			ImageView imageView = new ImageView(ConsumeRecordActivity.this);
			imageView.setBackgroundResource(R.drawable.line);
			lvLayout.addView(imageView,new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		RecordLayout recordLayout = new RecordLayout(this);
		// Splits "yyyy-MM" into a year (chars 0–3) and a month (from char 5) for the month header
		// string.
		String newdate = getResources().getString(R.string.menu_consume_item,date.substring(0, 4),date.substring(5));
		recordLayout.AddConsumeRecord(records, newdate);
		lvLayout.addView(recordLayout);
	}
	
	private SpannableStringBuilder modifyConsumeinfos(String consumeinfo){
		// Colours the numbers in the summary using fixed character offsets. These offsets assume
		// the resource text has fixed-length prefixes and suffixes around each number.
		String[] consumeinfos=consumeinfo.split("\n");
		SpannableStringBuilder readAndVoiceSpannableStringBuilder = null;
		SpannableStringBuilder monthSpannableStringBuilder=null;
		SpannableStringBuilder yuanSpannableStringBuilder=null;
		SpannableStringBuilder pointSpannableStringBuilder=null;
		String bookAndMonthPackageNum=consumeinfos[2];
		String[] totals=consumeinfos[1].split(" ");
		String[] bookAndMonth=bookAndMonthPackageNum.split(" ");

		readAndVoiceSpannableStringBuilder = textSpannableStringBuilder(false, bookAndMonth[0], Color.RED, 7,bookAndMonth[0].length()-3);
		monthSpannableStringBuilder = textSpannableStringBuilder(false, bookAndMonth[1], Color.RED, 0,bookAndMonth[1].length()-4);
		// Example: for a part with a 5-character prefix and a 1-character suffix, 11 characters
		// long, indices 5 to 10 turn red.
		yuanSpannableStringBuilder = textSpannableStringBuilder(false, totals[0], Color.RED, 5,totals[0].length()-1);
		pointSpannableStringBuilder = textSpannableStringBuilder(false, totals[1], Color.RED, 0,totals[1].length()-2);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(consumeinfos[0]).append("\n").append(yuanSpannableStringBuilder).append("  ").append(pointSpannableStringBuilder).append("\n").append(readAndVoiceSpannableStringBuilder).append("  ").append(monthSpannableStringBuilder);
		return sb;
	}
	/**
	 * Returns null when the text is empty or start lies past its end. isNeedColor adds a 20-pixel
	 * size span, and every caller here passes false, so only the colour is applied.
	 */
	private SpannableStringBuilder textSpannableStringBuilder(boolean isNeedColor, String resource, int color, int start, int end){
		SpannableStringBuilder spannableStringBuilder = null;
		if(!TextUtils.isEmpty(resource) && start <= resource.length()){
			spannableStringBuilder = new SpannableStringBuilder(resource);
			// EXCLUSIVE_INCLUSIVE lets text appended right at the span's end take on the colour.
			spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			if(isNeedColor){
				spannableStringBuilder.setSpan(new AbsoluteSizeSpan(20), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableStringBuilder;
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
