/*
 * Binds one news column to a card: the first entry fills a featured block, and up to three
 * following entries fill a nested list. The caller passes the card view, the data and a Handler to
 * updateViewHolder. That method refills a single reused holder, then sets visibilities, texts, the
 * cover image and the list adapter. When the data has no entries, nothing is bound and message 0
 * carrying the card view is sent to the caller's Handler instead. Clicks on entries open a web
 * page or a detail page depending on bodyForms. The "more" button reads its column from its tag
 * and opens the column page.
 */
package logic.util;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.pages.EnterpriseNewsDetailPage;
import com.norsavik.android.sfreader.pages.EnterpriseNewsMorePage;
import com.norsavik.android.sfreader.pages.UrlWebViewPage;
import com.norsavik.android.sfreader.widget.MyListView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;

import java.util.List;

import logic.external.base.BaseBusinessActivity;

public class InformationHelp implements View.OnClickListener {
	/**
	 * Maximum rows in the nested list, which excludes the featured first entry.
	 */
	private static final int DEFAULT_COUNT = 3;

	private BaseBusinessActivity bActivity;
	private InformationViewHolder mTheHolder;
	/**
	 * Supplied by the caller on each updateViewHolder call; it receives what 0 with the card view
	 * as obj when there is nothing to show.
	 */
	private Handler mH;
	/**
	 * The card view from the latest updateViewHolder call, sent back to the caller on the
	 * empty-data path.
	 */
	private View mInputView;

	public InformationHelp(BaseBusinessActivity pActivity) {
		this.bActivity = pActivity;
		// Created once and reused for every card this helper binds.
		mTheHolder = new InformationViewHolder();
	}

	/**
	 * Overwrites the shared holder's fields from this view, registers this helper for "more"
	 * clicks and returns that same holder instance.
	 */
	public InformationViewHolder getViewHolder(View pInputView) {
		InformationViewHolder vHolder = mTheHolder;
		vHolder.ivNewsViewOne = pInputView.findViewById(R.id.enterprise_news_one);
		vHolder.ivNewsViewTwo = pInputView.findViewById(R.id.enterprise_news_two);
		vHolder.ivNewsView = pInputView.findViewById(R.id.enterprise_news_title);
		vHolder.ivFirsrNewsView = pInputView.findViewById(R.id.enterprise_news_list_item_book);
		vHolder.tvColumnTitle = (TextView) pInputView.findViewById(R.id.enterprise_news_list_item_column_title);
		vHolder.tvFirsrNewsTitle = (TextView) pInputView.findViewById(R.id.enterprise_news_list_item_title);
		vHolder.tvFirsrNewsAuthor = (TextView) pInputView.findViewById(R.id.enterprise_news_list_item_author);
		vHolder.tvFirsrNewsTime = (TextView) pInputView.findViewById(R.id.enterprise_news_list_item_time);
		vHolder.ivFirsrNewsCover = (ImageView) pInputView.findViewById(R.id.enterprise_news_list_item_cover);
		vHolder.tvFirsrNewsDesc = (TextView) pInputView.findViewById(R.id.enterprise_news_list_item_content);
		vHolder.tvFirsrNewsMore = (TextView) pInputView.findViewById(R.id.enterprise_news_list_item_more);
		vHolder.lvEnterpriseNewsList = (ListView) pInputView.findViewById(R.id.enterprise_news_list_item_list);
		vHolder.tvFirsrNewsMore.setOnClickListener(this);

		return vHolder;
	}

	/**
	 * mH and mInputView must be stored before setViewHolder, because its empty-data path sends
	 * through both.
	 */
	public void updateViewHolder(View pInputView, NewEnterpriseInfo obj, Handler pH) {
		mH = pH;
		mInputView = pInputView;
		getViewHolder(pInputView);
		setViewHolder(mTheHolder, obj);
	}

	void gotoNewsDetailPage(NewEnterpriseInfo.NewEnterpriseColumn pInfo) {
		// "0" opens the entry in a new UrlWebViewPage and "1" in the detail page from getInstance;
		// any other bodyForms value does nothing on click.
		if ("0".equals(pInfo.bodyForms)) {
			// 直接跳转连接指向页面
			UrlWebViewPage pinfoDetail = new UrlWebViewPage(bActivity);
			pinfoDetail.setColumnInfo(pInfo);
			bActivity.changePage(pinfoDetail, 0);
		} else if ("1".equals(pInfo.bodyForms)) {
			// 跳转定制页面
			EnterpriseNewsDetailPage vGotoDetail = EnterpriseNewsDetailPage.getInstance(bActivity);
			vGotoDetail.setEnterprisColumn(pInfo);
			bActivity.changePage(vGotoDetail, 0);
		}
	}

	public void gotoEnterpriseNewsMorePage(NewEnterpriseInfo obj) {
		EnterpriseNewsMorePage newsMorePage = EnterpriseNewsMorePage.getInstance(bActivity);
		// columnId is passed as a string together with the column name.
		newsMorePage.setData(String.valueOf(obj.columnId), obj.columnName);
		newsMorePage.setFont(true);
		bActivity.changePage(newsMorePage, 0);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.enterprise_news_list_item_more) {
			// The tag holds the whole NewEnterpriseInfo and is set in setViewHolder before this
			// listener can fire.
			NewEnterpriseInfo obj = (NewEnterpriseInfo) arg0.getTag();
			gotoEnterpriseNewsMorePage(obj);
		}
	}

	public void setViewHolder(
			InformationViewHolder pViewHolder, NewEnterpriseInfo obj) {
		// If the holder, data or list is missing or empty, nothing is drawn and the caller is told
		// through mH; mH must already be set, as updateViewHolder does.
		if (pViewHolder == null || obj == null || obj.list == null
				|| obj.list.isEmpty()) {
			Message msg = mH.obtainMessage(0, mInputView);
			mH.sendMessage(msg);
			return;
		}
		// Index 0 fills the featured block; the adapter starts at index 1, so no entry is shown
		// twice.
		final NewEnterpriseInfo.NewEnterpriseColumn firstBean = obj.list.get(0);
		pViewHolder.ivNewsViewOne.setVisibility(View.VISIBLE);
		pViewHolder.ivNewsViewTwo.setVisibility(View.VISIBLE);
		pViewHolder.ivFirsrNewsView.setVisibility(View.VISIBLE);
		pViewHolder.ivNewsView.setVisibility(View.VISIBLE);

		pViewHolder.ivFirsrNewsView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						gotoNewsDetailPage(firstBean);
					}
				});
		// The guard above ensures the list is non-empty, so this branch sets VISIBLE.
		pViewHolder.tvFirsrNewsMore
				.setVisibility(obj.list.size() > 0 ? View.VISIBLE : View.GONE);
		// Read back by onClick to know which column's "more" page to open.
		pViewHolder.tvFirsrNewsMore.setTag(obj);
		pViewHolder.tvColumnTitle.setText(obj.columnName);
		pViewHolder.tvFirsrNewsTitle.setText(firstBean.title);
		pViewHolder.tvFirsrNewsDesc.setText(firstBean.shortDesc);
		// The author line is hidden, not left blank, when the source is empty.
		if (Utils.isEmpty(firstBean.source)) {
			pViewHolder.tvFirsrNewsAuthor.setVisibility(View.GONE);
		} else {
			pViewHolder.tvFirsrNewsAuthor.setVisibility(View.VISIBLE);
			pViewHolder.tvFirsrNewsAuthor.setText(firstBean.source);
		}
		// publicTime is parsed to a Date, and its epoch milliseconds are formatted by
		// Utils.getTimeByDuration.
		String currentDate = Utils.getTimeByDuration(Utils.getStringtoDate(
				firstBean.publicTime).getTime());
		pViewHolder.tvFirsrNewsTime.setText(currentDate);
		String picUrl = firstBean.picUrl;
		if (Utils.isNotEmpty(picUrl)) {
			pViewHolder.ivFirsrNewsCover.setVisibility(View.VISIBLE);
			int vNameStart = picUrl.lastIndexOf("/") + 1;
			int vNameEnd = picUrl.lastIndexOf(".");
			String picName = picUrl.substring(vNameStart,
					vNameEnd >= vNameStart ? vNameEnd : picUrl.length());
			// The image is fetched from the URL with "fileDown.do" replaced by "downFile.do",
			// cached under picName.
			Utils.loadImg(bActivity, picName,
					picUrl.replace("fileDown.do", "downFile.do"),
					pViewHolder.ivFirsrNewsCover);
		} else {
			pViewHolder.ivFirsrNewsCover.setVisibility(View.GONE);
		}
		// The full list is passed; the adapter itself skips index 0.
		pViewHolder.lvEnterpriseNewsList
				.setAdapter(new EnterpriseNewsAdapter(obj.list));
		MyListView.setListViewHeightBasedOnChildren(pViewHolder.lvEnterpriseNewsList);
	}

	/**
	 * References into one news card, refilled by getViewHolder.
	 */
	public static class InformationViewHolder {
		View ivNewsViewOne;
		View ivNewsViewTwo;
		View ivNewsView;
		View ivFirsrNewsView;
		TextView tvColumnTitle;
		TextView tvFirsrNewsTitle;
		TextView tvFirsrNewsAuthor;
		TextView tvFirsrNewsTime;
		ImageView ivFirsrNewsCover;
		TextView tvFirsrNewsDesc;
		TextView tvFirsrNewsMore;
		ListView lvEnterpriseNewsList;
		LinearLayout enterpriseNewsView;
	}

	/**
	 * Per-row view references stored in the row's tag so that recycled rows skip findViewById.
	 */
	class EnterpriseHolder {
		TextView tvTag;
		TextView tvContent;
		TextView tvAuthor;
		TextView tvTime;
	}

	public class EnterpriseNewsAdapter extends BaseAdapter {
		List<NewEnterpriseInfo.NewEnterpriseColumn> list;

		public EnterpriseNewsAdapter(List<NewEnterpriseInfo.NewEnterpriseColumn> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Size 1 gives 0 rows, size 2 gives 1, size 3 gives 2, size 4 gives 3, and size 5 also
			// gives 3, leaving index 4 unshown.
			if (list != null && !list.isEmpty()) {
				if (list.size() <= DEFAULT_COUNT) {
					return list.size() - 1;
				} else {
					return DEFAULT_COUNT;
				}
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Shifts past the featured entry, so position 0 maps to list index 1.
			return list.get(position + 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EnterpriseHolder viewHolder;
			// Views are looked up only once per inflated row and are reused later through the tag.
			if (convertView == null) {
				viewHolder = new EnterpriseHolder();
				convertView = LayoutInflater.from(bActivity).inflate(
						R.layout.enterprise_news_item_subitem, null);
				viewHolder.tvTag = (TextView) convertView
						.findViewById(R.id.enterprise_news_item_subitem_tag);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.enterprise_news_item_subitem_title);
				viewHolder.tvAuthor = (TextView) convertView
						.findViewById(R.id.enterprise_news_item_subitem_author);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.enterprise_news_item_subitem_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (EnterpriseHolder) convertView.getTag();
			}
			final NewEnterpriseInfo.NewEnterpriseColumn column = (NewEnterpriseInfo.NewEnterpriseColumn) this
					.getItem(position);

			// The listener is reset on every bind so that recycled rows open their current entry.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gotoNewsDetailPage(column);
				}
			});

			// Every row is labelled with the same bracketed text from
			// AppConfig.getMagazineInformation().
			String textTag = AppConfig.getMagazineInformation();
			viewHolder.tvTag.setText("[" + textTag + "]");
			viewHolder.tvContent.setText(column.title);
			viewHolder.tvAuthor
					.setText(Utils.isEmpty(column.source) ? "" : column.source);
			viewHolder.tvTime.setText(Utils.getTimeByDuration(Utils
					.getStringtoDate(column.publicTime).getTime()));
			return convertView;
		}

	}

}
