/*
 * Keeps user accounts in the user table of the shared provider, keyed by the userid column.
 * addUser inserts or updates depending on what getUserBeanByUserId finds. setLastLoginUser moves
 * the is_last_login and login_status flags onto one user, and getLastLoginUserBean reads that user
 * back as the first row with is_last_login = 1. Every writer catches exceptions and reports them
 * as a false return; readers return null for a single user or a possibly empty list. Profile
 * fields, the keep-password flag, the login token and soundid are each changed by their own update
 * method.
 */
package logic.dao.external;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import logic.bean.UserBean;
import logic.dao.base.Dao;

public class User_Dao extends Dao {
    public User_Dao(Context context) {
        super(context);
    }

    /**
     * Content URI of the user table that every method here reads or writes.
     */
    private Uri uriUser = Uri.parse("content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.user");

    /**
     * Upserts by userid. On a hit, only password, imsi and login_token are overwritten, and
     * account, profile fields and flags keep their stored values. On a miss, a new row starts with
     * is_keep_pwd 0. Returns true unless a provider call throws.
     */
    public boolean addUser(long userid, String account, String imsi, String password, String logintoken) {
        boolean reuslt = false;
        try {
            // The lookup returns null both when no row exists and when reading fails, so a failed
            // lookup also leads to the insert branch.
            UserBean userBean = getUserBeanByUserId(userid);
            if (userBean == null) {
                ContentValues values = new ContentValues();
                values.put("userid", userid);
                values.put("imsi", imsi);
                values.put("account", account);
                values.put("password", password);
                values.put("is_keep_pwd", 0);
                values.put("login_token", logintoken);
                insert(uriUser, values);
            } else {
                // 用户已存在时更新密码、IMSI和登录令牌
                String selection = "userid = ? ";
                String[] selectionArgs = new String[]{String.valueOf(userid)};
                ContentValues values = new ContentValues();
                values.put("password", password);
                values.put("imsi", imsi);
                values.put("login_token", logintoken);
                update(uriUser, values, selection, selectionArgs);
            }
            reuslt = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reuslt;
    }

    /**
     * Reads the first row for userId, or returns null if none matches or reading fails. Unlike
     * getLastLoginUserBean, it does not read login_status or is_keep_pwd, so those bean fields are
     * not set here.
     */
    public UserBean getUserBeanByUserId(long userId) {
        Cursor cursor = null;
        UserBean userBean = null;
        try {
            String selection = "userid = ? ";
            String[] selectionArgs = new String[]{String.valueOf(userId)};
            cursor = query(uriUser, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                userBean = new UserBean();
                int INDEX_USER_ID = cursor.getColumnIndex("userid");
                int INDEX_IMSI = cursor.getColumnIndex("imsi");
                int INDEX_ACCOUNT = cursor.getColumnIndex("account");
                int INDEX_PASSWORD = cursor.getColumnIndex("password");
                int INDEX_HEAD_URL = cursor.getColumnIndex("head_url");
                int INDEX_NICK_NAME = cursor.getColumnIndex("nick_name");
                int INDEX_SEX = cursor.getColumnIndex("sex");
                int INDEX_BIRTHDAY = cursor.getColumnIndex("birthday");
                int INDEX_SOUND_ID = cursor.getColumnIndex("soundid");
                int INDEX_LOGIN_TOKEN = cursor.getColumnIndex("login_token");
                userBean.user_id = cursor.getLong(INDEX_USER_ID);
                userBean.imsi = cursor.getString(INDEX_IMSI);
                userBean.account = cursor.getString(INDEX_ACCOUNT);
                userBean.password = cursor.getString(INDEX_PASSWORD);
                userBean.headImage = cursor.getString(INDEX_HEAD_URL);
                userBean.nickName = cursor.getString(INDEX_NICK_NAME);
                userBean.sex = cursor.getString(INDEX_SEX);
                userBean.birthday = cursor.getString(INDEX_BIRTHDAY);
                // The soundid column is carried in the bean's staffId field; updateSoundId writes
                // the same column.
                userBean.staffId = cursor.getString(INDEX_SOUND_ID);
                userBean.loginToken = cursor.getString(INDEX_LOGIN_TOKEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
            userBean = null;
        } finally {
            CloseCursor(cursor);
        }

        return userBean;
    }

    /**
     * Returns true whenever delete does not throw, including when no row has that userid. A
     * failure goes to the base class's Exception helper rather than to printStackTrace.
     */
    public boolean delUser(long userId) {
        boolean reuslt = true;
        try {
            String selection = "userid = ? ";
            String[] selectionArgs = new String[]{String.valueOf(userId)};
            delete(uriUser, selection, selectionArgs);
        } catch (Exception e) {
            Exception(e);
            reuslt = false;
        }
        return reuslt;
    }

    public UserBean getLastLoginUserBean() {
        Cursor cursor = null;
        UserBean userBean = null;
        try {
            // Only the first matching row is read; in this class only setLastLoginUser writes
            // is_last_login, and it clears the old flags before setting the new one.
            String selection = "is_last_login = ? ";
            String[] selectionArgs = new String[]{String.valueOf(1)};
            cursor = query(uriUser, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                userBean = new UserBean();
                int INDEX_USER_ID = cursor.getColumnIndex("userid");
                int INDEX_IMSI = cursor.getColumnIndex("imsi");
                int INDEX_ACCOUNT = cursor.getColumnIndex("account");
                int INDEX_PASSWORD = cursor.getColumnIndex("password");
                int INDEX_HEAD_URL = cursor.getColumnIndex("head_url");
                int INDEX_NICK_NAME = cursor.getColumnIndex("nick_name");
                int INDEX_SEX = cursor.getColumnIndex("sex");
                int INDEX_BIRTHDAY = cursor.getColumnIndex("birthday");
                int INDEX_LOGIN_STATUS = cursor.getColumnIndex("login_status");
                int INDEX_IS_KEEP_PWD = cursor.getColumnIndex("is_keep_pwd");
                int INDEX_SOUND_ID = cursor.getColumnIndex("soundid");
                int INDEX_LOGIN_TOKEN = cursor.getColumnIndex("login_token");
                userBean.user_id = cursor.getLong(INDEX_USER_ID);
                userBean.imsi = cursor.getString(INDEX_IMSI);
                userBean.account = cursor.getString(INDEX_ACCOUNT);
                userBean.password = cursor.getString(INDEX_PASSWORD);
                userBean.headImage = cursor.getString(INDEX_HEAD_URL);
                userBean.nickName = cursor.getString(INDEX_NICK_NAME);
                userBean.sex = cursor.getString(INDEX_SEX);
                userBean.birthday = cursor.getString(INDEX_BIRTHDAY);
                userBean.loginStatus = cursor.getInt(INDEX_LOGIN_STATUS);
                // Any non-zero value counts as true, so both 1 and 2 give true and only 0 gives
                // false.
                userBean.iskeeppwd = cursor.getInt(INDEX_IS_KEEP_PWD) == 0 ? false : true;
                userBean.staffId = cursor.getString(INDEX_SOUND_ID);
                userBean.loginToken = cursor.getString(INDEX_LOGIN_TOKEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
            userBean = null;
        } finally {
            CloseCursor(cursor);
        }
        return userBean;
    }

    /**
     * The affected row count is not checked, so true is also returned when no row has that userid.
     */
    public boolean updateSoundId(long userId, String soundId) {
        boolean reuslt = false;
        try {
            String selection = "userid = ? ";
            String[] selectionArgs = new String[]{String.valueOf(userId)};
            ContentValues values = new ContentValues();
            values.put("soundid", soundId);
            update(uriUser, values, selection, selectionArgs);
            reuslt = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reuslt;
    }

    public ArrayList<UserBean> getAllUser() {
        Cursor cursor = null;
        ArrayList<UserBean> users = new ArrayList<UserBean>();
        ArrayList<UserBean> usersResult = null;
        // 投影，只查询需要的列
        final String projeciont[] = new String[]{"userid", "imsi", "account", "password", "login_token"};
        try {
            cursor = query(uriUser, projeciont, null, null, null);
            // With no rows, the method returns the initial empty list, never null.
            if (cursor != null && cursor.getCount() > 0) {
                usersResult = new ArrayList<UserBean>();
                // Pointing users at the list being filled is what lets the return in finally hand
                // back the rows added before a failure.
                users = usersResult;
                UserBean userBean = null;

                int INDEX_USER_ID = cursor.getColumnIndex("userid");
                int INDEX_IMSI = cursor.getColumnIndex("imsi");
                int INDEX_ACCOUNT = cursor.getColumnIndex("account");
                int INDEX_PASSWORD = cursor.getColumnIndex("password");
                int INDEX_LOGIN_TOKEN = cursor.getColumnIndex("login_token");

                while (cursor.moveToNext()) {
                    userBean = new UserBean();
                    userBean.user_id = cursor.getLong(INDEX_USER_ID);
                    userBean.imsi = cursor.getString(INDEX_IMSI);
                    userBean.account = cursor.getString(INDEX_ACCOUNT);
                    userBean.password = cursor.getString(INDEX_PASSWORD);
                    userBean.loginToken = cursor.getString(INDEX_LOGIN_TOKEN);
                    usersResult.add(userBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseCursor(cursor);
            // 出错时也返回已读取的用户
            return users;
        }
    }

    public boolean setLastLoginUser(long lastId) {
        boolean reuslt = false;
        try {
            // 先清除原来的最后登录用户
            String selection = "is_last_login = ? ";
            String[] selectionArgs = new String[]{String.valueOf(1)};
            ContentValues values = new ContentValues();
            values.put("login_status", 0);
            values.put("is_last_login", 0);
            update(uriUser, values, selection, selectionArgs);

            selection = "userid = ? ";
            String[] selectionArgs1 = new String[]{String.valueOf(lastId)};
            ContentValues values1 = new ContentValues();
            values1.put("login_status", 1);
            values1.put("is_last_login", 1);
            update(uriUser, values1, selection, selectionArgs1);
            reuslt = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reuslt;
    }

    public boolean changeIskeekPwd(long userId, boolean iskeeppwd) {
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            // Stored as 1 or 0, the form that getLastLoginUserBean turns back into a boolean.
            values.put("is_keep_pwd", iskeeppwd ? 1 : 0);
            String selection = "userid = ? ";
            String[] selectionArgs = new String[]{String.valueOf(userId)};
            update(uriUser, values, selection, selectionArgs);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears only login_status, while is_last_login stays 1, so getLastLoginUserBean still returns
     * this user, now with loginStatus 0.
     */
    public boolean LogoutUser(long userId) {
        boolean result = false;
        try {
            String selection = "userid = ? ";
            String[] selectionArgs = new String[]{String.valueOf(userId)};
            ContentValues values = new ContentValues();
            values.put("login_status", 0);
            update(uriUser, values, selection, selectionArgs);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes only the four profile fields. The row is picked by the userId argument, not by
     * userBean.user_id, and a null field in the bean is stored as a null column value.
     */
    public boolean updateUserBean(UserBean userBean, long userId) {
        boolean result = false;
        try {
            String selection = "userid = ? ";
            String[] selectionArgs = new String[]{String.valueOf(userId)};
            ContentValues values = new ContentValues();
            values.put("head_url", userBean.headImage);
            values.put("nick_name", userBean.nickName);
            values.put("sex", userBean.sex);
            values.put("birthday", userBean.birthday);
            update(uriUser, values, selection, selectionArgs);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces only the password; login_token, imsi and the keep-password flag are left unchanged,
     * and true is returned even if no row matches.
     */
    public boolean modifyPassword(long userId, String newPassword) {
        boolean result = false;
        try {
            String selection = "userid = ? ";
            String[] selectionArgs = new String[]{String.valueOf(userId)};
            ContentValues values = new ContentValues();
            values.put("password", newPassword);
            update(uriUser, values, selection, selectionArgs);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
