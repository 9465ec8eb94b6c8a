/*
 * Adds a public directURL field to the fields inherited from RequestData.
 */
package com.quavivex.android.sfreader.net.pay;

import com.quavivex.android.sfreader.net.data.RequestData;

public class MMRequestData extends RequestData{
	
	public String directURL;
	
}
