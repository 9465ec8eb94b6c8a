/*
 * Adds one text field to MessageInfo; equality and hashing still come from MessageInfo.
 */
package logic.hzdracom.reader.bean;

public class MessageSystemManagerInfo extends MessageInfo {
    // type == 2 的消息内容
    public String specialTopicContent;
}
