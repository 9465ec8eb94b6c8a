/*
 * Public-field data holder for one banner item: image address and caption, a jump type that
 * callers compare with the four TYPE_ constants, a book list for book-type banners, and numeric
 * ids.
 */
package logic.hzdracom.reader.bean;

import com.brarovan.httpsdk.bean.BookInfo;

import java.util.List;

public class BannerInfo {
	
	/**
	 * 图片地址
	 */
	public String imgUrl;
	/**
	 * 图片文字
	 */
	public String bannerContent;
	/**
	 * 跳转类型：1为图片（什么都不响应），2为单书籍，3为多书籍，4为其他内容（比如网页等....）
	 */
	public int type;
	public static final int TYPE_BANNER = 1;//图片（什么都不响应）
	public static final int TYPE_BOOKS = 2;//单书籍
	public static final int TYPE_BOOKSURL = 3;//多书籍
	public static final int TYPE_URL = 4;//其他内容（网页等）
	public List<BookInfo> booklist;
	public String Name;
	public long contentId;
	public int voteId;
	public int Id;

}
