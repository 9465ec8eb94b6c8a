/*
 * Parcelable record of one download task, holding the download id, content identity, state, byte
 * counts, file locations and display fields. writeToParcel writes only nine fields, and CREATOR
 * reads those nine back in the same order through the nine-argument constructor. Sizes, paths,
 * url, price, ratio, flags and tag therefore arrive at their defaults on the receiving side.
 */
package com.quavivex.android.sfreader.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class DownloadInfo implements Parcelable {

	/**
	 * String forms of ContentInfo's int kinds, built by concatenation (a book gives "1"), so they
	 * match the text kept in mimeType.
	 */
	public final static String MIMETYPE_BOOK = ContentInfo.MIMETYPE_BOOK + "";
	public final static String MIMETYPE_MAGAZINE = ContentInfo.MIMETYPE_MAGAZINE + "";
	public final static String MIMETYPE_SERIAL = ContentInfo.MIMETYPE_SERIAL + "";
	public final static String MIMETYPE_CARTOON = ContentInfo.MIMETYPE_CARTOON + "";
	public final static String MIMETYPE_MAGAZINE_AUTO = ContentInfo.MIMETYPE_MAGAZINE_AUTO+"";
	
	public boolean isOrdered;//true-定购过,false-未定购过
	
	public long id;//下载id
	public String contentID;
	public String mimeType;// ContentInfo.MIMETYPE_BOOK, ContentInfo.MIMETYPE_CARTOON, ContentInfo.MIMETYPE_MAGAZINE,ContentInfo.MIMETYPE_SERIAL
	/**
	 * 1. 成书
	 * 2. 单章
	 * 3. 连载
	 */
	public String contentType;
	public int state;//DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING,DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_SUCCESSFUL,DownloadManager.ERROR_CANNOT_RESUME,DownloadManager.ERROR_DEVICE_NOT_FOUND,DownloadManager.ERROR_FILE_ALREADY_EXISTS,DownloadManager.ERROR_FILE_ERROR,DownloadManager.ERROR_HTTP_DATA_ERROR,DownloadManager.ERROR_INSUFFICIENT_SPACE,DownloadManager.ERROR_TOO_MANY_REDIRECTS,DownloadManager.ERROR_UNHANDLED_HTTP_CODE,DownloadManager.ERROR_UNKNOWN
	public String logoUrl;// logo Url
	public long current_size;
	public long size;
	public String contentName;//内容名称
	public String filePathLocation;//存储路径
	public String authorName;//作者名
	public String url;//下载地址
	public String dataPath;//文件路径
	public String chapterTitle;//章节标题
	public int position;
	public float downloadRatio;
	public boolean mHasActiveThread;
	/**
	 * 传递价格 是:新的逻辑要求查出的或者从详情传递过来的 当从从数据库查询时该参数为空
	 */
	public String price;
	/**
	 * 请求参数 门户api 方法getContentInfo的参数
	 */
	public String isOrder = "";
	/**
	 * 门户api 方法getContentInfo返回的ticketURL
	 */
	public String ticketURL;
	
	/**
	 * An arbitrary attachment for callers; it is not written to the Parcel.
	 */
	public Object tag;
	
	/**
	 * 构造方法
	 */
	public DownloadInfo(){
		
	}
	
	/**
	 * 下载信息
	 * @param id 表示系统数据库中的id值
	 * @param state
	 * @param logoUrl
	 * @param current_size
	 * @param size
	 * @param contenName
	 * @param contentID
	 * @param filePath
	 * @param authorName
	 */
	public DownloadInfo(long id,int state, String logoUrl,long current_size,long size,String contenName,String contentID,String filePath,String authorName){
		// filePath is stored in filePathLocation, not dataPath. Fields this constructor does not
		// take, such as mimeType, contentType and position, must be set afterwards.
		this.id = id;
		this.state = state;
		this.logoUrl = logoUrl;
		this.current_size = current_size;
		this.size = size;
		this.contentName = contenName;
		this.contentID = contentID;
		this.filePathLocation = filePath;
		this.authorName = authorName;
	}

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the read order in createFromParcel. A field added or moved here must
		// change the same way there, or every later read picks up the wrong value.
		dest.writeString(contentID);//contentID
		dest.writeString(mimeType);//mimeType
		dest.writeString(contentType);//contentType
		dest.writeInt(state);//state
		dest.writeLong(id);//id
		dest.writeInt(position);//position
		dest.writeString(contentName);//contentName
		dest.writeString(logoUrl);//logoUrl
		dest.writeString(authorName);//authorName
	}
	public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>(){
        @Override
        public DownloadInfo createFromParcel(Parcel source) {    
            // 依次读出各个成员    
        	String contentID = source.readString();
        	String mimeType = source.readString();
        	String contentType = source.readString();
        	int state = source.readInt();
        	long id = source.readLong();
        	int position = source.readInt();
        	String contentName = source.readString();
        	String logoUrl = source.readString();
        	String authorName = source.readString();
        	// Sizes go in as 0 and the path as null because the Parcel does not carry them.
        	DownloadInfo info = new DownloadInfo(id, state, logoUrl, 0, 0, contentName, contentID, null, authorName);
        	// The constructor has no parameters for these three, so they are assigned after it.
        	info.mimeType = mimeType;
        	info.contentType = contentType;
        	info.position = position;
            return info;
        }    
        @Override
        public DownloadInfo[] newArray(int size) {
            // Used by Parcel for typed arrays; the elements start null.
            return new DownloadInfo[size];
        }    
    };
}
