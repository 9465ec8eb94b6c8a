/*
 * Drives a content detail page: it shows a book's cover, price, intro, comments, tags,
 * recommendations and the author's other works, and runs the shelf, download and update-reminder
 * actions. After onCreate inflates the layout and registers receivers, start or refreshData calls
 * loadData, which fetches a ContentInfo on a TerminableThreadPool worker and hands the result to
 * onDataLoadSuccess on the UI thread. A successful load stores contentInfo and mContentID, fills
 * the views, then starts the advertising, author and tag requests, each of which posts its own UI
 * update when it returns. The isLoading flag allows only one load at a time, and
 * mMiddleRightBtnType and isUpdateRemain together hold the title bar's reminder state. Most
 * Activity calls are forwarded to the IBookInfoActivity host, and onDestroy cancels the worker
 * threads and unregisters the receivers and the EventBus subscription.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.ITitleBar;
import com.quavivex.android.download.DownloadAPI;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.data.AdvertisingInfo;
import com.quavivex.android.sfreader.data.AuthorInfoRsp;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.Comment;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.SerialContent;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.presenter.BasePresenter;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;
import com.quavivex.android.sfreader.presenter.RemindUpdatePresenter;
import com.quavivex.android.sfreader.theme.Theme;
import com.quavivex.android.sfreader.theme.ThemeController;
import com.quavivex.android.sfreader.util.Advertisement;
import com.quavivex.android.sfreader.util.ChannelUtil;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.quavivex.android.sfreader.util.DownLoadDialogUtil;
import com.quavivex.android.sfreader.util.DownLoadUtil;
import com.quavivex.android.sfreader.util.ImageLoader;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.ReaderRatingBar;
import com.quavivex.android.sfreader.widgets.SerialContentAdapter;
import com.quavivex.android.sfreader.widgets.SerialGridAdapter;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.widget.ReaderGridView;
import com.quavivex.android.widget.ReaderListView;
import com.pelrotra.sfreader.analysis.BookInfoAnalysts;
import com.pelrotra.sfreader.http.GetSystemBookmarkNew;
import com.pelrotra.sfreader.http.GetTagsByContentId;
import com.pelrotra.sfreader.http.LimitFreeInfo;
import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpLoader;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.ui.widget.ExpandableTextView;
import com.pelrotra.sfreader.utils.EmbeddedWapConfigure;
import com.pelrotra.sfreader.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 产品详情页面
 */
public class BookInfoView extends BaseNetPanelView implements INetAsyncTask, IBookInfoActivity, BookInfoActivity.IBookInfoView{
	public static final String TAG = BookInfoView.class.getSimpleName();
	/**
	 * Intent extra keys; EXTRA_NAME_UPDATE_REMAIN_RESULT is the boolean that
	 * updateRemainBroadcastReceiver reads from an ACTION_UPDATE_REMAIN_MESSAGE broadcast.
	 */
	public static final String EXTRA_NAME_CONTENT_NAME = "content_name";
	public static final String EXTRA_NAME_CONTENT_ID = "content_id";
	public static final String EXTRA_NAME_DOWN_LOAD_BOOK_ID = "book_id";
	public static final String EXTRA_NAME_MARK = "extra_name_mark";
	// 更新提醒返回值
	public static final String EXTRA_NAME_UPDATE_REMAIN_RESULT = "EXTRA_NAME_UPDATE_REMAIN_RESULT";
	// 底部栏右键-礼品提醒
	public static final int TYPE_NONE = 0;
	/**
	 * Values stored in mMiddleRightBtnType; onOptionsItemSelected branches on them to decide what
	 * a tap on the middle-right title button does.
	 */
	public static final int TYPE_GIFT = 1;
	public static final int TYPE_NONE_GIFT = 2;
	// 底部栏右键-更新提醒
	public static final int TYPE_UPDATE = 3;
	/**
	 * TYPE_UPDATE shows the btn_remain icon and TYPE_CLOSE_UPDATE shows btn_close_remain; with
	 * either value, a tap flips isUpdateRemain through changeRemindUpdateStatus.
	 */
	public static final int TYPE_CLOSE_UPDATE = 4;
	public static final int TYPE_NONE_UPDATE = 5;
	// 购买结果Code
	public static final int RESULT_CODE_BOOK_BUY_FLASH = 3010;
	// 内容详情Code
	public static final int RESULT_CODE_FINISH_OK = 3020;
	// 底部栏“读”
	private static final int REQUEST_CODE_BOOK_READ = 1;
	// 底部栏听
	private static final int REQUEST_CODE_BOOK_LISTEN = 2;
	// 更多评论Code
	public static final int REQUEST_CODE_COMMENT = 4;
	/**
	 * When the comment page returns this result for REQUEST_CODE_COMMENT, onActivityResult_2
	 * reloads quietly, with no dialog and no retry view.
	 */
	public static final int RESULT_CODE_COMMENT_CHANGED = 3040;
	// 分类Code
	private static final int REQUEST_CODE_BOOK_CATALOG = 5;
	/**
	 * Request code used for the author page; if that page returns RESULT_CODE_FINISH_OK, this page
	 * finishes as well.
	 */
	public static final int REQUEST_CODE_FINISH = 11;

	/**
	 * Set in onCreate. loadData, loadAdvertisingInfo and fillAuthorInfo call it from worker
	 * threads, so onCreate must run before start or refreshData.
	 */
	private DataSaxParser dataSaxParser;
	/** 卷期内容滚动列表View */
	private ReaderListView serialContentLV;
	/** 漫画内容滚动列表View */
	private GridView serialContentGV;
	/** 该作者更多内容滚动列表View */
	private ReaderListView authorInfoContentGV;
	/** 期刊历史内容列表View */
	private GridView historyMagazineGV;
	/** 书分类 */
	private TextView catelogNameWordTV;
	/** 内容图片View */
	private ImageView bookLogoIV;
	/** 作者名 */
	private TextView authorNameTV;
	/** 内容更多相似 */
	private TextView contentMoreLikeTV;
	/** 内容简介 */
	private ExpandableTextView desBookTV;
	/**
	 * Publish date line, filled only when contentInfo.onlineDate is non-empty; types "3" and "6"
	 * force it visible.
	 */
	private TextView bookPublishDate;
	/** 书大小 */
	private TextView bookSize;
	/**
	 * Hidden when offerspriceType is "2"; no other path here changes its visibility.
	 */
	private TextView vipPackageTV;
	/** 书评分 */
	private ReaderRatingBar mRatingBar;
	/**
	 * Member-price line, shown only for a paid, non-series item that has an offersPrice and an
	 * offerspriceType.
	 */
	private TextView vipBookPriceNormalTV;
	/** 内容价格 */
	private TextView bookPriceTV;
	/** 内容原价 */
	private TextView bookPriceNormalTV;
	/** 问号 */
	private ImageView questionIcon;
	/*
	 * 底部按钮
	 */
	private Button buyBtn;
	/**
	 * Bottom-bar buttons belong to the host activity's window, not to this panel, so initView
	 * looks them up through mActivity.
	 */
	private Button readBtn;
	//加书架
	private Button bookBtn;
	//布局
	private ViewGroup commentButtonBar;// 查看更多评论的按钮栏
	/**
	 * Rebuilt on every setCommentContent call: all children are removed and a fresh
	 * BookIntroAndCommentView is added.
	 */
	private ViewGroup desAndComLay;
	/** 奖赏按钮父布局 */
	private View mRewardLay;
	/** 奖赏按钮 */
	private View mRewardBtn;
	/**
	 * The three "more" links start hidden in initView, and nothing in this class shows them again.
	 */
	private TextView mCatalogMore;
	private TextView mCatalogMuluMore;// 目录多一个目录的更多按钮
	private TextView mPeriodMore;
	//标签相关的
	private ViewGroup tagsContentLay;
	/**
	 * Read once in setThemeStyle; only bookPriceTV takes its colour from it.
	 */
	private Theme theme;
	//卷期内容列表Adapter
	private SerialContentAdapter serialContentAdapter;
	/**
	 * Grid adapter for recommended items of content types "2", "3" and "6"; the other types use
	 * serialContentAdapter with the list view.
	 */
	private SerialGridAdapter serialGridAdapter;
	private ArrayList<View> periodViews;

	/**
	 * Destroyed in finish when non-null.
	 */
	private BookInfoSpecialTimerView mBookInfoSpecialTimerView;

	/** 作者及更多作者的其他内容 */
	AuthorInfoRsp mAuthorInfoRsp;
	/** 内容详情页是否正在加载数据 */
	private boolean isLoading;
	/** 内容详情页是否有更新提醒 */
	private boolean isUpdateRemain = false;
	
	/**
	 * Id of the content currently shown. It is replaced by the id the server returns after a
	 * successful load and is used for tags, ads and excluding the current book from the author
	 * list.
	 */
	private String mContentID;
	/**
	 * Id to request on the next load; refreshData changes it, and mContentID catches up only when
	 * the load succeeds.
	 */
	private String mLoadContentID;
	//底部栏右键状态
	private int mMiddleRightBtnType = TYPE_NONE;
	/** 是否为系列详情 */
	private boolean mIsSeries = false;
	/** 内容详情Activity接口 */
	private IBookInfoActivity mActivity;
	/**
	 * Root of the inflated content_info layout. It stays GONE until the first successful load and
	 * also carries the limit-label slide animation.
	 */
	private View mContentView;
	/**
	 * Created once, lazily, in registerDownLoadBroadcastReceiver and cleared when it is
	 * unregistered.
	 */
	private BroadcastReceiver mDownLoadReceiver;
	/**
	 * Written from the advertising worker thread; once non-null, loadAdvertisingInfo stops
	 * requesting again.
	 */
	protected AdvertisingInfo mAdvertisingInfo;
	//相关操作的线程池
	private TerminableThreadPool mAuthorInfoThread, mAdvertisingThread;
	/**
	 * Worker for the main content load; finish and onDestroy cancel it.
	 */
	private ITerminableThread mTerminableThread;
	public String mAppDownloadUrl = null;
	
	/**
	 * Shared by loadData, showWaittingDialog, gotoDownloadView and finish; each new dialog
	 * replaces the reference to the previous one.
	 */
	private Dialog waittingDialog;
    /**
     * Null until the first successful load. Click handlers, the download receiver and
     * isNeedReStart all test it before touching content fields.
     */
    private ContentInfo contentInfo;

    /**
     * Single-content constructor; both ids start the same, and the series fields keep their
     * defaults, so fillData takes the normal price path.
     */
    public BookInfoView(IBookInfoActivity activity,String contentID) {
        super(activity.getActivity());
        this.mContentID = contentID;
        this.mLoadContentID = contentID;
        this.mActivity = activity;
    }

    /**
     * Series constructor: mIsSeries switches the title, takes the description from seriesDes,
     * skips the whole price and button block in fillData and hides the size line.
     */
    public BookInfoView(IBookInfoActivity activity, String contentID, String seriesName, String seriesId,
            String seriesPrice, String seriesDes, boolean isOrdered, String expiredTime) {
        super(activity.getActivity());
        this.mContentID = contentID;
        this.mLoadContentID = contentID;
        this.mActivity = activity;
        this.mIsSeries = true;
        this.mSeriesPrice = seriesPrice;
        this.mSeriesDescription = seriesDes;
        this.mSeriesIsOrdered = isOrdered;
        this.mSeriesExpiredTime = expiredTime;
    }
	// 底部栏点击
	private View.OnClickListener toolbarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view id; until contentInfo is loaded, every click is
			// ignored.
			int itemId = v.getId();
				if (contentInfo != null) {
					switch (itemId) {
					case R.id.button_book:
						BookInfoAnalysts.clickDetailJoinShelf();
						// The button's current label stands in for the shelf state: only the
						// remove-shelf and add-shelf labels act, so the "already added" label set
						// on success does nothing. Changing these string resources changes this
						// behaviour.
						if(bookBtn.getText()!=null){
							if(bookBtn.getText().toString().equals(getString(R.string.btn_remove_shelf))){//移除书架
								removeBookshelf();
							}else if(bookBtn.getText().toString().equals(getString(R.string.btn_import_button))){//加入书架
								addToBookshelf(true);
							}
						}
						break;

					case R.id.content_type_word:
						BookInfoAnalysts.clickDetailCatalog();
						if(contentInfo!=null){
							CatalogInfo info = new CatalogInfo();
							info.catalogID = contentInfo.catalogID ;
							info.catalogName = contentInfo.catalogName ;
							// Builds a CatalogInfo from the loaded content and opens that catalog,
							// with the channel derived from contentType.
							CommonCatalogActivity.openCommonCatalogActivityForResult(getActivity(), info,ChannelUtil.contentTypeToChannelType(contentInfo.contentType));
						}
						break;

					case R.id.author_name:
						BookInfoAnalysts.clickDetailAuthor();
						Intent intent = new Intent(getActivity(),AuthorInfoActivity.class);
						intent.putExtra("author_id", contentInfo.authorID);
						intent.putExtra("author_name", contentInfo.authorName);
						// Started for REQUEST_CODE_FINISH so that a RESULT_CODE_FINISH_OK from the
						// author page also closes this page.
						startActivityForResult(intent,REQUEST_CODE_FINISH);
						break;

					case R.id.app_ad:
							if(mAdvertisingInfo != null){
								// Advertising types 1 and 3 open a path record before the click is
								// performed; other types go straight to
								// Advertisement.performClick.
								if(1 == mAdvertisingInfo.advertisingType 
										|| 3 == mAdvertisingInfo.advertisingType){
									PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_ADVERTISE);
								}
								Advertisement.performClick(getActivity(), mAdvertisingInfo);
							}
						break;

					case R.id.body_title_left_but:
						// Title-bar back button; goes through this class's finish, which cancels
						// the load and clears the path record before the activity closes.
						finish();
						break;

					default:
						break;
					}
				}
			}
	};

	@Override
	public void onCreate() {
		// The receivers are registered first, and the parser is set before any load can start. The
		// EventBus registration lets onEventMainThread refresh the shelf button; onDestroy undoes
		// all of these.
		registUpdateRemainReceiver();
		registChatperBuySuccessReceiver();
		dataSaxParser = DataSaxParser.getInstance(getActivity());
		initView();
		PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_CONTENT_INFO);
		registerDownLoadBroadcastReceiver();
		EventBus.getDefault().register(this);
	}

	/**
	 * Replaces whatever is in the tag container with the single given view.
	 */
	private void addTagsContent(View contentView){
		if(tagsContentLay != null && tagsContentLay.getChildCount() > 0){
			tagsContentLay.removeAllViews();
		}
		tagsContentLay.addView(contentView);
	}

	private void removeTagsContent(){
		if(tagsContentLay != null){
			tagsContentLay.removeAllViews();
		}
	}

	/**
	 * 显示标签列表，无标签时隐藏标签区域
	 */
	private void updateTagsListData(ArrayList<GetTagsByContentId.TagsInfo> tags){
		// A non-empty list builds a TagsListView, calls its onCreate and swaps it into the
		// container. A null or empty list hides both tag areas and the divider line.
		if(tags != null && tags.size() > 0){
			findViewById(R.id.tag_all_area).setVisibility(View.VISIBLE);
			findViewById(R.id.tag_area).setVisibility(View.VISIBLE);
			TagsListView view = new TagsListView(mActivity.getActivity(), tags);
			view.onCreate();
			removeTagsContent();
			addTagsContent(view);
			if(tagsContentLay != null){
				tagsContentLay.setVisibility(View.VISIBLE);
				findViewById(R.id.line_state_tag).setVisibility(View.VISIBLE);
			}
		}else{
			findViewById(R.id.tag_all_area).setVisibility(View.GONE);
			findViewById(R.id.tag_area).setVisibility(View.GONE);
			findViewById(R.id.line_state_tag).setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after every load attempt, failed ones included, and queries tags for mContentID. After
	 * a failed load, that is still the id from the previous successful load, or the constructor's
	 * id.
	 */
	private void getTagsByContentId(){
		new Thread(){
			@Override
			public void run() {
				HttpLoader.getInstance().submit(new GetTagsByContentId(mContentID) {
					@Override
					protected void onSuccess(BasicInfo info) {
						if(info instanceof GetTagsByContentId){
							GetTagsByContentId tagsByContentId = (GetTagsByContentId) info;
							ArrayList<GetTagsByContentId.TagsInfo> tags = tagsByContentId.getTagsInfoList();
							// A null list hides only the two tag areas; an empty list goes through
							// updateTagsListData, which also hides the divider line.
							if(tags != null){
								updateTagsListData(tags);
							}else{
								findViewById(R.id.tag_all_area).setVisibility(View.GONE);
								findViewById(R.id.tag_area).setVisibility(View.GONE);
							}
						}
					}

					@Override
					protected void onError(BasicInfo info) {
						findViewById(R.id.tag_all_area).setVisibility(View.GONE);
						findViewById(R.id.tag_area).setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}
	
	/**
	 * Runs on the UI thread. On success the label returns to "add", so the next tap adds again. On
	 * failure the button is shown as already on the shelf and disabled.
	 */
	public void removeBookshelf() {
		((Activity)mActivity).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean ok = ShelfManager.getInstance().removeFromShelf(contentInfo.contentID,0,true);
				if(ok){
					bookBtn.setText(R.string.btn_import_button);
					ToastUtil.showToast(ZQReaderApp.getInstance(),R.string.delete_to_shelf_success);
				}else{
					bookBtn.setText(R.string.btn_add_done_shelf);
					bookBtn.setBackgroundResource(R.drawable.book_info_footer_btn_disable);
					bookBtn.setTextColor(getResources().getColor(R.color.disable_text));
					bookBtn.setEnabled(false);
					ToastUtil.showToast(ZQReaderApp.getInstance(),R.string.delete_to_shelf_fail);
				}
			}
		});
	}

	/**
	 * Copies the identifying fields into a bookmark ContentInfo before posting to the UI thread.
	 * eventForTip is passed straight to ShelfManager.addToShelf.
	 */
	public void addToBookshelf(final boolean eventForTip) {
		final GetSystemBookmarkNew.ContentInfo contentinfo = new GetSystemBookmarkNew.ContentInfo();
		contentinfo.contentID = contentInfo.contentID;
		contentinfo.contentName = contentInfo.contentName;
		contentinfo.logoUrl = contentInfo.logoUrl;
		contentinfo.contentType = contentInfo.contentType;
		contentinfo.authorName = contentInfo.authorName;
		contentinfo.seriesId = contentInfo.serialID;
		contentinfo.seriesName = contentInfo.serialName;
		((Activity)mActivity).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//加书架
				boolean ok = ShelfManager.getInstance().addToShelf(contentinfo, eventForTip);
				// A successful add disables the button under the "done" label; resetButtonBar sets
				// it again when a shelf event arrives.
				if(ok){
					bookBtn.setText(R.string.btn_add_done_shelf);
					bookBtn.setBackgroundResource(R.drawable.book_info_footer_btn_disable);
					bookBtn.setTextColor(getResources().getColor(R.color.disable_text));
					bookBtn.setEnabled(false);
				}else{
					bookBtn.setText(R.string.btn_import_button);
				}
			}});
	}
	
	/**
	 * Inflates the page and wires its widgets. The content stays hidden until onDataLoadSuccess
	 * makes it visible, so a failed first load shows only the loading or retry state.
	 */
	private void initView() {
		mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.content_info, null);
		mContentView.setVisibility(View.GONE);
		addView(mContentView);
		//配置路径统计日志数据
		PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_CONTENT_INFO, mContentID);
        // 封面
        bookLogoIV = findViewById(R.id.book_logo);
        bookLogoIV.setOnClickListener(toolbarListener);
		authorNameTV = findViewById(R.id.author_name);
		catelogNameWordTV = findViewById(R.id.content_type_word);

		catelogNameWordTV.setOnClickListener(toolbarListener);

		// tagsContentLay must be found here before any tag request returns, because addTagsContent
		// calls addView on it.
		tagsContentLay = findViewById(R.id.tag_list);

		mRewardLay = mContentView.findViewById(R.id.reward_layout);
		mRewardBtn = mContentView.findViewById(R.id.reward_btn);
		mRewardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookInfoAnalysts.clickDetailReward();
			}
		});
		mRewardLay.setVisibility(View.GONE);
        //价格
        bookPriceTV = findViewById(R.id.book_price);
        bookPriceNormalTV = (TextView)findViewById(R.id.book_price_normal_tv);
        vipBookPriceNormalTV = (TextView)findViewById(R.id.vip_book_price_normal_tv);
        View.OnClickListener priceClick = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        };
        questionIcon = (ImageView)findViewById(R.id.question_icon);
        bookPriceNormalTV.setOnClickListener(priceClick);
        vipBookPriceNormalTV.setOnClickListener(priceClick);
        vipPackageTV = (TextView)findViewById(R.id.vip_package_tv);
        desBookTV = findViewById(R.id.book_intro_tv_font);
        bookPublishDate = findViewById(R.id.publish_data);
        bookSize = findViewById(R.id.book_size);
        // Five stars with a step of 1 and a minimum progress of 1, starting at 5.
        // setIsIndicator(true) keeps the user from changing the value.
        mRatingBar = (ReaderRatingBar) findViewById(R.id.rating_bar);
        mRatingBar.setNumStars(5);
        mRatingBar.setmSingleValue(2.0f);
        mRatingBar.setStepSize(1.0f);
        mRatingBar.setmMinProgress(1.0f);
        mRatingBar.setRating(5.0f);
        mRatingBar.setIsIndicator(true);
        mRatingBar.setOnRatingBarChangingListener(new ReaderRatingBar.OnRatingBarChangingListener() {
            @Override
            public void OnRatingBarChanging(ReaderRatingBar ratingBar, float rating) {
            }
        });
        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The question mark opens the member-centre page in CommonWebActivity, titled with
                // member_help_str.
                CommonWebActivity.openActivity(mActivity.getActivity(),EmbeddedWapConfigure.MEMBER_CENTER_URL,getResources().getString(R.string.member_help_str));
            }
        });
        //相关推荐
		moreLikeLayout = (LinearLayout) findViewById(R.id.more_like_layout);
		// moreLikeLayout is assigned here although its field is declared further down; fillData
		// needs it to toggle the recommendation block.
		contentMoreLikeTV = (TextView) findViewById(R.id.content_more_like);	// 更多相似
		
		mCatalogMore = (TextView) findViewById(R.id.catalog_more);// 目录更多
		mCatalogMore.setVisibility(View.GONE);
		mCatalogMuluMore = (TextView) findViewById(R.id.catalog_mulu_more);// 目录多一个目录更多
		mCatalogMuluMore.setVisibility(View.GONE);
		mPeriodMore = (TextView) findViewById(R.id.period_more_tv);// 期数更多
		mPeriodMore.setVisibility(View.GONE);

		serialContentLV = findViewById(R.id.serial_content_list);
		// Looked up as a ReaderGridView but stored in a GridView field, so only GridView methods
		// are used on it.
		serialContentGV = (ReaderGridView) findViewById(R.id.serial_content_grid);
		authorInfoContentGV = findViewById(R.id.authorInfo_content_list);



		desAndComLay = findViewById(R.id.des_and_com_lay);
        commentButtonBar = findViewById(R.id.comment_button_bar);
        
        /*
         * 底部按钮
         */
		readBtn = mActivity.getActivity().findViewById(R.id.button_read);
        // The read button shares toolbarListener, which has no case for its id.
        readBtn.setOnClickListener(toolbarListener);

        bookBtn = mActivity.getActivity().findViewById(R.id.button_book);
        bookBtn.setOnClickListener(toolbarListener);
        buyBtn = mActivity.getActivity().findViewById(R.id.button_buy);

        mActivity.getActivity().findViewById(R.id.button_book).setOnClickListener(toolbarListener);
		// Both helpers disable the middle-right button, and the later call sets the type, so the
		// page starts with mMiddleRightBtnType == TYPE_NONE_GIFT.
		hideUpdateBtn();
		hideGiftBtn();

		findViewById(R.id.package_action_tv).setOnClickListener(toolbarListener);

		//期刊历史列表
		historyMagazineGV = (ReaderGridView) findViewById(R.id.history_magazine_rgv);
		// Picking a past issue opens a new detail page for it and finishes this one.
		historyMagazineGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				BookInfoAnalysts.clickOtherMagzineCartoon(position);
				ContentInfo info = (ContentInfo) historyMagazineGV.getItemAtPosition(position);
				BookInfoActivity.openBookInfoActivity(getActivity(),info.contentID, info.contentName);
				finish();
			}
		});
		
		//主题样式
		this.setThemeStyle();
		
		//释放相应的资源回收
		this.releaseRes();
	}
	@Override
	public void setMiddleRightButtonEnabled(boolean isEnabled) {
		// Disabling the button also hides both guide overlays on the host, so a guide never points
		// at a hidden button.
		super.setMiddleRightButtonEnabled(isEnabled);
		if(!isEnabled){
			showGuideGift(false);
			showGuideRemind(false);
		}
	}

	/**
	 * 隐藏赠送按钮
	 */
	private void hideGiftBtn() {
		// Disables the button first, then records TYPE_NONE_GIFT.
		setMiddleRightButtonEnabled(false);
		mMiddleRightBtnType = TYPE_NONE_GIFT;
	}
	
	private void showUpdateBtn(){
		// The type is stored before the button is enabled and the guide is shown, so a tap that
		// arrives right away already sees TYPE_UPDATE.
		mMiddleRightBtnType = TYPE_UPDATE;
		setMiddleRightButtonEnabled(true);
		setMiddleRightButton(null, R.drawable.btn_remain,0);
		showGuideRemind(true);
	}
	
	private void showCloseUpdateBtn() {
		// Shown after the reminder has been turned on; a tap on it turns the reminder off.
		mMiddleRightBtnType = TYPE_CLOSE_UPDATE;
		setMiddleRightButtonEnabled(true);
		setMiddleRightButton(null, R.drawable.btn_close_remain,0);
		showGuideRemind(true);
	}
	
	private void hideUpdateBtn(){
		// Leaves the button disabled with TYPE_NONE_UPDATE, which onOptionsItemSelected treats as
		// neither update nor gift.
		setMiddleRightButtonEnabled(false);
		mMiddleRightBtnType = TYPE_NONE_UPDATE;
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		// Full reload with the wait dialog, showing the retry view if it fails.
		loadData(null,true,true);
	}
	
	private void loadData(final Runnable runnable){
		// Wraps the Runnable so that it runs only when the load succeeds; on failure it is
		// dropped.
		loadData(new BookInfoActivity.ILoadDataPostRunnable() {
			
			@Override
			public void onPostRun(boolean isSucceed) {
				if(isSucceed && runnable != null){
					runnable.run();
				}
			}
		},true,true);
	}
	
	/**
	 * 加载数据
	 * @param isShowWaitDialog 是否显示等待滚轮(否则显示加载界面)
	 */
	private void loadData(boolean isShowWaitDialog){
		// With false, the full-page loading view is used instead of the dialog, and a failure
		// still shows the retry view.
		loadData(null,isShowWaitDialog,true);
	}
	
	/**
	 * 加载数据
	 * @param runnable 加载完成后执行
	 * @param isShowWaitDialog 是否显示等待滚轮(否则显示加载界面)
	 * @param isShowLoadingView 如果失败是否显示loadview
	 */
	private void loadData(final BookInfoActivity.ILoadDataPostRunnable runnable,final boolean isShowWaitDialog,final boolean isShowLoadingView){
		// Only one load runs at a time: a call made while loading, or while the host is finishing,
		// is dropped, together with its post-run callback.
		if(isLoading || isFinishing()){
			return;
		}
		// Registers this panel with the base view as its network task.
		setNetTack(this);
		// With isShowLoadingView false, the load is silent: no dialog, no loading view, and no
		// retry view on failure.
		if(isShowLoadingView){
			if (isShowWaitDialog) {
				waittingDialog = CommonUtil.getNetDialog(getActivity());
				waittingDialog.show();
			} else {
				showLoadingView();
			}
		}
		// Set before the thread starts and cleared only in onDataLoadSuccess, so isStop reports
		// false for the whole request.
		isLoading = true;
		mTerminableThread = new TerminableThreadPool(){
			ContentInfo contentInfoTemp;
			String msg = null;
			@Override
			public void run() {
				try {
					// Fetches the content without its catalog. For content type "4", a logged-in
					// user and an unfinished item, the reminder state is also queried into
					// isUpdateRemain.
					contentInfoTemp = dataSaxParser.getContentInfoNoCatalog(mLoadContentID,true,false);
					if(contentInfoTemp!=null && "4".equals(contentInfoTemp.contentType)){
						if(!ClientInfoUtil.isGuest()){
							if(!contentInfoTemp.isFinished){
								isUpdateRemain = dataSaxParser.queryIsBespoken(contentInfoTemp.contentID);
							}
						}
					}
				}catch (ResultCodeException e) {
					msg = e.getResultCode();
				}catch (ServerErrException e) {
					msg = e.getMessage();
				}
				if(!TextUtils.isEmpty(msg)){
					LogUtil.v("BookInfoActivity", "getContentInfo:"+msg);
				}
					// Type "4" needs a LimitFreeInfo request, submitted from the UI thread. Both
					// of its callbacks end in onDataLoadSuccess, so the page finishes loading even
					// when that request fails.
					if(contentInfoTemp!=null && "4".equals(contentInfoTemp.contentType)){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								HttpLoader.getInstance().submit(new LimitFreeInfo("rewardPrompt") {

									@Override
									protected void onSuccess(BasicInfo info) {
										LimitFreeInfo tempLimitFreeInfo = (LimitFreeInfo)info;
										// A response without a limit-free payload goes the same
										// way as an error and passes null.
										if(tempLimitFreeInfo == null || tempLimitFreeInfo.getmLimitFree() == null){
											onError(info);
											return;
										}
										onDataLoadSuccess(runnable, contentInfoTemp, isShowWaitDialog, isShowLoadingView, tempLimitFreeInfo);
									}
									
									@Override
									protected void onError(BasicInfo info) {
										onDataLoadSuccess(runnable, contentInfoTemp, isShowWaitDialog, isShowLoadingView,null);
									}
								});
							}
						});
					}else{
						// All other types go straight to onDataLoadSuccess on the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								onDataLoadSuccess(runnable, contentInfoTemp, isShowWaitDialog, isShowLoadingView,null);
							}
						});
					}

			}
		};
		mTerminableThread.start();
	}

	/**
	 * Handles both outcomes despite its name. If the host is already finishing, it does nothing,
	 * which also leaves isLoading true.
	 */
	private void onDataLoadSuccess(final BookInfoActivity.ILoadDataPostRunnable runnable,
			ContentInfo contentInfoTemp, final boolean isShowWaitDialog,
			final boolean isShowLoadingView, LimitFreeInfo tempLimitFreeInfo) {
		if(!isFinishing()){
			isLoading = false;
			boolean isSucceed = contentInfoTemp!=null;
			if(!isSucceed){
				// On failure the dialog is dismissed, the loading view is hidden if it was used
				// instead of the dialog, and the retry view appears only when isShowLoadingView
				// was requested.
				if(waittingDialog != null && waittingDialog.isShowing()){
					waittingDialog.dismiss();
				}
				if(!isShowWaitDialog){
					hideLoadAndRetryView();
				}
				if(isShowLoadingView){
					showRetryView();
				}
			}else{
				// Success order: show the content, store the new contentInfo and id, tell the
				// host, fill the views, then start the ad and author requests, which read
				// mContentID and contentInfo.
				mContentView.setVisibility(View.VISIBLE);
				contentInfo = contentInfoTemp;
				mContentID = contentInfo.contentID;
				onLoadDataSucceed(mContentID);
				fillData();
				loadAdvertisingInfo();
				fillAuthorInfo();
				if(waittingDialog != null && waittingDialog.isShowing()){
					waittingDialog.dismiss();
				}
				if(!isShowWaitDialog){
					hideLoadAndRetryView();
				}
				// 已下载完成时更新下载按钮
				ShelfManager manager = ShelfManager.getInstance();
				if(manager != null){
					ShelfManager.ShelfItemInfo info = manager.findAllItem(contentInfo.contentID, null, 0);
					if(info!= null && info.itemDownloadState== 3){
						if(!"4".equals(contentInfo.contentType)){
							buyBtn.setText(R.string.book_download_ed_tip);
							buyBtn.setBackgroundResource(R.drawable.book_info_footer_btn_disable);
							buyBtn.setTextColor(getResources().getColor(R.color.disable_text));
							buyBtn.setEnabled(false);
						}else{
							buyBtn.setText(R.string.tab_item_download);
							buyBtn.setBackgroundResource(R.drawable.book_info_footer_btn_blue);
							buyBtn.setTextColor(getResources().getColor(R.color.fragment_level_color));
							buyBtn.setEnabled(true);
						}
					}
				}
			}
			// The caller's callback runs after the UI has been updated, with the success flag.
			if(runnable!=null){
				runnable.onPostRun(isSucceed);
			}
			// Tags are requested on every attempt, whether it succeeded or not.
			getTagsByContentId();
		}
	}
	
	/**
	 * Requests ads only while none has been loaded. A failure leaves mAdvertisingInfo null, so the
	 * next successful load tries again.
	 */
	private void loadAdvertisingInfo() {
		if(mAdvertisingInfo == null){
			mAdvertisingThread = new TerminableThreadPool(){

				@Override
				public void run() {
					try{
						mAdvertisingInfo = dataSaxParser.getAdvertisingInfo(mContentID, 1);
					}catch(ResultCodeException e){
					}catch(ServerErrException e){
					}
					// The UI step always runs, even after an error; showAdvertisingView checks for
					// null data and an empty cover.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showAdvertisingView();
						}
					});
				}
			};
			mAdvertisingThread.start();
		}
	}
	
	/**
	 * 显示广告信息
	 */
	private void showAdvertisingView(){
		if(mAdvertisingInfo != null && !TextUtils.isEmpty(mAdvertisingInfo.cover)){
			ImageLoader imageLoader = new ImageLoader(getActivity());
			// The cover URL's hashCode, as a string, is the image id passed to ImageLoader.
			imageLoader.loadImage(mAdvertisingInfo.cover, mAdvertisingInfo.cover.hashCode()+"",new ImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl,
						String imageId) {
				}
			});
		}
	}
	
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CODE_BOOK_READ){
			if(resultCode==RESULT_CODE_BOOK_BUY_FLASH){
				loadData();
			}else if(resultCode==RESULT_CODE_FINISH_OK){
				finish();
			}
		}else if(requestCode==REQUEST_CODE_BOOK_LISTEN){
			if(resultCode==RESULT_CODE_BOOK_BUY_FLASH){
				loadData();
			}else if(resultCode==RESULT_CODE_FINISH_OK){
				finish();
			}
		}else if (requestCode == REQUEST_CODE_FINISH) {
			if (resultCode == RESULT_CODE_FINISH_OK) {
				finish();
			}
		} else if (requestCode == REQUEST_CODE_COMMENT) {
			if (resultCode == RESULT_CODE_COMMENT_CHANGED) {
				loadData(null,false,false);
			}
		} else if (requestCode == REQUEST_CODE_BOOK_CATALOG) {
			if(resultCode == RESULT_CODE_BOOK_BUY_FLASH){
				loadData();
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// A repeat count below 1 goes to the default handling; any real repeat is consumed here
		// and ignored.
		if (repeatCount < 1) {
			return super.onKeyMultiple(keyCode, repeatCount, event);
		}
		return true;
			
	}
	
	private void setThemeStyle(){
		theme = ThemeController.getInstance().getTheme();
		// Only the price text follows the theme's content text colour.
		bookPriceTV.setTextColor( getColor(theme.textColorContent()) );
	}

	private int getColor(int id){
		return getResources().getColor(id);
	}
	
	/**
	 * Called on shelf add and delete events. A comic series is counted as on the shelf if its
	 * series is; otherwise only the single content id is checked.
	 */
	private void resetButtonBar(){
		mActivity.getActivity().findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
		boolean seriesAlreadyIn = false;
		// Only content types that ShelfManager maps to SERIES_TYPE.MANHUA check the series.
		if (ShelfManager.SERIES_TYPE.MANHUA == ShelfManager.getSeriesTypeByContentType(contentInfo.contentType)) {
			seriesAlreadyIn = ShelfManager.getInstance().isSeriesAlreadyOnShelf(
					contentInfo.serialID, contentInfo.contentType);
		}
		if(seriesAlreadyIn || ShelfManager.getInstance().isAlreadyOnShelf(contentInfo.contentID, 0)){
			bookBtn.setText(R.string.btn_add_done_shelf);
			bookBtn.setBackgroundResource(R.drawable.book_info_footer_btn_disable);
			bookBtn.setTextColor(getResources().getColor(R.color.disable_text));
			bookBtn.setEnabled(false);
		}else{
			bookBtn.setText(R.string.btn_import_button);
		}
	}
	
	/**
	 * 填充数据
	 */
	private void fillData(){
		// The title depends only on whether the page was opened as a series.
		if(mIsSeries){
			setTitleContent(getString(R.string.series_book_info));
		}else{
			setTitleContent(getString(R.string.catalog_book_info));
		}
		View copyrightMarkV = findViewById(R.id.copyright_makr_iv);
		if("1".equals(contentInfo.copyrightMark)){
			copyrightMarkV.setVisibility(View.VISIBLE);
		}else{
			copyrightMarkV.setVisibility(View.GONE);
		}
		ImageLoader imageLoader = new ImageLoader(getActivity());
		// The cover is keyed by contentID, with book_default as the placeholder until the image
		// loads.
		imageLoader.setImageViewBitmap(contentInfo.logoUrl, contentInfo.contentID, bookLogoIV,R.drawable.book_default);
		
		// Date and category are written only when present, so an empty value keeps whatever text
		// the layout or an earlier load left.
		if(!TextUtils.isEmpty(contentInfo.onlineDate)){
			bookPublishDate.setText(getString(R.string.book_publish_date, contentInfo.onlineDate));
		}
		if(!TextUtils.isEmpty(contentInfo.catalogName)){
			catelogNameWordTV.setText(contentInfo.catalogName);
		}
		
		// Intro and comments are filled before pricing, so they also appear for series, which skip
		// the price block.
		setCommentContent();
		// The price and button labels below apply only to single contents; series pricing comes
		// from updateManhuaSeriesOrderStatus.
		if (!mIsSeries) {
            // Free content: the price line shows the "ordered" or "free" label without
            // strike-through and cannot be clicked, and the member price and help icon are hidden.
            if (Utils.isBookFree(contentInfo)) {
                readBtn.setText(R.string.tools_read_right_now);
                buyBtn.setText(R.string.btn_text_download);
                if (contentInfo.isOrdered) {
                    bookPriceNormalTV.getPaint().setStrikeThruText(false);
                    bookPriceNormalTV.setVisibility(View.VISIBLE);
                    bookPriceNormalTV.setText(getString(R.string.book_content_order));
                } else {
                    bookPriceNormalTV.getPaint().setStrikeThruText(false);
                    bookPriceNormalTV.setVisibility(View.VISIBLE);
                    bookPriceNormalTV.setText(getString(R.string.book_content_free_price));

                }
                bookPriceNormalTV.setClickable(false);
                bookPriceNormalTV.setTextColor(getResources().getColor(R.color.comment_read_or_listen_num_color));
                vipBookPriceNormalTV.setVisibility(View.GONE);
                questionIcon.setVisibility(View.GONE);

                // Even for free content, an ordered item with a non-"0" chargeMode and
                // readPointPrice gets the read-now label.
                if (contentInfo.isOrdered &&
                        !contentInfo.chargeMode.equals("0") &&
                        !contentInfo.readPointPrice.equals("0")) {
                    readBtn.setText(R.string.tools_read_now);
                }

                // Download button: disabled as "downloaded" if DownloadPresenter already has this
                // id and the type is not "4"; otherwise enabled.
                if(!"4".equals(contentInfo.contentType) && DownloadPresenter.IsDownLoadByContentId(mContentID)){
                    buyBtn.setText(R.string.book_download_ed_tip);
                    buyBtn.setBackgroundResource(R.drawable.book_info_footer_btn_disable);
                    buyBtn.setTextColor(getResources().getColor(R.color.disable_text));
                    buyBtn.setEnabled(false);
                }else{
                    buyBtn.setText(R.string.tab_item_download);
                    buyBtn.setBackgroundResource(R.drawable.book_info_footer_btn_blue);
                    buyBtn.setTextColor(getResources().getColor(R.color.fragment_level_color));
                    buyBtn.setEnabled(true);
                }
            } else {
                // Paid content starts with the download and trial-read labels. A new-user or
                // channel free zone changes only the read label.
                buyBtn.setText(R.string.tools_download);

                readBtn.setText(R.string.tools_read_try);


                if (Utils.isBookInNewUserFreeZone(contentInfo)
                        || Utils.isBookInChannelFreeZone(contentInfo)) {
                    readBtn.setText(R.string.tools_read_right_now);
                }
                bookPriceNormalTV.setClickable(true);
                vipBookPriceNormalTV.setClickable(true);
                questionIcon.setClickable(true);

                // chargeMode "2": the price is built from offersPrice, offerspriceType and
                // readPointPrice.
                if("2".equals(contentInfo.chargeMode)){//集合类


                    if (!TextUtils.isEmpty(contentInfo.offersPrice)) {

                        if(!TextUtils.isEmpty(contentInfo.offerspriceType)){
                            // offerspriceType "1" shows the offer price, adding the read-point
                            // price when it is set and not "0", and shows the help icon.
                            if(contentInfo.offerspriceType.equals("1")){
                                if (!TextUtils.isEmpty(contentInfo.readPointPrice) &&
                                        !contentInfo.readPointPrice.equals("0")) {
                                    vipBookPriceNormalTV.setText(getString(R.string.book_content_offers_price_serial_readpoint, contentInfo.offersPrice, contentInfo.readPointPrice));
                                } else {
                                    vipBookPriceNormalTV.setText(getString(R.string.book_content_offers_price_serial, contentInfo.offersPrice));
                                }
                                //原价
                                bookPriceNormalTV.setText(getString(R.string.book_content_price_serial, contentInfo.price));

                                questionIcon.setVisibility(View.VISIBLE);
                            }else if (contentInfo.offerspriceType.equals("2")) {
                                // offerspriceType "2" hides the VIP package line and shows the
                                // member price, again with read points when present.
                                vipPackageTV.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(contentInfo.readPointPrice) &&
                                        !contentInfo.readPointPrice.equals("0")) {
                                    vipBookPriceNormalTV.setText(getString(R.string.book_content_price_vip_serial_readpoint, contentInfo.offersPrice, contentInfo.readPointPrice));
                                } else {
                                    vipBookPriceNormalTV.setText(getString(R.string.book_content_price_vip_serial, contentInfo.offersPrice));
                                }
                                questionIcon.setVisibility(View.VISIBLE);
                            }
                            //原价
                            bookPriceNormalTV.setText(getString(R.string.book_content_price_original_serial, contentInfo.price));

                            // Once an offer type is set, the original price is struck through and
                            // can no longer be clicked.
                            bookPriceNormalTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            bookPriceNormalTV.getPaint().setAntiAlias(true);


                            //设置不可点击
                            bookPriceNormalTV.setClickable(false);
                            bookPriceNormalTV.setTextColor(getResources().getColor(R.color.comment_read_or_listen_num_color));

                        }else{//offerspriceType值为空，不显示会员专享价
                            // Without an offer type, only the normal price shows, and the member
                            // price and help icon are hidden.
                            vipBookPriceNormalTV.setVisibility(View.GONE);
                            questionIcon.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(contentInfo.readPointPrice) &&
                                    !contentInfo.readPointPrice.equals("0")) {
                                // Read points are price times 100, truncated: price "2.5" shows
                                // 250 and "0.299" shows 29. A non-numeric price throws
                                // NumberFormatException from Float.parseFloat.
                                bookPriceNormalTV.setText(getString(R.string.book_content_price_serial_readpoint, contentInfo.price,
                                        (int)(Float.parseFloat(contentInfo.price)*100)));
                            } else {
                                bookPriceNormalTV.setText(getString(R.string.book_content_price_serial, contentInfo.price));
                            }
                        }
                    } else {

                        if (!TextUtils.isEmpty(contentInfo.readPointPrice) &&
                                !contentInfo.readPointPrice.equals("0")) {
                            bookPriceNormalTV.setText(getString(R.string.book_content_price_serial_readpoint, contentInfo.price,
                                    (int)(Float.parseFloat(contentInfo.price)*100)));
                        } else {
                            bookPriceNormalTV.setText(getString(R.string.book_content_price_serial, contentInfo.price));
                        }
                    }
                }else if("1".equals(contentInfo.chargeMode) && !TextUtils.isEmpty(contentInfo.offersPrice)){//单点类

                        //是否存在多会员价
                        if(!TextUtils.isEmpty(contentInfo.offerspriceType)){
                            if(contentInfo.offerspriceType.equals("1")){
                                if (!TextUtils.isEmpty(contentInfo.readPointPrice) &&
                                        !contentInfo.readPointPrice.equals("0")) {
                                    vipBookPriceNormalTV.setText(getString(R.string.book_content_offers_price_readpoint, contentInfo.offersPrice, contentInfo.readPointPrice));
                                } else {
                                    vipBookPriceNormalTV.setText(getString(R.string.book_content_offers_price, contentInfo.offersPrice));
                                }
                                bookPriceNormalTV.setText(getString(R.string.voice_book_price_buy,contentInfo.price));
                                questionIcon.setVisibility(View.VISIBLE);
                            }else if (contentInfo.offerspriceType.equals("2")) {
                                vipPackageTV.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(contentInfo.readPointPrice) &&
                                        !contentInfo.readPointPrice.equals("0")) {
                                    vipBookPriceNormalTV.setText(getString(R.string.book_content_price_vip_readpoint, contentInfo.offersPrice, contentInfo.readPointPrice));
                                } else {
                                    vipBookPriceNormalTV.setText(getString(R.string.book_content_price_vip, contentInfo.offersPrice));
                                }
                                bookPriceNormalTV.setText(getString(R.string.book_content_price_original,contentInfo.price));
                                questionIcon.setVisibility(View.VISIBLE);
                            }
                            // Same strike-through and non-clickable styling as the chargeMode "2"
                            // branch.
                            bookPriceNormalTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            bookPriceNormalTV.getPaint().setAntiAlias(true);
                            //设置不可点击
                            bookPriceNormalTV.setClickable(false);
                            bookPriceNormalTV.setTextColor(getResources().getColor(R.color.comment_read_or_listen_num_color));

                        }else{//多会员价显示为空，不显示会员专享价
                            vipBookPriceNormalTV.setVisibility(View.GONE);
                            questionIcon.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(contentInfo.readPointPrice) &&
                                    !contentInfo.readPointPrice.equals("0")) {
                                bookPriceNormalTV.setText(getString(R.string.voice_book_price_buy_readpoint, contentInfo.price,
                                        (int)(Float.parseFloat(contentInfo.price)*100)));
                            } else {
                                bookPriceNormalTV.setText(getString(R.string.voice_book_price_buy,contentInfo.price));
                            }
                        }
                }
            }
        }
		
//		信息调整，期刊不显示作者
		if(contentInfo.contentType.equals("3") || contentInfo.contentType.equals("6")){
			// The publish date is made visible here for types "3" and "6".
			authorNameTV.setVisibility(View.GONE);
			bookPublishDate.setVisibility(View.VISIBLE);
		}	
		// Types "2", "3" and "6" show the file size, formatted from bytes by
		// Formatter.formatFileSize; series hide it again.
		if ("2".equals(contentInfo.contentType)
				|| contentInfo.contentType.equals("3")
				|| contentInfo.contentType.equals("6")) {
			bookSize.setText(getString(R.string.book_size_data,Formatter.formatFileSize(getActivity(), contentInfo.fileSize)));// 要将字节转换成合适的单位
			bookSize.setVisibility(View.VISIBLE);
			if(mIsSeries){
				bookSize.setVisibility(View.GONE);
			}
		}else if(!TextUtils.isEmpty(contentInfo.count)){
			// Other types show the count string. With five or more digits the last four are
			// dropped for the ten-thousand format: "123456" becomes "12", while "9999" is shown as
			// it is.
			if (contentInfo.count.length() >= 5) {
				bookSize.setText(
						getString(R.string.book_size_on_ten_thousand, 
								contentInfo.count.substring(0,contentInfo.count.length()-4)));
			} else {
				bookSize.setText(getString(R.string.book_size_num, contentInfo.count));
			}
			bookSize.setVisibility(View.VISIBLE);
		}
		// Types "3", "6" and "2" use the "similar" heading; the rest use "more like this".
		if (contentInfo.contentType.equals("3") || contentInfo.contentType.equals("6") || contentInfo.contentType.equals("2")) {
			contentMoreLikeTV.setText(R.string.book_content_similar);
		} else {
			contentMoreLikeTV.setText(R.string.book_content_more_like);
		}
		// Recommendations show only when serialContentList is non-empty: a list view for most
		// types, a grid for types "2", "3" and "6".
		if(contentInfo.serialContentList != null && contentInfo.serialContentList.size() > 0){
			contentMoreLikeTV.setVisibility(View.VISIBLE);
			moreLikeLayout.setVisibility(View.VISIBLE);
			if(!contentInfo.contentType.equals("3") && !contentInfo.contentType.equals("6") && !contentInfo.contentType.equals("2")){
				serialContentGV.setVisibility(View.GONE);
				serialContentLV.setVisibility(View.VISIBLE);
				serialContentAdapter = new SerialContentAdapter(getActivity(),contentInfo.serialContentList, false);
				serialContentLV.setAdapter(serialContentAdapter);
				serialContentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						BookInfoAnalysts.clickRecmAlsoReadTitle(position);
						PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_CONTENT_INFO).clearExtra().addExtra(PathRecordUtil.TAG_CONTENTINFO_RECOMMEND);
						SerialContent sc = (SerialContent)parent.getItemAtPosition(position);
						Intent intent = BookInfoActivity.getBookInfoActivityIntent(getActivity(), sc.contentID, sc.contentName);
						// FLAG_ACTIVITY_FORWARD_RESULT sends the new page's result to whoever
						// started this page, because this page finishes right after.
						intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startActivity(intent);
						finish();
					}
				});
			}else{
				serialContentGV.setVisibility(View.VISIBLE);
				serialContentLV.setVisibility(View.GONE);
				
				serialGridAdapter = new SerialGridAdapter(getActivity(),contentInfo.serialContentList);
				serialContentGV.setAdapter(serialGridAdapter);
				serialContentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						BookInfoAnalysts.clickRecmSimilarCover(position);
						PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_CONTENT_INFO).clearExtra().addExtra(PathRecordUtil.TAG_CONTENTINFO_RECOMMEND);
						SerialContent sc = (SerialContent)parent.getItemAtPosition(position);
						Intent intent = BookInfoActivity.getBookInfoActivityIntent(getActivity(), sc.contentID, sc.contentName);
						intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startActivity(intent);
						finish();
					}
				});
			}
		}else{
			contentMoreLikeTV.setVisibility(View.GONE);
			moreLikeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Recommendation block container, toggled together with contentMoreLikeTV in fillData.
	 */
	private LinearLayout moreLikeLayout;

	private void setCommentContent(){
		setCommentContent(false);
	}
	
	/**
	 * Series use mSeriesDescription and single contents use contentInfo.description. The
	 * intro/comment view is rebuilt on each call, which addComment relies on.
	 */
	private void setCommentContent(boolean isLeft){
		if(desBookTV!=null){
			if(mIsSeries){
				desBookTV.setText(mSeriesDescription);
			}else{
				desBookTV.setText(contentInfo.description);
			}
			desBookTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					desBookTV.toggle();
				}
			});
			desBookTV.setVisibility(View.VISIBLE);
		}
		desAndComLay.removeAllViews();
		
		// The "more comments" bar and its line show only when there is at least one comment.
		if(contentInfo.commentlList!=null && contentInfo.commentlList.size()>0){

			commentButtonBar.setVisibility(View.VISIBLE);
			findViewById(R.id.comment_button_line).setVisibility(View.VISIBLE);
			// 设置更多评论跳转
			findViewById(R.id.comment_button_bar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gotoCommentActivity();
				}
			});
		}else{			
			findViewById(R.id.comment_button_line).setVisibility(View.GONE);
			commentButtonBar.setVisibility(View.GONE);
		}
		// The child view calls back to hide the comment bar, to re-measure this panel through
		// refreshLayout, or to open the comment page.
		BookIntroAndCommentView v = new BookIntroAndCommentView(
					getActivity(), contentInfo.contentID, contentInfo.commentValue, true,
					isLeft, contentInfo.description,contentInfo.commentlList, contentInfo.mark,contentInfo.contentType,new BookIntroAndCommentView.IGotoCommentPage() {
						
						@Override
						public void hideCommentView() {
							findViewById(R.id.comment_button_line).setVisibility(View.GONE);
							commentButtonBar.setVisibility(View.GONE);
						}
						
						@Override
						public void refreshUI() {
							refreshLayout();
						}
						
						@Override
						public void gotoCommentPage() {
							gotoCommentActivity();
						}
						
						@Override
						public BaseAdapter listAdapter(Object... param) {
							return null;
						}
						
						@Override
						public void commitScroll() {
						}
					},false,false);
			desAndComLay.addView(v);
	}

	private void showAuthorInfoView(){
		// A list with one entry or none hides the whole author section.
		if (mAuthorInfoRsp == null || mAuthorInfoRsp.contentInfoList == null
				|| mAuthorInfoRsp.contentInfoList.size() <= 1) {
			findViewById(R.id.authorInfo_line_state_tag).setVisibility(View.GONE);
			authorInfoContentGV.setVisibility(View.GONE);
			findViewById(R.id.authorInfo_title).setVisibility(View.GONE);
			findViewById(R.id.authorInfo_layout).setVisibility(View.GONE);
			return;
		} else {
			findViewById(R.id.authorInfo_title).setVisibility(View.VISIBLE);
			findViewById(R.id.authorInfo_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.authorInfo_line_state_tag).setVisibility(View.VISIBLE);
			authorInfoContentGV.setVisibility(View.VISIBLE);

			ArrayList<SerialContent> serialContentList = new ArrayList<SerialContent>();
			int fillCount = 0;
			// Collects up to three entries whose id differs from mContentID. Null entries are
			// skipped but still count toward the size used below.
			for (int i = 0; i < mAuthorInfoRsp.contentInfoList.size(); i++) {
				SerialContent content = new SerialContent();
				ContentInfo info = mAuthorInfoRsp.contentInfoList.get(i);
				if (info != null && !info.contentID.equals(mContentID)) {
					content.authorId = info.authorID;
					content.authorName = info.authorName;
					content.channelName = info.channelName;
					content.contentID = info.contentID;
					content.contentName = info.contentName;
					content.desc = info.description;
					content.logoUrl = info.logoUrl;
					serialContentList.add(content);
					fillCount++;
				}
				if (fillCount >= 3) {
					break;
				}
			}
			// With five entries and three filled, 5 - 1 = 4 > 3, so "more" shows; with four
			// entries, 3 > 3 is false, so it stays hidden.
			if (mAuthorInfoRsp.contentInfoList.size() - 1 > fillCount) {// 额外的总数>已填充数则显示更多
				findViewById(R.id.authorInfo_more).setVisibility(View.VISIBLE);
				findViewById(R.id.authorInfo_more).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						BookInfoAnalysts.clickAuthOtherMore();
						Intent intent = new Intent(getActivity(),AuthorInfoActivity.class);
						intent.putExtra("author_id", contentInfo.authorID);
						intent.putExtra("author_name", contentInfo.authorName);
						startActivityForResult(intent,REQUEST_CODE_FINISH);
					}
				});
			} else {
				findViewById(R.id.authorInfo_more).setVisibility(View.GONE);
			}
			// Reassigns the serialContentAdapter field, so it now holds the author-list adapter
			// instead of the recommendation adapter.
			serialContentAdapter = new SerialContentAdapter(getActivity(),serialContentList,true);
			authorInfoContentGV.setAdapter(serialContentAdapter);
			authorInfoContentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					BookInfoAnalysts.clickAuthOtherTitle(position);
					PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_CONTENT_INFO).clearExtra().addExtra(PathRecordUtil.TAG_CONTENTINFO_RECOMMEND);
					SerialContent sc = (SerialContent)parent.getItemAtPosition(position);
					Intent intent = BookInfoActivity.getBookInfoActivityIntent(getActivity(), sc.contentID, sc.contentName);
					intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					finish();
				}
			});
		}
	}
	
	/**
	 * Requests the author's works once per panel, only when an authorID exists and the type is not
	 * "3", "6" or "2". A failure leaves mAuthorInfoRsp null and the section hidden.
	 */
	private void fillAuthorInfo() {
		if (mAuthorInfoRsp == null && contentInfo != null
				&& contentInfo.authorID != null && !contentInfo.contentType.equals("3")
				&& !contentInfo.contentType.equals("6") && !contentInfo.contentType.equals("2")) {
			mAuthorInfoThread = new TerminableThreadPool() {
				@Override
				public void run() {
					try {
						// Runs on the worker thread; showAuthorInfoView then reads the result on
						// the UI thread.
						mAuthorInfoRsp = dataSaxParser.getAuthorInfo(contentInfo.authorID, 1, 5);
					} catch (ResultCodeException e) {
					} catch (ServerErrException e) {
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showAuthorInfoView();
						}
					});
				}
			};
			mAuthorInfoThread.start();
		}

	}
	
	/**
	 * 释放相应的资源回收
	 */
	private void releaseRes(){
		// Drops list and adapter references and detaches the list adapter, then asks the VM for
		// garbage collection; called from initView and onDestroy.
		if(periodViews!=null){
			periodViews.clear();		
			periodViews = null;
		}
		if(serialContentAdapter!=null){
			serialContentAdapter = null;
		}
		if (serialContentLV != null) {
			serialContentLV.setAdapter(null);
		}
		System.gc();
	}
	
	@Override
	public void onActivityResume(boolean isFirst) {
		// Plays the close-book animation on every resume.
		super.onActivityResume(isFirst);
		OpenBookAnimManagement.getInstance().starCloseBookAnim(null);
	}
	
	@Override
	public void onDestroy() {		
		// Cancels all three workers so that none posts UI work after destruction, then unregisters
		// the receivers and the EventBus subscription made in onCreate.
		releaseRes();
		if(bookLogoIV != null){
			bookLogoIV.setImageBitmap(null);
		}
		if (mTerminableThread != null) {
			mTerminableThread.cancel();
		}
		if (mAdvertisingThread != null) {
			mAdvertisingThread.cancel();
		}
		if(mAuthorInfoThread!=null){
			mAuthorInfoThread.cancel();
		}
		unregistUpdateRemainReceiver();
		unregisterChatperBuySuccessReceiver();
		unregisterDownLoadBroadcastReceiver();
		OpenBookAnimManagement.getInstance().starCloseBookAnim(null);
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus delivers this on the main thread. Both shelf add and shelf delete re-derive the
	 * shelf button from ShelfManager.
	 */
	public void onEventMainThread(Object evt){
		if(evt instanceof ShelfManager.ShelfEventAdd){
			//加入书架
			resetButtonBar();
		}else if(evt instanceof ShelfManager.ShelfEventDelete){
			//移出书架
			resetButtonBar();
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item == null){
			return false;
		}
		// Sharing needs loaded content and passes the cover's current bitmap, taken from its
		// BitmapDrawable.
		if(ITitleBar.MENU_ITEM_ID_RIGHT_BUTTON == item.getItemId()) {// 分享
			if(contentInfo==null){
				return false;
			}
			Bitmap bitmap = ((BitmapDrawable)bookLogoIV.getDrawable()).getBitmap();
			CommonUtil.showShareBookInfoDialog(getActivity(), contentInfo.contentID, contentInfo.contentName, bitmap);
		} else if( ITitleBar.MENU_ITEM_ID_MIDDLE_RIGHT_BUTTON == item.getItemId()){
			// Update types flip the reminder to the opposite of isUpdateRemain. For gift and other
			// types, guests get the login dialog, and the page reloads after login.
			if(mMiddleRightBtnType==TYPE_UPDATE|| mMiddleRightBtnType==TYPE_CLOSE_UPDATE){
				BookInfoAnalysts.clickDetailUpdataNotice();
				changeRemindUpdateStatus(isUpdateRemain?false:true);
			}else if(mMiddleRightBtnType==TYPE_GIFT){
				BookInfoAnalysts.clickDetailPresent();
				if(ClientInfoUtil.isGuest()){
					Runnable report = new Runnable() {
						@Override
						public void run() {
							loadData(null);
						}
					};
					CommonUtil.showUserLoginDialog(getActivity(), report);
					return super.onOptionsItemSelected(item);
				}
			}else{
				if(ClientInfoUtil.isGuest()){
					Runnable report = new Runnable() {
						@Override
						public void run() {
							loadData(null);
						}
					};
					CommonUtil.showUserLoginDialog(getActivity(), report);
					return super.onOptionsItemSelected(item);
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * On success the button shows the opposite action: after turning the reminder off, the
	 * "remind" icon; after turning it on, the "close" icon. The trailing Runnable passed to the
	 * presenter reloads the page.
	 */
	private void changeRemindUpdateStatus(final boolean isHadUpdateTip) {
		RemindUpdatePresenter.changeSerialNoticeStatus(getActivity(), isHadUpdateTip,
				this.contentInfo.contentID,
				new BasePresenter.ILoadDataUIRunnadle() {
					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... params) {
						// params[0] must be a Boolean; a missing or non-Boolean value would fail
						// on this unboxing cast.
						boolean isSuccess = (Boolean) params[0];
						if (isSuccess) {
							if (!isHadUpdateTip) {
								ToastUtil.showToast(ZQReaderApp.getInstance(),
										R.string.reader_close_update_remind);
								isUpdateRemain = false;
								showUpdateBtn();
							} else {
								showCloseUpdateBtn();
								ToastUtil.showToast(ZQReaderApp.getInstance(),
										R.string.reader_open_update_remind);
								isUpdateRemain = true;
							}
						}
					}

					@Override
					public void onFailUI(Object... params) {
					}
				}, new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				});
	}
	
	/**
	 * 游客先弹出登录提示，否则开始下载
	 */
	private void showDownloadDialog(){
		// 判断是否是游客，如果是游客弹出登录提示
		if (ClientInfoUtil.isGuest()) {
			// Guests see only the login dialog; its callback is empty, so the download does not
			// start after logging in.
			Runnable report = new Runnable() {
				@Override
				public void run() {
				}
			};
			CommonUtil.showUserLoginDialog(getActivity(), report);
			return;
		}
		showDownloadDialog(false);
	}
	
	/**
	 * Builds the download action and runs it at once; no dialog is shown on this path.
	 */
	private void showDownloadDialog(final boolean isZeroPointBuy) {
		DownLoadDialogUtil.IActionDownLoad iActionDownLoad = new DownLoadDialogUtil.IActionDownLoad(){
			@Override
			public boolean downLoadAction() {
				download(true,isZeroPointBuy);
				return true;
			}
		};
		iActionDownLoad.downLoadAction();
	}

	private void download(final boolean isNeedTip,boolean isZeroPointBuy) {
		// Type "4" skips the download entirely. A zero-point flag passes a callback that returns
		// true.
		if(!"4".equals(contentInfo.contentType)){
			DownLoadUtil.IZeroPointBuy zeroPointBuy = null;
			if (isZeroPointBuy) {
				zeroPointBuy = new DownLoadUtil.IZeroPointBuy() {
					@Override
					public boolean onZeroPointBuy() {
						return true;
					}
				};
			}
			final DownLoadUtil.IZeroPointBuy _zeroPointBuy = zeroPointBuy;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// postTip is checked in order. An existing unit in state 0 or 1 shows
						// "running", and any other state offers a resume. Otherwise newly added
						// items show a toast, and finished ones ask to download again.
						DownLoadUtil.downloadBooks(contentInfo, getActivity(), isNeedTip, new DownloadPresenter.DownloadTipRunnable() {
							@Override
							public void postTip(int successSize, int hasSize, int finishedSize) {
								// 判断是否下载过，如果下载过，提供继续或重新下载功能
								if (hasSize > 0) {
									int hasDownLoadState = DownloadPresenter.getDownloadUnitStateById(contentInfo.contentID);
									if(hasDownLoadState == 0 || hasDownLoadState == 1){
										ToastUtil.showToast(getActivity(),R.string.download_running);
									}else {
										resumeDownload(contentInfo.contentID);
									}
									
								} else if (successSize > 0) {
									ToastUtil.showToastWithStatus(getActivity(), getString(R.string.book_download_add_tip,contentInfo.contentName),true);
								} else if (finishedSize > 0){
									reDownload(contentInfo.contentID);
								}
							}
						},false,_zeroPointBuy);
					} catch (Exception e) {
						LogUtil.e("BookInfoActivity", "download", e);
					}
				}
			});
		}
	}
	
	private void reDownload(final String contentID) {
		reDownload(contentID,R.string.download_complete_tip);
	}
	
	/**
	 * Asks for confirmation with tip_id; a confirm restarts the download for the id and opens the
	 * download queue.
	 */
	private void reDownload(final String contentID,int tip_id) {
		CommonUtil.ConfirmListener confirmListener = new CommonUtil.ConfirmListener() {
			
			@Override
			public void onClick(View v) {
				if(contentID != null){
					try {
						DownloadPresenter.reDownload(contentID);
						gotoDownloadView();
					} catch (Exception e) {
						LogUtil.e("BookInfoActivity", "reDownload", e);
					}
				}
			}
		};
		CommonUtil.commonConfirmDialog(getActivity(), tip_id,confirmListener);
	}
	
	/**
	 * Asks for confirmation, then resumes the download and opens the download queue.
	 */
	private void resumeDownload(final String contentID){
		CommonUtil.ConfirmListener confirmListener = new CommonUtil.ConfirmListener() {
			@Override
			public void onClick(View v) {
				DownloadPresenter.resumeDownload(contentID);
				gotoDownloadView();
			}
		};
		CommonUtil.commonConfirmDialog(getActivity(), R.string.download_paused_tip ,confirmListener);
	}
	
	/**
	 * 跳转到下载队列界面
	 */
	private void gotoDownloadView() {
		// Dismisses any wait dialog unless the activity is finishing before it moves to the
		// download view.
		if(waittingDialog != null && !getActivity().isFinishing()){
			waittingDialog.dismiss();
		}		
		DownLoadUtil.gotoDownloadView(contentInfo, getActivity());
	}
	
	/**
	 * Listens for both download progress and download state changes. The receiver is built once
	 * and reused if registration is repeated.
	 */
	private void registerDownLoadBroadcastReceiver(){
		IntentFilter filter = new IntentFilter(DownloadAPI.ACTION_ON_DOWNLOAD_ADJUSTED_PROGRESS_CHANGE);
		filter.addAction(DownloadAPI.ACTION_ON_DOWNLOAD_ADJUSTED_STATE_CHANGE);
	 	if(mDownLoadReceiver == null){
			mDownLoadReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, android.content.Intent intent) {
					if(intent == null){
						return;
					}
					String action = intent.getAction();
					if(TextUtils.isEmpty(action)){
						return;
					}
					// 防止未请求完成前，此时接收内容完成广播
					if(contentInfo == null || buyBtn == null){
						return;
					}			
					if(DownloadAPI.ACTION_ON_DOWNLOAD_ADJUSTED_STATE_CHANGE.equals(action)){
						String contentId = intent.getStringExtra("content_id");
						// The state comes from the "file_byte_current_size" extra, defaulting to
						// -1. Only state 3, the same value checked on the shelf item after a load,
						// changes the button.
						int state = intent.getIntExtra("file_byte_current_size", -1);
						
						if(contentId.equals(contentInfo.contentID)){
							if(state == 3){
								if(!"4".equals(contentInfo.contentType)){
									buyBtn.setText(R.string.book_download_ed_tip);
									buyBtn.setBackgroundResource(R.drawable.book_info_footer_btn_disable);
									buyBtn.setTextColor(getResources().getColor(R.color.disable_text));
									buyBtn.setEnabled(false);
								}else{
									buyBtn.setText(R.string.tab_item_download);
									buyBtn.setBackgroundResource(R.drawable.book_info_footer_btn_blue);
									buyBtn.setTextColor(getResources().getColor(R.color.fragment_level_color));
									buyBtn.setEnabled(true);
								}
							}
						}
					}else if(DownloadAPI.ACTION_ON_DOWNLOAD_ADJUSTED_PROGRESS_CHANGE.equals(action)){
						String contentId = intent.getStringExtra("content_id");
						float ratio = intent.getFloatExtra("ratio", 0);
						// Progress ratio 0.456 becomes 45 and shows as "45%", with the button
						// disabled while the download runs.
						int num = (int) (ratio * 100);
						if(contentInfo.contentID.equals(contentId)){
							buyBtn.setText(Integer.toString(num) + "%");
							buyBtn.setEnabled(false);						
						}						
					}
				}
			};
	 	}
		registerReceiver(mDownLoadReceiver, filter);
	}
	
	private void unregisterDownLoadBroadcastReceiver(){
		if(mDownLoadReceiver != null){
			unregisterReceiver(mDownLoadReceiver);
			mDownLoadReceiver = null;
		}
	}
	
	/**
	 * The boolean extra decides the icon: true means the reminder is on, so the "close" icon
	 * shows; false shows the "remind" icon.
	 */
	private BroadcastReceiver updateRemainBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context content, Intent intent) {
			if (intent.getAction().equals("ACTION_UPDATE_REMAIN_MESSAGE")) {
				boolean tag = intent.getExtras().getBoolean(EXTRA_NAME_UPDATE_REMAIN_RESULT);
				if (tag) {
					ToastUtil.showToast(ZQReaderApp.getInstance(),
							R.string.reader_open_update_remind);
					// 已开更新提醒提示
					showCloseUpdateBtn();
					isUpdateRemain = true;
				} else {
					showUpdateBtn();
					ToastUtil.showToast(ZQReaderApp.getInstance(),
							R.string.reader_close_update_remind);
					isUpdateRemain = false;
				}
			}
		}
	};

	private void registUpdateRemainReceiver() {
		IntentFilter filter = new IntentFilter("ACTION_UPDATE_REMAIN_MESSAGE");
		registerReceiver(updateRemainBroadcastReceiver, filter);
	}

	private void unregistUpdateRemainReceiver() {
		// Unregistering a receiver that is not registered throws, so the exception is swallowed
		// and teardown continues.
		if (updateRemainBroadcastReceiver != null) {
			try {
				unregisterReceiver(updateRemainBroadcastReceiver);
			} catch (Exception e) {
			}
		}
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	};
	/**
	 * Series state, set by the series constructor and by updateManhuaSeriesOrderStatus.
	 */
	private String mSeriesPrice;
	private String mSeriesDescription;
	private boolean mSeriesIsOrdered;
	private String mSeriesExpiredTime;
	/**
	 * Registered in onCreate and unregistered in onDestroy through the matching method below.
	 */
	private void registChatperBuySuccessReceiver() {
		IntentFilter filter = new IntentFilter("ACTION_CHAPTER_BUY_SUCCESS_MESSAGE");
		registerReceiver(broadcastReceiver, filter);
	}
	
	private void unregisterChatperBuySuccessReceiver() {
		if (broadcastReceiver != null) {
			try {
				unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		try {
			// An IllegalArgumentException during detach is swallowed so that teardown does not
			// crash.
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
		}
	}
	
	
	// 查看更多评论
	private void gotoCommentActivity() {
	}

	protected void showWaittingDialog(){
		// Creates a new dialog on each call and shows it if it is not already showing.
		waittingDialog = CommonUtil.getNetDialog(getActivity());
		if(waittingDialog != null && !waittingDialog.isShowing()){
			waittingDialog.show();
		}
	}
	
	protected void dissmissWaittingDialog(){
		if(waittingDialog != null && waittingDialog.isShowing()){
			waittingDialog.dismiss();
		}
	}
	
	@Override
	public boolean isNeedReStart() {
		// True until content has loaded, so a failed first load reports that it needs restarting.
		return contentInfo==null?true:false;
	}

	@Override
	public boolean isStop() {
		// Reports stopped whenever no load is in flight.
		return isLoading?false:true;
	}

	@Override
	public void start() {
		// Loads with the full loading view and shows the retry view on failure.
		loadData(false);
	}

	@Override
	public void finish() {
		// Clears focus, dismisses the dialog, cancels the main load, destroys the timer view and
		// the path record, then closes the host activity. The ad and author threads are cancelled
		// only in onDestroy.
		View focusView = getCurrentFocus();
		if(focusView != null){
			focusView.clearFocus();
		}
		if(!isFinishing() && waittingDialog != null){
			waittingDialog.dismiss();
		}
		if(mTerminableThread!=null){
			mTerminableThread.cancel();
		}
		if(mBookInfoSpecialTimerView!=null){
			mBookInfoSpecialTimerView.onDestroy();
		}
		PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_CONTENT_INFO);
		mActivity.finish();
	}

	@Override
	public Activity getActivity() {
		// This and the following overrides forward to the IBookInfoActivity host, which owns the
		// real Activity.
		return mActivity.getActivity();
	}

	@Override
	public String getString(int resId) {
		return mActivity.getString(resId);
	}

	@Override
	public String getString(int resId, Object... formatArgs) {
		return mActivity.getString(resId, formatArgs);
	}

	@Override
	public boolean isFinishing() {
		return mActivity.isFinishing();
	}

	@Override
	public void runOnUiThread(Runnable action) {
		mActivity.runOnUiThread(action);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		mActivity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivity(Intent intent) {
		mActivity.startActivity(intent);
	}

	@Override
	public void sendBroadcast(Intent intent) {
		mActivity.sendBroadcast(intent);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return mActivity.registerReceiver(receiver, filter);
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		mActivity.unregisterReceiver(receiver);
	}

	@Override
	public View getCurrentFocus() {
		return mActivity.getCurrentFocus();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return mActivity.getLayoutInflater();
	}

	@Override
	public void onLoadDataSucceed(String contentId) {
		mActivity.onLoadDataSucceed(contentId);
	}

	@Override
	public void refreshData(String contentId,BookInfoActivity.ILoadDataPostRunnable postRun) {
		// Switches the id to load and reloads silently. If a load is already running, the new id
		// is stored but nothing is fetched now.
		mLoadContentID = contentId;
		loadData(postRun,false,false);
	}

	@Override
	public void onShowOrHideTopLimitLabel(boolean shown) {
		if(shown){
			((TextView)findViewById(R.id.top_limit_tv)).setVisibility(View.VISIBLE);
			// Showing the top label also starts the upward slide, which hides the label when it
			// ends.
			onLimitViewAnimation(((TextView)findViewById(R.id.top_limit_tv)),true);
		}else{
			((TextView)findViewById(R.id.top_limit_tv)).setVisibility(View.GONE);
		}
	}

	@Override
	public void onShowOrHideBottomLimitLabel(boolean shown) {
		if(shown){
			((TextView)findViewById(R.id.down_limit_tv)).setVisibility(View.VISIBLE);
			onLimitViewAnimation(((TextView)findViewById(R.id.down_limit_tv)),false);
		}else{
			((TextView)findViewById(R.id.down_limit_tv)).setVisibility(View.GONE);
		}
	}

	@Override
	public void startLoadData() {
		// Hands the start of loading to the base view's network-task handling.
		tryStartNetTack(this);
	}
	
	@Override
	public void addComment(Comment comment) {
		// Ignored until content and its comment list exist.
		if(comment==null || contentInfo==null || contentInfo.commentlList==null){
			return ;
		}
		contentInfo.commentlList.add(0, comment);
		/** 评论数加1 */
		contentInfo.commentValue += 1 ;
		// Keeps at most three comments: three existing plus one new makes four, and the oldest at
		// the end is removed.
		if(contentInfo.commentlList.size() > 3){
			contentInfo.commentlList.remove(contentInfo.commentlList.size()-1);
		}
		setCommentContent();
	}
	
	/**
	 * 控件位移动画（勿当成通用类）
	 */
	private void onLimitViewAnimation(final View view, boolean isUp) {
		// 30dp converted to px, negated for the top label. At density 2 that is 60px, so the
		// content moves up 60px.
		int anchor = DimensionsUtil.DIPToPX(30);
		if(isUp){
			anchor = -anchor;
		}
		Animation translateAnimation = new TranslateAnimation(0, 0, 0, anchor);
		translateAnimation.setDuration(800);
		/*第一次动画播放前的延迟时间*/
		translateAnimation.setStartOffset(1500);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				mContentView.clearAnimation();
			}
		});
		// The whole content view is animated, not just the label: after a 1500ms delay it moves
		// over 800ms, then the label is hidden and the animation cleared.
		mContentView.startAnimation(translateAnimation);
	}
	
	public void refreshLayout() {
		// Re-measures with the raw values -1 and -2, lays out at the current top with the measured
		// height, then requests a layout pass.
		measure(-1, -2);
		int loadHeight = getMeasuredHeight();
		layout(getLeft(), getTop(), getRight(), getTop()+loadHeight);
		requestLayout();
	}
	
	@Override
	public void showGuideGift(boolean show) {
		// Guide overlays live in the host activity.
		mActivity.showGuideGift(show);
	}

	@Override
	public void showGuideRemind(boolean show) {
		mActivity.showGuideRemind(show);
	}

	public void updateManhuaSeriesOrderStatus(boolean isOrdered, String price, String expireTime) {
		// Only series pages change. An ordered series shows its expiry text when present;
		// otherwise a non-empty price shows through series_value.
		if(mIsSeries){
			this.mSeriesIsOrdered = isOrdered;
			this.mSeriesPrice = price;
			this.mSeriesExpiredTime = expireTime;
			if(mSeriesIsOrdered){
				if(!TextUtils.isEmpty(mSeriesExpiredTime)){
					bookPriceNormalTV.setText(mSeriesExpiredTime);
				}
			}else{
				if(!TextUtils.isEmpty(mSeriesPrice) && !TextUtils.isEmpty(mSeriesPrice)){
					bookPriceNormalTV.setVisibility(View.VISIBLE);
					bookPriceNormalTV.setText(getString(R.string.series_value,mSeriesPrice));
				}
			}
		}
	}
}
