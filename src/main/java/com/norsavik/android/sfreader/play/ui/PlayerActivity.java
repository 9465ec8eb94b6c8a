/*
 * Drives the audiobook player screen: a two-page pager holds the cover with transport controls
 * and, unless the book's status is 4, a chapter list with per-chapter download buttons. The online
 * chapter list is fetched page by page through QryAudioBookByColumnIdAction, merged on the main
 * thread in LoadBookRun and applied by initUI. A second list is rebuilt from the download table
 * for local playback. Both paths hand a book and chapter to the shared PlayManager, whose
 * callbacks, filtered by bookId, update the labels, seek bar and list highlight. Position, list
 * size and current chapter are shared through SharedStatic and saved per book in preferences in
 * onPause, while download progress arrives from AudioBookDownLoadService through the handler set
 * in onCreate and onResume.
 */
package com.norsavik.android.sfreader.play.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.CircleImageView;
import com.norsavik.android.sfreader.curstom.LoadMoreListView;
import com.norsavik.android.sfreader.curstom.LoadMoreListView.OnLoadMoreListener;
import com.norsavik.android.sfreader.dialog.CustomAlertDialogClickListener;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.play.AudioBookDownLoadService;
import com.norsavik.android.sfreader.play.CountDownObserver;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.play.PlayManager.OnPlayListener;
import com.norsavik.android.sfreader.play.PlayManager.PlayingInfo;
import com.norsavik.android.sfreader.play.PlayService;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.DeleteRemindDialog;
import com.norsavik.android.sfreader.widget.DeleteRemindDialog.DeleteRemindClickListener;
import com.norsavik.android.sfreader.widget.ZqPlayerBatchDownloadDialog;
import com.norsavik.android.sfreader.widget.ZqPlayerBatchDownloadDialog.BatchDownloadClickListener;
import com.norsavik.android.sfreader.widget.ZqPlayerSoundListSelectDialog;
import com.norsavik.android.sfreader.widget.ZqPlayerSoundListSelectDialog.SoundListSelectClickListener;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryAudioBookByColumnIdAction;
import com.brarovan.httpsdk.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logic.bean.DlListBean;
import logic.bean.ReadBook;
import logic.dao.external.BookMarks_Dao;
import logic.dao.external.DownLoadList_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.hzdracom.reader.bean.AudioBookInfo;
import logic.hzdracom.reader.bean.AudioBookInfo.AudioFile;
import logic.hzdracom.reader.bean.AudiobookDetail;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.FileUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import nl.siegmann.epublib.util.StringUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * Implements both listener interfaces itself: onClick dispatches the control buttons by view id,
 * and onItemClick handles taps on rows of the online chapter list.
 */
public class PlayerActivity extends BaseBusinessActivity implements OnClickListener,OnItemClickListener{

    public static final String AUDIO_BOOK_ID = "audio_book_id";
    /**
     * Extra key under which the chapter now playing is passed to the local-list screen, as a
     * decimal string.
     */
    public static final String AUDIO_CHAPTER_ID = "audio_chapter_id";
    /**
     * Request code used when opening the local-list screen.
     */
    public static final int LACAL_LIST_REQUESTCODE = 117;
    
    /**
     * Packs the three values that onCreate reads back under the keys audioDetailBook, bookId and
     * viewPagerIndex.
     */
    public static Intent getStartIntent(Context context, String bookId, AudiobookDetail audioBookDetail,int viewPagerIndex) {
    	Intent intent = new Intent();
		// An already running PlayerActivity is brought to the front instead of starting a second
		// one; onNewIntent rebuilds it for the new book when the book differs.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(context, PlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioDetailBook", audioBookDetail);
        bundle.putString("bookId", bookId);
        bundle.putInt("viewPagerIndex", viewPagerIndex);
        intent.putExtras(bundle);
    	return intent;
    }
    /**
     * Casts the context to Activity so it can start for a result, so it must be called with an
     * Activity; any other Context raises ClassCastException.
     */
    public static void start(Context c, String bookId, AudiobookDetail audioBookDetail,int viewPagerIndex){
        Intent intent=getStartIntent(c,bookId,audioBookDetail,viewPagerIndex);
        ((Activity)c).startActivityForResult(intent,12299);
    }
    
    private static final int FAST_BACK_SPEED = 20000;// 调整快进和快退的速度（毫秒）
    ViewPager vpPager;

    /**
     * Holds the prebuilt pager pages in order; ViewPagerAdapter adds and removes these same views
     * rather than inflating new ones.
     */
    ArrayList<View> alPager = new ArrayList<View>();

    ViewPagerAdapter viewPagerAdapter;

    TextView tvTitle;
    ImageView ivBack;
    ImageView ivInfo;
    ImageView ivFastBackward;
    ImageView ivFastSpeed;

    TextView tvBookName;// 书名
    TextView tvBookAuthor;// 作者
    TextView tvBookBroadcaster;// 播音员
    CircleImageView ivBookLogo;// 书的Logo
    ImageView vpImg1;// 圆点
    ImageView vpImg2;// 圆点
    private SeekBar sbProgress;// 进度条
    ImageView ivUpper;// 上一首
    ImageView ivNext;// 下一首
    TextView ivTimingTv;
    TextView ivDownloadTv;
    TextView ivLocalbookTv;
    ImageView ivPlayOrPause;// 停止或播放
    private LoadMoreListView lvPlay;// 播放列表
    /**
     * Book built from downloaded chapters whose files still exist; used instead of mBook whenever
     * PlayManager is in local-audio mode.
     */
    private AudioBookInfo mLocalBook;
    
    private DownLoadList_Dao dlDao;

    ZqPlayerBatchDownloadDialog mBatchDownloadDialog;//批量下载
    ZqPlayerSoundListSelectDialog mSoundListSelectDialog;//选辑
    private RelativeLayout mSoundListLayout;//列表layout
    private View mSoundListLine;//图书列表与下面view的分割线
    private TextView tvTotalChapter;//总章节
    private TextView tvListSelect;//选辑
    private TextView tvBatchDownload;//批量下载
    TextView tvStartTime;// 开始时间
    TextView tvTotalTime;// 结束时间

    private ListAdapter listAdapter;
    private String bookId = "";
    /**
     * Last page number requested from the server, counted from 1; recomputed from the loaded list
     * size before each request.
     */
    private int currPage = 0;
    private AudiobookDetail audioBookDetail;

    /**
     * Time this screen was created, written as the start of the listening session in updateAudio.
     */
    private long startTime;

    /**
     * Pager page to open at: 0 for the cover page, 1 for the list.
     */
    private int viewPagerIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_book_sound_page);
        startTime = System.currentTimeMillis();
        dlDao = new DownLoadList_Dao(this);
        Bundle b = this.getIntent().getExtras();
        // The detail may be absent; LoadBookRun then builds a minimal one from the loaded book.
        audioBookDetail = (AudiobookDetail)b.getSerializable("audioDetailBook");
        bookId = b.getString("bookId");
        viewPagerIndex = b.getInt("viewPagerIndex",0);
        // Any positive index other than 1 is clamped to 1, the last possible page, so 3 becomes 1
        // while 0 stays 0.
        if(viewPagerIndex>0&&viewPagerIndex!=1)viewPagerIndex=1;
        // Opening a different book from the one tracked in SharedStatic resets the saved time
        // labels to 00:00, makes this book current and clears the shared play info, so the old
        // book's position doesn't carry over.
        if (bookId.compareToIgnoreCase(SharedStatic.currBookId) != 0) {
        	SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setCurrentAudioStartTime("00:00");
        	SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setCurrentAudioEndTime("00:00");
        	SharedStatic.currBookId = bookId;
            SharedStatic.clearCurrPlayInfo();
        }

        // findViewById must run before setListener, because it assigns every view the listeners
        // attach to, and before the pager adapter, which reads alPager.
        findViewById();
        setListener();
        viewPagerAdapter = new ViewPagerAdapter();
        vpPager.setAdapter(viewPagerAdapter);
        vpPager.setOnPageChangeListener(new PageChange());
        vpPager.setCurrentItem(viewPagerIndex);

        // 设置MSG监控
        AudioBookDownLoadService.setMsgHandler(handler);
        
        // The play listener and countdown observer registered here are removed again in onDestroy,
        // so both registrations last as long as the screen.
        PlayManager.getInstance(this).addListener(mOnPlayListener);
        CountDownObserver.getInstance(this).registerObserver(mIObserver);
        // The online chapter list is only requested when a network is available; without one mBook
        // stays null and the screen relies on downloaded audio.
        if(NetWorkUtil.isNetAvailable(this))
        {
          loadBook(true);
        }        
        //更新
        PlayManager.PlayingInfo currInfo = PlayManager.getInstance(this).getCurrPlayingInfo();
        // Local playback is resumed when the player is already playing this book from local files,
        // or started when offline; otherwise initUI decides once the first page of the online list
        // arrives.
        if (PlayManager.getPlayStatus() && (currInfo!=null) && currInfo.isSameBook(bookId)
                && PlayManager.getInstance(this).isPlayLocalAudio()) {
            	playLocalAudio();
        } else {
        	if(!NetWorkUtil.isNetAvailable(this))
        	{
        		playLocalAudio();
        	}
        }
        isStart = true;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Another book's start intent hands its extras to this screen's intent and recreates the
        // screen, so onCreate reads that book; the same book stays as it is.
        if (intent.hasExtra("bookId") && !bookId.equals(intent.getStringExtra("bookId"))) {
            getIntent().replaceExtras(intent);
            recreate();
        }
    }
    /**
     * Optional callback told about chapter changes for this book, after the screen has refreshed
     * itself.
     */
    private OnChapterChangedListener chapterChangedListener;
    public void setChapterChangedListener(OnChapterChangedListener chanagedListener) {
        chapterChangedListener = chanagedListener;
    }
    /**
     * Rebuilds mLocalBook from scratch on every call, using the download table rows for this book
     * after dropping rows whose files are gone. Each row becomes a chapter with a single AudioFile
     * holding its bitrate, size and download URL, plus the saved listening position; count equals
     * the number of chapters kept. Chapter ids are parsed from the stored string, so a non-numeric
     * id throws NumberFormatException.
     */
    public void BuildLocalBook() {
        mLocalBook = new AudioBookInfo();
        mLocalBook.id = bookId;
        mLocalBook.name = audioBookDetail != null ? audioBookDetail.bookName:"";
        mLocalBook.cover = audioBookDetail != null ? audioBookDetail.cover:"";
        mLocalBook.list = new ArrayList<>();
        List<DlListBean> downloadList = dlDao.getDownLoadList("" + mLocalBook.id, true);
        filterDownloaded(downloadList);
        for (int i = 0; i < downloadList.size(); i++) {
            DlListBean dlBean = downloadList.get(i);
            AudioBookChapter chapter = new AudioBookChapter();
            chapter.id = Integer.parseInt(dlBean.chapter_id);
            chapter.name = dlBean.chapter_name;
            chapter.length = dlBean.duration;
            chapter.readPoints=dlBean.listen_pos;
            List<AudioFile> audioFiles = new ArrayList<>();
            AudioFile audioFile = new AudioFile();
            audioFile.kbps = dlBean.kbps;
            audioFile.size = dlBean.total_size;
            audioFile.url = dlBean.dl_url;
            audioFiles.add(audioFile);
            chapter.audioFile = audioFiles;
            mLocalBook.list.add(chapter);
        }
        mLocalBook.count=mLocalBook.list.size();
    }

    /**
     * Removes every entry whose file no longer exists, both from the table and from the passed
     * list. The index steps back after each removal so the element shifted into slot i is checked
     * too; with entries A, B, C where A and B are missing, i goes 0 (remove A), 0 (remove B), 0
     * (keep C).
     */
    private void filterDownloaded(List<DlListBean> list) {
        for(int i=0;i<list.size();i++){
            DlListBean dlBean=list.get(i);
            String path=dlBean.file_path;
            File file=new File(path);
            if(file.exists() ==false){
                dlDao.deleteDownload(dlBean.dl_id);
                list.remove(i--);
            }
        }
    }
    /**
     * Linear search of the online list for a chapter id; returns its position, or -1 when the id
     * is not found or mBook or its list is not loaded.
     */
    private int GetChapterIndex(int chapterId)
    {
        if(mBook!=null && mBook.list!=null)
        {
            for(int i=0; i<mBook.list.size(); i++)
            {
            	AudioBookChapter chapter = mBook.list.get(i);
                if(chapter.id == chapterId)
                {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }
    
    /**
     * Same search over the local list; callers treat -1 as a miss and fall back to the first
     * chapter.
     */
    private int GetLocalChapterIndex(int chapterId)
    {
        if(mLocalBook!=null && mLocalBook.list!=null)
        {
            for(int i=0; i<mLocalBook.list.size(); i++)
            {
            	AudioBookChapter chapter = mLocalBook.list.get(i);
                if(chapter.id == chapterId)
                {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }
    /**
     * Online chapter list, accumulated page by page in LoadBookRun; null until the first page
     * arrives.
     */
    AudioBookInfo mBook;
    /**
     * Switches the player to the downloaded chapters. If none remain it only shows a toast and
     * leaves the player mode untouched.
     */
    private void playLocalAudio(){
        BuildLocalBook();
        if(mLocalBook==null||mLocalBook.list==null||mLocalBook.list.size()==0){
            Utils.showToast(this, "本地没有可播放的内容");
            return;
        }
        ZQUtils.displayImageAsync(mLocalBook.cover, ivBookLogo, false);
        tvTitle.setText(mLocalBook.name);

        // The play/pause icon reflects whether this same book is currently playing.
        PlayManager.PlayingInfo currInfo = PlayManager.getInstance(this).getCurrPlayingInfo();
        if (currInfo!=null && currInfo.isSameBook(bookId) && currInfo.mIsPlaying) {
            ivPlayOrPause.setImageResource(R.drawable.pause);
        } else {
            ivPlayOrPause.setImageResource(R.drawable.play);
        }
        PlayManager.getInstance(this).setIsPlayLocalAudio(true);
        SharedStatic.currSize = mLocalBook.list.size();
        // A book command is only sent when the player isn't already on this book, so opening the
        // screen mid-playback doesn't restart it. The chapter saved for this book is looked up in
        // the local list; a saved id that is not among the downloads gives -1, so playback starts
        // at index 0 with that chapter's id.
        if (!PlayManager.getPlayStatus() || (currInfo==null) || !currInfo.isSameBook(bookId)) {
            int chapterId = SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).getAudioCurrentChapterId(
                    bookId);
            int curPos = GetLocalChapterIndex(chapterId);
            if (curPos < 0) {
                curPos = 0;
                chapterId = mLocalBook.list.get(curPos).id;
            }
            SharedStatic.currPosition = curPos;
            PlayManager.getInstance(this).sendSetBookCommand(mLocalBook, chapterId, 0, "", true, true);
        }
        updateBookName();
        updateDownload();
    }
    /**
     * Re-syncs local playback after the downloads change. When nothing is downloaded any more,
     * position and size are zeroed and the empty book is handed to the player. Otherwise, and only
     * in local mode, the current chapter id is located again in the rebuilt list, falling back to
     * the first chapter if it was deleted.
     */
    public void refreshLocalPlayList() {
        updateDownload();
        BuildLocalBook();
        if(mLocalBook==null||mLocalBook.list==null||mLocalBook.list.size()==0){
            SharedStatic.currPosition=0;
            SharedStatic.currSize=0;
            PlayManager.getInstance(this).sendSetBookCommand(mLocalBook, 0, 0, "", false,true);
            return;
        }
        
        if(PlayManager.getInstance(this).isPlayLocalAudio()){
        	int chapterId = SharedStatic.currChapterId;
        	int curPos = GetLocalChapterIndex(chapterId);
        	if (curPos < 0) {
        		curPos = 0;
        		chapterId = mLocalBook.list.get(curPos).id;
        	}
        	SharedStatic.currPosition = curPos;
        	PlayManager.getInstance(this).sendSetBookCommand(mLocalBook, chapterId, 0, "", false,true);
        }
    }
    /**
     * Plays one downloaded chapter given its id as a decimal string. The local list is built only
     * if it is empty, and an id not found in it plays position 0 while still sending the requested
     * id.
     */
    public void playDownloadedAudio(String chapterId) {
        if (mLocalBook == null || mLocalBook.list==null || mLocalBook.list.size()==0) {
            BuildLocalBook();
        }
        
        int iCurPos = 0;
        int iChapterSize = mLocalBook.list.size();
        int intChapterID = Integer.parseInt(chapterId);
        for(int i=0; i<iChapterSize; i++)
        {
        	AudioBookChapter chapter = mLocalBook.list.get(i);
            if(chapter.id == intChapterID)
            {
                iCurPos = i;
                break;
            }            	
        }
        
        SharedStatic.currSize = mLocalBook.list.size();
        PlayManager.getInstance(this).setIsPlayLocalAudio(true);
        SharedStatic.currPosition = iCurPos;
        updateBookName();
        PlayManager.getInstance(this).sendSetBookCommand(mLocalBook, intChapterID, iCurPos, audioBookDetail.authorName, true, true);
    }
    /**
     * Resets the highlighted chapter and detaches this screen from the player and countdown
     * singletons.
     */
    @Override
    protected void onDestroy() {
        mLastChapterId=0;
        PlayManager.getInstance(this).removeListener(mOnPlayListener);
        CountDownObserver.getInstance(this).unRegisterObserver(mIObserver);
        super.onDestroy();
    }
    /**
     * Persists the screen state each time it leaves the foreground, then records listening history
     * through updateAudio.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBatchDownloadDialog != null)
        {
        	mBatchDownloadDialog.hideInputMothed();
        }
        
    	// The visible time labels are saved only while not playing. During playback 00:00 is
    	// stored, which findViewById treats as nothing saved, so the live progress callbacks fill
    	// the labels instead.
    	if (!PlayManager.getPlayStatus()) {
    		SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setCurrentAudioStartTime(tvStartTime.getText().toString());
        	SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setCurrentAudioEndTime(tvTotalTime.getText().toString());
        }
        else {
        	SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setCurrentAudioStartTime("00:00");
        	SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setCurrentAudioEndTime("00:00");
        }    	
    	// Chapter id, list position and list size are saved per book so that a later opening
    	// resumes at the same chapter.
    	SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setAudioCurrentChapterId(bookId, SharedStatic.currChapterId);
    	SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setAudioId(bookId, SharedStatic.currPosition, SharedStatic.currSize);

    	updateAudio();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets this screen's handler again on each resume so download service messages reach it, and
     * refreshes the chapter name, which may have advanced while the screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            AudioBookDownLoadService.setMsgHandler(handler);
        }
    	syncChapterName();
    }

    /**
     * Requests the next page of the chapter list unless a request is already in flight;
     * LoadBookRun clears mIsLoading. The page number comes from how many chapters are loaded, so a
     * list holding exactly two full pages asks for page 3.
     */
    private void loadBook(boolean firstin){
		if(!mIsLoading) 
		{
			if (mBook != null && mBook.list != null)
			{
				currPage = mBook.list.size() / QryAudioBookByColumnIdAction.PAGE_SIZE;
			}

			currPage++;
			mIsLoading=true;
            // The request runs on the dispatcher, and QryAudioBookListAction carries firstin
            // through to initUI.
            ZQThreadDispatcher.dispatch(new QryAudioBookByColumnIdAction(this, bookId, currPage + "", new QryAudioBookListAction(firstin)));
		}
	}
    /**
     * Finds the views on the main layout and inflates the two pager pages. It reads
     * audioBookDetail.status, so the start intent has to carry the detail.
     */
    private void findViewById() {
        vpPager = (ViewPager) findViewById(R.id.read_book_sound_viewpager);

        ivBack = (ImageView) findViewById(R.id.common_title_back);
        ivInfo = (ImageView) findViewById(R.id.common_right_sound_img_info);
        ivInfo.setVisibility(View.VISIBLE);
        ivFastBackward = (ImageView) findViewById(R.id.read_book_sound_fast_backward);
        ivFastSpeed = (ImageView) findViewById(R.id.read_book_sound_fast_speed);
        // The info button is hidden when ZQUtils reports an offline status.
        if(!ZQUtils.getOnLineStatus())
        {
        	ivInfo.setVisibility(View.GONE);
        }

        tvTitle = (TextView) findViewById(R.id.common_title_tv);

        // 第一页
        View vSoundImg = LayoutInflater.from(this).inflate(R.layout.read_book_sound_img, null);
        tvBookName = (TextView) vSoundImg.findViewById(R.id.read_book_sound_title_tv);
        tvBookAuthor = (TextView) vSoundImg.findViewById(R.id.read_book_sound_author_tv);
        tvBookBroadcaster = (TextView) vSoundImg.findViewById(R.id.read_book_sound_broadcaster_tv);
        ivBookLogo = (CircleImageView) vSoundImg.findViewById(R.id.read_book_sound_page_img);
        // The border colour and a 7dp border width give the round cover its ring.
        ivBookLogo.setBorderColor(Color.parseColor("#806693a4"));
        ivBookLogo.setBorderWidth(ZQUtils.dp2px(7));
        ivTimingTv = (TextView) vSoundImg.findViewById(R.id.read_book_sound_timing_tv);
        ivDownloadTv = (TextView) vSoundImg.findViewById(R.id.read_book_sound_download_tv);
        ivLocalbookTv = (TextView) vSoundImg.findViewById(R.id.read_book_sound_localbook_tv);
        
        // 第二页（列表）
        View vSoundList = LayoutInflater.from(this).inflate(R.layout.read_book_sound_list, null);
        mSoundListLayout = (RelativeLayout) vSoundList.findViewById(R.id.sound_list_item_relativelayout);
        mSoundListLine = vSoundList.findViewById(R.id.sound_list_item_line);
        tvTotalChapter = (TextView) vSoundList.findViewById(R.id.sound_list_item_toatl_chapter);
        tvListSelect = (TextView) vSoundList.findViewById(R.id.sound_list_item_select_tv);
        tvBatchDownload = (TextView) vSoundList.findViewById(R.id.sound_list_item_batch_download_tv);
        lvPlay = (LoadMoreListView) vSoundList.findViewById(R.id.read_book_sound_img_list);

        tvStartTime = (TextView) findViewById(R.id.read_book_sound_start_time_txt);
        tvTotalTime = (TextView) findViewById(R.id.read_book_sound_end_time_txt);
        // Restores the time labels saved in onPause; 00:00 means nothing was saved, so the
        // layout's own text stays.
        if (!SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).getCurrentAudioStartTime().equals("00:00")) {
        	tvStartTime.setText(SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).getCurrentAudioStartTime());
        }
        if (!SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).getCurrentAudioEndTime().equals("00:00")) {
        	tvTotalTime.setText(SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).getCurrentAudioEndTime());
        }
        
        ivUpper = (ImageView) findViewById(R.id.read_book_sound_upper_img);
        ivNext = (ImageView) findViewById(R.id.read_book_sound_next_img);
        ivPlayOrPause = (ImageView) findViewById(R.id.read_book_sound_paly_img);
        vpImg1 = (ImageView) findViewById(R.id.read_book_sound_vp_img1);
        vpImg2 = (ImageView) findViewById(R.id.read_book_sound_vp_img2);

        sbProgress = (SeekBar) findViewById(R.id.read_book_sound_seedbar);

        alPager.add(vSoundImg);
        // Status 4 leaves out the list page, so the pager then has only the cover page.
        if(audioBookDetail.status!=4)
        {
            alPager.add(vSoundList);
        }
        lvPlay.setOnItemClickListener(this);
        // Load-more asks for another page only while fewer chapters are loaded than the book's
        // count; otherwise the footer is told that loading is complete.
        lvPlay.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				if (mBook.list.size() < mBook.count) {
					loadBook(false);
				} else {
					lvPlay.onLoadMoreComplete();
				}				
			}
		});
        
        // When this book is loaded but not playing, the labels show 00:00 and the chapter
        // duration, converted from milliseconds to whole seconds.
        PlayManager.PlayingInfo currInfo=PlayManager.getInstance(this).getCurrPlayingInfo();
        if (!PlayManager.getPlayStatus() && currInfo != null && currInfo.isSameBook(bookId)) {
            String sTime = getTime(0);
            tvStartTime.setText(sTime);
            int miao = currInfo.mDuration / 1000;
            sTime = getTime(miao);
            tvTotalTime.setText(sTime);
        }
    }
    private boolean mIsLoading=false;//是否正在加载
/**
 * Receives every player callback and ignores those for other books by comparing with bookId;
 * onFinish is the only one not filtered.
 */
private OnPlayListener mOnPlayListener = new OnPlayListener() {
        
        @Override
        public void onPlayStateChanged(PlayingInfo info) {
            if(info.isSameBook(bookId)){
                setPleyViewEnable(true);
                if (info.mIsPlaying) {
                    ivPlayOrPause.setImageResource(R.drawable.pause);
                } else {
                    ivPlayOrPause.setImageResource(R.drawable.play);
                }
            }
        }
        
        // Controls are disabled while the player loads and re-enabled by the next play-state
        // change, so they can't be tapped mid-load.
        @Override
        public void onLoading(PlayingInfo info) {
            if(info.isSameBook(bookId)){
                setPleyViewEnable(false);
            }
        }

        // Records the new chapter id for the list highlight, then refreshes the name, download
        // count and list before notifying chapterChangedListener.
        @Override
        public void onChapterChanged(PlayingInfo info) {
            if(info.isSameBook(bookId)){
                mLastChapterId=info.mCurrChapter.id;
                Log.i("test","chapter"+info.mCurrChapter.name);
                syncChapterName();
                if(listAdapter!=null) listAdapter.notifyDataSetChanged();
                if(chapterChangedListener!=null){
                    chapterChangedListener.onChapterChanged(info);
                }
            }
        }
        
        // Position and duration arrive in milliseconds and the labels show whole seconds, so 75500
        // ms becomes 75 s and 01:15. The seek bar uses the raw millisecond values, so its progress
        // is directly a seek target.
        @Override
        public void onProgress(PlayingInfo info) { 
          if(info.isSameBook(bookId)){
            int miao=info.mPositon/1000;
            String sTime = getTime(miao);
            tvStartTime.setText(sTime);
            miao = info.mDuration / 1000;
            sTime = getTime(miao);
            tvTotalTime.setText(sTime);
            sbProgress.setProgress(info.mPositon);
            sbProgress.setMax(info.mDuration);
          }
        }

        @Override
        public void onFinish() {
            playFinish();
        }

        @Override
        public void onBuffering(PlayingInfo info) {

        }
    };
    /**
     * Id of the chapter highlighted in the list; 0 matches no chapter.
     */
    private int mLastChapterId=0;
    /**
     * Countdown callbacks: an empty text means the timer finished, so the time-based timer tag in
     * SharedStatic is cleared.
     */
    private CountDownObserver.IObserver mIObserver=new CountDownObserver.IObserver() {
        @Override
        public void onChanged(int type, String showText) {
            if(Util.isEmpty(showText)){
                if(!isStart){
                    isStart=false;
                    PlayService.cancelService();
                }
                SharedStatic.currTimingTag=0;
            }
        }
    } ;
    private boolean isStart=true;
    /**
     * Shows the name of the chapter at SharedStatic.currPosition in whichever list the player mode
     * selects, and stores it in SharedStatic.currChapterName. If no name is found, the previously
     * stored name is shown instead. It also refreshes the download count and the list highlight.
     */
    private void syncChapterName() {
        String name = "";
        if(PlayManager.getInstance(this).isPlayLocalAudio()){
            if(mLocalBook!=null && mLocalBook.list!=null && mLocalBook.list.size()>0 && mLocalBook.list.get(SharedStatic.currPosition) != null)
            {
                name = mLocalBook.list.get(SharedStatic.currPosition).name;
            }
        }else{
            if(mBook!=null && mBook.list!=null && mBook.list.get(SharedStatic.currPosition) != null)
            {
                name = mBook.list.get(SharedStatic.currPosition).name;
            }
        }
        
        if(Utils.isNotEmpty(name))
        {
            SharedStatic.currChapterName = name;
            tvBookName.setText(name);            
        }
        else
        {
            tvBookName.setText(SharedStatic.currChapterName);
        }
        
        updateDownload();
        //刷新UI
	    if(listAdapter!=null) listAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the first or a newly appended page of the online list. The adapter is created once,
     * and the list section is only revealed when it has rows.
     */
    private void initUI(boolean firstin) {
    
        if(listAdapter==null){
            listAdapter = new ListAdapter();
            lvPlay.setAdapter(listAdapter);
        }
        int count = listAdapter.getCount();
        if(count > 0)
        {
        	mSoundListLayout.setVisibility(View.VISIBLE);
        	mSoundListLine.setVisibility(View.VISIBLE);
        	lvPlay.setVisibility(View.VISIBLE);
        }
        LogUtil.d("hss", "audioBookDetail.cover============="+audioBookDetail.cover);
        // The player's current chapter sets the highlight id; an id that matches no row highlights
        // nothing.
        PlayManager.PlayingInfo currInfo=PlayManager.getInstance(this).getCurrPlayingInfo();
        if(currInfo!=null&&currInfo.mCurrChapter!=null){
            mLastChapterId=currInfo.mCurrChapter.id;
        }
        // Skipped only when this book is already playing from local files, so a local session
        // isn't switched back to the online list. In every other case the screen takes the online
        // cover and title and puts the player in online mode.
        if (!PlayManager.getPlayStatus() || (currInfo==null) || !currInfo.isSameBook(bookId) || !PlayManager.getInstance(this).isPlayLocalAudio()) {
            ZQUtils.displayImageAsync(audioBookDetail.cover, ivBookLogo, false);
            tvTitle.setText(audioBookDetail.bookName);

            if (currInfo!=null && currInfo.isSameBook(bookId) && currInfo.mIsPlaying) {
                ivPlayOrPause.setImageResource(R.drawable.pause);
            } else {
                ivPlayOrPause.setImageResource(R.drawable.play);
            }
            PlayManager.getInstance(this).setIsPlayLocalAudio(false);
            // currSize follows mBook, which grows as pages load, because initUI runs for every
            // page.
            SharedStatic.currSize = mBook.list.size();
            // As in playLocalAudio, a book command is sent only when the player isn't already on
            // this book, resuming the chapter saved in preferences or else the first chapter;
            // firstin is passed through.
            if (!PlayManager.getPlayStatus() || (currInfo==null) || !currInfo.isSameBook(bookId)) {
            	int chapterId = SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).getAudioCurrentChapterId(
                        bookId);
            	int curPos = GetChapterIndex(chapterId);
                if (curPos < 0) {
                    curPos = 0;
                    chapterId = mBook.list.get(curPos).id;
                }
                SharedStatic.currPosition = curPos;
                PlayManager.getInstance(this).sendSetBookCommand(mBook, chapterId, 0, "", firstin,true);
            }
            updateBookName();
            updateDownload();
        }
    }

    /**
     * Fills the chapter, author and announcer labels. The chapter name falls back as in
     * syncChapterName, and an empty author keeps the last author text held in SharedStatic. An
     * empty announcer falls back to the author name, which is also handed to PlayService.
     */
    private void updateBookName() {
        String name = "";
        if (PlayManager.getInstance(this).isPlayLocalAudio()) {
            if (mLocalBook!=null && mLocalBook.list!=null && mLocalBook.list.get(SharedStatic.currPosition) != null) {
                name = mLocalBook.list.get(SharedStatic.currPosition).name;
            }
        } else {
            if (mBook!=null && mBook.list!=null && mBook.list.get(SharedStatic.currPosition) != null) {
                name = mBook.list.get(SharedStatic.currPosition).name;
            }
        }
        if (Utils.isNotEmpty(name)) {
            SharedStatic.currChapterName = name;
            tvBookName.setText(name);
        } else {
            tvBookName.setText(SharedStatic.currChapterName);
        }

        
        if(Util.isNotEmpty(audioBookDetail.authorName))
        {
        	SharedStatic.currAuthor = "作者：" + audioBookDetail.authorName;
        	tvBookAuthor.setText("作者：" + audioBookDetail.authorName);
        }
        else
        {
        	tvBookAuthor.setText(SharedStatic.currAuthor);
        }
        

        if(Util.isNotEmpty(audioBookDetail.announcerName)){
            tvBookBroadcaster.setText("播音者：" + audioBookDetail.announcerName);
            PlayService.setAnnouncerName(audioBookDetail.announcerName);
        } else {
        	tvBookBroadcaster.setText("播音者：" + audioBookDetail.authorName);
            PlayService.setAnnouncerName(audioBookDetail.authorName);
        }
    }
    /**
     * Shows how many of this book's chapters the download table holds against the book's total
     * count, for example 3 of 120. Does nothing until mBook is loaded with an id.
     */
    private void updateDownload() {
    	if(mBook!=null && !StringUtil.isEmpty(mBook.id) && dlDao!=null && tvTotalChapter!=null){
            List<DlListBean> downloadedList = dlDao.getDownLoadList(mBook.id, true) ;
            tvTotalChapter.setText("已下载" + downloadedList.size() + "/" + mBook.count + "集");
		}
	}  

	/**
	 * Every control is routed to onClick except the seek bar, which gets its own listener.
	 */
	private void setListener() {
        ivPlayOrPause.setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        ivBack.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        ivUpper.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivTimingTv.setOnClickListener(this);
        ivDownloadTv.setOnClickListener(this);
        ivLocalbookTv.setOnClickListener(this);
        ivFastBackward.setOnClickListener(this);
        ivFastSpeed.setOnClickListener(this);
        tvListSelect.setOnClickListener(this);
        tvBatchDownload.setOnClickListener(this);
    }

    /**
     * Formats a number of seconds as two-digit minutes and seconds, and minutes don't wrap into
     * hours: 125 gives 02:05 and 3725 gives 62:05. The parameter shadows the startTime field.
     */
    private String getTime(int startTime) {
        String sSec;
        String sMin;
        int startsec = startTime % 60;
        if (startsec < 10) {
            sSec = "0" + startsec;
        } else {
            sSec = String.valueOf(startsec);
        }

        int startmin = startTime / 60;
        if (startmin < 10) {
            sMin = "0" + startmin;
        } else {
            sMin = String.valueOf(startmin);
        }

        return sMin + ":" + sSec;
    }

    /**
     * Enables or disables the five transport buttons together; the seek bar is left alone.
     */
    private void setPleyViewEnable(boolean enabled) {
        ivNext.setEnabled(enabled);
        ivPlayOrPause.setEnabled(enabled);
        ivUpper.setEnabled(enabled);
        ivFastBackward.setEnabled(enabled);
        ivFastSpeed.setEnabled(enabled);
    }
    
    /**
     * Dispatches by view id. Most actions pick mLocalBook or mBook by the player's current mode,
     * so previous, next and play act on the list that is actually playing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_title_back:
            finish();
            break;
        case R.id.read_book_sound_download_tv:
            // Pseudo users are sent to the login screen instead of the download list.
            if (ZQUtils.isPseudoUser()) {
                Intent intent = new Intent(this,  ZQLoginActivity.class);
                startActivityForResult(intent, 12289);
            } else {
                downloadBookSound();
            }
            break;
        case R.id.read_book_sound_localbook_tv:
        	// The local-list screen receives the book and this activity through static setters
        	// before it starts, and the playing chapter id as a string extra.
        	AudioBookInfo audioBook = PlayManager.getInstance(this).isPlayLocalAudio()?mLocalBook:mBook;        			
            if(audioBook==null){
                Utils.showToast(this,"正在获取此听书的数据");
                return;
            }
            ReadSoundBookLocalBookList.setAudioBook(audioBook);
            ReadSoundBookLocalBookList.setplayActivity(this);
            Intent intent=new Intent(this,ReadSoundBookLocalBookList.class);
            PlayManager.PlayingInfo playInfo = PlayManager.getInstance(this).getCurrPlayingInfo();
            String chapterId = playInfo.mCurrChapter.id+"";
            intent.putExtra(AUDIO_CHAPTER_ID, chapterId);            
            startActivityForResult(intent,LACAL_LIST_REQUESTCODE);
            break;
        case R.id.read_book_sound_timing_tv:
        	showPlayerTiming();
            break;
        case R.id.sound_list_item_select_tv://选辑
        	int[] locationSelect = new int[2];
        	v.getLocationOnScreen(locationSelect);  
        	soundListSelectDialog(this, locationSelect[0], locationSelect[1] + 11);
        	break;
		case R.id.sound_list_item_batch_download_tv://批量下载
			if (ZQUtils.isPseudoUser()) {
                Intent intent2 = new Intent(this,  ZQLoginActivity.class);
                startActivityForResult(intent2, 12289);
            } else {
    			int[] locationDownload = new int[2];
    			v.getLocationOnScreen(locationDownload);            			
    			batchDownloadDialog(this, locationDownload[0], locationDownload[1] + 11);
            }
			break;
        case R.id.read_book_sound_upper_img:
        	AudioBookInfo audioBook1 = PlayManager.getInstance(this).isPlayLocalAudio()?mLocalBook:mBook;
        	if(audioBook1==null||audioBook1.list==null||audioBook1.list.size()==0){
        		Utils.showToast(this,"播放的列表为空");
        		return;
        	}
        	//如果是第一首提示
            if (SharedStatic.currPosition == 0) {
                Utils.showToast(this,"已经是第一章");
                return;
            }
            // currPosition is moved back before sendPrevCommand so that updateBookName shows the
            // chapter about to play.
            if (SharedStatic.currPosition > 0 && audioBook1.list != null) {
                SharedStatic.currPosition -= 1;
            }
            PlayManager.getInstance(this).sendPrevCommand();
            updateBookName();
            break;
        case R.id.read_book_sound_paly_img:
        	PlayManager.PlayingInfo currInfo=PlayManager.getInstance(this).getCurrPlayingInfo();
            // If the player has this book and is playing, the tap just toggles. Otherwise playback
            // of the current list starts at currPosition, or with chapter id 0 when the position
            // is past the end of the list.
            if (currInfo!=null && currInfo.isSameBook(bookId) &&PlayManager.getPlayStatus()) {
                PlayManager.getInstance(this).sendPlayPauseCommand();
            } else {
            	AudioBookInfo audioBook2 = PlayManager.getInstance(this).isPlayLocalAudio()?mLocalBook:mBook;
            	if(audioBook2==null||audioBook2.list==null||audioBook2.list.size()==0){
            		Utils.showToast(this,"播放的列表为空");
            		return;
            	}
                int chapterId1 = 0;
    		    if (audioBook2.list.size() > SharedStatic.currPosition) {
    		    	chapterId1 = audioBook2.list.get(SharedStatic.currPosition).id;
    		    }
                PlayManager.getInstance(this).sendSetBookCommand(audioBook2, chapterId1, 0, audioBookDetail.authorName,true,false);
            }

            break;
        case R.id.read_book_sound_next_img:
        	AudioBookInfo audioBook3 = PlayManager.getInstance(this).isPlayLocalAudio()?mLocalBook:mBook;
        	String hintStr = PlayManager.getInstance(this).isPlayLocalAudio()?"本地列表已是最后一章了":"已经是最后一章了";
        	if(audioBook3==null||audioBook3.list==null||audioBook3.list.size()==0){
        		Utils.showToast(this,"播放的列表为空");
        		return;
        	}
            // The last position has no next chapter: with 10 chapters, positions 9 and above stop
            // here with a toast.
            if(audioBook3.list==null || SharedStatic.currPosition>=audioBook3.list.size()-1)
            {
                Utils.showToast(this,hintStr);
                return;
            }
            // When SharedStatic.isShowTimeSet reports true, next pauses playback instead of
            // advancing.
            if (SharedStatic.isShowTimeSet(this)) {
                PlayManager.getInstance(this).sendPauseCommand();
            } else {
                SharedStatic.currPosition += 1;
                PlayManager.getInstance(this).sendNextCommand();
                updateBookName();
            }
            break;
        case R.id.read_book_sound_fast_backward:
        	PlayManager.PlayingInfo currInfoBack=PlayManager.getInstance(this).getCurrPlayingInfo();
            if (currInfoBack!=null &&currInfoBack.isSameBook(bookId)){
                // Seeks FAST_BACK_SPEED milliseconds back from the player's last reported
                // position, and only when the player holds this book.
                PlayManager.getInstance(this).sendSeekCommand(currInfoBack.mPositon - FAST_BACK_SPEED);
            }
            break;
        case R.id.common_right_sound_img_info:
        	if(!NetWorkUtil.isNetAvailable(this))
        	{
        		Utils.showToast(this, "网络已断开");
        		return;
        	}
            ZQBookInfo bookInfo = new ZQBookInfo();
            bookInfo.bookId = bookId;
            // Uses the same bookType2 value of 2 as the history record written in updateAudio.
            bookInfo.bookType2 = Integer.parseInt("2");
            ZQUtils.startZQBookInfoActivity(this, new BinderData().setString("").setObject(bookInfo));
            break;
        case R.id.read_book_sound_fast_speed:
        	PlayManager.PlayingInfo currInfoFast=PlayManager.getInstance(this).getCurrPlayingInfo();
            if (currInfoFast!=null &&currInfoFast.isSameBook(bookId)){
                PlayManager.getInstance(this).sendSeekCommand(currInfoFast.mPositon + FAST_BACK_SPEED);
            }
            break;
        default:
            break;
        }
    }
	/**
	 * Opens the chapter-range picker at the given screen position. The picked start is treated as
	 * counting from 1 and scrolled to row start - 1. Nothing happens until mBook has loaded.
	 */
	private void soundListSelectDialog(Context context, int x, int y)
	{
		if (mBook != null)
		{
			mSoundListSelectDialog = new ZqPlayerSoundListSelectDialog(context, mBook.count);
			mSoundListSelectDialog.setSoundListSelectClick(new SoundListSelectClickListener()
			{

				@Override
				public void SoundListSelectClick(int start, int end)
				{
					if (lvPlay != null)
					{
						smoothScrollToPositionFromTop(lvPlay, start - 1);
					}
				}
				
			});
			
			Window window = mSoundListSelectDialog.getWindow();

		    android.view.WindowManager.LayoutParams wmlp = window.getAttributes();

		    wmlp.gravity = Gravity.TOP | Gravity.LEFT;
		    wmlp.x = x;
		    wmlp.y = y; 

		    window.setAttributes(wmlp);
	        mSoundListSelectDialog.show();
		}
	}
	
    /**
     * Brings the row at position to the top of the list. It returns at once if the row is already
     * at the top or the list cannot scroll further down. Otherwise it installs a one-shot scroll
     * listener, which replaces any listener already on the view and removes itself when scrolling
     * goes idle, and then posts the smooth scroll.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !ViewCompat.canScrollVertically(view, 1)))) {
            return;
        }

        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);

                    // Jump to the exact position once scrolling has stopped
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setSelection(position);
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
        });

        // Perform scrolling to position
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The smooth scroll API is only called on API level 11 and above; the -10 offset
                // places the row 10 pixels above the list top.
                if (Build.VERSION.SDK_INT >= 11) {
                    view.smoothScrollToPositionFromTop(position, -10);
                }
            }
        });
    }
    
    /**
     * Maps an adapter position to the child view on screen, or null when it is off screen. With
     * first visible position 10 and 5 children, position 13 gives child 3 and position 16 gives
     * null.
     */
    public static View getChildAtPosition(final AdapterView view, final int position) {
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Opens the range download picker. On Wi-Fi the chosen range is queued at once; on any other
     * network a confirmation dialog must be accepted first.
     */
    private void batchDownloadDialog(final Context context, int x, int y)
    {
    	if (mBook != null)
    	{
    		mBatchDownloadDialog = new ZqPlayerBatchDownloadDialog(context, mBook.count);
    		mBatchDownloadDialog.setBatchDownloadClick(new BatchDownloadClickListener() {			
    			@Override
    			public void BatchDownloadClick(final int left, final int right) {
    				if(NetWorkUtil.isWiFiNetwork(context)){	
    					PlayerActivity.this.addDownloads(left,right);
    				} else {
    					DeleteRemindDialog dialog=new DeleteRemindDialog(context);
						dialog.setHintMessage("您目前连接的是移动网络，是否继续下载？产生的费用由运营商收取");
						dialog.setOkBtnText("继续下载") ;
						dialog.setDeleteRemindClick(new DeleteRemindClickListener() {
							
							@Override
							public void DeleteRemindClick() {
								PlayerActivity.this.addDownloads(left,right);
							}
						});
						dialog.show();
    				}
    			};
    		});
    		
    		Window window = mBatchDownloadDialog.getWindow();

		    android.view.WindowManager.LayoutParams wmlp = window.getAttributes();

		    wmlp.gravity = Gravity.TOP | Gravity.LEFT;
		    wmlp.x = x;
		    wmlp.y = y; 

		    window.setAttributes(wmlp);
    		mBatchDownloadDialog.show();
    	}
    }

	/**
	 * Opens the timer screen with the book's chapter count and whichever timer is active. A
	 * time-based tag takes precedence. Otherwise a chapter-count tag is passed as its difference
	 * from the temporary position, so tag 5 with position 2 passes 3. With neither timer active,
	 * both tags are 0.
	 */
	private void showPlayerTiming() {
		if (!NetWorkUtil.isNetAvailable(this)) {
			Utils.showToast(this, "网络已断开");
		} else if (mBook == null) {
			Utils.showToast(this, "正在获取此听书的数据");
		} else {
			ZQPlayerTimingActivity.setCount(mBook.count);

			boolean isCurrTimingTimeTag = SharedStatic.currTimingTag != 0;
			boolean isCurrTimingSetTag = SharedStatic.currTimingSetTag != 0;
			if (isCurrTimingTimeTag) {
				ZQPlayerTimingActivity.setTimeTag(SharedStatic.currTimingTag);
				ZQPlayerTimingActivity.setSetTag(0);
				ZQPlayerTimingActivity.openZQPlayerTimingActivity(PlayerActivity.this, isCurrTimingTimeTag, false);
			} else {
				if (isCurrTimingSetTag) {
					ZQPlayerTimingActivity.setTimeTag(0);
					ZQPlayerTimingActivity.setSetTag(SharedStatic.currTimingSetTag
							- SharedStatic.currTimingSetTempPosition);
					ZQPlayerTimingActivity.openZQPlayerTimingActivity(PlayerActivity.this, false, isCurrTimingSetTag);
				} else {
					ZQPlayerTimingActivity.setTimeTag(0);
					ZQPlayerTimingActivity.setSetTag(0);
					ZQPlayerTimingActivity.openZQPlayerTimingActivity(PlayerActivity.this, false, false);
				}
			}
		}
	}
    
	/**
	 * Passes the book through a static setter and opens the download list for chapters left to
	 * right; needs a network and a loaded mBook.
	 */
	private void addDownloads(int left,int right) {
		if (!NetWorkUtil.isNetAvailable(this)) {
			Utils.showToast(this, "网络已断开");
		} else if (mBook == null) {
			Utils.showToast(this, "正在获取此听书的数据");
		} else {
			ReadSoundBookDownloadList.setAudioBook(mBook);
			ReadSoundBookDownloadList.openReadSoundBookDownloadList(this,left,right);
		}
	}

	/**
	 * Opens the full download list for the loaded book; without a network or a loaded mBook it
	 * only shows a toast.
	 */
	private void downloadBookSound() {
		if (!NetWorkUtil.isNetAvailable(this)) {
			Utils.showToast(this, "网络已断开");
		} else if (mBook == null) {
			Utils.showToast(this, "正在获取此听书的数据");
		} else {
			ReadSoundBookDownloadList.setAudioBook(mBook);
			Intent intent = new Intent(this, ReadSoundBookDownloadList.class);
			startActivity(intent);
		}
	}

	/**
	 * Queues one chapter for download. Pseudo users go to login; for others a row in state 3 is
	 * added to the download table, named chapterId.mp3 under the path the service gives for this
	 * book and chapter. Only if the save succeeds is the service told to refresh and the list
	 * redrawn.
	 */
	private void setStartDownload(AudioBookChapter audioBookChapter){
        if (ZQUtils.isPseudoUser()) {
            Intent intent = new Intent(this,  ZQLoginActivity.class);
            startActivityForResult(intent, 12289);
        } else {
            if(mBook == null ||  dlDao == null)
            {	
            	return;
            }
            
            DlListBean dlBean=new DlListBean();
            
            dlBean.book_id="" + mBook.id;
            dlBean.chapter_id="" + audioBookChapter.id;
            dlBean.chapter_name=audioBookChapter.name;
            dlBean.file_path=AudioBookDownLoadService.getAudioFilePath(this, dlBean.book_id, dlBean.chapter_id);
            dlBean.ext_name="mp3";
            dlBean.file_name=dlBean.chapter_id+"."+dlBean.ext_name;
            dlBean.duration=audioBookChapter.length;
            dlBean.total_size = audioBookChapter.getAudioFile().size;
            dlBean.dl_url = audioBookChapter.getAudioFile().url;
            dlBean.kbps=audioBookChapter.getAudioFile().kbps;
            dlBean.time_tamp=new Date().getTime();
            dlBean.state=3;//等待下载
            if(dlDao.saveDownload(dlBean)){
                  refreshDownloadBook();
                  refreshAdapter();
            };
        }
	}
	/**
	 * Creates and attaches the list adapter on first use, otherwise redraws it; used by the
	 * download actions and the service handler.
	 */
	private void refreshAdapter(){
		if(listAdapter==null){
			listAdapter = new ListAdapter();
			lvPlay.setAdapter(listAdapter);
		}else{
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tracks the bar position while it moves and sends one seek when the touch ends, so a drag
	 * produces a single seek. Progress is in milliseconds because onProgress sets the maximum to
	 * the duration.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
	    int progress;  
	  
	    @Override  
	    public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {  
	  
	        this.progress = progress * 1;  
	  
	    }  
	  
	    @Override  
	    public void onStartTrackingTouch(SeekBar seekBar) {  
	    	
	    }  
	  
	    @Override  
	    public void onStopTrackingTouch(SeekBar seekBar) {  
	    	PlayManager.getInstance(PlayerActivity.this).sendSeekCommand(progress);  
	    }  
	  
	}  
	
    /**
     * Rows of the online chapter list; positions index mBook.list directly, so the adapter is
     * empty until the first page loads.
     */
    public class ListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
           return mBook == null ? 0 : mBook.list.size();
        }

        @Override
        public AudioBookChapter getItem(int position)
        {
            return mBook.list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses row views through the ListHolder kept in each view's tag.
            ListHolder viewHolder;
            if (convertView == null)
            {
                viewHolder = new ListHolder();
                convertView = getLayoutInflater().inflate(R.layout.sound_list_item, null);

                viewHolder.reLayout = (RelativeLayout) convertView.findViewById(R.id.sound_list_item_relativelayout);
                viewHolder.currImg = (ImageView) convertView.findViewById(R.id.sound_list_item_curr_img);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.sound_list_item_title);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.sound_list_item_time);
                viewHolder.tvSize = (TextView) convertView.findViewById(R.id.sound_list_item_size);
                viewHolder.tvDownloading = (TextView) convertView.findViewById(R.id.sound_list_item_local_downloading_tv);
                viewHolder.tvPause = (TextView) convertView.findViewById(R.id.sound_list_item_local_pause_tv);
                viewHolder.ivLocal = (ImageView) convertView.findViewById(R.id.sound_list_item_local_iv);
                viewHolder.ivDefault = (ImageView) convertView.findViewById(R.id.sound_list_item_local_default_iv);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ListHolder) convertView.getTag();
            }
            final AudioBookChapter audioBookChapter = getItem(position);
            // The row matching mLastChapterId is highlighted; the else branch resets the
            // background, marker and bold text for recycled rows.
            if (audioBookChapter.id == mLastChapterId) {
                viewHolder.reLayout.setBackgroundColor(getResources().getColor(R.color.color_font_40FFFFFF));
                viewHolder.currImg.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.getPaint().setFakeBoldText(true);
                viewHolder.tvTitle.setTextColor(0xffffffff);
            } else {
                viewHolder.reLayout.setBackgroundColor(0x00000000);
                viewHolder.currImg.setVisibility(View.INVISIBLE);
                viewHolder.tvTitle.getPaint().setFakeBoldText(false);
            }
            viewHolder.tvTitle.setText(audioBookChapter.name);

            // length is in seconds and is shown as minutes and seconds, so 125 gives 2 minutes 5
            // seconds.
            int lTime = audioBookChapter.length;
				int sec = lTime % 60;
				int min = lTime/60;

            viewHolder.tvTime.setText(min + "分" + sec + "秒");
            AudioFile audioFile = audioBookChapter.getAudioFile();
            if (audioFile!=null)
            {
                String size = Utils.getFileSizeString(audioFile.size);
                viewHolder.tvSize.setText(size);
                viewHolder.tvSize.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tvSize.setVisibility(View.GONE);
            }
            
            // Download state is read from the download table for each row when it is bound; a row
            // with no entry shows the default download button.
            if(dlDao == null || mBook == null || audioBookChapter == null)
            {
                viewHolder.ivDefault.setVisibility(View.VISIBLE);
                viewHolder.tvDownloading.setVisibility(View.GONE);
                viewHolder.tvPause.setVisibility(View.GONE);
                viewHolder.ivLocal.setVisibility(View.GONE);
            } else {
                String chapterId = String.valueOf(audioBookChapter.id);
                DlListBean dlListBean = dlDao.getDownLoadBean(mBook.id,
                        chapterId);
                if (dlListBean == null)
                {
                    viewHolder.ivDefault.setVisibility(View.VISIBLE);
                    viewHolder.tvDownloading.setVisibility(View.GONE);
                    viewHolder.tvPause.setVisibility(View.GONE);
                    viewHolder.ivLocal.setVisibility(View.GONE);
                } else{
                    viewHolder.ivDefault.setVisibility(View.GONE);
                    switch (dlListBean.state) {
                    case 2://下载中
                        // Only the last bound downloading row is remembered, and the handler
                        // writes progress percentages into that one text view.
                        mUpdateDownload = viewHolder.tvDownloading;
                        viewHolder.ivLocal.setVisibility(View.GONE);
                        viewHolder.tvPause.setVisibility(View.GONE);
                        viewHolder.tvDownloading.setVisibility(View.VISIBLE);
                        viewHolder.tvDownloading.setText("下载" + Utils.getPercent(dlListBean.current_size, dlListBean.total_size,0) + "%");                        
                        // Each state's button carries the row position in its tag, which
                        // onClickListener reads back to find the chapter.
                        viewHolder.tvDownloading.setTag(position);
                        viewHolder.tvDownloading.setOnClickListener(onClickListener);
                        break;
                    case 3://等待中
                        viewHolder.ivLocal.setVisibility(View.GONE);
                        viewHolder.tvPause.setVisibility(View.GONE);
                        viewHolder.tvDownloading.setVisibility(View.VISIBLE);
                        viewHolder.tvDownloading.setText("下载" + Utils.getPercent(dlListBean.current_size, dlListBean.total_size,0) + "%");
                        viewHolder.tvDownloading.setTag(position);
                        viewHolder.tvDownloading.setOnClickListener(onClickListener);
                        break;
                    case 4://断开连接
                        viewHolder.ivLocal.setVisibility(View.GONE);
                        viewHolder.tvDownloading.setVisibility(View.GONE);
                        viewHolder.tvPause.setVisibility(View.VISIBLE);
                        viewHolder.tvPause.setTag(position);
                        viewHolder.tvPause.setOnClickListener(onClickListener);
                        break;
                    case 1://已下载
                        viewHolder.ivLocal.setVisibility(View.VISIBLE);
                        viewHolder.tvDownloading.setVisibility(View.GONE);
                        viewHolder.tvPause.setVisibility(View.GONE);
                        viewHolder.ivLocal.setTag(position);
                        viewHolder.ivLocal.setOnClickListener(onClickListener);
                        break;
                    default:
                        break;
                    }
                }
            }
	            
                // The default button's click is set on every bind. On mobile data a confirmation
                // dialog must be accepted, on Wi-Fi the download starts at once, and on any other
                // network state nothing happens.
                viewHolder.ivDefault.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    	if(com.pelrotra.sfreader.utils.Utils.getNetworkState(PlayerActivity.this) == com.pelrotra.sfreader.utils.Utils.NETWORK_STATE.MOBILE){
							deleteRemindDialog=new DeleteRemindDialog(PlayerActivity.this);
							deleteRemindDialog.setDeleteText("继续下载");
							deleteRemindDialog.setCancelText("停止下载");
							deleteRemindDialog.setCancelBtnColor();
							deleteRemindDialog.setShowText("当前为2G/3G/4G网络，继续下载会消耗手机流量");
							deleteRemindDialog.setDeleteRemindClick(new DeleteRemindClickListener() {			
								@Override
								public void DeleteRemindClick() {
                                    setStartDownload(audioBookChapter);
								};
							});
							deleteRemindDialog.show();
						}else if(com.pelrotra.sfreader.utils.Utils.getNetworkState(PlayerActivity.this) == com.pelrotra.sfreader.utils.Utils.NETWORK_STATE.WIFI){
                            setStartDownload(audioBookChapter);
						}
                    }
                });
            
            return convertView;
        }

    }
    
    /**
     * Writes a listening-history record for this book, spanning from screen creation to now, when
     * the detail and the online list are available.
     */
    private void updateAudio() {
        if(audioBookDetail!=null && !bookId.isEmpty() && mBook!=null){
            ReadBook book=new ReadBook();
            book.bookId=String.valueOf(bookId);
            book.bookType2=2;
            book.name=audioBookDetail.bookName;
            book.isOnline=1;
            book.syncStatus=0;
            book.logoUrl=audioBookDetail.cover;
            book.status=2;
            book.createTime=System.currentTimeMillis();
            book.startTime=startTime;
            book.endTime=System.currentTimeMillis();
            // currPosition indexes the list now playing, local or online. The chapter falls back
            // to id 1 and name "--".
            AudioBookInfo histBook = PlayManager.getInstance(this).isPlayLocalAudio() ? mLocalBook : mBook;
            if(histBook!=null && histBook.list!=null && histBook.list.get(SharedStatic.currPosition) != null){
            book.chapterId=histBook.list.get(SharedStatic.currPosition).id;
            book.chapterName=histBook.list.get(SharedStatic.currPosition).name;
            }else {
            	  book.chapterId=1L;
                  book.chapterName="--";
			}
            new BookMarks_Dao(this).updateAudio(ActionConstant.user_id, book,audioBookDetail.authorName);
        }
    }    
    
    /**
     * Handles taps on a row's download-state button. It uses the position in the tag to find the
     * chapter and its download entry, then acts on the state: 1 offers deletion, 2 and 3 pause,
     * and 4 returns to state 3 after a network check.
     */
    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object posOb=v.getTag();
            if(posOb==null) return;
            final int pos=(Integer)posOb;
            if(dlDao == null || mBook == null){
                return;
            }
            AudioBookChapter audioBookChapter = mBook.list.get(pos);
            if(audioBookChapter == null)
            {
                return;
            }
            String chapterId = String.valueOf(audioBookChapter.id);
            final DlListBean dlBean = dlDao.getDownLoadBean(mBook.id, chapterId);
            if(dlBean == null){
                return;
            }
            if(dlBean.state == 1){//已下载
            	deleteRemindDialog=new DeleteRemindDialog(PlayerActivity.this);
            	deleteRemindDialog.setCancelBtnColor();
            	deleteRemindDialog.setDeleteRemindClick(new DeleteRemindClickListener() {			
    				@Override
    				public void DeleteRemindClick() {
    					// Deletion is refused while the player is playing this same book and
    					// chapter; the list is redrawn either way.
    					if(PlayManager.getPlayStatus()
    							&&dlBean.book_id.equals(SharedStatic.currBookId)
    							&&dlBean.chapter_id.equals(""+SharedStatic.currChapterId)) {  // 为防止当前播放的文件被删除
    						Utils.showToast(PlayerActivity.this, "正在播放的文件不能被删除");
    					} else {
    						dlDao.deleteDownload(dlBean.dl_id);
    						FileUtil.delFile(dlBean.file_path);
    						Utils.showToast(PlayerActivity.this, "删除成功");
    					}
    			         refreshAdapter();					
    				}
    			});
    			deleteRemindDialog.show();
            }else if(dlBean.state == 2){//下载中
                pauseDownLoad(dlBean.dl_id);
                refreshAdapter();
                
            }else if(dlBean.state == 4){//断开连接
            	if(com.pelrotra.sfreader.utils.Utils.getNetworkState(PlayerActivity.this) == com.pelrotra.sfreader.utils.Utils.NETWORK_STATE.MOBILE){
        			deleteRemindDialog=new DeleteRemindDialog(PlayerActivity.this);
        			deleteRemindDialog.setDeleteText("继续下载");
        			deleteRemindDialog.setCancelText("停止下载");
        			deleteRemindDialog.setCancelBtnColor();
        			deleteRemindDialog.setShowText("当前为2G/3G/4G网络，继续下载会消耗手机流量");
        			deleteRemindDialog.setDeleteRemindClick(new DeleteRemindClickListener() {			
						@Override
						public void DeleteRemindClick() {
							// Puts the entry back in state 3, then asks the service to refresh
							// this book and redraws the list.
							dlDao.updateDownloadStatus(dlBean.dl_id, 3);
        		         	refreshDownloadBook();
				        	refreshAdapter();
						};
					});
	            	deleteRemindDialog.show();
        		}else if(com.pelrotra.sfreader.utils.Utils.getNetworkState(PlayerActivity.this) == com.pelrotra.sfreader.utils.Utils.NETWORK_STATE.WIFI){
        			dlDao.updateDownloadStatus(dlBean.dl_id, 3);
        			refreshDownloadBook();
					refreshAdapter();
        		}
            }else if(dlBean.state == 3){//冻结(等待中)
                pauseDownLoad(dlBean.dl_id);
			    refreshAdapter();
            }
            
        }
    };
    
    /**
     * Asks the download service, through a start intent, to refresh this book's downloads; needs
     * mBook loaded.
     */
    private void refreshDownloadBook() {
        Intent i = AudioBookDownLoadService.getRefreshBookAction(this,"" + mBook.id);
        startService(i);
        
    }
    /**
     * Asks the download service, through a start intent, to pause one download by its id.
     */
    private void pauseDownLoad(int dlId){
       Intent i=AudioBookDownLoadService.getPauseAction(this,dlId);
       startService(i);
    }
    
    /**
     * Created with the looper of the thread building the activity, so messages are handled on the
     * main thread once the download service has this handler.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
            // MSG_REFRESHUI reloads the list; for MSG_UPDATE_PROGRESS, arg1 is a percentage written into the tracked row.
            case AudioBookDownLoadService.MSG_REFRESHUI://刷新列表
                refreshAdapter();
                break;
            case AudioBookDownLoadService.MSG_UPDATE_PROGRESS://下载进度
            	if (mUpdateDownload != null)
                {
                	mUpdateDownload.setText("下载" + msg.arg1 + "%");
                }

                break;
            default:
                break;
            }
        }
    };
    DeleteRemindDialog deleteRemindDialog;
    /**
     * Download label of the row last bound in state 2; null until such a row is bound.
     */
    private TextView mUpdateDownload;
    /**
     * View references for one list row, kept in the row's tag.
     */
    private final class ListHolder
    {
        RelativeLayout reLayout;
        ImageView currImg;
        TextView tvTitle;
        TextView tvTime;
        TextView tvSize;
        TextView tvDownloading;//正在下载
        TextView tvPause;//断开连接
        ImageView ivLocal;//本地音频
        ImageView ivDefault;//默认调出对话框，问你是否下载
    }

    /**
     * Receives the result of one page request and moves it to the main thread. Errors and HTTP
     * failures post a LoadBookRun with a null book, so mIsLoading is still cleared and a toast is
     * shown.
     */
    private class QryAudioBookListAction implements ActionListener
    {
    	boolean mbFirstin = true;
    	QryAudioBookListAction(boolean firstin)
    	{
    		mbFirstin = firstin;
    	}
        
        @Override
        public void OK(Object obj)
        {
        	LogUtil.d("hss", "obj============"+obj);
            if (obj instanceof AudioBookInfo)
            {
                AudioBookInfo info = (AudioBookInfo) obj;
                runOnUiThread(new LoadBookRun(info, mbFirstin));
            }
        }
        
        @Override
        public void ERROR(int resultCode, String message)
        {
        	runOnUiThread(new LoadBookRun(null, mbFirstin));
        }
        
        @Override
        public void HTTPERROR(int statusCode)
        {
        	runOnUiThread(new LoadBookRun(null, mbFirstin));
        }
        
    }
    
	/**
	 * Merges one loaded page into mBook on the main thread and decides whether to fetch more.
	 */
	private class LoadBookRun implements Runnable{
		private AudioBookInfo mLoadook = null;
		private boolean mbFirstin = true;
		public LoadBookRun(AudioBookInfo book, boolean firstin)
		{
			this.mLoadook = book;
			this.mbFirstin = firstin;
		}
		@Override
		public void run() 
		{
			// mIsLoading is reset whether or not the request succeeded, before any next page is
			// requested.
			mIsLoading=false;
			if(mLoadook != null) 
			{
				// The first page becomes mBook itself; later pages refresh its book fields and
				// append their chapters.
				if(mBook == null)
				{
					mBook = mLoadook;
				}
				else
				{
					mBook.copyBookInfo(mLoadook);
					mBook.list.addAll(mLoadook.list);
				}
				// Once all chapters are in, count is set to the list size so that later
				// comparisons with count hold. Otherwise the next page is requested at once, so
				// pages load in a chain until the list reaches count.
				if(mBook.list.size()>= mBook.count){
				    mBook.count=mBook.list.size();
				}else{
				    loadBook(false);	
				}
				if(listAdapter!=null) listAdapter.notifyDataSetChanged();
				// A screen started without a detail gets one built from the loaded book, with an
				// empty author, so the rest of the screen can read the cover and name.
				if(audioBookDetail==null&&mBook!=null){
	            	audioBookDetail=new AudiobookDetail();
	            	audioBookDetail.cover=mBook.cover;
	            	audioBookDetail.bookName=mBook.name;
	            	audioBookDetail.authorName="";
	            }
				if(audioBookDetail.cover==null){
					audioBookDetail.cover=mBook.cover;
				}
				// initUI runs for every page, not only the first, which keeps currSize in step
				// with the growing list.
				initUI(mbFirstin);
			}
			else
			{
				Utils.showToast(PlayerActivity.this, "连接超时...");
			}
			// The list footer is released whatever the result.
			lvPlay.onLoadMoreComplete();
		}
	}
    /**
     * Called when the player reports it has finished; it only shows a last-chapter toast that
     * matches the mode.
     */
    private void playFinish() {
        String hintStr = PlayManager.getInstance(this).isPlayLocalAudio()?"本地列表已是最后一章了":"已经是最后一章了";
        Utils.showToast(this, hintStr);
    }
	
    /**
     * Tapping a row always plays from the online list and switches the player out of local mode;
     * the row position serves both as list index and as currPosition.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PlayManager.getInstance(this).setIsPlayLocalAudio(false);
        SharedStatic.currSize = mBook.list.size();
        SharedStatic.currPosition = position;
        updateBookName();
        AudioBookChapter chapter = listAdapter.getItem(position);
        PlayManager.getInstance(this).sendSetBookCommand(mBook, chapter.id, position, audioBookDetail.authorName, true,true);
    }

	@Override
	public Handler getUIHandler() {
		return null;
	}

    /**
     * Implemented by callers of setChapterChangedListener.
     */
    public static interface OnChapterChangedListener {
        public void onChapterChanged(PlayingInfo info);
    }
	
	/**
	 * Confirm and cancel handlers for a custom dialog: confirming stops the player, clears the
	 * shared play info and closes the screen, while cancelling does nothing.
	 */
	private class DialogListener implements CustomAlertDialogClickListener{

		@Override
		public void okListener(View v) {
			PlayManager.onDestroy();
			SharedStatic.clearCurrPlayInfo();
            PlayerActivity.this.finish();
		}

		@Override
		public void cancelListener(View v) {			
		}
	}
	
	/**
	 * Serves the prebuilt views in alPager; a page's object is its view, so isViewFromObject is an
	 * identity check.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return alPager.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(alPager.get(position));

		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(alPager.get(position));
			return alPager.get(position);
		}
	}
	
	/**
	 * Keeps the two dot indicators in step with the selected page and makes sure the list has its
	 * adapter whenever the list page is shown.
	 */
	private class PageChange implements OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			vpImg1.setImageResource(position == 0 ? R.drawable.curr_point
					: R.drawable.point);
			vpImg2.setImageResource(position != 0 ? R.drawable.curr_point
					: R.drawable.point);
			if(position==1)
			{
			    if(listAdapter==null){
			        listAdapter = new ListAdapter();
			        lvPlay.setAdapter(listAdapter);
			    }else{
			        listAdapter.notifyDataSetChanged();
			    }
			}
		}
	}
}
