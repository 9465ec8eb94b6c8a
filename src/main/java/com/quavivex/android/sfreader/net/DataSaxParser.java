/*
 * Binds the abstract hooks of DataProcess to this app: it supplies the HTTP connection, builds
 * result-code and purchase messages from ResultCodeControl and string resources, and stores login
 * data in DataCache and PreferencesUtil. It also turns the recorded navigation path from
 * PathRecordUtil and PathManager into strings the parent can send. Callers reach one shared
 * instance through getInstance. Several public methods call the parent's version with a fixed
 * trailing argument. getWelcomeImageInfo reshapes the parent's start-image data into a
 * WelcomeImageInfoPage.
 */
package com.quavivex.android.sfreader.net;

import android.content.Context;
import android.text.TextUtils;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.ClientInfo;
import com.quavivex.android.sfreader.data.HotSearchItem;
import com.quavivex.android.sfreader.data.MessageRecordCount;
import com.quavivex.android.sfreader.data.StartImageInfo;
import com.quavivex.android.sfreader.data.SubscribeContent;
import com.quavivex.android.sfreader.data.WelcomeImageInfo;
import com.quavivex.android.sfreader.entity.WelcomeImageInfoPage;
import com.quavivex.android.sfreader.net.data.DataConnectInterface;
import com.quavivex.android.sfreader.net.data.DataProcess;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.util.IMSIUtil;

import java.util.ArrayList;

public class DataSaxParser extends DataProcess {

	/**
	 * Created lazily by getInstance; nothing in this class resets or replaces it afterwards.
	 */
	private static DataSaxParser instance;
	
	private DataSaxParser(Context context){
		super(context);
	}
	
	/**
	 * Only the first call's context is used, and it is reduced to the application context so the
	 * shared instance does not keep a short-lived component alive; later calls ignore their
	 * argument.
	 */
	public static DataSaxParser getInstance(Context context){
		if(instance == null){
			instance = new DataSaxParser(context.getApplicationContext());
		}
		return instance;
	}
	
	public ArrayList<HotSearchItem> getHotSearchInfo() {
		return super.getHotSearchInfo(1, 50);
	}

	public String pointConvert(String ruleId) throws ServerErrException, ResultCodeException {
		return super.pointConvert(ruleId, 2);
	}
	
	/**
	 * Returns null when the parent reports no start-image data; otherwise returns a page whose
	 * current and next entries are each filled only when the matching source entry qualifies.
	 */
	public WelcomeImageInfoPage getWelcomeImageInfo() throws ResultCodeException, ServerErrException {
		WelcomeImageInfoPage welcomeImageInfoPage = null;
		WelcomeImageInfo welcomeImageInfo = super.getClientStartImage();
		if (welcomeImageInfo != null) {
			welcomeImageInfoPage = new WelcomeImageInfoPage();
			StartImageInfo temp = welcomeImageInfo.currentImageInfo;
			if (temp != null) {
				WelcomeImageInfoPage.ImageInfo imageInfo = new WelcomeImageInfoPage.ImageInfo();
				// A current image with an empty or null URL is still recorded, with a null id and
				// an empty URL, so its times and state reach the page.
				if(TextUtils.isEmpty(temp.imageUrl)){
					imageInfo.setId(null);
					imageInfo.setImgUrl("");
				}else{
					// The id comes from the URL's hash, so the same URL always gives the same id;
					// for example "abc" gives 96354 (97*31*31 + 98*31 + 99).
					imageInfo.setId(temp.imageUrl.hashCode());
					imageInfo.setImgUrl(temp.imageUrl);
				}
				imageInfo.setStartTime(temp.startTime);
				imageInfo.setEndTime(temp.endTime);
				// "0" tags the current slot, while the upcoming image set below is tagged "1".
				imageInfo.setImageSet("0");
				imageInfo.setState(temp.state);
				welcomeImageInfoPage.setCurrentImageInfo(imageInfo);
			}
			temp = welcomeImageInfo.futureImageInfo;
			if (temp != null) {
				// The upcoming image is kept only when it has a URL, so the page's next entry
				// stays unset otherwise.
				if (TextUtils.isEmpty(temp.imageUrl) == false) {
					WelcomeImageInfoPage.ImageInfo imageInfo = new WelcomeImageInfoPage.ImageInfo();
					if(TextUtils.isEmpty(temp.imageUrl)){
						imageInfo.setId(null);
						imageInfo.setImgUrl("");
					}else{
						imageInfo.setId(temp.imageUrl.hashCode());
						imageInfo.setImgUrl(temp.imageUrl);
					}
					imageInfo.setStartTime(temp.startTime);
					imageInfo.setEndTime(temp.endTime);
					imageInfo.setImageSet("1");
					imageInfo.setState(temp.state);
					welcomeImageInfoPage.setNextImageInfo(imageInfo);
				}
			}
		}
		return welcomeImageInfoPage;
	}
	
	public String addUserBookmark(String bookmarkName, String contentId, String chapterId, int position, String addBookmarkTime) throws ResultCodeException, ServerErrException {
		return super.addUserBookmark(bookmarkName, contentId, chapterId, position, addBookmarkTime, "2");
	}
	
	public String addSystemBookmark(String chapterId, String contentId, int position, String addBookmarkTime) {
		return super.addSystemBookmark(chapterId, contentId, position, addBookmarkTime, "2");
	}
	
	public SubscribeContent giftContentBySSO(String productId, String bookID,
			String giftAccount, String giftMessage) throws ServerErrException, ResultCodeException {
		return super.giftContentBySSO(productId, bookID, giftAccount, giftMessage, "2");
	}
	
	@Override
	public boolean createThirdPayOrder(String bookID, String chapterId,
			String copyrightID, String payTypeID,
			String channelID, String payTypeVal,
			String payTypeName) throws ServerErrException, ResultCodeException {
		return super.createThirdPayOrder(bookID, chapterId, copyrightID,
				payTypeID, channelID, payTypeVal, payTypeName);
	}
	
	@Override
	public MessageRecordCount getMessage(String lastTimeStamp) {
		return super.getMessage(lastTimeStamp, "2");
	}
	
	/**
	 * The parent sends its requests through the connection returned here.
	 */
	@Override
	protected DataConnectInterface getHttpConnect(Context mContext) {
		return new HttpConnect(mContext);
	}

	@Override
	protected String getServerErrStr(Context context) {
		return ResultCodeControl.getServerErrStr(context);
	}

	@Override
	protected String getResultString(Context context, String resultCode) {
		return ResultCodeControl.getResultString(context, resultCode);
	}
	@Override
	protected String getAddFavoriteOverLimitTip(Context context){
		return ResultCodeControl.getAddFavoriteOverLimitTip(context);
	}
	
	/**
	 * Purchase and gift messages come from this app's string resources; the gift variants format
	 * the account or phone number into the text.
	 */
	@Override
	protected String getBookContentBuyOrderedTip(Context context){
		return context.getString(R.string.book_content_buy_ordered);
	}
	
	@Override
	protected String getBookContentBuyResultFaultTip(Context context){
		return context.getString(R.string.book_content_buy_result_fault);
	}

	/**
	 * Uses the inherited context field rather than a parameter, unlike the methods around it.
	 */
	@Override
	protected String getBookContentGiftNoEnoughReadPointTip(String account) {
		return context.getString(R.string.book_content_gift_no_enough_readpoint, account);
	}

	@Override
	protected String getBookContentGiftUserNoExist(String account) {
		return context.getString(R.string.book_content_gift_user_not_exist, account);
	}

	@Override
	protected String getHaveBeenGiftedTip(Context context, String phoneNumber) {
		return context.getString(R.string.result_code_have_been_gifted, phoneNumber);
	}
	
	@Override
	protected void setCtwapLogin(Context context, boolean autoLogin) {
		ClientInfoUtil.setCtwapLogin(context, autoLogin);
	}
	
	@Override
	protected void setClientInfo(ClientInfo clientInfo) {
		DataCache.getInstance().setClientInfo(clientInfo);
	}
	
	/**
	 * Null or empty values are ignored, so an earlier cached value survives; the guest and comment
	 * setters below follow the same rule.
	 */
	@Override
	protected void setUserID(String userID) {
		if(TextUtils.isEmpty(userID) == false){
			DataCache.getInstance().setUserID(userID);
		}
	}

	@Override
	protected void setPhoneNumber(String phoneNum) {
		if(TextUtils.isEmpty(phoneNum) == false){
			DataCache.getInstance().setPhoneNumber(phoneNum);
		}
	}

	@Override
	protected void setGuestID(String guestID) {
		if(TextUtils.isEmpty(guestID) == false){
			DataCache.getInstance().setGuestID(guestID);
		}
	}
	
	@Override
	protected void setCommentGuestID(String guestID) {
		if(TextUtils.isEmpty(guestID) == false){
			DataCache.getInstance().setCommentGuestID(guestID);
		}
	}
	
	@Override
	protected void setCommentGuestName(String guestName) {
		if(TextUtils.isEmpty(guestName) == false){
			DataCache.getInstance().setCommentGuestName(guestName);
		}
	}
	
	/**
	 * Returns without storing anything, so message timestamps and the new-user flag are not
	 * recorded by this class.
	 */
	@Override
	protected void putMessageTimestamp(int type, String timeStamp) {
	}
	
	@Override
	protected void setIsNewUser(boolean value) {
	}
	
	@Override
	protected String getUserIDFromCache() {
		return DataCache.getInstance().getUserID();
	}
	
	@Override
	protected String getPhoneNumberFromCache() {
		return DataCache.getInstance().getPhoneNumber();
	}

	@Override
	protected void setPwdToCache(String pwd) {
		DataCache.getInstance().setPsw(pwd);
	}
	
	/**
	 * These values go to preferences, so unlike DataCache they are written through PreferencesUtil
	 * under the inherited context.
	 */
	@Override
	protected void setUserIdIMSIToPre(String userID) {
		PreferencesUtil.getInstance(context).setUserIdIMSI(userID);
	}
	
	@Override
	protected void setPswIMSIToPre(String psw) {
		PreferencesUtil.getInstance(context).setPswIMSI(psw);
	}
	
	@Override
	protected void setPhoneNumIMSIToPre(String phone) {
		PreferencesUtil.getInstance(context).setPhoneNumIMSI(phone);
	}
	

	@Override
	protected void setAccountAndIMSI(String account){
		// Pairs the account with the IMSI read from the device at the time of the call.
		PreferencesUtil.getInstance(context).setAccountImsiMap(account, IMSIUtil.getIMSI(context));
	}
	
	@Override
	protected String getCurrentClientVersion() {
		return ClientInfoUtil.CLIENT_VERSION;
	}
	
	@Override
	protected String getClientSecite(){
		return "CLIENT_SECRET_PLACEHOLDER";
	}

	/**
	 * Each request type passes its own count and tag to the path recorder; getBuyPath is the one
	 * that sends the whole recorded path.
	 */
	@Override
	protected String getContentInfoPath() {
		return PathRecordUtil.getInstance().getRearOfPathByCount(2, PathRecordUtil.TAG_CONTENT_INFO);
	}
	
	@Override
	protected String getBuyPath() {
		return PathRecordUtil.getInstance().getWholePathString();
	}
	
	@Override
	protected String getChapterInfoPath() {
		return PathRecordUtil.getInstance().getRearOfPathByCount(2, PathRecordUtil.TAG_READ_BOOK);
	}
	
	@Override
	protected String getRankListInfoPath() {
		return PathRecordUtil.getInstance().getRearOfPathByCount(
				1, null);
	}

	@Override
	protected String searchContentPath() {
		return PathRecordUtil.getInstance().getRearOfPathByCount(
				2, PathRecordUtil.TAG_CONTENT_INFO);
	}
	@Override
	protected String getCustomLoginPagePath() {
		return PathRecordUtil.getInstance().getRearOfPathByCount(2, null);
	}
	
	@Override
	protected String getFreeContentPath() {
		return PathRecordUtil.getInstance().getRearOfPathByCount(2, null);
	}
	
	@Override
	protected String getPackProductInfoPath() {
		// Uses the three-argument overload, with both trailing values null.
		return PathRecordUtil.getInstance().getRearOfPathByCount(2, null, null);
	}
	
	@Override
	protected String getSubjectListPath() {
		return PathRecordUtil.getInstance().getRearOfPathByCount(2, null);
	}
	
	@Override
	protected String getClientAgent() {
		return ClientInfoUtil.CLIENT_AGENT;
	}
	
	/**
	 * Path and action records come from PathManager, separate from the PathRecordUtil strings
	 * above.
	 */
	@Override
	protected String getPathRecord() {
		return PathManager.getInstance().getPathRecord();
	}
	
	@Override
	protected String getActionRecord(String action) {
		return PathManager.getInstance().getActionRecord(action);
	}
}
