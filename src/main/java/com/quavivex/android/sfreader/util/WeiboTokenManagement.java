/*
 * Stores login credentials for three social channels for each app account, and reports bindings to
 * the server. Each key is a tag prefix plus the account ID from DataCache. Values live in a
 * private SharedPreferences file, with a HashMap cache in front of it. Setters fill the cache at
 * once under the instance lock, then on a TerminableThreadPool write the preferences and report
 * the binding through DataSaxParser. Getters read the cache first and fall back to preferences.
 * syncToken copies the server's bindings into any channel that has no local token.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.BoundInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboTokenManagement {
	private static final String PREFS_MODULE_INFO = "WEIBO_TOKEN_MANAGEMENT";
	private static final String TAG_WEIBO_SINA_TOKEN = "weibo_sina_token_";
	private static final String TAG_WEIBO_SINA_NICK = "weibo_sina_nickname_";
	private static final String TAG_WEIBO_SINA_USER_ID = "weibo_sina_user_id_";
	private static final String RENREN_SDK_CONFIG_PROP_USER_ID = "renren_sdk_config_prop_user_id_";
	private static final String RENREN_SDK_CONFIG_PROP_SESSION_SECRET = "renren_sdk_config_prop_session_secret_";
	private static final String RENREN_SDK_CONFIG_PROP_SESSION_KEY = "renren_sdk_config_prop_session_key_";
	private static final String RENREN_SDK_CONFIG_PROP_USERNAME = "renren_sdk_config_prop_username_";
	private static final String TAG_WEIBO_QQ_TOKEN = "weibo_qq_token_";
	private static final String TAG_WEIBO_QQ_TOKEN_SECRET = "weibo_qq_token_secret_";
	private static final String TAG_WEIBO_QQ_NICK = "weibo_qq_nickname_";
	private static final String TAG_WEIBO_QQ_USER_ID = "weibo_qq_user_id_";

	private static final String WEIBO_TYPE_SINA = "1";
	private static final String WEIBO_TYPE_QQ = "2";
	private static final String WEIBO_TYPE_RENREN = "3";

	private static WeiboTokenManagement instance;
	/**
	 * Both fields are set when the singleton is built, so ZQReaderApp.getInstance() must already
	 * return a context before the first getInstance call, or getSharedPreferences throws.
	 */
	private Context mContext = ZQReaderApp.getInstance();
	private SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_MODULE_INFO, Context.MODE_PRIVATE);
	/**
	 * Keys are tag + account ID. An empty string marks a key that is known to be absent from
	 * preferences. Getters, setters and the runnables posted by syncToken all touch this map while
	 * holding this instance's monitor.
	 */
	private HashMap<String, String> mCache = new HashMap<String, String>();
	/**
	 * Bound to the main looper, so runOnUiThread can hand cache updates to the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	public static WeiboTokenManagement getInstance() {
		if (instance == null) {
			instance = new WeiboTokenManagement();
		}
		return instance;

	}

	private WeiboTokenManagement() {
	}

	/**
	 * Every key is suffixed with this ID, so after an account switch each getter looks up a
	 * different set of entries.
	 */
	private String getUserId() {
		return DataCache.getInstance().getUserID();
	}

	/**
	 * A null or empty token removes the server binding for the channel; anything else creates or
	 * updates it. Renren sends its session key as the token.
	 */
	private void uploadSever(String channel,String token,String secret,String nickName,String uid) {
		if(TextUtils.isEmpty(token)){
			DataSaxParser.getInstance(mContext).removeBound(channel);
		}else{
			DataSaxParser.getInstance(mContext).userBound(channel,token,secret,nickName,uid);
		}
	}

	/**
	 * The cache is written before the thread starts, so getters on the caller's thread see the new
	 * values at once. userId is captured here, so a later account switch cannot redirect the
	 * background write. An empty token is stored as "", which the getters report as null, and the
	 * server binding is removed.
	 */
	public synchronized void setSinaWeibo(final String token, final String weiboUserId, final String nickname) {
		final String userId = getUserId();
		mCache.put(TAG_WEIBO_SINA_TOKEN + userId, token);
		mCache.put(TAG_WEIBO_SINA_USER_ID + userId, weiboUserId);
		mCache.put(TAG_WEIBO_SINA_NICK + userId, nickname);
		new TerminableThreadPool() {
			@Override
			public void run() {
				saveSinaWeibo(token, weiboUserId, nickname, userId);
				uploadSever(WEIBO_TYPE_SINA, token, "", nickname, weiboUserId);
			}
		}.start();

	}

	/**
	 * commit() writes synchronously. It is called on the setter's pool thread and on the thread
	 * that runs syncToken.
	 */
	private void saveSinaWeibo(String token, String weiboUserId, String nickname, String userId) {
		mPreferences.edit().putString(TAG_WEIBO_SINA_TOKEN + userId, token)
				.putString(TAG_WEIBO_SINA_USER_ID + userId, weiboUserId)
				.putString(TAG_WEIBO_SINA_NICK + userId, nickname).commit();
	}

	/**
	 * Only the token is checked; a stored nickname or user ID alone does not count.
	 */
	public boolean hasSinaLocal() {
		return !TextUtils.isEmpty(getSinaWeiboToken());
	}

	public String getSinaWeiboToken() {
		return getStringValue(TAG_WEIBO_SINA_TOKEN);
	}

	public String getSinaWeiboUserId() {
		return getStringValue(TAG_WEIBO_SINA_USER_ID);
	}

	public String getSinaWeiboNickname() {
		return getStringValue(TAG_WEIBO_SINA_NICK);
	}

	/**
	 * The session key takes the token's role in both hasRenrenLocal and the server report.
	 */
	public synchronized void setRenRenWeibo(final String sessionKey,final String sessionSecret, final String weiboUserId, final String nickname) {
		final String userId = getUserId();
		mCache.put(RENREN_SDK_CONFIG_PROP_SESSION_KEY + userId, sessionKey);
		mCache.put(RENREN_SDK_CONFIG_PROP_SESSION_SECRET + userId, sessionSecret);
		mCache.put(RENREN_SDK_CONFIG_PROP_USER_ID + userId, weiboUserId);
		mCache.put(RENREN_SDK_CONFIG_PROP_USERNAME + userId, nickname);
		new TerminableThreadPool() {
			@Override
			public void run() {
				saveRenRenWeibo(sessionKey, sessionSecret, weiboUserId, nickname, userId);
				uploadSever(WEIBO_TYPE_RENREN, sessionKey, sessionSecret, nickname, weiboUserId);
			}
		}.start();

	}

	private void saveRenRenWeibo(String sessionKey,String sessionSecret, String weiboUserId, String nickname, String userId) {
		mPreferences.edit().putString(RENREN_SDK_CONFIG_PROP_SESSION_KEY + userId, sessionKey)
				.putString(RENREN_SDK_CONFIG_PROP_SESSION_SECRET + userId, sessionSecret)
				.putString(RENREN_SDK_CONFIG_PROP_USER_ID + userId, weiboUserId)
				.putString(RENREN_SDK_CONFIG_PROP_USERNAME + userId, nickname).commit();
	}

	public boolean hasRenrenLocal() {
		return !TextUtils.isEmpty(getRenrenSessionKey());
	}

	public String getRenrenSessionKey() {
		return getStringValue(RENREN_SDK_CONFIG_PROP_SESSION_KEY);
	}
	
	public String getRenrenSessionSecre() {
		return getStringValue(RENREN_SDK_CONFIG_PROP_SESSION_SECRET);
	}

	public String getRenrenUserId() {
		return getStringValue(RENREN_SDK_CONFIG_PROP_USER_ID);
	}

	public String getRenrenNickname() {
		return getStringValue(RENREN_SDK_CONFIG_PROP_USERNAME);
	}

	/**
	 * Unlike the first channel, both token and tokenSecret are stored and sent to the server.
	 */
	public synchronized void setQQWeibo(final String token, final String tokenSecret, final String weiboUserId, final String nickname) {
		final String userId = getUserId();
		mCache.put(TAG_WEIBO_QQ_TOKEN + userId, token);
		mCache.put(TAG_WEIBO_QQ_TOKEN_SECRET + userId, tokenSecret);
		mCache.put(TAG_WEIBO_QQ_USER_ID + userId, weiboUserId);
		mCache.put(TAG_WEIBO_QQ_NICK + userId, nickname);
		new TerminableThreadPool() {
			@Override
			public void run() {
				saveQQWeibo(token, tokenSecret, weiboUserId, nickname, userId);
				uploadSever(WEIBO_TYPE_QQ, token, tokenSecret, nickname, weiboUserId);
			}
		}.start();

	}

	private void saveQQWeibo(String token, String tokenSecret, String weiboUserId, String nickname, String userId) {
		mPreferences.edit().putString(TAG_WEIBO_QQ_TOKEN + userId, token)
				.putString(TAG_WEIBO_QQ_TOKEN_SECRET + userId, tokenSecret)
				.putString(TAG_WEIBO_QQ_USER_ID + userId, weiboUserId).putString(TAG_WEIBO_QQ_NICK + userId, nickname)
				.commit();
	}

	public boolean hasQQLocal() {
		return !TextUtils.isEmpty(getQQWeiboToken());
	}

	public String getQQWeiboToken() {
		return getStringValue(TAG_WEIBO_QQ_TOKEN);
	}

	public String getQQWeiboTokenSecret() {
		return getStringValue(TAG_WEIBO_QQ_TOKEN_SECRET);
	}

	public String getQQWeiboUserId() {
		return getStringValue(TAG_WEIBO_QQ_USER_ID);
	}

	public String getQQWeiboNickname() {
		return getStringValue(TAG_WEIBO_QQ_NICK);
	}

	/**
	 * On a cache miss the preference value is read and cached, or "" is cached if it is absent.
	 * Missing and empty values both come back as null. For example, an unset key caches "" and
	 * returns null, and the next call returns null without reading preferences.
	 */
	private synchronized String getStringValue(String key) {
		final String userId = getUserId();
		String value = mCache.get(key + userId);
		if (value == null) {
			value = mPreferences.getString(key + userId, null);
			// 缓存中用空串标记“无值”，避免重复读取配置
			mCache.put(key + userId, value != null ? value : "");
		}
		return (value != null && value.length() == 0) ? null : value;

	}

	/**
	 * Fetches the server's bindings on the calling thread. Any exception or a null list ends the
	 * sync without changes.
	 */
	public void syncToken() {
		final String userId = getUserId();
		ArrayList<BoundInfo> boundInfos = null;
		try {
			boundInfos = DataSaxParser.getInstance(mContext).getBoundsByUserId();
		} catch (Exception e) {
		}
		if (boundInfos == null) {
			return;
		}
		for (final BoundInfo boundInfo : boundInfos) {
			// A binding with an empty token is skipped, and the entries after it are still looked at.
			if (TextUtils.isEmpty(boundInfo.token)) {
				continue;
			}
			if (WEIBO_TYPE_SINA.equals(boundInfo.channel)) {
				// A local token takes priority, so only empty channels are filled. Preferences are
				// written right away on this thread, but the cache update may be posted. Until it
				// runs, getters can still return the "" marker that hasSinaLocal just cached.
				if (!hasSinaLocal()) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							synchronized (WeiboTokenManagement.this) {
							mCache.put(TAG_WEIBO_SINA_TOKEN + userId, boundInfo.token);
							mCache.put(TAG_WEIBO_SINA_USER_ID + userId, boundInfo.uid);
							mCache.put(TAG_WEIBO_SINA_NICK + userId, boundInfo.nickName);
							}
						}
					});
					saveSinaWeibo(boundInfo.token, boundInfo.uid, boundInfo.nickName, userId);
				}

			} else if (WEIBO_TYPE_QQ.equals(boundInfo.channel)) {
				if (!hasQQLocal()) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							synchronized (WeiboTokenManagement.this) {
							mCache.put(TAG_WEIBO_QQ_TOKEN + userId, boundInfo.token);
							mCache.put(TAG_WEIBO_QQ_TOKEN_SECRET + userId, boundInfo.secret);
							mCache.put(TAG_WEIBO_QQ_USER_ID + userId, boundInfo.uid);
							mCache.put(TAG_WEIBO_QQ_NICK + userId, boundInfo.nickName);
							}
						}
					});
					saveQQWeibo(boundInfo.token, boundInfo.secret, boundInfo.uid, boundInfo.nickName, userId);
				}

			} else if (WEIBO_TYPE_RENREN.equals(boundInfo.channel)) {
				// The server's token goes into the session key and its secret into the session
				// secret, matching what setRenRenWeibo reports.
				if (!hasRenrenLocal()) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							synchronized (WeiboTokenManagement.this) {
							mCache.put(RENREN_SDK_CONFIG_PROP_SESSION_KEY + userId, boundInfo.token);
							mCache.put(RENREN_SDK_CONFIG_PROP_SESSION_SECRET + userId, boundInfo.secret);
							mCache.put(RENREN_SDK_CONFIG_PROP_USER_ID + userId, boundInfo.uid);
							mCache.put(RENREN_SDK_CONFIG_PROP_USERNAME + userId, boundInfo.nickName);
							}
						}
					});
					saveRenRenWeibo(boundInfo.token, boundInfo.secret, boundInfo.uid, boundInfo.nickName, userId);
				}

			}
		}

	}
	
    /**
     * On the main thread the action runs before this returns; on any other thread it is only
     * queued on mHandler, so callers cannot rely on it having run.
     */
    private final void runOnUiThread(Runnable action) {

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(action);
        } else {
            action.run();
        }
    }

}
