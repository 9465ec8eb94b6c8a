/*
 * Builds a UserInfo from an XML response made of Parameter elements, each holding a name and a
 * value child. startElement creates the UserInfo at the UserInfo tag and opens a text buffer for
 * name and value tags. endElement stores the buffered text in the name or value field. At each
 * Parameter end tag, setItemAttri maps the name to a UserInfo field. Level strings are split into
 * a UserLevel by getUserLevel.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.UserInfo;
import com.quavivex.android.sfreader.data.UserLevel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserInfoHandle extends DefaultHandler{

	private static final String TAG_USER_INFO 		= "UserInfo";
	private static final String TAG_PARAMETER 		= "Parameter";
	private static final String TAG_NAME 			= "name";
	private static final String TAG_VALUE 			= "value";
	private static final String TAG_AGE 			= "Age";
	private static final String TAG_SEX 			= "Sex";
	private static final String TAG_NICKNAME 		= "NickName";
	private static final String TAG_INTEREST 		= "Interest";
	private static final String TAG_EMAIL 			= "E-Mail";
	private static final String TAG_SCORE 			= "score";
	private static final String TAG_READ_POINT 		= "readPoint";
	private static final String TAG_BUY_READ_POINT 	= "buyReadPoint";
	private static final String TAG_GIFT_READ_POINT = "giftReadPoint";
	private static final String TAG_MOBILE 			= "Mobile";
	private static final String TAG_CAN_CONVERT 	= "canConvert";
	private static final String TAG_EXPERIENC 		= "Experience";
	private static final String TAG_LEVEL 			= "Level";
	private static final String TAG_NEXT_LEVEL 		= "NextLevel";
	private static final String TAG_PHONE_NUM 		= "phoneNum";
	private static final String TAG_OVER_DUE_READ_POINT = "overdueReadPoint";
	private static final String TAG_BIRTHDAY 		= "Birthday";
	private static final String TAG_FACE_URL 		= "FaceUrl";
	private static final String TAG_IS_ZHENG_QI_USER 	= "isZhengQiUser";
	private static final String TAG_VIP_LEVEL 		= "vipLevel";
	
	
	private static final byte STATE_CONTENT = 1,STATE_NO = 0;
	
	/**
	 * The result object, created at the UserInfo start tag; parameters seen before it exists are
	 * not stored.
	 */
	private UserInfo item;
	private StringBuilder content;
	/**
	 * name and value hold the most recent name and value texts until the enclosing Parameter
	 * element ends.
	 */
	private String name;
	private String value;
	private byte state ;
	
	public UserInfo getUserInfo(){
		return item;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_USER_INFO)) {
			item = new UserInfo();
		} else if (localName.equalsIgnoreCase(TAG_NAME) || localName.equalsIgnoreCase(TAG_VALUE)) {
			// A fresh buffer for each name or value tag keeps their texts apart.
			content = new StringBuilder();
			state = STATE_CONTENT;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// characters does not check for null here; it relies on content being non-null whenever
		// state is STATE_CONTENT, which startElement sets up together.
		if(state == STATE_CONTENT){
			content.append(ch,start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Only the text is saved here; the pair is applied when the Parameter end tag arrives, so
		// the order of name and value inside a Parameter does not matter.
		if (localName.equalsIgnoreCase(TAG_VALUE)) {
			if (content != null) {
				value = content.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_NAME)) {
			if (content != null) {
				name = content.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PARAMETER)) {
			// name and value are cleared after each Parameter element so neither carries over.
			setItemAttri(name,value);
			name = null;
			value = null;
		}
		state = STATE_NO;
		content = null;
	}
	
	private void setItemAttri(String name,String Value){
		// The match on name ignores letter case. A Parameter with an empty name or value, or an
		// unknown name, changes nothing.
		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value) && item != null){
			if(name.equalsIgnoreCase(TAG_AGE)){
				item.age = Value;
			}else if(name.equalsIgnoreCase(TAG_SEX)){
				// The raw value is converted with UserInfo.getSexName before it is stored.
				item.sex = UserInfo.getSexName(Value);
			}else if(name.equalsIgnoreCase(TAG_NICKNAME)){
				item.nickName = Value;
			}else if(name.equalsIgnoreCase(TAG_INTEREST)){
				item.interest = Value;
			}else if(name.equalsIgnoreCase(TAG_EMAIL)){
				item.email = Value;
			}else if(name.equalsIgnoreCase(TAG_SCORE)){
				item.score = Value;
			}else if(name.equalsIgnoreCase(TAG_READ_POINT)){
				item.readPoint = Value;
			}else if(name.equalsIgnoreCase(TAG_BUY_READ_POINT)){
				item.buyReadPoint = Value;
			}else if(name.equalsIgnoreCase(TAG_GIFT_READ_POINT)){
				item.giftReadPoint = Value;
			}else if(name.equalsIgnoreCase(TAG_MOBILE)){
				item.mobile = Value;
			}else if(name.equalsIgnoreCase(TAG_CAN_CONVERT)){
				item.canConvert = Value;
			}else if(name.equalsIgnoreCase(TAG_EXPERIENC)){
				// Non-numeric experience text throws NumberFormatException, which is swallowed, so
				// the field keeps its earlier value.
				try {
					item.experience = Integer.valueOf(Value);
				} catch (NumberFormatException e) {}
			}else if(name.equalsIgnoreCase(TAG_LEVEL)){
				// Level and NextLevel share the same parsing through getUserLevel.
				item.level = getUserLevel(Value);
			}else if(name.equalsIgnoreCase(TAG_NEXT_LEVEL)){
				item.nextLevel = getUserLevel(Value);
			}else if(name.equalsIgnoreCase(TAG_PHONE_NUM)){
				item.phoneNum = Value;
			}else if(name.equalsIgnoreCase(TAG_OVER_DUE_READ_POINT)){
				try {
					item.overdueReadPoint = Integer.valueOf(Value);
				} catch (NumberFormatException e) {}
			}else if(name.equalsIgnoreCase(TAG_BIRTHDAY)){
				item.birthday = Value;
			}else if(name.equalsIgnoreCase(TAG_FACE_URL)){
				item.faceUrl = Value;
			}else if(name.equalsIgnoreCase(TAG_IS_ZHENG_QI_USER)){
				try {
					// Boolean.valueOf does not throw; any text other than "true" in any case gives
					// false.
					item.isZhengQiUser = Boolean.valueOf(Value);
				} catch (NumberFormatException e) {}
			}else if(name.equalsIgnoreCase(TAG_VIP_LEVEL)){
				item.vipLevel = Value;
			}
		}
	}
	
	// Value format: "level_min_max"; anything else is taken as the bare level name
	private UserLevel getUserLevel(String value){
		// split drops trailing empty strings. For example, "L3_100_500" gives level "L3", min 100
		// and max 500. "L3__500" gives three parts and leaves min unset. "L3_100_" gives only two
		// parts, so the whole string becomes the level.
		String[] values = value.split("_");
		UserLevel userLevel = new UserLevel();
		// Only exactly three parts count as the structured form; one, two or four or more parts
		// fall through to the bare-name branch.
		if(values != null && values.length == 3){
			userLevel.level = values[0];
			if(!TextUtils.isEmpty(values[1])){
				try {
					userLevel.levelValueMin = Integer.valueOf(values[1]);
				} catch (NumberFormatException e) {}
			}
			if(!TextUtils.isEmpty(values[2])){
				try {
					userLevel.levelValueMax = Integer.valueOf(values[2]);
				} catch (NumberFormatException e) {}
			}
		}else{
			userLevel.level = value;
		}
		return userLevel;
	}
}
