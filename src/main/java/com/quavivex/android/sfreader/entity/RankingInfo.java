/*
 * Holds a ranking result: a public BookInfo list, and weekly, monthly and overall totals kept as
 * strings with plain accessors.
 */
package com.quavivex.android.sfreader.entity;

import java.util.List;

/**
 * 排行榜
 */
public class RankingInfo
{
	/**BookInfo列表*/
	public List<BookInfo> BookInfoList;
	
	/**周产品总量*/
	private String WeekCount;
	
	/**月产品总量*/
	private String MonthCount;
	
	/**全年产品总量*/
	private String AllCount;
	

	public String getWeekCount() {
		return WeekCount;
	}

	public void setWeekCount(String weekCount) {
		WeekCount = weekCount;
	}

	public String getMonthCount() {
		return MonthCount;
	}

	public void setMonthCount(String monthCount) {
		MonthCount = monthCount;
	}

	public String getAllCount() {
		return AllCount;
	}

	public void setAllCount(String allCount) {
		AllCount = allCount;
	}

	@Override
	public String toString() {
		// Prints each list element through that element's own toString, and a null list prints as
		// null.
		return "RankingInfo [WeekCount=" + WeekCount + ", MonthCount="
				+ MonthCount + ", AllCount=" + AllCount+",bookinfolist="+BookInfoList+"]";
	}

}
