/*
 * Builds a vertical block of purchase records: each call appends a date label and then one
 * inflated row per record, showing the title and price in the theme's content color. Taps on a
 * title, or on the voice icon that only charge mode "21" shows, go through choose, which picks a
 * screen from the charge mode and catalog ID. Views from earlier calls are kept, so calling it
 * again adds another block below.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ConsumeRecordItem;
import com.quavivex.android.sfreader.theme.Theme;
import com.quavivex.android.sfreader.theme.ThemeController;
import com.quavivex.android.sfreader.ui.BookInfoActivity;
import com.quavivex.android.sfreader.ui.WholeStationPkgActivity;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.util.PriceUtil;

import java.util.ArrayList;

public class RecordLayout extends LinearLayout{

	/**
	 * Kept as an Activity because choose starts new screens from it.
	 */
	private Activity mContext;
	
	public RecordLayout(Activity context){
		super(context);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}
	 
	/**
	 * data is the text of the date label, and booklist must be non-null because it is iterated
	 * directly.
	 */
	public void AddConsumeRecord(ArrayList<ConsumeRecordItem> booklist,String data){
		Theme theme = ThemeController.getInstance().getTheme();
		int color = getContext().getResources().getColor(theme.textColorContent());
		TextView consume_date = new TextView(getContext());
		// The 10 dip left indent is converted to pixels for the current screen density.
		consume_date.setPadding(CommonUtil.convertDipOrPx(mContext, 10), 0, 0, 0);
		consume_date.setText(data);
		consume_date.setTextColor(color);
		addView(consume_date,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		LayoutInflater infalter = LayoutInflater.from(getContext());
		for(final ConsumeRecordItem item : booklist){	
			
				View view = infalter.inflate(R.layout.consumeview, null);
				ImageView voice_Img = (ImageView) view.findViewById(R.id.show_voice);
				// The voice icon is made visible and clickable only for charge mode "21", and
				// otherwise keeps whatever visibility the layout gives it.
				if("21".equals(item.chargemode)) {
					voice_Img.setVisibility(View.VISIBLE);
					voice_Img.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							choose(item);
						}
					});
				}
				TextView name = (TextView)view.findViewById(R.id.bookname);
				
				name.setTextColor(color);
				name.setText(mContext.getString(R.string.book_title, item.contentName));
				name.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
				name.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						choose(item);
					}
				});
				TextView price = (TextView)view.findViewById(R.id.bookprice);
				price.setTextColor(color);
				String priceString;
				// Channel 2 prices in read points, e.g. 50 followed by the read-point unit, while
				// any other channel formats fee with PriceUtil and adds the yuan unit.
				if(item.chargeChannel == 2){
					priceString = item.readPoint+mContext.getString(R.string.read_point);
				} else {
					priceString = PriceUtil.formatPrice(item.fee) + mContext.getString(R.string.yuan);
				}
				price.setText(priceString);
				addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Charge mode "21" opens the voice info screen, and "22" opens the whole-station package
	 * screen only when catalogID is "0".
	 */
	private void choose(ConsumeRecordItem item) {
		if("21".equals(item.chargemode)) {
			BookInfoActivity.openVoiceInfoActivity(mContext, item.contentID, item.contentName);
		} else if("22".equals(item.chargemode) ) {							
			if("0".equals(item.catalogID)) {
				Intent mIntent = new Intent(mContext, WholeStationPkgActivity.class);
				mContext.startActivity(mIntent);								
			}
		} else if(TextUtils.isEmpty(item.catalogID) && !TextUtils.isEmpty(item.contentID)) {
			BookInfoActivity.openBookInfoActivity(mContext, item.contentID, item.contentName);
		}
	}
}
