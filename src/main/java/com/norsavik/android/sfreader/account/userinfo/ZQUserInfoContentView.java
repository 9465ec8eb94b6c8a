/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, phone number) and lets the
 * user change the avatar, sex and birthday. The text fields are filled only when handleEvent
 * receives 13. For the avatar, openCamera and openLocal start activities that report back through
 * the host as 12296 and 12297. handleEvent then starts a square crop, whose result (12298) reaches
 * goCropImage and becomes message 4113 on mH, which writes and uploads the image; a successful
 * upload posts 4124 to show and store the URL. Sex (message 4114) and birthday (the date listener)
 * are each saved to preferences, User_Dao and the server through ModAccountInfoAction.
 */
package com.norsavik.android.sfreader.account.userinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.SexDialog;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.ZQUserInfoHeadDialog;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.callback.EmptyActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ModAccountInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.UploadUserImageAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.util.SDcardUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * 个人信息设置主容器
 */
public class ZQUserInfoContentView extends FrameLayout
        implements View.OnClickListener,
        ZQUserInfoHeadDialog.OnUserinfoMenuClickListener {
    /**
     * Cast to Activity to start activities for results and to build the logout dialog, so this
     * view must be created with an Activity context or those casts throw ClassCastException.
     */
    Context mContext;
    TextView tvTitle;

    // 各信息行UI
    View llHeadImg;
    View llSex;
    View llAge;
    View llName;
    View llAccount;
    View llpassword;

    // 相关数据
    TextView tvName;
    TextView tvSex;
    TextView tvAge;
    TextView tvAccount;
    ImageView ivHead;

    /**
     * Fixed name inside the temp directory; every avatar upload overwrites the same file before
     * sending it.
     */
    private static final String USER_AVATAR_IMAGE_NAME = "zq_avtar_image.jpg";
    /**
     * Written by the upload success callback and read by the 4124 branch of mH, which runs after
     * it.
     */
    String imgUrl;

    /**
     * Camera output file chosen by openCamera and read when 12296 arrives. Being static, it is
     * shared by all instances, and the latest openCamera call decides which file gets cropped.
     */
    static File mImageFile;
    SESharedPerferencesUtil mPrefs;


    // 性别选择对话框
    SexDialog sexDialog;

    // 登出确认对话框
    Dialog mConfirmDialog;


    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static ZQUserInfoContentView newZQUserInfoContentView(Context context) {
        return new ZQUserInfoContentView(context);
    }


    /**
     * Loaded from User_Dao in the constructor and again in initUserInfo. The handlers change
     * fields on it and then save it with updateUserBean(user, user.user_id).
     */
    public UserBean user;

    User_Dao userDao;


    /**
     * DateDialog 时间选择控件
     */
    private class DateDialog extends DatePickerDialog {


        public DateDialog(Context context, OnDateSetListener callBack, int year,
                          int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {
        }

    }

    /**
     * Date chosen in the picker. mMonth is zero-based, as in Calendar, so updateDisplay adds 1
     * before showing it.
     */
    int mYear;
    int mMonth;
    int mDay;

    /**
     * DateDialog 时间选择控件
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Stores the picked date in the fields first, because updateDisplay reads them
                    // rather than taking parameters.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };


    /**
     * 选择相机/系统相册弹框
     */
    ZQUserInfoHeadDialog userInfoHeadDialog;

    com.brarovan.httpsdk.http.face.norsavik.ModAccountInfoAction modAccountInfoAction;

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * view. The upload callbacks reach the views only by posting to it (4124 or a Runnable).
     */
    Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Captured into final locals so the anonymous listener classes below can use them.
            final Context c = mContext;
            final User_Dao u = userDao;

            switch (msg.what) {
                case 4113:
                    // The crop was requested with return-data true, so the cropped bitmap arrives
                    // under the "data" extra. If it is missing, nothing happens.
                    Bitmap photo = (Bitmap) msg.getData().getParcelable("data");
                    if (photo != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        // A null result from the size-limited encoding leads to the "over size
                        // limit" toast in the else branch.
                        byte[] photoData = Utils.getImageDataByLimitSize(photo, 100,
                                5000);
                        // The bitmap is recycled once its bytes are taken, so it must not be drawn
                        // or read after this point.
                        photo.recycle();
                        if (photoData != null) {
                            try {
                                /**网络框架上传头像**/
                                String imgFilePath = SDcardUtil.getTempPath(c)
                                        .getPath();
                                Utils.byte2File(photoData,
                                        imgFilePath, USER_AVATAR_IMAGE_NAME);
                                // The upload runs on ZQThreadDispatcher. On success the returned
                                // URL is stored and 4124 is posted; on failure a toast is posted
                                // through mH.
                                ZQThreadDispatcher.dispatch(
                                        new UploadUserImageAction(c,
                                                imgFilePath + "/"
                                                        + USER_AVATAR_IMAGE_NAME,
                                                new ActionListenerStub() {
                                                    @Override
                                                    public void OK(Object url) {
                                                        imgUrl = (String) url;
                                                        mH.sendEmptyMessage(4124);
                                                    }

                                                    @Override
                                                    public void ERROR(int errorCode,
                                                                      String errorDesc) {
                                                        mH.post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                Utils.showToast(c, "上传头像失败");
                                                            }
                                                        });
                                                    }

                                                }));
                            } catch (Exception e) {
                                // A failure to write the file is logged, and the user sees a
                                // toast.
                                System.out.println("上传头像，创建本地图片失败");
                                e.printStackTrace();
                                Utils.showToast(c, "上传头像失败");
                            }
                        } else {
                            Utils.showToast(c, "头像图片大小超过限制");
                        }
                    }
                    break;
                case 4114:
                    // Reads the sex code from preferences and maps it: "1" shows and stores 男, "2"
                    // shows and stores 女, and any other value shows and stores 保密.
                    user.sex = mPrefs.getUserSex().toString();
                    if (user.sex.equals("1")) {
                        tvSex.setText("男");
                        mPrefs.setUserInfo("Sex", "男");
                    } else if (user.sex.equals("2")) {
                        tvSex.setText("女");
                        mPrefs.setUserInfo("Sex", "女");
                    } else {
                        tvSex.setText("保密");
                        mPrefs.setUserInfo("Sex", "保密");
                    }
                    // Saves the change locally first. The server request then sends only the sex
                    // code, with empty strings in the other two fields.
                    u.updateUserBean(user, user.user_id);

                    ZQThreadDispatcher.dispatch(new ModAccountInfoAction(c, ActionConstant.phone_number,
                            "", mPrefs.getUserSex().toString(), "", new EmptyActionListener()));
                    break;
                case 4124:

                    /** 显示头像**/
                    ZQUtils.displayImageAsync(imgUrl, ivHead, true);

                    // Stored under "FaceUrl" so that initUserInfo shows this avatar the next time
                    // it loads.
                    mPrefs.setUserInfo("FaceUrl", imgUrl);

                    user.headImage = imgUrl;
                    u.updateUserBean(user, user.user_id);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * userDao and user are set before the layout is built. addListeners has to run after
     * buildLayoutTree, because it uses the views found there.
     */
    private ZQUserInfoContentView(Context context) {
        super(context);

        mContext = context;

        userDao = new User_Dao(context);

        /**默认拿最后登陆的用户用来显示**/
        user = userDao.getLastLoginUserBean();

        buildLayoutTree(context);
        addListeners();
    }


    private void buildLayoutTree(final Context c) {
        View v = View.inflate(c, R.layout.zq_user_info_layout, null);
        // -1 is MATCH_PARENT in both directions.
        addView(v, new FrameLayout.LayoutParams(-1, -1));

        findViewById(R.id.common_title_back)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The back arrow only sends pop event 17 through ZQBinder.
                        ZQBinder.dispatchPopEvent(c, 17, null, 0);
                    }
                });

        tvTitle = (TextView) findViewById(R.id.common_title_tv);

        findViewById(R.id.common_right_set).setVisibility(View.GONE);


        // Each row is cast to RelativeLayout, so the layout must declare these ids as
        // RelativeLayouts or the cast throws.
        llHeadImg = (RelativeLayout) findViewById(R.id.qy_account_manager_userinfo_ll);
        llSex = (RelativeLayout) findViewById(R.id.qy_account_manager_userinfo_sex_ll);
        llAge = (RelativeLayout) findViewById(R.id.qy_account_manager_userinfo_age_ll);
        llName = (RelativeLayout) findViewById(R.id.qy_account_manager_userinfo_name_ll);
        llAccount = (RelativeLayout) findViewById(R.id.qy_account_manager_userinfo_account_ll);
        llpassword = (RelativeLayout) findViewById(R.id.qy_account_manager_userinfo_password_ll);

        tvName = (TextView) findViewById(R.id.userinfo_name_tv);
        tvSex = (TextView) findViewById(R.id.userinfo_sex_tv);
        tvAge = (TextView) findViewById(R.id.userinfo_age_tv);
        tvAccount = (TextView) findViewById(R.id.userinfo_account_tv);

        ivHead = (ImageView) findViewById(R.id.userinfo_head_img);
        // Starts with a rounded default avatar. initUserInfo later sets the plain resource when no
        // FaceUrl is stored.
        Bitmap df = BitmapFactory.decodeResource(c.getResources(),
                R.drawable.zq_nim_avatar_default);
        df = Utils.getRoundBitmap(df);
        ivHead.setImageBitmap(df);

        tvTitle.setText("个人信息");

        /** 相机相册弹框**/
        userInfoHeadDialog = new ZQUserInfoHeadDialog(c, this);

        // Preferences are scoped by ActionConstant.user_id. Every later read of NickName, Sex,
        // Birthday and FaceUrl uses this instance.
        mPrefs = SESharedPerferencesUtil.getInstance(c,
                com.brarovan.httpsdk.constant.ActionConstant.user_id);

        // SexDialog receives mH, which gives it the handler that processes message 4114.
        sexDialog = new SexDialog(c, mH);

        /**退出登出**/
        findViewById(R.id.zqUserInfoLogout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and sends pop event 2; cancelling only dismisses
                // it.
                mConfirmDialog = CommonUtil
                        .createSpecialConfirmDialog2(
                                (Activity) mContext,
                                R.string.setting_exit_title,
                                new CommonUtil.ConfirmListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mConfirmDialog.dismiss();
                                        ZQBinder.dispatchPopEvent(mContext,
                                                2,
                                                null, 0);
                                    }
                                }, new CommonUtil.CancelListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mConfirmDialog.dismiss();
                                    }
                                }, R.string.sure, R.string.cancel);
                mConfirmDialog.show();

            }
        });

    }


    /**
     * Each row and its inner text or image view both route here, so a tap on either opens the same
     * action. The title has no case in onClick, so tapping it does nothing.
     */
    private void addListeners() {
        tvTitle.setOnClickListener(this);
        llHeadImg.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llAge.setOnClickListener(this);
        llName.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvAge.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        llpassword.setOnClickListener(this);

    }


    /**
     * Dispatches by event code: 13 fills the fields, 12296 (camera done) and 12297 (album picked)
     * start a crop, 12298 (crop done) passes the result to goCropImage, and 12300 refreshes only
     * the nickname.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {

        Context c = mContext;
        if (13 == nEvent) {
            handleInitData();
        } else if (12296 == nEvent) {//打开相机返回
            // Requests a 1:1 crop scaled to 120×120 that returns the bitmap inline. Its result
            // comes back through the host as 12298.
            Intent intent = new Intent("com.android.camera.action.CROP");

            Bundle extras = new Bundle();
            extras.putString("crop", "true");
            extras.putInt("aspectX", 1);
            extras.putInt("aspectY", 1);
            intent.putExtra("outputX", 120);
            intent.putExtra("outputY", 120);
            intent.setDataAndType(Uri.fromFile(mImageFile), "image/jpeg");
            intent.putExtras(extras);
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("return-data", true);

            ((Activity) c).startActivityForResult(intent, 12298);
        } else if (12298 == nEvent) {//截取相机照片返回
            // For the result events, data.getObject() is expected to hold the result Intent; a
            // null Intent is ignored.
            Intent intent = (Intent) data.getObject();
            if (null != intent) {
                goCropImage(nEvent, intent);
            }
        } else if (12297 == nEvent) {//打开相册回调
            Intent intent = (Intent) data.getObject();
            if (intent != null) {
                Uri udata = intent.getData();
                String path = udata.getPath();
                // A path is accepted if it ends in one of the listed extensions or starts with
                // /external/images. For example, /external/images/media/42 passes even though it
                // has no extension, while /download/a.txt gets the format toast.
                if (!path.endsWith(".jpg") && !path.endsWith(".jpeg")
                        && !path.endsWith(".png") && !path.endsWith(".bmp")
                        && !path.endsWith(".gif")
                        && !path.startsWith("/external/images")) {

                    Utils.showToast(c, "请选择JPG PNG BMP GIF格式的图片文件");
                } else {
                    // Uses the same crop settings as the camera branch, with the picked URI as the
                    // source, so both paths end at 12298.
                    Intent getAlbum = new Intent("com.android.camera.action.CROP");
                    getAlbum.setDataAndType(intent.getData(), "image/jpeg");

                    getAlbum.putExtra("crop", "true");
                    getAlbum.putExtra("aspectX", 1);
                    getAlbum.putExtra("aspectY", 1);
                    getAlbum.putExtra("outputX", 120);
                    getAlbum.putExtra("outputY", 120);
                    getAlbum.putExtra("noFaceDetection", true); // no face detection
                    getAlbum.putExtra("return-data", true);

                    ((Activity) c).startActivityForResult(getAlbum, 12298);
                }
            }
        } else if (12300 == nEvent) {
            // Only the nickname is re-read here; the other fields keep what initUserInfo last set.
            if (!Utils.isEmpty(mPrefs.getUserInfo("NickName"))) {
                tvName.setText(mPrefs.getUserInfo("NickName"));
            } else {
                tvName.setText("暂未设置");
            }
        }
    }

    // 截取图片
    private void goCropImage(int requestCode, Intent data) {
        // A crop result without extras is dropped silently; otherwise the whole extras bundle
        // becomes message 4113.
        Bundle extras = data.getExtras();

        if (extras != null) {
            Message msg = Message.obtain();
            msg.setData(extras);
            msg.what = 4113;
            mH.sendMessage(msg);
        }
    }


    @Override
    public void onClick(View v) {

        final Context c = mContext;

        // Cases are grouped in pairs so that a row and its child view share one action.
        switch (v.getId()) {
            // 性别项被点击
            case R.id.qy_account_manager_userinfo_sex_ll:
            case R.id.userinfo_sex_tv:
                sexDialog.show();
                break;
            // 头像被点击
            case R.id.qy_account_manager_userinfo_ll:
            case R.id.userinfo_head_img:
                userInfoHeadDialog.show();
                break;
            // 生日被点击
            case R.id.qy_account_manager_userinfo_age_ll:
            case R.id.userinfo_age_tv:
                showDataDialog();
                break;
            // 昵称被点击
            case R.id.qy_account_manager_userinfo_name_ll:
            case R.id.userinfo_name_tv:
                ZQBinder.dispatchPopEvent(c, 27,
                        null, 0);
                break;
            // Sends pop event 28 and then falls through to default, which does nothing.
            case R.id.qy_account_manager_userinfo_password_ll:
                ZQBinder.dispatchPopEvent(c, 28,
                        null, 0);

            default:
                break;
        }

    }


    /**
     * 点击生日后更新显示时间
     */
    private void updateDisplay() {
        final Context c = mContext;

        // Builds "year-month-day " with a trailing space. For example, picking 2001, month 2, day
        // 5 gives "2001-3-5 ". Preferences and the DAO keep the space, while the server gets the
        // trimmed "2001-3-5".
        tvAge.setText(new StringBuilder().append(mYear).append("-")
                .append(mMonth + 1).append("-").append(mDay).append(" "));

        mPrefs.setUserInfo("Birthday", tvAge.getText().toString());

        HashMap<String, String> Parameters = new HashMap<String, String>();
        Parameters.put("Birthday", tvAge.getText().toString());

        user.birthday = tvAge.getText().toString();
        userDao.updateUserBean(user, user.user_id);

        // Sends only the birthday, in the last string argument; the sex and the field before it
        // are empty.
        ZQThreadDispatcher.dispatch(new ModAccountInfoAction(c, ActionConstant.phone_number,
                "", "", tvAge.getText().toString().trim(), new ActionListenerStub()));
    }

    /**
     * 显示时间切换控件
     */
    private void showDataDialog() {
        final Context c = mContext;

        // The picker always opens at today's date, not at the saved birthday.
        Calendar c2 = Calendar.getInstance();
        mYear = c2.get(Calendar.YEAR);
        mMonth = c2.get(Calendar.MONTH);
        mDay = c2.get(Calendar.DAY_OF_MONTH);

        new DateDialog(c, mDateSetListener, mYear, mMonth, mDay).show();
    }


    @Override
    public void openCamera() {
        final Context c = mContext;

        // The camera opens only when Utils.isSDCardSapceForWriteWithTip returns false.
        if (!Utils.isSDCardSapceForWriteWithTip(c, 2, 0, true)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A random UUID name gives each capture its own file, which mImageFile then points to
            // for the crop.
            String fileName = UUID.randomUUID().toString() + ".jpg";
            mImageFile = new File(Utils.getWritePathIgnoreError(fileName));
            Uri capturedImgUri = Uri.fromFile(mImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImgUri);
            try {
                // Wrapped in a chooser. If no activity can handle it, the
                // ActivityNotFoundException becomes a "no camera" toast.
                Intent wrapperIntent = Intent.createChooser(intent, null);
                ((Activity) c).startActivityForResult(wrapperIntent, 12296);
            } catch (ActivityNotFoundException e) {
                Utils.showToast(c, "您的手机没有摄像头");
            }
        }

    }


    @Override
    public void openLocal() {
        final Context c = mContext;

        //打开相册view
        if (!Utils.isSDCardSapceForWriteWithTip(c, 2, 0, true)) {
            Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
            mIntent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(mIntent, null);

            ((Activity) c).startActivityForResult(wrapperIntent, 12297);
        }
    }


    /**
     * Reloads the last-logged-in user. If there is none, it sends pop event 11 and returns without
     * touching any field.
     */
    private void initUserInfo() {


        final Context c = mContext;
        final SESharedPerferencesUtil s = mPrefs;

        /**默认拿最后登陆的用户用来显示**/
        user = userDao.getLastLoginUserBean();

        if (user == null) {
            ZQBinder.dispatchPopEvent(c, 11, null, 0);
            return;
        }

        if (!Utils.isEmpty(s.getUserInfo("NickName"))) {
            tvName.setText(s.getUserInfo("NickName"));
        } else {
            tvName.setText("暂未设置");
        }
        if (!Utils.isEmpty(s.getUserInfo("phoneNum"))) {
            tvAccount.setText(s.getUserInfo("phoneNum"));
        } else {
            tvAccount.setText("暂未设置");
        }

        // Uses the same code mapping as message 4114, then passes the displayed text to sexDialog
        // as its current choice.
        if (s.getUserSex().equals("1")) {
            tvSex.setText("男");
        } else if (s.getUserSex().equals("2")) {
            tvSex.setText("女");
        } else {
            tvSex.setText("保密");
        }
        sexDialog.setCurrentSex(tvSex.getText().toString());

        // The stored birthday string is shown exactly as saved, including any trailing space from
        // updateDisplay.
        if (!Utils.isEmpty(s.getUserInfo("Birthday"))) {
            tvAge.setText(s.getUserInfo("Birthday"));
        } else {
            tvAge.setText("未设置");
        }

        /** 显示头像**/
        String faceUrl = s.getUserInfo("FaceUrl");
        // A stored URL loads asynchronously; otherwise the unrounded default drawable is shown.
        if (!Utils.isEmpty(faceUrl)) {
            /** 加载头像**/
            ZQUtils.displayImageAsync(faceUrl, ivHead, true);
        } else {
            ivHead.setImageResource(R.drawable.zq_nim_avatar_default);
        }

    }


    /**
     * Entry point for event 13; it only calls initUserInfo.
     */
    protected void handleInitData() {

        initUserInfo();
    }

}
