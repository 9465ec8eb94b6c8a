/*
 * Keeps one Android SharedPreferences file for each user id, named "QYReader" plus the id, and
 * offers typed getters and setters over its keys. getInstance caches one object and builds a new
 * one whenever a different user id is passed, so objects fetched earlier keep reading the previous
 * user's file. Every setter writes through the one shared editor and commits synchronously, so the
 * value is on disk when the call returns. Getters return a default when a key is absent. Per-book
 * values use a key prefix followed by the book id or book name.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SESharedPerferencesUtil {
	
	// <!-- 应用更新状态 start -->
	private static String OLD_VERSION = "old_version";		//若还没有进行升级，则sharedPreferences获取不到保存的值，则sharedPreferences返回一个默认值，
															//这里指定默认版本号为1013
	// <!-- 应用更新状态 end -->
	
	private static String FIRST_IN = "first_in";
	
	private static String FIRST_READING = "first_reading_in";
	
	/**
	 * The record holds activity ids as one comma-separated string, for example "5,9,12";
	 * addActivityId writes it and checkActivityId reads it.
	 */
	private static String ACTIVITY_RECORD = "activity_record";
	
	/** 精品导读的订阅ids */
	private static String GUIDANCE_SUBSCRIBE_IDS = "guidance_subscribe_ids";
	/** 精品导读的栏目list */
	private static String GUIDANCE_COLUMN_LIST = "guidance_column_list";
	
	/** 搜索记录的数量 */
	private static String SEARCH_HISTORY_COUNT = "zq_search_history_count";
	
	private static String SPLASH_IMAGEURL = "splash_imageUrl";
	private static String SPLASH_TIMESTAMP = "splash_timeStamp";	
	private static String SPLASH_DOWNLOAD_FINISHED = "splash_download_finished";
	
	private static String REMEMBER_PWD = "remember_pwd";
	private static String LOGIN_ACCOUNT = "login_account";
	private static String NEW_LOGIN_ACCOUNT = "new_login_account";
	private static String USER_NAME = "user_name";
	private static String PUSH_SETTING = "push_setting";
	private static String USER_SEX = "user_sex";
	private static String USER_BIRTHDAY = "user_birthday";
	private static String PUSH_MESSAGE = "push_message";
	private static String SHOW_NOTICE = "show_notice";
	private static String SHOW_ZHENDONG = "show_zhendong";
	private static String FIND_PASSWORD_PHONE_NUMBER = "find_password_phone_number";
	
	private static final String CURR_ENTERPRISENAME = "currEnterpriseName";
	private static final String CURR_LOGOURL = "currLogoUrl";
	private static final String AUDIO_START_TIME = "audio_start_time";
	private static final String AUDIO_END_TIME = "audio_end_time";
	private static final String OFTEN_LIGHT = "often_light";
	/**
	 * These public prefixes are completed with a book id, for example "currentchapterid_" + "42"
	 * gives the key "currentchapterid_42".
	 */
	public static String CURRENTCHAPTERID = "currentchapterid_";
	public static String CURRENTCHAPTERINDEX = "currentchapterindex_";
	public static String DOWNLOADCHAPTER = "downloadchapter_";
	
	//趣阅社区
	private static String HEAD_URL = "head_url";
	private static String NOTI_MSGID = "noti_msgid";
	
	private static String DRM_Authenticate = "drm_authenticate";	//版权保护
	
	private static String HAS_NOTIFY_NEWS = "hasNotifyNews";	//是否需要通知更新杂志新闻
	
	private static String SOUND_PAGE_TOTAL_TIME = "sound_page_total_time";
	
	private static String UPDATE_VERSION_DOWNLOAD_COMPLETE = "update_version_download_complete";	//xml更新apk是否下载完成的标志
	
	private static String ISSHELF_NOTICE_SHOW = "isshelfnoticeshow";//标记书架通告条是否显示
	
	private static String AUDIO_CURRENT_CHAPTER = "audio_current_chapter_";//当前播放的comicid_chapterid

	public static String BEFORE_LOAD = "before_load";//是否能查看之前下的教材

    private static String AUDIO_CHAPTER="audio_chapter_";//获取id
    private static String AUDIO_CHAPTER_SIZE="audio_chapter_size";
    private static String BOOK_CLICK_NUM="book_click_num";
    private static String LOAD_BOOK_ID="load_book_id";//获取id
    
    /** 推荐图书上次更新时间 */
    private static String RECOMMENTBOOK_LASTUPDATETIME	= "recommentBook_lastUpdateTime";
    private static String IS_FRIST_LOAD = "is_frist";
    private static final String LOCAL_CURRENT_CHAPTER = "localcurrentchapter_";
    private static final String TOTAL_CHAPTER_COUNT = "totalchaptercount_";
    private static final String CLICK_TIME = "click_time_";
    private static final String FIRST_READ_MAGAZINE = "first_read_magazine";
    private static final String FIRST_READ_MAGAZINE_TEXT = "first_read_magazine_text";
    private static final String READ_SCHEDULE = "read_schedule_";
    private static final String LAST_LOGIN_ENTERPRISE_ID = "last_login_enterprise_id";
    private static final String LOGIN_PASSWORD = "login_password";
    private static final String USER_ID = "user_id";

	//伪用户信息
	private static String PSEUDOUSER_ACCOUNT = "pseudouser_account";
	private static String PSEUDOUSER_USERID = "pseudouser_userid";
	
	/**
	 * getInstance replaces this cached instance whenever the requested user id differs from its
	 * userid.
	 */
	private static SESharedPerferencesUtil instance;
    private long userid;
    private SharedPreferences sharedPreferences;
    /**
     * All setters reuse this one editor; each setter commits right after its put, so no edit waits
     * for a later commit.
     */
    private SharedPreferences.Editor editor;

    // 保证用户独享一份sharedpreferences
    private SESharedPerferencesUtil(Context context,long userid){
    	this.userid = userid;
    	// For example, user id 7 reads and writes the file "QYReader7". Mode 0 is
    	// Context.MODE_PRIVATE.
    	final String fileName = "QYReader"+userid;
        sharedPreferences = context.getSharedPreferences(fileName, 0);
        editor = sharedPreferences.edit();
        editor.commit();
    }

    /**
     * Returns the cached instance if it was built for the same user id; otherwise it builds a new
     * one from this context and caches that instead.
     */
    public static SESharedPerferencesUtil getInstance(Context context, long userid) {
        if (instance == null || instance.userid != userid) {
            instance = new SESharedPerferencesUtil(context,userid);
        }
        return instance;
    }

    /**
     * Exposes the underlying file so callers can read keys that no getter here covers.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * This is the same editor the setters use, so edits made through it are written when the
     * caller commits or when the next setter here commits.
     */
    public SharedPreferences.Editor getEditor() {
        return editor;
    }
    
    public String getSplashImageUrl()
    {
    	// Returns null, not an empty string, when no splash URL has been stored.
    	return sharedPreferences.getString(SPLASH_IMAGEURL, null);
    }
    
    public void setSplashImageUrl(String value)
    {
    	editor.putString(SPLASH_IMAGEURL, value);
    	editor.commit();
    }
    
    public String getSplashTimeStamp()
    {
    	// The timestamp is stored as text; an absent value reads as "0".
    	return sharedPreferences.getString(SPLASH_TIMESTAMP, "0");
    }
    
    public void setSplashTimeStamp(String value)
    {
    	editor.putString(SPLASH_TIMESTAMP, value);
    	editor.commit();
    }
    
    public boolean getSplashDownloadFinished()
    {
    	// Stays false until setSplashDownloadFinished(true) is stored.
    	return sharedPreferences.getBoolean(SPLASH_DOWNLOAD_FINISHED, false);
    }
    
    public void setSplashDownloadFinished(boolean value)
    {
    	editor.putBoolean(SPLASH_DOWNLOAD_FINISHED, value);
    	editor.commit();
    }
    
    /*获取总时间限制*/
    public int getTotalTime(){
    	// Returns 0 when no total time has been saved.
    	return sharedPreferences.getInt(SOUND_PAGE_TOTAL_TIME, 0);
    }
    /*设置当前总时长*/
    public void setTotalTime(int value){
		editor.putInt(SOUND_PAGE_TOTAL_TIME, value);
		editor.commit();
    }
	public String getPseudoUserAccount() {
		return sharedPreferences.getString(PSEUDOUSER_ACCOUNT, "");
	}
	public void setPseudoUserAccount(String value) {
		editor.putString(PSEUDOUSER_ACCOUNT, value);
		editor.commit();
	}
	public String getPseudoUserId() {
		return sharedPreferences.getString(PSEUDOUSER_USERID, "");
	}
	public void setPseudoUserId(String value) {
		editor.putString(PSEUDOUSER_USERID, value);
		editor.commit();
	}
    
    public String getGuidanceSubscribeIds(){
    	return sharedPreferences.getString(GUIDANCE_SUBSCRIBE_IDS, "");
    }
    
    public void setGuidanceSubscribeIds(String strIds){
    	editor.putString(GUIDANCE_SUBSCRIBE_IDS, strIds);
    	editor.commit();
    }
    
    public String getGuidanceColumnList(){
    	return sharedPreferences.getString(GUIDANCE_COLUMN_LIST, "");
    }
    
    public void setGuidanceColumnList(String strColumns){
    	editor.putString(GUIDANCE_COLUMN_LIST, strColumns);
    	editor.commit();
    }
    
    public boolean getIsRememberPwd(){
    	// Defaults to false, so a new user file does not remember a password.
    	return sharedPreferences.getBoolean(REMEMBER_PWD, false);
    }
    
    public void setIsRememberPwd(boolean isRemember){
    	editor.putBoolean(REMEMBER_PWD, isRemember);
    	editor.commit();
    }
    
    public String getLoginAccount(){ 
    	return sharedPreferences.getString(LOGIN_ACCOUNT, "");
    }
    
     public void setLoginAccount(String value){
    	 editor.putString(LOGIN_ACCOUNT, value);
     	 editor.commit();
     }
     
     public String getNewAccount(){ 
     	return sharedPreferences.getString(NEW_LOGIN_ACCOUNT, "");
     }
     
      public void setNewAccount(String value){
     	 editor.putString(NEW_LOGIN_ACCOUNT, value);
      	 editor.commit();
      }
    
    public String getPhoneNumber(){ 
    	return sharedPreferences.getString(FIND_PASSWORD_PHONE_NUMBER, "");
    }
    
     public void setPhoneNumber(String value){
    	 editor.putString(FIND_PASSWORD_PHONE_NUMBER, value);
     	 editor.commit();
     }
     
     public String getUserSex(){
  	     // Sex is stored as text and reads "1" when unset.
  	     return sharedPreferences.getString(USER_SEX, "1");
     }
     
      public void setUserSex(String value){
   	      editor.putString(USER_SEX, value);
   	      editor.commit();
      }
      
      public String getUserName(){
    	     return sharedPreferences.getString(USER_NAME, "");
       }
       
        public void setUserName(String value){
     	      editor.putString(USER_NAME, value);
     	      editor.commit();
        }
     
     /**
      * Reads whatever key the caller names, so it also reaches values written by other setters
      * here when given the same key string. An absent key gives an empty string.
      */
     public String getUserInfo(String name){
    	 return sharedPreferences.getString(name, "");
     }
     
     public void setUserInfo(String name,String value){
    	 editor.putString(name, value);
    	 editor.commit();
     }
     
     /**
      * The book id itself is the key, with no prefix, so it shares one key space with every named
      * key here and with setUserInfo.
      */
     public void setDownLoadSize(String bookId,String downSize){
    	 editor.putString(bookId, downSize);
    	 editor.commit(); 
     }
     
     public String getDownLoadSize(String bookId){
    	 return sharedPreferences.getString(bookId, "");
     }
     
     public String getUserBirtyDay(){
    	return sharedPreferences.getString(USER_BIRTHDAY, "");
     }
     
     public void setUserBirtyDay(String value){
    	 editor.putString(USER_BIRTHDAY,value);
    	 editor.commit();
     }
     
     /**
      * Push, push message, notice, vibration and before_load flags all default to true, so they
      * read as on until false is stored.
      */
     public boolean getPushSet(){
    	 return sharedPreferences.getBoolean(PUSH_SETTING, true);
     }
    
     public void setPushSet(boolean value){
    	 editor.putBoolean(PUSH_SETTING,value);
    	 editor.commit();
     }
     
     public boolean getPushMessage(){
    	 return sharedPreferences.getBoolean(PUSH_MESSAGE, true);
     }
     
     public void setPushMessage(boolean value){
    	 editor.putBoolean(PUSH_MESSAGE, value);
    	 editor.commit();
     }
     
     public boolean getShowNotice(){
    	 return sharedPreferences.getBoolean(SHOW_NOTICE, true);
     }
    
     public void setShowNotice(boolean value){
    	 editor.putBoolean(SHOW_NOTICE, value);
    	 editor.commit();
     }
    
     public boolean getShowZhendong(){
    	 return sharedPreferences.getBoolean(SHOW_ZHENDONG, true);
     }
     
     public void setShowZhendong(boolean value){
    	 editor.putBoolean(SHOW_ZHENDONG,value);
    	 editor.commit();
     }
     
     public boolean getBeforeLoad(){
    	 return sharedPreferences.getBoolean(BEFORE_LOAD, true);
     }
     
     public void setBeforeLoad(boolean value){
    	 editor.putBoolean(BEFORE_LOAD,value);
    	 editor.commit();
     }

	
	public void setCurrentChapterId(String bookid, String value)
	{
		editor.putString(CURRENTCHAPTERID+bookid, value);
		editor.commit();
	}
	
	public String getCurrentChapterId(String bookid)
	{
		return sharedPreferences.getString(CURRENTCHAPTERID+bookid, "");
	}
	

	public void setCurrentChapterIndex(String bookid, int value)
	{
		editor.putInt(CURRENTCHAPTERINDEX+bookid, value);
		editor.commit();
	}
	
	public int getCurrentChapterIndex(String bookid)
	{
		// Returns -1 for a book with no saved index, which keeps it apart from a saved index 0.
		return sharedPreferences.getInt(CURRENTCHAPTERINDEX+bookid, -1);
	}
	
	public void setDownloadChapter(String bookid, int value)
	{
		editor.putInt(DOWNLOADCHAPTER+bookid, value);
		editor.commit();
	}
	
	public int getDownloadChapter(String bookid)
	{
		// Returns 0 when no downloaded chapter is recorded for the book.
		return sharedPreferences.getInt(DOWNLOADCHAPTER+bookid, 0);
	}
	
	// 记录服务器最新消息ID
	public void setNotiMsgRecentID(int value) {
		editor.putInt(NOTI_MSGID, value);
		editor.commit();
	}

	public int getNotiMsgRecentID() {
		// Returns -1 when no message id has been recorded.
		return sharedPreferences.getInt(NOTI_MSGID, -1);
	}
	
	// 版权保护方面记录激活码
	public void setDRMAuthenticate(String value){
		editor.putString(DRM_Authenticate, value);
    	editor.commit();
	}
	
	public String getDRM_Authenticate(){
		return sharedPreferences.getString(DRM_Authenticate, "");
	}
	
	/**
	 * 是否需要通知更新杂志新闻
	 */
	public void setHasRefreshNews(boolean hasRefresh){
		editor.putBoolean(HAS_NOTIFY_NEWS, hasRefresh);
		editor.commit();
	}
	
	/**
	 * 获取当天的是否需要通知更新杂志新闻的状态
	 * @return
	 */
	public boolean getHasRefreshNews(){
		// Returns false until setHasRefreshNews stores a value.
		return sharedPreferences.getBoolean(HAS_NOTIFY_NEWS, false);
	}
	
	/**
	 * 获取xml更新内容的app文件是否下载完成
	 * @return
	 */
	public boolean getUpdateVersionHaveDownLoadComplete(){
		return sharedPreferences.getBoolean(UPDATE_VERSION_DOWNLOAD_COMPLETE, false);
	}
	
	/**
	 * 设置更新版本的apk下载完成状态
	 * @param value
	 */
	public void setUpdateVersionDownLoadComplete(boolean value){
		// Logs each change under the tag SEPrefs before saving it.
		Log.i("SEPrefs", "更新软件更新状态     " + value);
		editor.putBoolean(UPDATE_VERSION_DOWNLOAD_COMPLETE, value);
		editor.commit();
	}

	/**
	 * 得到通告条显示id
	 * @return
	 */
	public int showShelfNoticeId(){
		// Returns 0 when no notice id has been stored.
		return sharedPreferences.getInt(ISSHELF_NOTICE_SHOW, 0);
	}
	
	/**
	 * 设置显示的通告条id
	 * @param num
	 */
	public void setShelfNoticeId(int num){
		editor.putInt(ISSHELF_NOTICE_SHOW, num);
		editor.commit();
	}
	/**
	 * 获取上一次的版本号
	 * @return
	 */
	public int getOldVersion(){
		// Returns 1013 until a version has been stored, as the field comment states.
		return sharedPreferences.getInt(OLD_VERSION, 1013);
	}
	
	/**
	 * 设置版本号
	 * @param oldVersion 版本号
	 */
	public void setOldVersion(int oldVersion){
		editor.putInt(OLD_VERSION, oldVersion);
		editor.commit();
	}
	
	/**
	 * 设置搜索记录的数量
	 */
	public void setSearchHistoryCount(int count){
		editor.putInt(SEARCH_HISTORY_COUNT, count);
		editor.commit();
	}
	
	/**
	 * 获取搜索记录的数量
	 * @return
	 */
	public int getSearchHistoryCount(){
		return sharedPreferences.getInt(SEARCH_HISTORY_COUNT, 0);
	}
	
	public boolean isFirstIn()
	{
		// Returns true until setIsFirstIn(false) is stored, so a fresh user file counts as a first
		// launch.
		return sharedPreferences.getBoolean(FIRST_IN, true);
	}
	
	public void setIsFirstIn(boolean value)
	{
		editor.putBoolean(FIRST_IN, value);
		editor.commit();
	}
	
	public boolean isFirstReading ()
	{
		return sharedPreferences.getBoolean(FIRST_READING, true);
	}
	
	public void setFirstReading(boolean value)
	{
		editor.putBoolean(FIRST_READING, value);
		editor.commit();
	}
	
	public void setQryUseServiceFinishedActionTime(long value)
	{
		// Uses the literal key "qrytime" instead of a named constant;
		// getQryUseServiceFinishedActionTime must use the same string.
		editor.putLong("qrytime", value);
		editor.commit();
	}
	
	public long getQryUseServiceFinishedActionTime()
	{
		return sharedPreferences.getLong("qrytime", 0);
	}
	
	/**
	 * Splits the string written by addActivityId on commas and compares each entry with value,
	 * returning true on the first match. It returns false when Util.isEmpty reports the record
	 * empty or when no entry matches. An entry that is not a number makes Long.valueOf throw
	 * NumberFormatException.
	 */
	public boolean checkActivityId(long value)
	{
		boolean result = false;
		final String str = sharedPreferences.getString(ACTIVITY_RECORD, "");
		if(!com.brarovan.httpsdk.util.Util.isEmpty(str)){
			final String [] arr = str.split(",");
			for(int i=0; i<arr.length; i++){
				// Comparing a Long with a long unboxes the Long, so this is a numeric comparison,
				// not a reference check.
				if(Long.valueOf(arr[i]) == value){
					return true;
				}
			}
			return result;
		}
		return result;
	}
	
	/**
	 * Appends value without checking for duplicates; call checkActivityId first if each id should
	 * appear once. For example, record "5,9" plus 12 becomes "5,9,12", and an empty record plus 5
	 * becomes "5".
	 */
	public void addActivityId(long value)
	{
		String str = sharedPreferences.getString(ACTIVITY_RECORD, "");
		if(com.brarovan.httpsdk.util.Util.isEmpty(str)){
			str = value + "";
		}else{
			str = str + "," + value;
		}
		editor.putString(ACTIVITY_RECORD, str);
		editor.commit();
	}
	
	/**
	 * 得到当前正在播放的章节ID
	 * @param bookid
	 * @return
	 */
	public int getAudioCurrentChapterId(String bookid){
		// Returns 0 when no chapter is recorded; the key is "audio_current_chapter_" + bookid.
		return sharedPreferences.getInt(AUDIO_CURRENT_CHAPTER + bookid, 0);
	}
	
	/**
	 * 设置正在播放的章节ID
	 * @param bookid
	 */
	public void setAudioCurrentChapterId(String bookid,int value){
		editor.putInt(AUDIO_CURRENT_CHAPTER+bookid, value);
		editor.commit();
	}
	
	public String getCurrEnterpriseName(){
		return sharedPreferences.getString(CURR_ENTERPRISENAME, "");
	}
	
	public void setCurrEnterpriseName(String value){
		editor.putString(CURR_ENTERPRISENAME, value);
		editor.commit();
	}
	
	public String getCurrLogoUrl(){
		return sharedPreferences.getString(CURR_LOGOURL, "");
	}
	
	public void setCurrLogoUrl(String value){
		editor.putString(CURR_LOGOURL, value);
		editor.commit();
	}
	
	public void setCurrentAudioStartTime(String startTime){
		editor.putString(AUDIO_START_TIME, startTime);
		editor.commit();
	}
	
	public String getCurrentAudioStartTime(){
		// Times are stored as text, and an unset time reads as "00:00".
		return sharedPreferences.getString(AUDIO_START_TIME, "00:00");
	}
	
	public void setCurrentAudioEndTime(String endTime){
		editor.putString(AUDIO_END_TIME, endTime);
		editor.commit();
	}
	
	public String getCurrentAudioEndTime(){
		return sharedPreferences.getString(AUDIO_END_TIME, "00:00");
	}

	public void setOftenLight(boolean isOftenLight) {
		editor.putBoolean(OFTEN_LIGHT, isOftenLight);
		editor.commit();
	}
	
	public boolean getOftenLight(){
		return sharedPreferences.getBoolean(OFTEN_LIGHT, false);
	}

       /**
        * Takes an int book id, while setAudioId takes a String. Both build the key by string
        * concatenation, so 42 and "42" reach the same key "audio_chapter_42". Returns -1 when
        * unset.
        */
       public int getAudioId(int bookId){
      	return sharedPreferences.getInt(AUDIO_CHAPTER+bookId, -1);
      }
       
       /**
        * The key is "audio_chapter_size" + id with no separator, for example
        * "audio_chapter_size42"; returns -1 when unset.
        */
       public int getAudioSize(int bookId) {
		return sharedPreferences.getInt(AUDIO_CHAPTER_SIZE+bookId, -1);
       }

      /**
       * Puts the chapter id and the size, then commits both in one write.
       */
      public void setAudioId(String bookId,int value,int size){
    	editor.putInt(AUDIO_CHAPTER+bookId,value);
    	editor.putInt(AUDIO_CHAPTER_SIZE+bookId, size);
    	editor.commit();
      }

	public int getClickNum(String bookId) {
		// Returns 0 clicks for a book never recorded.
		return sharedPreferences.getInt(BOOK_CLICK_NUM + bookId, 0);
	}

	public void setClickNum(String bookId, int clickNum) {
		editor.putInt(BOOK_CLICK_NUM + bookId, clickNum);
		editor.commit();
	}	

	public String getLoadBook() {
		return sharedPreferences.getString(LOAD_BOOK_ID,
				"");
	}

	public void setLoadBook(String value) {
		editor.putString(LOAD_BOOK_ID, value);
		editor.commit();
	}

	public long getRecommentBookLastUpdateTime() {
		return sharedPreferences.getLong(RECOMMENTBOOK_LASTUPDATETIME, 0);
	}

	public void setRecommentBookLastUpdateTime(long value) {
		editor.putLong(RECOMMENTBOOK_LASTUPDATETIME, value);
		editor.commit();
	}
	
	/**
	 * Each book has its own flag, and it reads false until set.
	 */
	public boolean getIsFrist(String bookId){
		
		return sharedPreferences.getBoolean(IS_FRIST_LOAD+bookId, false);
	}
	
	public void setIsFrist(String bookId, boolean value){
		
		editor.putBoolean(IS_FRIST_LOAD+bookId,value);
    	editor.commit();
	}

	/**
	 * Reads the same key as getCurrentChapterIndex, so an unset book also gives -1.
	 */
	public int getChapterIndex(String bookid) {
		return getCurrentChapterIndex(bookid);
	}

	/**
	 * Writes the same key as setCurrentChapterIndex.
	 */
	public void setChapterIndex(String bookid, int value) {
		setCurrentChapterIndex(bookid, value);
	}

	public int getLocalCurrenrChapter(String bookid) {
		// Defaults to 0, unlike the -1 default of getCurrentChapterIndex.
		return sharedPreferences.getInt(LOCAL_CURRENT_CHAPTER + bookid, 0);
	}

	public void setLocalCurrenrChapter(String bookid, int value) {
		editor.putInt(LOCAL_CURRENT_CHAPTER + bookid, value);
		editor.commit();
	}

	/**
	 * The count is kept as a string and defaults to "0".
	 */
	public String getTotalChapterCount(String bookid) {
		return sharedPreferences.getString(TOTAL_CHAPTER_COUNT + bookid, "0");
	}

	public void setTotalChapterCount(String bookid, String value) {
		editor.putString(TOTAL_CHAPTER_COUNT + bookid, value);
		editor.commit();
	}

	/**
	 * Keyed by book name rather than book id; returns 0 when never set.
	 */
	public long getTime(String bookname) {
		return sharedPreferences.getLong(CLICK_TIME + bookname, 0);
	}

	public void setTime(String bookname, long value) {
		editor.putLong(CLICK_TIME + bookname, value);
		editor.commit();
	}

	/**
	 * Both magazine first-read flags default to true until false is stored.
	 */
	public boolean isFIRST_READ_MAGAZINE() {
		return sharedPreferences.getBoolean(FIRST_READ_MAGAZINE, true);
	}

	public void setFIRST_READ_MAGAZINE(boolean value) {
		editor.putBoolean(FIRST_READ_MAGAZINE, value);
		editor.commit();
	}

	public boolean isFIRST_READ_MAGAZINE_TEXT() {
		return sharedPreferences.getBoolean(FIRST_READ_MAGAZINE_TEXT, true);
	}

	public void setFIRST_READ_MAGAZINE_TEXT(boolean value) {
		editor.putBoolean(FIRST_READ_MAGAZINE_TEXT, value);
		editor.commit();
	}

	/** Stores the reading progress of a book as "current/count". */
	public void setReadsch(String bookname, int currpage, int countpage) {
		// For example, currpage 3 and countpage 10 store "3/10" under "read_schedule_" + bookname.
		editor.putString(READ_SCHEDULE + bookname, currpage + "/" + countpage);
		editor.commit();
	}

	public void setLastLoginEnterpriseId(String value) {
		editor.putString(LAST_LOGIN_ENTERPRISE_ID, value);
		editor.commit();
	}

	public void setLoginPassword(String value) {
		editor.putString(LOGIN_PASSWORD, value);
		editor.commit();
	}

	/**
	 * Stored as a long under "user_id" in the current user's file; it is separate from the userid
	 * field that chose the file.
	 */
	public void setUserID(long value) {
		editor.putLong(USER_ID, value);
		editor.commit();
	}
}
