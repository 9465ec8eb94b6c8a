package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.android.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoader {
	private static final String TAG = ImageLoader.class.getSimpleName();

	public static final String TEMP_URL_PRE = "temp://";
	private static final String TEMP_URL_SCHEME = "temp";
	
	public ImageLoader(Context context) {
	}
	
	// 设置图片, 没图片用默认图片
	public void setImageViewBitmap(String imgurl, String contentURI, ImageView imageView,  int defualtResId) {
		if (TextUtils.isEmpty(imgurl)) {
			Bitmap bitmap = loadInLocal(imgurl, contentURI);
			if (bitmap == null) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.displayImage("drawable://" + defualtResId, imageView);
			}else{
				imageView.setImageBitmap(bitmap);
			}
		}else{
			// With a URL, the default resource covers the empty, failed and loading states, and
			// the result is cached both in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(defualtResId) //url空的时候显示的图片
					.showImageOnFail(defualtResId) //加载失败时显示的图片
					.showImageOnLoading(defualtResId) //加载中时显示的图片
					.cacheInMemory(true) //是否缓存到内存
					.cacheOnDisk(true) //是否缓存到硬盘
					.resetViewBeforeLoading(true).build();
			//加载图片
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgurl, imageView, options);
		}
	}
	
	/**
	 * 异步方式加载图片
	 *
	 * @param imgurl
	 * @param contentURI
	 * @param imageView
	 * @param tv            显示提示文字的控件
	 * @param tipStr        提示文字
	 * @param defualtResId
	 */
	public void setImageViewBitmap(String imgurl, String contentURI, ImageView imageView, TextView tv, String tipStr, int defualtResId) {
		setImageViewBitmap(imgurl, contentURI, imageView, tv, tipStr, null, defualtResId);
	}
	
	/**
	 * 加载图片
	 *
	 * @param imgurl
	 * @param contentURI
	 * @param imageView
	 * @param contentView
	 * @param defualtResId
	 */
	public void setImageViewBitmap(String imgurl, String contentURI, ImageView imageView, View contentView, int defualtResId) {
		setImageViewBitmap(imgurl, contentURI, imageView, defualtResId);
	}

	/**
	 * 异步加载图片
	 *
	 * @param imgurl
	 * @param contentURI
	 * @param imageView
	 * @param tv            显示提示文字的控件
	 * @param tipStr        提示文字
	 * @param contentView
	 * @param defualtResId
	 */
	private void setImageViewBitmap(String imgurl, String contentURI, final ImageView imageView, final TextView tv, final String tipStr,
									View contentView, final int defualtResId) {
		imgurl = repairUrl(imgurl, contentURI);
		LogUtil.v(TAG, "imageID: " + contentURI + "  imageUrl: " + imgurl);
		final String tempURI = getImageName(imgurl, contentURI);
		LogUtil.v(TAG, "imageName: " + tempURI);
		// The tag is the name checked in the callback. A later call on the same view overwrites
		// it, so an older load that finishes late finds a different tag and its bitmap is dropped.
		imageView.setTag(tempURI);

		loadImage(imgurl, tempURI, new ImageCallback() {

			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl, String imageName) {
				if (bitmap == null) {
					LogUtil.v(TAG, "imageLoaded bitmap is null");
				} else {
					LogUtil.v(TAG, "imageLoaded set bitmap");
				}

				ImageView oldImageView = null;
				if (imageName.equals(imageView.getTag())) {
					oldImageView = imageView;
				}

				if (oldImageView != null) { // 若仍然存在则设置新bitmap
					setImageViewBitmap(oldImageView, bitmap, defualtResId, tv, tipStr);
				}
			}
		});
	}
	

	public void loadImage(String imgurl, final String ImageName, final ImageCallback callback){
		imgurl = repairUrl(imgurl, ImageName);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imgurl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Failure and cancellation both report a null bitmap, so callers handle every
				// outcome other than success the same way.
				if (callback != null) {
					callback.imageLoaded(null, imageUri, ImageName);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (callback != null) {
					callback.imageLoaded(loadedImage, imageUri, ImageName);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (callback != null) {
					callback.imageLoaded(null, imageUri, ImageName);
				}
			}
		});
	}
	
	public Bitmap loadInLocal(String imgurl, String contentURI){
		imgurl = repairUrl(imgurl, contentURI);
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(imgurl);
	}

	private void setImageViewBitmap(ImageView imageView, Bitmap bitmap, int defualtResId, TextView tv, String tipStr) {
		if (bitmap != null) {
			LogUtil.v(TAG, "setImageViewBitmap bitmap is not null");
			imageView.setImageBitmap(bitmap);
			if (tv != null) {
				tv.setVisibility(View.GONE);
			}
		} else {
			LogUtil.v(TAG, "setImageViewBitmap default bitmap");
			imageView.setImageResource(defualtResId);
			// With no bitmap, the default drawable is set and the tip view, if any, is shown with
			// tipStr, or with empty text when tipStr is null.
			if (tipStr == null) {
				tipStr = "";
			}
			if (tv != null) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(tipStr);
			}
		}
	}

	protected String repairUrl(String imgurl, String contentURI) {
		if (TextUtils.isEmpty(imgurl)) {// 加上临时命名空间
			imgurl = TEMP_URL_PRE + contentURI;
		}
		return imgurl;
	}
	
	protected String getImageName(String url, String contentURI) {
		// When the substring taken from the URL between the slash and dot markers is empty, the
		// content ID names the image instead.
		String name = CommonUtil.subEndString(url, "/", ".");// 若无则为空
		if (TextUtils.isEmpty(name)) {
			name = contentURI;
		}
		return name;
	}


	/**
	 * 异步加载图片接口, 异步显示图片时调用
	 *
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imageUrl, String contentURI);
	}

   
}
