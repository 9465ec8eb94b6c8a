/*
 * Shows a cloud magazine as a full-screen, swipeable set of page images, one pager item for each
 * of file.pages. Each image is fetched from the file's URL with size and page parameters added.
 * onCreate needs a CloudReadFile extra and switches the shared image loader to its low setting;
 * onDestroy switches it back to normal. Network actions for praise and for comment and praise
 * counts report through listeners that post numbered messages to a handler, which updates the
 * counters and the praise button. A tap on the current page slides the top and bottom bars in or
 * out.
 */
package com.norsavik.android.sfreader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.photoview.HackyViewPager;
import com.norsavik.android.sfreader.curstom.photoview.PhotoViewAttacher;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.bean.CommentPraiseShareTotalNumBean;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.AddPariseAction;
import com.brarovan.httpsdk.http.face.QryCommentPraiseShareTotalNum;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import logic.external.base.BaseBusinessActivity;
import logic.util.ImageUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.ScreenUtil;

/*
 * 云杂志详情
 */
public class CloudReadActivity extends BaseBusinessActivity implements
		View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
	/** 来源*/
	public static String frompage;
	private BaseBusinessActivity bActivity;
	private ImageView commentiv;
	private TextView commenttv;
	private ImageView prointiv;
	private TextView prointtv;
	private View topLayout;
	private View bottomLayout;
	private TextView tvTitle;
	private TextView tvLongIntro;
	private TextView tvName;
	private TextView tvTime;
	private HackyViewPager viewPager;
	private ImageView ivTitleBack;
	private View commentrl;
	private View pariserl;
	/**
	 * Inflated page views keyed by zero-based position. Entries are never removed, so a page
	 * revisited later keeps its view and does not load its image again.
	 */
	private HashMap<Integer, View> views;
	/**
	 * True while the top and bottom bars are shown; updateView flips it before choosing which
	 * animations to run.
	 */
	private boolean showInfo = true;
	private MyPagerAdapter pagerAdapter;
	private CloudReadFile file;
	/**
	 * Zoom attacher of the currently selected page, replaced in onPageSelected and cleaned up in
	 * onDestroy. It stays null until the first page change.
	 */
	private PhotoViewAttacher attacher;
	private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA); 
	private TranslateAnimation mShowTopAnimation;  
	private TranslateAnimation mHideTopAnimation;
	private TranslateAnimation mShowBottomAnimation;
	private TranslateAnimation mHideBottomAnimation;
	/**
	 * Last result from either count query. A listener writes it before posting its message, and
	 * the handler reads it in cases 229 and 250.
	 */
	private CommentPraiseShareTotalNumBean commentpraiseNum;
	/**
	 * Sent with every comment, praise and count request. It comes from the extras and stays null
	 * if they lack it.
	 */
	private String targetValue;
	private String commentNum;
	private Context context;
	private String praiseNum;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cloudread);
		bActivity = this;
		context = this;
		// Without the extra there is nothing to page through, so the activity finishes; the return
		// keeps the rest of onCreate from reading a null file.
		if (getIntent().hasExtra("CloudReadFile")) {
			file = (CloudReadFile) getIntent().getSerializableExtra(
					"CloudReadFile");
		}else {
			finish();
			return;
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			targetValue = bundle.getString("targetValue");
			commentNum = bundle.getString("commentNum");
		}
		// Rebuilds the shared loader with its low setting for this screen; onDestroy restores the
		// normal one.
		ImageUtil.destroyImageLoader();
		ImageUtil.initImageLoader_low(CloudReadActivity.this);
		// Order matters: findViews reads file and fills the fields that setListeners and initData
		// then use.
		findViews();
		setListeners();
		initData();
		initAnimation();
	}

	@Override
	public Handler getUIHandler() {
		// Returns null; UI updates here go through the private handler field instead.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts the normal loader back for other screens and clears its memory cache, dropping the
		// page bitmaps loaded here.
		ImageUtil.destroyImageLoader();
		ImageUtil.initImageLoader_normal(CloudReadActivity.this);
		ImageLoader.getInstance().clearMemoryCache();
		if(attacher != null){
			attacher.cleanup();
		}
	}
	
	/**
	 * Hides the image and failure view, shows and starts the spinner, then loads the URL into img.
	 * On success the image is shown and attacher.update refits the zoom to the new bitmap. On
	 * failure a toast appears with the failure layout, whose click listener calls this method
	 * again to retry.
	 */
	private void loading(final ImageView img, final ImageView loading, final View fail,final String url, final PhotoViewAttacher attacher){
		img.setVisibility(View.GONE);
		fail.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		final AnimationDrawable drawable = (AnimationDrawable) loading.getBackground();
		drawable.start();
		ImageUtil.loadWebUrl(url, img, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Utils.showToast(CloudReadActivity.this, "加载失败");
				img.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				fail.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				drawable.stop();
				img.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
                                attacher.update();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * Builds a page label from a one-based position, e.g. 3 and 12 give "3/12页".
	 */
	private String getTitle(int position, int pages) {
		StringBuffer sb = new StringBuffer();
		sb.append(position);
		sb.append("/");
		sb.append(pages);
		sb.append("页");
		return sb.toString();
	}

	/**
	 * Adds crop, size and page parameters to the base URL. For a 720x1280 screen and page 3 this
	 * gives url?c=1&w=1440&h=2560&p=3. dpi is only logged.
	 */
	private String appendImageUrl(String url, int page){
		StringBuffer sb = new StringBuffer(url);
		sb.append("?c=1&w=");
		int dpi = ScreenUtil.densityDpi;
		// Only widths strictly above 1080 are sent unchanged, so exactly 1080 becomes 2160; the
		// height uses the same rule with 1920.
		int width = ScreenUtil.screenWidth > 1080 ? ScreenUtil.screenWidth : ScreenUtil.screenWidth * 2;
		System.out.println("当前屏幕密度：" + dpi);
		System.out.println("当前屏幕宽度：" + width);
		sb.append(width);
		sb.append("&h=");
		int height = ScreenUtil.screenHeight > 1920 ? ScreenUtil.screenHeight : ScreenUtil.screenHeight * 2;
		System.out.println("当前屏幕高度：" + height);
		sb.append(height);
		sb.append("&p=");
		sb.append(page);
		return sb.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The title starts at "1/pages" because the pager opens on its first item. The views map is
	 * created before the adapter because instantiateItem reads it.
	 */
	private void initData() {
		views = new HashMap<Integer, View>();
		showInfo = true;
		tvTitle.setText(getTitle(1, file.pages));
		tvName.setText(file.title);
		tvLongIntro.setText(file.shortDesc);
		viewPager.setOnPageChangeListener(new PagerChangeListener());
		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cloudread_title_back:
			finish();
			break;
		// Opens the comment list for target type "2" with request code 0; a RESULT_OK from it
		// makes onActivityResult refresh the counts.
		case R.id.cloudread_comment_rl:
			commentiv.setImageResource(R.drawable.cloudread_comment_iv_over);
			Intent intent = new Intent(CloudReadActivity.this, CommentListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("targetType", "2");
			bundle.putString("targetValue", targetValue);
			bundle.putString("commentNum", commentNum);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		// The icon changes at once, but the outcome arrives through getPariseActionListener. This
		// case only fires after handler case 250 or 251 has registered the praise area.
		case R.id.cloudread_proint_rl:
			prointiv.setImageResource(R.drawable.cloud_proint_iv_over);
			AddPariseAction praiseaction = new AddPariseAction(CloudReadActivity.this, "2", targetValue, new getPariseActionListener());
			praiseaction.start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so any child activity returning RESULT_OK
		// triggers a count refresh.
		switch (resultCode) {
		case Activity.RESULT_OK:
			getData();
			break;

		default:
			break;
		}
	}

	/**
	 * ViewPager页面切换监听器
	 */
	private class PagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Relies on instantiateItem having cached a view for this position; views.get returns
			// null for any position not yet built.
			ImageView img = (ImageView) views.get(position).findViewById(
					R.id.cloudread_item_img);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			if (attacher != null) {
				// Releases the previously selected page's attacher before a new one takes over
				// this page's image.
				attacher.cleanup();
			}
			attacher = new PhotoViewAttacher(img);
			attacher.setOnViewTapListener(CloudReadActivity.this);
			attacher.update();
			// Pager positions are zero-based, so position 0 is shown as page 1.
			tvTitle.setText(getTitle(position + 1, file.pages));
			if(attacher != null){
				attacher.update();
			}
		}
	}

	/**
	 * 图片适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {
		PhotoViewAttacher attacher;
		@Override
		public int getCount() {
			// One item per page; a file with zero pages gives an empty pager.
			return file.pages;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each item's key object is its page view itself.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			// A cached view is reused, so returning to a page neither reinflates it nor reloads
			// it. A new view gets a URL with the one-based page number, its own attacher and a
			// retry listener, starts loading and is then cached.
			View view = views.get(position);
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.cloudread_item, null);
				final ImageView img = (ImageView) view
						.findViewById(R.id.cloudread_item_img);
				final ImageView loading = (ImageView) view
						.findViewById(R.id.cloudread_item_loading_img);
				final View fail = view.findViewById(R.id.cloudread_item_fail_layout);
				final String url = appendImageUrl(file.pdfFileUrl, position + 1);
				final PhotoViewAttacher attacher = new PhotoViewAttacher(img);
				attacher.setOnViewTapListener(CloudReadActivity.this);
				fail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loading(img, loading, fail, url, attacher);
					}
				});
				loading(img, loading, fail, url, attacher);
				views.put(position, view);
			}
			// A cached view may still have a parent. addView throws for a child that already has
			// one, so it is detached first.
			if (view.getParent() != null) {
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}

		/**
		 * Only detaches the view; it stays in views for reuse.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	private void findViews() {
		ivTitleBack = (ImageView) findViewById(R.id.cloudread_title_back);
		tvTitle = (TextView) findViewById(R.id.cloudread_title_name);
		tvLongIntro = (TextView) findViewById(R.id.cloudread_bottom_long_intro);
		viewPager = (HackyViewPager) findViewById(R.id.cloudread_vp);
		tvName = (TextView) findViewById(R.id.cloudread_bottom_title);
		topLayout = findViewById(R.id.cloudread_top_layout);
		bottomLayout = findViewById(R.id.cloudread_bottom_layout);
		commentrl = findViewById(R.id.cloudread_comment_rl);
		commentiv = (ImageView) findViewById(R.id.cloudread_comment_iv);
		commenttv = (TextView) findViewById(R.id.cloudread_comment_tv);
		pariserl = findViewById(R.id.cloudread_proint_rl);
		prointtv = (TextView) findViewById(R.id.cloudread_proint_tv);
		prointiv = (ImageView) findViewById(R.id.cloudread_proint_iv);
		// Negative counts show as 0 and counts above 99 as "99+": for example, -1 shows "0" and
		// 150 shows "99+".
		long comNum = file.commentNum < 0 ? 0 : file.commentNum;
		long proNum = file.priseNum < 0 ? 0 : file.priseNum;
		commenttv.setText(comNum > 99 ? "99+":""+comNum);
		prointtv.setText(proNum > 99 ? "99+":""+proNum);

		// Result goes to getIsNumActionListener, whose messages 250 or 251 register the praise
		// click listener. frompage is passed on only when it is non-empty.
		QryCommentPraiseShareTotalNum action = new QryCommentPraiseShareTotalNum(
				context, "2", targetValue, new getIsNumActionListener());
		if(!TextUtils.isEmpty(frompage)){
			action.BuriedPoint_Banner(frompage);
		}
		action.start();
	}

	/**
	 * The praise area is not registered here; the handler registers it once the initial praise
	 * state is known or the query fails with code 9999.
	 */
	private void setListeners() {
		ivTitleBack.setOnClickListener(this);
		viewPager.setOnClickListener(this);
		commentrl.setOnClickListener(this);
	}
	
	/**
	 * With RELATIVE_TO_SELF, -1 means one full bar height above and +1 one height below. The top
	 * bar slides between -1 and 0 and the bottom bar between +1 and 0, each over 500 ms.
	 */
	private void initAnimation()
	{                               
		mShowTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF
				, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
				-1, Animation.RELATIVE_TO_SELF, 0.0f);
		mHideTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF, 
				0.0f, Animation.RELATIVE_TO_SELF, -1);
		mShowTopAnimation.setDuration(500);
		mHideTopAnimation.setDuration(500);
		mShowBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF
				, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
				1, Animation.RELATIVE_TO_SELF, 0.0f);
		mHideBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF, 
				0.0f, Animation.RELATIVE_TO_SELF, 1);
		mShowBottomAnimation.setDuration(500);
		mHideBottomAnimation.setDuration(500);
	}
	
	private void updateView(){
		showInfo = !showInfo;
		if (showInfo) {
			topLayout.startAnimation(mShowTopAnimation);
			bottomLayout.startAnimation(mShowBottomAnimation);
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.startAnimation(mHideTopAnimation);
			bottomLayout.startAnimation(mHideBottomAnimation);
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onViewTap(View view, float x, float y) {
		updateView();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// praise succeeded
			case 226:
				// Reloads the counts so the counter includes the new praise; disabling the praise
				// area stops repeat requests.
				getData();
				prointiv.setImageResource(R.drawable.cloud_priont_green);
				prointtv.setTextColor(0xff4f9126);
				pariserl.setClickable(false);
				break;
			// already praised
			case 227:
				getData();
				prointiv.setImageResource(R.drawable.cloud_priont_green);
				pariserl.setClickable(false);
				Utils.showToast(bActivity, "您已经点过赞了！");
				break;
			// comment and praise counts refreshed
			case 229:
				// Same clamping and "99+" rule as in findViews, now applied to the refreshed
				// counts.
				long comNum = commentpraiseNum.getCommentNum() < 0 ? 0 : commentpraiseNum.getCommentNum();
				long proNum = commentpraiseNum.getPraiseNum() < 0 ? 0 : commentpraiseNum.getPraiseNum();
				commenttv.setText(comNum > 99 ? "99+":""+comNum);
				prointtv.setText(proNum > 99 ? "99+":""+proNum);
				if (commentpraiseNum.isPrised()) {
					prointiv.setImageResource(R.drawable.cloud_priont_green);
					pariserl.setClickable(false);
				}
				break;
			// initial praise state loaded
			case 250:
				// A praise click listener is registered only when the item is not yet praised; a
				// praised item gets the green icon and no listener.
				if (commentpraiseNum.isPrised()) {
					prointiv.setImageResource(R.drawable.cloud_priont_green);
				}else{
					pariserl.setOnClickListener(CloudReadActivity.this);
				}
				break;
			// initial praise state failed to load
			case 251:
				// The count query failed with code 9999, so praising is still allowed.
				pariserl.setOnClickListener(CloudReadActivity.this);
				break;
			default:
				break;
			}
		};
	};
	
	private class getIsNumActionListener implements ActionListener {
		
		@Override
		public void OK(Object obj) {
			// Stored before the message is posted, so the handler sees this result when it runs
			// case 250.
			commentpraiseNum = (CommentPraiseShareTotalNumBean) obj;
			Message msg = new Message();
			msg.what = 250;
			handler.sendMessage(msg);
			
		}
		
		@Override
		public void HTTPERROR(int httpcode) {
		}
		
		@Override
		public void ERROR(int errcode, String message) {
			switch (errcode) {
			case 9999:
				Message msg = new Message();
				msg.what = 251;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Listener for the refresh started by getData. Success posts 229, which updates both counters
	 * and the praised state; errors are ignored and the counters keep their values.
	 */
	private class getCommentNumActionListener implements ActionListener {
		
		@Override
		public void OK(Object obj) {
			commentpraiseNum = (CommentPraiseShareTotalNumBean) obj;
			Message msg = new Message();
			msg.what = 229;
			handler.sendMessage(msg);
		}
		
		@Override
		public void HTTPERROR(int httpcode) {
		}
		
		@Override
		public void ERROR(int errcode, String message) {
			switch (errcode) {
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Success posts 226. Error code 1010 posts 227, meaning the item was already praised. Other
	 * failures post nothing and leave the icon in its pressed state.
	 */
	private class getPariseActionListener implements ActionListener {
		
		@Override
		public void OK(Object obj) {
			Message msg = new Message();
			msg.what = 226;
			handler.sendMessage(msg);
		}
		
		@Override
		public void HTTPERROR(int httpcode) {
		}
		
		@Override
		public void ERROR(int errcode, String message) {
			
			switch (errcode) {
			case 1010:
				Message msg = new Message();
				msg.what = 227;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Asks the server for the latest comment and praise counts, but does nothing without a network
	 * connection. Called after a praise message and after the comment list returns RESULT_OK.
	 */
	public void getData() {
		if (NetWorkUtil.isNetAvailable(context)) {
			QryCommentPraiseShareTotalNum action = new QryCommentPraiseShareTotalNum(
					context, "2", targetValue, new getCommentNumActionListener());
			action.start();
		}
	}

}
