/*
 * Shows the comment list for one target, taken from the "targetType" and "targetValue" intent
 * extras, and lets the user post, refresh, page and delete comments. getData dispatches a
 * QryCommentListAction in the background with a flag: 0 for the first load, 1 for pull refresh, 2
 * for load more and -1 for a reload after a post or delete. Its listener posts the result back to
 * the UI thread, stores it in resultInfo and calls setData, which merges it into commentList for
 * the adapter. Deletes go through DelCommentAction and report back as handler codes 4216 and 4219,
 * which both reload with flag -1.
 */
package com.norsavik.android.sfreader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.CircleImageView;
import com.norsavik.android.sfreader.curstom.xlistview.XListView;
import com.norsavik.android.sfreader.dialog.NoNetDialog;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.CommentView;
import com.norsavik.android.sfreader.widget.ListenSoftInputMethodLinearLayout;
import com.norsavik.android.sfreader.widget.LoadingView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.DelCommentAction;
import com.brarovan.httpsdk.http.face.QryCommentListAction;

import java.util.ArrayList;
import java.util.List;

import logic.bean.ZQCommentBean;
import logic.external.base.BaseBusinessActivity;
import logic.util.DateUtil;
import logic.util.ImageUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.ScreenUtil;

public class CommentListActivity extends BaseBusinessActivity implements View.OnClickListener, XListView.IXListViewListener {

	private BaseBusinessActivity bActivity;

	private Context context;

	Bundle bundle;
	GestureDetector mGestureDetector;

	private TextView tvTitle;
	private Button butBack;
	private ImageView goTop;// 回到顶部
	private LoadingView loadingView;
	private XListView xListView;// 评论列表
	private CommentView commentView;
	/**
	 * Holds the latest server page only between the listener posting it and setData consuming it;
	 * setData empties it after copying a non-empty page into commentList.
	 */
	private List<ZQCommentBean> resultInfo;
	private List<ZQCommentBean> commentList;// 评论内容列表
	private CommentListAdapter commentListAdapter;// 评论内容适配器
	private String targetType;// 标志来源
	private String targetValue;// 表示值
	/**
	 * Paging cursor: 0 asks for the newest comments, otherwise it is the timestamp of the last
	 * shown comment for load more. The error callbacks also read 0 as "not a load more" when
	 * deciding whether to switch the loading view to status -1.
	 */
	private long currentCommentTime = 0;// 最后一条评论的时间
	private String commentNum;// 评论数量
	/**
	 * Page size; a load more that returns fewer rows than this marks the end of the list.
	 */
	private int pageNumber = 10;
	private long refrushTime;// 刷新xlist的时间
	private boolean inputMethodIsShow = false;// 软键盘是否显示
	private ListenSoftInputMethodLinearLayout root_view;
	private boolean isCommented = false;
	/**
	 * Set when a long press on another user's comment should stop the item click that follows it
	 * from opening the keyboard; the click handler resets it.
	 */
	private boolean isLongClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		// ADJUST_RESIZE makes the window resize for the soft keyboard, so the comment input stays
		// visible above it.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		bActivity = CommentListActivity.this;
		context = CommentListActivity.this;
		resultInfo = new ArrayList<>();
		commentList = new ArrayList<>();
		commentListAdapter = new CommentListAdapter();
		Bundle bundle = getIntent().getExtras();
		// Without extras there is no target to query, so the activity finishes at once. The order
		// below matters: initLoadingView uses xListView found by findView, and addListener uses
		// goTop, which initLoadingView looks up.
		if (bundle != null) {
			targetType = bundle.getString("targetType");// 该标志用来区分评论来源
			targetValue = bundle.getString("targetValue");// 表示值
			commentNum = bundle.getString("commentNum");// 评论数量
			findView();
			initLoadingView();
			addListener();
			getData(0);
		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (commentView != null) {
			commentView.hideInputMethod();
		}
	}

	/**
	 * 初始化loadingView
	 */
	private void initLoadingView() {
		loadingView = (LoadingView) findViewById(R.id.comment_list_loading_view);
		loadingView.setDefaultConfig();
		loadingView.setEmptyClickListener(new ViewClick());
		loadingView.setFailClickListener(new ViewClick());
		// Status 0 is also what ViewClick sets before retrying; the list stays hidden until
		// setData shows it after the first non-empty load.
		loadingView.changeLoadingStatus(0);
		loadingView.setVisibility(View.VISIBLE);
		xListView.setVisibility(View.GONE);
		goTop = (ImageView) findViewById(R.id.comment_go_top);
	}

	@Override
	public Handler getUIHandler() {
		// Hands out the handler below, whose 4213 and 4214 cases react to a posted comment with a
		// reload or a failure toast.
		return handler;
	}

	private void findView() {
		root_view = (ListenSoftInputMethodLinearLayout) findViewById(R.id.root_view);
		tvTitle = (TextView) findViewById(R.id.common_header_name);
		butBack = (Button) findViewById(R.id.common_header_back);
		tvTitle.setText(getResources().getString(R.string.comment_title_text));
		butBack.setVisibility(View.VISIBLE);
		xListView = (XListView) findViewById(R.id.comment_list_lv);
		commentView = (CommentView) findViewById(R.id.comment_list_comment_view);
		root_view.setOnSoftInputMethodListener(
				new ListenSoftInputMethodLinearLayout.OnSoftInputMethodListener() {

					@Override
					public void OnSoftInputMethodChanged(boolean isShow) {
						// Read by the item click handler to decide whether a tap should only close
						// the keyboard.
						CommentListActivity.this.inputMethodIsShow = isShow;
					}
				}
		);
	}

	private void addListener() {
		goTop.setOnClickListener(this);
		butBack.setOnClickListener(this);
		xListView.setPullLoadEnable(true);
		xListView.hideLoadMore();
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap while the keyboard is open only dismisses it and resets the comment view
				// to a plain comment on the target.
				if (inputMethodIsShow) {
					commentView.setDefaultHint();
					commentView.setCommentParams(bActivity, targetType, targetValue);
					commentView.hideInputMethod();
				} else {
					ZQCommentBean info = (ZQCommentBean) parent.getAdapter().getItem(position);
					final String userPhone = info.getCommentUserAccount();
					// Tapping your own comment resets the input to a plain comment on the target;
					// tapping another user's comment opens the keyboard and keeps whatever state
					// CommentView had.
					if (ActionConstant.phone_number.equals(userPhone)) {// 是当前登录用户
						commentView.setDefaultHint();
						commentView.setCommentParams(bActivity, targetType, targetValue);
					}
					// A long press on another user's comment returns false, so this click still
					// follows it; isLongClick suppresses the keyboard for that one click.
					if (!isLongClick) {
						commentView.showInputMethod();
					}
					isLongClick = false;
				}
			}
		});
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ZQCommentBean cb = (ZQCommentBean)parent.getAdapter().getItem(position);
				// Only comments whose account matches ActionConstant.phone_number, the signed-in
				// user, get the delete popup.
				if(cb.commentUserAccount != null && cb.commentUserAccount.equals(ActionConstant.phone_number)){// 是当前登录用户
						showPopWindow(position, view);
				}else{
					isLongClick = true;
				}
				// Returning false leaves the press unconsumed, so the item click handler above
				// still runs.
				return false;
			}
		});

		xListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw screen coordinates of the latest touch, which showPopWindow uses to place
				// the delete popup where the finger was.
				x = event.getRawX();
				y = event.getRawY();
				return false;
			}
		});
		commentView.setCommentParams(bActivity, targetType, targetValue);
	}

	private float x;
	private float y;

	private void showPopWindow(final int position, View v) {
		View view = bActivity.getLayoutInflater().inflate(R.layout.del_comment_title_dialog, null);
		final PopupWindow pop = new PopupWindow(view, ScreenUtil.dip2px(85), ScreenUtil.dip2px(44));
		view.findViewById(R.id.delete_comment_rl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// List positions count one leading row before the first comment, so
						// position 1 maps to commentList index 0.
						deleteMsg(position - 1);
						pop.dismiss();
					}
				}
		);

		// A background drawable is set so that, together with outside-touchable, a touch outside
		// the popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// Centres the popup horizontally on the touch point: with a width of 170 px and a touch at
		// x = 400, it opens at x = 315.
		int num = pop.getWidth() / 2;
		pop.showAtLocation(v, 0, (int) x - num,
				(int) y);
	}

	/**
	 * Deletes commentList[position] on the server, so position must be a valid index. Success and
	 * ERROR come back as handler messages 4216 and 4219, and both reload the list.
	 */
	private void deleteMsg(int position) {
		ZQThreadDispatcher.dispatch(new DelCommentAction(context,
				targetType, targetValue, commentList.get(position).getId(),commentList.get(position).getCommentUserAccount(), new ActionListener() {
					@Override
					public void OK(Object obj) {
						Message msg = new Message();
						msg.what = 4216;
						handler.sendMessage(msg);
					}

					@Override
					public void ERROR(int resultCode, String message) {
						Message msg = new Message();
						msg.what = 4219;
						msg.obj = message;
						handler.sendMessage(msg);
					}

					@Override
					public void HTTPERROR(int statusCode) {
					}
				}));
	}


	/**
	 * Created with the activity on the main thread, so every case runs there and may touch views
	 * directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4212:
					setData(msg);
					break;
				case 4213:
					isCommented = true;
					getData(-1);
					Utils.showToast(context, "评论成功");
					break;
				case 4214:
					Utils.showToast(context, "评论失败");
					break;
				case 4216:
					Utils.showToast(context, "评论删除成功");
					// If the only shown comment was deleted, the reload returns nothing, and
					// setData only replaces commentList for a non-empty page. The stale entry is
					// therefore cleared and the list hidden here, and getData(-1) then asks for 0
					// + 1 = 1 row.
					if( resultInfo.size()== 0 && commentList.size()==1){
						commentList.clear();
						loadingView.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
					}
					getData(-1);
					break;
				case 4219:
					Utils.showToast(context, "评论删除失败");
					getData(-1);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comment_go_top:
				// The scroll is posted back with runOnUiThread because a list view may only be
				// changed on the UI thread.
				new Thread(new Runnable(){

					@Override
					public void run() {
						runOnUiThread(new Runnable() {
						@Override
							public void run() {
								xListView.smoothScrollToPosition(0);
							}
						});
					}
				}).start();
				break;
			case R.id.common_header_back:
				commentView.hideInputMethod();
				setReturnResult();
				// This setResult with an intent replaces the plain RESULT_OK set just before it.
				Intent intent = new Intent(this, ZQCloudReadActivity.class);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		setReturnResult();
		super.onBackPressed();
	}

	private void setReturnResult() {
		setResult(RESULT_OK);
	}

	/**
	 * 处理获取到的是评论数据
	 */
	public void setData(Message msg) {
		if (msg != null) {
			// msg.obj holds the request flag, boxed as an Integer by the listener, and is parsed
			// back from its string form.
			int flag = Integer.valueOf(msg.obj.toString());
			// For load more, a page smaller than pageNumber (10) means the end was reached: 7 new
			// comments, or none, shows the "没有更多数据了" hint.
			if (flag == 2 && (resultInfo == null || resultInfo.isEmpty()|| resultInfo.size() < pageNumber)) {
				xListView.setReadyHint("没有更多数据了");
			}
			if (resultInfo != null && !resultInfo.isEmpty()) {
				if (commentList != null) {
					// Flags 0, 1 and -1 replace the list with the new page and flag 2 appends to
					// it; an empty page leaves commentList unchanged.
					if (flag != 2) {
						commentList.clear();
					}
				}
				commentList.addAll(resultInfo);
				resultInfo.clear();
			}
			if (commentList != null && !commentList.isEmpty() && commentList.size() != 0) {
				// The adapter is attached, and the loading view swapped for the list, only on a
				// first load or a reload; refresh and load more just notify the existing adapter.
				if (flag == 0 || flag == -1) {
					xListView.setAdapter(commentListAdapter);
					loadingView.setVisibility(View.GONE);
					xListView.setVisibility(View.VISIBLE);
				}
				commentListAdapter.notifyDataSetChanged();
			} else {
				// With no comments at all, the loading view goes to status 1 and the keyboard
				// opens so the user can write the first comment.
				loadingView.changeLoadingStatus(1);
				commentView.showInputMethod();
			}
			// Both pull indicators are stopped whatever the flag, and the load-more footer is
			// hidden again until the next pull.
			xListView.stopRefresh();
			xListView.stopLoadMore();
			xListView.hideLoadMore();
		}
	}

	private class CommentListHolder {
		CircleImageView ivHeadImg;
		TextView tvName;
		TextView tvTime;
		TextView tvContext;
	}

	private class CommentListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentList == null ? 0 : commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList == null ? null : commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is built on every call but replaced by the tagged one when a recycled
			// row comes in, so each row keeps the holder created with it.
			CommentListHolder commentListHolder = new CommentListHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
				commentListHolder.ivHeadImg = (CircleImageView) convertView.findViewById(R.id.comment_list_item_head_img);
				commentListHolder.tvName = (TextView) convertView.findViewById(R.id.comment_list_item_name_tv);
				commentListHolder.tvTime = (TextView) convertView.findViewById(R.id.comment_list_item_time_tv);
				commentListHolder.tvContext = (TextView) convertView.findViewById(R.id.comment_list_item_context_tv);
				convertView.setTag(commentListHolder);
			} else {
				commentListHolder = (CommentListHolder) convertView.getTag();
			}
			ZQCommentBean commentBean = (ZQCommentBean) getItem(position);
			commentListHolder.tvName.setText(getNickName(commentBean));
			commentListHolder.tvTime.setText(DateUtil.getRegionTime(commentBean.getTimestamp()));
			commentListHolder.tvContext.setText(getContent(commentBean));
			// Rows without a head-image URL get the default drawable, which also replaces an image
			// left over from a recycled row.
			if (Utils.isNotEmpty(commentBean.commentUserHeadImage)) {
				ImageUtil.loadWebUrl(commentBean.commentUserHeadImage, commentListHolder.ivHeadImg);
			} else {
				commentListHolder.ivHeadImg.setImageResource(R.drawable.comment_list_default_head_img);
			}
			return convertView;
		}
	}

	/**
	 * The display name falls back from the nickname to the formatted account, then to "" when both
	 * are empty.
	 */
	private String getNickName(ZQCommentBean bean) {
		if (bean == null) {
			return "";
		} else if (Utils.isNotEmpty(bean.commentUserNick)) {
			return bean.commentUserNick;
		} else {
			String account = bean.commentUserAccount;
			if (Utils.isEmpty(account)) {
				return "";
			} else {
				return Utils.formatPhone(account);
			}
		}
	}

	private String getContent(ZQCommentBean bean) {
		if (bean == null) {
			return "";
		} else {
			return bean.commentContent;
		}
	}

	@Override
	public void onRefresh() {
		// A pull refresh clears the end-of-list hint and enables paging again before fetching the
		// newest page.
		xListView.setReadyHint("");
		xListView.setPullLoadEnable(true);
		getData(1);
	}

	@Override
	public void onLoadMore() {
		getData(2);
	}

	/**
	 * Flag 2 needs a non-empty commentList, because it reads the last item's timestamp as the
	 * cursor.
	 */
	public void getData(int flag) {
		if (NetWorkUtil.isNetAvailable(context)) {
			if (flag == 2) {
				currentCommentTime = commentList.get(commentList.size() - 1).getTimestamp();
			} else {
				currentCommentTime = 0;
				refrushTime = System.currentTimeMillis();
				xListView.setRefreshTime(DateUtil.getRegionTime(refrushTime));
			}
			// Flag -1 reloads from the newest comment and asks for commentList.size() + 1 rows, so
			// every shown comment plus one new one fits: 10 shown gives a request for 11. Other
			// flags use currentCommentTime and pageNumber.
			ZQThreadDispatcher.dispatch(new QryCommentListAction(context,
					targetType, targetValue,
					flag == -1 ? 0 : currentCommentTime,
					flag == -1 ? commentList.size() + 1 : pageNumber, new getCommentListActionListener(flag)));
		} else {
			// Without a network, only the first load shows NoNetDialog; later requests show a
			// toast and stop the pull indicators.
			if (flag == 0) {
				new NoNetDialog(context).show();
			} else {
				Utils.showToast(bActivity, "请检查网络");
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}
		}
	}

	/**
	 * Carries the request flag so setData can merge the result according to how it was requested;
	 * each callback posts its work to handler before touching views.
	 */
	private class getCommentListActionListener implements ActionListener {

		private int flag = 0;

		private getCommentListActionListener(int flag) {
			this.flag = flag;
		}

		@Override
		public void OK(Object obj) {
			// resultInfo is set on the UI thread right before setData reads it, which copies and
			// then clears it.
			final List<ZQCommentBean> list = (List<ZQCommentBean> )obj;
			final Message msg = new Message();
			msg.what = 4212;
			msg.obj = flag;
			handler.post(new Runnable() {
				@Override
				public void run() {
					resultInfo = list;
					setData(msg);
				}
			});
		}

		@Override
		public void ERROR(int resultCode, final String message) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Utils.showToast(context, message);
					xListView.stopRefresh();
					xListView.stopLoadMore();
					if (0 == currentCommentTime) {
						loadingView.changeLoadingStatus(-1);
					}
				}
			});
		}

		@Override
		public void HTTPERROR(int statusCode) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					xListView.stopRefresh();
					xListView.stopLoadMore();
					if (0 == currentCommentTime) {
						loadingView.changeLoadingStatus(-1);
					}
				}
			});
		}
	}

	private class ViewClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A retry from the loading view starts over as a first load with flag 0.
			loadingView.changeLoadingStatus(0);
			loadingView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			getData(0);
		}
	}

}
