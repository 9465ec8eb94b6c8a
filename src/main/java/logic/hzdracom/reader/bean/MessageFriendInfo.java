/*
 * A message that also carries one BookInfoBean, with equality and hashing inherited from
 * MessageInfo.
 */
package logic.hzdracom.reader.bean;

public class MessageFriendInfo extends MessageInfo {

	public BookInfoBean bookInfoBean;

}
