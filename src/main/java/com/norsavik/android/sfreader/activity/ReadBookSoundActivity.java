/*
 * Runs an audiobook player screen: a two-page pager shows the cover and title on one page and a
 * paged chapter list on the other, while fixed controls show elapsed and total time, a seek bar,
 * and previous, play/pause and next buttons. Playback runs in the Player service; this activity
 * picks a chapter, chooses its highest-bitrate file and starts the service with a "play" command
 * and that URL, and it sends broadcasts for pause, seeking and notification text. Chapter pages
 * arrive through QryAudioBookListAction, which posts message 4182 to mHandler; that handler may
 * start chapter 0 and then refreshes the controls and list. Progress, buffering and previous, next
 * and play requests come back as broadcasts handled by UpdateUIBrodcast. The chapter list and
 * current index are static and mirrored in SharedStatic, so they outlive one activity instance.
 */
package com.norsavik.android.sfreader.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.LoadMoreListView;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.Player;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.AudioFileBean;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryAudioBookByColumnIdAction;
import com.brarovan.httpsdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import logic.bean.ReadBook;
import logic.dao.external.BookMarks_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.hzdracom.reader.bean.AudioBookInfo;
import logic.hzdracom.reader.bean.AudiobookDetail;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * desc : 播放器音乐播放界面
 */
public class ReadBookSoundActivity extends BaseBusinessActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the two pager pages in a fixed order: index 0 is the cover and title view and index 1
     * is the chapter list. ViewPagerAdapter serves these views directly, and onItemClick returns
     * to index 0.
     */
    private ArrayList<View> alPager = new ArrayList<View>();

    private ViewPager vpPager;
    private TextView tvListBack;
    private ImageView ivBookLogo;
    private LoadMoreListView lvPlay;
    private TextView tvBookName;
    private TextView tvBookAuthor;
    private AudiobookDetail audioBookDetail;
    /**
     * Set once in onCreate and written by updateAudio as the session start, with the current time
     * as the end.
     */
    private long startTime;

    public TextView tvStartTime;
    public TextView tvTotalTime;
    public SeekBar sbProgress;
    public ImageView ivUpper;
    public ImageView ivPlayOrPause;
    public ImageView ivNext;

    /**
     * Static list of the chapters loaded so far. onCreate replaces it with a new empty list, and
     * each page response clears and refills this same object, so SharedStatic keeps pointing at
     * the live list.
     */
    public static List<AudioBookChapter> audioBookChapters;
    public static List<AudioBookInfo.AudioFile> audioFiles;
    public static AudioFileBean audioFileBean;
    /**
     * Index into audioBookChapters of the chapter being played. It is static, so it survives when
     * the activity is recreated, and it drives the button alpha, the bold row in ListAdapter and
     * which chapter name goes into broadcasts.
     */
    private static int currentAudio;
    /**
     * Last elapsed time in zero-padded minutes and seconds, as produced by getTime.
     */
    public static String currentTime;
    public static ListAdapter listAdapter;

    ViewPagerAdapter viewPagerAdapter;
    String bookId = "";
    AudioBookInfo audioBookInfo;
    int currentPage = 1;
    private static MediaPlayer mediaPlayer;
    UpdateUIBrodcast brodcast;
    /**
     * Latest duration reported by update_start_time, in the same millisecond units as the
     * position. SeekBarChangeEvent scales bar progress by it, so until the first report it is 0
     * and any seek maps to position 0.
     */
    int mediaPlayeyDu;
    int updatebufferingProgress;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 4182:
                    LogUtil.d("hss", "UPDATEUI_GET_AUDIO_LIST_SUCCESS");
                    SharedStatic.audioBookChapters = audioBookChapters;
                    // Starts playback from chapter 0 only when this book has no entry yet or
                    // another book was the last one started. Reopening the same book keeps the
                    // current playback and only refreshes the controls.
                    boolean startFromFirst = SharedStatic.audioFiles.get(bookId) == null || !bookId.equals(SharedStatic.bookId);
                    if (startFromFirst) {
                        // Stores chapter 0's length as the total time. The length is split by 60
                        // as seconds, so 125 is read back as 2 min 5 s.
                        SESharedPerferencesUtil.getInstance(ReadBookSoundActivity.this, ActionConstant.user_id).setTotalTime(audioBookChapters.get(0).length);
                        AudioFileBean audioFile = new AudioFileBean();
                        audioFile.bookId = bookId;
                        audioFile.bookName = audioBookDetail.bookName;
                        audioFile.bookCover = audioBookDetail.cover;
                        audioFile.bookAuthor = audioBookDetail.authorName;
                        audioFile.currentPosition = currentPostion;
                        SharedStatic.bookId = bookId;
                        currentAudio = 0;
                        // Registering the book under its id makes a later reopen of the same book
                        // skip this restart branch.
                        SharedStatic.audioFiles.put(bookId, audioFile);
                        audioFiles = audioBookChapters.get(0).audioFile;

                        AudioBookInfo.AudioFile file = getPlayAudioFile(audioFiles);
                        playChapter("play", file.url);
                        int ltime = 0;
                        // Reads the stored total back. When it is 0, ltime stays 0 and the label
                        // shows "0:0"; minutes and seconds are not zero-padded here, so 125 shows
                        // "2:5".
                        if (SESharedPerferencesUtil.getInstance(ReadBookSoundActivity.this, ActionConstant.user_id).getTotalTime() != 0) {
                            ltime = SESharedPerferencesUtil.getInstance(ReadBookSoundActivity.this, ActionConstant.user_id).getTotalTime();
                        }
                        int sec = ltime % 60;
                        int min = ltime / 60;
                        tvTotalTime.setText(min + ":" + sec);
                    }

                    // Dims the previous button (alpha 100) on the first chapter and the next
                    // button on the last one. Other indexes keep whatever alpha they already had.
                    if (currentAudio == 0) {
                        ivUpper.setAlpha(100);
                        ivNext.setAlpha(255);
                    } else if (audioBookChapters != null && audioBookChapters.size() - 1 == currentAudio) {
                        ivUpper.setAlpha(255);
                        ivNext.setAlpha(100);
                    }
                    // Re-enables the buttons that onCreate and onResume disable until a chapter
                    // list is available.
                    setPleyViewEnable(true);
                    // When playback starts from chapter 0, broadcast so the notification shows the
                    // first chapter name with the book title and author.
                    if (startFromFirst) {
                        Intent showNotification = new Intent();
                        showNotification.setAction("show_notification");
                        showNotification.putExtra("notificationname", audioBookChapters.get(0).name);
                        showNotification.putExtra("notificationid", bookId);
                        showNotification.putExtra("bookName", audioBookDetail.bookName);
                        showNotification.putExtra("authorName", audioBookDetail.authorName);
                        sendBroadcast(showNotification);
                    }
                    listAdapter.notifyDataSetChanged();

                    break;
                // Advances to the next chapter when one exists, dimming next when the new index is
                // the last. For example, with 5 chapters, moving from index 3 to 4 dims it. On the
                // last chapter it only switches the button image to the play drawable.
                case 4183:
                    if (currentAudio < audioBookChapters.size() - 1) {
                        if (currentAudio == audioBookChapters.size() - 2) {
                            ivNext.setAlpha(100);
                        }
                        ivUpper.setAlpha(255);
                        currentAudio++;
                        audioFiles = audioBookChapters.get(currentAudio).audioFile;
                        int lltime = audioBookChapters.get(currentAudio).length;
                        int lsec = lltime % 60;
                        int lmin = lltime / 60;
                        tvTotalTime.setText(lmin + ":" + lsec);
                        AudioBookInfo.AudioFile audioFile = getPlayAudioFile(audioFiles);
                        playChapter("play", audioFile.url);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        ivPlayOrPause.setImageResource(R.drawable.play);
                    }
                    break;
                // Position and duration are read as milliseconds. With a bar max of 100, position
                // 30000 and duration 120000, the bar goes to 25 and the label to "00:30".
                case 4184:
                    int position = msg.getData().getInt("message");
                    int duration = msg.getData().getInt("key");
                    long pos = sbProgress.getMax() * position / duration;
                    sbProgress.setProgress((int) pos);
                    int miao = position / 1000;
                    String sTime = getTime(miao);
                    currentTime = sTime;
                    tvStartTime.setText(sTime);
                    LogUtil.d("hss","sTime========"+sTime+"position======"+position);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    int offset = 0;


    /**
     * Passes the command and URL to the Player service as extras. startService delivers the intent
     * whether or not the service is already running.
     */
    private void playChapter(String command, String url) {
        Intent intent = new Intent();
        intent.setClass(this, Player.class);
        intent.putExtra("MSG", command);
        intent.putExtra("URL", url);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("hss", "ReadSOundPae=========================oncreate");
        if (brodcast == null) {
            brodcast = new UpdateUIBrodcast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update_start_time");
            intentFilter.addAction("update_seekbar");
            intentFilter.addAction("last");
            intentFilter.addAction("next");
            intentFilter.addAction("cancle");
            intentFilter.addAction("play");
            intentFilter.addAction("imgPause");
            intentFilter.addAction("imgPlay");
            // Paired with unregisterReceiver in onDestroy; the null check keeps it to one
            // registration per instance.
            registerReceiver(brodcast, intentFilter);
        }
        setContentView(R.layout.read_book_sound_page);

        startTime = System.currentTimeMillis();

        // Replacing the static list drops any earlier instance's chapters before onResume requests
        // page 1 again for this book.
        audioBookChapters = new ArrayList<AudioBookChapter>();
        Bundle b = getIntent().getExtras();
        audioBookDetail = (AudiobookDetail) b.getSerializable("audioDetailBook");
        bookId = b.getString("bookId");


        findViewById();
        setListener();
        setPleyViewEnable(false);

        viewPagerAdapter = new ViewPagerAdapter();
        vpPager.setAdapter(viewPagerAdapter);
    }

    /**
     * Saves this listening session as a ReadBook record through BookMarks_Dao for the current
     * user, spanning startTime to now. It does nothing when the detail is missing or bookId is
     * empty.
     */
    private void updateAudio() {

        if (audioBookDetail != null && !Util.isEmpty(bookId)) {
            ReadBook book = new ReadBook();
            book.bookId = bookId;
            book.bookType2 = 2;
            book.name = audioBookDetail.bookName;
            book.isOnline = 1;
            book.syncStatus = 0;
            book.logoUrl = audioBookDetail.cover;
            book.status = 2;
            book.createTime = System.currentTimeMillis();
            book.startTime = startTime;
            book.endTime = System.currentTimeMillis();
            book.chapterId = 1;
            book.chapterName = "--";
            new BookMarks_Dao(ReadBookSoundActivity.this).updateAudio(ActionConstant.user_id, book, audioBookDetail.authorName);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Saving on pause writes the record each time the screen leaves the foreground. A resumed
     * screen writes again later with the same start time and a newer end time.
     */
    @Override
    protected void onPause() {

        super.onPause();
        updateAudio();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (SharedStatic.audioFiles.get(bookId) != null) {
            audioFileBean = SharedStatic.audioFiles.get(bookId);
            // SharedStatic.audioFiles is keyed by bookId, and case 4182 stores a bean carrying
            // that same id.
            if (audioFileBean.bookId.equals(bookId)) {

                int ltime = 0;
                if (SESharedPerferencesUtil.getInstance(ReadBookSoundActivity.this, ActionConstant.user_id).getTotalTime() != 0) {
                    ltime = SESharedPerferencesUtil.getInstance(ReadBookSoundActivity.this, ActionConstant.user_id).getTotalTime();
                }
                int sec = ltime % 60;
                int min = ltime / 60;
                tvTotalTime.setText(min + ":" + sec);
            }
        } else {
            setPleyViewEnable(false);
            ivUpper.setAlpha(100);
            ivPlayOrPause.setImageResource(R.drawable.pause);
        }
        // Sends an empty command and URL, so the Player service is started without a chapter to
        // play.
        Intent intent = new Intent();
        intent.setClass(this, Player.class);
        intent.putExtra("MSG", "");
        intent.putExtra("URL", "");
        startService(intent);
        ZQThreadDispatcher.dispatch(new QryAudioBookByColumnIdAction(this, bookId, currentPage + "", new QryAudioBookListAction()));
    }

    /**
     * 获取控件
     */

    void findViewById() {
        vpPager = (ViewPager) findViewById(R.id.read_book_sound_viewpager);
        View vSoundImg = LayoutInflater.from(this).inflate(R.layout.read_book_sound_img, null);
        tvBookName = (TextView) vSoundImg.findViewById(R.id.read_book_sound_title_tv);
        tvBookAuthor = (TextView) vSoundImg.findViewById(R.id.read_book_sound_author_tv);
        ivBookLogo = (ImageView) vSoundImg.findViewById(R.id.read_book_sound_page_img);

        View vSoundList = LayoutInflater.from(this).inflate(R.layout.read_book_sound_list, null);
        lvPlay = (LoadMoreListView) vSoundList.findViewById(R.id.read_book_sound_img_list);


        tvStartTime = (TextView) findViewById(R.id.read_book_sound_start_time_txt);
        tvTotalTime = (TextView) findViewById(R.id.read_book_sound_end_time_txt);
        ivUpper = (ImageView) findViewById(R.id.read_book_sound_upper_img);
        ivNext = (ImageView) findViewById(R.id.read_book_sound_next_img);
        ivPlayOrPause = (ImageView) findViewById(R.id.read_book_sound_paly_img);
        sbProgress = (SeekBar) findViewById(R.id.read_book_sound_seedbar);


        listAdapter = new ListAdapter();
        lvPlay.setAdapter(listAdapter);

        alPager.add(vSoundImg);
        alPager.add(vSoundList);
        lvPlay.setOnItemClickListener(this);
        // Requests the next page only while fewer chapters are held than the server's count;
        // otherwise it ends the list's loading state. It depends on audioBookInfo from an earlier
        // response. currentPage is raised first because the request and the merge in OK both use
        // it.
        lvPlay.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (audioBookChapters.size() < audioBookInfo.count) {
                    currentPage++;
                    final int i = QryAudioBookByColumnIdAction.PAGE_SIZE;
                    ZQThreadDispatcher.dispatch(new QryAudioBookByColumnIdAction(ReadBookSoundActivity.this, bookId, currentPage + "", new QryAudioBookListAction()));
                } else {
                    lvPlay.onLoadMoreComplete();
                }
            }
        });

        initUI();
    }

    /**
     * Fills the cover page from audioBookDetail, which onCreate reads before views are found.
     */
    void initUI() {
        ZQUtils.displayImageAsync(audioBookDetail.cover, ivBookLogo, true);
        tvBookName.setText(audioBookDetail.bookName);
        tvBookAuthor.setText(audioBookDetail.authorName);
    }

    int currentPostion;

    //音频播放相关
    void setListener() {
        ivPlayOrPause.setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        if (tvListBack != null) {
            tvListBack.setOnClickListener(this);
        }
        ivUpper.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    //选择码率最高的音频文件
    AudioBookInfo.AudioFile getPlayAudioFile(List<AudioBookInfo.AudioFile> files) {
        AudioBookInfo.AudioFile audioFile = new AudioBookInfo.AudioFile();
        if (files.size() == 1) {
            audioFile = files.get(0);
        } else {
            for (int i = 0; i < files.size(); i++) {
                if (i == 0) {
                    audioFile = files.get(0);
                }
                if (audioFile.kbps < files.get(i).kbps) {
                    audioFile = files.get(i);
                }
            }
        }
        return audioFile;
    }

    //获取播放播放时间
    String getTime(int startTime) {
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
     * Toggles only the three buttons; the seek bar stays enabled.
     */
    void setPleyViewEnable(boolean enabled) {
        ivNext.setEnabled(enabled);
        ivPlayOrPause.setEnabled(enabled);
        ivUpper.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_book_sound_upper_img:
                if (currentAudio > 0) {
                    // Moving back from index 1 lands on the first chapter, so previous is dimmed
                    // before the decrement.
                    if (currentAudio == 1) {
                        ivUpper.setAlpha(100);
                    }
                    ivNext.setAlpha(255);
                    currentAudio--;
                    Intent i = new Intent();
                    i.setAction("update_last");
                    i.putExtra("currentAudio", currentAudio);
                    i.putExtra("notificationname", audioBookChapters.get(currentAudio).name);
                    sendBroadcast(i);

                    audioFiles = audioBookChapters.get(currentAudio).audioFile;
                    int ltime = audioBookChapters.get(currentAudio).length;
                    int sec = ltime % 60;
                    int min = ltime / 60;
                    tvTotalTime.setText(min + ":" + sec);
                    playChapter("play", getPlayAudioFile(audioFiles).url);
                    listAdapter.notifyDataSetChanged();

                } else {
                    Utils.showToast(ReadBookSoundActivity.this, "已经是第一章了");
                }
                break;
            case R.id.read_book_sound_paly_img:
                Intent intent = new Intent();
                // Reads the chapter at currentAudio, so the list must already hold that index. The
                // buttons stay disabled until case 4182 has run.
                intent.putExtra("notificationname", audioBookChapters.get(currentAudio).name);
                intent.putExtra("notificationid", bookId);
                intent.setAction("play_or_pause");
                sendBroadcast(intent);
                break;
            case R.id.read_book_sound_next_img:
                if (currentAudio < audioBookChapters.size() - 1) {

                    // size - 2 is the index just before the last, so after the increment the next
                    // button is dimmed.
                    if (currentAudio == audioBookChapters.size() - 2) {
                        ivNext.setAlpha(100);

                    }
                    ivUpper.setAlpha(255);
                    currentAudio++;
                    Intent i = new Intent();
                    i.setAction("update_next");
                    i.putExtra("currentAudio", currentAudio);
                    i.putExtra("notificationname", audioBookChapters.get(currentAudio).name);
                    sendBroadcast(i);
                    audioFiles = audioBookChapters.get(currentAudio).audioFile;
                    int ltime = audioBookChapters.get(currentAudio).length;
                    int sec = ltime % 60;
                    int min = ltime / 60;
                    tvTotalTime.setText(min + ":" + sec);
                    playChapter("play", getPlayAudioFile(audioFiles).url);
                    listAdapter.notifyDataSetChanged();

                } else {
                    ivNext.setAlpha(100);
                    Utils.showToast(ReadBookSoundActivity.this, "已经是最后一章了");
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        currentAudio = arg2;
        vpPager.setCurrentItem(0, true);
        if (currentAudio == audioBookChapters.size() - 1) {
            ivNext.setAlpha(100);
            ivUpper.setAlpha(255);

        } else {
            ivNext.setAlpha(255);
        }
        // This check runs after the last-chapter check, so a single-chapter list ends with
        // previous dimmed and next at full alpha.
        if (currentAudio == 0) {
            ivUpper.setAlpha(100);
            ivNext.setAlpha(255);
        } else {
            ivUpper.setAlpha(255);
        }
        audioFiles = audioBookChapters.get(currentAudio).audioFile;
        playChapter("play", getPlayAudioFile(audioFiles).url);
        listAdapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.setAction("update_notification");
        intent.putExtra("notificationname", audioBookChapters.get(currentAudio).name);
        sendBroadcast(intent);

        int ltime = audioBookChapters.get(currentAudio).length;
        int sec = ltime % 60;
        int min = ltime / 60;
        tvTotalTime.setText(min + ":" + sec);
    }

    /**
     * Serves the two prebuilt pages. instantiateItem returns the view itself as the page key,
     * which is why isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return alPager.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view so a later instantiateItem can add the same view again.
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
     * Shows one row per loaded chapter with its name and length, and getCount returns 0 while the
     * static list is null.
     */
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return audioBookChapters == null ? 0 : audioBookChapters.size();
        }

        @Override
        public Object getItem(int position) {
            return audioBookChapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ListHolder();
                convertView = getLayoutInflater().inflate(R.layout.sound_list_item, null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.sound_list_item_title);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.sound_list_item_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ListHolder) convertView.getTag();
            }
            // Both branches set bold and color because a recycled row may still carry the
            // current-chapter style.
            if (currentAudio == position) {
                viewHolder.tvTitle.getPaint().setFakeBoldText(true);
                viewHolder.tvTitle.setTextColor(Color.WHITE);
            } else {
                viewHolder.tvTitle.getPaint().setFakeBoldText(false);
                viewHolder.tvTitle.setTextColor(Color.rgb(230, 247, 205));
            }
            AudioBookChapter audioBookChapter = audioBookChapters.get(position);
            int i = position + 1;
            viewHolder.tvTitle.setText(audioBookChapter.name);
            int lTime = audioBookChapter.length;
            int sec = lTime % 60;
            int min = lTime / 60;
            // Length is split into unpadded minutes and seconds, so 65 shows "1:5".
            viewHolder.tvTime.setText(min + ":" + sec);

            return convertView;
        }

    }

    class ListHolder {
        TextView tvTitle;
        TextView tvTime;
    }

    ;

    /**
     * Receives the chapter page response and ignores any result that is not an AudioBookInfo.
     * After merging the page, it ends load-more once the count is reached and posts 4182 to the
     * handler.
     */
    class QryAudioBookListAction extends ActionListenerStub {

        @Override
        public void OK(Object obj) {
            LogUtil.d("hss", "obj============" + obj);
            if (obj instanceof AudioBookInfo) {
                audioBookInfo = (AudioBookInfo) obj;
                if (audioBookChapters != null) {
                    // Each response drops the entries from the requested page on and adds the new
                    // page, so page 1 replaces the list and a further page is appended. The list
                    // object itself is kept, so the reference handed to SharedStatic stays the same.
                    int from = Math.min((currentPage - 1) * QryAudioBookByColumnIdAction.PAGE_SIZE, audioBookChapters.size());
                    // For example, with a page size of 20, currentPage 3 and 40 chapters held,
                    // from is 40 and nothing is removed. A repeated page 1 gives from 0 and clears
                    // the whole list first.
                    audioBookChapters.subList(from, audioBookChapters.size()).clear();
                }
                audioBookChapters.addAll(audioBookInfo.list);

                // Signals the list that no pages remain when the held chapters equal the server's
                // count.
                if (audioBookInfo.count == audioBookChapters.size()) {
                    lvPlay.onLoadMoreComplete();
                }

                Message msg = Message.obtain();
                msg.what = 4182;
                mHandler.sendMessage(msg);
            }
        }

    }

    ;

    @Override
    public Handler getUIHandler() {
        return mHandler;
    }

    /**
     * Handles broadcast position and buffering updates, previous and next requests, play toggling
     * and icon changes. The previous, next and complete branches repeat the chapter changes done
     * by the buttons and case 4183, but they send no update_last or update_next broadcast.
     */
    class UpdateUIBrodcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle b = intent.getExtras();
            if (action.equals("update_start_time")) {
                if (b == null) {
                    return;
                }
                int position;
                // The duration is kept for SeekBarChangeEvent, and the duration > 0 check below
                // avoids dividing by zero before the player knows the length.
                mediaPlayeyDu = b.getInt("key");
                //播放
                position = b.getInt("message");
                int duration = b.getInt("key");
                if (duration > 0) {
                    long pos = sbProgress.getMax() * position / duration;
                    sbProgress.setProgress((int) pos);
                }
                int miao = position / 1000;
                String sTime = getTime(miao);
                currentTime = sTime;
                tvStartTime.setText(sTime);
            } else if (action.equals("update_seekbar")) {
                if (b == null) {
                    return;
                }
                //缓冲条
                int progress = b.getInt("progress");
                // The progress extra goes straight to the secondary bar, so it must already be in
                // the bar's range.
                updatebufferingProgress = b.getInt("updatebufferingProgress");
                sbProgress.setSecondaryProgress(progress);

            } else if (action.equals("last")) {
                // Same step as the previous button: dim previous when landing on index 0, restore
                // next, then play the chapter's best file.
                if (currentAudio > 0) {
                    if (currentAudio == 1) {
                        ivUpper.setAlpha(100);

                    }
                    ivNext.setAlpha(255);
                    currentAudio--;
                    audioFiles = audioBookChapters.get(currentAudio).audioFile;

                    int ltime = audioBookChapters.get(currentAudio).length;
                    int sec = ltime % 60;
                    int min = ltime / 60;
                    tvTotalTime.setText(min + ":" + sec);

                    AudioBookInfo.AudioFile audioFile = getPlayAudioFile(audioFiles);
                    playChapter("play", audioFile.url);
                    listAdapter.notifyDataSetChanged();

                } else {

                    Utils.showToast(ReadBookSoundActivity.this, "已经是第一章了");
                }
            } else if (action.equals("play")) {
                // Reads the Player service's player. Before the service has created it, the play
                // branch is taken.
                if (Player.mediaPlayer != null && Player.mediaPlayer.isPlaying()) {
                    // When the player is playing, this asks for a pause and shows the play
                    // drawable; otherwise it asks for play and shows the pause drawable.
                    Intent i = new Intent();
                    i.setAction("update_pause");
                    sendBroadcast(i);
                    ivPlayOrPause.setImageResource(R.drawable.play);
                } else {

                    Intent i = new Intent();
                    i.setAction("update_play");
                    sendBroadcast(i);
                    ivPlayOrPause.setImageResource(R.drawable.pause);

                }
            } else if (action.equals("next")) {
                // Same step as the next button. At the last chapter it keeps next dimmed and shows
                // a toast instead of changing chapters.
                if (currentAudio < audioBookChapters.size() - 1) {
                    if (currentAudio == audioBookChapters.size() - 2) {
                        ivNext.setAlpha(100);
                    }
                    ivUpper.setAlpha(255);
                    currentAudio++;
                    audioFiles = audioBookChapters.get(currentAudio).audioFile;
                    int ltime = audioBookChapters.get(currentAudio).length;
                    int sec = ltime % 60;
                    int min = ltime / 60;
                    tvTotalTime.setText(min + ":" + sec);
                    AudioBookInfo.AudioFile audioFile = getPlayAudioFile(audioFiles);
                    playChapter("play", audioFile.url);
                    listAdapter.notifyDataSetChanged();

                } else {
                    ivNext.setAlpha(100);
                    Utils.showToast(ReadBookSoundActivity.this, "已经是最后一章了");
                }
            } else if(action.equals("complete")){
                // Moves on to the next chapter the same way as case 4183, and on the last chapter
                // it only resets the button to the play drawable.
                if (currentAudio < audioBookChapters.size() - 1) {
                    if (currentAudio == audioBookChapters.size() - 2) {
                        ivNext.setAlpha(100);
                    }
                    ivUpper.setAlpha(255);
                    currentAudio++;
                    audioFiles = audioBookChapters.get(currentAudio).audioFile;
                    int lltime = audioBookChapters.get(currentAudio).length;
                    int lsec = lltime % 60;
                    int lmin = lltime / 60;
                    tvTotalTime.setText(lmin + ":" + lsec);
                    AudioBookInfo.AudioFile audioFile = getPlayAudioFile(audioFiles);
                    playChapter("play", audioFile.url);
                    listAdapter.notifyDataSetChanged();
                } else {
                    ivPlayOrPause.setImageResource(R.drawable.play);
                }
            } else if (action.equals("imgPlay")) {
                ivPlayOrPause.setImageResource(R.drawable.play);
            } else if (action.equals("imgPause")) {
                ivPlayOrPause.setImageResource(R.drawable.pause);
            }
        }
    }

    /**
     * Converts bar progress into a player position and broadcasts it only when the drag ends, so
     * moves in between do not seek.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // For example, with a duration of 300000 ms, a bar max of 100 and progress 40, the
            // position is 120000 ms. This also runs on setProgress calls from the broadcasts, but
            // the value is only sent from onStopTrackingTouch.
            this.progress = mediaPlayeyDu * progress / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Intent intent = new Intent();
            intent.putExtra("progress", progress);
            intent.setAction("update_seekbar_play");
            sendBroadcast(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (brodcast != null) {
            unregisterReceiver(brodcast);
        }
    }
}
