/*
 * Shows one tab of consumption records, a summary line above a list, and the tab is fixed at
 * construction: per-item records for tab index 0, monthly-package records for any other index.
 * fillData formats the totals into the summary through modifyConsumeinfos, appends the records to
 * that tab's list, and binds a new adapter and click listener. A click passes the record to
 * choose, which may open a book-info, voice-info or whole-station-package screen. onCreate and
 * onDestroy create and destroy the book-shelf path record, so they are meant to be called as a
 * pair.
 */
package com.quavivex.android.sfreader.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ConsumeRecordItem;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.widgets.ConsumeRecordPageViewAdapter;
import com.quavivex.android.util.PriceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ConsumeRecordPageView extends BaseNetPanelView{
	private LayoutInflater inflater;
	private TextView consumesum_totalTv;
	private ListView consume_recordList;
	/**
	 * Backing lists for the two tabs. Only the list matching tabIdConsumerecordBooksIndex is ever
	 * filled, and the click handlers index into it by list position.
	 */
	private ArrayList<ConsumeRecordItem> bookslist;
	private ArrayList<ConsumeRecordItem> monthBookslist;
	private int tabIdConsumerecordBooksIndex;
	private ConsumeRecordPageViewAdapter consumeRecordAdapter;
	private ConsumeRecordPageActivity mContext;
	private Resources res;
	public ConsumeRecordPageView(ConsumeRecordPageActivity context,int tabIdConsumerecordBooksIndex) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// Attaches the inflated layout to this view (attachToRoot is true), so the findViewById
		// calls below only work after this line.
		inflater.inflate(R.layout.page_consume_recordview, this,true );
		consumesum_totalTv=(TextView)findViewById(R.id.consumesum_total_tv);
		consume_recordList =(ListView)findViewById(R.id.consume_record_List);
		this.tabIdConsumerecordBooksIndex=tabIdConsumerecordBooksIndex;
		res=this.getResources();
		bookslist = new ArrayList<ConsumeRecordItem>();
		monthBookslist = new ArrayList<ConsumeRecordItem>();
	}

	
	/**
	 * Only records with an empty seriesId lead anywhere; a record with a seriesId does nothing.
	 * For chargemode "22", only catalogID "0" opens the package screen. For other chargemodes,
	 * book info opens only when catalogID is empty and contentID is present.
	 */
	private void choose(ConsumeRecordItem item){
		if(TextUtils.isEmpty(item.seriesId)){
			// 语音书
			if ("21".equals(item.chargemode)) {
				BookInfoActivity.openVoiceInfoActivity(mContext,item.contentID, item.contentName);
			} else if ("22".equals(item.chargemode)){
				if("0".equals(item.catalogID ))
				{
					Intent intent = new Intent(mContext, WholeStationPkgActivity.class);
					mContext.startActivity(intent);
				}
			} else {
				if(TextUtils.isEmpty(item.catalogID )&&!TextUtils.isEmpty(item.contentID))
					BookInfoActivity.openBookInfoActivity(mContext,item.contentID, item.contentName);
			}
		}
	}

	/**
	 * Only the arguments for the current tab are read. Tab 0 uses totalRecordNum, totalPrice,
	 * totalReadPoint and tempBookArrayList; other tabs use orderPackage, mTotalPrice,
	 * mTotalReadPoint and tempMonthBookArrayList. Records are appended, so a second call keeps the
	 * earlier rows and binds a fresh adapter over the combined list.
	 */
	public void fillData(int orderPackage,
			BigDecimal mTotalPrice, BigDecimal mTotalReadPoint,
			int totalRecordNum,BigDecimal totalPrice, BigDecimal totalReadPoint ,
			ArrayList<ConsumeRecordItem> tempBookArrayList, ArrayList<ConsumeRecordItem> tempMonthBookArrayList) {
		if(tabIdConsumerecordBooksIndex == 0){
			String consumeTotal = res.getString(R.string.menu_consume_view_book_total,
					totalRecordNum,PriceUtil.formatPrice(totalPrice.intValue()),PriceUtil.formatReadPoint(totalReadPoint.toString()));
			SpannableStringBuilder sb = modifyConsumeinfos(consumeTotal);
			consumesum_totalTv.setText(sb);
			bookslist.addAll(tempBookArrayList);
			consumeRecordAdapter = new ConsumeRecordPageViewAdapter(mContext, bookslist,tabIdConsumerecordBooksIndex);
			consume_recordList.setAdapter(consumeRecordAdapter);
			consume_recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					choose(bookslist.get(position));
				}
			});
		}else{
			String consumeTotal = res.getString(R.string.menu_consume_view_book_month_total,orderPackage,
					PriceUtil.formatPrice(mTotalPrice.intValue()),PriceUtil.formatReadPoint(mTotalReadPoint.toString()));
			SpannableStringBuilder sb = modifyConsumeinfos(consumeTotal);
			consumesum_totalTv.setText(sb);
			monthBookslist.addAll(tempMonthBookArrayList);
			consumeRecordAdapter = new ConsumeRecordPageViewAdapter(mContext, monthBookslist,tabIdConsumerecordBooksIndex);
			consume_recordList.setAdapter(consumeRecordAdapter);
			consume_recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						choose(monthBookslist.get(position));
				}
			});
		}
	}
	/**
	 * 方法说明：将消费汇总的前三段用两个空格重新拼接
	 */
	private SpannableStringBuilder modifyConsumeinfos(String consumeinfo) {
		// Precondition: the formatted summary needs at least three space-separated pieces,
		// otherwise reading index 1 or 2 throws ArrayIndexOutOfBoundsException. Any pieces after
		// the third are dropped, and a double space yields an empty piece, e.g. "a  b" splits into
		// "a", "", "b".
		String[] consumeinfos = consumeinfo.split(" ");
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(consumeinfos[0]).append("  ").append(consumeinfos[1]).append("  ").append(consumeinfos[2]);
		return sb;
	}
	@Override
	public void onCreate() {
    	PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_BOOK_SHELF);
    	// Also marks the consume page as the current page record, while the path created above is
    	// under the book-shelf tag.
    	PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_CONSUME);
	}


	@Override
	public void onDestroy() {
    	PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_BOOK_SHELF);
	}
}
