package com.norsavik.android.sfreader.widget.asyncimageview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * SmartImage Interface for asynchronous-images
 */
public interface SmartImage {

    /**
     * @param context the context to get the image
     * @return the bitmap of the image
     */
    Bitmap getBitmap(Context context);

}
