/*
 * Lets a user activate a prepaid card by entering a phone number, an SMS verification code and a
 * card number. Tapping send-code checks the number and dispatches GetQyCradCodeAction. On success,
 * MyAction saves the send time in shared preferences, and validateRegTime and doEnable then run a
 * one-second countdown on the resend label. Tapping activate checks the network, validates the
 * fields in order and dispatches ActivateEcardAction, whose MActionListener posts its results to
 * myHandler so dialogs and toasts run on the main thread. A clear icon beside each field follows
 * that field's text and focus through the two small listener classes.
 */
package com.norsavik.android.sfreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.dialog.QyCardActivateDialog;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import logic.action.ActivateEcardAction;
import logic.action.GetQyCradCodeAction;
import logic.beanenum.Qycard_Enum;
import logic.external.base.BaseBusinessActivity;
import logic.util.NetWorkUtil;
import logic.util.Utils;

public class QyCardNoLoginActivity extends BaseBusinessActivity implements View.OnClickListener {

    private Context mContext;

    private QyCardNoLoginActivity bActivity;

    private TextView tvTitle;

    private ImageView btnBack;

    private TextView tvActivate, tvSendCode, tvSendCodeAgain, tvSendCodeSuccessed;

    private EditText etAccount, etCheckCode, etCardNumber;

    private ImageView ivAccountClear, ivCheckCodeClear, ivCardNumberClear;

    private WebView wvRegulation;

    /**
     * Read from the frompage extra. The value 0, which is also what remains when no extras arrive,
     * selects the plain activation request; any other value sends flag "1".
     */
    private int fromType;

    /**
     * SharedPreferences file where the last code-send time is stored under RETRIEVE_TIME.
     */
    public static final String NAME = "food_xml";

    protected String RETRIEVE_TIME = "retrieve_key";

    /**
     * Countdown length in seconds, used by the two-argument validateRegTime.
     */
    private static final int VALIDATE_SEC = 60;

    /**
     * View tag keys shared by every instance: tagDoing holds the pending countdown Runnable,
     * tagText the label's original text and tagTime the elapsed milliseconds. validateRegTime
     * fills them once, while tagDoing is still 0.
     */
    static int tagDoing = 0;
    static int tagText = 0;
    static int tagTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qycard_activate_nologin);
        bActivity = this;
        mContext = this;
        // When the intent has no extras, fromType keeps its default of 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromType = bundle.getInt("frompage");
        }
        initView();
        setLinstener();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.common_title_back);
        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvActivate = (TextView) findViewById(R.id.qycard_activate_nologin_card_btn);
        etAccount = (EditText) findViewById(R.id.qycard_activate_nologin_account_tv);
        etCheckCode = (EditText) findViewById(R.id.qycard_activate_nologin_code_et);
        etCardNumber = (EditText) findViewById(R.id.qycard_activate_nologin_card_number_et);

        tvSendCode = (TextView) findViewById(R.id.qycard_activate_nologin_send_code_tv);
        tvSendCodeAgain = (TextView) findViewById(R.id.qycard_activate_nologin_send_code_again_tv);
        tvSendCodeSuccessed = (TextView) findViewById(R.id.qycard_activate_nologin_send_code_successed_tv);

        btnBack.setVisibility(View.VISIBLE);
        tvActivate.setVisibility(View.VISIBLE);
        tvSendCode.setVisibility(View.VISIBLE);
        tvSendCodeAgain.setVisibility(View.GONE);
        tvSendCodeSuccessed.setVisibility(View.GONE);

        tvTitle.setText(getResources().getString(R.string.activate_text));

        ivAccountClear = (ImageView) findViewById(R.id.qycard_activate_nologin_account_clear_iv);
        ivCheckCodeClear = (ImageView) findViewById(R.id.qycard_activate_nologin_code_clear_iv);
        ivCardNumberClear = (ImageView) findViewById(R.id.qycard_activate_nologin_card_number_clear_iv);

        wvRegulation = (WebView) findViewById(R.id.qycard_activate_nologin_regulation_wv);
        wvRegulation.getSettings().setJavaScriptEnabled(true);

        // The hints page comes from the server in ActionConstant; if loading fails, the WebView is
        // hidden instead of showing an error page.
        wvRegulation.loadUrl(ActionConstant.server + "/static/hints.html");
        wvRegulation.setWebViewClient(new WebViewClient() {
            // Every link followed inside the hints page reloads in this same WebView rather than
            // opening another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wvRegulation.loadUrl(url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
            }
        });
    }

    private void setLinstener() {
        tvTitle.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        tvActivate.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvSendCodeAgain.setOnClickListener(this);

        ivAccountClear.setOnClickListener(this);
        ivCheckCodeClear.setOnClickListener(this);
        ivCardNumberClear.setOnClickListener(this);

        etAccount.addTextChangedListener(new TextChangedListener(ivAccountClear));
        etCheckCode.addTextChangedListener(new TextChangedListener(ivCheckCodeClear));
        etCardNumber.addTextChangedListener(new TextChangedListener(ivCardNumberClear));

        etAccount.setOnFocusChangeListener(new FocusChangeListener(etAccount, ivAccountClear));
        etCheckCode.setOnFocusChangeListener(new FocusChangeListener(etCheckCode, ivCheckCodeClear));
        etCardNumber.setOnFocusChangeListener(new FocusChangeListener(etCardNumber,
                ivCardNumberClear));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title text and the back arrow both close the screen.
            case R.id.common_title_tv:
            case R.id.common_title_back:
                finish();
                break;

            case R.id.qycard_activate_nologin_card_btn:
                gotoActivate();
                break;

            case R.id.qycard_activate_nologin_send_code_tv:
                clickGetcode();
                break;

            case R.id.qycard_activate_nologin_account_clear_iv:
                etAccount.setText("");
                ivAccountClear.setVisibility(View.GONE);
                break;

            case R.id.qycard_activate_nologin_code_clear_iv:
                etCheckCode.setText("");
                ivCheckCodeClear.setVisibility(View.GONE);
                break;

            case R.id.qycard_activate_nologin_card_number_clear_iv:
                etCardNumber.setText("");
                ivCardNumberClear.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * The base class asks for this handler, and the callbacks and doEnable use it to get back onto
     * the main thread.
     */
    @Override
    public Handler getUIHandler() {
        return myHandler;
    }

    private void gotoActivate() {
        if (NetWorkUtil.isNetAvailable(this)) {
            check();
        } else {
            new NetworkDialog(this).show();
        }
    }

    /**
     * The account is trimmed, but the code and card number are checked exactly as typed. The first
     * failing check shows a toast and nothing is sent; for example, a valid phone number with an
     * empty code only shows the code prompt.
     */
    private void check() {
        String account = etAccount.getText().toString().trim();
        String checkCode = etCheckCode.getText().toString();
        String cardNumber = etCardNumber.getText().toString();

        if (Utils.isEmpty(account)) {
            Utils.showToast(mContext, "请输入手机号");

        } else if (!Utils.isMobile(account)) {
            Utils.showToast(mContext, "请输入正确的手机号");

        } else if (Utils.isEmpty(checkCode)) {
            Utils.showToast(mContext, "请输入验证码");

        } else if (Utils.isEmpty(cardNumber)) {
            Utils.showToast(mContext, "请输入充值卡号");
        } else {
            // With fromType 0 the request carries flag "0" and an empty extra number.
            if (fromType == 0) {
                ZQThreadDispatcher.dispatch(new ActivateEcardAction(mContext, account, checkCode,
                        cardNumber, Qycard_Enum.ACTIVATE.getValue(), "0", "", new MActionListener()));
            } else {
                // 输入号码与当前号码相同时直接激活，否则以当前号码激活并附带输入的号码
                if (ActionConstant.phone_number.equals(account)) {
                    ZQThreadDispatcher.dispatch(new ActivateEcardAction(mContext, account,
                            checkCode, cardNumber, Qycard_Enum.ACTIVATE.getValue(), "1", "",
                            new MActionListener()));
                } else {
                    ZQThreadDispatcher.dispatch(new ActivateEcardAction(mContext,
                            ActionConstant.phone_number, checkCode, cardNumber, Qycard_Enum.ACTIVATE
                                    .getValue(), "1", account, new MActionListener()));
                }
            }
        }

    }

    /**
     * Only the phone number is validated here. The code request runs on ZQThreadDispatcher and
     * reports back to MyAction.
     */
    private void clickGetcode() {
        String mAccount = etAccount.getText().toString().trim();

        if (Utils.isEmpty(mAccount)) {
            Utils.ToastShow(bActivity, "请输入手机号");
        } else if (!Utils.isMobile(mAccount)) {
            Utils.ToastShow(bActivity, "请输入正确的手机号");
        } else {
            ZQThreadDispatcher.dispatch(new GetQyCradCodeAction(mContext, mAccount, new MyAction()));
        }
    }

    private class MyAction implements ActionListener {

        @Override
        public void OK(Object obj) {
            // The callback may arrive off the main thread, so all view changes are posted to the
            // UI handler.
            bActivity.getUIHandler().post(new Runnable() {
                public void run() {
                    tvSendCode.setVisibility(View.GONE);
                    tvSendCodeAgain.setVisibility(View.VISIBLE);
                    tvSendCodeAgain.setEnabled(false);
                    Utils.ToastShow(mContext, "验证码已发送到您的手机上");
                    tvSendCodeSuccessed.setVisibility(View.VISIBLE);
                    // The send time must be saved before validateRegTime runs, because it reads
                    // the time back to work out elapsed time. Since the time was saved a moment
                    // ago, elapsed is near 0 and the full 60-second countdown starts.
                    putLongValue(mContext,RETRIEVE_TIME,System.currentTimeMillis());
                    validateRegTime(tvSendCodeAgain,RETRIEVE_TIME);

                }
            });
        }

        @Override
        public void ERROR(int resultCode, String message) {
            // Brings back the send button so the user can ask for a code again.
            bActivity.getUIHandler().post(new Runnable() {
                public void run() {
                    tvSendCode.setVisibility(View.VISIBLE);
                    tvSendCodeAgain.setVisibility(View.GONE);
                    tvSendCode.setEnabled(true);
                }
            });
        }

        @Override
        public void HTTPERROR(int statusCode) {
        }

    }

    /**
     * Runs on the main thread. doEnable sends 1234567 when a countdown ends, which swaps the
     * resend label back to the send button; 4204 hides the sent notice and closes the screen.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1234567:
                    tvSendCodeAgain.setVisibility(View.GONE);
                    tvSendCode.setVisibility(View.VISIBLE);
                    break;
                case 4204:
                    tvSendCodeSuccessed.setVisibility(View.GONE);
                    finish();
                    break;
            }
        }
    };

    class MActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {
            // The success payload is treated as a String and shown as the activation dialog's
            // message.
            final String message = (String) obj;

            myHandler.post(new Runnable() {
                public void run() {
                    QyCardActivateDialog dialog = new QyCardActivateDialog(
                            bActivity, message);
                    dialog.show();
                }
            });
        }

        @Override
        public void ERROR(int resultCode, final String message) {
            myHandler.post(new Runnable() {
                public void run() {
                    Utils.showToast(mContext, message);
                }
            });
        }

        @Override
        public void HTTPERROR(int statusCode) {
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    Utils.showToast(mContext, "请求超时，请重试！");

                }
            });
        }

    }

    private class TextChangedListener implements TextWatcher {

        View view;

        public TextChangedListener(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is visible exactly while the field holds text.
            boolean value = !Util.isEmpty(s.toString());
            view.setVisibility(value ? View.VISIBLE : View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class FocusChangeListener implements View.OnFocusChangeListener {

        View view;

        EditText et;


        public FocusChangeListener(EditText et, View view) {
            this.view = view;
            this.et = et;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The icon needs both focus and non-blank trimmed text, so moving out of a field
            // always hides its icon.
            boolean value = hasFocus && Util.isNotEmpty(et.getText().toString().trim());
            view.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ticks once per second. timeSec is the milliseconds elapsed since the code was sent. For
     * example, with 60 seconds and timeSec 0, the first tick shows 60s and stores 1000; the tick
     * at 60000 shows 0s and stores 61000, which then exceeds 60000 and takes the restore branch.
     */
    private synchronized void doEnable(final BaseBusinessActivity activity, long timeSec,
            final TextView tv, final long validate_second) {
        tv.setEnabled(false);
        tv.setTag(tagTime, timeSec);
        if (timeSec <= validate_second * 1000) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    // Reads the elapsed time from the tag, not the captured parameter, so each
                    // tick advances from the last stored value.
                    long oldTime = (Long) tv.getTag(tagTime);

                    tv.setText(Html
                            .fromHtml("<FONT COLOR='#007aff'>重新获取</FONT><br><FONT COLOR='#007aff'>"
                                    + (validate_second - (oldTime / 1000)) + "s</FONT>"));

                    long newTime = oldTime + 1000;

                    doEnable(bActivity, newTime, tv, validate_second);
                }
            };

            // The pending Runnable is kept in tagDoing, and validateRegTime checks it so a second
            // countdown cannot start on the same view.
            tv.setTag(tagDoing, action);

            tv.postDelayed(action, 1000);

        } else {

            // Countdown finished: restores the text saved by validateRegTime, re-enables the view,
            // clears tagDoing so a new countdown may start, and tells the handler to show the send
            // button again.
            tv.setText(tv.getTag(tagText).toString());
            tv.setEnabled(true);
            tv.setTag(tagDoing, null);
            bActivity.getUIHandler().sendEmptyMessage(1234567);
        }
    }

    public static long toLong(Object tag) {
        return toLong(tag, 0);
    }

    /**
     * Parses the tag's string form; any exception, including from a null tag, returns def.
     */
    public static long toLong(Object tag, long def) {
        long i = def;
        try {
            i = Long.parseLong(tag.toString());
        } catch (Exception e) {
        }
        return i;
    }

    public static long getLongValue(Context context, String key, long defValue) {
        SharedPreferences shared = context.getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        return shared.getLong(key, defValue);
    }

    public static void putLongValue(Context context, String key, long value) {
        SharedPreferences shared = context.getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before validateRegTime reads it
        // back.
        shared.edit().putLong(key, value).commit();
    }

    public synchronized boolean validateRegTime(TextView t_tv, String key) {
        return validateRegTime(bActivity, t_tv, key , VALIDATE_SEC);
    }

    /**
     * 判断注册时间
     *
     * @param activity
     * @param t_tv
     * @param key
     * @param validate_second 倒计时秒数
     * @return 开始倒计时为true，否则为false
     */
    public synchronized boolean validateRegTime(final BaseBusinessActivity activity,
            final TextView t_tv, String key, long validate_second) {
        // On the first call, the tag keys are taken from the first three fields of the app
        // package's R$id class, found by reflection.
        if (tagDoing == 0) {
            try {
                Class<?> c = Class.forName(t_tv.getContext().getPackageName() + ".R$id");
                Object o = c.newInstance();
                tagDoing = Integer.parseInt(c.getDeclaredFields()[0].get(o).toString());
                tagText = Integer.parseInt(c.getDeclaredFields()[1].get(o).toString());
                tagTime = Integer.parseInt(c.getDeclaredFields()[2].get(o).toString());
            } catch (Exception e) {
            }
        }
        // The current text is saved before the countdown overwrites it, so doEnable can restore
        // it.
        t_tv.setTag(tagText, t_tv.getText().toString());
        long reg = toLong(getLongValue(t_tv.getContext(), key, 0));
        long time = System.currentTimeMillis();
        long dt = time - reg;

        // A non-positive length falls back to 60 seconds.
        if (validate_second <= 0) {
            validate_second = 60;
        }
        // A countdown starts only if the last send falls inside the window and no countdown on
        // this view is pending. For example, a code sent 20 s ago gives dt 20000, which is at most
        // 60000, so the countdown resumes and its first tick shows 40s.
        if (dt <= validate_second * 1000 && t_tv.getTag(tagDoing) == null) {
            doEnable(bActivity, dt, t_tv, validate_second);
            return true;
        }
        return false;
    }

}
