/*
 * Parses a message-list XML response with SAX into one MessageRecordCount holding total and unread
 * counts and a list of Message entries. startElement creates the result at the root, the list at
 * MessageList and a new Message at each Message tag, and opens a text buffer for each leaf.
 * characters fills that buffer, and endElement stores the text into the current message or the
 * counts, then clears the buffer. A timestamp element is not stored. Instead it is reported to the
 * callback given to the constructor, chosen by the message type the handler was built with.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.Message;
import com.quavivex.android.sfreader.data.MessageRecordCount;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * GetMessage命令返回解析类
 */
public class GetMessageHandler extends DefaultHandler {
	private static final String TAG_GET_MESSAGE_RSP = "GetMessageRsp";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_UNREAD_RECORD_COUNT = "unReadRecordCount";
	private static final String TAG_MESSAGE_LIST = "MessageList";
	private static final String TAG_MESSAGE = "Message";
	private static final String TAG_MESSAGE_ID = "messageID";
	private static final String TAG_MESSAGE_TITLE = "title";
	private static final String TAG_MESSAGE_Type = "messageType";

	private static final String TAG_TITLE = "title";
	private static final String TAG_IS_READ = "isRead";
	private static final String TAG_FROM_USER = "fromUser";
	private static final String TAG_FROM_USER_NAME = "fromUserName";
	private static final String TAG_TIEM = "time";
	private static final String TAG_CONTENT = "content";
	private static final String TAG_TIME_STAMP = "timestamp";
	private static final String TAG_MSG_TYPE_USER_LEAVE = "timestamp";

	/**
	 * Leaf text buffer, created at a tracked start tag and set to null after every end tag.
	 */
	private StringBuilder sb;

	private static final byte STATE_NO = 0;

	private static final byte STATE_CONTENT = 1;

	private byte state;

	private MessageRecordCount messageRecordCount;

	private Message message;
	private CacheMessageTimestampInterface mCacheMessageTimestampInterface;
	/**
	 * Message type of the request. MESSAGE_TYPE_UNKONE selects the unkonwMessageType callback
	 * instead of messageType.
	 */
	private int messageType;

	public static final int MESSAGE_TYPE_UNKONE = -1;

	/**
	 * Both arguments are kept only for the timestamp callback. With a null callback, timestamps
	 * are read and then dropped.
	 */
	public GetMessageHandler(int messageType,
			CacheMessageTimestampInterface cacheMessageTimestampInterface) {
		this.messageType = messageType;
		mCacheMessageTimestampInterface = cacheMessageTimestampInterface;
	}

	public MessageRecordCount getMessageRecordCount() {
		return messageRecordCount;
	}

	public ArrayList<Message> getMessageList() {
		// Returns null when no GetMessageRsp root was parsed. The list itself may be null if no
		// MessageList tag appeared.
		return (null != messageRecordCount) ? messageRecordCount.messageList
				: null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(value);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			if (sb != null && messageRecordCount != null) {
				try {
					// Text "5" sets the count to 5; text that does not parse throws inside
					// valueOf, which is swallowed and leaves the prior value.
					messageRecordCount.totalRecordCount = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {

				}
			}
		} else if (localName.equalsIgnoreCase(TAG_UNREAD_RECORD_COUNT)) {
			if (sb != null && messageRecordCount != null) {
				try {
					messageRecordCount.unreadRecordCount = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {

				}
			}
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE_ID)) {
			if (sb != null && message != null) {
				message.messageID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE_TITLE)) {
			if (sb != null && message != null) {
				message.title = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE_Type)) {
			if (sb != null && message != null) {
				try {
					// Non-numeric type text leaves messageType unchanged. The stored value is
					// checked against 9 when the Message element ends.
					message.messageType = Integer.valueOf(sb.toString());
				} catch (Exception e) {

				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			if (sb != null && message != null) {
				message.title = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_READ)) {
			if (sb != null && message != null) {
				try {
					message.isRead = Boolean.valueOf(sb.toString());
				} catch (Exception e) {

				}
			}
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER)) {
			if (sb != null && message != null) {
				message.fromUser = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER_NAME)) {
			if (sb != null && message != null) {
				message.fromUserName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TIEM)) {
			if (sb != null && message != null) {
				message.time = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			if (sb != null && message != null) {
				// The raw content text is passed to Message.formatContent together with the
				// current message rather than assigned directly.
				String result = sb.toString();
				// 交由Message格式化内容
				Message.formatContent(message, result);
			}
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE)) {
			// 类型为9的消息不加入列表
			if (message != null && 9 != message.messageType) {
				// Adding relies on a MessageList start having created messageList. A message whose
				// type text failed to parse keeps its default type and is filtered by that value.
				if (messageRecordCount != null) {
					messageRecordCount.messageList.add(message);
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TIME_STAMP) && sb != null) {
			// Each timestamp element triggers one callback. For example, with messageType 3 the
			// callback receives messageType(3, text), and with -1 it receives
			// unkonwMessageType(text). This branch runs only while a buffer exists.
			String timeStamp = sb.toString();
			if (messageType == MESSAGE_TYPE_UNKONE) {
				if (mCacheMessageTimestampInterface != null) {
					mCacheMessageTimestampInterface
							.unkonwMessageType(timeStamp);
				}
			} else {
				if (mCacheMessageTimestampInterface != null) {
					mCacheMessageTimestampInterface.messageType(messageType,
							timeStamp);
				}
			}
		}
		// Reset after every end tag so that later text is not appended to a finished field.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_GET_MESSAGE_RSP)) {
			messageRecordCount = new MessageRecordCount();
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_UNREAD_RECORD_COUNT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE)) {
			message = new Message();
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE_TITLE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE_Type)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_IS_READ)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_TIME_STAMP)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_TIEM)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_MESSAGE_LIST)) {
			// Relies on the GetMessageRsp start having already created messageRecordCount.
			messageRecordCount.messageList = new ArrayList<Message>();
		}
	}

	/**
	 * Callback that receives each parsed timestamp string, split by whether the handler was built
	 * with a known message type.
	 */
	public interface CacheMessageTimestampInterface {

		void unkonwMessageType(String timeStamp);

		void messageType(int messageType, String timeStamp);

	}

}
