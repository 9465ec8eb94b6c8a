/*
 * Keeps the current and next welcome images. Each ImageInfo stores its id, start time, end time
 * and set flag in its own file name. getImgFilePath joins these fields with underscores and ends
 * the name with PATH_POST. create splits such a name back into fields. loadWelcomeImageInfoInLocal
 * scans the folder from getImgFileDir and files each parsed entry under current or next by its set
 * value.
 */
package com.quavivex.android.sfreader.entity;

import android.os.Environment;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;

import java.io.File;
import java.io.FileFilter;

/**
 * 记录当前和下一张图片信息的类
 */
public class WelcomeImageInfoPage {
	private ImageInfo currentImageInfo;///当前图片信息
	private ImageInfo nextImageInfo;///下一张图片信息
	/**
	 * Marker that every welcome image file name ends with; the folder scan keeps only paths that
	 * contain it.
	 */
	public static final String PATH_POST = ".1-welcomeImage";
	private static final String PATH_SEPARATOR ="_";
	public static final String[] OLD_PATH_POSTS = new String[]{".welcomeImage"};
	
	public ImageInfo getCurrentImageInfo() {
		return currentImageInfo;
	}
	public void setCurrentImageInfo(ImageInfo mCurrentImageInfo) {
		this.currentImageInfo = mCurrentImageInfo;
	}
	public ImageInfo getNextImageInfo() {
		return nextImageInfo;
	}
	public void setNextImageInfo(ImageInfo mNextImageInfo) {
		this.nextImageInfo = mNextImageInfo;
	}
	/**获取文件的文件夹**/
	public static String getImgFileDir(){
		// Prefers the app cache folder, then a tyyd folder on mounted external storage, then the
		// app files folder. Both the path builder and the folder scan call this, so they agree
		// only while the same folder is chosen.
		if(ZQReaderApp.getInstance().getCacheDir()!=null){
			return ZQReaderApp.getInstance().getCacheDir().toString();
		}
		if(TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)){
			return Environment.getExternalStorageDirectory().getAbsolutePath()+"/tyyd/";
		}
		return ZQReaderApp.getInstance().getFilesDir().toString();
	}
	/**根据imgPath 生成ImageInfo，如果生成不成功，返回null**/
	public static ImageInfo create(String imgFilePath){
		ImageInfo loadImageInfo = null;
		// Example: "/c/_12_1000_2000_0_.1-welcomeImage" splits into "/c/", "12", "1000", "2000",
		// "0" and ".1-welcomeImage". Those six parts give id 12, start 1000, end 2000 and set "0".
		// An underscore in the folder or the id changes the count and yields null.
		String[] datas = imgFilePath.split(PATH_SEPARATOR);
		if(datas!=null&&datas.length==6){
			loadImageInfo = new ImageInfo();
			loadImageInfo.setId(datas[1]);
			loadImageInfo.setStartTime(valueOfLong(datas[2], -1L));
			loadImageInfo.setEndTime(valueOfLong(datas[3], -1L));
			loadImageInfo.setImageSet(datas[4]);
		}
		return loadImageInfo;
	}
	
	/**
	 * Returns the parsed number, or the given default when the text is not a valid long.
	 */
	private static long valueOfLong(String str,long defaultValue){
		try {
			defaultValue = Long.valueOf(str);
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}
	
	public static WelcomeImageInfoPage loadWelcomeImageInfoInLocal(){
		WelcomeImageInfoPage loadInfo = null;
		WelcomeImageInfoPage.ImageInfo loadImageInfo;
		///获取该文件夹下所有欢迎图片文件
		File[] files = new File(WelcomeImageInfoPage.getImgFileDir()).listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname!=null&&pathname.getPath()!=null&&pathname.getPath().lastIndexOf(PATH_POST)!=-1;
			}
		});
		if(files!=null){
			for(File tempFile:files){
				// Any file that parses makes the result non-null, even one whose set is neither
				// "0" nor "1". When several files share a set, the one listed last wins, and
				// listFiles gives no fixed order.
				loadImageInfo = WelcomeImageInfoPage.create(tempFile.getPath());
				if(loadImageInfo!=null){
					if(loadInfo==null){
						loadInfo = new WelcomeImageInfoPage();
					}
					///当前图片
					if(ImageInfo.CURRENT_SET.equals(loadImageInfo.getImageSet())){
						loadInfo.setCurrentImageInfo(loadImageInfo);
					}else if(ImageInfo.NEXT_SET.equals(loadImageInfo.getImageSet())){
						loadInfo.setNextImageInfo(loadImageInfo);
					}
				}
			}
		}
		// Null when the folder cannot be listed or no file name parses.
		return loadInfo;
	}
	
	public static class ImageInfo{
		public static final String NEXT_SET = "1";
		public static final String CURRENT_SET = "0";
		/**
		 * 1000*60*60*24 = 86,400,000, the number of milliseconds in a day, which getEndTime adds
		 * to the stored end time.
		 */
		private static final long OFFSET_TIME = 1000*60*60*24;
		public ImageInfo(){
			
		}
		
		
		private String imgUrl = "";///图片地址
		private String imageSet="-1";
		private String id ="-1";
		private long startTime = -1;//图片开始时间
		private long endTime = -1;//图片结束时间
		private String imgFilePath = null;
		private String state = null;
		
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getImageSet() {
			return imageSet;
		}
		public void setImageSet(String imageSet) {
			this.imageSet = imageSet;
		}
		public String getId() {
			return id;
		}
		public void setId(int id){
			this.id = String.valueOf(id);
		}
		public void setId(String id) {
			this.id = id;
		}
		public long getStartTime() {
			return startTime;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public long getEndTime() {
			return endTime+OFFSET_TIME;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		public String getImgFilePath() {
			if(imgFilePath==null){
				// Built once and cached, so later setter calls do not change the returned path.
				// The raw endTime is written, without the offset that getEndTime adds.
				imgFilePath =  WelcomeImageInfoPage.getImgFileDir()+File.separator+PATH_SEPARATOR
						+id+PATH_SEPARATOR+startTime
						+PATH_SEPARATOR+endTime+PATH_SEPARATOR+imageSet+PATH_SEPARATOR+WelcomeImageInfoPage.PATH_POST;				
			}
			return imgFilePath;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}

	}
}
