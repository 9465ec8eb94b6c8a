/*
 * Shows a cloud-read document as swipeable page images and lets the user praise it or open its
 * comments. onCreate reads a serialized CloudReadFile from the intent and finishes if it is
 * missing. It then switches the image loader to its low setting and sets up the views, pager
 * adapter, slide animations and count queries. MyPagerAdapter inflates each page once, caches it
 * by position and loads a sized image URL into it, while PagerChangeListener moves the attacher
 * field to the selected page; taps on a page toggle the top and bottom bars. Network listeners
 * store results in commentpraiseNum and post message codes to handler, which updates the counts
 * and praise icon, and onDestroy restores the normal image loader.
 */
package com.norsavik.android.sfreader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.photoview.HackyViewPager;
import com.norsavik.android.sfreader.curstom.photoview.PhotoViewAttacher;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.bean.CommentPraiseShareTotalNumBean;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.AddPariseAction;
import com.brarovan.httpsdk.http.face.QryCommentPraiseShareTotalNum;

import java.util.HashMap;

import logic.external.base.BaseBusinessActivity;
import logic.util.ImageUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.ScreenUtil;

public class ZQCloudReadActivity extends BaseBusinessActivity implements android.view.View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
	/**
	 * Document being shown; its pages, title, shortDesc, pdfFileUrl and initial counts feed the UI
	 * and image URLs.
	 */
	private CloudReadFile file;
	/**
	 * Page views keyed by zero-based position, so each page is inflated and loaded once and
	 * onPageSelected can find the current page's image.
	 */
	private HashMap<Integer, View> views;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Attacher of the currently selected page; it is cleaned up and replaced on each page change
	 * and cleaned up again in onDestroy.
	 */
	private PhotoViewAttacher attacher;

	private TextView tvTitle;
	private TextView tvName;
	private TextView tvLongIntro;

	private HackyViewPager viewPager;
	private ImageView ivTitleBack;
	private TranslateAnimation mShowTopAnimation;
	private TranslateAnimation mShowBottomAnimation;
	private TranslateAnimation mHideTopAnimation;
	private TranslateAnimation mHideBottomAnimation;

	/**
	 * True while the top and bottom bars are visible; updateView flips it before choosing which
	 * animations to play.
	 */
	private boolean showInfo = true;
	private View topLayout;
	private View bottomLayout;

	private View pariserl;
	private View commentrl;
	private TextView commenttv;
	private TextView prointtv;
	private ImageView commentiv;
	private ImageView prointiv;
	/**
	 * Identifier sent with every count, praise and comment request; read from the intent extras
	 * and left null when absent.
	 */
	private String targetValue;
	private String commentNum;
	/**
	 * Latest count result, written by a listener's OK method just before it posts a message that
	 * makes the handler read it.
	 */
	private CommentPraiseShareTotalNumBean commentpraiseNum;
	private BaseBusinessActivity bActivity;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 点赞成功
			case 4217:
				getData();
				prointiv.setImageResource(R.drawable.cloud_priont_green);
				prointtv.setTextColor(0xFF4F9126);
				pariserl.setClickable(false);
				break;
			// 已经点过赞
			case 4218:
				getData();
				prointiv.setImageResource(R.drawable.cloud_priont_green);
				pariserl.setClickable(false);
				Utils.showToast(bActivity, "您已经点过赞了！");
				break;
			// 点赞数和评论数
			case 4220:
				// Negative counts become 0 and anything above 99 shows as "99+": -1 gives "0", 42
				// gives "42", 150 gives "99+".
				long comNum = commentpraiseNum.getCommentNum() < 0 ? 0 : commentpraiseNum.getCommentNum();
				long proNum = commentpraiseNum.getPraiseNum() < 0 ? 0 : commentpraiseNum.getPraiseNum();

				commenttv.setText(comNum > 99 ? "99+" : comNum + "");
				prointtv.setText(proNum > 99 ? "99+" : proNum + "");
				if (commentpraiseNum.isPrised()) {
					prointiv.setImageResource(R.drawable.cloud_priont_green);
					pariserl.setClickable(false);
				}
				break;
			// 是否已点赞
			case 4241:
				if (commentpraiseNum.isPrised()) {
					prointiv.setImageResource(R.drawable.cloud_priont_green);
				}
				break;
			}
		}
	};
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cloudread);
		bActivity = this;
		context = this;
		// Without a file there is nothing to page through, so the activity closes, and the return
		// skips the setup below that reads file.
		if (getIntent().hasExtra("CloudReadFile")) {
			this.file = (CloudReadFile) this.getIntent().getSerializableExtra("CloudReadFile");
		} else {
			finish();
			return;
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// targetValue must be read before findViews, which sends the first count query with
			// it.
			targetValue = bundle.getString("targetValue");
			commentNum = bundle.getString("commentNum");
		}
		// Reinitializes the shared image loader with its low configuration for this screen;
		// onDestroy switches it back to the normal one.
		ImageUtil.destroyImageLoader();
		ImageUtil.initImageLoader_low(this);
		// findViews must run first because setListeners and initData use the views it looks up,
		// and initData also reads file.
		findViews();
		setListeners();
		initData();
		initAnimation();
		getData();
	}

	@Override
	public Handler getUIHandler() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.destroyImageLoader();
		ImageUtil.initImageLoader_normal(this);
		// Drops cached page bitmaps from memory once this screen is gone.
		ImageLoader.getInstance().clearMemoryCache();
		if (attacher != null) {
			attacher.cleanup();
		}
	}

	/**
	 * Shows only the spinner while a page image is fetched, then either the image or the fail
	 * layout; clicking the fail layout calls this again, which retries the load.
	 */
	private void loading(final ImageView img, final ImageView loading, final View fail, String url, final PhotoViewAttacher attacher) {
		img.setVisibility(View.GONE);
		fail.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);

		// The loading view's background has to be an AnimationDrawable or this cast fails.
		final AnimationDrawable drawable = (AnimationDrawable) loading.getBackground();
		drawable.start();
		ImageUtil.loadWebUrl(url, img, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				Utils.showToast(ZQCloudReadActivity.this, "加载失败");
				img.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				fail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				drawable.stop();
				img.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				// The attacher is updated only once the bitmap is in place on the image view.
				attacher.update();
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
	}

	/**
	 * Builds the page indicator from a one-based position, e.g. position 3 of 12 pages gives
	 * "3/12页".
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
	 * Adds c, w, h and p query parameters to the file URL. For a 720x1280 screen and page 3 the
	 * result is url?c=1&w=1440&h=2560&p=3.
	 */
	private String appendImageUrl(String url, int page) {
		StringBuffer sb = new StringBuffer(url);
		sb.append("?c=1&w=");
		int screenDpi = ScreenUtil.densityDpi;
		int screenWidth;
		// Widths up to 1080 are doubled and wider ones are used as is: 1080 gives 2160, while 1440
		// stays 1440.
		if (ScreenUtil.screenWidth > 1080) {
			screenWidth = ScreenUtil.screenWidth;
		} else {
			screenWidth = ScreenUtil.screenWidth * 2;
		}

		System.out.println("当前屏幕密度：" + screenDpi);
		System.out.println("当前屏幕宽度：" + screenWidth);

		sb.append(screenWidth);
		sb.append("&h=");

		int screenHeight;
		// Height follows the same rule with a 1920 threshold: 1920 gives 3840, while 2560 stays
		// 2560.
		if (ScreenUtil.screenHeight > 1920) {
			screenHeight = ScreenUtil.screenHeight;
		} else {
			screenHeight = ScreenUtil.screenHeight * 2;
		}
		System.out.println("当前屏幕高度：" + screenHeight);

		sb.append(screenHeight);
		sb.append("&p=");
		sb.append(page);

		return sb.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Starts the page indicator at 1, and registers the page listener before the adapter is set.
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

		// Shows the counts carried in file, clamped the same way as in the handler, until the
		// network query answers.
		long comNum = file.commentNum < 0 ? 0 : file.commentNum;
		long proNum = file.priseNum < 0 ? 0 : file.priseNum;

		commenttv.setText(comNum > 99 ? "99+" : comNum + "");
		prointtv.setText(proNum > 99 ? "99+" : proNum + "");
		// The answer arrives through getIsNumActionListener as message 4241.
		ZQThreadDispatcher.dispatch(new QryCommentPraiseShareTotalNum(context, "2", targetValue, new getIsNumActionListener()));

	}

	protected void setListeners() {
		pariserl.setOnClickListener(this);
		viewPager.setOnClickListener(this);
		commentrl.setOnClickListener(this);
		ivTitleBack.setOnClickListener(this);
	}

	/**
	 * Both comment and praise send a pseudo user to the login screen instead. A RESULT_OK return
	 * from any screen started here refreshes the counts through onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.cloudread_title_back == id) {
			finish();
		} else if (R.id.cloudread_comment_rl == id) {
			if (ZQUtils.isPseudoUser()) {
				Intent intent = new Intent(this, ZQLoginActivity.class);
				startActivityForResult(intent, 12291);
			} else {
				commentiv.setImageResource(R.drawable.cloudread_comment_iv_over);
				Intent intent = new Intent(this, CommentListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("targetType", "2");
				bundle.putString("targetValue", targetValue);
				bundle.putString("commentNum", commentNum);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		} else if (R.id.cloudread_proint_rl == id) {
			if (ZQUtils.isPseudoUser()) {
				Intent intent = new Intent(this, ZQLoginActivity.class);
				startActivityForResult(intent, 12291);
			} else {
				// The icon changes before the request completes; message 4217 or 4218 then sets
				// the green icon.
				prointiv.setImageResource(R.drawable.cloud_proint_iv_over);
				ZQThreadDispatcher.dispatch(new AddPariseAction(this, "2", targetValue, new getPariseActionListener()));
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch looks at resultCode, not requestCode, so a successful return from login or
		// from the comment list both trigger getData.
		switch (resultCode) {
		case RESULT_OK: // 返回成功时刷新页面。
			getData();
			break;
		}
	}

	private class PagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * arg0 is zero-based, so the title shows arg0 + 1. The previous attacher is cleaned up
		 * before a new one is attached to this page's image.
		 */
		@Override
		public void onPageSelected(final int arg0) {
			View view = views.get(arg0);
			ImageView img = (ImageView) view.findViewById(R.id.cloudread_item_img);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			if (attacher != null) {
				attacher.cleanup();
			}
			attacher = new PhotoViewAttacher(img);
			attacher.setOnViewTapListener(ZQCloudReadActivity.this);
			attacher.update();
			tvTitle.setText(getTitle(arg0 + 1, file.pages));
			if (attacher != null) {
				attacher.update();
			}
		}

	}

	/**
	 * Page count comes from file.pages, and pages stay in views after being destroyed, so swiping
	 * back reuses an already loaded image.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		PhotoViewAttacher attacher;

		@Override
		public int getCount() {
			return file.pages;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = views.get(position);
			if (null == view) {
				view = getLayoutInflater().inflate(R.layout.cloudread_item, null);
				final ImageView img = (ImageView) view.findViewById(R.id.cloudread_item_img);
				final ImageView ivLoading = (ImageView) view.findViewById(R.id.cloudread_item_loading_img);
				final View failLayout = view.findViewById(R.id.cloudread_item_fail_layout);
				// The page parameter is one-based: position 0 requests p=1.
				final String url = appendImageUrl(file.pdfFileUrl, position + 1);

				// Each page gets its own attacher as soon as it is created, so taps on any page
				// reach onViewTap.
				final PhotoViewAttacher attacher = new PhotoViewAttacher(img);
				attacher.setOnViewTapListener(ZQCloudReadActivity.this);

				failLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						loading(img, ivLoading, failLayout, url, attacher);
					}
				});

				loading(img, ivLoading, failLayout, url, attacher);
				views.put(position, view);
			}
			// A cached view can still have a parent and Android refuses to add such a view again,
			// so it is detached before addView.
			if (view.getParent() != null) {
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}

		/**
		 * Only detaches the view; the view stays in views so instantiateItem can reuse it.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	/**
	 * RELATIVE_TO_SELF with Y -1.0 places the top bar one full bar height above its spot, and +1.0
	 * places the bottom bar one height below; every slide lasts 500 ms.
	 */
	private void initAnimation() {
		// *************************************
		// ** Top Animation
		// *************************************
		mShowTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mHideTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		mShowTopAnimation.setDuration(500);
		mHideTopAnimation.setDuration(500);
		// *************************************
		// ** Bottom Animation
		// *************************************
		mShowBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mHideBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +1.0f);
		mShowBottomAnimation.setDuration(500);
		mHideBottomAnimation.setDuration(500);

	}

	private void updateView() {
		// The flag is flipped first, so the first tap after startup (showInfo true) hides both
		// bars.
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
		// Invoked by every attacher created in this class, so a tap on any page toggles the bars.
		updateView();
	}

	public void getData() {
		// Nothing is requested without a network. Otherwise the result comes back as message 4220,
		// which refreshes both counts and the praise state.
		if (NetWorkUtil.isNetAvailable(context)) {
			ZQThreadDispatcher.dispatch(new QryCommentPraiseShareTotalNum(context, "2", targetValue, new getCommentNumActionListener()));
		}
	}

	/**
	 * Extends the stub so only OK is overridden. The bean is stored in the field before the
	 * message is posted, so the handler reads the fresh result.
	 */
	protected class getCommentNumActionListener extends ActionListenerStub {

		@Override
		public void OK(Object obj) {
			commentpraiseNum = (CommentPraiseShareTotalNumBean) obj;
			Message msg = new Message();
			msg.what = 4220;
			handler.sendMessage(msg);
		}

	}

	private class getPariseActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			Message msg = new Message();
			msg.what = 4217;
			handler.sendMessage(msg);

		}

		@Override
		public void ERROR(int resultCode, String message) {
			// Only result code 1010 is forwarded, as message 4218. Other errors and HTTP errors
			// leave the icon as onClick set it.
			if (resultCode == 1010) {
				Message msg = new Message();
				msg.what = 4218;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void HTTPERROR(int statusCode) {

		}

	}

	protected class getIsNumActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			// Same bean field as getCommentNumActionListener, but message 4241 makes the handler
			// update only the praise icon.
			commentpraiseNum = (CommentPraiseShareTotalNumBean) obj;
			Message msg = new Message();
			msg.what = 4241;
			handler.sendMessage(msg);
		}

		@Override
		public void ERROR(int resultCode, String message) {
			if (resultCode == 9999) {
				Message msg = new Message();
				msg.what = 4242;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void HTTPERROR(int statusCode) {

		}
	}
}
