/*
 * Public-field record for one banner item: an int type compared with the TYPE_ constants 1 to 4,
 * ids and names, content text, an image URL, a content id and an optional ZQBookInfo list.
 */
package logic.hzdracom.reader.bean;

import com.brarovan.httpsdk.bean.ZQBookInfo;

import java.util.List;

/**
 * Banner信息
 */
public class ZQBannerInfo {

    //1代表banner，2代表专题，3代表省分专题，4代表URL
     public static final int TYPE_BANNER = 1;
     public static final int TYPE_BOOKS = 2;
     public static final int TYPE_BOOKSURL = 3;
     public static final int TYPE_URL = 4;

    public int type;
    public String bannerContent;
    public int Id;
    public int voteId;
    public String Name;
    public String imgUrl;
    public List<ZQBookInfo> booklist;
//    内容id
    public long contentId;
}
