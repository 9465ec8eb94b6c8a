/*
 * Resource element of kind "image" that carries a decoded Bitmap, its intended width and height, a
 * source URL and a download-state byte. releaseRes recycles the bitmap if it has not been recycled
 * already and drops the reference, so getImg returns null afterwards.
 */
package com.quavivex.bookformats;

import android.graphics.Bitmap;

public class ImageElement extends ResElement {
	public static final byte IE_DOWNLOAD_STATE_ING	= 0;				//下载中
	public static final byte IE_DOWNLOAD_STATE_SUCCESS	= 1;			//下载成功
	public static final byte IE_DOWNLOAD_STATE_FALUT	= 2;			//下载失败	
	private Bitmap img;
	private int width;
	private int height;
	
	/**
	 * Starts at the in-progress value, and the setter accepts any byte without checking it against
	 * the three constants.
	 */
	private byte downloadState = IE_DOWNLOAD_STATE_ING;
	private String imgUrl;
	public ImageElement(int width, int height) {
		super("image");
		this.width = width;
		this.height = height;
	}
	
	public Bitmap getImg() {
		return img;
	}
	
	public void setImg(Bitmap img) {
		this.img = img;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setDownloadState(byte downloadState){
		this.downloadState = downloadState;
	}
	public byte getDownloadState(){
		return this.downloadState;
	}

	@Override
	public void releaseRes() {
		if (img != null && !img.isRecycled()) {
			img.recycle();
		}
		// The reference is cleared even when the bitmap was already recycled.
		img = null;
	}

}
