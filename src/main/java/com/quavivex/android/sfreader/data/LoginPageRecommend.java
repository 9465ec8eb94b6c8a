/*
 * A named recommendation group; both fields start non-null, so it can be read before it is filled.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class LoginPageRecommend {

	public String recommendName = "";
	public ArrayList<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
	
}
