/*
 * Shows a paged list of card activation records fetched from the server. onResume requests the
 * current page through QYCardRecordListener1, which replaces the list. Scrolling to the end
 * requests later pages through QYCardRecordListener2, which appends to it. Both listeners hand
 * results to the main-thread handler: message 100 switches between the list and an empty view, and
 * message 101 shows an error toast. currentPage and totalPage are shared by the load-more
 * callback, the listeners and onPause. Tapping a row opens QyCardDetailActivity with that record.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.LoadMoreListView;
import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.List;

import logic.action.QryEcardOrderRecorderListAction;
import logic.bean.QyCardColumninfos;
import logic.bean.QyCardRecordInfo;
import logic.external.base.BaseBusinessActivity;
import logic.util.NetWorkUtil;
import logic.util.Utils;

/***
 * 激活记录列表界面
 */
public class QyCardActivateRecordActivity extends BaseBusinessActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView btnBack;
	private TextView tvTitle, tvQyCardRecharge;
	private LoadMoreListView lvBookTicketRecord;
	private QyCardRecordAdapter qyCardRecoerAdapter;
	private Context context;
	private LinearLayout llayRecordNoRecord, llayprgogress;

	/**
	 * Backing list for the adapter. It is changed only inside runnables posted to the UI handler,
	 * so the adapter always reads it on the main thread.
	 */
	private List<QyCardRecordInfo> data;

	/**
	 * Number of records asked for in each page request.
	 */
	private static final int DEFAULT_RESULT_SIZE = 30;

	/**
	 * Last page requested, starting at 1. totalPage is set from the first-page response and bounds
	 * load-more.
	 */
	public int currentPage = 1;
	public int totalPage = 1;

	private QyCardColumninfos resultInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qycard_activate_record);
		// The list must exist before initData builds the adapter, because getCount reads it.
		data = new ArrayList<QyCardRecordInfo>();
		context = this;

		initView();
		setListener();
		initData();
	}
	
	private void setListener() {
		btnBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvQyCardRecharge.setOnClickListener(this);
		lvBookTicketRecord.setOnItemClickListener(this);
		lvBookTicketRecord.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			// 监听加载更多动作
			@Override
			public void onLoadMore() {
				// Example: with totalPage 3 and currentPage 1, the first two load-more calls fetch
				// pages 2 and 3. The third call only ends the footer's loading state, because no
				// page is left.
				if (totalPage > currentPage) {
					currentPage++;
					ZQThreadDispatcher.dispatch(new QryEcardOrderRecorderListAction(context, currentPage, DEFAULT_RESULT_SIZE, new QYCardRecordListener2()));
				} else {
					lvBookTicketRecord.onLoadMoreComplete();
				}
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a network connection nothing is requested and a dialog is shown instead, so the
		// progress view stays visible.
		if (NetWorkUtil.isNetAvailable(context)) {
			ZQThreadDispatcher.dispatch(new QryEcardOrderRecorderListAction(context, currentPage, DEFAULT_RESULT_SIZE, new QYCardRecordListener1()));
		} else {
			new NetworkDialog(context).show();
		}
	}

	@Override
	protected void onPause() {
		// Resets paging so the next onResume reloads page 1 through QYCardRecordListener1, which
		// replaces the data rather than appending to it.
		currentPage = 1;
		super.onPause();
	}
	
	private void initView() {
		btnBack = (ImageView) findViewById(R.id.common_title_back);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvQyCardRecharge = (TextView) findViewById(R.id.common_right_commit);//启用右侧按钮
		llayRecordNoRecord = (LinearLayout) findViewById(R.id.qycard_activate_record_no_record_llay);
		lvBookTicketRecord = (LoadMoreListView) findViewById(R.id.qycard_activate_record_lv);
		llayprgogress = (LinearLayout) findViewById(R.id.qycard_activate_record_progress_llay);
		
		tvQyCardRecharge.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(R.string.activate_text));
		tvQyCardRecharge.setText("去充值");
		btnBack.setVisibility(View.VISIBLE);
		tvQyCardRecharge.setVisibility(View.VISIBLE);
		
		// The screen starts in the loading state: only the progress view shows until message 100
		// picks either the list or the empty view.
		llayRecordNoRecord.setVisibility(View.GONE);
		llayprgogress.setVisibility(View.VISIBLE);
		lvBookTicketRecord.setVisibility(View.GONE);
	}

	private void initData() {

		qyCardRecoerAdapter = new QyCardRecordAdapter();
		lvBookTicketRecord.setAdapter(qyCardRecoerAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
		case R.id.common_title_tv:
			onBackPressed();
			break;
		case R.id.common_right_commit://去充值
			Intent intent = new Intent(QyCardActivateRecordActivity.this, QyCardLoginedActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public Handler getUIHandler() {
		return handler;
	}

	/**
	 * The handler is created on the main thread while the activity is constructed, so
	 * handleMessage and posted runnables run there. getUIHandler returns this same handler, so the
	 * listeners' posts and messages share one queue.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Ends the footer's loading state. If records exist it shows the list and refreshes
			// the adapter; if none do, it shows the empty view.
			case 100:
				lvBookTicketRecord.onLoadMoreComplete();
				if(data.size() > 0) { //如果请求的充值记录数据量大于0
					llayprgogress.setVisibility(View.GONE);
					llayRecordNoRecord.setVisibility(View.GONE);
					lvBookTicketRecord.setVisibility(View.VISIBLE);
					lvBookTicketRecord.requestLayout();
					qyCardRecoerAdapter.notifyDataSetChanged();
				} else {
					llayprgogress.setVisibility(View.GONE);
					llayRecordNoRecord.setVisibility(View.VISIBLE);
					lvBookTicketRecord.setVisibility(View.GONE);
				}
				break;
				
			// Shows the server's error text, which arrives in msg.obj.
			case 101: {
				String re = (String) msg.obj;
				Utils.showToast(context, re); 
			}
			break;
			}
		}
	};

	/**
	 * Adapter over data; each item id is simply its position.
	 */
	class QyCardRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row is inflated once and its views are cached in a ViewHolder tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(QyCardActivateRecordActivity.this).inflate(
						R.layout.qycard_activate_record_item, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.qycard_activate_record_item_icon_iv);
				holder.tvType = (TextView) convertView.findViewById(R.id.qycard_activate_record_item_type_tv);
				holder.TvTime = (TextView) convertView.findViewById(R.id.qycard_activate_record_item_time_tv);
				holder.tvMounth = (TextView) convertView.findViewById(R.id.qycard_activate_record_item_month_tv);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.qycard_activate_record_item_status_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			QyCardRecordInfo info = (QyCardRecordInfo) getItem(position);
			// Every row shows the same icon, activation type and success status; only the time and
			// the month count come from the record.
			holder.ivIcon.setBackgroundResource(R.drawable.qycard_activate_record_item_icon_bg);
			holder.tvType.setText(getResources().getString(R.string.activate_text));
			holder.TvTime.setText(Utils.getTimeByDuration2(info.getCreateTime()));
			holder.tvMounth.setText(getResources().getString(R.string.add_service_month, info.getServiceMonthNum()));
			holder.tvStatus.setText("充值成功");
			
			return convertView;
		}

	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvType, TvTime, tvMounth, tvStatus;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The record is passed under the key "QyCardRecordInfo", which QyCardDetailActivity reads
		// with getSerializable, so that key and the record type must stay matched on both screens.
		QyCardRecordInfo bean = (QyCardRecordInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(QyCardActivateRecordActivity.this, QyCardDetailActivity.class); 
		intent.putExtra("QyCardRecordInfo", bean); 
		startActivity(intent);
		
	}

	/**
	 * Handles the first-page request: it updates totalPage and replaces data.
	 */
	class QYCardRecordListener1 implements ActionListener {

		@Override
		public void OK(Object obj) {
			if (obj != null) {
				resultInfo = (QyCardColumninfos) obj;
				if (resultInfo != null) {
					totalPage = resultInfo.getTotalPage();
					final List<QyCardRecordInfo> cardList = resultInfo.getCardList();
					if (cardList != null && !cardList.isEmpty()) {
						// The data change is posted before message 100 is sent on the same
						// handler, so the queue runs it first and the adapter refresh sees the new
						// list. A null or empty card list leaves data as it was.
						getUIHandler().post(new Runnable() {
							@Override
							public void run() {
								data.clear();
								data.addAll(cardList);
							}
						});
					}
				}
				handler.sendEmptyMessage(100);
			}
		}

		@Override
		public void ERROR(int resultCode, String message) {
			// Hides the progress view and toasts the message. HTTPERROR below only hides the
			// progress view and sends no message, so the list and the empty view both stay hidden.
			getUIHandler().post(new Runnable() {  
				@Override
				public void run() {
					llayprgogress.setVisibility(View.GONE);
				}
			});
			
			Message msg = Message.obtain();
			msg.what = 101;
			msg.obj = message;
			handler.sendMessage(msg);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					llayprgogress.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * Handles later pages: it appends to data and leaves totalPage unchanged.
	 */
	class QYCardRecordListener2 implements ActionListener {

		@Override
		public void OK(Object obj) {
			if (obj != null) {
				resultInfo = (QyCardColumninfos) obj;
				final List<QyCardRecordInfo> cardList = resultInfo != null ? resultInfo.getCardList() : null;
				if (cardList != null && !cardList.isEmpty()) {
					getUIHandler().post(new Runnable() {
						@Override
						public void run() {
							data.addAll(cardList);
						}
					});
				}
				handler.sendEmptyMessage(100);
			}
		}

		@Override
		public void ERROR(int resultCode, String message) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					llayprgogress.setVisibility(View.GONE);
					// A failed page rolls currentPage back, so the next load-more asks for the
					// same page again. For example, a failure on page 3 resets currentPage to 2,
					// and the next load-more requests page 3 again.
					if (currentPage > 1) {
						currentPage--;
					}
					lvBookTicketRecord.onLoadMoreComplete();
				}
			});
			
			Message msg = Message.obtain();
			msg.what = 101;
			msg.obj = message;
			handler.sendMessage(msg);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					llayprgogress.setVisibility(View.GONE);
					// Same rollback and footer reset as ERROR, but no toast is shown.
					if (currentPage > 1) {
						currentPage--;
					}
					lvBookTicketRecord.onLoadMoreComplete();
				}
			});
		}

	}

}
