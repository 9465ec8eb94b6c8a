/*
 * Splits a list of chapters into pages of at most 100 and each page into groups of ten, giving
 * group labels and per-group chapter lists for a two-level selector. The page size and page count
 * are fixed in the constructor, and the navigation methods move currentPage within 1..pageNum.
 * getAPageChapterList slices the current page, and getChildData refills the shared childArray,
 * asking getAPageGroupData how many groups the page has. Group labels are built once over the
 * whole list and cached in groupArray.
 */
package com.quavivex.android.sfreader.widgets;

import com.quavivex.android.sfreader.data.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class ChapterSelectPagination {
	private static final String TAG = ChapterSelectPagination.class.getSimpleName();
	public static final int MAX_PAGE_SIZE = 100;
	
	public static final int GROUP_LIMIT_COUNT = 10; // 每组十章
	public static final int CHILD_LIMIT_COUNT = 10; // 二级页面显示十章内容
	private ArrayList<ArrayList<ChapterInfo>> childArray = new ArrayList<ArrayList<ChapterInfo>>();// 最后每个组内的二级数据，最多10章
	private ArrayList<String> groupArray = new ArrayList<String>();// 最后每个组名称
	private ArrayList<ChapterInfo> needBuyChapterInfos;
	private int allNum;
	private int perPage = MAX_PAGE_SIZE;// 一页最多100章
	private int currentPage = 1;
	private int pageNum = 1;

	/**
	 * The list must not be empty: with zero chapters the page size is 0, and the modulo in
	 * computePageNum divides by zero. Sizes are computed once here from the list held by
	 * reference.
	 */
	public ChapterSelectPagination(ArrayList<ChapterInfo> needBuyChapterInfos) {
		this.needBuyChapterInfos = needBuyChapterInfos;
		this.allNum = needBuyChapterInfos.size();
		this.perPage = computeAPageSize(needBuyChapterInfos.size());
		this.pageNum = computePageNum(needBuyChapterInfos.size());
	}

	/**
	 * Counts groups on the current page, not chapters; for 35 chapters this is 4.
	 */
	public int getCount() {
		return getAPageChapterList().size();
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	public int getPageNum() {
		return this.pageNum;
	}

	/**
	 * 进入指定页面
	 * 
	 * @param pageNumber
	 */
	public void gotoPage(int pageNumber) {
		if (pageNumber > this.pageNum) {
			this.currentPage = this.pageNum;
		} else {
			this.currentPage = pageNumber;
		}
	}

	/**
	 * 是否还有下一页
	 */
	public boolean hasNextPage() {
		return this.currentPage < this.pageNum;
	}

	/**
	 * 是否有前一页
	 */
	public boolean hasPrepage() {
		return this.currentPage > 1;
	}

	/**
	 * 进入第一页
	 */
	public void headPage() {
		this.currentPage = 1;
	}

	/**
	 * 进入最后一页
	 */
	public void lastPage() {
		this.currentPage = this.pageNum;
	}

	/**
	 * 进入下一页
	 */
	public void nextPage() {
		if (hasNextPage()) {
			this.currentPage++;
		} else {
			this.currentPage = this.pageNum;
		}
	}

	/**
	 * 进入前一页
	 */
	public void prePage() {
		if (hasPrepage()) {
			this.currentPage--;
		} else {
			this.currentPage = 1;
		}
	}

	/**
	 * 获得二级数据
	 */
	public ArrayList<ArrayList<ChapterInfo>> getChildArray() {
		return childArray;
	}

	/**
	 * Sums the chapters on the current page whose type is neither 0 nor 2. Each
	 * getAPageChapterList call rebuilds childArray, and the loop makes several per group.
	 */
	public int getAPageUnOrderChildCount() {
		int apageUnOrderTotalNum = 0;
		int temCount;
		for (int j = 0; j < getAPageChapterList().size(); j++) {
			int pdfoAmt = 0;
			for (ChapterInfo chapterInfo : getAPageChapterList().get(j)) {
				// 类型 0 和 2 视为已订购
				if (chapterInfo.type == 0
						|| chapterInfo.type == 2) {
					++pdfoAmt;
				}
			}
			temCount = getAPageChapterList().get(j).size() - pdfoAmt;
			apageUnOrderTotalNum += temCount;
		}

		return apageUnOrderTotalNum;
	}

	/**
	 * 获取每页里的章节
	 */
	public ArrayList<ArrayList<ChapterInfo>> getAPageChapterList() {
		// Page p starts at (p-1)*perPage. With 250 chapters, page 3 covers indices 200 up to
		// allNum=250. The subList view is copied into arrayPList before grouping.
		ArrayList<ChapterInfo> arrayPList = new ArrayList<ChapterInfo>();
		List<ChapterInfo> pList;
		if (currentPage == pageNum) {
			pList = needBuyChapterInfos.subList((currentPage - 1) * perPage, allNum);
		} else {
			pList = needBuyChapterInfos.subList((currentPage - 1) * perPage, currentPage * perPage);
		}
		arrayPList.addAll(pList);
		return getChildData(arrayPList);
	}

	/**
	 * 计算每页的量
	 */
	private int computeAPageSize(int needBuyChapterNum) {
		// With 100 or fewer chapters the whole list is one page: 35 gives 35, and 250 gives 100.
		int aPageSize = needBuyChapterNum <= MAX_PAGE_SIZE ? needBuyChapterNum : MAX_PAGE_SIZE;
		return aPageSize;
	}

	/**
	 * 要显示多少页
	 */
	private int computePageNum(int needBuyChapterNum) {
		int aPageSize = this.computeAPageSize(needBuyChapterNum);
		int pageNum = 1;
		// Ceiling division: 250/100 is 2 remainder 50, so there are 3 pages, while 35/35 gives
		// exactly 1.
		if (needBuyChapterNum % aPageSize == 0) {
			pageNum = needBuyChapterNum / aPageSize;
		} else {
			pageNum = needBuyChapterNum / aPageSize + 1;
		}
		return pageNum;
	}

	public ArrayList<String> getAPageGroupData(int currentPage) {
		// 获得每一个组名称
		ArrayList<String> groupData = getGroupData();
		ArrayList<String> tempGroupData = new ArrayList<String>();
		// The last page's group count is its leftover chapters divided by 10, rounded up, or 10
		// when the total is a multiple of 100: 250 gives 5 and 253 gives 6. Earlier pages use
		// GROUP_LIMIT_COUNT, which matches 100/10 only because both constants are 10.
		int groupSize = currentPage == getPageNum() ? (((needBuyChapterInfos.size() % MAX_PAGE_SIZE % GROUP_LIMIT_COUNT != 0) ? (needBuyChapterInfos.size() % MAX_PAGE_SIZE / GROUP_LIMIT_COUNT + 1)
				: (needBuyChapterInfos.size() % MAX_PAGE_SIZE==0) ? MAX_PAGE_SIZE / GROUP_LIMIT_COUNT : (needBuyChapterInfos.size() % MAX_PAGE_SIZE / GROUP_LIMIT_COUNT)))
				: GROUP_LIMIT_COUNT;
		// Page p's labels start at index 10*(p-1) of the whole-list label array.
		for (int i = GROUP_LIMIT_COUNT*(currentPage-1); i < GROUP_LIMIT_COUNT*(currentPage-1)+groupSize; i++) {
			tempGroupData.add(groupData.get(i));
		}
		return tempGroupData;
	}

	private ArrayList<String> getGroupData() {

		if (groupArray == null || groupArray.size() <= 0) {
			boolean flag = false;
			int groupNum = 0;
			// flag marks a partial final group.
			if (needBuyChapterInfos.size() % GROUP_LIMIT_COUNT == 0) {
				groupNum = needBuyChapterInfos.size() / GROUP_LIMIT_COUNT;
			} else {
				groupNum = needBuyChapterInfos.size() / GROUP_LIMIT_COUNT + 1;
				flag = true;
			}
			// 每一组的大小范围组名称
			for (int i = 0; i < groupNum; i++) {
				if (i == groupNum - 1 && flag) {
					// The last label ends at the total: for 253 chapters and i=25 it runs from
					// chapter 251 to 260-(10-3)=253.
					String sb= "第" +(i * GROUP_LIMIT_COUNT + 1) + "章~第" + ((i + 1) * GROUP_LIMIT_COUNT -(GROUP_LIMIT_COUNT-(needBuyChapterInfos.size() % GROUP_LIMIT_COUNT))) + "章";
					groupArray.add(sb);
				} else {
					String sb= "第"+(i * GROUP_LIMIT_COUNT + 1) + "章~第" + (i + 1) * GROUP_LIMIT_COUNT +"章";
					groupArray.add(sb);
				}
			}
		}
		return groupArray;
	}

	private ArrayList<ArrayList<ChapterInfo>> getChildData(ArrayList<ChapterInfo> APageChildAllChapterInfos) {
		// childArray is shared and cleared on every call, so lists returned earlier change
		// whenever a page is read again.
		childArray.clear();
		int groupNum = getAPageGroupData(getCurrentPage()).size();
		for (int i = 0; i < groupNum; i++) {
			ArrayList<ChapterInfo> chapterInfos = new ArrayList<ChapterInfo>();
			// Groups hold 10 chapters except the last, which takes the remainder: a page of 35
			// gives 10, 10, 10, 5.
			int groupSize=(i == groupNum - 1) ? ((APageChildAllChapterInfos.size() % GROUP_LIMIT_COUNT != 0 ? APageChildAllChapterInfos.size() % GROUP_LIMIT_COUNT:GROUP_LIMIT_COUNT) ):GROUP_LIMIT_COUNT;
			for (int j = GROUP_LIMIT_COUNT*i; j < GROUP_LIMIT_COUNT*i+groupSize; j++) { 
					chapterInfos.add(APageChildAllChapterInfos.get(j));
			}
			childArray.add(chapterInfos);
		}
		return childArray;
	}

}
