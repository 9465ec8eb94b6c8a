/*
 * Holds parsed response values as a map of string keys to strings.
 */
package com.pelrotra.sfreader.http.common;

import java.util.HashMap;

public class HttpSimpleResponse {
	public HashMap<String, String> mRspHashMap = new HashMap<String, String>();
}
