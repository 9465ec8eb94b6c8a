/*
 * Shows the comment screen for one book. The constructor inflates the layout, attaches the adapter
 * and wires the back and send buttons. Event 13 delivers the Intent that carries the book, and it
 * starts the first query. Queries and posts run as actions on ZQThreadDispatcher. Their OK
 * callbacks post back through mH, where the list is swapped and redrawn, or the input is cleared
 * and the list fetched again. Both network paths need mBookInfo, which only event 13 sets.
 */
package com.norsavik.android.sfreader.book;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.AddCommentAction;
import com.brarovan.httpsdk.http.face.QryCommentListAction;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;

import java.util.ArrayList;
import java.util.List;

import logic.bean.ZQCommentBean;
import logic.util.DateUtil;
import logic.util.Utils;

/**
 * 书评界面: the comments of the book in the launching Intent (zq_bookinfo), newest first, and a
 * box to post one (targetType "1" = book). Pop 17 closes the screen.
 */
public class ZQBookCommentRootView extends FrameLayout {

	/**
	 * The constructor is private, so views are made only here, and each call returns a new view.
	 */
	public static ZQBookCommentRootView newZQBookCommentRootView(Context c) {
		return new ZQBookCommentRootView(c);
	}

	Context mContext;
	ZQBookInfo mBookInfo;
	/**
	 * Each query result replaces this list wholesale. The adapter treats null as empty.
	 */
	List<ZQCommentBean> mComments = new ArrayList<ZQCommentBean>();
	CommentAdapter mAdapter = new CommentAdapter();
	EditText mInput;
	/**
	 * new Handler() binds to the Looper of the thread that builds the view, so posted callbacks
	 * run on that thread.
	 */
	Handler mH = new Handler();

	private ZQBookCommentRootView(Context c) {
		super(c);
		mContext = c;
		View v = View.inflate(c, R.layout.zq_book_comment_layout, null);
		// The layout is inflated with a null root, which drops its top-level layout params. They
		// are set here as MATCH_PARENT on both axes.
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((ListView) v.findViewById(R.id.zqBookCommentList)).setAdapter(mAdapter);
		mInput = (EditText) v.findViewById(R.id.zqBookCommentInput);
		v.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ZQBinder.dispatchPopEvent(mContext, 17, null, 0);
			}
		});
		v.findViewById(R.id.zqBookCommentSend).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				sendComment();
			}
		});
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		if (13 == nEvent) {
			// Other event numbers are ignored. The event's object must be an Intent whose
			// "zq_bookinfo" extra is a serialized ZQBookInfo.
			mBookInfo = (ZQBookInfo) ((Intent) data.getObject()).getSerializableExtra("zq_bookinfo");
			queryComments();
		}
	}

	protected void queryComments() {
		// Each call fetches again with the same fixed arguments and replaces the whole list; it
		// never adds to it.
		ZQThreadDispatcher.dispatch(new QryCommentListAction(mContext, "1", mBookInfo.bookId, 0, 20,
				new ActionListenerStub() {
					@Override
					public void OK(final Object target) {
						// The list swap and the notify go through mH, so they run on the Handler's
						// thread, where adapter data may change.
						mH.post(new Runnable() {
							@SuppressWarnings("unchecked")
							public void run() {
								// A null result leaves an empty list, because getCount returns 0
								// for null.
								mComments = (List<ZQCommentBean>) target;
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}));
	}

	protected void sendComment() {
		// trim means input made only of spaces counts as empty.
		final String content = mInput.getText().toString().trim();
		if (content.length() == 0) {
			Utils.showToast(mContext, mContext.getString(R.string.zq_book_comment_empty));
			return;
		}
		// The empty check comes first, so empty input gets that toast even for a pseudo user.
		if (ZQUtils.isPseudoUser()) {
			Utils.showToast(mContext, mContext.getString(R.string.zq_book_comment_login));
			return;
		}
		ZQThreadDispatcher.dispatch(new AddCommentAction(mContext, "1", mBookInfo.bookId, content, null, null, null,
				new ActionListenerStub() {
					@Override
					public void OK(Object target) {
						mH.post(new Runnable() {
							public void run() {
								// The input is cleared only after the server accepts the post. The
								// fresh query then shows the new comment.
								mInput.setText("");
								queryComments();
							}
						});
					}
				}));
	}

	class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mComments == null ? 0 : mComments.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike getCount, this has no null check, so it relies on the list having the
			// position.
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old views. Every field below is set again so that no data
			// from an earlier comment stays.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.zq_book_comment_list_item, null);
			}
			ZQCommentBean bean = mComments.get(position);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.zqBookCommentListItemAvatar);
			// A null or empty image URL shows the default avatar. Setting it in this branch also
			// replaces an image left from the row's earlier use.
			if (bean.commentUserHeadImage != null && bean.commentUserHeadImage.length() > 0) {
				ZQUtils.displayImageAsync(bean.commentUserHeadImage, avatar, true);
			} else {
				avatar.setImageResource(R.drawable.zq_nim_avatar_default);
			}
			((TextView) convertView.findViewById(R.id.zqBookCommentListItemName)).setText(ZQUtils.getCommentPublisherName(bean));
			((TextView) convertView.findViewById(R.id.zqBookCommentListItemTime)).setText(DateUtil.getRegionTime(bean.timestamp));
			((TextView) convertView.findViewById(R.id.zqBookCommentListItemContent)).setText(bean.commentContent);
			return convertView;
		}
	}
}
