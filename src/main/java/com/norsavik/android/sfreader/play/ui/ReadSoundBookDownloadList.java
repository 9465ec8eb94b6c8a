/*
 * Shows the download queue for one audio book and lets the user pause, resume or cancel its
 * chapters. A caller first passes the book to setAudioBook, then opens the screen with
 * openReadSoundBookDownloadList, optionally giving a 1-based chapter range to enqueue. Chapter
 * rows live in DownLoadList_Dao: this screen writes state changes there and sends intents to
 * AudioBookDownLoadService. Messages that reach the handler registered with the service reload the
 * list from the DAO or update the active row's progress. State 2 rows can be paused, rows in
 * states 3 and 4 can be started, and the bulk buttons move rows between these states.
 */
package com.norsavik.android.sfreader.play.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.play.AudioBookDownLoadService;
import com.norsavik.android.sfreader.widget.DeleteRemindDialog;
import com.norsavik.android.sfreader10000492.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logic.bean.DlListBean;
import logic.dao.external.DownLoadList_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.hzdracom.reader.bean.AudioBookInfo;
import logic.util.Utils;

public class ReadSoundBookDownloadList  extends BaseBusinessActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Intent extra keys for the chapter range; a missing value reads as 0, which makes onCreate
	 * skip enqueueing.
	 */
	public static final String TAG_READ_SOUND_DOWNLOAD_LEFT = "tag_read_sound_download_left";
	public static final String TAG_READ_SOUND_DOWNLOAD_RIGHT = "tag_read_sound_download_right";
	
	private ImageView ivBack;
	private TextView mTvTitle;
	private TextView tvAllPause;
	private TextView tvAllStart;
	private TextView tvAllDelete;
	private ListView lvDownloadList;
    private LinearLayout list_all;
    private LinearLayout list_empty;
	
	/**
	 * Rows of the current book as last loaded from the DAO; each reload replaces it rather than
	 * editing it, and the adapter reads it directly.
	 */
	private List<DlListBean> list = new ArrayList<DlListBean>();
	/**
	 * Every saved download row; only addDownloads fills it, so that findDlBean can spot chapters
	 * already queued.
	 */
	private List<DlListBean> allDlList = new ArrayList<DlListBean>();
	private ListAdapter adapter;
	private DownLoadList_Dao downloadListDao;

	/**
	 * Shared by all instances and set by setAudioBook; onCreate and every reload dereference it,
	 * so it must be set before the screen opens.
	 */
	private static AudioBookInfo mBook;
	
	/**
	 * Requested first and last chapter numbers, 1-based and inclusive, read from the intent.
	 */
	private int mStartLeft;
	private int mStartRight;
	
	private boolean isCancelDlModel = false;
	/**
	 * Views of the row last drawn in state 2; the handler writes progress messages into them, and
	 * getView replaces them each time it draws such a row again.
	 */
	private ProgressBar mProgressBtn;
	private TextView mUpdateDownload;

	/**
	 * Passes only the range; the book itself must already have been given to setAudioBook.
	 */
	public static void openReadSoundBookDownloadList(Context context,int left,int right)
	{
		Intent intent = new Intent(context,ReadSoundBookDownloadList.class);
		intent.putExtra(TAG_READ_SOUND_DOWNLOAD_LEFT, left);
		intent.putExtra(TAG_READ_SOUND_DOWNLOAD_RIGHT, right);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_book_sound_download_list);

	    mStartLeft  = getIntent().getIntExtra(TAG_READ_SOUND_DOWNLOAD_LEFT,0);
	    mStartRight = getIntent().getIntExtra(TAG_READ_SOUND_DOWNLOAD_RIGHT,0);
		
		// Views must be found before listeners are set on them and before updateDeleteBtn toggles
		// them.
		findViews();
		setListeners();
	

		// Must be assigned before any helper builds a service intent or a dialog, since they all
		// use this field.
		context = this;
		downloadListDao = new DownLoadList_Dao(this);
		list = downloadListDao.getDownLoadList(mBook.id+"", false);
		adapter = new ListAdapter();
		lvDownloadList.setAdapter(adapter);
		
		// Registers this screen's handler with the service so that its refresh and progress
		// messages reach this screen.
		AudioBookDownLoadService.setMsgHandler(handler);
		// Enqueueing happens only for a valid range: both ends positive, right no greater than the
		// book's count, and left no greater than right. For example, 3 and 5 on a 10-chapter book
		// enqueue chapters 3, 4 and 5, while 6 and 5 fall through to a plain refresh.
		if(mStartLeft>0 && mStartRight>0)
		{
			if(mStartRight<=mBook.count && mStartLeft<=mStartRight)
			{
				addDownloads(mStartLeft,mStartRight);
			}
			else //----这里其实就是为了一进这个列表页面，就手动刷新一下列表，
			{
				refreshDownloadBook();
				updateDeleteBtn();
			}
		}
		else
		{
			refreshDownloadBook();
			updateDeleteBtn();
		}
	}
	
	
	/**
	 * Stores the book for every later instance; it stays until it is replaced.
	 */
	public static void setAudioBook(AudioBookInfo audioBook){
		mBook = audioBook;
	}
	
	
	private void setListeners()
	{
		ivBack.setOnClickListener(this);
		
		tvAllPause.setOnClickListener(this);
		tvAllStart.setOnClickListener(this);
		tvAllDelete.setOnClickListener(this);
	}
	
	private void findViews()
	{
		ivBack = (ImageView)findViewById(R.id.common_title_back);
		mTvTitle   = (TextView)findViewById(R.id.common_title_tv);
		mTvTitle.setText(getResources().getString(R.string.zq_player_list_downloading));
		
		tvAllPause =(TextView)findViewById(R.id.zq_player_sound_download_list_all_pause);
		tvAllStart =(TextView)findViewById(R.id.zq_player_sound_download_list_all_start);
		tvAllDelete =(TextView)findViewById(R.id.zq_player_sound_download_list_all_delete);
		lvDownloadList = (ListView)findViewById(R.id.read_book_sound_download_list_lv);
		list_all = (LinearLayout)findViewById(R.id.zq_player_sound_download_list_all_layout);
		list_empty = (LinearLayout)findViewById(R.id.list_empty_layout);
	}
	
	/**
	 * Switches between the list with its bulk-action bar and the empty placeholder; a null list
	 * counts as empty.
	 */
	private void updateDeleteBtn()
	{
		if(list==null || list.size()==0)
		{
			lvDownloadList.setVisibility(View.GONE);
			list_all.setVisibility(View.GONE);
			list_empty.setVisibility(View.VISIBLE);
		}
		else
		{
			lvDownloadList.setVisibility(View.VISIBLE);
			list_all.setVisibility(View.VISIBLE);
			list_empty.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty list counts as all selected, and in the same way as all unselected below.
	 */
	private boolean isAllSelected()
	{
		for(DlListBean dlBean : list)
		{
			if(!dlBean.isSelected)
			{
				return false;
			}
		}
		
		return true;
	}
	
	private boolean isAllUnselected()
	{
		for(DlListBean dlBean : list)
		{
			if(dlBean.isSelected)
			{
				return false;
			}
		}
		
		return true;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	


	
	/**
	 * A refresh message reloads the rows from the DAO and redraws them. A progress message carries
	 * the percentage in arg1 and updates only the row last drawn in state 2.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AudioBookDownLoadService.MSG_REFRESHUI: //刷新列表
				list = downloadListDao.getDownLoadList(mBook.id+"", false);
				adapter.notifyDataSetChanged();
				updateDeleteBtn();
				break;
			case AudioBookDownLoadService.MSG_UPDATE_PROGRESS: //下载进度
				if(mProgressBtn != null)
				{
					mProgressBtn.setProgress(msg.arg1);
				}
				if(mUpdateDownload != null)
				{
					mUpdateDownload.setText("下载"+msg.arg1+"%");
				}
                break;
            default:
                break;
			}
		}
	};

	Context context;

    @Override
    public Handler getUIHandler() {
        return handler;
    }

    /**
     * The start, pause, wait and cancel helpers only send an intent built by
     * AudioBookDownLoadService; nothing here changes the list directly.
     */
    private void startDownLoad(int dlId){
		Intent i = AudioBookDownLoadService.getStartAction(context, dlId);
		startService(i);
	}

	private void pauseDownLoad(int dlId){
		Intent i = AudioBookDownLoadService.getPauseAction(context, dlId);
		startService(i);
	}

	/**
	 * Marks every row in state 2 or 3 as state 4 in the DAO, reloads and redraws, then calls the
	 * service's pauseAllDownLoad. Rows already in state 4 are left as they are.
	 */
	private void pauseAllDownLoad(){
		if(list!=null && list.size()!=0){
			for (DlListBean bean : list) {
				if (bean.state == 2 || bean.state == 3) {
					downloadListDao.updateDownloadStatus(bean.dl_id,
							4);
				}
			}
			list = downloadListDao.getDownLoadList(mBook.id+"", false);
			adapter.notifyDataSetChanged();
			updateDeleteBtn();
			AudioBookDownLoadService.pauseAllDownLoad(context);
		}
	}

	/**
	 * Moves rows in state 4 to state 3 in the DAO, reloads, then sends the service's refresh-book
	 * intent.
	 */
	private void startAllDownLoad(){
		if(list!=null && list.size()!=0){
			for(DlListBean bean : list)
			{
				if(bean.state == 4)
				{
					downloadListDao.updateDownloadStatus(bean.dl_id, 3);
				}
			}
			
			list = downloadListDao.getDownLoadList(mBook.id+"", false);
			adapter.notifyDataSetChanged();
			updateDeleteBtn();
			refreshDownloadBook();
		}
	}

	/**
	 * Sends the dl_id of every shown row as one comma-separated string. For example, ids 7 and 9
	 * build "7,9," and the trailing comma is cut to give "7,9". The non-empty guard ensures there
	 * is always a comma to cut.
	 */
	private void cancelDownLoad(){
		if(list!=null && list.size()!=0){
			String dlIds = "";
			for(DlListBean bean : list)
			{
				dlIds += (bean.dl_id+",");
			}
			dlIds = dlIds.substring(0, dlIds.length()-1);
			Intent i = AudioBookDownLoadService.getCancelAction(context, dlIds);
			startService(i);
		}
		
	}
	
	private void waiteDownLoad(int dlId)
	{
		Intent i = AudioBookDownLoadService.getWaiteAction(context, dlId);
		startService(i);
	}

	private void setAllDlbeanSelectedorUnselected(boolean isSelected)
	{
		if(list!=null){
			for(DlListBean bean : list){
				bean.isSelected = isSelected;
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends the refresh-book intent for the current book id.
	 */
	private void refreshDownloadBook(){
		Intent i = AudioBookDownLoadService.getRefreshBookAction(context, mBook.id+"");
		startService(i);
	}
	@Override
	public void onItemClick(android.widget.AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
	}
	
	@Override
	public void onClick(View v) {
		// Each bulk action runs only after the user confirms in a dialog, and none is offered
		// while the list is empty.
		switch (v.getId()) { 
		
		case R.id.zq_player_sound_download_list_all_pause: //全部暂停
			if(list!=null && list.size()!=0)
			{
				DeleteRemindDialog pauseDialog = new DeleteRemindDialog(context);
				pauseDialog.setHintMessage("确认全部暂停下载任务？");
				pauseDialog.setDeleteRemindClick(new DeleteRemindDialog.DeleteRemindClickListener() {
					@Override
					public void DeleteRemindClick() {
						pauseAllDownLoad();
					}
				});
				pauseDialog.show();
			}
			break;
		case R.id.zq_player_sound_download_list_all_start: //全部开始
			if(list!=null && list.size()!=0)
			{
				DeleteRemindDialog startDialog = new DeleteRemindDialog(context);
				startDialog.setHintMessage("确认全部开始下载任务？");
				startDialog.setDeleteRemindClick(new DeleteRemindDialog.DeleteRemindClickListener() {
					@Override
					public void DeleteRemindClick() {
						startAllDownLoad();
					}
				});
				startDialog.show();
			}
			break;
		case R.id.zq_player_sound_download_list_all_delete: //全部删除
			if(list!=null && list.size()!=0)
			{
				DeleteRemindDialog deleteDialog = new DeleteRemindDialog(context);
				deleteDialog.setHintMessage("确认全部取消下载任务？");
				deleteDialog.setDeleteRemindClick(new DeleteRemindDialog.DeleteRemindClickListener() {
					@Override
					public void DeleteRemindClick() {
						cancelDownLoad();
					}
				});
				deleteDialog.show();
			}
			break;
		case R.id.common_title_back: //返回
			finish();
			break;
		default:
			break;
		}
	}
	
	 /**
	  * 下载指定范围内的章节
	  * @param left 起始章节序号（从1开始）
	  * @param right 结束章节序号（包含）
	  */
	 private void addDownloads(int left ,int right)
	{
		// Loads every saved row first so that findDlBean can tell which chapters already exist.
		allDlList = downloadListDao.getDownLoadListAll(mBook.id+"");
		
		// Chapter numbers are 1-based, so left-1 is the index into mBook.list; with left 3 and
		// right 5, i runs 2, 3, 4.
		for(int i=left-1; i<right;i++)
		{
			AudioBookChapter chapter = mBook.list.get(i);
			
			DlListBean oldBean = findDlBean(mBook.id+"",chapter.id+"");

			 // A new chapter gets a row in state 3 with its file path, file name chapterId.mp3,
			 // size, url, bitrate and a creation time in milliseconds.
			 if(oldBean==null)
			 {
				 DlListBean bean = new DlListBean();
				 bean.book_id = mBook.id+"";
				 bean.chapter_id = chapter.id+"";
				 bean.chapter_name = chapter.name;
				 bean.file_path = AudioBookDownLoadService.getAudioFilePath(this, bean.book_id, bean.chapter_id);
				 bean.ext_name = "mp3";
				 bean.file_name = bean.chapter_id+"."+bean.ext_name;
				 bean.duration = chapter.length;
				 bean.total_size = chapter.getAudioFile().size;
				 bean.dl_url = chapter.getAudioFile().url;
				 bean.kbps = chapter.getAudioFile().kbps;
				 bean.time_tamp = new Date().getTime();
				 bean.state = 3;
				 downloadListDao.saveDownload(bean);
			 }
			 else
			 {
				 // An existing row in state 4 moves back to state 3; rows in other states are not
				 // touched, and no second row is saved for the chapter.
				 if(oldBean.state == 4)
				 {
					 downloadListDao.updateDownloadStatus(oldBean.dl_id, 3);
				 }
			 }
		}
		// After the DAO writes, the list is reloaded, the view is updated and the book refresh
		// intent is sent.
		list = downloadListDao.getDownLoadList(mBook.id+"", false);
		adapter.notifyDataSetChanged();
		updateDeleteBtn();
		refreshDownloadBook();
	}
	 
	 /**
	  * Scans allDlList in order and returns the first row whose book and chapter ids both match.
	  * It returns null when the cache is null, when Utils.isEmpty reports either id empty, or when
	  * nothing matches.
	  */
	 private  DlListBean findDlBean(String booKId,String ChapterID)
	 {
		if(allDlList==null)
		{
			return null;
		}
		
		if(Utils.isEmpty(booKId) || Utils.isEmpty(ChapterID))
		{
			return null;
		}
		
		for(int i=0;i<allDlList.size();i++ )
		{
			DlListBean  bean =  allDlList.get(i);
			
			if(booKId.equals(bean.book_id)
					&& ChapterID.equals(bean.chapter_id))
			{
				return bean;
			}

		}
		
		return null;
		
	}
	 
	class ViewHolder {
		private ImageView ivSelect;
		private TextView tvTitle;
		private TextView tvPause;
		private TextView tvDownloadingOrWait;
		private TextView tvBookSoundSize;
		private ImageView ivImage;
		private ProgressBar progressBar;
	}

	 /**
	  * Handles a click on a row's icon, whose tag getView sets to the row position. States 3 and 4
	  * send a start intent, state 2 sends a pause intent, and any other state does nothing.
	  */
	 View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object posOb = v.getTag();
				
				if(posOb!=null){
					int pos = (Integer)posOb;
					DlListBean dlBean = list.get(pos);
					
					if(dlBean.state == 4)
					{
						startDownLoad(dlBean.dl_id);
					}
					else if(dlBean.state == 3)
					{
						startDownLoad(dlBean.dl_id);
					}
					else if(dlBean.state == 2)
					{
						pauseDownLoad(dlBean.dl_id);
					}	
				}  
			} 
	 }; 
	 
	/**
	 * Reads list directly, so every reassignment of list is followed by notifyDataSetChanged.
	 */
	public class ListAdapter extends BaseAdapter
	{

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row view and builds a new holder; convertView is not used.
			View view = getLayoutInflater().inflate(R.layout.read_book_sound_download_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.ivSelect = (ImageView)view.findViewById(R.id.read_book_sound_download_list_item_select_iv);
			holder.tvTitle = (TextView)view.findViewById(R.id.read_book_sound_download_list_item_title_tv);
			holder.tvPause = (TextView)view.findViewById(R.id.read_book_sound_download_list_item_pause_tv);
			holder.tvDownloadingOrWait = (TextView)view.findViewById(R.id.read_book_sound_download_list_item_downloading_or_wait_tv);
			holder.tvBookSoundSize = (TextView)view.findViewById(R.id.read_book_sound_download_list_item_size_tv);
			holder.ivImage = (ImageView)view.findViewById(R.id.read_book_sound_download_list_item_icon_iv);
			holder.progressBar = (ProgressBar)view.findViewById(R.id.read_book_sound_download_list_item_down_progress);
			view.setTag(holder);

			DlListBean bean = list.get(position);
			
			
			// The selection icon and both status texts start hidden; only the state branches below
			// show what applies.
			holder.ivSelect.setVisibility(View.GONE);
			
			holder.tvTitle.setText(bean.chapter_name);
			
			holder.tvBookSoundSize.setText(Utils.getFileSizeString(bean.total_size));
			
			holder.tvPause.setVisibility(View.GONE);
			holder.tvDownloadingOrWait.setVisibility(View.GONE);

			
			// Only a state 2 row becomes the target of progress messages; if two such rows are
			// drawn, the one drawn last wins.
			if(bean.state == 2) //正在下载中显示
			{
		    	mProgressBtn = holder.progressBar;
		    	mUpdateDownload = holder.tvDownloadingOrWait;
		    	
		    	holder.tvDownloadingOrWait.setText("下载"+Utils.getPercent(bean.current_size, bean.total_size, 0)+"%");
				holder.tvDownloadingOrWait.setVisibility(View.VISIBLE);
				// The multiplication runs in long before the division, giving a whole percentage:
				// 250 of 1000 bytes shows 25.
				holder.progressBar.setProgress((int)((long)bean.current_size*100/bean.total_size));
				holder.ivImage.setBackgroundResource(R.drawable.zq_player_sound_download_list_play);
				holder.ivImage.setTag(position);
				holder.ivImage.setOnClickListener(onClickListener);
			}
			else if(bean.state == 3) //正在等待下载显示
			{
				holder.tvDownloadingOrWait.setText("下载"+Utils.getPercent(bean.current_size, bean.total_size, 0)+"%");
				holder.tvDownloadingOrWait.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress((int)((long)bean.current_size*100/bean.total_size));
				holder.ivImage.setBackgroundResource(R.drawable.zq_player_sound_download_list_play);
				holder.ivImage.setTag(position);
				holder.ivImage.setOnClickListener(onClickListener);
			}
			else if(bean.state == 4)//正在暂停下载显示
			{
				// A state 4 row shows the pause label instead of a percentage and uses the pause
				// icon.
				holder.tvPause.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress((int)((long)bean.current_size*100/bean.total_size));
				holder.ivImage.setBackgroundResource(R.drawable.zq_player_sound_download_list_pause);
				holder.ivImage.setTag(position);
				holder.ivImage.setOnClickListener(onClickListener);
			}	
			
			// The progress bar and icon are shown for every row. Rows in states other than 2, 3 or
			// 4 keep the bar as inflated and get no click listener.
			holder.progressBar.setVisibility(View.VISIBLE);
			
			holder.ivImage.setVisibility(View.VISIBLE);
			
			return view;
		}
		
	}

}
