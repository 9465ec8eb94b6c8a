/*
 * Shows the signed-in user's profile and lets them change the avatar, sex and birthday. createView
 * inflates the layout once, loads the last-logged-in user from User_Dao, builds both dialogs and
 * wires the click listeners, so it must run before onClick or notifyView. A tapped row opens the
 * photo menu, the sex dialog or a date picker. Photo and sex results come back to notifyView as
 * message tags: 4113 carries a bitmap to shrink, save and upload, a successful upload posts 4124
 * to record the new URL, and 4114 applies the sex code. Each change is written to shared
 * preferences and the DAO, and birthday and sex changes are also sent through ModAccountInfoAction
 * on ZQThreadDispatcher.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.SexDialog;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.UserInfoMenuDialog;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.EmptyActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ModAccountInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.UploadUserImageAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.util.SDcardUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class QYUserInfoPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener, UserInfoMenuDialog.OnUserinfoMenuClickListener {

    /**
     * Single page shared through getInstance; it is replaced whenever a different activity asks
     * for it.
     */
    private static QYUserInfoPage instance;

    /**
     * The first call creates the page, and a call with a different activity creates it again, so
     * the page always uses the activity passed last.
     */
    public static QYUserInfoPage getInstance(BaseBusinessActivity bActivity) {
        // Activities are compared by reference, not with equals.
        if (instance == null || instance.bActivity != bActivity) {
            instance = new QYUserInfoPage(bActivity);
        }
        return instance;
    }

    public QYUserInfoPage(BaseBusinessActivity activity) {
        super(activity);
    }

    private UserInfoMenuDialog userInfoMenuDialog;
    SexDialog sexDialog;
    TextView tv_title;
    ImageView iv_set;
    RelativeLayout ll_head_img;
    RelativeLayout ll_sex;
    RelativeLayout ll_age;
    RelativeLayout ll_name;
    RelativeLayout ll_account;
    RelativeLayout ll_password;
    TextView tv_name;
    TextView tv_sex;
    TextView tv_age;
    TextView tv_account;
    ImageView iv_head;
    User_Dao userDao;
    public UserBean user;


    /**
     * 用户头像修改
     */
    String imgUrl;
    /**
     * Set by openCamera to the photo's target file; being public and static, it is still readable
     * after the page instance is replaced.
     */
    public static File mImageFile;
    /**
     * Fixed name, so each avatar upload overwrites the same temporary file.
     */
    private final String imageName = "userHeader.jpg";

    ModAccountInfoAction modAccountInfoAction;

    /**
     * Inflates the layout and caches every row and text view; the avatar starts as the default
     * drawable cropped round by Utils.getRoundBitmap. Both dialogs are created here, so onClick
     * only works once createView has run.
     */
    private void initView() {
        curMyView = bActivity.getLayoutInflater().inflate(R.layout.qy_account_manager_userinfo, null);
        tv_title = (TextView) curMyView.findViewById(R.id.common_title_tv);
        iv_set = (ImageView) curMyView.findViewById(R.id.common_title_back);
        // The right-hand title button is hidden on this page.
        curMyView.findViewById(R.id.common_right_set).setVisibility(View.GONE);


        ll_head_img = (RelativeLayout) curMyView.findViewById(R.id.qy_account_manager_userinfo_ll);

        ll_sex = (RelativeLayout) curMyView.findViewById(R.id.qy_account_manager_userinfo_sex_ll);

        ll_age = (RelativeLayout) curMyView.findViewById(R.id.qy_account_manager_userinfo_age_ll);

        ll_name = (RelativeLayout) curMyView.findViewById(R.id.qy_account_manager_userinfo_name_ll);

        ll_account = (RelativeLayout) curMyView.findViewById(R.id.qy_account_manager_userinfo_account_ll);

        ll_password = (RelativeLayout) curMyView.findViewById(R.id.qy_account_manager_userinfo_password_ll);
        tv_name = (TextView) curMyView.findViewById(R.id.userinfo_name_tv);
        tv_sex = (TextView) curMyView.findViewById(R.id.userinfo_sex_tv);
        tv_age = (TextView) curMyView.findViewById(R.id.userinfo_age_tv);
        tv_account = (TextView) curMyView.findViewById(R.id.userinfo_account_tv);
        iv_head = (ImageView) curMyView.findViewById(R.id.userinfo_head_img);
        Bitmap bitmap = BitmapFactory.decodeResource(bActivity.getResources(), R.drawable.zq_nim_avatar_default);
        bitmap = Utils.getRoundBitmap(bitmap);
        iv_head.setImageBitmap(bitmap);
        tv_title.setText("个人信息");
        userInfoMenuDialog = new UserInfoMenuDialog(bActivity, this);
        // The sex dialog gets the activity's UI handler instead of a callback object.
        sexDialog = new SexDialog(bActivity, bActivity.updateUIHandler);

    }

    /**
     * Each editable row registers both its layout and its inner text or image, so a tap on either
     * reaches the same case in onClick.
     */
    private void addListeners() {
        tv_title.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        ll_head_img.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_age.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_age.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        ll_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The row layout and its inner view share one case, so both open the same dialog.
        switch (v.getId()) {
            case R.id.qy_account_manager_userinfo_ll:
            case R.id.userinfo_head_img:
                userInfoMenuDialog.show();
                break;
            case R.id.qy_account_manager_userinfo_sex_ll:
            case R.id.userinfo_sex_tv:
                sexDialog.show();
                break;
            case R.id.qy_account_manager_userinfo_age_ll:
            case R.id.userinfo_age_tv:
                showDataDialog();
                break;
            case R.id.common_title_back:
                bActivity.onBackPressed();
                break;
            // Name, account, password and title taps land here and do nothing.
            default:
                break;

        }


    }









    /**
     * The date being edited; the month is zero-based, as in Calendar and DatePicker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    //注册监听事件
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    /**
     * Overrides onStop without calling super, so the base dialog's onStop logic is skipped when
     * the dialog stops.
     */
    private class DateDialog extends DatePickerDialog {
        public DateDialog(Context context, DatePickerDialog.OnDateSetListener callBack,
                          int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {
            // do nothing here.
        }
    }

    static final int DATE_DIALOG_ID = 0;

    /**
     * Posts the toast to the activity's UI handler, so network callbacks can call it from any
     * thread.
     */
    private void postToast(final String msg) {
        bActivity.updateUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(bActivity, msg);
            }
        });
    }

    /**
     * Formats the date as year, month plus one and day, joined by dashes with a trailing space:
     * picking 2001, month 0, day 5 gives "2001-1-5 ". That text, trailing space included, goes to
     * preferences and the user bean, and only the server copy is trimmed.
     */
    private void updateDisplay() {
        tv_age.setTextColor(Color.rgb(50, 50, 50));
        tv_age.setText(new StringBuilder().append(mYear).append("-")
                .append(mMonth + 1).append("-").append(mDay).append(" "));
        SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserInfo("Birthday", tv_age.getText().toString());
        HashMap<String, String> Parameters = new HashMap<String, String>();
        Parameters.put("Birthday", tv_age.getText().toString());
        user.birthday = tv_age.getText().toString();
        // The local database is updated before the server call, so it already holds the new
        // birthday even if the request fails.
        userDao.updateUserBean(user, user.user_id);
        // Only the fourth argument, the birthday, is filled; case 4114 passes sex third. A
        // server failure leaves the local copies changed and shows a toast.
        ModAccountInfoAction modAccountAction = new ModAccountInfoAction(bActivity, ActionConstant.phone_number, "", "", tv_age.getText().toString().trim(), new ActionListener() {
            @Override
            public void OK(Object obj) {

            }

            @Override
            public void HTTPERROR(int arg0) {
                postToast("修改生日失败");
            }

            @Override
            public void ERROR(int arg0, String arg1) {
                postToast("修改生日失败");
            }
        });
        // Hands the request to ZQThreadDispatcher; its callbacks reach the screen only through
        // postToast.
        ZQThreadDispatcher.dispatch(modAccountAction);


    }

    /**
     * The picker always opens on today's date, not on the stored birthday.
     */
    private void showDataDialog() {
        // 日期显示
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        mMonth = c.get(Calendar.MONTH);// 获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        new DateDialog(bActivity, mDateSetListener, mYear,
                mMonth, mDay).show(); // 生成一个日期对话框
    }

    /**
     * Continues only when the storage check returns false. Each capture gets a random UUID file
     * name, which the camera app receives as EXTRA_OUTPUT. The result comes back to the activity
     * under request code 12296, and a missing camera app shows a toast instead of crashing.
     */
    @Override
    public void openCamera() {// 获取照相位图
        if (!Utils.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = UUID.randomUUID().toString() + ".jpg";

            mImageFile = new File(Utils.getWritePathIgnoreError(fileName));
            Uri capturedImgUri = Uri.fromFile(mImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImgUri);
            try {
                Intent wrapperIntent = Intent.createChooser(intent, null);
                bActivity.startActivityForResult(wrapperIntent,
                        12296);
            } catch (ActivityNotFoundException e) {
                Utils.showToast(bActivity, "您的手机没有摄像头");
            }
        }
    }

    /**
     * Opens a chooser for any image type after the same storage check; the result returns to the
     * activity under request code 12297.
     */
    @Override
    public void openLocal() {
        if (!Utils.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {
            Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
            mIntent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(mIntent, null);
            bActivity.startActivityForResult(wrapperIntent,
                    12297);
        }
    }

    /**
     * Returns the cached view after the first call, so the user is loaded from User_Dao and the
     * listeners are added only once; viewTag is not used.
     */
    @Override
    public <E extends Activity> View createView(E activity, int viewTag) {
        if (curMyView != null) {
            return curMyView;
        }
        userDao = new User_Dao(bActivity);
        user = userDao.getLastLoginUserBean();
        initView();
        addListeners();
        return curMyView;
    }

    /**
     * Always returns 0.
     */
    @Override
    public int enter(IUIPage<?> prePage) {
        initUserInfo();
        return 0;
    }

    private void initUserInfo(){

    }


    /**
     * Holds nothing that needs releasing when the page is left, and returns 0.
     */
    @Override
    public int leave(IUIPage<?> nextPage) {
        return 0;
    }

    /**
     * Runs on the activity's message path; tag 4124 is also sent by the upload callback, so the
     * URL is stored here rather than on the network thread.
     */
    @Override
    public void notifyView(int msgTag, Bundle msgBdl) {
        switch (msgTag) {
            case 4113:// 从页面传来的相册位图
                // Expects the picked bitmap under the "data" key; with no bitmap, nothing happens.
                Bitmap photo = (Bitmap)
                        msgBdl.getParcelable("data");
                if (photo != null) {
                    // 将位图压缩至jpeg文件输出流上
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // Gets the bitmap's JPEG bytes within the given limits; null here leads to the
                    // "too large" toast below. This must happen before recycle, which frees the
                    // bitmap's pixels.
                    byte[] photoData = Utils.getImageDataByLimitSize(photo, 100, 5000);
                    photo.recycle();
                    if (photoData != null) {
                        try {
                            String tempPath = SDcardUtil.getTempPath(bActivity).getPath();
                            // Writes the bytes into the temp directory as userHeader.jpg, and the
                            // upload then reads that same path.
                            Utils.byte2File(photoData, tempPath, imageName);
                            final UploadUserImageAction fa = new UploadUserImageAction(bActivity,
                                    tempPath + "/" + imageName, new ActionListener() {

                                @Override
                                public void OK(Object obj) {
                                    // The upload result is cast to a String and kept as the new
                                    // avatar URL until tag 4124 stores it.
                                    imgUrl = (String) obj;

                                    bActivity.updateUIHandler.sendEmptyMessage(4124);
                                }

                                // Network errors and ERROR both show a toast.
                                @Override
                                public void HTTPERROR(int arg0) {
                                    postToast("上传头像失败");
                                }

                                @Override
                                public void ERROR(int arg0, String arg1) {
                                    bActivity.updateUIHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            Utils.showToast(bActivity, "上传头像失败");
                                        }
                                    });
                                }

                            });
                            ZQThreadDispatcher.dispatch(fa);
                        } catch (Exception e) {
                            System.out.println("上传头像，创建本地图片失败");
                            e.printStackTrace();
                            Utils.showToast(bActivity, "上传头像失败");
                        }
                    } else {
                        Utils.showToast(bActivity, "头像图片大小超过限制");
                    }
                }
                break;
            case 4114:// 成功修改用户信息
                // The sex code is read back from preferences: "1" shows 男, "2" shows 女, and any
                // other value shows 保密. The label shown is also saved under "Sex".
                user.sex = SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getUserSex().toString();
                if (user.sex.equals("1")) {
                    tv_sex.setText("男");
                    SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setUserInfo("Sex", "男");
                }else if (user.sex.equals("2")){
                    tv_sex.setText("女");
                    SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setUserInfo("Sex", "女");
                }else {
                    tv_sex.setText("保密");
                    SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setUserInfo("Sex", "保密");
                }
                // Saves the bean with the new sex code to the local database before the server
                // request.
                userDao.updateUserBean(user, user.user_id);
                EmptyActionListener FeedBackActionListener2=new EmptyActionListener();
                // Only the third argument, the sex code, is filled. The EmptyActionListener means
                // a server failure is not reported to the user.
                ModAccountInfoAction modAccountAction=new ModAccountInfoAction(bActivity,ActionConstant.phone_number,"",SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getUserSex().toString(),"",FeedBackActionListener2);
                ZQThreadDispatcher.dispatch(modAccountAction);
                break;
            case 4124:// 修改用户信息完毕后回馈的结果
                SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getUserInfo("FaceUrl");
                // imgUrl was set by the upload's OK callback just before this tag was sent; it
                // goes to preferences, the bean and the DAO.
                SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setUserInfo("FaceUrl", imgUrl);
                user.headImage = imgUrl;
                userDao.updateUserBean(user, user.user_id);
                break;
            default:
                break;
        }
    }


}
