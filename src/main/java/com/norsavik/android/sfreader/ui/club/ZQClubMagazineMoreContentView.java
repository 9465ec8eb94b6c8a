/*
 * Shows a title bar with a back button and a list of enterprise journal entries, with a progress
 * view while loading. The root view passes event 13 down, and handleInitData then shows the
 * progress view and dispatches a journal query through ZQThreadDispatcher. JournalActionListener
 * does not touch views itself. It turns success into message 4173 and either failure into message
 * 4174 on mH. The handler then stores the result in journalInfo and refreshes MagazineListAdapter,
 * which reads its rows from journalInfo.bookinfos. Tapping a row does nothing.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQClubInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseJournalAction;

import logic.util.Utils;

public class ZQClubMagazineMoreContentView extends FrameLayout implements AdapterView.OnItemClickListener {
	
	Context mContext;
	private MagazineListAdapter bookAdapter;
	private ZQClubInfo journalInfo;
	private TextView tvTitle;
	private ListView moreList;
	private View vProgress;
	
	/**
	 * new Handler() binds to the looper of the thread that builds this view. Message 4173 stores
	 * the journal and redraws the list. Message 4174 only hides the progress view, so any list
	 * shown before stays in place.
	 */
	protected Handler mH = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (4173 == what) {
				journalInfo = (ZQClubInfo) msg.obj;
				vProgress.setVisibility(View.GONE);
				bookAdapter.notifyDataSetChanged();
			} else if (4174 == what) {
				vProgress.setVisibility(View.GONE);
			}
			
		};
	};
	
	public static ZQClubMagazineMoreContentView newZQClubMagazineMoreContentView(Context context) {
		return new ZQClubMagazineMoreContentView(context);
	}

	private ZQClubMagazineMoreContentView(Context context) {
		super(context);
		mContext = context;
		buildLayoutTree(context);
	}

	/**
	 * Inflates the shared layout and fills this frame with it. The back arrow sends pop event 17,
	 * which the hosting activity handles by finishing.
	 */
	private void buildLayoutTree(final Context context) {
		View v = View.inflate(context, R.layout.read_bookstore_more, null);
		addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		View back = (ImageView) v.findViewById(R.id.common_title_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(context, 17, null, 0);
			}
		});

		// The adapter is attached before any data exists, which is safe because getCount reports 0
		// while journalInfo is null.
		bookAdapter = new MagazineListAdapter();
		tvTitle = (TextView) v.findViewById(R.id.common_title_tv);
		moreList = (ListView) v.findViewById(R.id.read_bookstore_more_list);
		vProgress = v.findViewById(R.id.read_bookstore_more_progress);

		tvTitle.setText("企业内刊");
		moreList.setAdapter(bookAdapter);
		moreList.setOnItemClickListener(this);
	}

	/**
	 * Only event 13 is acted on, and every other event number is ignored.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		if (13 == nEvent) {
			handleInitData(data);
		}
	}
	
	/**
	 * The data argument is not read. Each call sends a new query and shows the progress view, and
	 * every listener outcome hides it again.
	 */
	protected void handleInitData(ZQBinder.BinderData data) {
		// 发起网络请求
		vProgress.setVisibility(View.VISIBLE);
		ZQThreadDispatcher.dispatch(new QryEnterpriseJournalAction(mContext,
				ActionConstant.phone_number, "1", "100", From_tag_enum.MAGAZINE,
				new JournalActionListener()));
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * 网络获取数据监听
	 */
	protected class JournalActionListener extends ActionListenerStub {
		@Override
		public void OK(Object obj) {
			// Passed to the handler, which stores it and redraws the list when it processes 4173.
			mH.obtainMessage(4173, obj).sendToTarget();
		}

		/**
		 * Both failure paths send the same empty message, so the progress view is hidden but
		 * journalInfo keeps its earlier value.
		 */
		@Override
		public void ERROR(int resultCode, String errorString) {
			mH.sendEmptyMessage(4174);
		}

		@Override
		public void HTTPERROR(int code) {
			mH.sendEmptyMessage(4174);
		}

	}

	/**
	 * 适配器
	 */
	protected class MagazineListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returning 0 while journalInfo is null keeps the list from calling getItem or getView
			// before the first successful response.
			return journalInfo == null ? 0 : journalInfo.bookinfos.size();
		}

		@Override
		public Object getItem(int position) {
			return journalInfo.bookinfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, but its four child views are looked up again on
			// every call because no holder is kept.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.read_bookstore_more_list_item, null);
			}
			ImageView ivCover = (ImageView) convertView.findViewById(R.id.read_bookstore_more_list_item_cover);
			TextView tvName = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_name);
			TextView tvAuthor = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_author);
			TextView tvIntroduce = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_introduce);
			
			ZQBookInfo bookInfo = (ZQBookInfo) getItem(position);
			tvName.setText(bookInfo.name);
			// An empty author falls back to "本企业" in the book_author format string. For example,
			// author "" produces book_author formatted with "本企业".
			if(Utils.isEmpty(bookInfo.author)){
				tvAuthor.setText(mContext.getResources().getString(R.string.book_author, "本企业"));
			} else {
				tvAuthor.setText(mContext.getResources().getString(R.string.book_author, bookInfo.author));
			}
			tvIntroduce.setText(bookInfo.shortIntro);
			ZQUtils.displayImageAsync(bookInfo.logoUrl, ivCover, false);
			return convertView;
		}

	}

}
