/*
 * Shows one magazine issue as a swipeable ViewPager of page images, with a slide-up text panel for
 * the selected page. enter fills chapterList from locally stored chapter files, attaches
 * AdapterPager and requests the next chapter. Each successful request posts message 180 to
 * notifyView, which appends the newly stored chapter and requests the one after, so pages are
 * fetched one at a time while requests succeed. chapterList, views and chapterIndex are shared by
 * the adapter, the page-change callback and the network callbacks, which reach the page through
 * bActivity.updateUIHandler. createView must run before enter, and leave saves the read-time
 * record that enter created.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.photoview.PhotoViewAttacher;
import com.norsavik.android.sfreader.dialog.IDialogCommonClickListener;
import com.norsavik.android.sfreader.dialog.MagazinePictureGuideDialog;
import com.norsavik.android.sfreader.dialog.MagazineTextGuideDialog;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.GetChapterInfoAction;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.action.AddReadTimeAction;
import logic.action.UpdateBookLastOpenTimeAction;
import logic.bean.ReadBook;
import logic.dao.external.BookMarks_Dao;
import logic.dao.external.ReadTime_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.Offline_Tag_enmu;
import logic.hzdracom.reader.bean.ReadRecordBean;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.ImageUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.ScreenUtil;

/**
 * 杂志阅读主页面
 */
public class MagazinePage extends AbstractUIPage<BaseBusinessActivity> implements
        View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener,
        ViewPager.OnPageChangeListener {

    /**
     * Tapping it repeats the request for chapter downloadCount + 1. notifyView hides it again on
     * both success (180) and failure (218).
     */
    private View tvReload;//作用是重新加载资源

    //杂志内容
    private HashMap<Integer, View> views;
    /**
     * Zero-based ViewPager position. setCurrentPage must set it before enter, because enter uses
     * it for the title, the first shown item and the read record; onPageSelected updates it
     * afterwards.
     */
    private int chapterIndex;//记录阅读章节
    /**
     * Position i holds chapter i + 1, since chapter files are numbered from 1. An entry can be the
     * {null, null} placeholder from readChapterLinks until its request succeeds.
     */
    private List<String[]> chapterList;//一期杂志有多页，chapterList保存杂志各页信息：图片链接和文字链接
    /**
     * Loaded from preferences in createView and read again on each message 180. The next chapter
     * requested is always downloadCount + 1.
     */
    private int downloadCount;//已下载的页数,用于获取下一页资源
    
    /**
     * Kept as a string and parsed with Integer.parseInt on every use, so it must hold a number
     * before any title is built. With "12", position 0 is the cover, 11 is the back cover, and
     * positions 1 to 10 are inner pages.
     */
    private String totalChapterCount;//此字段表示一期杂志的总页数
    //杂志头部视图
    private TextView tvMagazineTime;//标题（书名、页码、时间）

    //杂志文字区域
    private ImageView ivMagazineUp;//向上拉起文字图标
    private View vMagazineUp;//向上拉起文字图标的点击热区
    private TextView tvMagazineText;//杂志文字区
    /**
     * Its touch listener hides the panel when a touch is released while the text is scrolled to
     * the top.
     */
    private ScrollView svMagazineText;
    
    /**
     * Set at construction and copied into ReadBook.startTime by updateChapter.
     */
    private long startTime;
    private ViewPager vpMagazineView;
    /**
     * createView copies it into addReadTimeAction, and enter passes it to BuriedPoint_Banner, so
     * it must be set before createView.
     */
    public String frompage;
    
    /**
     * Set only when message 206 arrives, just before updateChapter saves it.
     */
    private long endTime;
    private GestureDetector gestureDetector = null;
    private String contentName;
    private String bookId;//杂志Id
    /**
     * Set on the UI thread to the selected page's text and read when message 179 arrives.
     */
    String pageText = "";
    /**
     * Per-user preferences that hold the total page count, the downloaded chapter count and the
     * last selected position for each bookId.
     */
    private SESharedPerferencesUtil shareUtil;
    private UpdateBookLastOpenTimeAction<BaseBusinessActivity> updateBookLastOpenTimeAction;
    private AddReadTimeAction<BaseBusinessActivity> addReadTimeAction;
    /**
     * enter creates it only when it is null. syncRecord clears it, so each leave followed by an
     * enter starts a new record with a fresh start time.
     */
    private ReadRecordBean recordBean=null;

    class MagazinePictureGuideDialogListener implements IDialogCommonClickListener{
    	
        //第一次阅读该类型书籍时 引导dialog
        @Override
        public void ok() {
        }

        @Override
        public void cancel() {
        }
    }
    
    class MagazineTextGuideDialogListener implements IDialogCommonClickListener{
        @Override
        public void ok() {
        }

        @Override
        public void cancel() {
        }
    }
    
    /**
     * startTime is taken here, so it measures from page construction, not from enter.
     */
    public MagazinePage(BaseBusinessActivity t) {
        super(t);
        startTime = System.currentTimeMillis();
    }

    public String getBookName() {
        return contentName;
    }

    public void setBookName(String bookName) {
        this.contentName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCurrentPage(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * Inflates once and caches the view in curMyView, so later calls return that view and skip the
     * set-up below. It reads counts keyed by bookId, so setBookId must come first.
     */
    @Override
    public <E extends Activity> View createView(E activity, int index) {
        if (curMyView != null) {
            return curMyView;
        }
        curMyView = LayoutInflater.from(activity).inflate(
                R.layout.magazine_page, null);
        shareUtil = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id);
        gestureDetector = new GestureDetector(bActivity, this);
        chapterList = new ArrayList<>();
        updateBookLastOpenTimeAction = new UpdateBookLastOpenTimeAction<BaseBusinessActivity>(bActivity);
        addReadTimeAction= new AddReadTimeAction<BaseBusinessActivity>(bActivity);
        addReadTimeAction.frompage=frompage;
        totalChapterCount = shareUtil.getTotalChapterCount(bookId);
        downloadCount = shareUtil.getDownloadChapter(bookId);
        findViewById();
        return curMyView;
    }

    /**
     * 获取页码标题
     *
     * @return
     */
    private String getTitle(int chapterndex) {
        String titleStr = "";
        if (chapterndex == 0) {
            titleStr = contentName + " 封面 " + Utils.getTimeByDuration(System.currentTimeMillis());
        } else if (chapterndex == Integer.parseInt(totalChapterCount) - 1) {
            titleStr = contentName + " 封底 " + Utils.getTimeByDuration(System.currentTimeMillis());
        } else {
			int total = Integer.parseInt(totalChapterCount)-2;
            titleStr = contentName + " 第" + chapterndex + "/" + total + "页 " + Utils.getTimeByDuration(System.currentTimeMillis());
        }
        return titleStr;
    }
    
    private void addImage(){
    	ImageView image = new ImageView(bActivity);
    	image.setImageResource(R.drawable.splash_bg1);
    	image.setScaleType(ImageView.ScaleType.FIT_XY);
    	image.setLongClickable(true);
    	
    	ImageView image2 = new ImageView(bActivity);
    	image2.setImageResource(R.drawable.sliding_menu_bg);
    	image2.setLongClickable(true);
    	image2.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 绑定控件
     */
    private void findViewById() {
        tvMagazineText = (TextView) curMyView.findViewById(R.id.magazine_text);
        svMagazineText = (ScrollView)curMyView.findViewById(R.id.magazine_text_scrollview);
        tvReload = curMyView.findViewById(R.id.magazine_reload_textview);
        tvReload.setVisibility(View.GONE);
        svMagazineText.setOnTouchListener(this);
        svMagazineText.setVisibility(View.GONE);
        tvMagazineText.setVisibility(View.GONE);
        svMagazineText.setVisibility(View.GONE);
        
        ivMagazineUp = (ImageView) curMyView
                .findViewById(R.id.magazine_image_up);
        tvMagazineTime = (TextView) curMyView
                .findViewById(R.id.magazine_time);
        
        vMagazineUp = curMyView.findViewById(R.id.magazine_image_up_view);
        vMagazineUp.setOnTouchListener(this);
        
        vpMagazineView = (ViewPager)curMyView.findViewById(R.id.magazine_view);
        views = new HashMap<Integer, View>();

        tvMagazineText.setOnClickListener(this);
        ivMagazineUp.setOnClickListener(this);
        ivMagazineUp.setOnTouchListener(this);
        tvReload.setOnClickListener(this);
        vpMagazineView.setOnPageChangeListener(this);
    }

    /**
     * 进入杂志详情 完成当前结点初始化工作
     */
    @Override
    public int enter(IUIPage<?> lastPage) {
        if(SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).isFIRST_READ_MAGAZINE()){
            SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setFIRST_READ_MAGAZINE(false);
            MagazinePictureGuideDialog dialog=new MagazinePictureGuideDialog(bActivity);
            dialog.show();
        }
        tvMagazineTime.setText(getTitle(chapterIndex));
        chapterList.clear();
        if(downloadCount > 0){
            for(int i = 1; i <= downloadCount; i++){
                chapterList.add(readChapterLinks(i+""));
            }
            adapter = new AdapterPager();
            vpMagazineView.setAdapter(adapter);
            GetChapterInfoAction getChapterInfoAction = new GetChapterInfoAction(bActivity, true, null, bookId, String.valueOf(downloadCount + 1),-1,-1, new ChapterInfoListener());
            getChapterInfoAction.BuriedPoint_Banner(frompage);
            getChapterInfoAction.start();
        } else {
            // With nothing downloaded, chapter 1 is treated as loaded, so the follow-up request
            // asks for chapter 2. If chapter 1's file is absent, readChapterLinks requests it
            // itself and leaves a placeholder.
            downloadCount = 1;
            chapterList.add(readChapterLinks("1"));
            adapter = new AdapterPager();
            vpMagazineView.setAdapter(adapter);
            GetChapterInfoAction getChapterInfoAction = new GetChapterInfoAction(bActivity, true, null, bookId, String.valueOf(downloadCount + 1),-1,-1, new ChapterInfoListener());
            getChapterInfoAction.BuriedPoint_Banner(frompage);
            getChapterInfoAction.start();
        }
        // ViewPager clamps a position past the loaded pages to the last loaded one.
        vpMagazineView.setCurrentItem(chapterIndex);
        Bundle b=new Bundle();
        b.putString("bookContentId", bookId);
        updateBookLastOpenTimeAction.start(b);
        // Long.parseLong needs a numeric bookId and enterprise id. The record starts at the
        // current chapterIndex and the current time.
        if(recordBean==null){
            String bookname=new BookMarks_Dao(bActivity).getBookName(bookId);
            recordBean=new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()),ActionConstant.phone_number,Long.parseLong(bookId),bookname,chapterIndex,"",System.currentTimeMillis(),0L,Offline_Tag_enmu.ONLINE.getValue());
        }
        return 0;
    }

    /**
     * 离开杂志
     */
    @Override
    public int leave(IUIPage<?> nextPage) {
        syncRecord();
        return 0;
    }
    /**
     * Stores the elapsed time since the record's start through ReadTime_Dao, then clears the
     * record. It does nothing when no record exists, such as after a second leave.
     */
    void syncRecord(){
        if(recordBean!=null){
            recordBean.setTimeLength(System.currentTimeMillis()-recordBean.getStartTime());
            new ReadTime_Dao(bActivity).addReadRecord(recordBean);
            recordBean=null;
            //如果有网，立刻在线同步
            if(NetWorkUtil.isNetAvailable(bActivity)){
                addReadTimeAction.start(recordBean);
            }
        }
    }
    @Override
    public void notifyView(int what, Bundle bundle) {
        switch (what) {
            case 179:
                tvMagazineText.setText(pageText);
                break;
            case 180:
                tvReload.setVisibility(View.GONE);
                // The appended chapter number comes from the stored count, not from the number
                // that was requested. Its entry lands at list position count minus 1.
                downloadCount = shareUtil.getDownloadChapter(bookId);
                chapterList.add(readChapterLinks(String.valueOf(downloadCount)));
                if(adapter == null){
                    adapter = new AdapterPager();
                    vpMagazineView.setAdapter(adapter);
                } else {
                    // Because getItemPosition returns POSITION_NONE, this re-instantiates every
                    // page. Cached views in views are reused, so loaded images are not fetched
                    // again.
                    adapter.notifyDataSetChanged();
                }
                System.out.println("~~~~~~notifyView~~~~~~downloadCount:~~"+downloadCount);
                new GetChapterInfoAction(bActivity, true, null, bookId, String.valueOf(downloadCount + 1),-1,-1, new ChapterInfoListener()).start();
                break;
            case 206:
                endTime = System.currentTimeMillis();
                // The saved chapter id is one-based, that is the selected position plus 1.
                updateChapter(chapterIndex + 1);
                break;
            case 218:
                tvReload.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.magazine_image_up://点击上拉时显示文字
                if(SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).isFIRST_READ_MAGAZINE_TEXT()){
                    SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setFIRST_READ_MAGAZINE_TEXT(false);
                    MagazineTextGuideDialog magazineTextGuideDialog = new MagazineTextGuideDialog(bActivity);
                    magazineTextGuideDialog.show();
                }
                tvMagazineText.setVisibility(View.VISIBLE);
                svMagazineText.setVisibility(View.VISIBLE);
                tvMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_in));
                svMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_in));
                break;
            case R.id.magazine_text://点击文字区隐藏文字
                tvMagazineText.setVisibility(View.GONE);
                svMagazineText.setVisibility(View.GONE);
                tvMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_out));
                svMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_out));
                break;
            case R.id.magazine_reload_textview:
                new GetChapterInfoAction(bActivity, true, null, bookId, String.valueOf(downloadCount + 1),-1,-1, new ChapterInfoListener()).start();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;
        if (v == ivMagazineUp || v == vMagazineUp) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.d("zzh", "ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.d("zzh", "ACTION_UP");
                    tvMagazineText.setVisibility(View.VISIBLE);
                    svMagazineText.setVisibility(View.VISIBLE);
                    tvMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_in));
                    svMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_in));
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.d("zzh", "ACTION_CANCEL");
                    tvMagazineText.setVisibility(View.VISIBLE);
                    svMagazineText.setVisibility(View.VISIBLE);
                    tvMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_in));
                    svMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_in));
                    break;
                default:
                    break;
            }
        } else if(v == svMagazineText){
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    //文字区滚动到顶部时松手隐藏文字
                    if(v.getScrollY() <= 0){
                        tvMagazineText.setVisibility(View.GONE);
                        svMagazineText.setVisibility(View.GONE);
                        tvMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_out));
                        svMagazineText.setAnimation(AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_bottom_out));
                    }
                    break;
            }
        } else {
            flag = gestureDetector.onTouchEvent(event);
        }
        return flag;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * A horizontal travel of more than 120 pixels, in either direction, selects a direction. The
     * method returns true for every fling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if ((e2.getX() - e1.getX()) > 120) {
            AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_right_in);
            AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_right_out);
        } else if ((e2.getX() - e1.getX()) < -120) {
            AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_left_in);
            AnimationUtils.loadAnimation(bActivity, R.anim.activity_push_left_out);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    //在图片地址后添加参数，形如：?c=1&w=480&h=800&p=1
    private String appendImageUrl(String url, int page){
        StringBuffer sb = new StringBuffer(url);
        sb.append("?c=1&w=");
        int screenDpi = 0, screenWidth = 0, screenHeight = 0;
        screenDpi =  ScreenUtil.densityDpi;
        if(ScreenUtil.screenWidth > 1080)
            screenWidth = ScreenUtil.screenWidth;
        else
            screenWidth = ScreenUtil.screenWidth * 2;
        System.out.println("当前屏幕密度：" + screenDpi);
        System.out.println("当前屏幕宽度：" + screenWidth);
        /*
         * w(宽):指定屏幕宽度
		 * c(切割):1表示进行切割,0表示不切割
	   	 * p(页):第p页 参数
	   	 * h(高):指定屏幕高度
		 */
        sb.append(screenWidth);
        sb.append("&h=");
        if(ScreenUtil.screenHeight > 1920)
            screenHeight = ScreenUtil.screenHeight;
        else
            screenHeight = ScreenUtil.screenHeight * 2;
        System.out.println("当前屏幕高度：" + screenHeight);
        sb.append(screenHeight);
        sb.append("&p=");
        sb.append(page);
        return sb.toString();
    }

    /**
     * 加载服务器的图片
     * @param img 图片显示控件
     * @param loading 正在加载的控件
     * @param fail 加载失败的控件
     * @param url 资源地址
     * @param attacher 图片缩放控制
     */
    private void loading(final ImageView img, ImageView loading, View fail, String url, final PhotoViewAttacher attacher) {
        img.setVisibility(View.GONE);
        fail.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // The loading view's background must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable ad = (AnimationDrawable) loading.getBackground();
        ad.start();
        ImageUtil.loadWebUrl(url, img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the toast appears and the fail view replaces the spinner. Tapping the
                // fail view runs loading again.
                Utils.showToast(bActivity, "加载失败");
                img.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                fail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ad.stop();
                img.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                //更新动态PhotoViewAttacher的视图xml对象来设置PhotoView的显示大小
                attacher.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 解析本地章节文件信息 所获得的数据仅仅是 图片链接 和 文字链接
     * 本地不存在时请求该章节，成功后再替换列表中的占位项
     *
     * @param chapter 章节序号
     * @return [图片链接, 文字链接]
     */
    private String[] readChapterLinks(final String chapter) {
        String[] links = new String[2];
        // If the chapter file is missing, the method returns {null, null} at once. The request's
        // success callback later replaces that placeholder in chapterList with the parsed entry
        // on the UI thread.
        if (FileUtil.exists(FileUtil.OnlinePath(bActivity, bookId) + chapter + ".html")) {
            String xmlString = FileUtil.readSDFileToString(FileUtil.OnlinePath(bActivity, bookId) + chapter + ".html");
            String imgaeUrl = SimpleXmlHelper.getPropValue(xmlString, "src");
            String txtUtl = SimpleXmlHelper.getPropValue(xmlString, "href");
            links[0] = SimpleXmlHelper.xmlUnEscape(imgaeUrl);
            links[1] = SimpleXmlHelper.xmlUnEscape(txtUtl);
        } else {
            new GetChapterInfoAction(bActivity, true, null, bookId, String.valueOf(chapter),-1,-1, new ActionListener() {
                @Override
                public void OK(Object data) {
                    // Runs later on the UI thread, after the caller has already added the
                    // placeholder, so set(pos, …) has an entry to replace. Removing the cached
                    // view makes instantiateItem rebuild the page with the new image URL. Reading
                    // the file again issues another request if it is still missing.
                    bActivity.updateUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int pos = Integer.parseInt(chapter) - 1;
                            views.remove(pos);
                            chapterList.set(pos, readChapterLinks(String.valueOf(chapter)));
                            if(adapter == null){
                                adapter = new AdapterPager();
                                vpMagazineView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                // Both failure callbacks do nothing, so the placeholder stays and its page keeps a
                // null image URL.
                @Override
                public void HTTPERROR(int error_id) {

                }

                @Override
                public void ERROR(int error_id, String p_action_filter) {

                }
            }).start();
        }
        return links;
    }

    /*
    * 解析文字资源
    * */
    private String loadTxt(final String urlname) {
        // The text is fetched on a background thread, and the result reaches the view only through
        // message 179, while its page is still selected. The value returned below is whatever
        // pageText held when the thread was started.
        new Thread() {
            public void run() {
                String text;
                InputStream is = null;
                try {
                    URL url = new URL(urlname);
                    URLConnection ucon = url.openConnection();
                    is = ucon.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // 50 is only the starting capacity, and the buffer grows as bytes are
                    // appended.
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current = -1;
                    // Reads one byte at a time through the buffered stream until end of stream,
                    // then decodes everything as UTF-8.
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }
                    /* Convert the Bytes read to a String. */
                    text = EncodingUtils
                            .getString(baf.toByteArray(), "UTF-8");
                } catch (Exception e) {
                    // On failure the exception message becomes the text.
                    text = e.getMessage();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                final String result = text;
                //发送消息
                bActivity.updateUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // chapterList.get(chapterIndex)[1] is the text link of the page selected
                        // now, not of the page that started the load.
                        if (urlname.equals(chapterList.get(chapterIndex)[1])) {
                            pageText = result;
                            bActivity.updateUIHandler.sendEmptyMessage(179);
                        }
                    }
                });
            }
        }.start();
        return pageText;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        System.out.println("onPageScrolled position " + arg0);
        if((arg0 + 1) == chapterList.size() && chapterList.size() < Integer.parseInt(totalChapterCount)){
        }
    }
    @Override
    public void onPageSelected(int position) {
        System.out.println("~~~~~~~~onPageSelected~~~~~~~~:"+position);
        shareUtil.setChapterIndex(bookId, position);
        tvMagazineTime.setText(getTitle(position));
        if(Utils.isEmpty(chapterList.get(position)[1])){
            tvMagazineText.setText(chapterList.get(position)[1]);
            ivMagazineUp.setVisibility(View.GONE);
            vMagazineUp.setVisibility(View.GONE);
        } else {
            ivMagazineUp.setVisibility(View.VISIBLE);
            vMagazineUp.setVisibility(View.VISIBLE);
            loadTxt(chapterList.get(position)[1]);
        }
        chapterIndex = position;
    }

    /**
     * 将当前信息同步到数据库
     */
    private void updateChapter(long chapterTag) {
        if(ActionConstant.user_id>0){
            ReadBook readbook = new ReadBook();
            readbook.createTime = System.currentTimeMillis();
            readbook.bookId = bookId;
            readbook.name = contentName;
            readbook.account = ActionConstant.phone_number;
            readbook.chapterId = chapterTag;
            readbook.status = 2;
            readbook.startTime = startTime;
            readbook.endTime = endTime;
            readbook.chapterName = getChapterName(chapterIndex);
            new BookMarks_Dao(bActivity).syncByLocalUpdate(ActionConstant.user_id, readbook);
        }
    }

    /**
     * 获取阅读章节名 封面：0 封底:totalChapterCount -1
     *
     * @param index
     * @return
     */
    private String getChapterName(int index) {
        return index == 0 ? "封面" :
                index == Integer.parseInt(totalChapterCount) - 1 ? "封底" :
                        "第" + index + "页";
    }

    /**
     * 使用ViewPager来实现该动画效果
     */
    private AdapterPager adapter;
    /**
     * The page count follows chapterList. Inflated pages are cached by position in views, so
     * swiping back to a page shows it without loading it again.
     */
    private class AdapterPager extends PagerAdapter {
        PhotoViewAttacher attacher;
        String url;

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return chapterList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            if (v == null) {
                v = bActivity.getLayoutInflater().inflate(R.layout.magazineimagepage,null);
                final ImageView img = (ImageView) v.findViewById(R.id.magazine_image);
                final ImageView loading = (ImageView) v.findViewById(R.id.magazine_image_loading_img);
                final View fail = v.findViewById(R.id.magazine_fail_layout);
                String s = chapterList.get(position)[0];
                String pageUrl = null;
                if(Util.isNotEmpty(s) && !s.equals("null")){
                    pageUrl = appendImageUrl(s, position + 1);
                }
                final String url = pageUrl;
                final PhotoViewAttacher attacher = new PhotoViewAttacher(img);
                fail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        loading(img, loading, fail, url, attacher);
                    }
                });
                loading(img, loading, fail, url, attacher);
                views.put(position, v);
            }
            // A cached view can still be attached when notifyDataSetChanged re-instantiates pages,
            // and addView would throw if it already had a parent.
            if (v.getParent() != null) {
                container.removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    
    /**
     * Turns each result of a chapter request into a handler message. Success sends 180, which
     * appends the chapter and requests the next one. Both kinds of error send 218.
     */
    private class ChapterInfoListener implements ActionListener{
        @Override
        public void OK(Object data) {
            bActivity.updateUIHandler.sendEmptyMessage(180);
        }
        
        @Override
        public void ERROR(int error_id, String p_action_filter) {
            bActivity.updateUIHandler.sendEmptyMessage(218);
        }
        
        @Override
        public void HTTPERROR(int error_id) {
            bActivity.updateUIHandler.sendEmptyMessage(218);
        }
    }
}
