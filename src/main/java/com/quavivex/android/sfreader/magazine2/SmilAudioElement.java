/*
 * Decodes the image named by an SMIL image element's src, read through the format plugin, into a
 * bitmap placed in the element's region.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILImageElement;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILRegionElement;

/**
 *<br/>功能简述:smil 图片信息
 */
public class SmilAudioElement extends SmilElement{
    public Bitmap bitmap;

    public SmilAudioElement(SMILImageElement imageElement,
            SMILRegionElement regionElement,
            FormatPlugin fp) {
        super(regionElement);
        InputStream in = null;
        try {
            in = fp.getChapterResourceFile(imageElement.src);
            // If reading or decoding fails, the exception is ignored and bitmap stays null.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void releaseRes() {
        // Recycles the bitmap at most once and drops the reference, so later calls do nothing
        // more.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        bitmap = null;
    }

}
