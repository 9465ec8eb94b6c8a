/*
 * Handles a click on an advertising item. It reports the hit in the background, then opens the
 * target that the item's numeric advertisingType selects: a special-subject screen, a web page, a
 * book or audio-book detail screen, or an external link in a browser. The helpers are static and
 * keep no state, so each click is handled from the AdvertisingInfo alone.
 */
package com.quavivex.android.sfreader.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.AdvertisingInfo;
import com.quavivex.android.sfreader.data.SpecialSubjectInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.ui.BookInfoActivity;
import com.quavivex.android.sfreader.ui.SpecialSubjectActivity;

/**
 * 统一广告处理
 *
 */
public class  Advertisement{

	
	private static String appendUserIdToUrl(String url){
		if (!ClientInfoUtil.isGuest()) {
			String userId = DataCache.getInstance().getUserID();
			if (!url.contains("userId")) {
				if (url.indexOf("?") != -1) {
					url += "&userId=" + userId;
				} else {
					url += "?userId=" + userId;
				}
			}
		}
		return url;
	}
	
	public static void performClick(final Activity mActivity, final AdvertisingInfo adInfo){
		if(null == adInfo){
			return;
		}

		if(!TextUtils.isEmpty(adInfo.advertisingId)){
			// The hit is reported on a new thread so the call does not hold up the click handler;
			// navigation below goes ahead without waiting for it.
			new Thread(){
				public void run() {
					DataSaxParser.getInstance(mActivity).addAdvertisingHit(adInfo.advertisingId);
				};
			}.start();
		}
		
		// Types 1, 2, 4 and 5 each lead to a helper; type 3 and any other value open nothing.
		if(1 == adInfo.advertisingType){
			SpecialSubjectInfo info = new SpecialSubjectInfo(); 
			info.specialSubjectID = adInfo.subjectId;
			info.specialSubjectName = adInfo.subjectName;
			goRecommendSpecial(mActivity, info);
		}else if(2 == adInfo.advertisingType){
			boolean isExternalWap = false;
			// An activitiesType of "1", compared ignoring case, marks the page as internal; any
			// other value, null included, marks it as external.
			if("1".equalsIgnoreCase(adInfo.activitiesType)){
				//内部
				isExternalWap = false;
			}else{
				//外部
				isExternalWap = true;
			}
			goRecommendActivity(mActivity, isExternalWap, adInfo.activitiesUrl);
		}else if(3 == adInfo.advertisingType){
			//不提供
		}else if(4 == adInfo.advertisingType){
			goRecommendBook(mActivity, adInfo.isVoiceRead, adInfo.contentId, adInfo.contentName);
		}else if(5 == adInfo.advertisingType){
			goRecommendThirdParty(mActivity, adInfo.softwareUrl);
		}
	}
	
	private static void goRecommendSpecial(final Activity mActivity, final SpecialSubjectInfo info) {
		SpecialSubjectActivity.openSpecialSubjectActivity(mActivity
				, info
				, true);
	}

	private static void goRecommendActivity(final Activity mActivity, boolean isExternalWap, final String url) {
		if (TextUtils.isEmpty(url) || url.equals("http://blank")) {
			return ;
		}

		String tempUrl = appendUserIdToUrl(url);

		if (isExternalWap) {
			openExternalWebBrowser(mActivity, tempUrl);
		}
	}
	
	private static void goRecommendBook(final Activity mActivity, boolean isVoice, String contentID, String contentName) {
		if(!isVoice){
			BookInfoActivity.openBookInfoActivity(mActivity, contentID, contentName);
		}else{
			BookInfoActivity.openVoiceInfoActivity(mActivity, contentID, contentName);
		}
	}

	private static void goRecommendThirdParty(final Activity mActivity, String url) {
		openExternalWebBrowser(mActivity, url);
	}
	
	/**
	 * Hands the URI to whichever app handles ACTION_VIEW; startActivity throws if no app can
	 * handle it.
	 */
	private static void openExternalWebBrowser(final Activity mActivity, final String uriString){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(uriString);
		intent.setData(uri);
		mActivity.startActivity(intent);
	}
	
	
}
