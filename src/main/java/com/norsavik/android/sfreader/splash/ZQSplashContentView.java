/*
 * Runs the splash screen's startup: it picks a background image, asks the server for a newer one,
 * and on event 13 either schedules the guide screen or starts a login attempt. Network results
 * arrive through OK, ERROR and HTTPERROR, which turn action names into message codes for the
 * handler mH. The handler chains further requests, saves the logged-in user and finally dispatches
 * pop event 15 to the activity. Successful logins are held back so the splash stays up at least
 * DEFAULTC_TIME after enterTime. The start-image download writes a primary file and a backup copy,
 * and tracks them with flags in shared preferences.
 */
package com.norsavik.android.sfreader.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.DataCache;
import com.brarovan.httpsdk.bean.SplashUpdateInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.CheckRegisterInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.GetStartImgAction;
import com.brarovan.httpsdk.http.face.norsavik.QryAccountInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginCAction;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginWapAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.util.AppConfig;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UIUtil;

/**
 * Acts as its own ActionListener, so each login action it dispatches reports back into OK, ERROR
 * or HTTPERROR below.
 */
public class ZQSplashContentView extends FrameLayout implements ActionListener {

    Context mContext;

    /**
     * Holds this view; it is passed to the login actions and to
     * ZQUtils.tryLoginWithPseudoUserOrGod as their callback.
     */
    protected ActionListener mActionListener;


    /**
     * Private, so instances come only from newZQSplashContentView; buildLayoutTree runs here, so
     * the start-image request goes out as soon as the view is built.
     */
    private ZQSplashContentView(Context context) {
        super(context);
        mContext = context;
        mActionListener = this;
        buildLayoutTree(context);
    }

    public static ZQSplashContentView newZQSplashContentView(Context context) {
        return new ZQSplashContentView(context);
    }

    /**
     * Minimum time in milliseconds the splash stays up before a successful login moves on, counted
     * from enterTime.
     */
    private static final int DEFAULTC_TIME = 5000;


    /**
     * Sets up userDao and reads the stored splash URL and timestamp before anything uses them,
     * sends the start-image request, then picks a background.
     */
    private void buildLayoutTree(Context context) {
        View v = inflate(context, R.layout.splash, null);
        addView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        userDao = new User_Dao(context);
        oldUrl = SESharedPerferencesUtil.getInstance(context, 0).getSplashImageUrl();
        oldTimeStamp = SESharedPerferencesUtil.getInstance(context, 0).getSplashTimeStamp();
        // The stored timestamp is sent with the request, and the screen size goes as width*height,
        // for example "1080*1920" on a 1080 by 1920 screen. Results go to GetStartImgListener, not
        // to this view's OK or ERROR.
        ZQThreadDispatcher.dispatch(new GetStartImgAction(context, oldTimeStamp, ZQUtils.getScreenWidth() + "*" + ZQUtils.getScreenHeight(), "1", new GetStartImgListener()));

        // Picks the background: with a stored URL and a finished download it uses the primary
        // file; with a URL but an unfinished download it uses the backup copy if one exists. In
        // every other case, including an empty URL, it uses the bundled splash_bg1 drawable.
        if (Util.isNotEmpty(oldUrl)) {
            if (SESharedPerferencesUtil.getInstance(context, 0).getSplashDownloadFinished()) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                v.setBackground(new BitmapDrawable(context.getResources(), bitmap));

            } else {
                // The finished flag is false while a download is writing the primary file, so a
                // partly written file is skipped and the backup from the last complete download is
                // used.
                File backup = new File(backupPath);
                if (backup.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(backupPath);
                    v.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                } else {
                    v.setBackgroundResource(R.drawable.splash_bg1);
                }
            }
        } else {
            v.setBackgroundResource(R.drawable.splash_bg1);
        }
    }

    /**
     * Set when the view is built and reset by handleInitData; the delays in OK and ERROR are
     * computed from it.
     */
    long enterTime = System.currentTimeMillis();

    /**
     * Every callback result is passed into this handler, so its follow-up work and any delay run
     * on the thread whose looper the no-argument Handler bound to, the one that built the view.
     */
    private Handler mH = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            Context context = mContext;
            switch (what) {
                case 4118:
                    // The WAP login is tried only when NetUtil.isChinaTelecom returns 1 and
                    // getNetType returns 3; otherwise nothing follows from this message.
                    if (NetUtil.isChinaTelecom(context) == 1 && NetUtil.getNetType(context) == 3) {
                        ZQThreadDispatcher.dispatch(new UserLoginWapAction(context, mActionListener));
                    }
                    break;
                // Password login succeeded: it caches the IMSI, user id and phone number, stores
                // the user and opens the main screen with pop event 15. It then fetches the
                // account profile, whose listener later posts 4129.
                case 4119: {
                    ActionConstant.imsi = NetUtil.getImsi(context); //获取imsi
                    DataCache.getInstance().setUserID(ActionConstant.user_id + "");
                    DataCache.getInstance().setPhoneNumber(ActionConstant.phone_number + "");

                    // A non-pseudo user is saved in User_Dao and marked as the last login; a
                    // pseudo user only has its id and account kept in the scope-0 preferences. The
                    // same branch repeats in 4121, 4127 and 4138.
                    if (!ZQUtils.isPseudoUser()) {  //添加新用户
                        userDao.addUser(ActionConstant.user_id, ActionConstant.phone_number, NetUtil.getImsi(context), ActionConstant.pwd, ActionConstant.login_token);
                        userDao.setLastLoginUser(ActionConstant.user_id);
                    } else {
                        SESharedPerferencesUtil.getInstance(context, 0).setPseudoUserId(ActionConstant.user_id + "");
                        SESharedPerferencesUtil.getInstance(context, 0).setPseudoUserAccount(ActionConstant.phone_number);
                    }
                    ZQBinder.dispatchPopEvent(context, 15, null, 0);

                    getUserInfo();

                    break;
                }
                // Registration by IMSI succeeded, so it logs in with the same IMSI; the result
                // comes back as AuthenticateByIsmiAction.
                case 4120:
                    ZQThreadDispatcher.dispatch(new UserLoginCAction(context, NetUtil.getImsi(context), mActionListener));
                    break;
                case 4121: //登录成功，获得ActionConstant.user_id、ActionConstant.phone_number、ActionConstant.pwd、ActionConstant.login_token
                    // Unlike 4119 and 4138, this path and 4127 leave ActionConstant.imsi and
                    // DataCache untouched.
                    if (!ZQUtils.isPseudoUser()) {  //添加新用户
                        userDao.addUser(ActionConstant.user_id, ActionConstant.phone_number, NetUtil.getImsi(context), ActionConstant.pwd, ActionConstant.login_token);
                        userDao.setLastLoginUser(ActionConstant.user_id);
                    } else {
                        SESharedPerferencesUtil.getInstance(context, 0).setPseudoUserId(ActionConstant.user_id + "");
                        SESharedPerferencesUtil.getInstance(context, 0).setPseudoUserAccount(ActionConstant.phone_number);
                    }
                    //跳转到书城首页
                    ZQBinder.dispatchPopEvent(context, 15, null, 0);
                    break;
                // The registration check succeeded; OK sends this message with no delay, so the
                // main screen opens without the minimum wait.
                case 4127: {
                    if (!ZQUtils.isPseudoUser()) {  //添加新用户
                        userDao.addUser(ActionConstant.user_id, ActionConstant.phone_number, NetUtil.getImsi(context), ActionConstant.pwd, ActionConstant.login_token);
                        userDao.setLastLoginUser(ActionConstant.user_id);
                    } else {
                        SESharedPerferencesUtil.getInstance(context, 0).setPseudoUserId(ActionConstant.user_id + "");
                        SESharedPerferencesUtil.getInstance(context, 0).setPseudoUserAccount(ActionConstant.phone_number);
                    }
                    //跳转到书城首页
                    ZQBinder.dispatchPopEvent(context, 15, null, 0);
                }
                break;
                // The phone number was obtained; the result of this check comes back as
                // CheckRegisterInfoAction.
                case 4128:
                    ZQThreadDispatcher.dispatch(new CheckRegisterInfoAction(context, NetUtil.getImsi(context), mActionListener));
                    break;
                // Automatic login succeeded; it is handled like 4119 except that no profile fetch
                // follows.
                case 4138:
                    ActionConstant.imsi = NetUtil.getImsi(context); //获取imsi
                    DataCache.getInstance().setUserID(ActionConstant.user_id + "");
                    DataCache.getInstance().setPhoneNumber(ActionConstant.phone_number + "");

                    if (!ZQUtils.isPseudoUser()) {  //添加新用户
                        userDao.addUser(ActionConstant.user_id, ActionConstant.phone_number, NetUtil.getImsi(context), ActionConstant.pwd, ActionConstant.login_token);
                        userDao.setLastLoginUser(ActionConstant.user_id);
                    } else {
                        SESharedPerferencesUtil.getInstance(context, 0).setPseudoUserId(ActionConstant.user_id + "");
                        SESharedPerferencesUtil.getInstance(context, 0).setPseudoUserAccount(ActionConstant.phone_number);
                    }
                    //跳转到书城首页
                    ZQBinder.dispatchPopEvent(context, 15, null, 0);

                    break;
                // A newer start image is available; the finished flag is cleared before any bytes
                // are written, so an interrupted download is never shown at the next start.
                case 4239:
                    SESharedPerferencesUtil.getInstance(context, 0).setSplashDownloadFinished(false);
                    // A separate thread does the network and file work so the handler is not
                    // blocked while info.imageUrl is downloaded.
                    new Thread() {
                        public void run() {
                            try {
                                URL url = new URL(info.imageUrl);
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                try {
                                    conn.setDoInput(true);
                                    conn.connect();
                                    InputStream is = conn.getInputStream();
                                    try {
                                        // Copies the response in 1024-byte chunks; the finally
                                        // blocks close the file, the stream and the connection
                                        // even when a read fails.
                                        FileOutputStream fos = new FileOutputStream(path);
                                        try {
                                            byte[] buffer = new byte[1024];
                                            int len = 0;
                                            while ((len = is.read(buffer)) != -1) {
                                                fos.write(buffer, 0, len);
                                            }
                                        } finally {
                                            fos.close();
                                        }
                                    } finally {
                                        is.close();
                                    }
                                } finally {
                                    conn.disconnect();
                                }
                                // Copies the new primary file to backupPath, so the next download,
                                // which overwrites path, still leaves a complete image to fall
                                // back on.
                                File file = new File(path);

                                if (file.exists()) {
                                    FileInputStream input = new FileInputStream(path);
                                    try {
                                        FileOutputStream out = new FileOutputStream(backupPath);
                                        try {
                                            byte[] c = new byte[1024];
                                            int l = 0;
                                            while ((l = input.read(c)) != -1) {
                                                out.write(c, 0, l);
                                            }
                                        } finally {
                                            out.close();
                                        }
                                    } finally {
                                        input.close();
                                    }
                                }
                                // The timestamp and finished flag are saved only after both files
                                // are written. Any exception skips them, so the old timestamp is
                                // sent again at the next start and the flag stays false.
                                SESharedPerferencesUtil.getInstance(context, 0).setSplashTimeStamp(info.timeStamp);
                                SESharedPerferencesUtil.getInstance(context, 0).setSplashDownloadFinished(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                // The server returned result 1012 for the start image: clearing the URL makes the
                // next start use the bundled drawable, and the timestamp "0" goes with the next
                // request.
                case 4240:
                    SESharedPerferencesUtil.getInstance(context, 0).setSplashImageUrl("");
                    SESharedPerferencesUtil.getInstance(context, 0).setSplashTimeStamp("0");
                    break;
                // QueryAccountInfoListener saved the profile to the per-user preferences; here it
                // is read back and written into the user record for ActionConstant.user_id.
                case 4129: {
                    UserBean userBean = new UserBean();
                    userBean.headImage = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).getUserInfo("FaceUrl");
                    userBean.nickName = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).getUserInfo("NickName");
                    userBean.sex = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).getUserInfo("Sex");
                    userBean.account = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).getUserInfo("phoneNum");
                    userBean.birthday = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).getUserInfo("Birthday");
                    userDao.updateUserBean(userBean, ActionConstant.user_id);
                    break;
                }
                // Every failure code from ERROR and HTTPERROR ends here, so a failed step still
                // opens the main screen.
                case 4131:
                case 4132:
                case 4133:
                case 4134:
                case 4135:
                case 4136:
                case 4137:
                case 4139:
                case 4144:
                    //跳转到书城首页
                    ZQBinder.dispatchPopEvent(context, 15, null, 0);
                    break;
                default:
                    break;
            }
        }
        ;
    };

    /**
     * Chooses the first destination. On a first start or after the app version changed it shows
     * the guide (pop 12) after 3 seconds; otherwise it tries a login when online, or opens the
     * main screen (pop 15) after 2 seconds when offline.
     */
    private void handleInitData() {
        Context context = mContext;
        // Restarts the minimum-display clock when startup begins rather than when the view was
        // built.
        enterTime = System.currentTimeMillis();
        int oldVersion = SESharedPerferencesUtil.getInstance(context, 0).getOldVersion();
        int currVersion = AppConfig.getCurApkVersion();
        if (SESharedPerferencesUtil.getInstance(context, 0).isFirstIn() || (oldVersion != currVersion)) {//第一次进来或者版本升级了
            mH.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZQBinder.dispatchPopEvent(context, 12, null, 0);
                }
            }, 3 * 1000);
        } else { // 能直接进主界面
            // The login results come back through this view's OK, ERROR and HTTPERROR.
            if (NetUtil.isNetworkConnected(context)) {
                ZQUtils.tryLoginWithPseudoUserOrGod(context, false, mActionListener);
            } else {//无网络延迟
                mH.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //跳转到书城首页
                        ZQBinder.dispatchPopEvent(context, 15, null, 0);
                    }
                }, 2 * 1000);


            }
        }
    }


    /**
     * Only event 13 starts the startup logic; every other event is ignored.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        if (13 == nEvent) {
            handleInitData();
        }
    }

    private User_Dao userDao;

    /**
     * Expects obj to be the finished action's name as a String. Each listed name maps to a handler
     * message, while CheckImsiFromUDBAction and any unlisted name lead nowhere further.
     */
    @Override
    public void OK(Object obj) {
        ZQUtils.setOnLineStatus(true);
        String actionName = (String) obj;
        if (actionName.equals("RegisterAction")) {
            mH.sendEmptyMessage(4118);
        } else if (actionName.equals("AuthenticateAction")) {
            //登录成功，获得ActionConstant.user_id、ActionConstant.phone_number、ActionConstant.pwd、ActionConstant.login_token
            if ((System.currentTimeMillis() - enterTime) < DEFAULTC_TIME) {
                // Holds the success back until DEFAULTC_TIME has passed since enterTime: a login
                // finishing at 1800 ms is posted with a 3200 ms delay, and one finishing at 6000
                // ms is sent at once.
                mH.sendEmptyMessageDelayed(4119, DEFAULTC_TIME - (System.currentTimeMillis() - enterTime));
            } else {
                mH.sendEmptyMessage(4119);
            }
        } else if (actionName.equals("CheckImsiFromUDBAction")) {
            //不做处理
        } else if (actionName.equals("RegisterByIsmiAndCodeAction")) {
            //注册成功后发起登录
            mH.sendEmptyMessage(4120);
        } else if (actionName.equals("AuthenticateByIsmiAction")) {
            //登录成功，获得ActionConstant.user_id、ActionConstant.phone_number、ActionConstant.pwd、ActionConstant.login_token
            //跳转到书城首页
            if ((System.currentTimeMillis() - enterTime) < DEFAULTC_TIME) {
                mH.sendEmptyMessageDelayed(4121, DEFAULTC_TIME - (System.currentTimeMillis() - enterTime));
            } else {
                mH.sendEmptyMessage(4121);
            }
        } else if (actionName.equals("CheckRegisterInfoAction")) {
            // The registration check succeeded; it is sent at once with no minimum wait.
            mH.sendEmptyMessage(4127);
        } else if (actionName.equals("GetSendPhoneNumberAction")) {
            //获得本机号码后检查注册信息
            mH.sendEmptyMessage(4128);
        } else if (actionName.equals("AuthenticateByOtherWayAction")) {
            //自动登录成功，获得ActionConstant.user_id、ActionConstant.phone_number、ActionConstant.pwd、ActionConstant.login_token
            //跳转到书城首页
            if ((System.currentTimeMillis() - enterTime) < DEFAULTC_TIME) {
                mH.sendEmptyMessageDelayed(4138, DEFAULTC_TIME - (System.currentTimeMillis() - enterTime));
            } else {
                mH.sendEmptyMessage(4138);
            }
        }
    }

    /**
     * The message argument is taken as the action name. The error text for resultCode is shown
     * first, then each action gets its own failure code, and every one of those opens the main
     * screen in mH.
     */
    @Override
    public void ERROR(int resultCode, String message) {
        String actionName = message;
        Context context = mContext;

        //提示服务器返回错误
        UIUtil.showMessageText(context, mH, ResultCode.getLoginErrorText(resultCode));

        if (actionName.equals("RegisterAction")) {
            mH.sendEmptyMessage(4131);
        } else if (actionName.equals("AuthenticateAction")) {
            if ((System.currentTimeMillis() - enterTime) < DEFAULTC_TIME) {
                // Only the AuthenticateAction failure waits out the minimum splash time; every
                // other failure moves on at once.
                mH.sendEmptyMessageDelayed(4132, DEFAULTC_TIME - (System.currentTimeMillis() - enterTime));
            } else {
                mH.sendEmptyMessage(4132);
            }
        } else if (actionName.equals("CheckImsiFromUDBAction")) {
            mH.sendEmptyMessage(4133);
        } else if (actionName.equals("RegisterByIsmiAndCodeAction")) {
            mH.sendEmptyMessage(4134);
        } else if (actionName.equals("AuthenticateByIsmiAction")) {
            mH.sendEmptyMessage(4135);
        } else if (actionName.equals("CheckRegisterInfoAction")) {
            mH.sendEmptyMessage(4136);
        } else if (actionName.equals("GetSendPhoneNumberAction")) {
            mH.sendEmptyMessage(4137);
        } else if (actionName.equals("AuthenticateByOtherWayAction")) {
            mH.sendEmptyMessage(4139);
        }
    }

    /**
     * Any HTTP failure, whatever the status code, goes straight to the main screen.
     */
    @Override
    public void HTTPERROR(int statusCode) {
        mH.sendEmptyMessage(4144);
    }

    private String code;

    /**
     * The stored splash URL and timestamp, read once in buildLayoutTree.
     */
    private String oldUrl;
    private String oldTimeStamp;

    /**
     * The primary download target; backupPath holds a copy of the last fully downloaded image.
     */
    private final String path = "data/data/com.norsavik.android.sfreader10000492/splash_bg1.png";
    private final String backupPath = "data/data/com.norsavik.android.sfreader10000492/splash_bg.png";

    /**
     * GetStartImgListener replaces this before posting 4239, and the download thread reads
     * imageUrl and timeStamp from it.
     */
    private SplashUpdateInfo info = new SplashUpdateInfo();


    /**
     * Handles only the start-image request: a null result is ignored, and errors other than 1012
     * change nothing.
     */
    private class GetStartImgListener extends ActionListenerStub {
        @Override
        public void OK(Object obj) {
            if (obj != null) {

                info = (SplashUpdateInfo) obj;
                mH.sendEmptyMessage(4239);
            }
        }

        @Override
        public void ERROR(int resultCode, String message) {

            if (resultCode == 1012) {// delete splash
                mH.sendEmptyMessage(4240);
            }

        }

    }

    /**
     * Receives the account query sent by getUserInfo and saves each profile field under the
     * current user's preference scope before posting 4129.
     */
    private class QueryAccountInfoListener extends ActionListenerStub {

        @Override
        public void OK(Object obj) {
            Context context = mContext;

            // 获取成功后，保存用户信息
            UserBean user = (UserBean) obj;

            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("phoneNum", user.account);
            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("NickName", user.nickName);
            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("score", user.account);
            // A sex code of "1" or "2" is saved with its matching display label and code; any
            // other value is saved as the undisclosed label with code "-1".
            if (user.sex.equals("1")) {
                SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("Sex", "男");
                SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserSex("1");
            } else if (user.sex.equals("2")) {
                SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("Sex", "女");
                SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserSex("2");
            } else {
                SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("Sex", "保密");
                SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserSex("-1");
            }
            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("Age", user.age);
            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("Birthday", user.birthday);
            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("FaceUrl", user.headImage);
            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("account",
                    user.account);
            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUserInfo("closeTime",
                    user.closeTime);

            mH.sendEmptyMessage(4129);
        }
    }

    /**
     * Queries the account by the cached phone number and enterprise id; the result goes to
     * QueryAccountInfoListener, not to this view's OK.
     */
    private void getUserInfo() {
        QryAccountInfoAction accountInfoAction =
                new QryAccountInfoAction(mContext, ActionConstant.phone_number, AppConfig.getEnterpriseId(), new QueryAccountInfoListener());


        //发送请求
        ZQThreadDispatcher.dispatch(accountInfoAction);
    }
}
