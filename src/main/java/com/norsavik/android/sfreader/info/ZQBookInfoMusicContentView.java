/*
 * Shows an audiobook's detail page. Event 13 brings an Intent holding a serialized ZQBookInfo, and
 * the view then queries the audiobook detail on ZQThreadDispatcher while a progress view is shown.
 * Each query answer is posted to mH and applied there. updateBookInfoUI fills the header, tags,
 * editor note and brief, and then loadCommentData fetches the comment count and the first three
 * comments for updateCommentUI. The open and download buttons both go through handleOpenIt, which
 * starts the player and needs mMusicBookDetail from the detail query. mBookInfo, mMusicBookDetail
 * and mCommentBeanList carry state between these steps.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.play.ui.PlayerActivity;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.ui.city.ZQCityClassifyInfoTagViewGroup;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.QryCommentListAction;
import com.brarovan.httpsdk.http.face.QryCommentListCountAction;
import com.brarovan.httpsdk.http.face.norsavik.QryAudioBookDetailByColumnIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBooksForFuzzyAction2;

import java.util.List;

import logic.action.SaveOnlineReadAction;
import logic.bean.SearchBookResultColumninfos;
import logic.bean.ZQCommentBean;
import logic.dao.external.BookMarks_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.AudiobookDetail;
import logic.hzdracom.reader.data.OnlineBookMark;
import logic.util.DateUtil;
import logic.util.ImageUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class ZQBookInfoMusicContentView extends FrameLayout
{
    Context    mContext;
    BookMarks_Dao mBookMarksDao;
    SaveOnlineReadAction<BaseBusinessActivity> mSaveOnlineReadAction;
    SESharedPerferencesUtil  mPreferencesUtil;

    String       mStrFromPage;
    AudiobookDetail mMusicBookDetail;
    ZQBookInfo   mBookInfo;
    OnlineBookMark mOnlineBookMark;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this view. Every network callback below posts through it, so fields and views change only on
     * that thread.
     */
    protected    Handler mH   =   new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
        }
    };
    TextView       mViewActionDownload;
    List<ZQCommentBean> mCommentBeanList;
    ZQCityClassifyInfoTagViewGroup mClassifyInfoTagGroup;
    /**
     * The constructor is private, so this is the only way to create the view, and the layout is
     * built at once.
     */
    public static ZQBookInfoMusicContentView newZQBookInfoMusicContentView(Context context){
        return  new ZQBookInfoMusicContentView(context);
    }
    
    private ZQBookInfoMusicContentView(Context context) {
        super(context);
        
        mContext   =    context;
        buildLayoutTree(context);
    }
    /**
     * Inflates the layout and wires the back, open and download buttons. mClassifyInfoTagGroup is
     * created here but is attached to the tag frame only by updateBookTagFrame.
     */
    private void buildLayoutTree(final Context context){
        final View rootView =    View.inflate(context, R.layout.zq_book_info_music_layout, null);
        addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        rootView.findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ZQBinder.dispatchPopEvent(context, 17,null,0);
                }
        });

        rootView.findViewById(R.id.zqBookInfoActionOpen).setOnClickListener(new  View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleOpenIt(0);
            }
        });
        mViewActionDownload = (TextView)rootView.findViewById(R.id.zqBookInfoActionDownload);
        mViewActionDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleDownloadIt();
            }
        });

        mClassifyInfoTagGroup = new ZQCityClassifyInfoTagViewGroup(context);
        
    }
    /**
     * Acts only on event 13 (load from an Intent) and event 4116 (reload comments) and ignores
     * every other value. Event 13 must come first, because loadCommentData reads mBookInfo.
     */
    public void handleEvent(int nEvent,ZQBinder.BinderData binderData){
        if(13==nEvent){
            handleInitData(binderData);
        }else if(4116==nEvent){
            loadCommentData();
        }
    }
    //parse the book info.
    protected  void handleInitData(ZQBinder.BinderData binderData) {
        final Context context = mContext;
        // binderData must hold an Intent whose extras include a ZQBookInfo under zq_bookinfo.
        // getExtras returns null when there are no extras, so this line would throw before any
        // view changes.
        Intent intent = (Intent)(binderData.getObject());
        mStrFromPage = intent.getExtras().getString("zq_frompage");
        mBookInfo = (ZQBookInfo) intent.getExtras().getSerializable("zq_bookinfo");

        // The content stays hidden behind the progress view until updateBookInfoUI swaps the two
        // once the detail arrives.
        View progressView = findViewById(R.id.zqBookInfoProgress);
        progressView.setVisibility(View.VISIBLE);
        findViewById(R.id.zqBookInfoLayout).setVisibility(View.GONE);

        ((TextView)findViewById(R.id.common_title_tv)).setText(R.string.catalog_book_info);
        mBookMarksDao = new BookMarks_Dao(context);
        mPreferencesUtil = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id);

        // The detail is fetched by bookId. The answer is cast and stored only inside the posted
        // Runnable, so mMusicBookDetail is written on mH's thread just before the UI reads it.
        QryAudioBookDetailByColumnIdAction   qryAudiobookAction = new QryAudioBookDetailByColumnIdAction(context, mBookInfo.bookId, new ActionListenerStub() {
            @Override
            public void OK(final Object obj) {
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        mMusicBookDetail = (AudiobookDetail) obj;
                        updateBookInfoUI();
                    }
                });
            }
        });
        qryAudiobookAction.BuriedPoint(mBookInfo.firstSortId,mBookInfo.secondSortId,mBookInfo.columnId);
        qryAudiobookAction.BuriedPoint_Banner(mStrFromPage);
        ZQThreadDispatcher.dispatch(qryAudiobookAction);
        // The context must be a BaseBusinessActivity or this cast throws. handleOpenIt later uses
        // this action.
        mSaveOnlineReadAction = new SaveOnlineReadAction<BaseBusinessActivity>((BaseBusinessActivity)context, mH);
    }

    /**
     * Runs on mH's thread once mMusicBookDetail is set. Header fields come from the detail, while
     * keywords and the editor recommendation come from the ZQBookInfo passed in the Intent.
     */
    protected void updateBookInfoUI()
    {
        final ZQBookInfo zqBookInfo = mBookInfo;
        final AudiobookDetail audiobookDetail = mMusicBookDetail;

        View progressView = findViewById(R.id.zqBookInfoProgress);
        progressView.setVisibility(View.GONE);
        findViewById(R.id.zqBookInfoLayout).setVisibility(View.VISIBLE);

        ImageView      bookCover   =   (ImageView)findViewById(R.id.zqBookInfoBookCover);
        // The default cover shows until the asynchronous load replaces it.
        bookCover.setImageBitmap(ZQUtils.getDefaultBookCover());
        ZQUtils.displayImageAsync(audiobookDetail.cover, bookCover, false);

        TextView tvTitle = (TextView) findViewById(R.id.zqBookInfoBookName);
        tvTitle.setText(audiobookDetail.bookName);

        TextView tvAuthor= (TextView) findViewById(R.id.zqBookInfoBookAuthor);
        tvAuthor.setText("作者:  "+audiobookDetail.authorName);

        TextView tvSize= (TextView) findViewById(R.id.zqBookInfoBookWordCount);
        tvSize.setText("播音:  "+audiobookDetail.announcerName);

        TextView tvClassify= (TextView) findViewById(R.id.zqBookInfoBookClassify);
        tvClassify.setText("分类:  "+audiobookDetail.subClassName);

        TextView tvStatus= (TextView) findViewById(R.id.zqBookInfoBookStatus);
        tvStatus.setText("状态:  "+audiobookDetail.statusDescribe);

        TextView tvSections= (TextView) findViewById(R.id.zqBookInfoBookSize);
        tvSections.setText("集数:  "+audiobookDetail.chapterCount);

        TextView tvPopularity= (TextView) findViewById(R.id.zqBookInfoBookPopularity);
        tvPopularity.setText(ZQUtils.getFinalPopularity("" + audiobookDetail.audience) +"在听");

        RatingBar ratingBar = (RatingBar) findViewById(R.id.zqBookInfoBookRate);
        // The bar gets half the stars value while the label shows it whole: stars 7 sets a rating
        // of 3.5 and the text "(7.0分)".
        float rate = Float.parseFloat(""+ audiobookDetail.stars);
        ratingBar.setRating(rate/2);

        TextView tvRatingScore= (TextView) findViewById(R.id.zqBookInfoBookRateScore);
        tvRatingScore.setText("("+ audiobookDetail.stars+".0分)");

        // The tag area starts hidden and only updateBookTagFrame shows it, so a book with no
        // keywords from either source shows no tags.
        findViewById(R.id.zqBookInfoTagLayout).setVisibility(View.GONE);
        if(zqBookInfo.keyWords==null || zqBookInfo.keyWords.isEmpty()){
            // Falls back to a fuzzy search by title when the passed ZQBookInfo has no keywords.
            trySearchKeywordsOfThisBook(audiobookDetail.bookName);
        }else{
            updateBookTagFrame(zqBookInfo.keyWords);
        }

        View         RecommmendLayout    = findViewById(R.id.zqBookInfoRecommmendLayout);
        if(zqBookInfo.editorRecommend == null || zqBookInfo.editorRecommend.isEmpty()){
            RecommmendLayout.setVisibility(View.GONE);
        }else{
            TextView editorRecommmend   = (TextView) findViewById(R.id.zqBookInfoRecommmend);
            editorRecommmend.setText(zqBookInfo.editorRecommend);
        }

        String bookContent = audiobookDetail.brief;
        final TextView contentTextView = (TextView) findViewById(R.id.zqBookInfoContent);
        final View  contentExpandAll = findViewById(R.id.zqBookInfoContentExpandAll);
        TextPaint tp = contentTextView.getPaint();
        // Pixel width of the whole brief in the view's paint, compared with the screen width minus
        // 20 px. On a 1080 px screen, a brief measuring 1500 px is cut to one ellipsized line with
        // the expand control shown, while one measuring 600 px stays whole and the control is
        // hidden.
        int bookContentLen = (int) tp.measureText(bookContent);
        // collapse long briefs to one line, expandable on click
        if (bookContentLen >= ZQUtils.getScreenWidth()-20) {
            contentTextView.setSingleLine();
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            contentExpandAll.setVisibility(View.GONE);
        }

        contentTextView.setText(bookContent);
        // Expanding works only one way: the control hides itself after lifting the single-line
        // limit, and nothing collapses the brief again.
        contentExpandAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentTextView.setSingleLine(false);
                contentExpandAll.setVisibility(View.GONE);
            }
        });

        // Comments load only after the detail is shown, and again whenever event 4116 arrives.
        loadCommentData();
    }

    /**
     * Sends two separate queries for the same bookId: one for the total count (arguments 0 and 10)
     * and one for the comment list (0 and 3). Each answer updates only its own part of the view.
     */
    protected void loadCommentData(){
        final Context context=mContext;
        ZQThreadDispatcher.dispatch(new QryCommentListCountAction(context, "1", mBookInfo.bookId, 0, 10, new ActionListenerStub() {
            @Override
            public void OK(final Object obj) {
                // The count result must be an Integer. It is unboxed here, before posting, so the
                // Runnable captures a plain int.
                final int count = (Integer) obj;
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView tvCount = (TextView) findViewById(R.id.zqBookInfoCommentCount);
                        tvCount.setText("评论  (" + count + ")");
                    }
                });
            }
        }));

        ZQThreadDispatcher.dispatch(new QryCommentListAction(context, "1", mBookInfo.bookId, 0, 3, new ActionListenerStub() {
            @Override
            public void OK(final  Object obj) {
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the list that the adapter reads. updateCommentUI then builds a
                        // fresh adapter over it.
                        mCommentBeanList = (List<ZQCommentBean>) obj;
                        updateCommentUI();
                    }
                });
            }
        }));
    }

    /**
     * Splits keyWords on semicolons and makes one tag view per piece, in order: "a;b;c" gives
     * three tags. Java's split drops trailing empty pieces, so "a;b;" gives two. Each tag gets mH,
     * so its click message goes there.
     */
    protected void updateBookTagFrame(String keyWords){
        final Context context = mContext;
        String[]  tagList = keyWords.split(";");
        FrameLayout    tagFrame=(FrameLayout)findViewById(R.id.zqBookInfoTagFrame);
        tagFrame.addView(mClassifyInfoTagGroup);
        for(int i=0;i<tagList.length;++i){
            final ZQBookInfoTagView tagView = new ZQBookInfoTagView(context);
            tagView.setData(tagList[i], mH);
            mClassifyInfoTagGroup.addView(tagView);
        }
        findViewById(R.id.zqBookInfoTagLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Needs mCommentBeanList to be non-null. An empty list shows the placeholder and the "我要评论"
     * prompt instead of the list.
     */
    protected void updateCommentUI(){
        final   Context context=mContext;

        TextView       viewAll = (TextView)findViewById(R.id.zqBookInfoCommentAll);
        ListView listView = (ListView) findViewById(R.id.zqBookInfoCommentList);

        findViewById(R.id.zqBookInfoCommentLayout).setVisibility(View.VISIBLE);

        if (mCommentBeanList.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.zqBookInfoCommentEmpty).setVisibility(View.VISIBLE);
            viewAll.setText("我要评论");
        }else {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.zqBookInfoCommentEmpty).setVisibility(View.GONE);
            listView.setAdapter(new ZQBookCommentListAdapter());
            ZQUtils.setListViewHeightBasedOnChildren(listView);
            viewAll.setText("查看全部评论");
        }

        viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pseudo users get pop event 11. Everyone else gets event 46 with mBookInfo as the
                // payload, read when the click happens.
                if (ZQUtils.isPseudoUser()) {
                    ZQBinder.dispatchPopEvent(context, 11, null, 0);
                } else {
                    ZQBinder.dispatchPopEvent(context,46,
                            new ZQBinder.BinderData().setObject((Object) mBookInfo),0);
                }
            }
        });
    }

    /**
     * jump goes straight to PlayerActivity.start: 0 from the open button, 1 from download. This
     * method reads mMusicBookDetail, which stays null until the detail query's answer is posted,
     * and mSaveOnlineReadAction from handleInitData.
     */
    protected  void handleOpenIt(int jump) {
        final Context context=mContext;
        final ZQBookInfo zqBookInfo = mBookInfo;
        final AudiobookDetail audiobookDetail = mMusicBookDetail;
        // The bookmark takes the detail's name, author and cover, and it is saved only for
        // non-pseudo users.
        mOnlineBookMark = BookMarks_Dao.NewNetSystemBookmark("" + zqBookInfo.bookId,
                1, "2",
                audiobookDetail.bookName, audiobookDetail.authorName, audiobookDetail.cover, "");

        PlayerActivity.start(context, zqBookInfo.bookId, audiobookDetail, jump);

        // Pseudo users can play, but nothing is recorded: no read record is saved and no click is
        // confirmed.
        if (!ZQUtils.isPseudoUser()) {
            mSaveOnlineReadAction.start(mOnlineBookMark);
            ZQUtils.confirmClickOfReadingThisBook(context, mH,zqBookInfo.bookId);
        }
    }

    protected void handleDownloadIt(){
        handleOpenIt(1);
    }

    /**
     * Reads mCommentBeanList each time it is asked, so it reflects whatever list the field holds
     * when rows are built. Every item id is 0.
     */
    protected class ZQBookCommentListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCommentBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered, and its child views are
            // looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.zq_book_comment_list_item, null);
            }

            ZQCommentBean bean = mCommentBeanList.get(position);
            ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.zqBookCommentListItemAvatar);
            TextView tvTime= (TextView) convertView.findViewById(R.id.zqBookCommentListItemTime);
            TextView tvName= (TextView) convertView.findViewById(R.id.zqBookCommentListItemName);
            TextView tvContent= (TextView) convertView.findViewById(R.id.zqBookCommentListItemContent);

            // A non-empty avatar URL loads asynchronously and is rounded once the bitmap arrives.
            // Otherwise the bundled default avatar is decoded and rounded at once.
            if (bean.commentUserHeadImage != null && !bean.commentUserHeadImage.isEmpty()) {
                ImageUtil.loadWebUrl(bean.commentUserHeadImage, ivAvatar, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // view is the ImageView handed to loadWebUrl, so this cast holds.
                        Bitmap bm=Utils.getRoundBitmap(bitmap);
                        ImageView iv=(ImageView)view;
                        iv.setImageBitmap(bm);
                    }
                });
            } else {
                Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zq_nim_avatar_default);
                bm=  Utils.getRoundBitmap(bm);
                ivAvatar.setImageBitmap(bm);
            }

            tvContent.setText(bean.commentContent);
            tvTime.setText(DateUtil.getRegionTime(bean.timestamp));
            tvName.setText(ZQUtils.getCommentPublisherName(bean));
            return convertView;
        }
    }



    /**
     * Runs a fuzzy search by title (arguments 1 and 10) and uses only the first hit's keywords. A
     * null result, an empty list or a first hit without keywords leaves the tag area hidden.
     */
    protected   void trySearchKeywordsOfThisBook(String bookName){
        final Context context = mContext;
        ZQThreadDispatcher.dispatch(new QryBooksForFuzzyAction2(context, bookName, 1, 10, new ActionListenerStub() {
            @Override
            public void OK(final Object obj) {
                final SearchBookResultColumninfos result = (SearchBookResultColumninfos) obj;
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getBookList() != null &&
                                !result.getBookList().isEmpty()) {
                            String keyWords = result.getBookList().get(0).keyWords;
                            if(keyWords != null && !keyWords.isEmpty())
                                updateBookTagFrame(keyWords);
                        }
                    }
                });
            }
        }));
    }
}
