/*
 * Fills a column card with a short preview of cloud-read files. updateViewHolder stores the
 * handler and the card's root view, then looks up the list, the "more" button and the title. If
 * the column has no files, it sends the handler a message with what 0 carrying that root view.
 * Otherwise it sets the title, tags the button with the column and attaches an adapter that shows
 * at most three rows. Each row shows the file's icon or cover and its clamped counts. A background
 * query later refreshes those counts, posting back through the same handler.
 */
package logic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.MyListView;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.bean.CommentPraiseShareTotalNumBean;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.QryCommentPraiseShareTotalNum;

import java.util.List;

public class ZQClubCloudHelp {

	/**
	 * Upper bound on rows the adapter reports, so a card previews at most three files however many
	 * the column holds.
	 */
	private static final int DEFAULT_COUNT = 3;

	View mInputView;
	/**
	 * Used both for the empty-column message and for posting refreshed counts to the UI, so it
	 * must be set before setViewHolder or any row's getView runs.
	 */
	Handler mH;
	Context mContext;
	CloudReadAdapter mListAdapter;
	/**
	 * One holder is shared and refilled for whichever view was passed last.
	 */
	CloudViewHolder mTheHolder;

	public ZQClubCloudHelp(Context context) {
		this.mContext = context;
		mTheHolder = new CloudViewHolder();
	}

	/**
	 * Refills the shared holder from the given view and attaches a new click listener to the
	 * "more" button. On click, the listener reads the column from the tag that setViewHolder
	 * stores on that button. It then dispatches pop event 39 with the column id and name.
	 */
	public CloudViewHolder getViewHolder(View view) {
		CloudViewHolder holder = mTheHolder;
		holder.lvList = (ListView) view.findViewById(R.id.zqClubCloudList);
		holder.btnMore = (TextView) view.findViewById(R.id.college_cloud_item_more);
		holder.tvColumn = (TextView) view.findViewById(R.id.college_cloud_item_column);
		holder.btnMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CloudReadColumn info = (CloudReadColumn) v.getTag();
				ZQBinder.dispatchPopEvent(mContext, 39, new ZQBinder.BinderData()
						.setString(info.id).setObject(info.columnName), 0);
			}
		});
		return holder;
	}

	/**
	 * Handler and view are stored before setViewHolder runs because its empty-column path sends
	 * them as the message.
	 */
	public void updateViewHolder(View v, CloudReadColumn info, Handler h) {
		this.mH = h;
		this.mInputView = v;
		getViewHolder(v);
		setViewHolder(this.mTheHolder, info);
	}

	public void notifyDataSetChanged() {
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	public void setViewHolder(CloudViewHolder holder, CloudReadColumn columnInfo) {
		// Null or empty input leaves the holder untouched and only sends the handler message with
		// what 0 and the root view as its object.
		if (holder == null || columnInfo == null || columnInfo.files == null || columnInfo.files.isEmpty()) {
			Message fm = mH.obtainMessage(0, mInputView);
			mH.sendMessage(fm);
		} else {
			// In this branch the file list is non-empty, so the button always ends up visible.
			holder.btnMore.setVisibility(columnInfo.files.size() > 0 ? View.VISIBLE : View.GONE);
			holder.btnMore.setTag(columnInfo);
			holder.tvColumn.setText(columnInfo.columnName);
			// A new adapter replaces the previous one on each call; notifyDataSetChanged only
			// reaches the latest.
			mListAdapter = new CloudReadAdapter(columnInfo.files);
			holder.lvList.setAdapter(mListAdapter);
			MyListView.setListViewHeightBasedOnChildren(holder.lvList);
		}
	}

	private static final class CloudViewHolder {
		ListView lvList;
		TextView btnMore;
		TextView tvColumn;
	}

	protected class CloudReadAdapter extends BaseAdapter {

		List<CloudReadFile> list;

		public CloudReadAdapter(List<CloudReadFile> infoList) {
			this.list = infoList;
		}

		@Override
		public int getCount() {
			// Example: five files give 3, two files give 2, and a null or empty list gives 0.
			int count = 0;
			if (list == null || list.isEmpty()) {
				count = 0;
			} else {
				count = DEFAULT_COUNT;
				if (list.size() < DEFAULT_COUNT) {
					count = list.size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Context context = mContext;
			final CloudListViewHolder cloudHolder = new CloudListViewHolder();
			final CloudReadFile cloudInfo = (CloudReadFile) getItem(position);
			View v = View.inflate(context, R.layout.cloudread_list_item, null);
			cloudHolder.tvBookTitle = (TextView) v.findViewById(R.id.cloudread_list_item_book_title);
			cloudHolder.tvBookSize = (TextView) v.findViewById(R.id.cloudread_list_item_book_size);
			cloudHolder.tvBookTime = (TextView) v.findViewById(R.id.cloudread_list_item_book_time);
			cloudHolder.ivBookCover = (ImageView) v.findViewById(R.id.cloudread_list_item_book_cover);
			cloudHolder.tvcomment = (TextView) v.findViewById(R.id.qy_comment_tv);
			cloudHolder.tvproint = (TextView) v.findViewById(R.id.qy_proint_tv);
			cloudHolder.tvShortDes = (TextView) v.findViewById(R.id.cloudread_list_item_book_shortdes);

			// Row click dispatches pop event 38 with the file's comment count, its id and the file
			// itself.
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ZQBinder.dispatchPopEvent(
							context,
							38,
							new ZQBinder.BinderData().setInt(cloudInfo.commentNum).setLong(cloudInfo.id)
									.setObject(cloudInfo), 0);
				}
			});
			// The position tag lets the cover callback check that this view still belongs to the
			// same row.
			cloudHolder.ivBookCover.setTag(Integer.valueOf(position));
			cloudHolder.tvBookTitle.setText(cloudInfo.title);
			// Without a cover URL, the icon comes from substrings of the lowercased extension,
			// checked in order: word, excel, ppt, pdf, then txt, else default. Example: "PDF"
			// becomes "pdf" and gets the pdf icon; "docx" matches "doc" first and gets the word
			// icon.
			if (Utils.isEmpty(cloudInfo.coverUrl)) {
				String type = cloudInfo.originalExt.toLowerCase();
				if (type.indexOf("doc") == -1 && type.indexOf("wps") == -1) {
					if (type.indexOf("xls") == -1 && type.indexOf("et") == -1) {
						if (type.indexOf("ppt") == -1 && type.indexOf("dps") == -1) {
							if (type.indexOf("pdf") == -1 && type.indexOf("wdl") == -1 && type.indexOf("pdg") == -1) {
								if (type.indexOf("txt") == -1 && type.indexOf("ini") == -1
										&& type.indexOf("log") == -1) {
									cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_default_icon);
								} else {
									cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_txt_icon);
								}
							} else {
								cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_pdf_icon);
							}
						} else {
							cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_ppt_icon);
						}
					} else {
						cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_excel_icon);
					}
				} else {
					cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_word_icon);
				}
			} else {
				ImageUtil.loadWebUrl(cloudInfo.coverUrl, cloudHolder.ivBookCover, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Object tag = cloudHolder.ivBookCover.getTag();
						// The loaded bitmap is applied only while the tag still equals this row's
						// position.
						if (tag != null && ((Integer) tag).intValue() == position) {
							cloudHolder.ivBookCover.setImageBitmap(loadedImage);
						}
					}
				});
			}
			String bookSize = Utils.getFileSizeString(cloudInfo.originalSize);
			cloudHolder.tvBookSize.setText(bookSize);
			cloudHolder.tvShortDes.setText(cloudInfo.shortDesc);

			cloudHolder.tvBookTime.setText(DateUtil.getRegionTime(cloudInfo.createTime));
			// Negative counts show as 0 and anything above 99 shows as "99+", for example -1 gives
			// "0" and 150 gives "99+".
			long pri = cloudInfo.priseNum < 0 ? 0 : cloudInfo.priseNum;
			cloudHolder.tvproint.setText(pri > 99 ? "99+" : "" + pri);

			long com = cloudInfo.commentNum < 0 ? 0 : cloudInfo.commentNum;
			cloudHolder.tvcomment.setText(com > 99 ? "99+" : "" + com);
			// Queries current totals for this file id with type "2" off the UI thread. The success
			// callback posts to mH so the text views are updated on the handler's thread with the
			// same clamping.
			ZQThreadDispatcher.dispatch(new QryCommentPraiseShareTotalNum(context, "2", "" + cloudInfo.id,
					new ActionListenerStub() {
						public void OK(Object data) {
							final CommentPraiseShareTotalNumBean bean = (CommentPraiseShareTotalNumBean) data;
							mH.post(new Runnable() {

								@Override
								public void run() {
									long comment = bean.getCommentNum() < 0 ? 0 : bean.getCommentNum();
									long proint = bean.getPraiseNum() < 0 ? 0 : bean.getPraiseNum();
									cloudHolder.tvcomment.setText(comment > 99 ? "99+" : "" + comment);
									cloudHolder.tvproint.setText(proint > 99 ? "99+" : "" + proint);
								}
							});
						}
					}));

			return v;
		}
	}

	/**
	 * Views of one file row, created anew for each getView call.
	 */
	private static class CloudListViewHolder {
		TextView tvBookTitle;
		TextView tvShortDes;
		TextView tvBookSize;
		TextView tvBookTime;
		ImageView ivBookCover;
		TextView tvcomment;
		TextView tvproint;
	}
}
