/*
 * Lists the downloaded audio chapters of one audio book and lets the user play a chapter, delete
 * one row, or batch-delete selected rows. setAudioBook and setplayActivity store the book and the
 * player in static fields, and onCreate and refreshDownloaded use both without null checks, so
 * both must be set before this activity starts. refreshDownloaded reloads rows from
 * DownLoadList_Dao, drops rows whose file is gone, and asks the player to refresh its local
 * playlist. ListAdapter draws the shared list field, and isEditModel switches each row between a
 * delete icon and a selection checkbox. The highlighted row is adapter.selectIndex, which changes
 * on row taps and on the player's chapter-change callback.
 */
package com.norsavik.android.sfreader.play.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.widget.DeleteRemindDialog;
import com.norsavik.android.sfreader10000492.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logic.bean.DlListBean;
import logic.dao.external.DownLoadList_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.AudioBookInfo;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.FileUtil;
import logic.util.Utils;

/** 阅读本地音频列表 */
public class ReadSoundBookLocalBookList extends BaseBusinessActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PlayerActivity.OnChapterChangedListener {
	/**
	 * Name of the intent extra that carries the chapter id to highlight when the screen opens.
	 */
	private static final String INTENT_KEY_SELECT_ID = "audio_chapter_id";
	/**
	 * When true, rows show checkboxes and item taps do not start playback; the batch-delete,
	 * cancel and delete buttons change it, and so does a confirmed single-row delete.
	 */
	private boolean isEditModel = false;
	private Context context;
	private ImageView ivBack;
	private TextView mTitle;
	private RelativeLayout mRelativeLayout;
	private TextView mTotalChapterTv;
	private LinearLayout mAllLayout;
	private LinearLayout mEmptyLayout;
	private TextView mBatchDeleteTv;
	private TextView mCancleTv;
	private TextView mSelectAllTv;
	private TextView mDeleteTv;
	private View mLineView;
	private ListView lvLocalBook;
	private ListAdapter adapter;
	/**
	 * Rows on screen; refreshDownloaded and the handler replace the whole list, and the adapter
	 * reads this field on every call instead of keeping its own copy.
	 */
	private List<DlListBean> list = new ArrayList<DlListBean>();
	private DownLoadList_Dao downloadListDao;
	private DeleteRemindDialog deleteRemindDialog;
	
	// album
	private static AudioBookInfo mBook;
	/**
	 * Player used to start local playback and to refresh its playlist; onDestroy unregisters this
	 * activity's listener from it.
	 */
	private static PlayerActivity playActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_book_sound_local_book_list);
		findViews();
		setListeners();
		context = this;
		downloadListDao = new DownLoadList_Dao(this);
		// Runs before the adapter exists; refreshDownloaded skips its notify while adapter is
		// still null.
		refreshDownloaded();
		adapter = new ListAdapter();
		lvLocalBook.setAdapter(adapter);
		String chapterId = getIntent().getStringExtra(INTENT_KEY_SELECT_ID);
		// Must follow the adapter assignment, because setCurrentPlayChapter writes
		// adapter.selectIndex whenever the id is not found.
		setCurrentPlayChapter(chapterId);
		// Listener registration that onDestroy clears again.
		playActivity.setChapterChangedListener(this);
		showEmpty();
		setChapter();
	}

	public static void setAudioBook(AudioBookInfo audioBook) {
		mBook = audioBook;
	}
	
	public static void setplayActivity(PlayerActivity playerActivity) {
		playActivity = playerActivity;
	}
	
	/**
	 * Finds the row whose chapter_id equals chapterId and stores its index as the highlight; no
	 * match sets -1, and an empty id leaves the highlight unchanged. Example: rows with ids "7"
	 * and "9" and chapterId "9" give selectIndex 1.
	 */
	private void setCurrentPlayChapter(String chapterId) {
		if (Utils.isEmpty(chapterId) || null == list)
			return;
		for (int i=0; i<list.size(); i++) {
			DlListBean dlBean = list.get(i);
			if (chapterId.equals(dlBean.chapter_id) && null != adapter) {
				adapter.selectIndex = i;
				adapter.notifyDataSetChanged();
				return;
			}
		}
		// 当前播放章节不在本地列表中，取消高亮
		adapter.selectIndex = -1;
		adapter.notifyDataSetChanged();
	}

	private void findViews() {
		ivBack = (ImageView) findViewById(R.id.common_title_back);
		mTitle = (TextView) findViewById(R.id.common_title_tv);
		mTitle.setText(getResources().getString(R.string.zq_player_local_book));
		mRelativeLayout = (RelativeLayout) findViewById(R.id.zq_player_local_book_list_RelativeLayout);
		mTotalChapterTv = (TextView) findViewById(R.id.zq_player_local_book_list_item_toatl_chapter);
		mAllLayout = (LinearLayout) findViewById(R.id.zq_player_local_book_list_item_all_layout);
		// Edit controls start hidden; the batch-delete button shows them.
		mAllLayout.setVisibility(View.GONE);
		mEmptyLayout = (LinearLayout) findViewById(R.id.zq_player_local_book_list_empty_layout);
		mBatchDeleteTv = (TextView) findViewById(R.id.zq_player_local_book_list_item_batch_delete_tv);
		mCancleTv = (TextView) findViewById(R.id.zq_player_local_book_list_item_cancle_tv);
		mCancleTv.setVisibility(View.GONE);
		mSelectAllTv = (TextView) findViewById(R.id.zq_player_local_book_list_item_all_select_tv);
		mDeleteTv = (TextView) findViewById(R.id.zq_player_local_book_list_item_all_delete_tv);
		mLineView = findViewById(R.id.zq_player_local_book_list_item_view_line);
		lvLocalBook = (ListView) findViewById(R.id.zq_player_local_book_list_lv);
	}

	private void setListeners() {
		ivBack.setOnClickListener(this);
		mBatchDeleteTv.setOnClickListener(this);
		mCancleTv.setOnClickListener(this);
		mSelectAllTv.setOnClickListener(this);
		mDeleteTv.setOnClickListener(this);
		lvLocalBook.setOnItemClickListener(this);
	}

	/** 判断是否为空 */
	private void showEmpty() {

		// With no rows, the header, divider and list are hidden and only the empty layout shows.
		if (list == null || list.size() == 0) {
			mRelativeLayout.setVisibility(View.GONE);
			mLineView.setVisibility(View.GONE);
			lvLocalBook.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mRelativeLayout.setVisibility(View.VISIBLE);
			mLineView.setVisibility(View.VISIBLE);
			lvLocalBook.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
		}
	}

	/** 下载了多少集 */
	private void setChapter() {
		// An empty list leaves the text unchanged; showEmpty hides the header in that case.
		if (list != null && list.size() > 0) {
			mTotalChapterTv.setText("共下载" + list.size() + "集");
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the callback so the player stops notifying this activity once it is destroyed.
		if (null != playActivity)
			playActivity.setChapterChangedListener(null);
		super.onDestroy();
	}

	@Override
	public Handler getUIHandler() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode taps do nothing here; selection changes only through the checkbox listener.
		if (!isEditModel) {
			String chapterId = list.get(position).chapter_id;
			// The highlight is set right away rather than waiting for onChapterChanged.
			playActivity.playDownloadedAudio(chapterId);
			adapter.selectIndex = position;
			adapter.notifyDataSetChanged();
        }
	}

	/**
	 * Changes only the beans' flags; isEditModel is left as it is.
	 */
	private void setAllDlbeanSelectedorUnselected(boolean isSelected) {
		if (list != null) {
			for (DlListBean bean : list) {
				bean.isSelected = isSelected;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
			this.finish();
			break;
		// Enters edit mode with every row unselected; updateDeleteBtn then sets the delete button
		// and header text to match.
		case R.id.zq_player_local_book_list_item_batch_delete_tv:
			mCancleTv.setVisibility(View.VISIBLE);
			mAllLayout.setVisibility(View.VISIBLE);
			mBatchDeleteTv.setVisibility(View.GONE);
			// 初始化為全不選狀態
			setAllDlbeanSelectedorUnselected(false);
			isEditModel = true;
			adapter.notifyDataSetChanged();
			updateDeleteBtn();
			break;
		case R.id.zq_player_local_book_list_item_cancle_tv:
			mCancleTv.setVisibility(View.GONE);
			mAllLayout.setVisibility(View.GONE);
			mBatchDeleteTv.setVisibility(View.VISIBLE);
			// 初始化為全不選狀態
			setAllDlbeanSelectedorUnselected(false);
			isEditModel = false;
			adapter.notifyDataSetChanged();
			updateDeleteBtn();
			break;
		case R.id.zq_player_local_book_list_item_all_select_tv:
			// Toggles between all and none. Example: three rows with two selected means
			// isAllSelected is false, so all three become selected and the label reads 取消全选. An
			// empty list counts as all selected.
			if (isAllSelected()) { // 全選狀態，點擊為取消全選
				mSelectAllTv.setText("全选");
				setAllDlbeanSelectedorUnselected(false);
			} else {
				mSelectAllTv.setText("取消全选");
				setAllDlbeanSelectedorUnselected(true);
			}
			adapter.notifyDataSetChanged();
			updateDeleteBtn();// 更新删除按钮
			break;
		case R.id.zq_player_local_book_list_item_all_delete_tv:
			// Pressing delete with nothing selected just leaves edit mode and opens no dialog.
			boolean hasOneSeleceted = false;
			for (int i = 0; i < list.size(); i++) {
				DlListBean bean = list.get(i);
				if (bean.isSelected) {
					hasOneSeleceted = true;
					break;
				}
			}
			if (!hasOneSeleceted) {
				isEditModel = false;
				mCancleTv.setVisibility(View.GONE);
				mAllLayout.setVisibility(View.GONE);
				mBatchDeleteTv.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				showDeleteDialog();
			}
			break;
		default:
			break;
		}
	}

	// 显示删除dialog
	private void showDeleteDialog() {
		deleteRemindDialog = new DeleteRemindDialog(context);
		deleteRemindDialog
				.setDeleteRemindClick(new DeleteRemindDialog.DeleteRemindClickListener() {
					@Override
					public void DeleteRemindClick() {
						for (int i = 0; i < list.size(); i++) {
							DlListBean bean = list.get(i);
							if (bean.isSelected) {
								// A selected row is skipped with a toast only when playback is
								// active and both its book id and chapter id match SharedStatic;
								// currChapterId is joined to "" to compare as a string. The other
								// selected rows are still deleted.
								if (PlayManager.getPlayStatus()
										&& bean.book_id.equals(SharedStatic.currBookId)
										&& bean.chapter_id.equals(""
												+ SharedStatic.currChapterId))
								{
									Utils.showToast(
											context,
											"正在播放的文件不能被删除");
								} else {
									// Removes the database record first, then the audio file.
									downloadListDao.deleteDownload(bean.dl_id);
									FileUtil.delFile(bean.file_path);
								}
							}
						}
						isEditModel = false;
						mCancleTv.setVisibility(View.GONE);
						mAllLayout.setVisibility(View.GONE);
						mBatchDeleteTv.setVisibility(View.VISIBLE);
						// The highlighted chapter id is read before the reload because indices
						// shift once rows disappear. Example: highlight at index 2 with rows 0 and
						// 1 deleted leaves that chapter at index 0, which setCurrentPlayChapter
						// finds again.
						String selectedId = (adapter.selectIndex >= 0 && adapter.selectIndex < list.size())
								? list.get(adapter.selectIndex).chapter_id : null;
						refreshDownloaded();
						setCurrentPlayChapter(selectedId);
						showEmpty();
						setChapter();
						playActivity.refreshLocalPlayList();
					}
				});
		deleteRemindDialog.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on return to the screen, so rows whose files were removed meanwhile disappear.
		refreshDownloaded();
		showEmpty();
	}

	/**
	 * 是否全選
	 */
	private boolean isAllSelected() {
		// Returns true for an empty list, since no row fails the check.
		for (DlListBean dlBean : list) {
			if (!dlBean.isSelected) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否全未選
	 */
	private boolean isAllUnselected() {
		for (DlListBean dlBean : list) {
			if (dlBean.isSelected) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 更新删除按钮
	 */
	private void updateDeleteBtn() {
		// 更新删除按钮可点击状态
		if (isAllUnselected()) {
			// The delete button stays unclickable while no row is selected.
			mDeleteTv.setClickable(false);
		} else {
			mDeleteTv.setClickable(true);
		}
		// A non-zero count replaces the header with "已选择n集"; zero restores the total through
		// setChapter.
		int count = 0;
		// 已选择多少集
		for (DlListBean dlBean : list) {
			if (dlBean.isSelected) {
				count++;
			}
		}
		if (count > 0) {
			mTotalChapterTv.setText("已选择" + count + "集");
		} else {
			setChapter();
		}
	}

	/**
	 * 取得已经下载列表
	 */
	private void refreshDownloaded() {
		// Loads this book's downloads; joining mBook.id to "" turns it into the string key that
		// getDownLoadList takes.
		list = downloadListDao.getDownLoadList("" + mBook.id, true);

		// Drops rows whose file is missing and deletes their records; i-- rechecks the slot the
		// next row shifts into. Example: with rows A, B and C where A is missing, A is removed at
		// i=0, i becomes -1, and the loop then checks B at 0.
		for (int i = 0; i < list.size(); i++) {
			DlListBean dlBean = list.get(i);
			String path = dlBean.file_path;
			File f = new File(path);
			if (!f.exists()) {
				downloadListDao.deleteDownload(dlBean.dl_id);
				list.remove(i);
				i--;
			}
		}
		// Keeps the player's local playlist in step with the pruned list.
		playActivity.refreshLocalPlayList();
        if (adapter != null)
            adapter.notifyDataSetChanged();
	}
	
	/**
	 * Draws rows from the activity's list; selectIndex -1 means no highlighted row.
	 */
	public class ListAdapter extends BaseAdapter {
		private int selectIndex = -1;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public DlListBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(
						R.layout.read_book_sound_local_book_list_item, null);
				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.read_book_sound_local_book_list_item_title_tv);
				holder.tvTatilTime = (TextView) convertView
						.findViewById(R.id.read_book_sound_local_book_list_item_time_tv);
				holder.tvBookSoundSize = (TextView) convertView
						.findViewById(R.id.read_book_sound_local_book_list_item_size_tv);
				holder.ivImageDelete = (ImageView) convertView
						.findViewById(R.id.read_book_sound_local_book_list_item_delete_iv);
				holder.ivImageSelete = (ImageView) convertView
						.findViewById(R.id.read_book_sound_local_book_list_item_selected_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final DlListBean bean = getItem(position);
			holder.tvTitle.setText(bean.chapter_name);
			// The default colour is set on every bind, because a recycled row may still carry the
			// highlight colour.
			holder.tvTitle.setTextColor(getResources().getColor(
					R.color.color_333333));
			if(selectIndex == position) {
				holder.tvTitle.setTextColor(getResources().getColor(
						R.color.color_4ec1e8));
			}
			
			// Splits duration into minutes and seconds and pads each to two digits. Example: 125
			// gives "02分05秒"; minutes are not capped, so 3700 gives "61分40秒".
			int minute = bean.duration / 60;
			int second = bean.duration % 60;
			String min, sec;
			if (minute < 10)
				min = "0" + minute;
			else
				min = "" + minute;
			if (second < 10)
				sec = "0" + second;
			else
				sec = "" + second;
			String tatilTime = min + "分" + sec + "秒";
			holder.tvTatilTime.setText(tatilTime);
			holder.tvBookSoundSize.setText(Utils.getFileSizeString(bean.total_size));
			if (isEditModel) {// 编辑状态下删除按钮，勾选按钮显示
				holder.ivImageDelete.setVisibility(View.GONE);
				holder.ivImageSelete.setVisibility(View.VISIBLE);
				if (bean.isSelected) {
					holder.ivImageSelete
							.setBackgroundResource(R.drawable.read_book_sound_local_book_selected);
				} else {
					holder.ivImageSelete
							.setBackgroundResource(R.drawable.read_book_sound_local_book_unselected);
				}
				// The position is stored again on every bind because rows are recycled; the shared
				// checkbox listener reads it back from the tag.
				holder.ivImageSelete.setTag(Integer.valueOf(position));
				holder.ivImageSelete.setOnClickListener(onClickListener);
			} else {
				holder.ivImageDelete.setVisibility(View.VISIBLE);
				holder.ivImageSelete.setVisibility(View.GONE);
			}

			// A fresh dialog is built for each tap; on confirm the same playing-chapter check
			// applies, then edit mode ends and the list, header and player playlist are refreshed.
			holder.ivImageDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteRemindDialog = new DeleteRemindDialog(
									ReadSoundBookLocalBookList.this);
							deleteRemindDialog
									.setDeleteRemindClick(new DeleteRemindDialog.DeleteRemindClickListener() {
										@Override
										public void DeleteRemindClick() {
											if (PlayManager
													.getPlayStatus()
													&& bean.book_id
															.equals(SharedStatic.currBookId)
													&& bean.chapter_id
															.equals(""
																	+ SharedStatic.currChapterId)) {
												Utils.showToast(
														context,
														"正在播放的文件不能被删除");
											} else {
												downloadListDao
														.deleteDownload(bean.dl_id);
												FileUtil.delFile(bean.file_path);
												Utils.showToast(
														ReadSoundBookLocalBookList.this,
														"删除成功");
											}
											isEditModel = false;
											refreshDownloaded();
											showEmpty();
											setChapter();
											playActivity.refreshLocalPlayList();
										}
									});
							deleteRemindDialog.show();
						}
					});
			return convertView;
		}
	}

	/**
	 * Flips the tapped row's isSelected and repaints only that checkbox instead of notifying the
	 * adapter, then updates the delete button and header count.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object posOb = v.getTag();
			if (null != posOb) {
				int pos = (Integer) posOb;
				DlListBean dlBean = list.get(pos);
				if (dlBean.isSelected) {
					dlBean.isSelected = false;
					v.setBackgroundResource(R.drawable.read_book_sound_local_book_unselected);
				} else {
					dlBean.isSelected = true;
					v.setBackgroundResource(R.drawable.read_book_sound_local_book_selected);
				}
				updateDeleteBtn();
			}

		}
	};

	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class ViewHolder {
		private TextView tvTitle;
		private TextView tvTatilTime;
		private TextView tvBookSoundSize;
		private ImageView ivImageDelete;
		private ImageView ivImageSelete;
	}
	
	/**
	 * On message 5018 it reloads rows straight from the DAO, without the missing-file pruning that
	 * refreshDownloaded does, and then redraws the list, count and empty state.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5018:
				list = downloadListDao.getDownLoadList("" + mBook.id, true);
				playActivity.refreshLocalPlayList();
				adapter.notifyDataSetChanged();
				setChapter();
				showEmpty(); 
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onChapterChanged(PlayManager.PlayingInfo info) {
		// Ignores updates with no current chapter; otherwise the chapter id becomes a string and
		// moves the highlight.
		if (null != info && null != info.mCurrChapter) {
			String chapterId = "" + info.mCurrChapter.id;
			setCurrentPlayChapter(chapterId);
		}	
	}
	
}
