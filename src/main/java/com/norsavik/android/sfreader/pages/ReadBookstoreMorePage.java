/*
 * Lists the books of one bookstore column, fetched from a server query, and opens a detail page
 * for the tapped book. Callers set the column id and name on the shared instance. createView then
 * builds the list once, and enter starts a query when one is needed. The query callback stores the
 * result and sends 129, which notifyView uses to hide the progress view and refresh the rows. The
 * adapter reads the bookInfos field on each call, so a replaced list shows after that refresh.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryBooksByColumnIdAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

/**
 * 书城
 */
public class ReadBookstoreMorePage extends AbstractUIPage<BaseBusinessActivity> implements AdapterView.OnItemClickListener {
	/**
	 * Lazily created singleton bound to the activity passed in, created again for a different
	 * activity. Column settings carry over between uses until they are set again.
	 */
	private static ReadBookstoreMorePage instance;


	public static ReadBookstoreMorePage getInstance(BaseBusinessActivity activity) {
		if (instance == null || instance.bActivity != activity) {
			instance = new ReadBookstoreMorePage(activity);
		}

		return instance;
	}

	private ImageView        ivTitleBack;
	private TextView        tvTitleName;
	private View			vProgress;
	private Adapter			adapter;
	private ListView		lvList;
	private List<BookInfo> bookInfos;

	private QryBooksByColumnIdAction qryBooksByColumnIdAction;

	/**
	 * Set true after the first successful load and never cleared. From then on, only a change of
	 * column name triggers a reload.
	 */
	private boolean is_loadData;
	private String columnName;
	private int columnId;

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public ReadBookstoreMorePage(BaseBusinessActivity activity) {
		super(activity);
	}

	@Override
	public <T extends Activity> View createView(T activity, int initializer) {
		if (curMyView != null)
			return curMyView;

		// Starts empty so the adapter has a list to count before any query returns.
		bookInfos = new ArrayList<BookInfo>();

		findViews();
		setListeners();
		adapter = new Adapter();
		lvList.setAdapter(adapter);
		return curMyView;
	}

	@Override
	public void notifyView(int cmd, Bundle args) {
		switch(cmd) {
			// 129 is sent by MActionListener after a load, or a failed one (is_loadData stays
			// false then). It hides the spinner and refreshes the rows.
			case 129:
				vProgress.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// createView must run first, since the title view is read here. Example: after column "A"
		// has loaded, entering again with name "A" skips the query, while setting name "B"
		// reloads. The name comparison runs only after a successful load, so columnName must be
		// set by then.
		if (!is_loadData || !columnName.equals(tvTitleName.getText() + "")) {
			vProgress.setVisibility(View.VISIBLE);
			tvTitleName.setText(columnName);
			// The column id is sent with the fixed arguments 1 and 100. MActionListener receives
			// the result.
			qryBooksByColumnIdAction = new QryBooksByColumnIdAction(bActivity, ActionConstant.phone_number, columnId, 1, 100, From_tag_enum.BOOKCITY, new MActionListener());
			qryBooksByColumnIdAction.start();
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	private class MActionListener implements ActionListener{

		@Override
		public void OK(Object object) {
			is_loadData = true;
			// Replaces the list reference instead of copying into it. The cast is unchecked, so
			// the action must deliver a list of BookInfo.
			bookInfos = (List<BookInfo>)object;
			bActivity.updateUIHandler.sendEmptyMessage(129);
		}

		@Override
		public void ERROR(int statusCode, String body) {
			// Failures still send 129 so the spinner is hidden. The previous rows stay on screen.
			bActivity.updateUIHandler.sendEmptyMessage(129);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler.sendEmptyMessage(129);
		}
	}

	private void findViews() {
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_more, null);
		ivTitleBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		tvTitleName = (TextView) curMyView.findViewById(R.id.common_title_tv);
		vProgress = curMyView.findViewById(R.id.read_bookstore_more_progress);
		lvList = (ListView) curMyView.findViewById(R.id.read_bookstore_more_list);
		lvList.setOnItemClickListener(this);
	}

	private void setListeners() {
		ClickListener l = new ClickListener();
		ivTitleBack.setOnClickListener(l);
		tvTitleName.setOnClickListener(l);
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.common_title_back:
				case R.id.common_title_tv:
					bActivity.onBackPressed();
					break;
			}
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Books of type "2" open the music detail page. Every other type opens the regular detail
		// page, marked as coming from the bookstore.
		BookInfo content = (BookInfo) adapter.getItem(position);
		if("2".equals(content.type)) {
			ReadBookstoreMusicDetailPage page = ReadBookstoreMusicDetailPage.getInstance(bActivity);
			page.setBookInfo(content);
			bActivity.changePage(page, 0);
		} else {
			ReadBookstoreDetailPage readBookstoreDetailPage = ReadBookstoreDetailPage.getInstance(bActivity);
			readBookstoreDetailPage.setBookInfo(content);
			readBookstoreDetailPage.fromPage = From_tag_enum.BOOKCITY.getValue();
			bActivity.changePage(readBookstoreDetailPage, 0);
		}
	}


	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bookInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return bookInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convert, ViewGroup parent) {
			// Only the layout is reused. The child views are looked up on every call.
			if(convert == null) {
				convert = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_more_list_item, null);
			}

			ImageView ivCover = (ImageView) convert.findViewById(R.id.read_bookstore_more_list_item_cover);
			TextView tvName = (TextView) convert.findViewById(R.id.read_bookstore_more_list_item_name);
			TextView tvAuthor = (TextView) convert.findViewById(R.id.read_bookstore_more_list_item_author);
			TextView tvIntroduce = (TextView) convert.findViewById(R.id.read_bookstore_more_list_item_introduce);
			ImageView ivMusic_Flag = (ImageView) convert.findViewById(R.id.bookstore_more_Music_Flag);
			BookInfo bookInfo = (BookInfo)getItem(position);
			tvName.setText(bookInfo.name);
			tvAuthor.setText("作者：" + bookInfo.author);
			tvIntroduce.setText(bookInfo.shortIntro);
			Utils.loadImg(bActivity, bookInfo.bookId, bookInfo.logoUrl, ivCover);
			// For type "2" the music flag is shown, and the name set above is replaced by the
			// indented recommend text, or by the name when recommend is empty. Other types hide
			// the flag so a recycled row does not keep it.
			if ("2".equals(bookInfo.type)) {
				ivMusic_Flag.setVisibility(View.VISIBLE);
				if (Utils.isEmpty(bookInfo.recommend)) {
					Utils.SetText_indent(tvName, bookInfo.name);
				} else {
					Utils.SetText_indent(tvName, bookInfo.recommend);
				}
			} else {
				ivMusic_Flag.setVisibility(View.GONE);
				tvName.setText(bookInfo.name);
			}
			return convert;
		}

	}
}
