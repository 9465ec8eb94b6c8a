/*
 * Sets up the shared Universal Image Loader singleton in one of two profiles and displays url
 * images into ImageViews through it. One of the init methods must run before any loadWebUrl call,
 * since every call goes through ImageLoader.getInstance(). Both profiles cache in memory and on
 * disk and serve requests first-in first-out.
 */
package logic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageUtil {

    /**
     * ImageLoader keeps the first configuration it receives and ignores later init calls. To
     * switch between the normal and low profiles, call destroyImageLoader first.
     */
    private static void init(Context context, Bitmap.Config config, int threads, int memoryCache) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(config).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(threads).memoryCacheSize(memoryCache)
                .tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(options).build());
    }

    public static void initImageLoader_normal(Context context) {
        // Uses 4 bytes per pixel, 4 loader threads and an 8 MB memory cache.
        init(context, Bitmap.Config.ARGB_8888, 4, 8 * 1024 * 1024);
    }

    /** smaller loader for screens of big images */
    public static void initImageLoader_low(Context context) {
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. Together with 2 threads and
        // a 2 MB cache, this halves bitmap memory compared with the normal profile.
        init(context, Bitmap.Config.RGB_565, 2, 2 * 1024 * 1024);
    }

    /**
     * Shuts the singleton down, after which the loader must be initialized again before it can
     * display any image.
     */
    public static void destroyImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    public static void loadWebUrl(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    public static void loadWebUrl(String url, ImageView view, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, view, listener);
    }

    /**
     * Per-call options replace the defaults set in init, including the caching flags, for this
     * image only.
     */
    public static void loadWebUrl(String url, ImageView view, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
