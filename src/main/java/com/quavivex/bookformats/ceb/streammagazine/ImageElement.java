/*
 * Image element for stream-magazine content, holding either a decoded bitmap or a remote URL, its
 * display size and a download state that starts at the in-progress value. The state constants are
 * set and read by callers; releaseRes frees the bitmap memory.
 */
package com.quavivex.bookformats.ceb.streammagazine;

import android.graphics.Bitmap;

import com.quavivex.bookformats.ResElement;

/** 
 * @description:  图片对象
 *  
 */
public class ImageElement extends ResElement{
	
	/**下载图片中**/
	public static final byte IE_DOWNLOAD_STATE_ING = 0x00;
	/**下载图片成功**/
	public static final byte IE_DOWNLOAD_STATE_SUCCESS = 0x01;
	/**下载图片失败**/
	public static final byte IE_DOWNLOAD_STATE_FALUT = 0x02;
	/**下载状态**/
	private byte downloadState = IE_DOWNLOAD_STATE_ING; 
	
	private Bitmap img;
	private String imgUrl;
	/**图片宽**/
	private int width;
	/**图片高**/
	private int height;
	
	/**
	 * The width and height are the chosen display size; the parent is tagged as an image element.
	 */
	public ImageElement(int width, int height) {
		super(ResElement.TAG_IMG);
		this.width = width;
		this.height = height;
	}
	public Bitmap getImg() {
		return img;
	}
	public void setImg(Bitmap img) {
		this.img = img;
	}
	public void setImgUrl(String imgUrl){
		this.imgUrl = imgUrl;
	}
	public String getImgUrl(){
		return this.imgUrl;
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
	
	
	/**
	 * 设置下载状态
	 * @param state
	 */
	public void setDownloadState(byte state){
		downloadState = state;
	}
	/**
	 * 获取下载状态
	 * @return
	 */
	public byte getDownloadState(){
		return downloadState;
	}
	@Override
	public void releaseRes() {
		// The bitmap is recycled only when not already recycled, and the field is cleared, so
		// repeated calls are harmless.
		if(img != null && !img.isRecycled()){
			img.recycle();
		}
		img = null;
	}
}
