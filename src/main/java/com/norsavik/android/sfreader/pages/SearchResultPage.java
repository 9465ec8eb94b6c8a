/*
 * Shows the books of one second-level column in a paged list. The first page is requested when the
 * view is built, and further pages are requested when the list asks to load more. Both response
 * listeners fill the shared bookinfo list and send message codes to the activity's
 * updateUIHandler; notifyView handles those same codes to switch between the loading, list and
 * no-book views. setSecondColumnId and setType must be called before the first createView, because
 * the first request reads them there. One static instance is kept, and whether it survives a page
 * change depends on isKeepResult.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.LoadMoreListView;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.widget.asyncimageview.SmartImageView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryBookListBySecondColumnsIdAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.bean.SearchBookResultColumninfos;
import logic.external.base.BaseBusinessActivity;
import logic.util.NetWorkUtil;
import logic.util.Utils;

public class SearchResultPage extends AbstractUIPage<BaseBusinessActivity>
		implements AdapterView.OnItemClickListener
{

	/**
	 * Shared page returned by getInstance; leave clears it unless a detail page was opened from
	 * this list.
	 */
	private static SearchResultPage instance;
	private TextView tv_type;
	private ImageView iv_back;
	private LinearLayout ll_loading;
	private LoadMoreListView lvResultList;
	private LinearLayout ll_no_book;

	private BookAdapter bookAdapter;

	/**
	 * Holds the most recent status or error code passed to HTTPERROR or ERROR by either listener.
	 */
	private int code;
	/**
	 * Number of books asked for per request.
	 */
	private static final int DEFAULT_RESULT_SIZE = 10;

	/**
	 * Set when an item opens a detail page, so that leave keeps this instance and the next enter
	 * refreshes the kept list; enter resets it.
	 */
	private boolean isKeepResult = false;
	/**
	 * Pages are 1-based. With totalPage 3, load-more fetches pages 2 and 3; at currentPage 3 the
	 * guard fails and the footer just closes.
	 */
	private int currentPage = 1;
	private int totalPage = 1;

	/**
	 * Backs the adapter and the item clicks; the first-page listener replaces its contents and the
	 * load-more listener appends to them.
	 */
	private List<BookInfo> bookinfo = new ArrayList<BookInfo>();

	private Long secondColumnId;
	private String type;

	public SearchResultPage(BaseBusinessActivity activity) {
		super(activity);
	}

	/**
	 * The activity is used only when no instance exists; later calls return the cached page with
	 * the activity it was first given.
	 */
	public static SearchResultPage getInstance(BaseBusinessActivity activity)
	{
		if (null == instance)
		{
			instance = new SearchResultPage(activity);
		}
		return instance;
	}

	@Override
	public <T extends Activity> View createView(T activity, int initializers)
	{
		// A cached view means the page is reused, so no new request is made and the list keeps its
		// loaded pages.
		if (null != curMyView)
		{
			return curMyView;
		}

		findViews();

		bookAdapter = new BookAdapter();
		lvResultList.setAdapter(bookAdapter);

		// The request uses the current secondColumnId and currentPage, which is 1 on a fresh
		// instance.
		QryBookListBySecondColumnsIdAction qrySecondColumnsAction = new QryBookListBySecondColumnsIdAction(bActivity,
				ActionConstant.phone_number, secondColumnId, currentPage, DEFAULT_RESULT_SIZE,
				new FuzzyResultListener());

		qrySecondColumnsAction.BuriedPoint_ColumnKeyWord(type);
		qrySecondColumnsAction.start();

		setListeners();

		return curMyView;
	}

	public void setSecondColumnId(Long secondColumnId) {
		this.secondColumnId = secondColumnId;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle)
	{
		switch (cmd)
		{
			// Steps currentPage back and closes the footer, so the next load-more asks for the page
			// that failed.
			case 157: // loading the next page failed
				Utils.showToast(bActivity, "加载失败，请检查网络连接");
				currentPage--;
				lvResultList.onLoadMoreComplete();
				break;
			// Closes the loading view; the first-page request is not repeated.
			case 169: // loading the first page failed
				Utils.showToast(bActivity, "加载失败，请检查网络连接");
				ll_loading.setVisibility(View.GONE);
				break;
			case 167: // books loaded
				ll_loading.setVisibility(View.GONE);
				lvResultList.setVisibility(View.VISIBLE);
				ll_no_book.setVisibility(View.GONE);
				bookAdapter.notifyDataSetChanged();

				break;
			case 168: // no books found
				ll_loading.setVisibility(View.GONE);
				lvResultList.setVisibility(View.GONE);
				ll_no_book.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage)
	{
		// Coming back from a detail page, this redraws the list from the kept bookinfo; the title
		// is set from type on every enter.
		if (isKeepResult)
		{
			// 保持搜索结果页面上一次加载进度
			bookAdapter.notifyDataSetChanged();
			isKeepResult = false;
		}
		tv_type.setText(type);
		return 0;
	}

	@Override
	public boolean handleBack()
	{
		return super.handleBack();
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		// Dropping the static reference makes the next getInstance build a fresh page, which
		// requests page 1 again.
		if (!isKeepResult)
		{
			instance = null;
		}
		return 0;
	}

	private void findViews()
	{
		// The loading view stays visible until a first-page response sends 167, 168 or 169.
		curMyView = bActivity.getLayoutInflater().inflate(
				R.layout.searchbook_result, null);
		tv_type = (TextView) curMyView.findViewById(R.id.common_title_tv);
		iv_back = (ImageView) curMyView.findViewById(R.id.common_title_back);
		ll_loading = (LinearLayout) curMyView.findViewById(R.id.ll_search_loading);
		lvResultList = (LoadMoreListView) curMyView.findViewById(R.id.search_result_list);
		ll_no_book = (LinearLayout) curMyView.findViewById(R.id.ll_no_book);

		ll_loading.setVisibility(View.VISIBLE);
		ll_no_book.setVisibility(View.GONE);
	}

	private void setListeners()
	{
		ClickListener l = new ClickListener();
		iv_back.setOnClickListener(l);
		lvResultList.setOnItemClickListener(this);
		lvResultList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener()
		{
			public void onLoadMore()
			{
				// currentPage is incremented before the request, so a failure (message 157) can
				// step it back. When offline or at the last page, only the footer closes.
				if (totalPage > currentPage && NetWorkUtil.isNetAvailable(context))
				{
					currentPage++;
					QryBookListBySecondColumnsIdAction qrySecondColumnsAction = new QryBookListBySecondColumnsIdAction(bActivity, ActionConstant.phone_number, secondColumnId, currentPage,
							DEFAULT_RESULT_SIZE, new FuzzyResultListener2());

					qrySecondColumnsAction.BuriedPoint_ColumnKeyWord(type);
					qrySecondColumnsAction.start();
				} else
				{
					lvResultList.onLoadMoreComplete();
				}
			}
		});
	}

	private class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			bActivity.onBackPressed();
		}
	}

	private class FuzzyResultListener2 implements ActionListener
	{
		@Override
		public void OK(Object obj)
		{

			SearchBookResultColumninfos resultInfo = (SearchBookResultColumninfos) obj;

			// A null or empty page adds nothing and sends no message, but the footer below is
			// still closed.
			if (null != resultInfo && null != resultInfo.getBookList() && !resultInfo.getBookList().isEmpty())
			{
				bookinfo.addAll(resultInfo.getBookList());
				bActivity.updateUIHandler.sendEmptyMessage(167);
			}

			// The footer is closed through the activity's UI handler, after any 167 message has
			// been queued.
			bActivity.getUIHandler().post(new Runnable()
			{
				public void run()
				{
					lvResultList.onLoadMoreComplete();
				}
			});
		}

		@Override
		public void HTTPERROR(int statusCode)
		{
			code = statusCode;
			// Code 157 makes notifyView undo the page increment, so the next load-more retries the
			// same page.
			bActivity.updateUIHandler.sendEmptyMessage(157);
		}

		@Override
		public void ERROR(int code, String desc)
		{
			SearchResultPage.this.code = code;
			bActivity.updateUIHandler.sendEmptyMessage(157);
		}
	}


	private class FuzzyResultListener implements ActionListener
	{
		@Override
		public void OK(Object obj)
		{

			SearchBookResultColumninfos resultInfo = (SearchBookResultColumninfos) obj;
			// If the result is null, no message is sent and the loading view stays shown.
			if (null != resultInfo)
			{
				// totalPage comes only from the first-page response; later pages never update it.
				totalPage = resultInfo.getTotalPage();

				if (null != resultInfo.getBookList() && !resultInfo.getBookList().isEmpty())
				{
					// Clearing first makes a repeated first-page load replace the list instead of
					// duplicating it.
					bookinfo.clear();
					bookinfo.addAll(resultInfo.getBookList());

					bActivity.updateUIHandler.sendEmptyMessage(167);
				} else
				{
					// An empty first page switches to the no-book view.
					bActivity.updateUIHandler.sendEmptyMessage(168);
				}

			}
		}

		@Override
		public void HTTPERROR(int statusCode)
		{
			code = statusCode;
			bActivity.updateUIHandler.sendEmptyMessage(169);

		}

		@Override
		public void ERROR(int code, String desc)
		{
			SearchResultPage.this.code = code;
			bActivity.updateUIHandler.sendEmptyMessage(169);
		}
	}

	/**
	 * listview item点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Without network, a toast is shown and nothing else changes. Otherwise position indexes
		// bookinfo directly. Type "2" opens the music detail page; any other type opens the book
		// detail page.
		if (NetWorkUtil.isNetAvailable(context))
		{
			isKeepResult = true;
			BookInfo bookInfo = bookinfo.get(position);
			if ("2".equals(bookInfo.type))
			{
				ReadBookstoreMusicDetailPage page = ReadBookstoreMusicDetailPage.getInstance(bActivity);
				// Detail pages are shared instances, so their old view is detached from its
				// previous parent before reuse. Android rejects adding a view that already has a
				// parent.
				removeView(page.getView());
				page.setBookInfo(bookInfo);
				page.fromPage = From_tag_enum.SEARCHKEYWORD.getValue();
				bActivity.changePage(page, 0);
			} else
			{
				ReadBookstoreDetailPage readBookstoreDetailPage = ReadBookstoreDetailPage.getInstance(bActivity);
				removeView(readBookstoreDetailPage.getView());
				readBookstoreDetailPage.setBookInfo(bookInfo);
				readBookstoreDetailPage.fromPage = From_tag_enum.SEARCHKEYWORD.getValue();
				bActivity.changePage(readBookstoreDetailPage, 0);
			}
		} else
		{
			Utils.showToast(context, "网路未连接，请检查网络设置！");

		}

	}

	/**
	 * 把已加载的view从父view中移除
	 */
	private void removeView(View view)
	{
		// Null-safe: does nothing when the view is null or not attached.
		if (null != view && view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	// -----------------Adapter-----------------------//
	private class BookAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// Reads the live bookinfo list, so every change to it must be followed by
			// notifyDataSetChanged on the UI thread.
			return bookinfo.size();
		}

		@Override
		public Object getItem(int position)
		{
			return bookinfo.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Rows are inflated once and their child views are cached in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = bActivity.getLayoutInflater().inflate(R.layout.search_result_server_item, null);
				holder.ivCover = (SmartImageView) convertView.findViewById(R.id.search_result_item_cover);
				holder.tvBookName = (TextView) convertView.findViewById(R.id.search_result_item_name);
				holder.tvAuthor = (TextView) convertView.findViewById(R.id.search_result_item_author);
				holder.tvIntro = (TextView) convertView.findViewById(R.id.search_result_item_introduce);
				holder.ivMusic_flag = (ImageView) convertView.findViewById(R.id.search_bookinfo_music_flag);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			BookInfo info = bookinfo.get(position);

			// Type "2" rows show the music flag and an indented name. Other rows fall back to the
			// recommend text when the name is empty.
			if ("2".equals(info.type))
			{
				holder.ivMusic_flag.setVisibility(View.VISIBLE);
				Utils.SetText_indent(holder.tvBookName, info.name);
			} else
			{
				holder.ivMusic_flag.setVisibility(View.GONE);
				if (Utils.isEmpty(info.name)) {
					holder.tvBookName.setText(info.recommend);
				} else {
					holder.tvBookName.setText(info.name);
				}
			}
			holder.ivCover.setImageUrl(info.logoUrl);
			// The author is formatted through the book_author string resource.
			holder.tvAuthor.setText(bActivity.getResources().getString(R.string.book_author, info.author));
			holder.tvIntro.setText(info.shortIntro);
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so getView does not search for them again on recycled rows.
	 */
	class ViewHolder
	{
		SmartImageView ivCover;
		TextView tvBookName;
		TextView tvAuthor;
		TextView tvIntro;
		ImageView ivMusic_flag;
	}

}
