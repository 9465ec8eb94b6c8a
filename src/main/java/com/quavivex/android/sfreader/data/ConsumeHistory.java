/*
 * Consumption history holding the record list, the total record count, and the summed read points
 * and price.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 
 * 消费历史记录
 * 
 */
public final class ConsumeHistory {
	public ArrayList<ConsumeRecordItem> consumeRecordList;
	public int totalRecordCount;
	/**消费券总点数*/
	public int totalReadPoint;
	/**总金额*/
	public	int totalPrice;
}
