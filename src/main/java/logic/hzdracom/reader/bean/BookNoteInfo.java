/*
 * Public-field record for one bookmark or annotation, told apart by style. It holds book identity
 * and cover, start and end positions as packed chapter numbers plus character offsets, the mark or
 * note text, an online flag and timestamps. With no methods, callers keep the fields consistent
 * themselves.
 */
package logic.hzdracom.reader.bean;

import android.graphics.Bitmap;

//书签/批注
public class BookNoteInfo {

    public String bookName;

    public String bookAuthor;

    public String contentId;

    public Bitmap bitmapCover;
    //封面Url
    public String logoUrl;

    public long bookId;

    //章节号，三个等长的三位数字组合，如：010001002
    public int paragraph;

    //结束章节号，三个等长的三位数字组合，如：010001002
    public int endParagraph;

    // 书签文本
    public String bookMarkText;

    // 批注文本
    public String bookNoteText;

    //开始字符
    public int bookChar;

    //结束字符
    public int bookEndWord;

   //批注起始偏移量
    public int bookWord;

   //批注id
    public int bookNoteId;

    //批注笔记，数量
    public int bookNoteCounter;

    //1=书签，2=批注
    public int style;

    //1表示离线，2表示在线
    public int visible;

    //书本路径地址
    public String bookAddr;

    //最后修改时间
    public long modifyTime;

    //访问时间
    public long accessTime;

    //创建时间
    public long createTime;

    //允许访问控制，默认0
    public int accessCounter;

}
