/*
 * Shows the files of one cloud-read column in a list with loading, empty and error placeholders.
 * Event 13 supplies the launch intent, from which the title is set and a file query for the column
 * id is dispatched to a worker. Its listener reports back through messages to mH, which switches
 * the placeholders on the handler's thread. Each row binds file fields, picks a cover, and starts
 * its own count query whose result overwrites the shown numbers only if the row still shows the
 * same position. Clicking a row dispatches pop event 38 with the file.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.bean.CommentPraiseShareTotalNumBean;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.QryCommentPraiseShareTotalNum;
import com.brarovan.httpsdk.http.face.norsavik.QryCloudReadListByColumnIdAction;
import com.brarovan.httpsdk.util.Util;

import java.util.ArrayList;

import logic.util.DateUtil;
import logic.util.ImageUtil;
import logic.util.Utils;

public class ZQClubCloudMoreContentView extends FrameLayout implements AdapterView.OnItemClickListener
{

	/**
	 * Kept for inflating rows and dispatching ZQBinder events.
	 */
	Context mContext;

	/**
	 * Read by the adapter on every call; a successful query swaps in the response's own list
	 * instead of copying into this one.
	 */
	private ArrayList<CloudReadFile> cloudReadFiles;
	private SubCloudAdapter subCloudAdapter;
	private ListView lvCloudRead;
	private TextView tvWithoutBook;// 无书
	private View vProgress;// 加载中
	private View ivEmpty;// 空
	private View ivError;// 网络差

	String tempId = "";

	public static ZQClubCloudMoreContentView newZQClubCloudMoreContentView(Context context)
	{
		return new ZQClubCloudMoreContentView(context);
	}

	private ZQClubCloudMoreContentView(Context context)
	{
		super(context);
		mContext = context;
		buildLayoutTree(context);
	}

	/**
	 * The progress view stays visible from construction until mH handles a success or failure
	 * message.
	 */
	private void buildLayoutTree(final Context context)
	{
		View rootView = inflate(context, R.layout.new_cloud_read, null);
		addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// ZQClubCloudMoreActivity finishes when it handles pop event 17.
		rootView.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ZQBinder.dispatchPopEvent(context, 17, null, 0);
			}
		});

		cloudReadFiles = new ArrayList<CloudReadFile>();
		lvCloudRead = (ListView) rootView.findViewById(R.id.new_cloud_read_list);
		tvWithoutBook = (TextView) rootView.findViewById(R.id.new_cloud_read_no_book);
		vProgress = rootView.findViewById(R.id.new_cloud_read_progress);
		vProgress.setVisibility(View.VISIBLE);
		ivEmpty = rootView.findViewById(R.id.cloud_read_empty);
		ivError = rootView.findViewById(R.id.cloud_read_error);

		tvWithoutBook.setVisibility(View.GONE);

		subCloudAdapter = new SubCloudAdapter();
		lvCloudRead.setAdapter(subCloudAdapter);
		lvCloudRead.setOnItemClickListener(this);
	}

	/**
	 * Event 12310 is the reader's request code, forwarded when the reader returns, so rows are
	 * rebound and fetch fresh counts.
	 */
	public void handleEvent(int nEvent, BinderData data)
	{
		if (13 == nEvent)
		{
			handleInitData(data);
		}
		else if (12310 == nEvent)
		{
			subCloudAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Expects the data object to be an Intent with extras; a missing column id is sent as an empty
	 * string.
	 */
	protected void handleInitData(BinderData data)
	{
		Context context = mContext;
		Intent intent = (Intent) data.getObject();
		String id = intent.getExtras().getString("column_id", "");
		String name = intent.getExtras().getString("column_name", "");
		TextView view = (TextView) findViewById(R.id.common_title_tv);
		// A blank or missing name falls back to the fixed default title.
		if (Util.isNotEmpty(name))
		{
			view.setText(name);
		}
		else
		{
			view.setText("员工阅览");
		}
		// The query runs through ZQThreadDispatcher, and MActionListener receives the outcome.
		QryCloudReadListByColumnIdAction action = new QryCloudReadListByColumnIdAction(context, ActionConstant.phone_number, id, 1, 100, new MActionListener());
		ZQThreadDispatcher.dispatch(action);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CloudReadFile file = (CloudReadFile) parent.getAdapter().getItem(position);
		// The activity reads the long as the file id and the object as the file when opening the
		// reader.
		ZQBinder.dispatchPopEvent(mContext, 38, (new BinderData()).setLong(file.id).setObject(file), 0);
	}

	/**
	 * A Handler created with no looper argument binds to the constructing thread, so the view
	 * updates below run there. Message 4153 marks failure and 4198 marks success; other codes are
	 * ignored.
	 */
	protected Handler mH = new Handler()
	{
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			if (4153 == what)
			{
				// On failure the no-book text and error view are shown, while the progress and
				// empty views are hidden.
				tvWithoutBook.setVisibility(View.VISIBLE);
				vProgress.setVisibility(View.GONE);
				subCloudAdapter.notifyDataSetChanged();
				ivEmpty.setVisibility(View.GONE);
				ivError.setVisibility(View.VISIBLE);
			}
			else if (4198 == what)
			{
				updateCloudUI();
			}
		};
	};

	/**
	 * Progress is always hidden here. A non-empty list hides both placeholders, and an empty one
	 * shows the empty view instead. The adapter is notified in both cases so the list matches the
	 * current data.
	 */
	private void updateCloudUI()
	{
		vProgress.setVisibility(View.GONE);
		if (cloudReadFiles.size() > 0)
		{
			ivEmpty.setVisibility(View.GONE);
			ivError.setVisibility(View.GONE);
			subCloudAdapter.notifyDataSetChanged();
		}
		else
		{
			ivError.setVisibility(View.GONE);
			subCloudAdapter.notifyDataSetChanged();
			ivEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A result that is null or not a CloudReadColumn sends no message, so the progress view stays
	 * up. ERROR and HTTPERROR both lead to the same failure display.
	 */
	protected class MActionListener extends ActionListenerStub
	{

		@Override
		public void OK(Object obj)
		{
			if (obj != null && obj instanceof CloudReadColumn)
			{
				cloudReadFiles.clear();
				CloudReadColumn oCloudReadColumn = (CloudReadColumn) obj;
				cloudReadFiles = oCloudReadColumn.files;
				mH.sendEmptyMessage(4198);
			}
		}

		@Override
		public void ERROR(int resultCode, String message)
		{
			mH.sendEmptyMessage(4153);
		}

		@Override
		public void HTTPERROR(int statusCode)
		{
			mH.sendEmptyMessage(4153);
		}
	}

	/**
	 * 云阅读适配器
	 */
	private class SubCloudAdapter extends BaseAdapter
	{

		/**
		 * Because the field is read on each call, the list swapped in by OK is seen once
		 * notifyDataSetChanged runs.
		 */
		@Override
		public int getCount()
		{
			return cloudReadFiles.size();
		}

		@Override
		public Object getItem(int position)
		{
			return cloudReadFiles.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Uses the holder pattern: a new row stores its CloudHolder in the view tag, and a
		 * recycled row reuses it.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			Context context = mContext;
			CloudHolder cloudHolder;
			if (convertView == null)
			{
				cloudHolder = new CloudHolder();
				convertView = inflate(context, R.layout.cloudread_list_item, null);
				cloudHolder.tvBookTitle = (TextView) convertView.findViewById(R.id.cloudread_list_item_book_title);
				cloudHolder.tvBookSize = (TextView) convertView.findViewById(R.id.cloudread_list_item_book_size);
				cloudHolder.tvBookTime = (TextView) convertView.findViewById(R.id.cloudread_list_item_book_time);
				cloudHolder.ivBookCover = (ImageView) convertView.findViewById(R.id.cloudread_list_item_book_cover);
				cloudHolder.tvcomment = (TextView) convertView.findViewById(R.id.qy_comment_tv);
				cloudHolder.tvproint = (TextView) convertView.findViewById(R.id.qy_proint_tv);
				cloudHolder.tvShortDes = (TextView) convertView.findViewById(R.id.cloudread_list_item_book_shortdes);
				convertView.setTag(cloudHolder);
			}
			else
			{
				cloudHolder = (CloudHolder) convertView.getTag();
			}

			CloudReadFile file = (CloudReadFile) getItem(position);
			cloudHolder.tvBookTitle.setText(file.title);

			// 加载封面
			cloudHolder.ivBookCover.setTag(position);
			cloudHolder.tvShortDes.setText(file.shortDesc);
			// With no cover URL, the icon is chosen by substring match on the lowercased
			// extension, and the first match wins. For example, "docx" contains "doc" and gets the
			// word icon, while "xlsx" fails the first test and matches "xls". Any extension
			// containing "et" is caught by the excel branch before the pdf and txt branches are
			// checked.
			if (Utils.isEmpty(file.coverUrl))
			{
				String type = file.originalExt.toLowerCase();
				if (type.indexOf("doc") != -1 || type.indexOf("wps") != -1)
				{
					cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_word_icon);
				}
				else if (type.indexOf("xls") != -1 || type.indexOf("et") != -1)
				{
					cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_excel_icon);
				}
				else if (type.indexOf("ppt") != -1 || type.indexOf("dps") != -1)
				{
					cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_ppt_icon);
				}
				else if (type.indexOf("pdf") != -1 || type.indexOf("wdl") != -1 || type.indexOf("pdg") != -1)
				{
					cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_pdf_icon);
				}
				else if (type.indexOf("txt") != -1 || type.indexOf("ini") != -1 || type.indexOf("log") != -1)
				{
					cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_txt_icon);
				}
				else
				{
					cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_default_icon);
				}
			}
			else
			{
				final CloudHolder holder = cloudHolder;
				ImageUtil.loadWebUrl(file.coverUrl, cloudHolder.ivBookCover, new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						Object tag = holder.ivBookCover.getTag();
						// A row recycled to another position ignores a late image, so no stale
						// cover appears.
						if (tag != null && ((Integer) tag) == position)
						{
							holder.ivBookCover.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}
				});
			}
			String size = Utils.getFileSizeString(file.originalSize);
			cloudHolder.tvBookSize.setText(size);
			cloudHolder.tvBookTime.setText(DateUtil.getRegionTime(file.createTime));
			// Negative counts show as 0 and counts above 99 show as "99+". For example, -3 gives
			// "0", 42 gives "42" and 150 gives "99+".
			long proNum = (file.priseNum < 0 ? 0 : file.priseNum);
			cloudHolder.tvproint.setText(proNum > 99 ? "99+" : proNum + "");
			long comNum = (file.commentNum < 0 ? 0 : file.commentNum);
			cloudHolder.tvcomment.setText(comNum > 99 ? "99+" : comNum + "");

			// 查询评论数和赞
			final CloudHolder holder = cloudHolder;
			// Every bind, including a rebind while scrolling, dispatches a new count query for the
			// file id with the fixed argument "2". The file's own counts stay shown until the
			// result replaces them.
			ZQThreadDispatcher.dispatch(new QryCommentPraiseShareTotalNum(context, "2", file.id + "", new ActionListenerStub()
			{

				@Override
				public void OK(Object obj)
				{
					// The result is cast to CommentPraiseShareTotalNumBean, and the update is
					// posted to mH so it runs on the handler's thread.
					final CommentPraiseShareTotalNumBean bean = (CommentPraiseShareTotalNumBean) obj;
					mH.post(new Runnable()
					{

						@Override
						public void run()
						{
							Object tag = holder.ivBookCover.getTag();
							// The row was rebound to a different position, so these counts belong
							// to another file.
							if (tag == null || ((Integer) tag) != position)
							{
								return;
							}
							long comNum = (bean.getCommentNum() < 0 ? 0 : bean.getCommentNum());
							long proNum = (bean.getPraiseNum() < 0 ? 0 : bean.getPraiseNum());
							holder.tvcomment.setText(comNum > 99 ? "99+" : comNum + "");
							holder.tvproint.setText(proNum > 99 ? "99+" : proNum + "");
						}
					});

				}
			}));
			return convertView;
		}
	}

	/**
	 * Caches one row's child views so recycled rows avoid repeated findViewById calls.
	 */
	private static final class CloudHolder
	{
		TextView tvBookTitle;
		TextView tvBookSize;
		TextView tvBookTime;
		ImageView ivBookCover;

		TextView tvproint;
		TextView tvcomment;
		TextView tvShortDes;
	}

}
