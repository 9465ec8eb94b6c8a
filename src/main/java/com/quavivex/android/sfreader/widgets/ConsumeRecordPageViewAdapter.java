/*
 * Fills consumption-record rows whose book text depends on the tab index given to the constructor.
 * Index 0 shows an underlined title in book brackets. Index 1 shows plain names for single items,
 * and for series subscriptions a series label plus an expiry date. Every row also shows the
 * reformatted record date and an amount, either in read points or in yuan depending on the charge
 * channel.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ConsumeRecordItem;
import com.quavivex.android.sfreader.util.Html;
import com.quavivex.android.util.PriceUtil;
import com.pelrotra.sfreader.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ConsumeRecordPageViewAdapter extends BaseAdapter {
	private ArrayList<ConsumeRecordItem> list;
	private LayoutInflater inflater = null;
	private Context mContext;
	private int tabIdConsumerecordBooksIndex;
	
    /**
     * Index values other than 0 and 1 set no book text on the row.
     */
    public ConsumeRecordPageViewAdapter(Context context,ArrayList<ConsumeRecordItem> list,int tabIdAllIndex) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.tabIdConsumerecordBooksIndex = tabIdAllIndex;
    }
    
    public int getCount() {
    	// The list must be non-null, unlike the other adapters here.
    	return list.size();
    }

    public Object getItem(int arg0) {
    	return list.get(arg0);
    }

    public long getItemId(int arg0) {
    	return arg0;
    }
    
    /**
     * The holder is a field overwritten on every getView, so it carries state only within a single
     * call.
     */
    ViewHolder holder = null;

    public View getView(final int position, View view, ViewGroup arg2) {
    	if (view == null) {
    		holder = new ViewHolder();
    		view = inflater.inflate(R.layout.adapter_page_consume_recordview, null);
            holder.consumesum_dateTv = (TextView) view.findViewById(R.id.consumesum_date_tv);
            holder.consumesum_bookTv = (TextView) view.findViewById(R.id.consumesum_book_tv);
            holder.consumesum_blanceTv = (TextView) view.findViewById(R.id.consumesum_blance_tv);
        	view.setTag(holder);
    	} else {
			holder = (ViewHolder) view.getTag();
    	}
    	ConsumeRecordItem item = list.get(position);
    	// The stored time string is parsed to a date, then reprinted in a display format.
    	String datestr = Utils.SIMPLE_DATE_FORMAT2.format(Utils
                .getDateFromFormattedDateString(item.time));
        holder.consumesum_dateTv.setText(datestr);
    	
    	String bookNameStr;
        //按书和订阅显示方式不同
        if(tabIdConsumerecordBooksIndex==0){
        	bookNameStr = "《"+item.contentName+"》";
        	holder.consumesum_bookTv.setText(Html.fromHtml("<u>" + bookNameStr	+ "</u>"));
        } else if(tabIdConsumerecordBooksIndex==1){
        	// Items without a series id show a plain name; those with one get a series label and
        	// expiry date.
        	if(TextUtils.isEmpty(item.seriesId) ){
        		bookNameStr =  item.contentName;
        		holder.consumesum_bookTv.setText(Html.fromHtml("<u>" + bookNameStr	+ "</u>"));
        	} else{
        		String res = "";
            	String statusStr = "";
            	if (item.seriesType != null) {
            		
            		// seriesType "1" picks the magazine label and "2" the comic label; null or any
            		// other value leaves the label empty.
            		if (item.seriesType.equals("1")) {
            			statusStr = "杂志系列：";
            		}else if(item.seriesType.equals("2")){
            			statusStr = "漫画系列：";
            		}
            	}
            	String expiryDateStr = Utils.SIMPLE_DATE_FORMAT3.format(Utils
            			.getDateFromFormattedDateString(item.expiryDate));
            	res = "<u>"+ statusStr+"《"+ item.contentName+"》"+ "<br/> 过期时间："+expiryDateStr+"</u>";
            	holder.consumesum_bookTv.setText(Html.fromHtml(res));
        	}
        }
        
        String blanceStr = "";
        // Channel 2 records show read points; every other channel shows the fee, wrapped in a
        // BigDecimal and formatted as a price.
        if (item.chargeChannel == 2) {
        	blanceStr = PriceUtil.formatReadPoint(item.readPoint) + mContext.getString(R.string.read_point);
        } else {
            blanceStr = PriceUtil.formatPrice(new BigDecimal(item.fee)) + mContext.getString(R.string.yuan);
        }
        holder.consumesum_blanceTv.setText(blanceStr);
          
        return view;
    }
    
    
    class ViewHolder {
    	private ImageView lineImg;
    	private TextView consumesum_dateTv,consumesum_bookTv,consumesum_blanceTv;
    }
    
}
