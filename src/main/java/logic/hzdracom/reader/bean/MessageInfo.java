/*
 * Serializable message record that its subclasses extend, with int constants for message kinds and
 * content types. Two messages count as equal when their ids match and their short text and title
 * agree. hashCode follows id alone, so hash-based collections group messages by id.
 */
package logic.hzdracom.reader.bean;

import com.brarovan.httpsdk.bean.ZQBookInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的消息
 */
public class MessageInfo implements Serializable{

    private static final long serialVersionUID = 8726098815809315528L;

    //      1： 新书上架
    //      2： 开服通知
    //      根据服务器返回的数据判断
    public static final int     SYSTEM_MESSAGE_TYPE   = 2;
    public static final int     FIRM_MESSAGE_TYPE = 1;

    public static final int TYPE_BOOK = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_SYSTEM = 4;
    public static final int TYPE_LIVES = 5;


    public int id;
    public long msgViewId;

    //通知内容详细信息
    public String shortMsg;

    //消息标题
    public String title;

    //类型，参照 com.brarovan.httpsdk.bean.WebSocketBeanDataContent
    public int type;

    //是否读取，读取后=0，没有读取=1
    public int read;

    //最新消息内容的最后发送时间
    public String lastMsgTime;

    // 是否被删除 delete=1说明消息删除数据库需要记录
    public int delete;
    public long contentId;

    //本地显示时候的图片
    public String imgUrl;
    /**
     * 通知内容详细信息
     */
    public String content;
    //新书上架的  单独保存
    public List<ZQBookInfo> booklist;
    /**
     * 用于跳转的Url地址，可能是网页，电话，或者添加好友
     */
    public String addressUrl;
    //直播手机号码
    public String phone_number;

    @Override
    public String toString() {
        return "MessageInfo [title=" + title + ", content=" + content + "]";
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Example: with both ids 7 and one title null, the result is true whatever shortMsg holds.
        // With both ids 7 and all four strings set, it is true only if shortMsg and title both
        // match. content and the other fields never take part, and any subclass instance passes
        // instanceof.
        if (o instanceof MessageInfo) {
            MessageInfo other = (MessageInfo) o;
            // 标题和内容都存在时一并比较，否则只比较id
            return other.id == this.id && (
                    other.shortMsg == null || this.shortMsg == null || other.title == null || this.title == null
                            ||(other.shortMsg.equals(this.shortMsg) && other.title.equals(this.title) ));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Using only id keeps hashCode consistent with equals, since equal messages always share
        // an id.
        return id;
    }
}
