/*
 * Loads the image named by an SMIL image element into a screen-sized bitmap for the region given
 * by SmilElement. Decoding runs twice. A bounds-only pass reads the image size, computeSampleSize
 * turns that size and the screen size into a sample factor, and a second pass decodes at that
 * factor in RGB_565.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILImageElement;
import com.quavivex.bookformats.ceb.ocfparse.smil.SMILRegionElement;

import java.io.IOException;
import java.io.InputStream;

/**
 *<br/>功能简述:smil 图片信息
 */
public class SmilImgElement extends SmilElement{
    public Bitmap bitmap;

    public String bitmapPath;
    
    public SmilImgElement(SMILImageElement imageElement,
            SMILRegionElement regionElement,
            FormatPlugin fp) {
        super(regionElement);
        if(!TextUtils.isEmpty(imageElement.src)){
        	 InputStream is = null;
    		try {
    			BitmapFactory.Options opts = new BitmapFactory.Options();
    			opts.inJustDecodeBounds = true;
        		// Sources under the plugin's online books path are read straight from the file
        		// system and their path is kept in bitmapPath; all others come from a chapter
        		// resource stream.
        		if(imageElement.src.startsWith(fp.getBooksOnlinePath())){
        			bitmapPath = imageElement.src;
        			BitmapFactory.decodeFile(imageElement.src, opts);
        			int inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, fp.getScreenWidth(), fp.getScreenHeight());
        			BitmapFactory.Options opts1= new BitmapFactory.Options();
        			opts1.inSampleSize = inSampleSize;
        			opts1.inPreferredConfig = Bitmap.Config.RGB_565;
        			bitmap = BitmapFactory.decodeFile(imageElement.src, opts1);
        		}else{
        			is = fp.getChapterResourceFile(imageElement.src);
        			BitmapFactory.decodeStream(is, null, opts);
        			int inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, fp.getScreenWidth(), fp.getScreenHeight());
        			BitmapFactory.Options opts1= new BitmapFactory.Options();
        			opts1.inSampleSize = inSampleSize;
        			opts1.inPreferredConfig = Bitmap.Config.RGB_565;
        			// Rewinds the stream for the second pass, which needs a stream that supports
        			// reset. Any failure leaves bitmap null.
        			is.reset();
        			bitmap = BitmapFactory.decodeStream(is, null, opts1);
        		}
        	} catch (Exception e) {
        	}finally{
        		if(is != null){
        			try {
        				is.close();
        			} catch (IOException e) {
        			}
        		}
        	}
        }
    }


    /**
     * <br>功能简述: 计算加载图片使用的采样率
     */
    public static int computeSampleSize(int imgW,int imgH,int maxW,int maxH){
    	int inSampleSize = 1;
    	// A bounds pass reports -1 for an image it cannot read, so no sampling is applied.
    	if(imgW == -1 || imgH == -1){
    		return inSampleSize;
    	}
    	//采样率算法，1、图片填满屏幕2、图片全部显示
    	int l = (imgW-maxW)*imgH/imgW;//填满屏幕后，图片多出的高度，如果大于0表示图片高度将大于屏幕高度
    	int b = imgH - maxH;//图片超出屏幕的高度，如果大于0表示图片高度大于屏幕高度
    	// l is the image height minus its height when scaled to the screen width, and b is how far
    	// the image overshoots the screen height. Only an image taller than the screen gets a
    	// factor above 1. If scaling to the width already fits the height (l > b), the width
    	// decides; otherwise the height does. For example, 2000x3000 on 1000x1600 gives l 1500 and
    	// b 1400, so the factor is 2000/1000 = 2.
    	if(b > 0){
    		if(l > b){//采用全部显示
    			//满宽度
    			int showH = imgH*maxW/imgW;
    			inSampleSize = imgW/maxW;
    		}else{
    			//满高度
    			int showW = imgW*maxH/imgH;
    			inSampleSize = imgH/maxH;
    		}
    	}
    	
    	return inSampleSize;
    }
    
    public void releaseRes() {
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        bitmap = null;
    }

}
