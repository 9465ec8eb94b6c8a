// Stand-in for the com.cacche image cache library, which no registry serves; Universal Image Loader does the work.
package com.cacche;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class Cache {
    private static Cache sCache;

    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private Cache(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static synchronized Cache getInstance(Context context) {
        if (sCache == null) {
            sCache = new Cache(context);
        }
        return sCache;
    }

    /** Sends handler one Message whose obj is the image at url, or null when it cannot be had. */
    public void getImage(String key, String url, final Handler handler) {
        ImageLoader.getInstance().loadImage(url, mOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                handler.obtainMessage(0, loadedImage).sendToTarget();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                handler.obtainMessage(0, null).sendToTarget();
            }
        });
    }
}
