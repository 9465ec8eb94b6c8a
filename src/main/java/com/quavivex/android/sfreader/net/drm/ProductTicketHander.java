/*
 * SAX handler that fills a ProductTicket from ticket XML the same way ContentTicketHandler does.
 * The root element creates the object, and the action, start, end and pid elements each collect
 * their text and store it when they close. The start and end values go into datetimeStart and
 * datetimeEnd as unparsed strings.
 */
package com.quavivex.android.sfreader.net.drm;

import com.quavivex.android.sfreader.data.drm.ProductTicket;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProductTicketHander extends DefaultHandler {
	private static final String TAG_PRODUCT_TICKET = "ProductTicket";
	private static final String TAG_ACTION = "action";
	private static final String TAG_START = "start";
	private static final String TAG_END = "end";
	private static final String TAG_PID = "pid";
	
	private StringBuilder sb;
	private ProductTicket productTicket;
	/**
	 * The field's default value of 0 equals STATE_NO, so any text before the first field element
	 * is ignored.
	 */
	private byte state;
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	public  ProductTicket getProductTicket(){
		return productTicket;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		String tmp = new String(ch,start,length);
		switch(state){
		case STATE_CONTENT:
			if(sb != null){
				sb.append(tmp);
			}
			break;
		case STATE_NO:
			
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase(TAG_ACTION)){
						
			if(sb!=null){
				productTicket.action = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_START)){
			if(sb!=null){
				productTicket.datetimeStart = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_END)){
			if(sb!=null){
				productTicket.datetimeEnd = sb.toString();
			}
			
		}else if(localName.equalsIgnoreCase(TAG_PID)){
			if(sb!=null){
				productTicket.pid = sb.toString();
			}
		}
		
		// Clearing the buffer on every closing tag means text after a field, such as whitespace
		// before the next tag, is dropped.
		sb = null;
		state = STATE_NO;
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_ACTION) || 
				localName.equalsIgnoreCase(TAG_START)
				|| localName.equalsIgnoreCase(TAG_END) ||
				localName.equalsIgnoreCase(TAG_PID)){						//判断是否为字段标签
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT_TICKET)){//根标签，新建ProductTicket
			// A second ProductTicket root would replace the earlier object, so only the last one
			// is returned.
			productTicket = new ProductTicket();
		}
	}
}
