/*
 * Checks whether the UTF-8 bytes of a string occur in a byte array starting at a given offset,
 * comparing byte by byte.
 */
package com.quavivex.bookformats.ceb.ocfparse.util;

import java.io.UnsupportedEncodingException;

public class CheckUtil {
	public static boolean checkString(byte[] data, int offset, String str){
		boolean result = false;
		
		try {
			byte[] temp = str.getBytes("UTF-8");
			// A match that would run past the end of data returns false instead of reading out of
			// bounds.
			if(temp.length + offset<=data.length){
				for (int i = 0; i < temp.length; i++) {
					if(data[offset + i] != temp[i]) return result;
				}
				result = true;
			}
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return result;
	}
}
